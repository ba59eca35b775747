// Part of the stand-in for the app's server (see HealthServer): the account endpoints (userInfo/*, baseInfo/*).
//
// Every answer here is stored-only: the accounts, passwords, bound WeChat code, profile and waistline this stand-in
// keeps (Store); nothing is computed and nothing comes from content.json.
package healthserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountApi {
    private AccountApi() {
    }

    static void register(HealthServer server) {
        Store store = server.store;

        server.on("userInfo/sendVerifyCode", call -> {
            store.sendCode(phoneOf(call));
            return "验证码已发送";
        });
        server.on("userInfo/verifyCodeVerify", call -> {
            checkCode(store, phoneOf(call), call.text("phoneVerifyCode"));
            return "验证通过";
        });
        server.on("userInfo/login", call -> {
            Store.User user;
            switch ((int) call.number("loginType", 0)) {
                case 1: { // password; a new number registers with that password
                    String phone = phoneOf(call);
                    user = store.userByPhone(phone);
                    if (user == null) {
                        user = store.newUser(phone);
                        user.password = call.text("password");
                    } else if (!user.password.equals(call.text("password"))) {
                        throw new HealthServer.Failure("400", user.password.isEmpty() ? "未设置密码，请使用验证码登录" : "密码错误");
                    }
                    break;
                }
                case 2: { // SMS code; a new number registers
                    String phone = phoneOf(call);
                    checkCode(store, phone, call.text("phoneVerifyCode"));
                    store.useCode(phone);
                    user = store.userByPhone(phone);
                    if (user == null) user = store.newUser(phone);
                    break;
                }
                case 3: // WeChat: the account bound to this code, else bind a phone first
                    user = store.userByWx(call.text("code"));
                    if (user == null) throw new HealthServer.Failure("30117", "请绑定手机号");
                    break;
                default:
                    throw new HealthServer.Failure("30144", "不支持的登录方式");
            }
            return loginBean(store, user);
        });
        server.on("userInfo/userRegister", call -> {
            String phone = phoneOf(call);
            checkCode(store, phone, call.text("phoneVerifyCode"));
            store.useCode(phone);
            Store.User user = store.userByPhone(phone);
            if (user == null) user = store.newUser(phone);
            if (!call.text("password").isEmpty()) user.password = call.text("password");
            if (!call.text("code").isEmpty()) {
                user.wxCode = call.text("code");
                user.info.put("wxOpenId", call.text("code"));
            }
            return loginBean(store, user);
        });
        server.on("userInfo/resetPwd", call -> {
            String phone = phoneOf(call);
            checkCode(store, phone, call.text("phoneVerifyCode"));
            Store.User user = store.userByPhone(phone);
            if (user == null) throw new HealthServer.Failure("400", "该手机号未注册");
            String password = call.text("newPassword");
            if (password.length() < 6 || password.length() > 16) throw new HealthServer.Failure("400", "密码长度需为6-16位");
            store.useCode(phone);
            user.password = password;
            return "密码已修改";
        });
        server.on("userInfo/bindPhone", call -> {
            Store.User user = call.requireUser();
            String phone = phoneOf(call);
            checkCode(store, phone, call.text("phoneVerifyCode"));
            Store.User owner = store.userByPhone(phone);
            if (owner != null && owner != user) throw new HealthServer.Failure("400", "该手机号已被其他账号绑定");
            store.useCode(phone);
            user.info.put("phone", phone);
            return "绑定成功";
        });
        server.on("userInfo/bindOrUnBindWx", call -> {
            Store.User user = call.requireUser();
            if (call.number("type", 0) == 1) {
                if (call.text("code").isEmpty()) throw new HealthServer.Failure("400", "微信授权失败");
                user.wxCode = call.text("code");
            } else {
                user.wxCode = "";
            }
            user.info.put("wxOpenId", user.wxCode);
            return user.wxCode.isEmpty() ? "已解绑" : "已绑定";
        });
        server.on("userInfo/getUserInfo", call -> call.requireUser().info);
        server.on("userInfo/updateUserInfo", call -> {
            Store.User user = call.requireUser();
            for (String key : new String[]{"address", "birthday", "city", "email", "photoUrl", "remarks", "userName"}) {
                if (call.params.containsKey(key)) user.info.put(key, call.text(key));
            }
            if (call.params.containsKey("height")) user.info.put("height", call.params.get("height"));
            if (call.params.containsKey("sex")) user.info.put("sex", call.number("sex", 1));
            return "修改成功";
        });
        server.on("baseInfo/getBaseInfoVoByUserPid", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> baseInfo = new LinkedHashMap<>();
            baseInfo.put("pid", user.pid);
            baseInfo.put("userPid", user.pid);
            baseInfo.put("waistline", user.info.getOrDefault("waistline", 0.0));
            return baseInfo;
        });
        server.on("baseInfo/updateBaseInfo", call -> {
            Store.User user = call.requireUser();
            Object waistline = call.params.get("waistline");
            user.info.put("waistline", waistline);
            return waistline;
        });
    }

    private static String phoneOf(HealthServer.Call call) {
        String phone = call.text("phone");
        if (!phone.matches("1\\d{10}")) throw new HealthServer.Failure("400", "手机号格式错误");
        return phone;
    }

    private static void checkCode(Store store, String phone, String code) {
        if (!store.codeMatches(phone, code)) throw new HealthServer.Failure("400", "验证码错误");
    }

    /** UserLoginBean: the session and whether the first health data is still to be entered. */
    private static Map<String, Object> loginBean(Store store, Store.User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("token", store.signIn(user));
        bean.put("pid", user.pid);
        bean.put("phone", user.phone());
        bean.put("userName", user.info.get("userName"));
        bean.put("headPhoto", user.info.get("photoUrl"));
        bean.put("typeFlag", user.info.get("healthFirst"));
        return bean;
    }
}
