// Part of the stand-in for the app's server (see HealthServer): the article, comment, favourite, message, chat and robot endpoints.
//
// Articles, categories, the seeded comments, the platform's name and acknowledgement and the robot's pages come from
// the "information" section of content.json. What a user does is stored: favourites, read articles, the old
// knowledge deck's history and robot answers per user (Store.User lists), comments, replies and likes shared.
// Answers of the kind the real server computes and the app does not show how: an article's read count is the
// content's count plus the reads stored here; the platform chat answers every message with the fixed
// acknowledgement from content.json (no advice); the robot answers from the scripted pages in content.json and
// only echoes the user's own answer back; the doctor never answers by itself (a doctor's messages are records).
// "@/" at the start of a content link or cover stands for this stand-in's own base URL.
package healthserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static healthserver.Records.asMap;
import static healthserver.Records.lng;
import static healthserver.Records.maps;
import static healthserver.Records.page;

/**
 * Binds each endpoint path to a handler on the server when register runs, and at that moment
 * copies the seeded comments from content into the shared comment list, so a second call to
 * register would add them again. The information method builds each article bean from the content
 * list, counting reads across every stored user and comments from the shared list, and record2
 * reshapes that bean for the older deck. Comments, replies and likes sit in shared lists that any
 * user's request reads and writes; a like is looked up again by target, type and user, so it is
 * updated in place rather than added twice. Favourites, history, chat messages and robot answers
 * go into per-user lists, and the robot handler walks its node list by id, falling back to the
 * node whose id is "unknown".
 */
final class InformationApi {
    private InformationApi() {
    }

    private static final String SECTION = "information";

    static void register(HealthServer server) {
        Store store = server.store;
        for (Map<String, Object> seed : server.content.list(SECTION, "comments")) {
            Map<String, Object> comment = new LinkedHashMap<>(seed);
            comment.put("pid", lng(seed.get("pid")));
            comment.put("informationPid", lng(seed.get("informationPid")));
            comment.put("commentUserPid", 0L);
            comment.put("role", (int) lng(seed.get("role")));
            store.shared("informationComments").add(comment);
        }

        // ---- articles (Find tab, search, module lists, article screen) ----
        server.on("informationCategory/selectCategoryListToApp", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> category : server.content.list(SECTION, "categories")) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("categoryPid", lng(category.get("categoryPid")));
                bean.put("diseaseTypeName", category.get("diseaseTypeName"));
                result.add(bean);
            }
            List<Map<String, Object>> orders = call.user == null ? null : call.user.list("informationCategoryOrder");
            Object order = orders == null || orders.isEmpty() ? null : orders.get(orders.size() - 1).get("pidList");
            if (order instanceof List) { // the user's own order (informationCategory/orderInformationCategory)
                List<Long> pids = new ArrayList<>();
                for (Object pid : (List<?>) order) pids.add(lng(pid));
                result.sort(Comparator.comparingInt(c -> {
                    int at = pids.indexOf((Long) c.get("categoryPid"));
                    return at < 0 ? Integer.MAX_VALUE : at;
                }));
            }
            return result;
        });
        server.on("information/selectAllBannerList", call -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> article : sorted(server)) {
                if (lng(article.get("banner")) == 1) result.add(information(server, article, call.user));
            }
            return result;
        });
        server.on("information/selectInformationPage", call -> {
            long category = call.number("informationCategoryPid", -1);
            long modelType = call.number("modelType", -1);
            String keyword = call.text("keyword").trim().toLowerCase();
            String attribute = call.params.containsKey("attribute") ? call.text("attribute") : "";
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> article : sorted(server)) {
                if (category >= 0 && !categories(article).contains(category)) continue;
                if (modelType != -1 && lng(article.get("modelType")) != modelType) continue;
                if (!keyword.isEmpty() && !String.valueOf(article.get("title")).toLowerCase().contains(keyword)) continue;
                if (!attribute.isEmpty() && !attributes(article).contains(attribute)) continue;
                result.add(information(server, article, call.user));
            }
            return page(result, call, 20);
        });
        server.on("information/getInformationByPid", call -> {
            Map<String, Object> article = requireArticle(server, call.number("informationPid", -1));
            if (call.user != null) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("informationPid", lng(article.get("pid")));
                read.put("createTime", Store.now());
                call.user.list("readArticles").add(read);
            }
            return information(server, article, call.user);
        });
        server.on("information/saveOrRemoveCollection", call -> toggleFavourite(server, call));
        server.on("information/getInformationCollectionPage", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> favourite : newestFirst(user.list("favourites"))) {
                Map<String, Object> article = article(server, lng(favourite.get("informationPid")));
                if (article == null) continue;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("collectionStatus", 1);
                record.put("cover", url(server, article.get("cover")).replace('|', ','));
                record.put("createTime", favourite.get("createTime"));
                record.put("createUserPid", user.pid);
                record.put("informationPid", lng(article.get("pid")));
                record.put("informationType", (int) lng(article.get("informationType")));
                record.put("pid", lng(favourite.get("pid")));
                record.put("source", article.get("source"));
                record.put("title", article.get("title"));
                record.put("updateTime", favourite.get("createTime"));
                record.put("updateUserPid", user.pid);
                record.put("userPid", user.pid);
                result.add(record);
            }
            return page(result, call, 20);
        });

        // ---- the old knowledge deck (HealthEducateActivity, module grading screens) ----
        server.on("mafa/selectArticlePage", call -> {
            String disease = call.text("diseaseType");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> article : sorted(server)) {
                if (!disease.isEmpty() && !"0".equals(disease) && !attributes(article).contains(disease)) continue;
                result.add(article);
            }
            Map<String, Object> page = page(result, call, 20);
            List<Map<String, Object>> records = new ArrayList<>();
            List<Long> shown = new ArrayList<>();
            for (Object article : (List<?>) page.get("records")) {
                records.add(record2(server, asMap(article), call.user));
                shown.add(lng(asMap(article).get("pid")));
            }
            if (call.user != null) remember(call.user, shown);
            page.put("records", records);
            return page;
        });
        server.on("mafa/messageCollection", call -> toggleFavourite(server, call));
        server.on("mafa/getMessageHistoryByUserPid", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> seen : user.list("articleHistory")) {
                Map<String, Object> article = article(server, lng(seen.get("informationPid")));
                if (article != null) result.add(record2(server, article, user));
            }
            return page(result, call, 20);
        });

        // ---- comments, replies and likes ----
        server.on("informationComment/getInformationCommentPageByPid", call -> {
            long informationPid = lng(requireArticle(server, call.number("informationPid", -1)).get("pid"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> comment : store.shared("informationComments")) {
                if (lng(comment.get("informationPid")) == informationPid) result.add(commentBean(store, comment, call.user));
            }
            return page(result, call, 20);
        });
        server.on("informationComment/getCommentAndAllReplyByPid", call ->
                commentBean(store, requireComment(store, call.number("commentPid", -1)), call.user));
        server.on("informationComment/saveInformationComment", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> article = requireArticle(server, call.number("informationPid", -1));
            String text = call.text("comment").trim();
            if (text.isEmpty()) throw new HealthServer.Failure("400", "评论内容不能为空");
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("pid", store.nextId());
            comment.put("informationPid", lng(article.get("pid")));
            comment.put("comment", text);
            comment.put("commentUserPid", user.pid);
            comment.put("role", 0);
            comment.put("createTime", Store.now());
            store.shared("informationComments").add(comment);
            return "评论成功";
        });
        server.on("informationComment/saveOrUpdateReply", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> comment = requireComment(store, call.number("informationCommentPid", -1));
            String text = call.text("commentReply").trim();
            if (text.isEmpty()) throw new HealthServer.Failure("400", "回复内容不能为空");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("pid", store.nextId());
            reply.put("informationCommentPid", lng(comment.get("pid")));
            reply.put("replyCommentPid", call.number("replyCommentPid", lng(comment.get("pid"))));
            reply.put("commentReply", text);
            reply.put("replyUserPid", user.pid);
            reply.put("replyTargetUserPid", call.number("replyTargetUserPid", lng(comment.get("commentUserPid"))));
            reply.put("replyType", call.number("replyType", 1));
            reply.put("role", 0);
            reply.put("createTime", Store.now());
            store.shared("informationReplies").add(reply);
            return "回复成功";
        });
        server.on("informationComment/saveOrUpdateThumbsUp", call -> {
            Store.User user = call.requireUser();
            long target = call.number("associatedPid", -1);
            long type = call.number("thumbsUpType", 1);
            if (type == 1) requireComment(store, target);
            else if (find(store.shared("informationReplies"), target) == null) throw new HealthServer.Failure("400", "回复不存在");
            Map<String, Object> like = null;
            for (Map<String, Object> old : store.shared("thumbsUps")) {
                if (lng(old.get("associatedPid")) == target && lng(old.get("thumbsUpType")) == type && lng(old.get("userPid")) == user.pid) like = old;
            }
            if (like == null) {
                like = new LinkedHashMap<>();
                like.put("pid", store.nextId());
                like.put("associatedPid", target);
                like.put("thumbsUpType", type);
                like.put("userPid", user.pid);
                store.shared("thumbsUps").add(like);
            }
            like.put("thumbsUpStatus", call.number("thumbsUpStatus", 0) == 1 ? 1 : 0);
            like.put("createTime", Store.now());
            return (int) lng(like.get("thumbsUpStatus")) == 1 ? "点赞成功" : "已取消点赞";
        });
        server.on("informationComment/getThumbsUpOrReplyPageByUserPid", call -> messageCenter(server, call));
        server.on("informationComment/getThumbsUpOrReplyNotReadNum", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("bindDoctorNotReadNum", unread(user.list("doctorMessages"), "messageTarget"));
            bean.put("platformNotReadNum", unread(user.list("platformMessages"), "commentTarget"));
            return bean;
        });

        // ---- chat with the platform ----
        server.on("platformCommunication/selectCommunicationPage", call -> {
            Store.User user = call.requireUser();
            for (Map<String, Object> message : user.list("platformMessages")) message.put("read", true);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> message : newestFirst(user.list("platformMessages"))) {
                Map<String, Object> bean = new LinkedHashMap<>(message);
                bean.remove("read");
                result.add(bean);
            }
            return page(result, call, 20);
        });
        server.on("platformCommunication/sendMessageToPlatform", call -> {
            Store.User user = call.requireUser();
            String text = call.text("identifyingText");
            String link = call.text("link");
            if (text.trim().isEmpty() && link.isEmpty()) throw new HealthServer.Failure("400", "消息内容不能为空");
            int commentType = (int) call.number("commentType", 2);
            String name = String.valueOf(user.info.get("userName"));
            String photo = String.valueOf(user.info.get("photoUrl"));
            user.list("platformMessages").add(officialMessage(store, user, commentType, 1, link.isEmpty() ? 1 : 2,
                    text, link, (int) call.number("audioDuration", 0), name, photo, true));
            Map<String, Object> platform = asMap(server.content.section(SECTION).get("platform"));
            user.list("platformMessages").add(officialMessage(store, user, commentType, 2, 1,
                    String.valueOf(platform.getOrDefault("acknowledgement", "消息已收到")), "", 0,
                    String.valueOf(platform.getOrDefault("name", "")), url(server, platform.get("photoUrl")), false));
            return "发送成功";
        });

        // ---- chat with the bound doctor ----
        server.on("message/chatMessageList", call -> {
            Store.User user = call.requireUser();
            boundDoctor(user);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> message : newestFirst(user.list("doctorMessages"))) {
                Map<String, Object> bean = new LinkedHashMap<>(message);
                bean.remove("read");
                result.add(bean);
            }
            return page(result, call, 20);
        });
        server.on("message/sendPatientMessage", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> doctor = boundDoctor(user);
            if (call.number("doctorPid", -1) != lng(doctor.get("pid"))) throw new HealthServer.Failure("400", "医生信息已变更，请重新进入");
            String text = call.text("identifyingText");
            String link = call.text("link");
            if (text.trim().isEmpty() && link.isEmpty()) throw new HealthServer.Failure("400", "消息内容不能为空");
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("audioDuration", (int) call.number("audioDuration", 0));
            message.put("content", text);
            message.put("createTime", Store.now());
            message.put("doctorPid", lng(doctor.get("pid")));
            message.put("layoutSubType", 0);
            message.put("link", link);
            message.put("messageSubType", link.isEmpty() ? 1 : 2);
            message.put("messageTarget", 1);
            message.put("messageType", 4);
            message.put("patientPid", user.pid);
            message.put("photoUrl", user.info.get("photoUrl"));
            message.put("pid", store.nextId());
            message.put("userName", user.info.get("userName"));
            message.put("sex", String.valueOf(user.info.get("sex")));
            message.put("version", 1);
            message.put("read", true);
            user.list("doctorMessages").add(message);
            return "发送成功";
        });
        server.on("message/clearUnReadMessage", call -> {
            Store.User user = call.requireUser();
            if (call.number("messageType", 0) == 4) {
                for (Map<String, Object> message : user.list("doctorMessages")) message.put("read", true);
            }
            return "已读";
        });

        // ---- the robot (smart customer service) ----
        server.on("robot/robotAnswer", call -> robotAnswer(server, call));
    }

    // ------------------------------------------------------------------ articles

    private static List<Map<String, Object>> sorted(HealthServer server) {
        List<Map<String, Object>> list = new ArrayList<>(server.content.list(SECTION, "articles"));
        list.sort(Comparator.comparingLong((Map<String, Object> a) -> -lng(a.get("top")))
                .thenComparing((Map<String, Object> a) -> String.valueOf(a.get("createTime")), Comparator.reverseOrder()));
        return list;
    }

    private static Map<String, Object> article(HealthServer server, long pid) {
        for (Map<String, Object> article : server.content.list(SECTION, "articles")) {
            if (lng(article.get("pid")) == pid) return article;
        }
        return null;
    }

    private static Map<String, Object> requireArticle(HealthServer server, long pid) {
        Map<String, Object> article = article(server, pid);
        if (article == null) throw new HealthServer.Failure("400", "资讯不存在");
        return article;
    }

    private static List<Long> categories(Map<String, Object> article) {
        List<Long> pids = new ArrayList<>();
        Object list = article.get("categories");
        if (list instanceof List) for (Object pid : (List<?>) list) pids.add(lng(pid));
        return pids;
    }

    private static List<String> attributes(Map<String, Object> article) {
        return Arrays.asList(String.valueOf(article.getOrDefault("attribute", "")).split(","));
    }

    private static String url(HealthServer server, Object value) {
        String text = value == null ? "" : String.valueOf(value);
        return text.replace("@/", server.baseUrl());
    }

    private static boolean isFavourite(Store.User user, long pid) {
        if (user == null) return false;
        for (Map<String, Object> favourite : user.list("favourites")) {
            if (lng(favourite.get("informationPid")) == pid) return true;
        }
        return false;
    }

    /** The content's count plus every stored read of the article. */
    private static int readCount(HealthServer server, Map<String, Object> article) {
        long pid = lng(article.get("pid"));
        int count = (int) lng(article.get("count"));
        for (Store.User user : server.store.users()) {
            for (Map<String, Object> read : user.list("readArticles")) if (lng(read.get("informationPid")) == pid) count++;
        }
        return count;
    }

    private static int commentCount(Store store, long informationPid) {
        int count = 0;
        for (Map<String, Object> comment : store.shared("informationComments")) {
            if (lng(comment.get("informationPid")) == informationPid) count++;
        }
        return count;
    }

    /** The app's Information bean; status is 1 when the user keeps the article in the favourites. */
    private static Map<String, Object> information(HealthServer server, Map<String, Object> article, Store.User user) {
        long pid = lng(article.get("pid"));
        List<Map<String, Object>> categoryList = new ArrayList<>();
        for (Long categoryPid : categories(article)) {
            for (Map<String, Object> category : server.content.list(SECTION, "categories")) {
                if (lng(category.get("categoryPid")) != categoryPid) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("categoryName", category.get("diseaseTypeName"));
                bean.put("categoryType", 3);
                bean.put("createTime", article.get("createTime"));
                bean.put("createUserPid", 0L);
                bean.put("orderBy", server.content.list(SECTION, "categories").indexOf(category));
                bean.put("pid", categoryPid);
                bean.put("updateTime", article.get("createTime"));
                bean.put("updateUserPid", 0L);
                categoryList.add(bean);
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("attribute", String.valueOf(article.getOrDefault("attribute", "")));
        bean.put("banner", (int) lng(article.get("banner")));
        bean.put("commentCount", commentCount(server.store, pid));
        bean.put("content", url(server, article.get("content")));
        bean.put("count", readCount(server, article));
        bean.put("cover", url(server, article.get("cover")));
        bean.put("createTime", article.get("createTime"));
        bean.put("createUserPid", 0L);
        bean.put("deviceTypeDoctor", 1);
        bean.put("deviceTypeHealth", 1);
        bean.put("deviceTypePatient", 1);
        bean.put("heartKnowledge", "");
        bean.put("informationCategoryList", categoryList);
        bean.put("link", url(server, article.get("link")));
        bean.put("modelType", (int) lng(article.get("modelType")));
        bean.put("informationType", (int) lng(article.get("informationType")));
        bean.put("pid", pid);
        bean.put("publisher", article.get("publisher"));
        bean.put("pushStatus", 1);
        bean.put("shareStatus", 1);
        bean.put("smallTip", 0);
        bean.put("source", article.get("source"));
        bean.put("status", isFavourite(user, pid) ? 1 : 0);
        bean.put("summary", article.get("summary"));
        bean.put("tag", String.valueOf(article.getOrDefault("tag", "")));
        bean.put("theme", "");
        bean.put("timeFlag", article.get("createTime"));
        bean.put("title", article.get("title"));
        bean.put("top", (int) lng(article.get("top")));
        bean.put("updateTime", article.get("createTime"));
        bean.put("updateUserPid", 0L);
        return bean;
    }

    /** The old deck's Record2 bean, made from the same article. */
    private static Map<String, Object> record2(HealthServer server, Map<String, Object> article, Store.User user) {
        Map<String, Object> info = information(server, article, user);
        List<?> categoryList = (List<?>) info.get("informationCategoryList");
        Map<String, Object> category = categoryList.isEmpty() ? new LinkedHashMap<>() : asMap(categoryList.get(0));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("categoryName", String.valueOf(category.getOrDefault("categoryName", "")));
        bean.put("commentCount", info.get("commentCount"));
        bean.put("content", info.get("content"));
        bean.put("count", info.get("count"));
        bean.put("status", info.get("status"));
        bean.put("cover", String.valueOf(info.get("cover")).replace('|', ','));
        bean.put("createTime", info.get("createTime"));
        bean.put("createUserPid", 0L);
        bean.put("deviceTypeDoctor", 1);
        bean.put("deviceTypePatient", 1);
        bean.put("heartKnowledge", "");
        bean.put("link", info.get("link"));
        bean.put("messageCategoryPid", category.getOrDefault("pid", 0L));
        bean.put("modelType", info.get("modelType"));
        bean.put("pid", info.get("pid"));
        bean.put("publisher", info.get("publisher"));
        bean.put("pushStatus", 1);
        bean.put("shareStatus", 1);
        bean.put("source", info.get("source"));
        bean.put("summary", info.get("summary"));
        bean.put("tag", info.get("tag"));
        bean.put("theme", "");
        bean.put("title", info.get("title"));
        bean.put("top", info.get("top"));
        bean.put("updateTime", info.get("updateTime"));
        bean.put("updateUserPid", 0L);
        bean.put("version", 1);
        return bean;
    }

    /** A page shown in the old deck goes to the front of the user's history (newest first), each article once. */
    private static void remember(Store.User user, List<Long> shown) {
        List<Map<String, Object>> history = user.list("articleHistory");
        history.removeIf(seen -> shown.contains(lng(seen.get("informationPid"))));
        for (int i = shown.size() - 1; i >= 0; i--) {
            Map<String, Object> seen = new LinkedHashMap<>();
            seen.put("informationPid", shown.get(i));
            seen.put("createTime", Store.now());
            history.add(0, seen);
        }
    }

    /** Both favourite endpoints: the article goes into the user's favourites, or out if it is there. */
    private static String toggleFavourite(HealthServer server, HealthServer.Call call) {
        Store.User user = call.requireUser();
        long pid = lng(requireArticle(server, call.number("pid", -1)).get("pid"));
        if (user.list("favourites").removeIf(favourite -> lng(favourite.get("informationPid")) == pid)) return "已取消收藏";
        Map<String, Object> favourite = new LinkedHashMap<>();
        favourite.put("pid", server.store.nextId());
        favourite.put("informationPid", pid);
        favourite.put("createTime", Store.now());
        user.list("favourites").add(favourite);
        return "收藏成功";
    }

    // ------------------------------------------------------------------ comments

    private static Map<String, Object> requireComment(Store store, long pid) {
        Map<String, Object> comment = find(store.shared("informationComments"), pid);
        if (comment == null) throw new HealthServer.Failure("400", "评论不存在");
        return comment;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, long pid) {
        for (Map<String, Object> record : records) if (lng(record.get("pid")) == pid) return record;
        return null;
    }

    /** The name and photo of a stored user, or those a seeded record carries. */
    private static String[] person(Store store, long pid, Map<String, Object> record) {
        Store.User user = store.userByPid(pid);
        if (user != null) return new String[]{String.valueOf(user.info.get("userName")), String.valueOf(user.info.get("photoUrl"))};
        return new String[]{String.valueOf(record.getOrDefault("name", "")), String.valueOf(record.getOrDefault("photoUrl", ""))};
    }

    private static int[] likes(Store store, long target, int type, Store.User user) {
        int count = 0;
        int mine = 0;
        for (Map<String, Object> like : store.shared("thumbsUps")) {
            if (lng(like.get("associatedPid")) != target || lng(like.get("thumbsUpType")) != type || lng(like.get("thumbsUpStatus")) != 1) continue;
            count++;
            if (user != null && lng(like.get("userPid")) == user.pid) mine = 1;
        }
        return new int[]{count, mine};
    }

    /** The app's CommentBean: the comment, its likes for this user and all its replies, oldest first. */
    private static Map<String, Object> commentBean(Store store, Map<String, Object> comment, Store.User user) {
        long pid = lng(comment.get("pid"));
        long author = lng(comment.get("commentUserPid"));
        String[] who = person(store, author, comment);
        int[] likes = likes(store, pid, 1, user);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : store.shared("informationReplies")) {
            if (lng(reply.get("informationCommentPid")) != pid) continue;
            long replier = lng(reply.get("replyUserPid"));
            long target = lng(reply.get("replyTargetUserPid"));
            String[] from = person(store, replier, reply);
            String[] to = target == author ? who : person(store, target, new LinkedHashMap<>());
            int[] replyLikes = likes(store, lng(reply.get("pid")), 2, user);
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("commentReply", reply.get("commentReply"));
            vo.put("createTime", reply.get("createTime"));
            vo.put("createUserPid", replier);
            vo.put("informationCommentPid", pid);
            vo.put("name", from[0]);
            vo.put("photoUrl", from[1]);
            vo.put("pid", lng(reply.get("pid")));
            vo.put("replyCommentPid", lng(reply.get("replyCommentPid")));
            vo.put("replyRole", (int) lng(reply.get("role")));
            vo.put("replyTargetUserPid", target);
            vo.put("replyThumbsUpNum", replyLikes[0]);
            vo.put("replyThumbsUpStatus", replyLikes[1]);
            vo.put("replyType", (int) lng(reply.get("replyType")));
            vo.put("replyUserPid", replier);
            vo.put("targetName", to[0]);
            vo.put("targetPhotoUrl", to[1]);
            vo.put("updateTime", reply.get("createTime"));
            vo.put("updateUserPid", replier);
            replies.add(vo);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("comment", comment.get("comment"));
        bean.put("commentThumbsUpNum", likes[0]);
        bean.put("commentThumbsUpStatus", likes[1]);
        bean.put("commentUserPid", author);
        bean.put("commentatorRole", (int) lng(comment.get("role")));
        bean.put("createTime", comment.get("createTime"));
        bean.put("createUserPid", author);
        bean.put("informationPid", lng(comment.get("informationPid")));
        bean.put("informationReplyVoList", replies);
        bean.put("messageType", 1);
        bean.put("name", who[0]);
        bean.put("photoUrl", who[1]);
        bean.put("pid", pid);
        bean.put("updateTime", comment.get("createTime"));
        bean.put("updateUserPid", author);
        return bean;
    }

    /** Message centre: type 1 others' likes of the user's comments and replies, 2 ordinary replies, 3 official replies. */
    private static Map<String, Object> messageCenter(HealthServer server, HealthServer.Call call) {
        Store store = server.store;
        Store.User user = call.requireUser();
        long type = call.number("type", 1);
        List<Map<String, Object>> events = new ArrayList<>();
        if (type == 1) {
            for (Map<String, Object> like : store.shared("thumbsUps")) {
                if (lng(like.get("thumbsUpStatus")) != 1 || lng(like.get("userPid")) == user.pid) continue;
                boolean ofComment = lng(like.get("thumbsUpType")) == 1;
                Map<String, Object> target = find(store.shared(ofComment ? "informationComments" : "informationReplies"), lng(like.get("associatedPid")));
                if (target == null || lng(target.get(ofComment ? "commentUserPid" : "replyUserPid")) != user.pid) continue;
                Map<String, Object> comment = ofComment ? target : find(store.shared("informationComments"), lng(target.get("informationCommentPid")));
                events.add(centerBean(server, person(store, lng(like.get("userPid")), like),
                        String.valueOf(target.get(ofComment ? "comment" : "commentReply")), like.get("createTime"), comment));
            }
        } else {
            for (Map<String, Object> reply : store.shared("informationReplies")) {
                if (lng(reply.get("replyTargetUserPid")) != user.pid || lng(reply.get("replyUserPid")) == user.pid) continue;
                if ((lng(reply.get("role")) == 2) != (type == 3)) continue;
                events.add(centerBean(server, person(store, lng(reply.get("replyUserPid")), reply),
                        String.valueOf(reply.get("commentReply")), reply.get("createTime"),
                        find(store.shared("informationComments"), lng(reply.get("informationCommentPid")))));
            }
        }
        Collections.reverse(events);
        return page(events, call, 20);
    }

    private static Map<String, Object> centerBean(HealthServer server, String[] who, String text, Object time, Map<String, Object> comment) {
        long informationPid = comment == null ? 0L : lng(comment.get("informationPid"));
        Map<String, Object> article = article(server, informationPid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("photoUrl", who[1]);
        bean.put("name", who[0]);
        bean.put("commentOrReply", text);
        bean.put("replyTime", time);
        bean.put("title", article == null ? null : article.get("title"));
        bean.put("informationPid", informationPid);
        return bean;
    }

    // ------------------------------------------------------------------ chats

    private static Map<String, Object> officialMessage(Store store, Store.User user, int commentType, int target, int subType,
                                                       String text, String link, int duration, String name, String photo, boolean read) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("audioDuration", duration);
        message.put("commentSubType", subType);
        message.put("commentTarget", target);
        message.put("commentType", commentType);
        message.put("content", text);
        message.put("createTime", Store.now());
        message.put("createUserPid", target == 1 ? user.pid : 0L);
        message.put("doctorPid", 0L);
        message.put("layoutSubType", 0);
        message.put("link", link);
        message.put("name", name);
        message.put("patientPid", user.pid);
        message.put("phone", target == 1 ? user.phone() : "");
        message.put("photoUrl", photo);
        message.put("pid", store.nextId());
        message.put("title", "");
        message.put("updateTime", Store.now());
        message.put("read", read);
        return message;
    }

    /** The doctor in the user's info (doctorVo); a user without one has no doctor chat. */
    private static Map<String, Object> boundDoctor(Store.User user) {
        Map<String, Object> doctor = HomeApi.boundDoctor(user);
        if (doctor == null) throw new HealthServer.Failure("400", "未绑定医生");
        return doctor;
    }

    /** Messages to the user (target 2: from the doctor or the platform) not yet read. */
    private static int unread(List<Map<String, Object>> messages, String targetKey) {
        int count = 0;
        for (Map<String, Object> message : messages) {
            if (lng(message.get(targetKey)) == 2 && !Boolean.TRUE.equals(message.get("read"))) count++;
        }
        return count;
    }

    // ------------------------------------------------------------------ robot

    /**
     * The opening request names a page (pageId); an answer names the option (optionPid) or the question
     * (answerList[0].questionPid = the questionNumber the app was shown). The reply is the next page of the
     * scripted tree; "%s" in its title is the user's own answer. Anything else gets the "unknown" page.
     */
    private static Map<String, Object> robotAnswer(HealthServer server, HealthServer.Call call) {
        List<Map<String, Object>> nodes = robotNodes(server);
        Map<String, Object> next = null;
        String echo = "";
        Object answers = call.params.get("answerList");
        if (answers instanceof List && !((List<?>) answers).isEmpty()) {
            Map<String, Object> answer = asMap(((List<?>) answers).get(0));
            String optionPid = String.valueOf(answer.get("optionPid"));
            List<String> texts = new ArrayList<>();
            Object given = answer.get("answerContentJson");
            if (given instanceof List) for (Object item : (List<?>) given) texts.add(String.valueOf(asMap(item).get("answerContent")));
            echo = String.join(" ", texts);
            if (call.number("msgType", 1) == 3) {
                Map<String, Object> question = null;
                for (Map<String, Object> node : nodes) {
                    if (lng(node.get("questionNumber")) == lng(answer.get("questionPid")) && lng(node.get("msgType")) == 3) question = node;
                }
                if (question != null) {
                    Object target = question.get("next");
                    for (Map<String, Object> option : options(question)) {
                        if (optionPid.equals(String.valueOf(option.get("optionPid"))) && option.get("next") != null) target = option.get("next");
                    }
                    next = node(nodes, target);
                    if (call.user != null) {
                        Map<String, Object> record = new LinkedHashMap<>();
                        record.put("questionnairePid", lng(question.get("questionnairePid")));
                        record.put("questionPid", lng(question.get("questionNumber")));
                        record.put("optionPid", optionPid);
                        record.put("answers", texts);
                        record.put("createTime", Store.now());
                        call.user.list("robotAnswers").add(record);
                    }
                }
            } else {
                for (Map<String, Object> node : nodes) {
                    for (Map<String, Object> option : options(node)) {
                        if (optionPid.equals(String.valueOf(option.get("pid")))) next = node(nodes, option.get("next"));
                    }
                }
            }
        } else {
            long page = call.number("pageId", 1);
            for (Map<String, Object> node : nodes) if (node.get("page") != null && lng(node.get("page")) == page) next = node;
        }
        if (next == null) next = node(nodes, "unknown");
        return robotBean(server, nodes, next, echo);
    }

    private static List<Map<String, Object>> robotNodes(HealthServer server) {
        return maps(asMap(server.content.section(SECTION).get("robot")).get("nodes"));
    }

    private static Map<String, Object> node(List<Map<String, Object>> nodes, Object id) {
        for (Map<String, Object> node : nodes) if (String.valueOf(node.get("id")).equals(String.valueOf(id))) return node;
        return null;
    }

    private static List<Map<String, Object>> options(Map<String, Object> node) {
        return maps(node.get("options"));
    }

    /** The app's RobotBean for one page of the tree (msgType 1 a text with buttons, 3 a question). */
    private static Map<String, Object> robotBean(HealthServer server, List<Map<String, Object>> nodes, Map<String, Object> node, String echo) {
        long nodePid = 9100 + nodes.indexOf(node);
        int msgType = node == null ? 1 : (int) lng(node.get("msgType"));
        String title = node == null ? "" : String.valueOf(node.getOrDefault("title", "")).replace("%s", echo);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (msgType == 1 && node != null) {
            for (Map<String, Object> option : options(node)) {
                Map<String, Object> button = new LinkedHashMap<>();
                button.put("jumpPageId", (int) lng(option.get("jumpPageId")));
                button.put("link", url(server, option.get("link")));
                button.put("parameterValue", (int) lng(option.get("parameterValue")));
                button.put("pid", String.valueOf(option.get("pid")));
                button.put("targetType", (int) lng(option.get("targetType")));
                button.put("title", option.get("title"));
                buttons.add(button);
            }
        }
        Map<String, Object> textMsg = new LinkedHashMap<>();
        textMsg.put("selectQuestionOptions", buttons);
        textMsg.put("pid", nodePid);
        textMsg.put("title", title);
        textMsg.put("colorTexts", new ArrayList<>());
        Map<String, Object> pictureMsg = new LinkedHashMap<>();
        pictureMsg.put("imgPath", "");
        pictureMsg.put("optionList", new ArrayList<>());
        pictureMsg.put("pid", nodePid);
        Map<String, Object> msgContent = new LinkedHashMap<>();
        msgContent.put("msgType", msgType);
        msgContent.put("pictureMsg", pictureMsg);
        msgContent.put("textMsg", textMsg);
        String shown = title;
        if (msgType == 3) {
            Map<String, Object> question = questionMsg(node);
            msgContent.put("questionMsg", question);
            shown = String.valueOf(question.get("questionContent"));
        }
        Map<String, Object> sendContent = new LinkedHashMap<>();
        sendContent.put("msgContent", msgContent);
        sendContent.put("robotTipsLists", new ArrayList<>());
        Map<String, Object> sendMsg = new LinkedHashMap<>();
        sendMsg.put("text", shown);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("pid", server.store.nextId());
        bean.put("sendContent", sendContent);
        bean.put("sendMsg", sendMsg);
        bean.put("sendRole", 0);
        bean.put("sendTime", Store.now());
        bean.put("robotSendUserInfo", null);
        bean.put("postStatus", 0);
        return bean;
    }

    private static Map<String, Object> questionMsg(Map<String, Object> node) {
        long questionNumber = lng(node.get("questionNumber"));
        List<Map<String, Object>> options = new ArrayList<>();
        long optionIndex = 1;
        for (Map<String, Object> option : options(node)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("createTime", "");
            bean.put("createUserPid", 0L);
            bean.put("optionTitle", option.get("title"));
            bean.put("optionValue", (int) lng(option.get("value")));
            bean.put("picturePath", "");
            bean.put("pid", questionNumber * 10 + optionIndex++);
            bean.put("optionPid", String.valueOf(option.get("optionPid")));
            bean.put("questionPid", questionNumber);
            bean.put("relationType", "");
            bean.put("relationsQuestionPid", "");
            bean.put("version", 1);
            options.add(bean);
        }
        Map<String, Object> explanation = new LinkedHashMap<>();
        explanation.put("createTime", "");
        explanation.put("createUserPid", 0L);
        explanation.put("link", "");
        explanation.put("pid", questionNumber);
        explanation.put("questionTitle", "");
        explanation.put("version", 1);
        Map<String, Object> range = null;
        if (node.get("range") instanceof Map) {
            Map<String, Object> given = asMap(node.get("range"));
            range = new LinkedHashMap<>();
            range.put("createTime", "");
            range.put("createUserPid", 0L);
            range.put("max", (int) lng(given.get("max")));
            range.put("med", (int) lng(given.get("med")));
            range.put("min", (int) lng(given.get("min")));
            range.put("pid", questionNumber);
            range.put("unit", String.valueOf(given.getOrDefault("unit", "")));
            range.put("version", 1);
        }
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("defaultValue", String.valueOf(node.getOrDefault("defaultValue", "")));
        question.put("questionAnswers", new ArrayList<>());
        question.put("questionContent", node.get("questionContent"));
        question.put("questionExplanation", explanation);
        question.put("questionNumber", questionNumber);
        question.put("questionOptions", options);
        question.put("questionType", (int) lng(node.get("questionType")));
        question.put("questionnairePid", lng(node.get("questionnairePid")));
        question.put("rangeUnit", range);
        question.put("textQuestionType", String.valueOf(node.getOrDefault("textQuestionType", "")));
        return question;
    }

    // ------------------------------------------------------------------ shared helpers

    /** Stored records, newest (last added) first. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }
}
