// Part of the stand-in for the app's server (see HealthServer): the symptom module, CVD, risk factor and drug endpoints.
//
// Where the real server computes something the app's code does not show how to compute, these endpoints compute
// nothing: they answer plainly from what is stored for the user, or give the bean's no-data values.
// Stored-only (records a grading engine, a doctor or a device would put there; in tests: seeded):
// - Grades: records kind "grades" (diseaseType, grade, diseaseGrade, color, remark = the interpretation, createTime,
//   source ...). A blood-pressure (diseaseType 3) or BMI (4) grade belongs to the reading it grades (dataPid = the
//   form's pid; BMI adds gradeTitle, unscrambleTitle, percentage); a reading without one answers grade -1, colour 0
//   and empty texts. Blood fat (1), grade history, the home's latest grades and the health tree read the same records.
// - Questionnaire results (ESS 7, C2HEST/AF 18, happiness 10, anxiety 11): records kind "results" keyed by
//   questionnairePid (title, subTitle, afProbability, magnitude, score, remark, createTime); without one: no result
//   (C2HEST null, psychology left out, ESS the content's neutral "essNone" card). No answer is scored.
// - CVD results (heart age, CVD-free years, 10-year risk): records kind "cvdResults"; cvdCalculateByFactor answers
//   the stored result unchanged.
// - Sleep normal/abnormal flags: only ahiTitle / spo2title / avgSpo2title stored with the night's form; otherwise ""
//   (the sleep page has no neutral tag: anything but "1" shows its abnormal tag).
// - Heart-rhythm device counts: records kind "heartRhythm" (what a wearable would sync).
// Sleep: the forms entered for one day are one night (each value the latest entered that day); a value not entered
// is left out. Home cards (getRiskFactorLatestForHome): the latest stored measurement each card of content.json
// "module"."homeCards" names; the weight chart (getDataByUserPid) the stored weighings.
// Computed from stored readings only as the app's own code computes it (EntryDataOneActivity): BMI = weight / height
// squared, the normal range 18.5~24.9, and the suggested weight = the upper end of the normal weight range for the
// height (height squared x 24.9, to whole kilograms).
// Content-only lookups ("module" section of content.json): risk factor statuses: unknown (0) until the user's answers
// (records kind "answers", see QuestionnaireApi) hold the factor's questionPid, then danger (2) when the latest answer
// chose one of the factor's riskOptions (option titles of that question in the "questionnaire" section), else
// normal (1); encyclopedia rows are 3. The heart summary's diseases: status 1 when the latest answer to the
// disease's question chose its option. Module headers, banners, plans, sport push/targets and the ESS card without a
// result are fixed texts.
package healthserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static healthserver.Records.asMap;
import static healthserver.Records.maps;
import static healthserver.Records.newest;
import static healthserver.Records.newestFirst;
import static healthserver.Records.num;
import static healthserver.Records.page;
import static healthserver.Records.text;

final class ModuleApi {
    private ModuleApi() {
    }

    static void register(HealthServer server) {
        Store store = server.store;

        // ---- blood pressure (forms subType 6: question1 systolic, question2 diastolic)
        server.on("module/getBloodPressureModuleContent", call -> {
            Store.User user = subject(store, call, "userPid");
            List<Map<String, Object>> forms = withValue(store.forms(user, 1, 6), "question1");
            if (forms.isEmpty()) return null;
            Map<String, Object> bean = bp(user, forms.get(0));
            Map<String, Object> target = latestTarget(user, 8);
            bean.put("targetInfo", target == null ? null : targetInfo(user, target));
            return bean;
        });
        server.on("module/getBloodPressurePage", call -> {
            Store.User user = subject(store, call, "patientPid");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> form : withValue(store.forms(user, 1, 6), "question1")) {
                Map<String, Object> grade = bp(user, form);
                Map<String, Object> target = latestTarget(user, 8);
                grade.put("targetInfo", targetInfo(user, target));
                records.add(grade);
            }
            return page(records, call, 20);
        });

        // ---- weight (forms subType 7: question1 height cm, question2 weight kg)
        server.on("mafa/getBmiPage", call -> {
            Store.User user = subject(store, call, "patientPid");
            List<Map<String, Object>> weights = withValue(store.forms(user, 1, 7), "question2");
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = 0; i < weights.size(); i++) {
                Double last = i + 1 < weights.size() ? num(weights.get(i + 1).get("question2")) : null;
                records.add(bmi(server, user, weights.get(i), last));
            }
            return page(records, call, 20);
        });

        // ---- blood fat (forms subType 10: question2 TC, question3 HDL, question4 LDL)
        server.on("module/getBloodFatModuleContent", call -> {
            Store.User user = subject(store, call, "userPid");
            List<Map<String, Object>> forms = store.forms(user, 1, 10);
            if (forms.isEmpty()) return null;
            Map<String, Object> content = section(server, "bloodFat");
            Map<String, Object> grade = latestGrade(user, 1);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("color", grade == null ? 0 : toInt(grade.get("color"), 0));
            bean.put("diseaseGrade", grade == null ? "" : text(grade.get("diseaseGrade")));
            bean.put("entryTime", text(forms.get(0).get("entryTime")));
            bean.put("gradeBloodFat", grade == null ? -1 : toInt(grade.get("grade"), -1));
            bean.put("inControlCount", 0);
            bean.put("insertCount", forms.size());
            for (String q : new String[]{"question2", "question3", "question4"}) {
                List<Map<String, Object>> withQ = withValue(forms, q);
                bean.put("lastMonth" + Character.toUpperCase(q.charAt(0)) + q.substring(1), 0.0);
                bean.put(q, withQ.isEmpty() ? 0.0 : num(withQ.get(0).get(q)));
                bean.put(q + "EntryTime", withQ.isEmpty() ? "" : text(withQ.get(0).get("entryTime")));
                bean.put(q + "Status", 0);
            }
            bean.put("normalRange", text(content.get("normalRange")));
            bean.put("normalRangeHigh", text(content.get("normalRangeHigh")));
            bean.put("normalRangeLow", text(content.get("normalRangeLow")));
            bean.put("picPath", "");
            List<Map<String, Object>> targets = new ArrayList<>();
            for (int type : new int[]{1, 7, 9}) {
                Map<String, Object> target = latestTarget(user, type);
                if (target != null) targets.add(targetInfo(user, target));
            }
            bean.put("targetInfos", targets);
            bean.put("titleBottom", text(content.get("titleBottom")));
            bean.put("unscrambleContent", grade == null ? "" : text(grade.get("remark")));
            return bean;
        });

        // ---- module frames: header, middle block, floating banner, popup tip, upload button
        server.on("module/getTopContentVo", call -> {
            Store.User user = call.requireUser();
            String type = call.text("diseaseType");
            Map<String, Object> top = asMap(section(server, "top").get(type));
            if (top.isEmpty()) return null;
            Map<String, Object> variant;
            if (top.containsKey("changed") && hasRecord(user, "uploadButtonChanged", "diseaseType", type)) {
                variant = asMap(top.get("changed"));
            } else {
                long questionnaire = toInt(top.get("questionnairePid"), 0);
                variant = asMap(top.get(questionnaire > 0 && !answers(user, questionnaire).isEmpty() ? "after" : "before"));
            }
            return copy(variant);
        });
        server.on("module/changeUploadButton", call -> {
            Store.User user = call.requireUser();
            String type = call.text("diseaseType");
            if (!hasRecord(user, "uploadButtonChanged", "diseaseType", type)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("diseaseType", type);
                record.put("createTime", Store.now());
                user.list("uploadButtonChanged").add(record);
            }
            return "已切换";
        });
        server.on("module/getMiddleContent", call -> {
            call.requireUser();
            Map<String, Object> middle = asMap(section(server, "middle").get(call.text("diseaseType")));
            return middle.isEmpty() ? null : copy(middle);
        });
        server.on("module/getSuspendedWindow", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> windows = new ArrayList<>();
            for (Map<String, Object> window : maps(section(server, "suspendedWindows").get(call.text("diseaseType")))) {
                // a questionnaire the user already answered is not offered again
                if (toInt(window.get("buttonType"), 0) == 1 && !answers(user, toInt(window.get("buttonValue"), 0)).isEmpty()) continue;
                windows.add(copy(window));
            }
            return windows;
        });
        server.on("answer/getPopupTipByUserPid", call -> {
            Store.User user = call.requireUser();
            if (user.list("answers").isEmpty()) return null;
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("popupTip", text(module(server).get("popupTip")));
            return tip;
        });

        // ---- risk factors, grades, health plan
        server.on("riskFactor/getFactorByDiseaseType", call -> {
            Store.User user = subject(store, call, "userPid");
            int type = (int) call.number("diseaseType", 0);
            List<Map<String, Object>> factors = new ArrayList<>();
            for (Map<String, Object> factor : maps(module(server).get("factors"))) {
                if (!ints(factor.get("diseaseTypes")).contains(type)) continue;
                factors.add(factor(user, factor));
            }
            return factors;
        });
        server.on("riskFactor/getRiskFactorHistory", call -> {
            Store.User user = subject(store, call, "userPid");
            int type = (int) call.number("diseaseType", 0);
            String start = call.text("startTime");
            String end = call.text("endTime");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> grade : grades(user)) {
                if (toInt(grade.get("diseaseType"), 0) != type) continue;
                String day = day(grade.get("createTime"));
                if (!start.isEmpty() && day.compareTo(day(start)) < 0) continue;
                if (!end.isEmpty() && day.compareTo(day(end)) > 0) continue;
                records.add(riskHistory(user, grade));
            }
            return page(records, call, 20);
        });
        server.on("riskFactor/getRiskFactorLatestForHome", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> latest = new ArrayList<>();
            for (int type = 1; type <= 7; type++) {
                Map<String, Object> grade = latestGrade(user, type);
                if (grade != null) latest.add(riskFactor(user, grade));
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("userRelationCategoryVoList", homeCards(server, user));
            bean.put("riskFactorVoList", latest);
            bean.put("heightWeightList", heightWeight(store, user));
            bean.put("sportsPlanVoList", new ArrayList<>());
            return bean;
        });
        server.on("riskFactor/getDataByUserPid", call -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("heightWeightList", heightWeight(store, subject(store, call, "userPid")));
            bean.put("sportsPlanVoList", new ArrayList<>());
            return bean;
        });
        server.on("heartRhythm/pushHealthPlanToModule", call -> {
            Store.User user = subject(store, call, "userPid");
            Map<String, Object> plans = section(server, "plans");
            Map<String, Object> plan = copy(asMap(plans.get("default")));
            plan.putAll(asMap(plans.get(call.text("diseaseType"))));
            List<Map<String, Object>> planUsers = new ArrayList<>();
            for (Map<String, Object> row : maps(plan.get("planUserVoList"))) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("createTime", Store.now());
                vo.put("createUserPid", 0);
                vo.put("operationType", toInt(row.get("operationType"), 0));
                vo.put("pid", toInt(row.get("planPid"), 0));
                vo.put("planCover", text(row.get("planCover")));
                vo.put("planName", text(row.get("planName")));
                vo.put("planPid", toInt(row.get("planPid"), 0));
                vo.put("planType", toInt(row.get("planType"), 0));
                vo.put("remark", text(row.get("remark")));
                vo.put("useFlag", toInt(row.get("useFlag"), 0));
                vo.put("userPid", user.pid);
                planUsers.add(vo);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("preambleContentVoList", new ArrayList<>());
            bean.put("planUserVoList", planUsers);
            bean.put("preambleTargetVo", copy(section(server, "preambleTarget")));
            for (String key : new String[]{"tip", "foodAdvice", "foodPlanCover", "sportAdvice", "sportPlanCover", "summary"}) {
                bean.put(key, text(plan.get(key)));
            }
            return bean;
        });

        // ---- questionnaire results the modules show (answers stored by the questionnaire endpoints)
        server.on("questionnaire/getQuestionnaireFlag", call -> {
            Store.User user = subject(store, call, "userPid");
            boolean did16 = !answers(user, 16).isEmpty();
            boolean did17 = !answers(user, 17).isEmpty();
            return did16 && did17 ? "0" : did16 ? "1" : "2";
        });
        server.on("questionnaire/getEssResultVo", call -> {
            Store.User user = subject(store, call, "userPid");
            Map<String, Object> result = latestResult(user, 7);
            Map<String, Object> row = result == null ? section(server, "essNone") : result;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("lastCheckTime", result == null ? "" : text(result.get("createTime")));
            bean.put("subTitle", text(row.get("subTitle")));
            bean.put("title", text(row.get("title")));
            return bean;
        });
        server.on("questionnaire/getC2hestResultVo", call -> {
            Store.User user = subject(store, call, "userPid");
            Map<String, Object> row = latestResult(user, 18);
            if (row == null) return null;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("afProbability", orZero(num(row.get("afProbability"))));
            bean.put("subTitle", text(row.get("subTitle")));
            bean.put("title", text(row.get("title")));
            return bean;
        });
        server.on("psychologyInfo/getByUserPid", call -> {
            Store.User user = subject(store, call, "userPid");
            List<Map<String, Object>> infos = new ArrayList<>();
            for (Map.Entry<String, Object> entry : section(server, "psychologyTypes").entrySet()) {
                Map<String, Object> result = latestResult(user, Long.parseLong(entry.getKey()));
                if (result == null) continue;
                int type = toInt(entry.getValue(), 0);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("createTime", text(result.get("createTime")));
                info.put("remark", text(result.get("remark")));
                info.put("createUserPid", user.pid);
                info.put("magnitude", toInt(result.get("magnitude"), 0));
                info.put("pid", toLong(result.get("pid"), type + 1));
                info.put("score", toInt(result.get("score"), 0));
                info.put("type", type);
                info.put("userPid", user.pid);
                info.put("version", 1);
                infos.add(info);
            }
            return infos;
        });
        server.on("userIntegratedDisease/getDataByUserPid", call -> {
            Store.User user = subject(store, call, "userPid");
            List<Map<String, Object>> diseases = new ArrayList<>();
            String entryTime = "";
            for (Map<String, Object> disease : maps(module(server).get("heartDiseases"))) {
                Map<String, Object> answer = QuestionnaireApi.latestAnswer(user, toLong(disease.get("questionPid"), -1));
                if (answer != null && text(answer.get("createTime")).compareTo(entryTime) > 0) entryTime = text(answer.get("createTime"));
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("diseaseCode", toInt(disease.get("diseaseCode"), 0));
                vo.put("diseaseName", text(disease.get("diseaseName")));
                vo.put("diseaseStatus", answer != null && answerTexts(answer).contains(text(disease.get("option"))) ? 1 : 0);
                diseases.add(vo);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("diseaseVoList", diseases);
            bean.put("entryTime", entryTime);
            bean.put("pid", user.pid);
            bean.put("remark", "");
            bean.put("userPid", user.pid);
            return bean;
        });

        // ---- sport (questionnaire 23 is the sport risk assessment)
        server.on("sports/getPrsonalizedPush", call -> {
            call.requireUser();
            Map<String, Object> push = asMap(section(server, "sportPush").get(call.text("type")));
            if (push.isEmpty()) return null;
            Map<String, Object> bean = copy(push);
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> row : maps(push.get("sportsPlanVoList"))) {
                Map<String, Object> vo = copy(row);
                vo.put("pid", toInt(row.get("pid"), 0));
                plans.add(vo);
            }
            bean.put("sportsPlanVoList", plans);
            return bean;
        });
        server.on("sports/getSportsTarget", call -> {
            Store.User user = subject(store, call, "userPid");
            Map<String, Object> target = asMap(section(server, "sportTarget").get(answers(user, 23).isEmpty() ? "notAssessed" : "assessed"));
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"heartRate", "oxygenUptake", "sportDays", "sportIntensity", "sportTime"}) {
                bean.put(key, toInt(target.get(key), 0));
            }
            bean.put("remark", text(target.get("remark")));
            bean.put("tip", text(target.get("tip")));
            bean.put("title", text(target.get("title")));
            bean.put("userPid", user.pid);
            return bean;
        });

        // ---- sleep (forms subType 28: question1 AHI, question2 lowest SpO2, question3 mean SpO2, question5 hours)
        server.on("mafa/getAhiAndSpo2", call -> {
            Store.User user = subject(store, call, "patientPid");
            String start = call.text("startTime");
            String end = call.text("endTime");
            long size = call.number("size", 30); // 0: no limit
            List<Map<String, Object>> nights = new ArrayList<>();
            for (Map<String, Object> form : nights(store, user)) {
                String day = day(form.get("entryTime"));
                if (!start.isEmpty() && day.compareTo(day(start)) < 0) continue;
                if (!end.isEmpty() && day.compareTo(day(end)) > 0) continue;
                if (size > 0 && nights.size() >= size) break;
                nights.add(night(form));
            }
            // The latest nights come first; asked for a time range (the old sleep chart, which
            // draws the list as it comes and shows its last night), they come in time order.
            if (!start.isEmpty() || !end.isEmpty()) Collections.reverse(nights);
            return nights;
        });

        // ---- heart rhythm from a wearable (records kind "heartRhythm": the counts a device syncs)
        server.on("heartRhythm/getHeartRhythmListByTime", call -> {
            Store.User user = subject(store, call, "userPid");
            String start = call.text("startTime");
            String end = call.text("endTime");
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> record : newestFirst(user.list("heartRhythm"), "dateTime")) {
                String day = day(record.get("dateTime"));
                if (!start.isEmpty() && day.compareTo(day(start)) < 0) continue;
                if (!end.isEmpty() && day.compareTo(day(end)) > 0) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("dateTime", text(record.get("dateTime")));
                for (String key : new String[]{"highRiskSuspectedPrematureBeatNumber", "irregularHeartRateNumber", "measureType",
                        "mediumRiskSuspectedPrematureBeatNumber", "noAbnormalitiesNumber", "productType", "suspectedAtrialFibrillationNumber"}) {
                    bean.put(key, toInt(record.get(key), 0));
                }
                bean.put("productName", text(record.get("productName")));
                bean.put("title", text(record.get("title")));
                days.add(bean);
            }
            return days;
        });

        // ---- CVD (stored results only)
        server.on("cvd/getLatestCvdCalDataVo", call -> {
            Map<String, Object> result = latestCvd(subject(store, call, "userPid"));
            return result == null ? null : cvdResult(result);
        });
        server.on("riskFactor/cvdCalculate", call -> {
            Map<String, Object> result = latestCvd(call.requireUser());
            return result == null ? null : cvdResult(result);
        });
        server.on("riskFactor/cvdCalculateByFactor", call -> {
            Map<String, Object> result = latestCvd(call.requireUser());
            if (result == null) throw new HealthServer.Failure("500", "暂无评估结果，请先完成心脑血管风险评估");
            return cvdResult(result);
        });
        server.on("baseInfo/getHomeData", call -> homeData(store, call.requireUser()));

        // ---- drugs: a doctor prescribes for a patient; the patient's drug plan lists what was prescribed
        server.on("prescribeDrugs/prescribeDrugsForPatient", call -> {
            Store.User doctor = call.requireUser();
            Store.User patient = store.userByPid(call.number("patientPid", -1));
            if (patient == null) throw new HealthServer.Failure("400", "患者不存在");
            Map<String, Object> prescription = new LinkedHashMap<>();
            prescription.put("pid", store.nextId());
            prescription.put("advice", call.text("advice"));
            prescription.put("drugsNameList", strings(call.params.get("drugsNameList")));
            prescription.put("pictureList", strings(call.params.get("pictureList")));
            prescription.put("doctorPid", doctor.pid);
            prescription.put("createTime", Store.now());
            patient.list("prescriptions").add(prescription);
            return "开药成功";
        });
        server.on("drugDict/getDrugPlanList", call -> {
            Store.User patient = subject(store, call, "patientPid");
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> prescription : newestFirst(patient.list("prescriptions"), "createTime")) {
                for (String name : strings(prescription.get("drugsNameList"))) {
                    plans.add(drugPlan(patient, prescription, name, store.nextId()));
                }
            }
            return plans;
        });
    }

    // ---------------------------------------------------------------- beans

    /** A blood-pressure reading with the grade stored for it (none: grade -1, colour 0, empty texts). */
    private static Map<String, Object> bp(Store.User user, Map<String, Object> form) {
        Map<String, Object> grade = gradeOf(user, 3, form);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("color", grade == null ? 0 : toInt(grade.get("color"), 0));
        bean.put("diseaseGrade", grade == null ? "" : text(grade.get("diseaseGrade")));
        bean.put("entryTime", text(form.get("entryTime")));
        bean.put("gradeBloodPressure", grade == null ? -1 : toInt(grade.get("grade"), -1));
        bean.put("normalRange", grade == null ? "" : text(grade.get("normalRange")));
        bean.put("picPath", "");
        bean.put("question1", (int) Math.round(orZero(num(form.get("question1")))));
        bean.put("question2", (int) Math.round(orZero(num(form.get("question2")))));
        bean.put("targetInfo", null);
        bean.put("unscrambleContent", grade == null ? "" : text(grade.get("remark")));
        return bean;
    }

    private static Map<String, Object> bmi(HealthServer server, Store.User user, Map<String, Object> form, Double lastWeight) {
        double weight = orZero(num(form.get("question2")));
        Double height = num(form.get("question1"));
        if (height == null) {
            for (Map<String, Object> earlier : withValue(server.store.forms(user, 1, 7), "question1")) {
                if (text(earlier.get("entryTime")).compareTo(text(form.get("entryTime"))) <= 0) {
                    height = num(earlier.get("question1"));
                    break;
                }
            }
        }
        if (height == null) height = num(user.info.get("height"));
        boolean known = height != null && height > 0;
        double meters = known ? height / 100.0 : 0;
        double bmi = known ? weight / (meters * meters) : 0;
        Map<String, Object> grade = gradeOf(user, 4, form);
        Map<String, Object> row = grade == null ? new LinkedHashMap<>() : grade;
        Map<String, Object> target = latestTarget(user, 5);
        Map<String, Object> targetInfo = new LinkedHashMap<>();
        targetInfo.put("createTime", target == null ? "" : text(target.get("createTime")));
        targetInfo.put("createUserPid", (int) user.pid);
        targetInfo.put("diseaseGradePid", 0);
        targetInfo.put("pid", target == null ? 0 : toInt(target.get("pid"), 0));
        targetInfo.put("remark", "");
        targetInfo.put("sysTips", text(row.get("unscrambleTitle")));
        targetInfo.put("target", target == null ? "" : text(target.get("target")));
        targetInfo.put("targetType", 5);
        targetInfo.put("type", 1);
        targetInfo.put("version", 1);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bmi", known ? String.format(Locale.ROOT, "%.1f", bmi) : "");
        bean.put("color", toInt(row.get("color"), 0));
        bean.put("diseaseGrade", text(row.get("diseaseGrade")));
        bean.put("entryTime", text(form.get("entryTime")));
        bean.put("gradeBmi", grade == null ? -1 : toInt(grade.get("grade"), -1));
        bean.put("lastQuestion2", lastWeight == null ? 0 : (int) Math.round(lastWeight));
        bean.put("normalRange", "18.5~24.9");
        bean.put("percentage", text(row.get("percentage")));
        bean.put("picPath", "");
        bean.put("question1", known ? height : 0.0);
        bean.put("question2", weight);
        bean.put("targetInfo", targetInfo);
        bean.put("title", text(row.get("gradeTitle")));
        bean.put("unscrambleContent", text(row.get("remark")));
        bean.put("unscrambleTitle", text(row.get("unscrambleTitle")));
        // the upper end of the normal weight range EntryDataOneActivity shows for this height (BMI 24.9, whole kg)
        bean.put("weightTarget", known ? java.math.BigDecimal.valueOf(meters * meters * 24.9).setScale(0, java.math.RoundingMode.HALF_UP).doubleValue() : 0.0);
        return bean;
    }

    /** A night's sleep form; its normal flags only as stored with it ("1" normal, "0" abnormal), else "". */
    private static Map<String, Object> night(Map<String, Object> form) {
        Double ahi = num(form.get("question1"));
        Double spo2 = num(form.get("question2"));
        Double avgSpo2 = num(form.get("question3"));
        Double hours = num(form.get("question5"));
        String awake = minutes(form.get("entryTime"));
        Map<String, Object> bean = new LinkedHashMap<>();
        if (ahi != null) bean.put("ahi", ahi);
        bean.put("ahiTitle", text(form.get("ahiTitle")));
        if (hours != null) bean.put("allTime", hours);
        bean.put("awakeTime", awake);
        bean.put("sleepTime", hours == null ? awake : minus(awake, hours));
        bean.put("avgSpo2title", text(form.get("avgSpo2title")));
        if (avgSpo2 != null) bean.put("avgSpo2", avgSpo2);
        if (spo2 != null) bean.put("spo2", spo2);
        bean.put("spo2title", text(form.get("spo2title")));
        return bean;
    }

    /**
     * The user's sleep forms (subType 28) as nights, newest first: the forms entered for one day (of entryTime) are
     * one night, each value the latest entered for it that night.
     */
    static List<Map<String, Object>> nights(Store store, Store.User user) {
        Map<String, Map<String, Object>> byDay = new LinkedHashMap<>();
        for (Map<String, Object> form : store.forms(user, 1, 28)) {
            Map<String, Object> night = byDay.computeIfAbsent(day(form.get("entryTime")), day -> new LinkedHashMap<>());
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                if (!night.containsKey(entry.getKey()) && !text(entry.getValue()).isEmpty()) night.put(entry.getKey(), entry.getValue());
            }
        }
        return new ArrayList<>(byDay.values());
    }

    /** The weighings (forms subType 7 with a weight), newest first, as the home's weight chart reads them. */
    private static List<Map<String, Object>> heightWeight(Store store, Store.User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> form : withValue(store.forms(user, 1, 7), "question2")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("entryTime", text(form.get("entryTime")));
            row.put("question1", orZero(num(form.get("question1"))));
            row.put("question2", num(form.get("question2")));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The home cards that have data (UserRelationCategory): for each card of content.json "module"."homeCards",
     * the user's latest form of its subType that holds its keys, as "value/value" with the card's unit.
     */
    private static List<Map<String, Object>> homeCards(HealthServer server, Store.User user) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> card : maps(module(server).get("homeCards"))) {
            List<String> keys = strings(card.get("keys"));
            List<Map<String, Object>> forms = server.store.forms(user, 1, toInt(card.get("subType"), 0));
            for (String key : keys) forms = withValue(forms, key);
            Map<String, Object> form = first(forms);
            if (form == null) continue;
            List<String> values = new ArrayList<>();
            for (String key : keys) values.add(text(num(form.get(key))));
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("diseaseType", toInt(card.get("diseaseType"), 0));
            vo.put("diseaseTypeName", text(card.get("name")));
            vo.put("extraData", String.join("/", values));
            vo.put("additionalText", text(card.get("unit")));
            vo.put("createTime", text(form.get("entryTime")));
            vo.put("displayOrHide", 1);
            vo.put("userPid", user.pid);
            cards.add(vo);
        }
        return cards;
    }

    private static Map<String, Object> factor(Store.User user, Map<String, Object> factor) {
        Map<String, Object> answer = QuestionnaireApi.latestAnswer(user, toLong(factor.get("questionPid"), -1));
        List<String> chosen = answer == null ? new ArrayList<>() : answerTexts(answer);
        List<String> risks = new ArrayList<>(chosen);
        risks.retainAll(strings(factor.get("riskOptions")));
        List<String> others = new ArrayList<>(chosen);
        others.retainAll(strings(factor.get("otherOptions")));
        int status = Boolean.TRUE.equals(factor.get("encyclopedia")) ? 3 : answer == null ? 0 : risks.isEmpty() ? 1 : 2;
        boolean listsDiseases = factor.containsKey("otherOptions");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("addedValue", toInt(factor.get("addedValue"), 0));
        bean.put("diseases", listsDiseases ? risks : null);
        bean.put("factorPicture", text(factor.get("factorPicture")));
        bean.put("factorStatus", status);
        bean.put("factorTips", text(factor.get("factorTips")));
        bean.put("factorTitle", text(factor.get("factorTitle")));
        bean.put("factorType", toInt(factor.get("factorType"), 0));
        bean.put("jumpType", toInt(factor.get("jumpType"), 0));
        bean.put("otherDiseases", listsDiseases ? others : null);
        bean.put("tipsDetail", text(factor.get("tipsDetail")));
        bean.put("userPid", user.pid);
        return bean;
    }

    private static Map<String, Object> riskHistory(Store.User user, Map<String, Object> grade) {
        Map<String, Object> bean = riskFactor(user, grade);
        bean.put("createUserPid", toInt(grade.get("createUserPid"), 0));
        bean.put("dataPid", toLong(grade.get("dataPid"), 0));
        bean.put("factorCount", toInt(grade.get("factorCount"), 0));
        bean.put("gradeReason", text(grade.get("gradeReason")));
        bean.put("probability", toInt(grade.get("probability"), 0));
        bean.put("source", toInt(grade.get("source"), 0));
        bean.remove("version");
        return bean;
    }

    private static Map<String, Object> riskFactor(Store.User user, Map<String, Object> grade) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("color", toInt(grade.get("color"), 0));
        bean.put("controlObjective", text(grade.get("controlObjective")));
        bean.put("createTime", text(grade.get("createTime")));
        bean.put("createUserPid", user.pid);
        bean.put("diseaseGrade", text(grade.get("diseaseGrade")));
        bean.put("diseaseGradePid", toLong(grade.get("grade"), 0));
        bean.put("diseaseType", toInt(grade.get("diseaseType"), 0));
        bean.put("gradeTitle", text(grade.get("gradeTitle")));
        bean.put("picture", text(grade.get("picture")));
        bean.put("pid", toLong(grade.get("pid"), 0));
        bean.put("remark", text(grade.get("remark")));
        bean.put("status", toInt(grade.get("status"), 0));
        bean.put("targetEndTime", text(grade.get("targetEndTime")));
        bean.put("targetPercentage", text(grade.get("targetPercentage")));
        bean.put("targetStartTime", text(grade.get("targetStartTime")));
        bean.put("userPid", user.pid);
        bean.put("version", 1);
        return bean;
    }

    private static Map<String, Object> targetInfo(Store.User user, Map<String, Object> target) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("createTime", target == null ? "" : text(target.get("createTime")));
        bean.put("createUserPid", user.pid);
        bean.put("diseaseGrade", "");
        bean.put("diseaseGradePid", 0);
        bean.put("pid", target == null ? 0 : toLong(target.get("pid"), 0));
        bean.put("sysTips", "");
        bean.put("target", target == null ? "" : text(target.get("target")));
        bean.put("targetDeviation", "");
        bean.put("targetSource", target == null ? "" : text(target.get("targetSource")));
        bean.put("targetType", target == null ? 0 : toInt(target.get("targetType"), 0));
        bean.put("type", 1);
        return bean;
    }

    private static Map<String, Object> cvdResult(Map<String, Object> result) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("heartAge", toInt(result.get("heartAge"), 0));
        bean.put("interventionChange", orZero(num(result.get("interventionChange"))));
        bean.put("meddleTypeList", ints(result.get("meddleTypeList")));
        bean.put("noDiseaseYears", orZero(num(result.get("noDiseaseYears"))));
        bean.put("tenYearNoDeath", orZero(num(result.get("tenYearNoDeath"))));
        bean.put("createTime", text(result.get("createTime")));
        bean.put("createUserPid", toLong(result.get("userPid"), 0));
        bean.put("pid", toLong(result.get("pid"), 0));
        bean.put("userPid", toLong(result.get("userPid"), 0));
        bean.put("version", 1);
        return bean;
    }

    /** HomeDataBean: the user's base data from the profile and the latest forms; organs from the stored CVD result. */
    private static Map<String, Object> homeData(Store store, Store.User user) {
        Map<String, Object> bp = first(withValue(store.forms(user, 1, 6), "question1"));
        Map<String, Object> weight = first(withValue(store.forms(user, 1, 7), "question2"));
        Map<String, Object> heightForm = first(withValue(store.forms(user, 1, 7), "question1"));
        List<Map<String, Object>> fats = store.forms(user, 1, 10);
        double height = heightForm != null ? orZero(num(heightForm.get("question1"))) : orZero(num(user.info.get("height")));
        int sex = toInt(user.info.get("sex"), 1);
        int age = age(text(user.info.get("birthday")));
        Map<String, Object> base = new LinkedHashMap<>();
        for (String key : new String[]{"affluence", "aorticPlaques", "atrialFibrillation", "chronicNephropathy", "cvd", "diabetic",
                "diabeticTime", "drinkWine", "education", "heartFailure", "hypertension", "ischemicStroke", "peripheralVascularDisease",
                "race", "relativeHaveCvd", "rheumatoidArthritis", "sbpTreated", "sleepApneaSyndrome", "smoking"}) {
            base.put(key, toInt(user.info.get(key), 0));
        }
        base.put("age", age);
        base.put("createTime", text(user.info.get("createTime")));
        base.put("createUserPid", user.pid);
        base.put("dbp", bp == null ? 0.0 : orZero(num(bp.get("question2"))));
        base.put("hdlc", latest(fats, "question3"));
        base.put("height", height);
        base.put("ldlc", latest(fats, "question4"));
        base.put("pid", user.pid);
        base.put("sbp", bp == null ? 0.0 : orZero(num(bp.get("question1"))));
        base.put("sex", sex);
        base.put("tc", latest(fats, "question2"));
        base.put("updateTime", Store.now());
        base.put("updateUserPid", user.pid);
        base.put("userPid", user.pid);
        base.put("version", 1);
        base.put("weight", weight == null ? 0.0 : orZero(num(weight.get("question2"))));
        Map<String, Object> result = latestCvd(user);
        List<Map<String, Object>> organs = new ArrayList<>();
        String[] keys = {"heartAge", "noDiseaseYears", "tenYearNoDeath"};
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> organ = new LinkedHashMap<>();
            organ.put("organPath", "");
            organ.put("organType", i + 1);
            organ.put("state", result == null ? 0 : 1);
            double value = result == null ? 0 : orZero(num(result.get(keys[i])));
            organ.put("parameter", i == 0 ? String.valueOf((int) value) : String.valueOf(value));
            organs.add(organ);
        }
        double weightKg = orZero(num(base.get("weight")));
        Map<String, Object> shape = new LinkedHashMap<>();
        shape.put("age", age);
        shape.put("bmi", height > 0 ? (int) Math.round(weightKg / Math.pow(height / 100.0, 2)) : 0);
        shape.put("sex", sex);
        shape.put("shapePath", "");
        shape.put("userPid", user.pid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("baseInfo", base);
        bean.put("organInfoVoList", organs);
        bean.put("shapeInfoVo", shape);
        return bean;
    }

    private static Map<String, Object> drugPlan(Store.User patient, Map<String, Object> prescription, String name, long pid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("dailyDose", 0.0);
        bean.put("dailyUsage", 0);
        bean.put("doctorUpdate", 1);
        bean.put("drugDictPid", 0);
        bean.put("drugName", name);
        bean.put("inputUnitName", "");
        bean.put("manufacturer", "");
        for (String key : new String[]{"packCount", "packSpecificationUnit", "packSubCount", "packSubUnit", "packTotalUnit", "packUnit",
                "remainderDay", "totalQuantity"}) {
            bean.put(key, 0);
        }
        bean.put("packSpecificationCount", 0.0);
        bean.put("patientPid", (int) patient.pid);
        bean.put("picture", "");
        bean.put("pid", (int) pid);
        bean.put("prescriptionDate", text(prescription.get("createTime")));
        bean.put("remark", text(prescription.get("advice")));
        bean.put("specificationUnitName", "");
        bean.put("subUnitName", "");
        bean.put("totalUnitName", "");
        bean.put("unitName", "");
        bean.put("updateUserPid", toInt(prescription.get("doctorPid"), 0));
        return bean;
    }

    // ---------------------------------------------------------------- stored data

    /** The user a request is about: the caller, or the account whose pid the request names. */
    private static Store.User subject(Store store, HealthServer.Call call, String key) {
        Store.User me = call.requireUser();
        long pid = call.number(key, me.pid);
        if (pid == me.pid) return me;
        Store.User other = store.userByPid(pid);
        if (other == null) throw new HealthServer.Failure("400", "用户不存在");
        return other;
    }

    /** The user's answers to one questionnaire (records kind "answers"), the latest per question. */
    static List<Map<String, Object>> answers(Store.User user, long questionnairePid) {
        Map<Long, Map<String, Object>> byQuestion = new LinkedHashMap<>();
        for (Map<String, Object> answer : user.list("answers")) {
            if (toLong(answer.get("questionnairePid"), -1) != questionnairePid) continue;
            byQuestion.remove(toLong(answer.get("questionPid"), -1));
            byQuestion.put(toLong(answer.get("questionPid"), -1), answer);
        }
        return new ArrayList<>(byQuestion.values());
    }

    /** What an answer says: its answerContent values (also inside answerContentJson) and its optionPid. */
    private static List<String> answerTexts(Map<String, Object> answer) {
        List<String> texts = new ArrayList<>();
        if (answer.get("answerContent") != null) texts.add(text(answer.get("answerContent")));
        if (answer.get("optionPid") != null && !text(answer.get("optionPid")).isEmpty()) texts.add(text(answer.get("optionPid")));
        for (Map<String, Object> part : parts(answer)) {
            if (part.get("answerContent") != null) texts.add(text(part.get("answerContent")));
        }
        return texts;
    }

    /** An answer's answerContentJson: a list of {answerContent, answerValue}, or that list as JSON text. */
    private static List<Map<String, Object>> parts(Map<String, Object> answer) {
        Object json = answer.get("answerContentJson");
        if (json instanceof String) {
            try {
                json = new com.google.gson.Gson().fromJson((String) json, Object.class);
            } catch (RuntimeException e) {
                return new ArrayList<>();
            }
        }
        if (json instanceof Map) return new ArrayList<>(Collections.singletonList(copy(asMap(json))));
        return maps(json);
    }

    /** The user's latest stored result of one questionnaire (records kind "results"), or null. */
    private static Map<String, Object> latestResult(Store.User user, long questionnairePid) {
        for (Map<String, Object> result : newestFirst(user.list("results"), "createTime")) {
            if (toLong(result.get("questionnairePid"), -1) == questionnairePid) return result;
        }
        return null;
    }

    /**
     * The user's latest target of one targetType (records kind "targets" as targetInfo/addNewTarget
     * keeps them: targetType and the value under "target" or "value"), with the value under "target".
     */
    private static Map<String, Object> latestTarget(Store.User user, int targetType) {
        Map<String, Object> found = null;
        for (Map<String, Object> target : user.list("targets")) {
            if (toInt(target.get("targetType"), -1) == targetType) found = target;
        }
        if (found == null || found.get("target") != null) return found;
        Map<String, Object> target = new LinkedHashMap<>(found);
        target.put("target", text(found.get("value")));
        return target;
    }

    /** Grade records (kind "grades": diseaseType, grade, diseaseGrade, color, source, createTime...), newest first. */
    private static List<Map<String, Object>> grades(Store.User user) {
        return newestFirst(user.list("grades"), "createTime");
    }

    private static Map<String, Object> latestGrade(Store.User user, int diseaseType) {
        for (Map<String, Object> grade : grades(user)) {
            if (toInt(grade.get("diseaseType"), 0) == diseaseType) return grade;
        }
        return null;
    }

    /** The grade stored for one reading (a grade record of the diseaseType whose dataPid is the form's pid). */
    private static Map<String, Object> gradeOf(Store.User user, int diseaseType, Map<String, Object> form) {
        long formPid = toLong(form.get("pid"), -1);
        for (Map<String, Object> grade : grades(user)) {
            if (toInt(grade.get("diseaseType"), 0) == diseaseType && toLong(grade.get("dataPid"), -2) == formPid) return grade;
        }
        return null;
    }

    private static Map<String, Object> latestCvd(Store.User user) {
        return newest(user.list("cvdResults"), "createTime");
    }

    private static boolean hasRecord(Store.User user, String kind, String key, String value) {
        for (Map<String, Object> record : user.list(kind)) if (value.equals(text(record.get(key)))) return true;
        return false;
    }

    private static List<Map<String, Object>> withValue(List<Map<String, Object>> forms, String key) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> form : forms) if (num(form.get(key)) != null) found.add(form);
        return found;
    }

    private static double latest(List<Map<String, Object>> forms, String key) {
        Map<String, Object> form = first(withValue(forms, key));
        return form == null ? 0.0 : orZero(num(form.get(key)));
    }

    // ---------------------------------------------------------------- content and values

    private static Map<String, Object> module(HealthServer server) {
        return server.content.section("module");
    }

    private static Map<String, Object> section(HealthServer server, String name) {
        return asMap(module(server).get(name));
    }

    /** A copy where whole numbers from content.json (read as doubles) go out as integers. */
    private static Map<String, Object> copy(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) value = ((Double) value).longValue();
            copy.put(entry.getKey(), value);
        }
        return copy;
    }

    private static Map<String, Object> first(List<Map<String, Object>> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<String> strings(Object value) {
        List<String> found = new ArrayList<>();
        if (value instanceof List) for (Object item : (List<?>) value) found.add(text(item));
        else if (value instanceof String && !((String) value).isEmpty()) found.addAll(Arrays.asList(((String) value).split(",")));
        return found;
    }

    private static List<Integer> ints(Object value) {
        List<Integer> found = new ArrayList<>();
        if (value instanceof List) for (Object item : (List<?>) value) found.add(toInt(item, 0));
        return found;
    }

    private static double orZero(Double value) {
        return value == null ? 0.0 : value;
    }

    private static int toInt(Object value, int fallback) {
        Double number = num(value);
        return number == null ? fallback : (int) Math.round(number);
    }

    private static long toLong(Object value, long fallback) {
        Double number = num(value);
        return number == null ? fallback : Math.round(number);
    }

    /** "yyyy-MM-dd" of a time text. */
    private static String day(Object time) {
        String text = text(time);
        return text.length() >= 10 ? text.substring(0, 10) : text;
    }

    /** "yyyy-MM-dd HH:mm" of a time text. */
    private static String minutes(Object time) {
        String text = text(time);
        return text.length() >= 16 ? text.substring(0, 16) : text;
    }

    /** A "yyyy-MM-dd HH:mm" time moved back by some hours. */
    private static String minus(String time, double hours) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            return format.format(new java.util.Date(format.parse(time).getTime() - Math.round(hours * 3600_000)));
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    /** Whole years since a "yyyy-MM-dd" birthday; 0 when unknown. */
    private static int age(String birthday) {
        try {
            java.time.LocalDate born = java.time.LocalDate.parse(day(birthday));
            return java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
