package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Posts, likes, comments, follows, circles, topics and search (the home tab). */
public final class SocialApi {

    /** A circle: its members and experts (user ids). */
    static final class Group {
        final String groupId;
        final String groupName;
        final String groupText;
        final String smallImage;
        final String largeImage;
        final Set<String> members = ConcurrentHashMap.newKeySet();
        final List<String> masters = new CopyOnWriteArrayList<>();

        Group(String groupId, String groupName, String groupText) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupText = groupText;
            this.smallImage = "/file/resources/group/" + groupId + "-small.jpg";
            this.largeImage = "/file/resources/group/" + groupId + "-large.jpg";
        }
    }

    /** A topic; parentId null for the top level. */
    static final class Theme {
        final String themeId;
        final String themeName;
        final String parentId;
        final int displayOrder;

        Theme(String themeId, String themeName, String parentId, int displayOrder) {
            this.themeId = themeId;
            this.themeName = themeName;
            this.parentId = parentId;
            this.displayOrder = displayOrder;
        }
    }

    static final List<Group> GROUPS = new CopyOnWriteArrayList<>();
    static final List<Theme> THEMES = new CopyOnWriteArrayList<>();
    /** userId -> search words, newest last */
    static final Map<String, List<String>> HISTORY = new ConcurrentHashMap<>();
    /** word -> times searched */
    static final Map<String, AtomicInteger> HOT = new ConcurrentHashMap<>();
    /** word -> when it was last searched: of equally hot words the latest comes first */
    static final Map<String, Long> LAST_SEARCHED = new ConcurrentHashMap<>();
    /** postId -> times viewed */
    static final Map<String, AtomicInteger> BROWSES = new ConcurrentHashMap<>();
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static Group group(String groupId) {
        return groupId == null ? null : Data.find(GROUPS, g -> g.groupId.equals(groupId));
    }

    static Theme theme(String themeId) {
        return themeId == null ? null : Data.find(THEMES, t -> t.themeId.equals(themeId));
    }

    static int level(String userId) {
        return MineApi.profile(userId).userLevel;
    }

    static boolean released(Data.Post post) {
        return "RELEASED".equals(post.postStatus);
    }

    static boolean hasImages(Data.Post post) {
        return post.images != null && !post.images.isEmpty();
    }

    /** a post as the app's post lists and detail read it, seen by me (may be null) */
    static Map<String, Object> postData(Data.Post post, Data.User me) {
        Data.User author = Data.user(post.userId);
        Group group = group(post.groupId);
        Theme theme = theme(post.themeId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("postId", post.postId);
        data.put("userId", post.userId);
        data.put("username", author == null ? "" : author.username);
        data.put("avatarPath", author == null ? "" : author.avatarPath);
        data.put("userLevel", level(post.userId));
        data.put("postType", post.postType);
        data.put("postStatus", post.postStatus);
        data.put("itemId", post.itemId);
        data.put("title", post.title);
        data.put("text", post.text);
        data.put("startTime", Data.time(post.time));
        data.put("images", post.images);
        data.put("mainVideo", post.video);
        data.put("plate", post.plate);
        data.put("themeId", theme == null ? null : theme.themeId);
        data.put("themeName", theme == null ? null : theme.themeName);
        data.put("groupId", group == null ? null : group.groupId);
        data.put("groupName", group == null ? null : group.groupName);
        data.put("goodNum", post.likes.size());
        data.put("browseNum", BROWSES.computeIfAbsent(post.postId, id -> new AtomicInteger()).get());
        data.put("commentNum", post.comments.size());
        data.put("isFollow", me != null && me.follows.contains(post.userId));
        data.put("plantGrass", me != null && post.likes.contains(me.userId));
        return data;
    }

    static Map<String, Object> groupData(Group group, boolean large) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupId", group.groupId);
        data.put("groupName", group.groupName);
        data.put("groupText", group.groupText);
        data.put(large ? "largeImage" : "smallImage", large ? group.largeImage : group.smallImage);
        data.put("userNum", group.members.size());
        data.put("postsNum", Data.filter(Data.POSTS, p -> released(p) && group.groupId.equals(p.groupId)).size());
        return data;
    }

    static Map<String, Object> userData(Data.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("username", user.username);
        data.put("avatarPath", user.avatarPath);
        data.put("userLevel", level(user.userId));
        return data;
    }

    static Map<String, Object> themeData(Theme theme) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("themeId", theme.themeId);
        data.put("themeName", theme.themeName);
        data.put("parentId", theme.parentId);
        data.put("displayOrder", theme.displayOrder);
        return data;
    }

    static <T> Map<String, Object> page(List<T> all, StubServer.Req req) {
        return Res.ok("操作成功", Data.page(all, req), all.size());
    }

    static boolean contains(String text, String word) {
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    /** the user a list is about: contentId if given, else the logged-in one */
    static Data.User owner(StubServer.Req req) {
        String userId = req.get("contentId", "");
        return userId.isEmpty() ? req.me() : Data.user(userId);
    }

    static Object postList(StubServer.Req req) {
        Data.User me = Data.user(req.userId);
        String viewType = req.get("viewType", "PUSH");
        String postType = req.get("postType", "");
        String contentId = req.get("contentId", "");
        List<Data.Post> posts;
        switch (viewType) {
            case "PUSH":
                posts = Data.filter(Data.POSTS, SocialApi::released);
                break;
            case "FOLLOWS":
                if (me == null) return Res.ok("操作成功", new ArrayList<>(), 0);
                posts = Data.filter(Data.POSTS, p -> released(p) && me.follows.contains(p.userId));
                break;
            case "GROUP":
                posts = Data.filter(Data.POSTS, p -> released(p) && contentId.equals(p.groupId));
                break;
            case "THEME":
                posts = Data.filter(Data.POSTS, p -> released(p) && contentId.equals(p.themeId));
                break;
            case "MINE": {
                Data.User owner = owner(req);
                if (owner == null) return Res.fail("用户不存在");
                posts = Data.filter(Data.POSTS, p -> released(p) && owner.userId.equals(p.userId));
                break;
            }
            case "ISGOOD": {
                Data.User owner = owner(req);
                if (owner == null) return Res.fail("用户不存在");
                posts = Data.filter(Data.POSTS, p -> released(p) && p.likes.contains(owner.userId));
                break;
            }
            case "DRAFT": {
                Data.User user = req.me();
                posts = Data.filter(Data.POSTS, p -> "DRAFT".equals(p.postStatus) && user.userId.equals(p.userId));
                break;
            }
            default:
                return Res.fail("不支持的列表类型");
        }
        if ("PICTURE".equals(postType)) posts = Data.filter(posts, SocialApi::hasImages);
        else if (!postType.isEmpty()) posts = Data.filter(posts, p -> postType.equals(p.postType));
        Comparator<Data.Post> order = "start_time".equals(req.get("orderBy", "start_time"))
                ? Comparator.comparingLong(p -> p.time) : Comparator.comparingInt(p -> p.likes.size());
        order = order.thenComparingInt(Data.POSTS::indexOf);
        posts.sort("ASC".equals(req.get("orderMode")) ? order : order.reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Post post : Data.page(posts, req)) list.add(postData(post, me));
        return Res.ok("操作成功", list, posts.size());
    }

    /** a released post, or my own draft */
    static Data.Post visiblePost(String postId, Data.User me) {
        Data.Post post = Data.post(postId);
        if (post == null || "DELETED".equals(post.postStatus)) return null;
        return released(post) || me != null && me.userId.equals(post.userId) ? post : null;
    }

    static List<Map<String, Object>> search(String type, String word, Data.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        switch (type) {
            case "POSTS":
            case "TREASURE":
                for (Data.Post post : Data.POSTS) {
                    if (released(post) && type.equals(post.postType) && (contains(post.title, word) || contains(post.text, word))) {
                        list.add(0, postData(post, me));
                    }
                }
                break;
            case "AUCTION":
                for (Data.Auction auction : Data.AUCTIONS) {
                    Data.Item item = Data.item(auction.itemId);
                    if (item != null && !"CANCEL".equals(auction.auctionStatus) && contains(item.title, word)) {
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("title", item.title);
                        data.put("images", item.images);
                        data.put("itemId", auction.auctionId);
                        data.put("userId", auction.sellerId);
                        list.add(0, data);
                    }
                }
                break;
            case "GROUP":
                for (Group group : GROUPS) if (contains(group.groupName, word)) list.add(groupData(group, false));
                break;
            case "USER":
                for (Data.User user : Data.USERS) if (contains(user.username, word)) list.add(userData(user));
                break;
            case "THEME":
                for (Theme theme : THEMES) if (theme.parentId != null && contains(theme.themeName, word)) list.add(themeData(theme));
                break;
            default:
                return null;
        }
        return list;
    }

    static List<Map<String, Object>> words(List<String> words) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String word : words) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("word", word);
            list.add(data);
        }
        return list;
    }

    /** users following this one */
    static List<Data.User> fans(String userId) {
        return Data.filter(Data.USERS, u -> u.follows.contains(userId));
    }

    static Map<String, Object> friendData(Data.User listOwner, Data.User other, boolean fansList, Data.User me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", fansList ? other.userId : listOwner.userId);
        data.put("sellerId", fansList ? listOwner.userId : other.userId);
        data.put("username", other.username);
        data.put("avatarPath", other.avatarPath);
        data.put("isFollow", me != null && me.follows.contains(other.userId));
        data.put("fansSum", fans(other.userId).size());
        data.put("postsSum", Data.filter(Data.POSTS, p -> released(p) && other.userId.equals(p.userId)).size());
        return data;
    }

    static Object friends(StubServer.Req req, boolean fansList) {
        String userId = req.get("userId", "");
        Data.User owner = userId.isEmpty() ? req.me() : Data.user(userId);
        if (owner == null) return Res.fail("用户不存在");
        Data.User me = Data.user(req.userId);
        List<Data.User> users = fansList ? fans(owner.userId) : Data.filter(Data.USERS, u -> owner.follows.contains(u.userId));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.User user : Data.page(users, req)) list.add(friendData(owner, user, fansList, me));
        return Res.ok("操作成功", list, users.size());
    }

    static void seed() {
        Data.User collector = Data.userByName("老藏家");
        Data.User wang = Data.userByName("古玩小王");
        String[][] groups = {
                {"G1", "瓷器圈", "交流历代瓷器的鉴赏与收藏心得"},
                {"G2", "书画圈", "名家书画、碑帖拓片的品评与交流"},
                {"G3", "玉器圈", "和田玉、翡翠与古玉的收藏天地"},
                {"G4", "钱币圈", "古钱币、纸币与纪念币爱好者之家"},
                {"G5", "杂项圈", "文房、竹木牙角与各类杂项收藏"}};
        for (String[] g : groups) {
            Group group = new Group(g[0], g[1], g[2]);
            if (collector != null) {
                group.masters.add(collector.userId);
                group.members.add(collector.userId);
            }
            if (wang != null && !"G4".equals(g[0])) {
                group.masters.add(wang.userId);
                group.members.add(wang.userId);
            }
            GROUPS.add(group);
            Data.FILES.put(group.smallImage, PLACEHOLDER);
            Data.FILES.put(group.largeImage, PLACEHOLDER);
        }
        String[][] themes = {
                {"T1", "瓷器", null}, {"T11", "青花瓷", "T1"}, {"T12", "粉彩", "T1"}, {"T13", "颜色釉", "T1"},
                {"T2", "书画", null}, {"T21", "山水画", "T2"}, {"T22", "书法", "T2"},
                {"T3", "玉石", null}, {"T31", "和田玉", "T3"}, {"T32", "翡翠", "T3"},
                {"T4", "钱币", null}, {"T41", "古钱币", "T4"}, {"T42", "纪念币", "T4"}};
        for (int i = 0; i < themes.length; i++) THEMES.add(new Theme(themes[i][0], themes[i][1], themes[i][2], i));
        Data.FILES.put("/file/resources/theme/20191024160159.png", PLACEHOLDER);
        Data.FILES.put("/file/resources/theme/20191024160159-thumbnail.png", PLACEHOLDER);
    }

    static void register(StubServer server) {
        seed();
        server.route("GET", "social/posts/getPostList", SocialApi::postList);
        server.route("GET", "social/posts/getOnePost", req -> {
            Data.User me = Data.user(req.userId);
            Data.Post post = visiblePost(req.get("postId"), me);
            if (post == null) return Res.fail("帖子不存在或已删除");
            BROWSES.computeIfAbsent(post.postId, id -> new AtomicInteger()).incrementAndGet();
            return Res.ok(postData(post, me));
        });
        server.route("POST", "social/postcollect", req -> {
            Data.User me = req.me();
            Data.Post post = visiblePost(req.get("postId"), me);
            if (post == null) return Res.fail("帖子不存在或已删除");
            boolean liked = post.likes.add(me.userId);
            if (!liked) post.likes.remove(me.userId);
            else if (!me.userId.equals(post.userId)) {
                Data.message(post.userId, me.userId, "SOCIAL", 2, "点赞", me.username + " 赞了你的帖子《" + post.title + "》", post.postId);
            }
            return Res.ok(liked ? "点赞成功" : "已取消点赞", liked, post.likes.size());
        });
        server.route("GET", "social/postcollect/getUserListIsGood", req -> {
            Data.User me = Data.user(req.userId);
            Data.Post post = visiblePost(req.get("postId"), me);
            if (post == null) return Res.fail("帖子不存在或已删除");
            String viewType = req.get("viewType", "ALL");
            if ("FOLLOWS".equals(viewType)) me = req.me();
            Data.User viewer = me;
            int userLevel = req.getInt("userLevel", -1);
            List<Data.User> users = new ArrayList<>();
            for (String userId : post.likes) {
                Data.User user = Data.user(userId);
                if (user == null) continue;
                if ("FOLLOWS".equals(viewType) && !viewer.follows.contains(userId)) continue;
                if ("ISGOOD".equals(viewType) && userLevel >= 0 && level(userId) != userLevel) continue;
                users.add(user);
            }
            users.sort(Comparator.comparingInt((Data.User u) -> level(u.userId)).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.User user : Data.page(users, req)) list.add(userData(user));
            return Res.ok("操作成功", list, users.size());
        });
        server.route("POST", "social/postcomment/addPostComment", req -> {
            Data.User me = req.me();
            Data.Post post = visiblePost(req.get("postId"), me);
            if (post == null) return Res.fail("帖子不存在或已删除");
            String content = req.get("content", "").trim();
            if (content.isEmpty()) return Res.fail("评论内容不能为空");
            Data.Comment comment = new Data.Comment();
            comment.commentId = Data.id();
            comment.userId = me.userId;
            comment.content = content;
            post.comments.add(comment);
            if (!me.userId.equals(post.userId)) {
                Data.message(post.userId, me.userId, "SOCIAL", 1, "评论", me.username + "：" + content, post.postId);
            }
            return Res.ok("评论成功", comment.commentId, post.comments.size());
        });
        server.route("GET", "social/postcomment/getPostCommentList", req -> {
            Data.Post post = visiblePost(req.get("postId"), Data.user(req.userId));
            if (post == null) return Res.fail("帖子不存在或已删除");
            List<Data.Comment> comments = new ArrayList<>(post.comments);
            Collections.reverse(comments);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Comment comment : Data.page(comments, req)) {
                Data.User user = Data.user(comment.userId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("commentId", comment.commentId);
                data.put("userId", comment.userId);
                data.put("userLevel", level(comment.userId));
                data.put("avatarPath", user == null ? "" : user.avatarPath);
                data.put("username", user == null ? "" : user.username);
                data.put("createTime", Data.time(comment.time));
                data.put("content", comment.content);
                list.add(data);
            }
            return Res.ok("操作成功", list, comments.size());
        });
        server.route("POST", "social/follow/plantGrassOrCancel", req -> {
            Data.User me = req.me();
            Data.User other = Data.user(req.get("sellerId"));
            if (other == null) return Res.fail("用户不存在");
            if (other == me) return Res.fail("不能关注自己");
            boolean follow = me.follows.add(other.userId);
            if (!follow) me.follows.remove(other.userId);
            else Data.message(other.userId, me.userId, "FANS", 3, me.username, me.username + " 关注了你", me.userId);
            return Res.ok(follow ? "关注成功" : "已取消关注", follow, fans(other.userId).size());
        });
        server.route("GET", "social/follow/getmyfollowsList", req -> friends(req, false));
        server.route("GET", "social/follow/getmyfansList", req -> friends(req, true));

        server.route("GET", "manager/groupcase/getGroupCaseList", req -> {
            List<Group> groups = GROUPS;
            if ("MINE".equals(req.get("requestType"))) {
                Data.User me = req.me();
                groups = Data.filter(GROUPS, g -> g.members.contains(me.userId));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Group group : Data.page(groups, req)) list.add(groupData(group, false));
            return Res.ok("操作成功", list, groups.size());
        });
        server.route("GET", "manager/groupcase/getOneGroupCase", req -> {
            Group group = group(req.get("groupCaseId"));
            if (group == null) return Res.fail("圈子不存在");
            boolean member = req.userId != null && group.members.contains(req.userId);
            return Res.ok("操作成功", groupData(group, true), member ? 1 : 0);
        });
        server.route("GET", "rating/groupmaster/geGroupMaster", req -> {
            Group group = group(req.get("groupId"));
            if (group == null) return Res.fail("圈子不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String userId : group.masters) {
                Data.User user = Data.user(userId);
                if (user != null) list.add(userData(user));
            }
            return Res.ok("操作成功", list, list.size());
        });
        server.route("POST", "rating/groupmaster/changeGroupForUser", req -> {
            Data.User me = req.me();
            Group group = group(req.get("groupId"));
            if (group == null) return Res.fail("圈子不存在");
            if (group.masters.contains(me.userId)) return Res.fail("圈子达人不能退出圈子");
            boolean joined = group.members.add(me.userId);
            if (!joined) group.members.remove(me.userId);
            return Res.ok(joined ? "已加入圈子" : "已退出圈子", joined, group.members.size());
        });

        server.route("GET", "manager/theme/getThemeList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Theme parent : THEMES) {
                if (parent.parentId != null) continue;
                Map<String, Object> data = themeData(parent);
                data.put("selected", false);
                List<Map<String, Object>> children = new ArrayList<>();
                for (Theme child : THEMES) if (parent.themeId.equals(child.parentId)) children.add(themeData(child));
                data.put("childList", children);
                list.add(data);
            }
            return Res.ok("操作成功", list, list.size());
        });
        server.route("GET", "manager/theme/getOneTheme", req -> {
            Theme theme = theme(req.get("themeId"));
            if (theme == null) return Res.fail("话题不存在");
            Map<String, Object> data = themeData(theme);
            data.put("postsNum", Data.filter(Data.POSTS, p -> released(p) && theme.themeId.equals(p.themeId)).size());
            return Res.ok(data);
        });

        server.route("GET", "manager/search/searchAll", req -> {
            String word = req.get("word", "").trim();
            if (word.isEmpty()) return Res.fail("请输入搜索内容");
            String type = req.get("type", "POSTS");
            Data.User me = Data.user(req.userId);
            List<Map<String, Object>> list = search(type, word, me);
            if (list == null) return Res.fail("不支持的搜索类型");
            if (!"THEME".equals(type)) {
                HOT.computeIfAbsent(word, w -> new AtomicInteger()).incrementAndGet();
                LAST_SEARCHED.put(word, System.nanoTime());
                if (me != null) {
                    List<String> history = HISTORY.computeIfAbsent(me.userId, id -> new CopyOnWriteArrayList<>());
                    history.remove(word);
                    history.add(word);
                }
            }
            return page(list, req);
        });
        server.route("GET", "manager/search/getSearchRecord", req -> {
            List<String> words = new ArrayList<>(req.userId == null ? new ArrayList<>() : HISTORY.getOrDefault(req.userId, new ArrayList<>()));
            Collections.reverse(words);
            List<Map<String, Object>> list = words(words.subList(0, Math.min(10, words.size())));
            return Res.ok("操作成功", list, list.size());
        });
        server.route("GET", "manager/search/getAllRecord", req -> {
            List<String> words = new ArrayList<>(HOT.keySet());
            words.sort(Comparator.comparingInt((String w) -> HOT.get(w).get()).thenComparingLong(LAST_SEARCHED::get).reversed());
            List<Map<String, Object>> list = words(words.subList(0, Math.min(10, words.size())));
            return Res.ok("操作成功", list, list.size());
        });
        server.route("DELETE", "manager/search/deleteSearch", req -> {
            HISTORY.remove(req.me().userId);
            return Res.ok("已清空搜索历史", null, 0);
        });
    }
}
