// Part of the stand-in for the app's server (see HealthServer): the health-way, food, sport and programme endpoints.
//
// Content (content.json section "healthway"): foods and their categories, sports, tips, summaries, a day plan per
// weekday, the programmes, the foreword, the preamble targets, the low-risk result texts and the disease advice
// ("diseases" of a food or sport: [disease pid, rate 0 not recommended / 1 moderate / 2 recommended]).
// Stored per user: ratings (kind "foodSportEvaluate"), programmes in use ("planUser"), health-way targets
// ("healthWayTarget") and card visibility and order ("userRelationCategory": pid, displayOrHide, orderNum).
//
// Answers the real server computes and the app's code does not show how: they come from content or from what the
// user stored, with no medical formula.
// - healthRecommend: the day plan of the date's weekday; a food the user rated "dislike" (0) is left out of a meal
//   unless it is the meal's only food; healthPlan names the programmes the user uses; greetings by the time flag.
// - healthPreamble: the content's target texts.
// - getRecommendFoodByUserPid: the foods of that date's day plan.
// - getSportsByIntensity with intensity -1 (the recommended tab): the sports the content marks recommended.
// - getDiseaseFoodSportByPidAndUserPid: the content's advice rows; haveThisDisease stays 0 (no stored diagnosis).
// - getLowRiskLifeResult: the home tab's low-risk-life values from the user's answers; the content's result texts
//   say how many rows the home tab shows as met and name those it shows as a risk.
package healthserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static healthserver.Records.lng;
import static healthserver.Records.page;

final class HealthWayApi {
    private static final String SECTION = "healthway";

    private HealthWayApi() {
    }

    static void register(HealthServer server) {
        Store store = server.store;
        Content content = server.content;

        server.on("heartRhythm/healthRecommend", call -> {
            Store.User user = call.requireUser();
            String date = call.text("date");
            Map<String, Object> plan = dayPlan(content, date);
            Map<String, Object> bean = new LinkedHashMap<>();
            List<Object> greetings = listOf(content.section(SECTION).get("greetings"));
            int timeFlag = (int) call.number("timeFlag", 0);
            bean.put("greetings", greetings.isEmpty() ? "" : String.valueOf(greetings.get(timeFlag >= 1 && timeFlag <= greetings.size() ? timeFlag - 1 : 0)));
            bean.put("subheading", str(plan.get("subheading")));
            bean.put("todaySummary", str(plan.get("todaySummary")));
            bean.put("healthPlan", programmesInUse(content, user));
            bean.put("healthFlag", 1);
            Map<String, Object> foods = new LinkedHashMap<>();
            for (String meal : new String[]{"breakfast", "lunch", "dinner", "snack"}) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> food : mealFoods(content, user, plan, meal)) list.add(planFood(food));
                foods.put(meal, list);
            }
            foods.put("dateTime", date);
            foods.put("remark", str(plan.get("remark")));
            bean.put("foodRecommendVo", foods);
            Map<String, Object> sport = byPid(content.list(SECTION, "sports"), lng(plan.get("sport")));
            bean.put("sportsDictVo", sport == null ? null : sport(user, sport, "sportTarget"));
            Map<String, Object> tip = byPid(content.list(SECTION, "tips"), lng(plan.get("tip")));
            bean.put("tipInfo", tip == null ? null : tip(tip));
            List<Map<String, Object>> summaries = new ArrayList<>();
            for (Object type : listOf(plan.get("summaries"))) {
                for (Map<String, Object> summary : content.list(SECTION, "summaries")) {
                    if (lng(summary.get("summaryType")) == lng(type)) summaries.add(summary(summary));
                }
            }
            bean.put("healthSummaryVoList", summaries);
            return bean;
        });

        server.on("heartRhythm/healthPreamble", call -> {
            call.requireUser();
            Map<String, Object> targets = new LinkedHashMap<>();
            Object stored = content.section(SECTION).get("preambleTargets");
            for (String key : new String[]{"heartAFTarget", "heartAbnormalNumTarget", "heartGradeTarget", "heartRiskFactorNumTarget",
                    "heartSleepTarget", "snoringAhiSpo2Target", "snoringGradeTarget", "snoringRiskFactorNumTarget"}) {
                targets.put(key, stored instanceof Map ? str(((Map<?, ?>) stored).get(key)) : "");
            }
            return targets;
        });

        server.on("targetInfo/createTarget", call -> {
            Store.User user = call.requireUser();
            long diseaseType = call.number("diseaseType", 0);
            for (Map<String, Object> target : user.list("healthWayTarget")) {
                if (lng(target.get("diseaseType")) == diseaseType) return "健康目标已开启";
            }
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("pid", store.nextId());
            target.put("diseaseType", diseaseType);
            target.put("userPid", user.pid);
            target.put("createTime", Store.now());
            user.list("healthWayTarget").add(target);
            return "健康目标已开启";
        });

        // Programmes: content plans joined with the user's planUser record (made when first listed or opened).
        server.on("healthPlan/getPlanListByParam", call -> {
            Store.User user = call.requireUser();
            long planType = call.number("planType", -1);
            long useFlag = call.number("useFlag", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> plan : content.list(SECTION, "programmes")) {
                if (planType != -1 && lng(plan.get("planType")) != planType) continue;
                Map<String, Object> planUser = planUser(store, user, plan);
                if (useFlag != -1 && lng(planUser.get("useFlag")) != useFlag) continue;
                Map<String, Object> row = new LinkedHashMap<>(planUser);
                row.put("planName", str(plan.get("planName")));
                row.put("planCover", str(plan.get("planCover")));
                list.add(row);
            }
            return list;
        });
        server.on("healthPlan/getHealthPlanDetail", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> plan = byPid(content.list(SECTION, "programmes"), call.number("planPid", 0));
            if (plan == null) throw new HealthServer.Failure("400", "方案不存在");
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("pid", lng(plan.get("pid")));
            detail.put("planName", str(plan.get("planName")));
            detail.put("planType", lng(plan.get("planType")));
            detail.put("planPicture", str(plan.get("planPicture")));
            detail.put("planAdvice", str(plan.get("planAdvice")));
            detail.put("planBan", str(plan.get("planBan")));
            detail.put("planKey", "");
            detail.put("remark", str(plan.get("remark")));
            detail.put("createTime", "2023-01-01 00:00:00");
            detail.put("updateTime", "2023-01-01 00:00:00");
            detail.put("createUserPid", 0);
            detail.put("updateUserPid", 0);
            detail.put("version", 1);
            detail.put("planUser", planUser(store, user, plan));
            List<Map<String, Object>> keys = new ArrayList<>();
            for (Object key : listOf(plan.get("planKeyList"))) {
                Map<?, ?> k = (Map<?, ?>) key;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", str(k.get("title")));
                row.put("content", str(k.get("content")));
                keys.add(row);
            }
            detail.put("planKeyList", keys);
            List<Map<String, Object>> sports = new ArrayList<>();
            for (Object pid : listOf(plan.get("sports"))) {
                Map<String, Object> sport = byPid(content.list(SECTION, "sports"), lng(pid));
                if (sport == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pid", lng(sport.get("pid")));
                row.put("sportName", str(sport.get("sportName")));
                row.put("picture", firstPicture(sport));
                row.put("picturePath", firstPicture(sport));
                sports.add(row);
            }
            detail.put("sportsDictList", sports);
            return detail;
        });
        server.on("healthPlan/useHealthPlanOrNot", call -> {
            Store.User user = call.requireUser();
            long flag = call.number("flag", -1);
            if (flag != 0 && flag != 1) throw new HealthServer.Failure("400", "参数错误");
            for (Map<String, Object> planUser : user.list("planUser")) {
                if (lng(planUser.get("pid")) == call.number("planUserPid", 0)) {
                    planUser.put("useFlag", flag);
                    planUser.put("updateTime", Store.now());
                    return flag == 1 ? "已使用该方案" : "已取消使用";
                }
            }
            throw new HealthServer.Failure("400", "方案不存在");
        });
        server.on("healthPlan/getHealthPlanForeword", call -> {
            Store.User user = call.requireUser();
            Object foreword = content.section(SECTION).get("foreword");
            Map<?, ?> text = foreword instanceof Map ? (Map<?, ?>) foreword : new LinkedHashMap<>();
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("title", str(text.get("title")));
            bean.put("tip", str(text.get("tip")));
            bean.put("target", str(text.get("target")));
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> plan : content.list(SECTION, "programmes")) {
                Map<String, Object> row = new LinkedHashMap<>(planUser(store, user, plan));
                row.keySet().retainAll(java.util.Arrays.asList("createTime", "createUserPid", "operationType", "pid", "planPid", "planType", "remark", "useFlag", "userPid"));
                row.put("planName", str(plan.get("planName")));
                row.put("planCover", str(plan.get("planCover")));
                plans.add(row);
            }
            bean.put("planUserVoList", plans);
            return bean;
        });

        server.on("foodDict/foodClassType", call -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> type : content.list(SECTION, "foodTypes")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pid", lng(type.get("pid")));
                row.put("typeName", str(type.get("typeName")));
                row.put("createTime", "2023-01-01 00:00:00");
                row.put("createUserPid", 0);
                row.put("version", 1);
                List<Map<String, Object>> subTypes = new ArrayList<>();
                for (Object sub : listOf(type.get("foodTypeTowList"))) {
                    Map<String, Object> subRow = new LinkedHashMap<>();
                    subRow.put("pid", lng(((Map<?, ?>) sub).get("pid")));
                    subRow.put("typeName", str(((Map<?, ?>) sub).get("typeName")));
                    subTypes.add(subRow);
                }
                row.put("foodTypeTowList", subTypes);
                types.add(row);
            }
            return types;
        });
        server.on("foodDict/getRecommendFoodByUserPid", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> plan = dayPlan(content, call.text("date"));
            String[] meals = {"breakfast", "lunch", "dinner", "snack"};
            String[] names = {"早餐", "午餐", "晚餐", "加餐"};
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < meals.length; i++) {
                for (Map<String, Object> food : mealFoods(content, user, plan, meals[i])) {
                    Map<String, Object> row = userFood(user, food);
                    row.put("eatTime", names[i]);
                    list.add(row);
                }
            }
            return list;
        });
        server.on("foodDict/getFoodByType", call -> {
            Store.User user = call.requireUser();
            long foodType = call.number("foodType", 0);
            String keyword = call.text("keyword").trim();
            List<Long> types = new ArrayList<>();
            types.add(foodType);
            for (Map<String, Object> type : content.list(SECTION, "foodTypes")) {
                if (lng(type.get("pid")) != foodType) continue;
                for (Object sub : listOf(type.get("foodTypeTowList"))) types.add(lng(((Map<?, ?>) sub).get("pid")));
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> food : content.list(SECTION, "foods")) {
                if (foodType != 0 && !types.contains(lng(food.get("foodType")))) continue;
                if (!keyword.isEmpty() && !str(food.get("foodName")).contains(keyword) && !str(food.get("genericName")).contains(keyword)) continue;
                found.add(userFood(user, food));
            }
            return page(found, call, 10);
        });
        server.on("foodDict/getFoodDetailsByPid", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> food = byPid(content.list(SECTION, "foods"), call.number("foodPid", 0));
            if (food == null) return null;
            Map<String, Object> row = userFood(user, food);
            for (String key : new String[]{"attention", "eatTime", "genericName", "forbiddenFlag"}) row.remove(key);
            row.put("cookingMethod", str(food.get("cookingMethod")));
            return row;
        });

        server.on("sportsDict/getSportsByIntensity", call -> {
            Store.User user = call.requireUser();
            long intensity = call.number("sportIntensity", 0);
            String keyword = call.text("keyword").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> sport : content.list(SECTION, "sports")) {
                if (intensity == -1 && !Boolean.TRUE.equals(sport.get("recommended"))) continue;
                if (intensity > 0 && lng(sport.get("sportIntensity")) != intensity) continue;
                if (!keyword.isEmpty() && !str(sport.get("sportName")).contains(keyword)) continue;
                found.add(sport(user, sport, "sportsTarget"));
            }
            return page(found, call, 10);
        });
        server.on("sportsDict/getSportDetailByPid", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> sport = byPid(content.list(SECTION, "sports"), call.number("sportPid", 0));
            if (sport == null) return null;
            Map<String, Object> row = sport(user, sport, "sportsTarget");
            row.put("version", 1);
            return row;
        });

        server.on("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid", call -> {
            call.requireUser();
            long type = call.number("type", 1);
            long associatedPid = call.number("associatedPid", 0);
            Map<String, Object> item = byPid(content.list(SECTION, type == 2 ? "sports" : "foods"), associatedPid);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (item == null) return rows;
            for (Object advice : listOf(item.get("diseases"))) {
                List<Object> pair = listOf(advice);
                Map<String, Object> disease = byPid(content.list(SECTION, "diseases"), lng(pair.get(0)));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pid", associatedPid * 100 + lng(pair.get(0)));
                row.put("associatedPid", associatedPid);
                row.put("type", type);
                row.put("diseasePid", lng(pair.get(0)));
                row.put("rate", lng(pair.get(1)));
                row.put("haveThisDisease", 0);
                row.put("remark", "");
                row.put("createTime", "2023-01-01 00:00:00");
                row.put("createUserPid", 0);
                if (disease != null) {
                    Map<String, Object> dict = new LinkedHashMap<>();
                    dict.put("pid", lng(disease.get("pid")));
                    dict.put("name", str(disease.get("name")));
                    dict.put("remark", "");
                    dict.put("createTime", "2023-01-01 00:00:00");
                    dict.put("createUserPid", 0);
                    row.put("diseaseDict", dict);
                }
                rows.add(row);
            }
            return rows;
        });

        server.on("foodSportEvaluate/addOrUpdateEvaluate", call -> {
            Store.User user = call.requireUser();
            long evaluate = call.number("foodEvaluate", -1);
            long type = call.number("type", 0);
            long associatedPid = call.number("associatedPid", 0);
            if (evaluate < 0 || evaluate > 2 || (type != 1 && type != 2)) throw new HealthServer.Failure("400", "参数错误");
            if (byPid(content.list(SECTION, type == 1 ? "foods" : "sports"), associatedPid) == null) {
                throw new HealthServer.Failure("400", type == 1 ? "食物不存在" : "运动不存在");
            }
            Map<String, Object> record = evaluation(user, type, associatedPid);
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("pid", store.nextId());
                record.put("associatedPid", associatedPid);
                record.put("type", type);
                record.put("userPid", user.pid);
                record.put("evaluateContent", "");
                record.put("remark", "");
                record.put("createTime", Store.now());
                user.list("foodSportEvaluate").add(record);
            }
            record.put("foodEvaluate", evaluate);
            return String.valueOf(record.get("pid"));
        });

        server.on("baseInfo/getLowRiskLifeResult", call -> {
            Object stored = content.section(SECTION).get("lowRiskResult");
            Map<?, ?> text = stored instanceof Map ? (Map<?, ?>) stored : new LinkedHashMap<>();
            Map<String, Object> bean = HomeApi.lowRiskLife(content, call.requireUser());
            // a row counts as met or as a risk by the home tab's rules (HomeFragment.psAPIgetLowRiskLifeResultVo)
            int met = 0;
            List<String> risks = new ArrayList<>();
            for (Map.Entry<String, Object> row : new ArrayList<>(bean.entrySet())) {
                if (!(row.getValue() instanceof Integer) || (Integer) row.getValue() == -1) continue;
                int value = (Integer) row.getValue();
                boolean risk = row.getKey().equals("foodPoint") ? value <= 66 : row.getKey().equals("sport") ? value != 1
                        : row.getKey().equals("bmi") ? value != 0 && value != -2 : value > 1;
                if (risk) risks.add(str(((Map<?, ?>) text.get("risks")).get(row.getKey())));
                else met++;
            }
            bean.put("titleOne", String.format(Locale.ROOT, str(text.get("titleOne")), met));
            bean.put("titleTwo", risks.isEmpty() ? str(text.get("titleTwo")) : String.format(Locale.ROOT, str(text.get("titleTwoRisk")), String.join("、", risks)));
            bean.put("picPath", str(text.get("picPath")));
            return bean;
        });

        server.on("userRelationCategory/updateDisplayOrHide", call -> {
            Store.User user = call.requireUser();
            long displayOrHide = call.number("displayOrHide", -1);
            if (displayOrHide != 0 && displayOrHide != 1) throw new HealthServer.Failure("400", "参数错误");
            category(user, call.number("pid", 0)).put("displayOrHide", displayOrHide);
            return displayOrHide == 1 ? "已显示" : "已隐藏";
        });
        server.on("userRelationCategory/updateModuleOrder", call -> {
            Store.User user = call.requireUser();
            List<Object> pids = listOf(call.params.get("pidList"));
            for (int i = 0; i < pids.size(); i++) category(user, lng(pids.get(i))).put("orderNum", i + 1);
            user.list("userRelationCategory").sort((a, b) -> Long.compare(lng(a.get("orderNum")), lng(b.get("orderNum"))));
            return "排序已保存";
        });
    }

    /** The content's plan for the weekday of date ("yyyy-M-d", padded or not); Monday is 1. */
    private static Map<String, Object> dayPlan(Content content, String date) {
        List<Map<String, Object>> plans = content.list(SECTION, "dayPlans");
        if (plans.isEmpty()) return new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            format.setLenient(false);
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new HealthServer.Failure("400", "日期格式错误");
        }
        int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (Map<String, Object> plan : plans) if (lng(plan.get("weekday")) == weekday) return plan;
        return plans.get((weekday - 1) % plans.size());
    }

    /** A meal's foods; one the user dislikes is left out unless the meal would be empty. */
    private static List<Map<String, Object>> mealFoods(Content content, Store.User user, Map<String, Object> plan, String meal) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Object pid : listOf(plan.get(meal))) {
            Map<String, Object> food = byPid(content.list(SECTION, "foods"), lng(pid));
            if (food == null) continue;
            all.add(food);
            Map<String, Object> rating = evaluation(user, 1, lng(pid));
            if (rating == null || lng(rating.get("foodEvaluate")) != 0) kept.add(food);
        }
        return kept.isEmpty() ? all : kept;
    }

    /** The names of the programmes the user uses, or "" when none. */
    private static String programmesInUse(Content content, Store.User user) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> planUser : user.list("planUser")) {
            if (lng(planUser.get("useFlag")) != 1) continue;
            Map<String, Object> plan = byPid(content.list(SECTION, "programmes"), lng(planUser.get("planPid")));
            if (plan != null) names.add(str(plan.get("planName")));
        }
        return names.isEmpty() ? "" : "正在使用：" + String.join("、", names);
    }

    /** The user's record of a programme (PlanUser), made with useFlag 0 the first time. */
    private static Map<String, Object> planUser(Store store, Store.User user, Map<String, Object> plan) {
        long planPid = lng(plan.get("pid"));
        for (Map<String, Object> planUser : user.list("planUser")) {
            if (lng(planUser.get("planPid")) == planPid) return planUser;
        }
        Map<String, Object> planUser = new LinkedHashMap<>();
        planUser.put("pid", store.nextId());
        planUser.put("planPid", planPid);
        planUser.put("planType", lng(plan.get("planType")));
        planUser.put("useFlag", 0);
        planUser.put("userPid", user.pid);
        planUser.put("operationType", 0);
        planUser.put("remark", "");
        planUser.put("version", 1);
        planUser.put("createUserPid", user.pid);
        planUser.put("updateUserPid", user.pid);
        planUser.put("createTime", Store.now());
        planUser.put("updateTime", Store.now());
        user.list("planUser").add(planUser);
        return planUser;
    }

    private static Map<String, Object> evaluation(Store.User user, long type, long associatedPid) {
        for (Map<String, Object> record : user.list("foodSportEvaluate")) {
            if (lng(record.get("type")) == type && lng(record.get("associatedPid")) == associatedPid) return record;
        }
        return null;
    }

    /** The user's card record of pid, made shown (displayOrHide 1) at the end of the order the first time. */
    private static Map<String, Object> category(Store.User user, long pid) {
        List<Map<String, Object>> cards = user.list("userRelationCategory");
        for (Map<String, Object> card : cards) if (lng(card.get("pid")) == pid) return card;
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("pid", pid);
        card.put("userPid", user.pid);
        card.put("displayOrHide", 1);
        card.put("orderNum", cards.size() + 1);
        card.put("createTime", Store.now());
        cards.add(card);
        return card;
    }

    /** A food as the day plan carries it (Food). */
    private static Map<String, Object> planFood(Map<String, Object> food) {
        Map<String, Object> row = foodBase(food);
        row.put("cookingMethod", str(food.get("cookingMethod")));
        row.put("createUserPid", 0);
        row.put("version", 1);
        row.put("remarkXJW", "");
        return row;
    }

    /** A food with the user's rating, labels and nutrition (FoodUserByUserBean; FoodDetailsBean is close). */
    private static Map<String, Object> userFood(Store.User user, Map<String, Object> food) {
        Map<String, Object> row = foodBase(food);
        row.put("createUserPid", 0);
        row.put("attention", str(food.get("attention")));
        row.put("genericName", str(food.get("genericName")));
        row.put("eatTime", "");
        row.put("forbiddenFlag", 0);
        row.put("foodSportEvaluate", evaluation(user, 1, lng(food.get("pid"))));
        row.put("foodLabelList", labels(food));
        List<Map<String, Object>> nutrition = new ArrayList<>();
        int index = 1;
        for (Object item : listOf(food.get("nutrition"))) {
            List<Object> triple = listOf(item);
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("pid", index++);
            n.put("name", str(triple.get(0)));
            n.put("value", str(triple.get(1)));
            n.put("remark", str(triple.get(2)));
            n.put("createTime", "2023-01-01 00:00:00");
            n.put("createUserPid", 0);
            n.put("version", 1);
            nutrition.add(n);
        }
        row.put("nutritionalCompositionList", nutrition);
        return row;
    }

    private static Map<String, Object> foodBase(Map<String, Object> food) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pid", lng(food.get("pid")));
        row.put("foodName", str(food.get("foodName")));
        row.put("englishName", str(food.get("englishName")));
        row.put("foodType", lng(food.get("foodType")));
        row.put("count", str(food.get("count")));
        row.put("weight", str(food.get("weight")));
        row.put("unit", str(food.get("unit")));
        row.put("efficacy", str(food.get("efficacy")));
        row.put("function", str(food.get("function")));
        row.put("taboo", str(food.get("taboo")));
        row.put("picture", str(food.get("picture")));
        row.put("remark", str(food.get("remark")));
        row.put("createTime", "2023-01-01 00:00:00");
        return row;
    }

    /** A sport with the user's rating (SportsDict / SportRecord / SportDetailsBean; targetKey names the target field). */
    private static Map<String, Object> sport(Store.User user, Map<String, Object> sport, String targetKey) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pid", lng(sport.get("pid")));
        row.put("sportName", str(sport.get("sportName")));
        row.put("englishName", str(sport.get("englishName")));
        for (String key : new String[]{"sportIntensity", "sportType", "burnCalories", "sportTime", "sportFrequency"}) {
            row.put(key, lng(sport.get(key)));
        }
        for (String key : new String[]{"efficacy", "function", "narrate", "attention", "tip", "picture", "remark"}) {
            row.put(key, str(sport.get(key)));
        }
        row.put("createTime", "2023-01-01 00:00:00");
        row.put("createUserPid", 0);
        row.put("foodSportEvaluate", evaluation(user, 2, lng(sport.get("pid"))));
        row.put("foodLabelList", labels(sport));
        Object target = sport.get("target");
        if (target instanceof Map) {
            Map<?, ?> t = (Map<?, ?>) target;
            Map<String, Object> sportTarget = new LinkedHashMap<>();
            sportTarget.put("sportDays", lng(t.get("sportDays")));
            sportTarget.put("sportTime", lng(t.get("sportTime")));
            sportTarget.put("sportIntensity", lng(t.get("sportIntensity")));
            sportTarget.put("remark", str(t.get("remark")));
            row.put(targetKey, sportTarget);
        } else {
            row.put(targetKey, null);
        }
        return row;
    }

    private static Map<String, Object> tip(Map<String, Object> tip) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pid", lng(tip.get("pid")));
        row.put("infomationPid", lng(tip.get("infomationPid")));
        row.put("tipType", lng(tip.get("tipType")));
        for (String key : new String[]{"timeFlag", "tipLink", "tipPicture", "tipSource", "tipSummary", "tipTitle"}) {
            row.put(key, str(tip.get(key)));
        }
        return row;
    }

    private static Map<String, Object> summary(Map<String, Object> summary) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("summaryType", lng(summary.get("summaryType")));
        for (String key : new String[]{"parameter", "summaryContent", "summaryPicture", "summarySubContent"}) {
            row.put(key, str(summary.get(key)));
        }
        return row;
    }

    private static List<Map<String, Object>> labels(Map<String, Object> item) {
        List<Map<String, Object>> labels = new ArrayList<>();
        int index = 1;
        for (Object name : listOf(item.get("labels"))) {
            Map<String, Object> label = new LinkedHashMap<>();
            label.put("pid", lng(item.get("pid")) * 10 + index++);
            label.put("labelName", str(name));
            label.put("remark", "");
            label.put("createTime", "2023-01-01 00:00:00");
            label.put("createUserPid", 0);
            labels.add(label);
        }
        return labels;
    }

    private static String firstPicture(Map<String, Object> item) {
        return str(item.get("picture")).split("\\|")[0];
    }

    private static Map<String, Object> byPid(List<Map<String, Object>> list, long pid) {
        for (Map<String, Object> item : list) if (lng(item.get("pid")) == pid) return item;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listOf(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
