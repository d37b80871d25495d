// Stand-in for the app's server: the info area's endpoints, answered from the store.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InfoApi {

    private static final String[] ARTICLE_FIELDS = {"id", "title", "authorName", "icon", "brief", "topic", "original"};

    private InfoApi() {
    }

    static void register() {
        StubServer.route("medicinfo/v1/titles", InfoApi::titles);
        StubServer.route("medicinfo/v1/content", InfoApi::content);
        StubServer.route("medicinfo/collect/v1/add", InfoApi::collect);
        StubServer.route("medicalInformation/remote/cancelCollectInfo", InfoApi::cancelCollect);
        StubServer.route("medicinfo/collect/v1/titles", InfoApi::collectedTitles);
        StubServer.route("medicinfo/collect/v1/cancel", InfoApi::deleteCollect);
        StubServer.route("medicinfo/comment/v1/add", InfoApi::comment);
        StubServer.route("medicinfo/comment/v1/contents", InfoApi::comments);
        StubServer.route("medicinfo/comment/v1/voteup", InfoApi::vote);
        StubServer.route("favorite/remote/list", InfoApi::favorites);
        StubServer.route("favorite/remote/delete", InfoApi::deleteFavorite);
        StubServer.route("message/v1/page", InfoApi::notices);
        StubServer.route("message/v1/read", InfoApi::readNotice);
    }

    /** The acting doctor when the request names one: it must carry that doctor's session. */
    private static boolean actingAs(StubServer.Req r, String doctorId) {
        return Store.authorized(r) && doctorId.equals(r.header("userId"));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    /** The rows of one page: offset is 1-based. */
    private static <T> List<T> page(List<T> all, StubServer.Req r) {
        int offset = Math.max(1, Integer.parseInt(r.param("offset")));
        int limit = Integer.parseInt(r.param("limit"));
        int from = Math.min(all.size(), offset - 1);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static boolean badPage(StubServer.Req r) {
        return !str(r.param("offset")).matches("\\d+") || !str(r.param("limit")).matches("\\d+");
    }

    private static Map<String, Object> list(Object rows) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", rows);
        return m;
    }

    private static void newestFirst(List<Map<String, Object>> rows) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(time(b), time(a));
            }
        });
    }

    private static long time(Map<String, Object> row) {
        String t = str(row.get("gmtTime"));
        return t.matches("\\d+") ? Long.parseLong(t) : 0L;
    }

    private static Map<String, Object> collectOf(String doctorId, String infoId) {
        for (Map<String, Object> c : Store.findAll("articleCollects", "doctorId", doctorId)) {
            if (infoId.equals(str(c.get("infoId")))) {
                return c;
            }
        }
        return null;
    }

    static Object titles(StubServer.Req r) {
        String typeId = r.param("typeId");
        if (empty(typeId) || badPage(r)) {
            return StubServer.fail("102", "参数错误");
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (Store.class) {
            for (Map<String, Object> a : Store.findAll("articles", "typeId", typeId)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (String f : ARTICLE_FIELDS) {
                    m.put(f, str(a.get(f)));
                }
                m.put("icon", StubServer.url(str(a.get("icon"))));
                out.add(m);
            }
        }
        return StubServer.ok(list(page(out, r)));
    }

    static Object content(StubServer.Req r) {
        String id = r.param("id");
        String doctorId = str(r.param("doctorId"));
        if (empty(id)) {
            return StubServer.fail("102", "缺少资讯ID");
        }
        if (!doctorId.isEmpty() && !actingAs(r, doctorId)) {
            return Store.expired();
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        synchronized (Store.class) {
            Map<String, Object> a = Store.find("articles", "id", id);
            if (a == null) {
                return StubServer.fail("102", "资讯不存在");
            }
            a.put("viewTotal", num(a.get("viewTotal")) + 1);
            for (String f : new String[]{"id", "title", "source", "pubTime", "viewTotal", "original", "url"}) {
                d.put(f, str(a.get(f)));
            }
            d.put("commentTotal", String.valueOf(Store.findAll("articleComments", "infoId", id).size()));
            d.put("collect", String.valueOf(!doctorId.isEmpty() && collectOf(doctorId, id) != null));
            Map<String, Object> next = null;
            for (Map<String, Object> b : Store.findAll("articles", "typeId", a.get("typeId"))) {
                if (Long.parseLong(str(b.get("id"))) > Long.parseLong(id)
                        && (next == null || Long.parseLong(str(b.get("id"))) < Long.parseLong(str(next.get("id"))))) {
                    next = b;
                }
            }
            if (next != null) {
                d.put("nextId", str(next.get("id")));
                d.put("nextTitle", str(next.get("title")));
                d.put("nextAuthorName", str(next.get("authorName")));
                d.put("nextOriginal", str(next.get("original")));
                d.put("nextIcon", StubServer.url(str(next.get("icon"))));
            }
        }
        return StubServer.ok(d);
    }

    static Object collect(StubServer.Req r) {
        String infoId = r.param("infoId");
        String doctorId = r.param("doctorId");
        if (empty(infoId) || empty(doctorId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            if (Store.find("articles", "id", infoId) == null) {
                return StubServer.fail("102", "资讯不存在");
            }
            if (collectOf(doctorId, infoId) != null) {
                return StubServer.fail("102", "已收藏");
            }
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("doctorId", doctorId);
            c.put("infoId", infoId);
            c.put("gmtTime", System.currentTimeMillis());
            Store.insert("articleCollects", c);
        }
        return StubServer.ok(null);
    }

    static Object cancelCollect(StubServer.Req r) {
        String infoId = r.param("infoId");
        String doctorId = r.param("doctorId");
        if (empty(infoId) || empty(doctorId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            Map<String, Object> c = collectOf(doctorId, infoId);
            if (c == null) {
                return StubServer.fail("102", "未收藏该资讯");
            }
            Store.delete("articleCollects", "id", c.get("id"));
        }
        return StubServer.ok(null);
    }

    static Object collectedTitles(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        if (empty(doctorId) || badPage(r)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (Store.class) {
            List<Map<String, Object>> collects = Store.findAll("articleCollects", "doctorId", doctorId);
            newestFirst(collects);
            for (Map<String, Object> c : collects) {
                Map<String, Object> a = Store.find("articles", "id", c.get("infoId"));
                if (a == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", str(c.get("id")));
                m.put("infoId", str(a.get("id")));
                m.put("title", str(a.get("title")));
                m.put("viewTotal", String.valueOf(num(a.get("viewTotal"))));
                m.put("voteTotle", String.valueOf(Store.findAll("articleComments", "infoId", a.get("id")).size()));
                m.put("icon", StubServer.url(str(a.get("icon"))));
                m.put("authName", str(a.get("authorName")));
                m.put("original", str(a.get("original")));
                m.put("doctorId", doctorId);
                m.put("gmtTime", c.get("gmtTime"));
                out.add(m);
            }
        }
        return StubServer.ok(list(page(out, r)));
    }

    static Object deleteCollect(StubServer.Req r) {
        String collectId = r.param("collectId");
        String doctorId = r.param("doctorId");
        if (empty(collectId) || empty(doctorId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            Map<String, Object> c = Store.find("articleCollects", "id", collectId);
            if (c == null || !doctorId.equals(str(c.get("doctorId")))) {
                return StubServer.fail("102", "收藏不存在");
            }
            Store.delete("articleCollects", "id", collectId);
        }
        return StubServer.ok(null);
    }

    static Object comment(StubServer.Req r) {
        String infoId = r.param("infoId");
        String doctorId = r.param("doctorId");
        String content = str(r.param("content")).trim();
        String pid = str(r.param("pid"));
        if (empty(infoId) || empty(doctorId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        if (content.isEmpty()) {
            return StubServer.fail("102", "评论内容不能为空");
        }
        StubServer.Part file = r.file("file");
        if (file != null && (file.contentType == null || !file.contentType.startsWith("image/") || file.data.length == 0)) {
            return StubServer.fail("102", "图片格式错误");
        }
        synchronized (Store.class) {
            if (Store.find("articles", "id", infoId) == null) {
                return StubServer.fail("102", "资讯不存在");
            }
            Map<String, Object> parent = null;
            if (!pid.isEmpty()) {
                parent = Store.find("articleComments", "id", pid);
                if (parent == null || !infoId.equals(str(parent.get("infoId")))) {
                    return StubServer.fail("102", "回复的评论不存在");
                }
            }
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("infoId", infoId);
            c.put("doctorId", doctorId);
            c.put("pid", pid);
            c.put("content", content);
            c.put("location", str(r.param("location")));
            c.put("anonymity", String.valueOf("true".equals(r.param("isAnonymity"))));
            c.put("gmtTime", System.currentTimeMillis());
            if (file != null) {
                c.put("pictureName", file.filename);
                c.put("pictureSize", file.data.length);
            }
            Store.insert("articleComments", c);
            if (parent != null && !doctorId.equals(str(parent.get("doctorId")))) {
                Map<String, Object> who = Store.find("doctors", "id", doctorId);
                Map<String, Object> n = new LinkedHashMap<String, Object>();
                n.put("userId", str(parent.get("doctorId")));
                n.put("title", "评论回复");
                n.put("content", ("true".equals(c.get("anonymity")) || who == null ? "匿名用户" : str(who.get("name"))) + " " + content);
                n.put("gmtTime", System.currentTimeMillis());
                n.put("read", "false");
                n.put("type", "1");
                Store.insert("notices", n);
            }
        }
        return StubServer.ok(null);
    }

    static Object comments(StubServer.Req r) {
        String id = r.param("id");
        String doctorId = str(r.param("doctorId"));
        if (empty(id) || badPage(r)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!doctorId.isEmpty() && !actingAs(r, doctorId)) {
            return Store.expired();
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (Store.class) {
            if (Store.find("articles", "id", id) == null) {
                return StubServer.fail("102", "资讯不存在");
            }
            List<Map<String, Object>> rows = Store.findAll("articleComments", "infoId", id);
            newestFirst(rows);
            for (Map<String, Object> c : rows) {
                boolean anonymous = "true".equals(c.get("anonymity"));
                Map<String, Object> who = Store.find("doctors", "id", c.get("doctorId"));
                List<Map<String, Object>> votes = Store.findAll("commentVotes", "commentId", c.get("id"));
                boolean voted = false;
                for (Map<String, Object> v : votes) {
                    voted |= doctorId.equals(str(v.get("doctorId")));
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", str(c.get("id")));
                m.put("commenter", anonymous || who == null ? "匿名用户" : str(who.get("name")));
                m.put("content", str(c.get("content")));
                m.put("upvoteTotal", votes.size());
                m.put("commentIcon", anonymous || who == null ? "" : StubServer.url(str(who.get("headicon"))));
                m.put("picture", c.get("pictureName") == null ? "" : StubServer.url("img/comment_" + c.get("id") + ".png"));
                m.put("location", str(c.get("location")));
                m.put("voted", String.valueOf(voted));
                out.add(m);
            }
        }
        Map<String, Object> d = list(page(out, r));
        d.put("total", String.valueOf(out.size()));
        return StubServer.ok(d);
    }

    static Object vote(StubServer.Req r) {
        String commentId = r.param("commentId");
        String doctorId = r.param("doctorId");
        if (empty(commentId) || empty(doctorId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, doctorId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            if (Store.find("articleComments", "id", commentId) == null) {
                return StubServer.fail("102", "评论不存在");
            }
            for (Map<String, Object> v : Store.findAll("commentVotes", "commentId", commentId)) {
                if (doctorId.equals(str(v.get("doctorId")))) {
                    return StubServer.fail("102", "已经赞过了");
                }
            }
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("commentId", commentId);
            v.put("doctorId", doctorId);
            Store.insert("commentVotes", v);
        }
        return StubServer.ok("true");
    }

    static Object favorites(StubServer.Req r) {
        String userId = r.param("userId");
        if (empty(userId) || badPage(r)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, userId)) {
            return Store.expired();
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (Store.class) {
            List<Map<String, Object>> rows = Store.findAll("favorites", "userId", userId);
            newestFirst(rows);
            for (Map<String, Object> f : rows) {
                Map<String, Object> c = Store.find("courses", "id", f.get("courseId"));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("courseId", str(f.get("courseId")));
                m.put("title", either(f, "title", c == null ? null : c.get("title")));
                m.put("url", StubServer.url(either(f, "url", c == null ? null : cover(c))));
                m.put("showType", either(f, "showType", c == null ? null : c.get("showType")));
                m.put("durationLabel", either(f, "durationLabel",
                        c == null || num(c.get("duration")) <= 0 ? null : num(c.get("duration")) / 60 + "分钟"));
                m.put("livePeriod", either(f, "livePeriod", c == null ? null : c.get("livePeriod")));
                out.add(m);
            }
        }
        return StubServer.ok(page(out, r));
    }

    /** A favourite's own copy of a course field, else the course's. */
    private static String either(Map<String, Object> favorite, String field, Object fromCourse) {
        String own = str(favorite.get(field));
        return own.isEmpty() ? str(fromCourse) : own;
    }

    private static String cover(Map<String, Object> course) {
        Object pictures = course.get("pictures");
        if (str(course.get("picture")).isEmpty() && pictures instanceof List && !((List<?>) pictures).isEmpty()) {
            return str(((Map<?, ?>) ((List<?>) pictures).get(0)).get("url"));
        }
        return str(course.get("picture"));
    }

    static Object deleteFavorite(StubServer.Req r) {
        String courseId = r.param("courseId");
        String userId = r.param("userId");
        if (empty(courseId) || empty(userId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, userId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            Map<String, Object> hit = null;
            for (Map<String, Object> f : Store.findAll("favorites", "userId", userId)) {
                if (courseId.equals(str(f.get("courseId")))) {
                    hit = f;
                }
            }
            if (hit == null) {
                return StubServer.fail("102", "未收藏该课程");
            }
            Store.delete("favorites", "id", hit.get("id"));
        }
        return StubServer.ok(null);
    }

    static Object notices(StubServer.Req r) {
        String userId = r.param("userId");
        if (empty(userId) || badPage(r)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, userId)) {
            return Store.expired();
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (Store.class) {
            List<Map<String, Object>> rows = Store.findAll("notices", "userId", userId);
            newestFirst(rows);
            for (Map<String, Object> n : rows) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (String k : new String[]{"id", "title", "content", "gmtTime", "read", "type"}) {
                    m.put(k, str(n.get(k)));
                }
                out.add(m);
            }
        }
        return StubServer.ok(list(page(out, r)));
    }

    static Object readNotice(StubServer.Req r) {
        String id = r.param("id");
        String userId = r.param("userId");
        if (empty(id) || empty(userId)) {
            return StubServer.fail("102", "参数错误");
        }
        if (!actingAs(r, userId)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            Map<String, Object> n = Store.find("notices", "id", id);
            if (n == null || !userId.equals(str(n.get("userId")))) {
                return StubServer.fail("102", "消息不存在");
            }
            n.put("read", "true");
        }
        return StubServer.ok(null);
    }
}
