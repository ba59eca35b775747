// Part of the stand-in for the app's server (see HealthServer): the accounts and SMS codes it keeps in memory.
package healthserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Store {

    /** An account: its credentials and the profile the app reads as UserInfoBean. */
    public static final class User {
        public final long pid;
        public String password = "";
        public String wxCode = "";
        public String token = "";
        public final Map<String, Object> info = new LinkedHashMap<>();

        User(long pid) {
            this.pid = pid;
        }

        /** The user's records of one kind (measurements, answers, favourites, ...), oldest first. */
        public final Map<String, List<Map<String, Object>>> records = new HashMap<>();

        public String phone() {
            return String.valueOf(info.get("phone"));
        }

        public List<Map<String, Object>> list(String kind) {
            return records.computeIfAbsent(kind, k -> new ArrayList<>());
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** Records that belong to no one user (comments, replies, ...), by kind. */
    private final Map<String, List<Map<String, Object>>> shared = new HashMap<>();
    private long nextId = 100001;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextPid = 1001;

    public List<Map<String, Object>> shared(String kind) {
        return shared.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** A fresh pid for a stored record. */
    public long nextId() {
        return nextId++;
    }

    public List<User> users() {
        return users;
    }

    /**
     * A form the user filled in (mafa/fillLayoutForm): type 1 is a measurement and subType the
     * measurement (6 blood pressure, 7 height and weight, 10 blood fat, 12 kidney, 27 blood sugar,
     * 28 sleep, 30 heart rhythm); answers are the form's keys (question1.., entryTime).
     */
    public Map<String, Object> saveForm(User user, int type, int subType, Map<String, Object> answers) {
        Map<String, Object> form = new LinkedHashMap<>(answers);
        form.put("pid", nextId());
        form.put("type", type);
        form.put("subType", subType);
        form.putIfAbsent("entryTime", now());
        form.put("createTime", now());
        user.list("forms").add(form);
        return form;
    }

    /** The user's forms of one type and subType, newest entryTime first; on equal times the one stored later first. */
    public List<Map<String, Object>> forms(User user, int type, int subType) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> form : user.list("forms")) {
            if (((Number) form.get("type")).intValue() == type && ((Number) form.get("subType")).intValue() == subType) {
                result.add(form);
            }
        }
        return Records.newestFirst(result, "entryTime");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public User userByPhone(String phone) {
        for (User user : users) if (phone.equals(user.phone())) return user;
        return null;
    }

    public User userByPid(long pid) {
        for (User user : users) if (user.pid == pid) return user;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User user : users) if (token.equals(user.token)) return user;
        return null;
    }

    public User userByWx(String wxCode) {
        for (User user : users) if (!wxCode.isEmpty() && wxCode.equals(user.wxCode)) return user;
        return null;
    }

    /** A new account for phone; healthFirst 2 asks the app for the first health data. */
    public User newUser(String phone) {
        User user = new User(nextPid++);
        user.info.put("pid", user.pid);
        user.info.put("id", String.valueOf(user.pid));
        user.info.put("phone", phone);
        user.info.put("userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.info.put("sex", 1);
        user.info.put("birthday", "");
        user.info.put("height", 0.0);
        user.info.put("photoUrl", "");
        user.info.put("regdateTime", now());
        user.info.put("createTime", now());
        user.info.put("healthFirst", 2);
        user.info.put("wxOpenId", "");
        user.info.put("doctorVo", new LinkedHashMap<String, Object>());
        users.add(user);
        return user;
    }

    /** Signs the user in on a fresh token; an earlier token stops working. */
    public String signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    /** A 4-digit code for phone, printed where a run can read it (and kept for smsCode). */
    public String sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[server stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** A code is used once; the next request for the phone needs a new one. */
    public void useCode(String phone) {
        smsCodes.remove(phone);
    }
}
