// Part of the stand-in for the app's server (see HealthServer): the home tab, main functions, mine tab, doctor binding, uploads and settings endpoints.
//
// Answers that the real server works out in a way the app's code does not show, given here plainly:
// - home/healthGuidance: the first guidance of content.json "home"."guidance" that does not point at a questionnaire
//   (jump type 3) the user has already answered.
// - baseInfo/getLowRiskLifeResultVo: each row's value is the one content.json "home"."lowRiskLifeAnswers"
//   lists for the option the user last chose in the low-risk-life questionnaire (19); a question not
//   answered yet is -1. The titles and picture come from content.json "home"."lowRiskLife". Nothing is
//   scored here.
// - home/getLatestCvdCalData: the user's newest stored "cvdResults" record, or no data when there is none.
// - textContent/getTransformTextContent: the explanation texts of content.json "home"."textContents".
// - mafa/getAllUserCount: the accounts this stand-in holds (all, registered this month, today).
// - mafa/scanQrCode: a doctor's code (content.json "home"."doctors") is type 2 with the binding state,
//   another user's own code (QrCodeActivity shows the user id) type 1, anything else type 0.
package healthserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static healthserver.Records.asMap;

final class HomeApi {
    private HomeApi() {
    }

    /** The keys of the app's DoctorVo (the doctor a user is bound to, inside the user's profile). */
    private static final String[] DOCTOR_VO = {"auditStatus", "createTime", "duty", "institutionName", "institutionPid",
            "name", "phone", "photoUrl", "pid", "qrcode", "sex", "speciality", "subInstitutionName", "subInstitutionPid",
            "technicalTitle", "updateTime", "version"};

    /** The low-risk-life row values (bmi, drink, foodPoint, smoking, sport; -1 not answered) from the user's answers. */
    static Map<String, Object> lowRiskLife(Content content, Store.User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : new String[]{"bmi", "drink", "foodPoint", "smoking", "sport"}) result.put(key, -1);
        result.put("drinkContent", "");
        result.put("smokingContent", "");
        Map<String, Object> rows = asMap(content.section("home").get("lowRiskLifeAnswers"));
        long questionnaire = ((Number) rows.get("questionnairePid")).longValue();
        for (Map.Entry<String, Object> field : asMap(rows.get("fields")).entrySet()) {
            Map<String, Object> row = asMap(field.getValue());
            Object chosen = lastAnswerValue(user, questionnaire, ((Number) row.get("questionPid")).longValue());
            Object value = chosen == null ? null : asMap(row.get("values")).get(String.valueOf(chosen));
            if (value != null) result.put(field.getKey(), ((Number) value).intValue());
        }
        return result;
    }

    static void register(HealthServer server) {
        Store store = server.store;
        Content content = server.content;

        // --- home tab ---
        server.on("home/healthGuidance", call -> {
            for (Map<String, Object> guidance : content.list("home", "guidance")) {
                if (call.user == null || ((Number) guidance.get("guideJumpType")).intValue() != 3
                        || ModuleApi.answers(call.user, Long.parseLong(String.valueOf(guidance.get("guideParam")))).isEmpty()) return guidance;
            }
            return null;
        });
        server.on("textContent/getTransformTextContent", call -> {
            long pid = call.number("pid", -1);
            for (Map<String, Object> text : content.list("home", "textContents")) {
                if (((Number) text.get("pid")).longValue() == pid) return text;
            }
            throw new HealthServer.Failure("400", "内容不存在");
        });
        server.on("baseInfo/getLowRiskLifeResultVo", call -> {
            Map<String, Object> result = new LinkedHashMap<>(asMap(content.section("home").get("lowRiskLife")));
            result.putAll(lowRiskLife(content, ownUser(call, "userPid")));
            return result;
        });
        server.on("home/getLatestCvdCalData", call -> {
            Store.User user = ownUser(call, "patientPid");
            List<Map<String, Object>> results = user.list("cvdResults");
            return results.isEmpty() ? null : results.get(results.size() - 1);
        });
        server.on("baseInfo/saveHomePage", call -> {
            Store.User user = ownUser(call, "userPid");
            Object list = call.params.get("answerList");
            if (!(list instanceof List) || ((List<?>) list).isEmpty()) throw new HealthServer.Failure("400", "请填写完整信息");
            Map<String, Object> measurement = new LinkedHashMap<>();
            for (Object item : (List<?>) list) {
                Map<String, Object> answer = asMap(item);
                String text = answer.get("answerContent") == null ? "" : String.valueOf(answer.get("answerContent"));
                switch (((Number) answer.get("questionPid")).intValue()) {
                    case 1: // sex: 1 man, 0 woman
                        user.info.put("sex", ((Number) answer.get("answerValue")).intValue());
                        break;
                    case 2: // birth date
                        user.info.put("birthday", text);
                        break;
                    case 33: // height in cm
                        user.info.put("height", Double.parseDouble(text));
                        measurement.put("question1", text);
                        break;
                    case 32: // weight in kg
                        measurement.put("question2", text);
                        break;
                    default:
                        break;
                }
            }
            if (!measurement.isEmpty()) store.saveForm(user, 1, 7, measurement);
            user.info.put("healthFirst", 0);
            return "保存成功";
        });

        // --- first use ---
        server.on("mafa/getAllUserCount", call -> {
            String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            long monthCount = 0;
            long todayCount = 0;
            for (Store.User user : store.users()) {
                String registered = String.valueOf(user.info.get("regdateTime"));
                if (registered.startsWith(month)) monthCount++;
                if (registered.startsWith(today)) todayCount++;
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("allCount", store.users().size());
            count.put("monthCount", monthCount);
            count.put("todayCount", todayCount);
            return count;
        });

        // --- uploads: temporary credentials for the object store ---
        server.on("mafa/getSTSToken", call -> {
            call.requireUser();
            Map<String, Object> token = new LinkedHashMap<>();
            // The key id, secret and security token are random hex text cut from UUIDs, not
            // credentials issued by a token service, so an object store would not accept requests
            // signed with them.
            token.put("accessKeyId", "STS." + random(16));
            token.put("accessKeySecret", random(32));
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            token.put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
            token.put("securityToken", random(64));
            return token;
        });

        // --- article categories order (Find tab sort screen) ---
        server.on("informationCategory/orderInformationCategory", call -> {
            Store.User user = ownUser(call, "userPid");
            Object pidList = call.params.get("pidList");
            if (!(pidList instanceof List) || ((List<?>) pidList).isEmpty()) throw new HealthServer.Failure("400", "排序不能为空");
            List<Long> order = new ArrayList<>();
            for (Object pid : (List<?>) pidList) order.add(((Number) pid).longValue());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pidList", order);
            record.put("createTime", Store.now());
            user.list("informationCategoryOrder").add(record);
            return "排序已保存";
        });

        // --- reports ---
        server.on("healthReport/reportToRead", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("type", call.number("type", 0));
            read.put("diseaseType", call.number("diseaseType", 0));
            read.put("createTime", Store.now());
            user.list("reportRead").add(read);
            return "已读";
        });

        // --- doctor binding ---
        server.on("mafa/scanQrCode", call -> {
            Store.User user = ownUser(call, "userPid");
            String qrcode = call.text("qrcode");
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("bindPatientVo", patientVo(user));
            Map<String, Object> doctor = doctorBy(content, "qrcode", qrcode);
            if (doctor != null) {
                Map<String, Object> bound = boundDoctor(user);
                int status = bound == null ? 0 : samePid(bound, doctor) ? 2 : 1;
                Map<String, Object> bind = new LinkedHashMap<>();
                bind.put("bindName", bound == null ? "" : bound.get("name"));
                bind.put("bindStatus", status);
                bind.put("doctorPid", doctor.get("pid"));
                for (String key : new String[]{"institutionName", "name", "photoUrl", "sex", "subInstitutionName", "technicalTitle"}) {
                    bind.put(key, doctor.get(key));
                }
                scan.put("bindDoctorVo", bind);
                scan.put("doctorDataVo", doctorDataVo(doctor, status));
                scan.put("scanQrCodeType", 2);
                return scan;
            }
            boolean patientCode = false;
            for (Store.User other : store.users()) {
                if (!qrcode.isEmpty() && qrcode.equals(String.valueOf(other.info.get("id")))) patientCode = true;
            }
            scan.put("bindDoctorVo", null);
            scan.put("doctorDataVo", null);
            scan.put("scanQrCodeType", patientCode ? 1 : 0);
            return scan;
        });
        server.on("mafa/bindOperation", call -> {
            Store.User user = ownUser(call, "userPid");
            Map<String, Object> doctor = doctorBy(content, "qrcode", call.text("qrcode"));
            if (doctor == null) throw new HealthServer.Failure("400", "请扫描正确的医生二维码");
            Map<String, Object> bound = boundDoctor(user);
            if (bound != null && samePid(bound, doctor)) throw new HealthServer.Failure("400", "您已绑定该医生");
            if (bound != null) throw new HealthServer.Failure("400", "您已有管理医生，请先解除绑定");
            bind(user, doctor);
            return "绑定成功";
        });
        server.on("mafa/bindOperationChange", call -> {
            Store.User user = ownUser(call, "userPid");
            Map<String, Object> doctor = null;
            for (Map<String, Object> each : content.list("home", "doctors")) {
                if (((Number) each.get("pid")).longValue() == call.number("pid", -1)) doctor = each;
            }
            if (doctor == null) throw new HealthServer.Failure("400", "医生不存在");
            bind(user, doctor);
            return "更换成功";
        });
        server.on("mafa/removeBindDoctor", call -> {
            Store.User user = ownUser(call, "patientPid");
            if (boundDoctor(user) == null) throw new HealthServer.Failure("400", "您还没有管理医生");
            user.info.put("doctorVo", new LinkedHashMap<String, Object>());
            return "解绑成功";
        });

        // --- partner service (medication mini program) ---
        server.on("open/getAuthCode", call -> {
            Store.User user = ownUser(call, "userPid");
            return authCode(user, call.text("name"), authorised(user, call.text("name")));
        });
        server.on("open/userAuth", call -> {
            Store.User user = ownUser(call, "userPid");
            String name = call.text("name");
            if (name.isEmpty()) throw new HealthServer.Failure("400", "服务名称不能为空");
            if (!authorised(user, name)) {
                Map<String, Object> consent = new LinkedHashMap<>();
                consent.put("name", name);
                consent.put("source", call.text("source"));
                consent.put("createTime", Store.now());
                user.list("thirdPartyAuth").add(consent);
            }
            return authCode(user, name, true);
        });
    }

    /** The signed-in user, who must be the one the request names under key. */
    private static Store.User ownUser(HealthServer.Call call, String key) {
        Store.User user = call.requireUser();
        if (call.params.containsKey(key) && call.number(key, -1) != user.pid) {
            throw new HealthServer.Failure("400", "用户信息不一致");
        }
        return user;
    }

    private static String random(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) text.append(UUID.randomUUID().toString().replace("-", ""));
        return text.substring(0, length);
    }

    private static Map<String, Object> doctorBy(Content content, String key, String value) {
        if (value.isEmpty()) return null;
        for (Map<String, Object> doctor : content.list("home", "doctors")) {
            if (value.equals(String.valueOf(doctor.get(key)))) return doctor;
        }
        return null;
    }

    /** The doctor in the user's profile, or null when none is bound (an empty DoctorVo). */
    static Map<String, Object> boundDoctor(Store.User user) {
        Object doctor = user.info.get("doctorVo");
        if (!(doctor instanceof Map) || ((Map<?, ?>) doctor).get("pid") == null) return null;
        return asMap(doctor);
    }

    private static boolean samePid(Map<String, Object> a, Map<String, Object> b) {
        return ((Number) a.get("pid")).longValue() == ((Number) b.get("pid")).longValue();
    }

    private static void bind(Store.User user, Map<String, Object> doctor) {
        Map<String, Object> doctorVo = new LinkedHashMap<>();
        for (String key : DOCTOR_VO) {
            if (doctor.containsKey(key)) doctorVo.put(key, doctor.get(key));
        }
        doctorVo.put("updateTime", Store.now());
        user.info.put("doctorVo", doctorVo);
    }

    private static Map<String, Object> patientVo(Store.User user) {
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("birthday", user.info.get("birthday"));
        patient.put("claimStatus", 0);
        patient.put("name", user.info.get("userName"));
        patient.put("photoUrl", user.info.get("photoUrl"));
        patient.put("pid", user.pid);
        patient.put("qrcode", user.info.get("id"));
        patient.put("sex", user.info.get("sex"));
        return patient;
    }

    private static Map<String, Object> doctorDataVo(Map<String, Object> doctor, int bindStatus) {
        Map<String, Object> data = new LinkedHashMap<>();
        String birthday = String.valueOf(doctor.getOrDefault("birthday", ""));
        int age = 0;
        if (birthday.length() >= 4) {
            age = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ROOT).format(new Date())) - Integer.parseInt(birthday.substring(0, 4));
        }
        data.put("age", age);
        data.put("birthday", birthday);
        data.put("doctorPid", doctor.get("pid"));
        data.put("institutionName", doctor.get("institutionName"));
        data.put("isAddTo", bindStatus == 2 ? 1 : 0);
        data.put("name", doctor.get("name"));
        data.put("photoUrl", doctor.get("photoUrl"));
        data.put("role", doctor.getOrDefault("role", 1));
        data.put("searchStatus", 0);
        data.put("sex", doctor.get("sex"));
        data.put("subInstitutionName", doctor.get("subInstitutionName"));
        data.put("technicalTitle", doctor.get("technicalTitle"));
        return data;
    }

    private static boolean authorised(Store.User user, String name) {
        for (Map<String, Object> consent : user.list("thirdPartyAuth")) {
            if (name.equals(consent.get("name"))) return true;
        }
        return false;
    }

    /** ThirdPartyServiceCode: a fresh one-time code only when the user has agreed to the service. */
    private static Map<String, Object> authCode(Store.User user, String name, boolean hasAuth) {
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("code", hasAuth ? random(24) : "");
        code.put("expire", hasAuth ? System.currentTimeMillis() + 300_000L : 0L);
        code.put("hasAuth", hasAuth);
        code.put("name", name);
        code.put("userPid", user.pid);
        return code;
    }

    /** The answer value the user last saved for a question of a questionnaire (QuestionnaireApi's "answers"). */
    private static Object lastAnswerValue(Store.User user, long questionnairePid, long questionPid) {
        Object value = null;
        for (Map<String, Object> answer : user.list("answers")) {
            if (((Number) answer.get("questionnairePid")).longValue() == questionnairePid
                    && ((Number) answer.get("questionPid")).longValue() == questionPid) {
                List<?> values = (List<?>) answer.get("answerValues");
                value = values == null || values.isEmpty() ? null : values.get(0);
            }
        }
        return value;
    }
}
