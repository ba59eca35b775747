// Part of the stand-in for the app's server (see HealthServer): the my-data, measurement form, target and report endpoints.
//
// Measurements are the forms the app fills in (mafa/fillLayoutForm, Store.saveForm type 1 and the entry page's
// subType, keys exactly as sent: question1.., entryTime); the latest value of each key is what the data pages,
// cards and layout maps show. Targets are kept per user by targetType, the card order per user.
// What this stand-in answers plainly instead of computing like the real server:
// - grades (diseaseGrade, picPath, color) are left empty: it grades nothing, so the pages hide their grade badge;
// - a card's "异常" flag (isAbnormal 0) and the normal-range texts come from the "mydata" ranges of content.json,
//   which are the ranges the app's own entry pages show (BMI = kg / m², as the app's own pages compute it);
// - uploaded hospital reports are never audited: no suggestion, diagnosis or audit time;
// - monthly reports are one per month in which the user recorded something; the two H5 reports of
//   report/getReportInfoToApp are the content file's, shown once the user has any measurement.
package healthserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static healthserver.Records.num;
import static healthserver.Records.page;

@SuppressWarnings("unchecked")
final class MyDataApi {
    private MyDataApi() {
    }

    private static final int BP = 6, WEIGHT = 7, FAT = 10, KIDNEY = 12, SUGAR = 27, SLEEP = 28;
    private static final Gson GSON = new Gson();

    static void register(HealthServer server) {
        Store store = server.store;
        Content content = server.content;

        // ---- forms and targets ----
        server.on("mafa/fillLayoutForm", call -> {
            saveForm(store, call);
            return "提交成功";
        });
        server.on("layout/fillLayoutForm", call -> {
            Map<String, Object> form = saveForm(store, call);
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("pid", store.nextId());
            report.put("formPid", form.get("pid"));
            call.user.list("hospitalReports").add(report);
            return "上传成功";
        });
        server.on("targetInfo/addNewTarget", call -> {
            Store.User user = call.requireUser();
            int targetType = (int) call.number("targetType", 0);
            String target = call.text("target");
            if (targetType == 0 || target.isEmpty() || target.contains("null")) {
                throw new HealthServer.Failure("400", "目标值有误，请重新设置");
            }
            if (targetType == 10 && target.contains(";")) { // kidney: "urea;creatinine", shown as targets 10 and 11
                String[] parts = target.split(";", 2);
                putTarget(store, user, 10, parts[0]);
                putTarget(store, user, 11, parts[1]);
            } else {
                putTarget(store, user, targetType, target);
            }
            return "设置成功";
        });
        server.on("cardOrder/updateCardOrder", call -> {
            Store.User user = call.requireUser();
            Object list = call.params.get("cardList");
            List<Integer> cards = new ArrayList<>();
            if (list instanceof List) for (Object card : (List<?>) list) cards.add(num(card) == null ? 0 : num(card).intValue());
            if (cards.isEmpty() || cards.size() > 5 || cards.stream().anyMatch(c -> c < 1 || c > 5)) {
                throw new HealthServer.Failure("400", "卡片顺序有误");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("cards", cards);
            user.list("cardOrder").clear();
            user.list("cardOrder").add(order);
            return "保存成功";
        });

        // ---- the dashboard and the data pages ----
        server.on("baseInfo/getConditionData", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> bean = new LinkedHashMap<>();
            List<Map<String, Object>> order = user.list("cardOrder");
            bean.put("cardOrders", order.isEmpty() ? Arrays.asList(1, 2, 3, 4, 5) : order.get(0).get("cards"));
            bean.put("conditionDataVos", conditions(store, content, user));
            return bean;
        });
        server.on("baseInfo/getMyHeightWeight", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> forms = store.forms(user, 1, WEIGHT);
            Map<String, Object> weightForm = latestWith(forms, "question2");
            if (weightForm == null) return null;
            Double weight = num(weightForm.get("question2"));
            Double height = height(user, forms);
            Map<String, Object> bean = ungraded();
            bean.put("bmi", bmi(weight, height));
            bean.put("entryTime", weightForm.get("entryTime"));
            bean.put("normalRange", range(content, WEIGHT, "bmi"));
            bean.put("question1", height == null ? 0.0 : height);
            bean.put("question2", weight);
            bean.put("targetInfo", target(user, 5));
            return bean;
        });
        server.on("baseInfo/getMyBloodPressureData", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> form = latestWith(store.forms(user, 1, BP), "question1");
            if (form == null) return null;
            Map<String, Object> bean = ungraded();
            bean.put("entryTime", form.get("entryTime"));
            bean.put("normalRange", range(content, BP, "question1") + "；" + range(content, BP, "question2"));
            bean.put("question1", whole(form.get("question1")));
            bean.put("question2", whole(form.get("question2")));
            bean.put("targetInfo", target(user, 8));
            return bean;
        });
        server.on("baseInfo/getMyBloodGlucose", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> forms = store.forms(user, 1, SUGAR);
            Map<String, Object> hba1c = latestWith(forms, "question1");
            Map<String, Object> fasting = latestWith(forms, "question2");
            Map<String, Object> afterMeal = latestWith(forms, "question3");
            if (hba1c == null && fasting == null && afterMeal == null) return null;
            Map<String, Object> bean = ungraded();
            bean.put("entryTime", time(hba1c));
            bean.put("entryTimeTwo", time(fasting).compareTo(time(afterMeal)) >= 0 ? time(fasting) : time(afterMeal));
            bean.put("normalRange", range(content, SUGAR, "question2") + "；" + range(content, SUGAR, "question3"));
            bean.put("normalRangeGlucose", range(content, SUGAR, "question1"));
            bean.put("question1", hba1c == null ? null : num(hba1c.get("question1")));
            bean.put("question2", fasting == null ? null : num(fasting.get("question2")));
            bean.put("question3", afterMeal == null ? null : num(afterMeal.get("question3")));
            bean.put("targetInfos", targets(user, 2, 3, 4));
            return bean;
        });
        server.on("baseInfo/getMyBloodFat", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> forms = store.forms(user, 1, FAT);
            Map<String, Object> bean = ungraded();
            boolean any = false;
            for (String key : new String[]{"question2", "question3", "question4"}) {
                Map<String, Object> form = latestWith(forms, key);
                any |= form != null;
                bean.put(key, form == null ? null : num(form.get(key)));
                bean.put(key + "EntryTime", time(form));
            }
            if (!any) return null;
            bean.put("normalRange", range(content, FAT, "question2"));
            bean.put("normalRangeHigh", range(content, FAT, "question3"));
            bean.put("normalRangeLow", range(content, FAT, "question4"));
            bean.put("targetInfos", targets(user, 1, 7, 9));
            return bean;
        });
        server.on("baseInfo/getMyKidney", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> form = latestWith(store.forms(user, 1, KIDNEY), "question1");
            if (form == null) return null;
            Map<String, Object> bean = ungraded();
            bean.put("entryTime", form.get("entryTime"));
            bean.put("normalRange", range(content, KIDNEY, "question1") + "；" + range(content, KIDNEY, "question2"));
            bean.put("question1", num(form.get("question1")));
            Double creatinine = num(form.get("question2"));
            bean.put("question2", creatinine == null ? 0.0 : creatinine);
            bean.put("targetInfos", targets(user, 10, 11));
            return bean;
        });

        // ---- layout maps and history ----
        server.on("mafa/getLayout2", call -> {
            Store.User user = call.requireUser();
            int subType = (int) call.number("subType", -1);
            List<Map<String, Object>> forms = store.forms(user, (int) call.number("type", 1), subType);
            Map<String, Object> map = new LinkedHashMap<>();
            if (!forms.isEmpty()) map.put("entryTime", forms.get(0).get("entryTime"));
            for (Map<String, Object> form : forms) { // newest first: the latest value of every key
                for (Map.Entry<String, Object> entry : form.entrySet()) {
                    if (!map.containsKey(entry.getKey()) && filled(entry.getValue())) {
                        Double number = num(entry.getValue());
                        map.put(entry.getKey(), number != null && entry.getKey().startsWith("question") ? number : entry.getValue());
                    }
                }
            }
            if (subType == WEIGHT && map.containsKey("question2") && !map.containsKey("question1")) {
                Double height = height(user, forms);
                if (height != null) map.put("question1", height);
            }
            for (Map<String, Object> range : content.list("mydata", "ranges")) {
                if (num(range.get("subType")).intValue() == subType) map.put(range.get("key") + "NormalRange", range.get("text"));
            }
            map.put("targetInfo", targetsOfForm(user, subType));
            return map;
        });
        server.on("mafa/getLayoutHistory", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> forms = store.forms(user, (int) call.number("type", 1), (int) call.number("subType", -1));
            return page(forms, call, 20).get("records");
        });
        server.on("layout/getLayout", call -> {
            Store.User user = call.requireUser();
            int subType = (int) call.number("subType", -1);
            long pid = call.number("pid", -1);
            Map<String, Object> form = null;
            for (Map<String, Object> candidate : store.forms(user, (int) call.number("type", 1), subType)) {
                if (pid <= 0 || num(candidate.get("pid")).longValue() == pid) {
                    form = candidate;
                    break;
                }
            }
            if (form == null) {
                if (pid > 0) throw new HealthServer.Failure("400", "报告单不存在");
                return new LinkedHashMap<String, Object>();
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("pid", form.get("pid"));
            map.put("createTime", form.get("entryTime"));
            if (filled(form.get("remark"))) map.put("remark", form.get("remark"));
            Object questions = content.section("mydata").get("reportQuestions");
            Object ofSubType = questions instanceof Map ? ((Map<?, ?>) questions).get(String.valueOf(subType)) : null;
            map.put("questions", ofSubType == null ? new ArrayList<>() : ofSubType);
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                if (Arrays.asList("pid", "type", "subType", "entryTime", "createTime").contains(entry.getKey())) continue;
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("questionKey", entry.getKey());
                answer.put("questionValue", entry.getValue());
                answers.add(answer);
            }
            map.put("answers", answers);
            map.put("diseaseCodeAndKeyVoList", new ArrayList<>());
            return map;
        });

        // ---- reports ----
        server.on("report/getReportInfoToApp", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> reports = new ArrayList<>();
            TreeSet<String> times = new TreeSet<>();
            for (Map<String, Object> form : user.list("forms")) times.add(String.valueOf(form.get("entryTime")));
            if (times.isEmpty()) return reports;
            for (Map<String, Object> h5 : content.list("mydata", "h5Reports")) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("endTime", times.last());
                bean.put("reportType", num(h5.get("reportType")).intValue());
                bean.put("startTime", times.first());
                bean.put("url", server.baseUrl() + h5.get("path") + "?userPid=" + user.pid);
                reports.add(bean);
            }
            return reports;
        });
        server.on("healthReport/getReportListTime", call -> {
            Store.User user = call.requireUser();
            TreeSet<String> months = new TreeSet<>();
            for (Map<String, Object> form : user.list("forms")) {
                String time = String.valueOf(form.get("entryTime"));
                if (time.length() >= 7) months.add(time.substring(0, 7));
            }
            List<Map<String, Object>> reports = new ArrayList<>();
            for (String month : months.descendingSet()) reports.add(monthReport(store, user, month));
            return reports;
        });
        server.on("ocr/ocrAuditList", call -> {
            Store.User user = call.requireUser();
            String year = call.text("time");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> report : hospitalReports(user)) {
                Map<String, Object> form = (Map<String, Object>) report.get("form");
                if (!String.valueOf(form.get("entryTime")).startsWith(year)) continue;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("auditOcr", "");
                record.put("auditTime", "");
                record.put("auditUserName", "");
                record.put("auditUserPid", 0);
                record.put("createTime", form.get("entryTime"));
                record.put("createUserPid", user.pid);
                record.put("doctorName", "");
                record.put("doctorPid", 0);
                record.put("eventPid", form.get("pid"));
                record.put("ocr", "");
                record.put("patientName", user.info.get("userName"));
                record.put("patientPhone", user.phone());
                record.put("patientPid", user.pid);
                record.put("pid", report.get("pid"));
                int sex = num(user.info.get("sex")) == null ? 0 : num(user.info.get("sex")).intValue();
                record.put("sex", sex == 1 ? "男" : sex == 2 ? "女" : "");
                record.put("sexNum", sex);
                record.put("subType", form.get("subType"));
                record.put("subTypeTip", kind(content, num(form.get("subType")).intValue(), "name", "报告单"));
                record.put("type", form.get("type"));
                record.put("updateTime", form.get("createTime"));
                record.put("updateUserPid", user.pid);
                records.add(record);
            }
            return page(records, call, 20);
        });
        server.on("testReport/selectTestReportPage", call -> {
            Store.User user = call.requireUser();
            int reportType = (int) call.number("reportType", 0);
            String start = call.text("startTime");
            String end = call.text("endTime");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> report : hospitalReports(user)) {
                Map<String, Object> form = (Map<String, Object>) report.get("form");
                int type = kind(content, num(form.get("subType")).intValue(), "reportType", 99.0).intValue();
                String time = String.valueOf(form.get("entryTime"));
                if (reportType != 0 && type != reportType) continue;
                if (!start.isEmpty() && time.compareTo(start) < 0 || !end.isEmpty() && time.substring(0, Math.min(time.length(), end.length())).compareTo(end) > 0) continue;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("dateTime", time);
                record.put("examineName", kind(content, num(form.get("subType")).intValue(), "name", "报告单"));
                record.put("examineTime", time);
                record.put("isExamine", 0);
                record.put("heartRhythmParam", heartRhythmParam(form));
                List<String> pictures = new ArrayList<>();
                for (String picture : String.valueOf(form.getOrDefault("pictures", "")).split(",")) if (!picture.isEmpty()) pictures.add(picture);
                record.put("picturePaths", pictures);
                record.put("remark", filled(form.get("remark")) ? form.get("remark") : "");
                record.put("reportType", type);
                record.put("uploadSleepParam", uploadSleepParam(form));
                record.put("week", week(time));
                records.add(record);
            }
            return page(records, call, 20);
        });

        // ---- the old trend lists: one row per form, newest first, at most `size` ----
        server.on("mafa/bloodPressureList", call -> rows(store, call, BP, form -> {
            Map<String, Object> row = row(form);
            row.put("question1", whole(form.get("question1")));
            row.put("question2", whole(form.get("question2")));
            return row;
        }));
        server.on("mafa/bloodGlucoseList", call -> rows(store, call, SUGAR, form -> values(row(form), form, "question1", "question2", "question3")));
        server.on("mafa/bloodFatList", call -> rows(store, call, FAT, form -> values(row(form), form, "question1", "question2", "question3", "question4")));
        server.on("mafa/sleepSnoringList", call -> rows(call, ModuleApi.nights(store, call.requireUser()), night -> {
            Map<String, Object> row = row(night);
            for (String key : new String[]{"question1", "question2", "question3"}) row.put(key, whole(night.get(key)));
            row.put("startTime", night.get("entryTime"));
            row.put("endTime", night.get("entryTime"));
            return row;
        }));
        server.on("mafa/getBmiList", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> forms = store.forms(user, 1, WEIGHT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> form : forms) {
                Double weight = num(form.get("question2"));
                Double height = num(form.get("question1"));
                if (height == null) height = height(user, forms);
                if (weight == null || height == null || rows.size() >= call.number("size", 20)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("bmi", bmi(weight, height));
                row.put("entryTime", form.get("entryTime"));
                row.put("question1", weight);
                Double waist = num(user.info.get("waistline"));
                row.put("question2", waist == null ? 0.0 : waist);
                rows.add(row);
            }
            return rows;
        });
    }

    // ---- forms ----

    private static Map<String, Object> saveForm(Store store, HealthServer.Call call) {
        Store.User user = call.requireUser();
        int subType = (int) call.number("subType", -1);
        if (subType <= 0) throw new HealthServer.Failure("400", "数据类型有误");
        String patient = call.text("patientPid");
        if (!patient.isEmpty() && !patient.equals(String.valueOf(user.pid))) throw new HealthServer.Failure("400", "只能为本人录入数据");
        Map<String, Object> answers;
        try {
            answers = GSON.fromJson(call.text("json"), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            answers = null;
        }
        if (answers == null || answers.entrySet().stream().noneMatch(answer -> answer.getKey().startsWith("question") && filled(answer.getValue()))) {
            throw new HealthServer.Failure("400", "请填写数据");
        }
        return store.saveForm(user, (int) call.number("type", 1), subType, answers);
    }

    /** The newest form whose key holds a value. */
    private static Map<String, Object> latestWith(List<Map<String, Object>> forms, String key) {
        for (Map<String, Object> form : forms) if (filled(form.get(key))) return form;
        return null;
    }

    private static boolean filled(Object value) {
        return value != null && !String.valueOf(value).trim().isEmpty() && !"null".equals(String.valueOf(value));
    }

    /** The counts typed on the upload screen of a heart-rhythm report (subType 30), else null. */
    private static Map<String, Object> heartRhythmParam(Map<String, Object> form) {
        if (num(form.get("subType")).intValue() != 30) return null;
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("atrialFibrillationNum", whole(form.get("question5")));
        param.put("atrialPrematureBeatNum", whole(form.get("question7")));
        param.put("prematureBeatType", 0);
        param.put("remark", "");
        param.put("totalBeatNum", whole(form.get("question9")));
        param.put("ventricularPrematureBeatNum", whole(form.get("question8")));
        return param;
    }

    /** AHI and lowest SpO2 typed on the upload screen of a sleep report (subType 28), else null. */
    private static Map<String, Object> uploadSleepParam(Map<String, Object> form) {
        if (num(form.get("subType")).intValue() != SLEEP) return null;
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("ahi", whole(form.get("question1")));
        param.put("osaConfirmResult", 0);
        param.put("result", "");
        param.put("spo2", whole(form.get("question2")));
        param.put("spo2ConfirmResult", 0);
        return param;
    }

    private static Integer whole(Object value) {
        Double number = num(value);
        return number == null ? 0 : (int) Math.round(number);
    }

    private static String time(Map<String, Object> form) {
        return form == null ? "" : String.valueOf(form.get("entryTime"));
    }

    /** A value as the cards show it: 120.0 as "120", "5.2" as sent. */
    private static String show(Object value) {
        if (!filled(value)) return "";
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return String.valueOf(value);
    }

    /** The latest height: a form's question1, else the profile's height (cm); null when unknown. */
    private static Double height(Store.User user, List<Map<String, Object>> weightForms) {
        Map<String, Object> form = latestWith(weightForms, "question1");
        Double height = form != null ? num(form.get("question1")) : num(user.info.get("height"));
        return height == null || height <= 0 ? null : height;
    }

    /** BMI = kg / m², one decimal (as the app's own pages compute it); "" without a height. */
    private static String bmi(Double weight, Double height) {
        if (weight == null || height == null) return "";
        double metres = height / 100;
        return BigDecimal.valueOf(weight / (metres * metres)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> ungraded() {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("diseaseGrade", "");
        bean.put("picPath", "");
        bean.put("color", 0);
        return bean;
    }

    // ---- ranges and report kinds from content.json ----

    private static Map<String, Object> rangeOf(Content content, int subType, String key) {
        for (Map<String, Object> range : content.list("mydata", "ranges")) {
            if (num(range.get("subType")).intValue() == subType && key.equals(range.get("key"))) return range;
        }
        return null;
    }

    /** The normal-range text of a measured key. */
    private static String range(Content content, int subType, String key) {
        Map<String, Object> range = rangeOf(content, subType, key);
        return range == null ? "" : String.valueOf(range.get("text"));
    }

    private static boolean outside(Content content, int subType, String key, Double value) {
        Map<String, Object> range = rangeOf(content, subType, key);
        return value != null && range != null && (value < num(range.get("min")) || value > num(range.get("max")));
    }

    @SuppressWarnings("unchecked")
    private static <T> T kind(Content content, int subType, String field, T fallback) {
        for (Map<String, Object> kind : content.list("mydata", "reportKinds")) {
            if (num(kind.get("subType")).intValue() == subType) return (T) kind.get(field);
        }
        return fallback;
    }

    // ---- the dashboard cards (ConditionDataVo; subType is the card's target type) ----

    private static List<Map<String, Object>> conditions(Store store, Content content, Store.User user) {
        List<Map<String, Object>> fat = store.forms(user, 1, FAT);
        List<Map<String, Object>> sugar = store.forms(user, 1, SUGAR);
        List<Map<String, Object>> bp = store.forms(user, 1, BP);
        List<Map<String, Object>> weight = store.forms(user, 1, WEIGHT);
        List<Map<String, Object>> kidney = store.forms(user, 1, KIDNEY);
        List<Map<String, Object>> cards = new ArrayList<>();
        cards.add(card(content, 7, fat, FAT, "tc", "question2"));
        cards.add(card(content, 9, fat, FAT, "hdlc", "question3"));
        cards.add(card(content, 1, fat, FAT, "ldlc", "question4"));
        cards.add(card(content, 2, sugar, SUGAR, "bloodGlucose", "question1"));
        cards.add(card(content, 3, sugar, SUGAR, "bloodGlucoseF", "question2", "bloodGlucoseH", "question3"));
        cards.add(card(content, 4, sugar, SUGAR, "bloodGlucoseH", "question3"));
        cards.add(card(content, 8, bp, BP, "bloodPressureH", "question1", "bloodPressureL", "question2"));
        Map<String, Object> weightCard = card(content, 5, weight, WEIGHT, "weight", "question2");
        Map<String, Object> weightForm = latestWith(weight, "question2");
        String bmi = weightForm == null ? "" : bmi(num(weightForm.get("question2")), height(user, weight));
        if (!bmi.isEmpty() && outside(content, WEIGHT, "bmi", num(bmi))) weightCard.put("isAbnormal", 0);
        cards.add(weightCard);
        cards.add(card(content, 10, kidney, KIDNEY, "kidneyFunctionUrea", "question1", "kidneyFunctionCreatinine", "question2"));
        cards.add(card(content, 11, kidney, KIDNEY, "kidneyFunctionCreatinine", "question2"));
        return cards;
    }

    /** One card: pairs of (field, form key); the time is the newest of the values shown. */
    private static Map<String, Object> card(Content content, int card, List<Map<String, Object>> forms, int subType, String... fieldsAndKeys) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String field : new String[]{"ahi", "bloodGlucose", "bloodGlucoseF", "bloodGlucoseH", "bloodPressureH", "bloodPressureL",
                "hdlc", "kidneyFunctionCreatinine", "kidneyFunctionUrea", "ldlc", "prematureBeatNum", "sao2", "tc", "weight"}) {
            vo.put(field, "");
        }
        String time = "";
        boolean abnormal = false;
        for (int i = 0; i < fieldsAndKeys.length; i += 2) {
            Map<String, Object> form = latestWith(forms, fieldsAndKeys[i + 1]);
            if (form == null) continue;
            Object value = form.get(fieldsAndKeys[i + 1]);
            vo.put(fieldsAndKeys[i], show(value));
            abnormal |= outside(content, subType, fieldsAndKeys[i + 1], num(value));
            if (time(form).compareTo(time) > 0) time = time(form);
        }
        vo.put("isAbnormal", abnormal ? 0 : 1);
        vo.put("subType", card);
        vo.put("time", time);
        vo.put("type", 1);
        return vo;
    }

    // ---- targets (per user, one per targetType) ----

    private static void putTarget(Store store, Store.User user, int targetType, String value) {
        List<Map<String, Object>> targets = user.list("targets");
        targets.removeIf(target -> ((Number) target.get("targetType")).intValue() == targetType);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("createTime", Store.now());
        target.put("createUserPid", user.pid);
        target.put("diseaseGrade", "");
        target.put("diseaseGradePid", 0);
        target.put("pid", store.nextId());
        target.put("sysTips", "");
        target.put("target", value.trim());
        target.put("targetSource", "");
        target.put("targetType", targetType);
        target.put("type", 0); // set by the user (自定义目标)
        target.put("version", 1);
        targets.add(target);
    }

    private static Map<String, Object> target(Store.User user, int targetType) {
        for (Map<String, Object> target : user.list("targets")) {
            if (((Number) target.get("targetType")).intValue() == targetType) return target;
        }
        return null;
    }

    private static List<Map<String, Object>> targets(Store.User user, int... targetTypes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int targetType : targetTypes) {
            Map<String, Object> target = target(user, targetType);
            if (target != null) list.add(target);
        }
        return list;
    }

    /** The targets a form of subType is measured against (the entry pages' target types). */
    private static List<Map<String, Object>> targetsOfForm(Store.User user, int subType) {
        switch (subType) {
            case BP: return targets(user, 8);
            case WEIGHT: return targets(user, 5);
            case FAT: return targets(user, 1, 7, 9);
            case KIDNEY: return targets(user, 10, 11);
            case SUGAR: return targets(user, 2, 3, 4);
            default: return new ArrayList<>();
        }
    }

    // ---- reports ----

    /** The user's uploaded hospital reports, each with its form, newest report time first. */
    private static List<Map<String, Object>> hospitalReports(Store.User user) {
        List<Map<String, Object>> reports = new ArrayList<>();
        for (Map<String, Object> report : user.list("hospitalReports")) {
            for (Map<String, Object> form : user.list("forms")) {
                if (form.get("pid").equals(report.get("formPid"))) {
                    Map<String, Object> withForm = new LinkedHashMap<>(report);
                    withForm.put("form", form);
                    reports.add(withForm);
                }
            }
        }
        reports.sort((a, b) -> time((Map<String, Object>) b.get("form")).compareTo(time((Map<String, Object>) a.get("form"))));
        return reports;
    }

    /** The month's report (MonthReportBean), made once so its pid stays the same. */
    private static Map<String, Object> monthReport(Store store, Store.User user, String month) {
        for (Map<String, Object> report : user.list("monthReports")) {
            if (String.valueOf(report.get("startTime")).startsWith(month)) return report;
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("createTime", Store.now());
        report.put("createUserPid", user.pid);
        report.put("endTime", month + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + " 23:59:59");
        report.put("pid", store.nextId());
        report.put("reportInterpretationId", 0);
        report.put("startTime", month + "-01 00:00:00");
        report.put("status", 1);
        report.put("type", 1);
        report.put("userPid", user.pid);
        user.list("monthReports").add(report);
        return report;
    }

    private static String week(String time) {
        try {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
            return "星期" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException e) {
            return "";
        }
    }

    // ---- trend lists ----

    private interface Row {
        Map<String, Object> of(Map<String, Object> form);
    }

    private static List<Map<String, Object>> rows(Store store, HealthServer.Call call, int subType, Row row) {
        return rows(call, store.forms(call.requireUser(), 1, subType), row);
    }

    private static List<Map<String, Object>> rows(HealthServer.Call call, List<Map<String, Object>> forms, Row row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> form : forms) {
            if (rows.size() >= call.number("size", 20)) break;
            rows.add(row.of(form));
        }
        return rows;
    }

    private static Map<String, Object> row(Map<String, Object> form) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("entryTime", form.get("entryTime"));
        row.put("ocr", "");
        return row;
    }

    private static Map<String, Object> values(Map<String, Object> row, Map<String, Object> form, String... keys) {
        for (String key : keys) {
            Double value = num(form.get(key));
            row.put(key, value == null ? 0.0 : value);
        }
        return row;
    }
}
