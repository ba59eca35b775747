// Part of the stand-in for the app's server (see HealthServer): the grading, AI atrial-fibrillation and questionnaire endpoints.
//
// What the real server works out and the app's code does not show how (grades, weekly summaries, CVD change,
// three-month targets and their expected values, doctor advice, AF risk, AF warnings and their trend, the AF
// questionnaire result) is answered plainly from stored records or from the "grade" section of content.json; no
// medical formula is made up here:
// - per-user records (Store.User.list(kind)), put there by whoever holds the data (in tests: seeded; in real life a
//   doctor, a risk engine or a watch): "riskFactors" (LatestRiskFactorBean fields plus diseaseType; the newest one
//   of a diseaseType is the grade), "gradeSummaries" ({diseaseType, summary}), "cvdChanges" (GradeCVDChangeBean
//   fields plus diseaseType), "gradeTargets" (GradeThreeMonthTarget fields; "expected" holds its GradeExpect),
//   "doctorAdvice" (entryTime, remark, question6-8, basicAdvice, precautions, sportsRecommendation), "heartRhythm"
//   (a watch's day summary: dateTime, title, the five rhythm counts, productType, productName, measureType), "ecg"
//   (short-range ECG records: entryTime, question1-7, measureType, productType, productName, oldId), "afWarnings"
//   (AIAFLastedInfoBean fields: measureTime, warningStartTime, warningEndTime, level 0-3, afFlag, afRisk 0..1,
//   writeFlag ...) and "ppg";
// - records the app saves here: "afInterventions" (saveAfInterventionsRecord; a type-1 record is a like of an AF
//   answer, kept once per user in shared "afQaLikes") and "afFeedRecords" (sendAiAfFeedRecord);
// - content.json "grade": sysSummaries, foodAdvice (sets per diseaseType, each request shows the next set: the
//   app's "change batch"), sports, warningTexts (a warning's copy by level), afQa and afResults (the AF follow-up
//   result text by the level of the user's latest warning).
// Without such a record the reply is the app's own "no data" answer (null, an empty list, or a target without
// startTime).
package healthserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static healthserver.Records.DAY;
import static healthserver.Records.newest;
import static healthserver.Records.newestFirst;
import static healthserver.Records.page;
import static healthserver.Records.time;

final class GradeApi {
    private GradeApi() {
    }

    static void register(HealthServer server) {
        Store store = server.store;
        Content content = server.content;

        // ---- grading pages (CommonGradingActivity and its subclasses) ----
        server.on("riskFactor/getRiskFactorLatestByFlag", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> factor = latest(user.list("riskFactors"), "diseaseType", call.number("diseaseType", -1));
            if (factor == null) return null;
            return shape(factor, "controlObjective", "", "createTime", Store.now(), "updateTime", Store.now(),
                    "createUserPid", user.pid, "diseaseGrade", "", "diseaseGradePid", 0L, "diseaseType", 0,
                    "picture", "", "pid", 0L, "remark", "", "color", 0, "status", 0, "probability", -1,
                    "targetEndTime", "", "targetPercentage", "0", "targetStartTime", "", "userPid", user.pid, "version", 0);
        });
        server.on("riskFactor/getSummaryByDiseaseType", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> summary = latest(user.list("gradeSummaries"), "diseaseType", call.number("diseaseType", -1));
            return summary == null ? null : shape(summary, "summary", "", "picture", 0);
        });
        server.on("riskFactor/getSysSummaryByDiseaseType", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> item : matching(content.list("grade", "sysSummaries"), "diseaseType", call.number("diseaseType", -1))) {
                result.add(shape(item, "summary", "", "picture", 0));
            }
            return result;
        });
        server.on("riskFactor/getCvdDValue", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> change = latest(user.list("cvdChanges"), "diseaseType", call.number("diseaseType", -1));
            if (change == null) return null;
            return shape(change, "heartAge", 0, "interventionChange", 0.0, "meddleTypeList", new ArrayList<>(),
                    "noDiseaseYears", 0.0, "tenYearNoDeath", 0.0);
        });
        server.on("targetInfo/getUserTargetByType", call -> {
            Store.User user = call.requireUser();
            long type = call.number("type", -1);
            Map<String, Object> target = latest(user.list("gradeTargets"), "riskType", type);
            // Without a target the app's own branch "no target progress" shows: startTime is empty.
            Map<String, Object> reply = shape(target == null ? new LinkedHashMap<>() : target,
                    "diseaseGrade", 0, "endTime", "", "id", "", "riskType", type, "leftDays", 0,
                    "startTime", "", "targetPercentage", "0", "userPid", user.pid);
            long end = time(String.valueOf(reply.get("endTime")), false);
            if (end > 0) reply.put("leftDays", Math.floorDiv(end - startOfToday(), DAY));
            return reply;
        });
        server.on("targetInfo/getExpected", call -> {
            Store.User user = call.requireUser();
            for (Map<String, Object> target : user.list("gradeTargets")) {
                if (call.text("startTime").equals(String.valueOf(target.get("startTime")))
                        && call.number("diseaseGrade", -1) == ((Number) target.getOrDefault("diseaseGrade", 0)).longValue()
                        && target.get("expected") instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> expected = (Map<String, Object>) target.get("expected");
                    return shape(expected, "createTime", Store.now(), "createUserPid", user.pid, "diseaseGradePid", 0L,
                            "pid", 0L, "target", "", "targetType", 0, "type", 0, "version", 0);
                }
            }
            return null;
        });
        server.on("mafa/getHealthAdvice", call -> {
            Map<String, Object> advice = newest(call.requireUser().list("doctorAdvice"), "entryTime");
            // Before a doctor has advised, the general advice from the content file.
            if (advice == null) advice = server.content.section("grade").containsKey("defaultAdvice")
                    ? (Map<String, Object>) server.content.section("grade").get("defaultAdvice") : null;
            if (advice == null) return null;
            return shape(advice, "basicAdvice", "", "bloodFat", 0.0, "bloodPressure", 0, "diabetes", 0, "height", 0.0,
                    "precautions", "", "renalFunction", 0, "sportsRecommendation", "", "weight", 0.0);
        });
        server.on("healthReport/getHistoryHealthAdvice", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> advice : newestFirst(call.requireUser().list("doctorAdvice"), "entryTime")) {
                result.add(shape(advice, "entryTime", "", "question6", "", "question7", "", "question8", "", "remark", ""));
            }
            return result;
        });
        server.on("riskFactor/getFoodAdvice", call -> {
            Store.User user = call.requireUser();
            long diseaseType = call.number("diseaseType", -1);
            List<Map<String, Object>> sets = matching(content.list("grade", "foodAdvice"), "diseaseType", diseaseType);
            Map<String, Object> set = new LinkedHashMap<>();
            if (!sets.isEmpty()) {
                // Each request ("change batch") shows the next set for this disease type.
                Map<String, Object> turn = latest(user.list("foodAdviceTurns"), "diseaseType", diseaseType);
                if (turn == null) {
                    turn = new LinkedHashMap<>();
                    turn.put("diseaseType", diseaseType);
                    turn.put("turn", 0);
                    user.list("foodAdviceTurns").add(turn);
                }
                int index = ((Number) turn.get("turn")).intValue();
                turn.put("turn", index + 1);
                set = sets.get(index % sets.size());
            }
            return shape(set, "advices", new ArrayList<>(), "breakfast", new ArrayList<>(), "dinner", new ArrayList<>(),
                    "lunch", new ArrayList<>());
        });
        server.on("riskFactor/sportsRecommend", call -> {
            call.requireUser();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> sport : content.list("grade", "sports")) {
                result.add(shape(sport, "attention", "", "burnCalories", 0, "createTime", "", "createUserPid", 0,
                        "englishName", "", "genericName", "", "pid", 0L, "remark", "", "sportCondition", "",
                        "sportFunction", "", "sportIntensity", 1, "sportName", "", "sportTime", 0, "sportType", 0,
                        "updateTime", "", "picture", "", "updateUserPid", 0, "version", 0));
            }
            return result;
        });

        // ---- heart rhythm from the watch (HeartRateActivity, HeartRateOtherActivity, AiAF3Activity) ----
        server.on("mafa/selectHiresearch", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> day : newestFirst(call.requireUser().list("heartRhythm"), "dateTime")) {
                result.add(rhythmDay(store, day));
            }
            return result;
        });
        server.on("user/selectHiresearch", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> day : within(newestFirst(call.requireUser().list("heartRhythm"), "dateTime"), "dateTime",
                    call.text("startTime"), call.text("endTime"))) {
                result.add(rhythmDay(store, day));
            }
            return result;
        });
        server.on("mafa/shortRangeElectrocardiogramList", call -> {
            List<Map<String, Object>> records = within(newestFirst(call.requireUser().list("ecg"), "entryTime"), "entryTime",
                    call.text("startTime"), call.text("endTime"));
            long size = call.number("size", -1);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> record : records) {
                if (size >= 0 && result.size() >= size) break;
                result.add(shape(record, "entryTime", "", "measureType", 0, "oldId", "", "question1", 0, "question2", 0,
                        "question3", 0, "question4", 0, "question5", 0, "question6", 0, "question7", 0,
                        "productType", 0, "productName", ""));
            }
            return result;
        });

        // ---- AI atrial-fibrillation warnings ----
        server.on("aiAtrialFibrillationWarning/getLastedInfoByDate", call -> {
            Store.User user = call.requireUser();
            long end = time(call.text("date"), true);
            Map<String, Object> latest = null;
            for (Map<String, Object> warning : newestFirst(user.list("afWarnings"), "measureTime")) {
                if (end < 0 || time(String.valueOf(warning.get("measureTime")), false) <= end) {
                    latest = warning;
                    break;
                }
            }
            if (latest != null) return warning(store, content, user, latest);
            // No warning yet: flag 0 is the app's "no data" state.
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("flag", 0);
            none.put("afFlag", 0);
            none.put("level", 0);
            none.put("writeFlag", 1);
            Map<String, Object> reply = shape(none, warningDefaults(user));
            reply.put("warningCopyWritingVo", copyWriting(new LinkedHashMap<>()));
            return reply;
        });
        server.on("aiAtrialFibrillationWarning/selectAiAfWInfoPage", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> warning : within(newestFirst(user.list("afWarnings"), "measureTime"), "measureTime",
                    call.text("startTime"), call.text("endTime"))) {
                records.add(warning(store, content, user, warning));
            }
            return page(records, call, 10);
        });
        server.on("aiAtrialFibrillationWarning/getAiAfWarnTrend", call -> {
            Store.User user = call.requireUser();
            long now = System.currentTimeMillis();
            String start = format(now - 7 * DAY);
            String end = format(now);
            List<Map<String, Object>> warnings = within(newestFirst(user.list("afWarnings"), "measureTime"), "measureTime", start, end);
            if (warnings.isEmpty()) return null;
            List<Map<String, Object>> warnVoList = new ArrayList<>();
            for (Map<String, Object> warning : warnings) {
                Map<String, Object> vo = shape(warning(store, content, user, warning), "afClassification", 0, "afFlag", 0, "afRisk", 0.0,
                        "createUserPid", user.pid, "flag", 1, "level", 0, "measureTime", "", "pid", 0L,
                        "warningEndTime", "", "warningStartTime", "", "writeFlag", 1);
                warnVoList.add(0, vo);
            }
            Map<String, Object> trend = new LinkedHashMap<>();
            trend.put("startTime", start);
            trend.put("endTime", end);
            // The risk shown is the newest warning's own risk.
            trend.put("afRisk", warnings.get(0).getOrDefault("afRisk", 0.0));
            trend.put("warnVoList", warnVoList);
            List<Map<String, Object>> meddle = new ArrayList<>();
            meddle.addAll(within(user.list("afInterventions"), "createTime", start, end));
            meddle.addAll(within(user.list("afFeedRecords"), "createTime", start, end));
            trend.put("meddleWarnVoList", meddle);
            trend.put("ppgList", within(user.list("ppg"), "time", start, end));
            return trend;
        });
        server.on("aiAtrialFibrillationWarning/selectAfQaPage", call -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> qa : content.list("grade", "afQa")) {
                long qaPid = ((Number) qa.get("pid")).longValue();
                Map<String, Object> record = shape(qa, "answer", "", "createTime", "", "createUserPid", 0L, "pid", 0L,
                        "question", "", "thumbsUpNum", 0, "updateTime", "", "updateUserPid", 0L);
                int likes = 0;
                boolean mine = false;
                for (Map<String, Object> like : store.shared("afQaLikes")) {
                    if (((Number) like.get("afQaPid")).longValue() == qaPid) {
                        likes++;
                        if (call.user != null && ((Number) like.get("userPid")).longValue() == call.user.pid) mine = true;
                    }
                }
                record.put("thumbsUpNum", ((Number) record.get("thumbsUpNum")).intValue() + likes);
                record.put("selected", mine);
                records.add(record);
            }
            return page(records, call, 10);
        });
        server.on("aiAtrialFibrillationWarning/saveAfInterventionsRecord", call -> {
            Store.User user = call.requireUser();
            long qaPid = call.number("afQaPid", -1);
            boolean known = false;
            for (Map<String, Object> qa : content.list("grade", "afQa")) {
                if (((Number) qa.get("pid")).longValue() == qaPid) known = true;
            }
            if (!known) throw new HealthServer.Failure("400", "该问答不存在");
            long type = call.number("type", 0);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pid", store.nextId());
            record.put("afQaPid", qaPid);
            record.put("type", type);
            record.put("createTime", Store.now());
            user.list("afInterventions").add(record);
            if (type == 1) {
                boolean liked = false;
                for (Map<String, Object> like : store.shared("afQaLikes")) {
                    if (((Number) like.get("afQaPid")).longValue() == qaPid && ((Number) like.get("userPid")).longValue() == user.pid) {
                        liked = true;
                    }
                }
                if (!liked) {
                    Map<String, Object> like = new LinkedHashMap<>();
                    like.put("afQaPid", qaPid);
                    like.put("userPid", user.pid);
                    store.shared("afQaLikes").add(like);
                }
            }
            return "已记录";
        });
        server.on("aiAtrialFibrillationWarning/sendAiAfFeedRecord", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pid", store.nextId());
            record.put("type", call.number("type", 0));
            record.put("createTime", Store.now());
            user.list("afFeedRecords").add(record);
            return "已通知医生";
        });
        server.on("questionnaire/getResultByQuestionnaire26", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> latest = newest(user.list("afWarnings"), "measureTime");
            long level = latest == null ? 0 : ((Number) latest.getOrDefault("level", 0)).longValue();
            List<Map<String, Object>> results = matching(content.list("grade", "afResults"), "level", level);
            if (results.isEmpty()) results = matching(content.list("grade", "afResults"), "level", 0);
            return results.isEmpty() ? "感谢您的填写" : String.valueOf(results.get(0).get("text"));
        });
    }

    // ---- shaping replies ----

    /** The record's values under the given keys, each falling back to its default when absent or null. */
    private static Map<String, Object> shape(Map<String, Object> record, Object... keyDefaults) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyDefaults.length; i += 2) {
            String key = (String) keyDefaults[i];
            Object value = record.get(key);
            out.put(key, value == null ? keyDefaults[i + 1] : value);
        }
        return out;
    }

    private static Object[] warningDefaults(Store.User user) {
        return new Object[]{"afClassification", 0, "afFlag", 0, "afRisk", 0.0, "flag", 1, "createUserPid", user.pid,
                "level", 0, "measureTime", "", "pid", 0L, "questionVo", null, "warningCopyWritingVo", null,
                "warningEndTime", "", "warningStartTime", "", "writeFlag", 1};
    }

    /** A stored warning as AIAFLastedInfoBean; its copy comes from content by level unless it carries its own. */
    private static Map<String, Object> warning(Store store, Content content, Store.User user, Map<String, Object> warning) {
        warning.putIfAbsent("pid", store.nextId());
        Map<String, Object> out = shape(warning, warningDefaults(user));
        if (!(out.get("warningCopyWritingVo") instanceof Map)) {
            long level = ((Number) out.get("level")).longValue();
            List<Map<String, Object>> texts = matching(content.list("grade", "warningTexts"), "level", level);
            out.put("warningCopyWritingVo", copyWriting(texts.isEmpty() ? new LinkedHashMap<>() : texts.get(0)));
        }
        return out;
    }

    private static Map<String, Object> copyWriting(Map<String, Object> text) {
        return shape(text, "button", "", "content", "", "tip", "", "title", "");
    }

    /** A watch's day summary, read both as HeartRateBean and as HiresearchBean. */
    private static Map<String, Object> rhythmDay(Store store, Map<String, Object> day) {
        day.putIfAbsent("pid", store.nextId());
        return shape(day, "title", "", "dateTime", "", "highRiskSuspectedPrematureBeatNumber", 0, "irregularHeartRateNumber", 0,
                "mediumRiskSuspectedPrematureBeatNumber", 0, "noAbnormalitiesNumber", 0, "suspectedAtrialFibrillationNumber", 0,
                "productType", 0, "productName", "", "measureType", 0, "pid", 0L);
    }

    // ---- finding records ----

    private static List<Map<String, Object>> matching(List<Map<String, Object>> records, String key, long value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            Object field = record.get(key);
            if (field instanceof Number && ((Number) field).longValue() == value) result.add(record);
        }
        return result;
    }

    /** The last stored record whose key holds value (records are kept oldest first). */
    private static Map<String, Object> latest(List<Map<String, Object>> records, String key, long value) {
        List<Map<String, Object>> found = matching(records, key, value);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The records whose time field lies in [start, end]; an empty bound is open, a date-only end takes its whole day. */
    private static List<Map<String, Object>> within(List<Map<String, Object>> records, String timeKey, String start, String end) {
        long from = time(start, false);
        long to = time(end, true);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            long at = time(String.valueOf(record.get(timeKey)), false);
            if (at < 0) continue;
            if ((from < 0 || at >= from) && (to < 0 || at <= to)) result.add(record);
        }
        return result;
    }

    // ---- times ----

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date(millis));
    }

    private static long startOfToday() {
        return time(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date()), false);
    }
}
