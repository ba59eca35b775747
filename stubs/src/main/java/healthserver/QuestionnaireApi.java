// Part of the stand-in for the app's server (see HealthServer): the questionnaire and answer endpoints.
//
// Questionnaires are content (content.json, section "questionnaire", list "questionnaires"): each holds its
// questions in the shape of the app's QuestionVo, with only the fields that matter written down; question()
// fills in the rest. Saved answers are kept per user as records of kind "answers", one map per answered
// question, oldest first (what other areas read):
//   pid, userPid, questionnairePid, questionPid, aiAfWarnPid (0 when none),
//   answerContentJson: the list the app sends, each {answerContent (String), questionPid, answerValue (int),
//     createTime}; answerContents / answerValues: the same contents and values as two plain lists,
//   optionPid, needSupplement (1: skipped, to be supplied on the supplement screen; 0 once supplied),
//   type (the save's type: 1 from the supplement screen), createTime.
// The question's "answer" the app reads back (Answer) is the user's latest record for that question.
//
// Computed answers of the kind the app's code does not show how to compute: the result panel after saving
// (SaveAnswersResultBean) is content, either the questionnaire's fixed "result" or the one of "resultByOption"
// picked by the optionValue saved for its question; no score or grade is calculated.
package healthserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static healthserver.Records.lng;
import static healthserver.Records.text;

final class QuestionnaireApi {
    private static final String SECTION = "questionnaire";
    private static final long AUTHOR = 1L;

    private QuestionnaireApi() {
    }

    static void register(HealthServer server) {
        Content content = server.content;

        server.on("questionnaire/getQuestionnaire", call -> {
            call.requireUser();
            Map<String, Object> questionnaire = questionnaire(content, call.number("pid", -1));
            if (questionnaire == null) throw new HealthServer.Failure("400", "问卷不存在");
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Map<String, Object> q : questionsOf(questionnaire)) questions.add(question(questionnaire, q, null));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("createTime", text(questionnaire.get("createTime")));
            bean.put("createUserPid", AUTHOR);
            bean.put("pid", lng(questionnaire.get("pid")));
            bean.put("questionVos", questions);
            bean.put("title", text(questionnaire.get("title")));
            bean.put("type", (int) lng(questionnaire.get("type")));
            bean.put("version", (int) lng(questionnaire.get("version")));
            return bean;
        });
        server.on("questionnaire/getQuestionVoByUserPid", call -> {
            Store.User user = call.requireUser();
            return questionWithAnswer(content, user, call.number("questionPid", -1));
        });
        server.on("questionnaire/getQuestionByPid", call -> {
            call.requireUser();
            long questionPid = call.number("questionPid", -1);
            Map<String, Object> questionnaire = questionnaireOfQuestion(content, questionPid);
            if (questionnaire == null) throw new HealthServer.Failure("400", "题目不存在");
            return question(questionnaire, questionIn(questionnaire, questionPid), null);
        });
        // The app's supplement screen asks by ids on this path and for all pending questions on the next.
        server.on("question/listByQuestionPidList", call ->
                byIds(content, call.requireUser(), call.text("questionPidList")));
        server.on("question/listByQuestionPidStr", call ->
                byIds(content, call.requireUser(), call.text("questionPidStr")));
        server.on("question/getSupplementQuestions", call ->
                pending(content, call.requireUser(), -1));
        server.on("question/getQuestionnaireSupplementQuestions", call ->
                pending(content, call.requireUser(), call.number("questionnairePid", -1)));
        server.on("answer/getAnswersByQuestionnaire", call -> {
            Store.User user = call.requireUser();
            long questionnairePid = call.number("questionnairePid", -1);
            long warnPid = call.number("aiAfWarnPid", 0);
            Map<Long, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> record : user.list("answers")) {
                if (lng(record.get("questionnairePid")) == questionnairePid && lng(record.get("aiAfWarnPid")) == warnPid) {
                    latest.remove(lng(record.get("questionPid")));
                    latest.put(lng(record.get("questionPid")), record);
                }
            }
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> record : latest.values()) answers.add(answer(record));
            return answers;
        });
        server.on("answer/saveAnswers2", call -> save(server.store, content, call));
    }

    // ---- saving ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> save(Store store, Content content, HealthServer.Call call) {
        Store.User user = call.requireUser();
        Object list = call.params.get("answerList");
        if (!(list instanceof List) || ((List<Object>) list).isEmpty()) throw new HealthServer.Failure("400", "请先回答问题");
        long questionnairePid = call.number("questionnairePid", -1);
        long warnPid = Math.max(0, call.number("aiAfWarnPid", 0));
        int type = (int) call.number("type", 0);
        String now = Store.now();
        Map<Long, Integer> savedValues = new LinkedHashMap<>();
        for (Object item : (List<Object>) list) {
            Map<String, Object> sent = (Map<String, Object>) item;
            long questionPid = lng(sent.get("questionPid"));
            List<Map<String, Object>> entries = new ArrayList<>();
            List<String> contents = new ArrayList<>();
            List<Integer> values = new ArrayList<>();
            Object json = sent.get("answerContentJson");
            if (json instanceof List) {
                for (Object e : (List<Object>) json) {
                    Map<String, Object> entry = (Map<String, Object>) e;
                    Map<String, Object> clean = new LinkedHashMap<>();
                    clean.put("answerContent", text(entry.get("answerContent")));
                    clean.put("questionPid", questionPid);
                    clean.put("answerValue", (int) lng(entry.get("answerValue")));
                    clean.put("createTime", text(entry.get("createTime")).isEmpty() ? now : text(entry.get("createTime")));
                    entries.add(clean);
                    contents.add((String) clean.get("answerContent"));
                    values.add((Integer) clean.get("answerValue"));
                }
            }
            long ownWarnPid = lng(sent.get("aiAfWarnPid"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pid", store.nextId());
            record.put("userPid", user.pid);
            record.put("questionnairePid", sent.containsKey("questionnairePid") && lng(sent.get("questionnairePid")) > 0
                    ? lng(sent.get("questionnairePid")) : questionnairePid);
            record.put("questionPid", questionPid);
            record.put("aiAfWarnPid", warnPid > 0 ? warnPid : Math.max(0, ownWarnPid));
            record.put("answerContentJson", entries);
            record.put("answerContents", contents);
            record.put("answerValues", values);
            record.put("optionPid", text(sent.get("optionPid")));
            record.put("needSupplement", type == 1 ? 0 : (int) lng(sent.get("needSupplement")));
            record.put("type", type);
            record.put("createTime", now);
            user.list("answers").add(record);
            if (!values.isEmpty()) savedValues.put(questionPid, values.get(0));
        }
        return result(content, user, questionnairePid, savedValues, now);
    }

    /** The result panel of a questionnaire: its resultByOption entry for the saved option value, else its result. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(Content content, Store.User user, long questionnairePid,
                                              Map<Long, Integer> savedValues, String now) {
        Map<String, Object> questionnaire = questionnaire(content, questionnairePid);
        Map<String, Object> chosen = null;
        if (questionnaire != null && questionnaire.get("resultByOption") instanceof Map) {
            Map<String, Object> byOption = (Map<String, Object>) questionnaire.get("resultByOption");
            long questionPid = lng(byOption.get("questionPid"));
            Integer value = savedValues.get(questionPid);
            if (value == null) {
                Map<String, Object> last = latestAnswer(user, questionPid);
                if (last != null && !((List<Integer>) last.get("answerValues")).isEmpty()) {
                    value = ((List<Integer>) last.get("answerValues")).get(0);
                }
            }
            for (Object r : (List<Object>) byOption.get("results")) {
                if (value != null && lng(((Map<String, Object>) r).get("optionValue")) == value) chosen = (Map<String, Object>) r;
            }
        }
        if (chosen == null && questionnaire != null && questionnaire.get("result") instanceof Map) {
            chosen = (Map<String, Object>) questionnaire.get("result");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("content", chosen == null ? "" : text(chosen.get("content")));
        bean.put("createTime", now);
        bean.put("createUserPid", AUTHOR);
        bean.put("picture", chosen == null ? "" : text(chosen.get("picture")));
        bean.put("pid", questionnairePid);
        List<Map<String, Object>> sources = new ArrayList<>();
        Object fixedSources = questionnaire == null || !(questionnaire.get("result") instanceof Map) ? null
                : ((Map<String, Object>) questionnaire.get("result")).get("sources");
        if (chosen != null && fixedSources instanceof List) {
            long pid = questionnairePid * 100;
            for (Object s : (List<Object>) fixedSources) {
                Map<String, Object> source = (Map<String, Object>) s;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("content", text(source.get("content")));
                item.put("createTime", text(questionnaire.get("createTime")));
                item.put("createUserPid", AUTHOR);
                item.put("picture", text(source.get("picture")));
                item.put("pid", ++pid);
                item.put("remark", text(source.get("remark")));
                sources.add(item);
            }
        }
        bean.put("questionnaireSourceList", sources);
        bean.put("title", chosen == null ? "" : text(chosen.get("title")));
        return bean;
    }

    // ---- reading ----

    private static Map<String, Object> questionWithAnswer(Content content, Store.User user, long questionPid) {
        Map<String, Object> questionnaire = questionnaireOfQuestion(content, questionPid);
        if (questionnaire == null) throw new HealthServer.Failure("400", "题目不存在");
        Map<String, Object> last = latestAnswer(user, questionPid);
        return question(questionnaire, questionIn(questionnaire, questionPid), last == null ? null : answer(last));
    }

    private static List<Map<String, Object>> byIds(Content content, Store.User user, String ids) {
        List<Map<String, Object>> questions = new ArrayList<>();
        for (String id : ids.split("[,;]")) {
            try {
                long questionPid = Long.parseLong(id.trim());
                if (questionnaireOfQuestion(content, questionPid) != null) {
                    questions.add(questionWithAnswer(content, user, questionPid));
                }
            } catch (NumberFormatException ignored) {
                // not a question id
            }
        }
        return questions;
    }

    /** Questions whose latest answer was skipped and still needs a value (of one questionnaire, or all for -1). */
    private static List<Map<String, Object>> pending(Content content, Store.User user, long questionnairePid) {
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Map<String, Object> questionnaire : content.list(SECTION, "questionnaires")) {
            if (questionnairePid != -1 && lng(questionnaire.get("pid")) != questionnairePid) continue;
            for (Map<String, Object> q : questionsOf(questionnaire)) {
                Map<String, Object> last = latestAnswer(user, lng(q.get("pid")));
                if (last != null && lng(last.get("needSupplement")) == 1) {
                    questions.add(question(questionnaire, q, answer(last)));
                }
            }
        }
        return questions;
    }

    /** The user's latest answer record to one question, or null. */
    static Map<String, Object> latestAnswer(Store.User user, long questionPid) {
        List<Map<String, Object>> records = user.list("answers");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (lng(records.get(i).get("questionPid")) == questionPid) return records.get(i);
        }
        return null;
    }

    /** A stored answer as the app's Answer bean. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(Map<String, Object> record) {
        List<Integer> values = (List<Integer>) record.get("answerValues");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("aiAfWarnPid", lng(record.get("aiAfWarnPid")));
        bean.put("answerContentJson", record.get("answerContentJson"));
        bean.put("answerValue", values.isEmpty() ? -1 : values.get(0));
        bean.put("createTime", text(record.get("createTime")));
        bean.put("createUserPid", lng(record.get("userPid")));
        bean.put("needSupplement", (int) lng(record.get("needSupplement")));
        bean.put("optionPid", text(record.get("optionPid")));
        bean.put("pid", lng(record.get("pid")));
        bean.put("questionPid", lng(record.get("questionPid")));
        bean.put("questionnairePid", lng(record.get("questionnairePid")));
        bean.put("questionnaireScorePid", 0L);
        bean.put("remark", "");
        bean.put("userPid", lng(record.get("userPid")));
        return bean;
    }

    // ---- content ----

    private static Map<String, Object> questionnaire(Content content, long pid) {
        for (Map<String, Object> questionnaire : content.list(SECTION, "questionnaires")) {
            if (lng(questionnaire.get("pid")) == pid) return questionnaire;
        }
        return null;
    }

    private static Map<String, Object> questionnaireOfQuestion(Content content, long questionPid) {
        for (Map<String, Object> questionnaire : content.list(SECTION, "questionnaires")) {
            if (questionIn(questionnaire, questionPid) != null) return questionnaire;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questionsOf(Map<String, Object> questionnaire) {
        Object questions = questionnaire.get("questions");
        return questions == null ? Collections.emptyList() : (List<Map<String, Object>>) questions;
    }

    private static Map<String, Object> questionIn(Map<String, Object> questionnaire, long questionPid) {
        for (Map<String, Object> q : questionsOf(questionnaire)) {
            if (lng(q.get("pid")) == questionPid) return q;
        }
        return null;
    }

    /** A question of the content file as the app's QuestionVo, every field present (a fresh map each time). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> question(Map<String, Object> questionnaire, Map<String, Object> q, Map<String, Object> answer) {
        String created = text(questionnaire.get("createTime"));
        long pid = lng(q.get("pid"));
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("answer", answer);
        vo.put("createTime", created);
        vo.put("createUserPid", AUTHOR);
        vo.put("defaultValue", text(q.get("defaultValue")));
        vo.put("needSupplement", (int) lng(q.get("needSupplement")));
        vo.put("picturePath", text(q.get("picturePath")));
        vo.put("pid", pid);
        Map<String, Object> explanation = null;
        if (q.get("questionExplanation") instanceof Map) {
            Map<String, Object> e = (Map<String, Object>) q.get("questionExplanation");
            explanation = new LinkedHashMap<>();
            explanation.put("createTime", created);
            explanation.put("createUserPid", AUTHOR);
            explanation.put("link", text(e.get("link")));
            explanation.put("pid", pid);
            explanation.put("questionTitle", text(e.get("questionTitle")));
        }
        vo.put("questionExplanation", explanation);
        vo.put("questionExplanationPid", explanation == null ? 0L : pid);
        List<Map<String, Object>> options = new ArrayList<>();
        if (q.get("questionOptions") instanceof List) {
            int index = 0;
            for (Object o : (List<Object>) q.get("questionOptions")) {
                Map<String, Object> option = (Map<String, Object>) o;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("createTime", created);
                item.put("createUserPid", AUTHOR);
                item.put("optionTitle", text(option.get("optionTitle")));
                item.put("optionValue", (int) lng(option.get("optionValue")));
                item.put("picturePath", text(option.get("picturePath")));
                item.put("pid", pid * 100 + (++index));
                item.put("questionPid", pid);
                item.put("relationType", option.containsKey("relationType") ? text(option.get("relationType")) : "0");
                item.put("relationsQuestionPid", text(option.get("relationsQuestionPid")));
                options.add(item);
            }
        }
        vo.put("questionOptions", options);
        List<Map<String, Object>> relations = null;
        if (q.get("questionRelationList") instanceof List) {
            relations = new ArrayList<>();
            int index = 0;
            for (Object r : (List<Object>) q.get("questionRelationList")) {
                Map<String, Object> relation = (Map<String, Object>) r;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("createTime", created);
                item.put("createUserPid", AUTHOR);
                item.put("max", (int) lng(relation.get("max")));
                item.put("min", (int) lng(relation.get("min")));
                item.put("pid", pid * 100 + (++index));
                item.put("questionPid", pid);
                item.put("relatedQuestionPid", lng(relation.get("relatedQuestionPid")));
                relations.add(item);
            }
        }
        vo.put("questionRelationList", relations);
        vo.put("questionSubTitle", text(q.get("questionSubTitle")));
        vo.put("questionTitle", text(q.get("questionTitle")));
        vo.put("questionType", (int) lng(q.get("questionType")));
        vo.put("questionnairePid", lng(questionnaire.get("pid")));
        Map<String, Object> range = null;
        if (q.get("rangeUnit") instanceof Map) {
            Map<String, Object> r = (Map<String, Object>) q.get("rangeUnit");
            range = new LinkedHashMap<>();
            range.put("createTime", created);
            range.put("createUserPid", AUTHOR);
            range.put("max", (int) lng(r.get("max")));
            range.put("med", (int) lng(r.get("med")));
            range.put("min", (int) lng(r.get("min")));
            range.put("pid", pid);
            range.put("unit", text(r.get("unit")));
        }
        vo.put("rangeUnit", range);
        vo.put("rangeUnitPid", range == null ? 0L : pid);
        vo.put("textQuestionType", text(q.get("textQuestionType")));
        vo.put("visibility", q.containsKey("visibility") ? (int) lng(q.get("visibility")) : 1);
        return vo;
    }
}
