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
            bean.put("createTime", text(questionnaire, "createTime"));
            bean.put("createUserPid", AUTHOR);
            bean.put("pid", num(questionnaire, "pid"));
            bean.put("questionVos", questions);
            bean.put("title", text(questionnaire, "title"));
            bean.put("type", (int) num(questionnaire, "type"));
            bean.put("version", (int) num(questionnaire, "version"));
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
                if (num(record, "questionnairePid") == questionnairePid && num(record, "aiAfWarnPid") == warnPid) {
                    latest.remove(num(record, "questionPid"));
                    latest.put(num(record, "questionPid"), record);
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
            long questionPid = num(sent, "questionPid");
            List<Map<String, Object>> entries = new ArrayList<>();
            List<String> contents = new ArrayList<>();
            List<Integer> values = new ArrayList<>();
            Object json = sent.get("answerContentJson");
            if (json instanceof List) {
                for (Object e : (List<Object>) json) {
                    Map<String, Object> entry = (Map<String, Object>) e;
                    Map<String, Object> clean = new LinkedHashMap<>();
                    clean.put("answerContent", text(entry, "answerContent"));
                    clean.put("questionPid", questionPid);
                    clean.put("answerValue", (int) num(entry, "answerValue"));
                    clean.put("createTime", text(entry, "createTime").isEmpty() ? now : text(entry, "createTime"));
                    entries.add(clean);
                    contents.add((String) clean.get("answerContent"));
                    values.add((Integer) clean.get("answerValue"));
                }
            }
            long ownWarnPid = num(sent, "aiAfWarnPid");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pid", store.nextId());
            record.put("userPid", user.pid);
            record.put("questionnairePid", sent.containsKey("questionnairePid") && num(sent, "questionnairePid") > 0
                    ? num(sent, "questionnairePid") : questionnairePid);
            record.put("questionPid", questionPid);
            record.put("aiAfWarnPid", warnPid > 0 ? warnPid : Math.max(0, ownWarnPid));
            record.put("answerContentJson", entries);
            record.put("answerContents", contents);
            record.put("answerValues", values);
            record.put("optionPid", text(sent, "optionPid"));
            record.put("needSupplement", type == 1 ? 0 : (int) num(sent, "needSupplement"));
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
            long questionPid = num(byOption, "questionPid");
            Integer value = savedValues.get(questionPid);
            if (value == null) {
                Map<String, Object> last = latestAnswer(user, questionPid);
                if (last != null && !((List<Integer>) last.get("answerValues")).isEmpty()) {
                    value = ((List<Integer>) last.get("answerValues")).get(0);
                }
            }
            for (Object r : (List<Object>) byOption.get("results")) {
                if (value != null && num((Map<String, Object>) r, "optionValue") == value) chosen = (Map<String, Object>) r;
            }
        }
        if (chosen == null && questionnaire != null && questionnaire.get("result") instanceof Map) {
            chosen = (Map<String, Object>) questionnaire.get("result");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("content", chosen == null ? "" : text(chosen, "content"));
        bean.put("createTime", now);
        bean.put("createUserPid", AUTHOR);
        bean.put("picture", chosen == null ? "" : text(chosen, "picture"));
        bean.put("pid", questionnairePid);
        List<Map<String, Object>> sources = new ArrayList<>();
        Object fixedSources = questionnaire == null || !(questionnaire.get("result") instanceof Map) ? null
                : ((Map<String, Object>) questionnaire.get("result")).get("sources");
        if (chosen != null && fixedSources instanceof List) {
            long pid = questionnairePid * 100;
            for (Object s : (List<Object>) fixedSources) {
                Map<String, Object> source = (Map<String, Object>) s;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("content", text(source, "content"));
                item.put("createTime", text(questionnaire, "createTime"));
                item.put("createUserPid", AUTHOR);
                item.put("picture", text(source, "picture"));
                item.put("pid", ++pid);
                item.put("remark", text(source, "remark"));
                sources.add(item);
            }
        }
        bean.put("questionnaireSourceList", sources);
        bean.put("title", chosen == null ? "" : text(chosen, "title"));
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
            if (questionnairePid != -1 && num(questionnaire, "pid") != questionnairePid) continue;
            for (Map<String, Object> q : questionsOf(questionnaire)) {
                Map<String, Object> last = latestAnswer(user, num(q, "pid"));
                if (last != null && num(last, "needSupplement") == 1) {
                    questions.add(question(questionnaire, q, answer(last)));
                }
            }
        }
        return questions;
    }

    private static Map<String, Object> latestAnswer(Store.User user, long questionPid) {
        List<Map<String, Object>> records = user.list("answers");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (num(records.get(i), "questionPid") == questionPid) return records.get(i);
        }
        return null;
    }

    /** A stored answer as the app's Answer bean. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(Map<String, Object> record) {
        List<Integer> values = (List<Integer>) record.get("answerValues");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("aiAfWarnPid", num(record, "aiAfWarnPid"));
        bean.put("answerContentJson", record.get("answerContentJson"));
        bean.put("answerValue", values.isEmpty() ? -1 : values.get(0));
        bean.put("createTime", text(record, "createTime"));
        bean.put("createUserPid", num(record, "userPid"));
        bean.put("needSupplement", (int) num(record, "needSupplement"));
        bean.put("optionPid", text(record, "optionPid"));
        bean.put("pid", num(record, "pid"));
        bean.put("questionPid", num(record, "questionPid"));
        bean.put("questionnairePid", num(record, "questionnairePid"));
        bean.put("questionnaireScorePid", 0L);
        bean.put("remark", "");
        bean.put("userPid", num(record, "userPid"));
        return bean;
    }

    // ---- content ----

    private static Map<String, Object> questionnaire(Content content, long pid) {
        for (Map<String, Object> questionnaire : content.list(SECTION, "questionnaires")) {
            if (num(questionnaire, "pid") == pid) return questionnaire;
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
            if (num(q, "pid") == questionPid) return q;
        }
        return null;
    }

    /** A question of the content file as the app's QuestionVo, every field present (a fresh map each time). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> question(Map<String, Object> questionnaire, Map<String, Object> q, Map<String, Object> answer) {
        String created = text(questionnaire, "createTime");
        long pid = num(q, "pid");
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("answer", answer);
        vo.put("createTime", created);
        vo.put("createUserPid", AUTHOR);
        vo.put("defaultValue", text(q, "defaultValue"));
        vo.put("needSupplement", (int) num(q, "needSupplement"));
        vo.put("picturePath", text(q, "picturePath"));
        vo.put("pid", pid);
        Map<String, Object> explanation = null;
        if (q.get("questionExplanation") instanceof Map) {
            Map<String, Object> e = (Map<String, Object>) q.get("questionExplanation");
            explanation = new LinkedHashMap<>();
            explanation.put("createTime", created);
            explanation.put("createUserPid", AUTHOR);
            explanation.put("link", text(e, "link"));
            explanation.put("pid", pid);
            explanation.put("questionTitle", text(e, "questionTitle"));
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
                item.put("optionTitle", text(option, "optionTitle"));
                item.put("optionValue", (int) num(option, "optionValue"));
                item.put("picturePath", text(option, "picturePath"));
                item.put("pid", pid * 100 + (++index));
                item.put("questionPid", pid);
                item.put("relationType", option.containsKey("relationType") ? text(option, "relationType") : "0");
                item.put("relationsQuestionPid", text(option, "relationsQuestionPid"));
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
                item.put("max", (int) num(relation, "max"));
                item.put("min", (int) num(relation, "min"));
                item.put("pid", pid * 100 + (++index));
                item.put("questionPid", pid);
                item.put("relatedQuestionPid", num(relation, "relatedQuestionPid"));
                relations.add(item);
            }
        }
        vo.put("questionRelationList", relations);
        vo.put("questionSubTitle", text(q, "questionSubTitle"));
        vo.put("questionTitle", text(q, "questionTitle"));
        vo.put("questionType", (int) num(q, "questionType"));
        vo.put("questionnairePid", num(questionnaire, "pid"));
        Map<String, Object> range = null;
        if (q.get("rangeUnit") instanceof Map) {
            Map<String, Object> r = (Map<String, Object>) q.get("rangeUnit");
            range = new LinkedHashMap<>();
            range.put("createTime", created);
            range.put("createUserPid", AUTHOR);
            range.put("max", (int) num(r, "max"));
            range.put("med", (int) num(r, "med"));
            range.put("min", (int) num(r, "min"));
            range.put("pid", pid);
            range.put("unit", text(r, "unit"));
        }
        vo.put("rangeUnit", range);
        vo.put("rangeUnitPid", range == null ? 0L : pid);
        vo.put("textQuestionType", text(q, "textQuestionType"));
        vo.put("visibility", q.containsKey("visibility") ? (int) num(q, "visibility") : 1);
        return vo;
    }

    // ---- values from parsed JSON (numbers arrive as Double) ----

    private static long num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) return "";
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
