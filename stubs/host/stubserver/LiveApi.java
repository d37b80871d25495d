// Stand-in for the app's server: the live area's endpoints, answered from the store.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves a server's live-course endpoints from in-memory store tables. register() must run first:
 * it fixes each live course's start and end times relative to now, then writes its computed state,
 * period text and buyer count into the course row before binding routes. Handlers look up the
 * course from the courseId parameter and fail with code 102 when it is missing. item() also
 * refreshes the course and, while it is Living, records the caller in liveViewers with a
 * timestamp. onlineNum() then counts only the viewers seen within the last 90 seconds.
 */
final class LiveApi {

    /** A viewer counts as online while the room has asked for the stream within this time. */
    private static final long ONLINE_MS = 90000L;

    private LiveApi() {
    }

    static void register() {
        schedule();
        StubServer.route("course/live/v1/direct", LiveApi::direct);
        StubServer.route("course/v1/freetime", LiveApi::freeTime);
        StubServer.route("course/live/v2/item", LiveApi::item);
        StubServer.route("course/live/v1/onlineNum", LiveApi::onlineNum);
        StubServer.route("course/v1/basetitle", LiveApi::startTime);
        StubServer.route("course/v1/config", LiveApi::shareConfig);
        StubServer.route("course/detail/v1/get", LiveApi::detail);
        // Also VideoApi's (for PlayNewActivity's code and price); this answer adds what LiveIntroduceActivity reads.
        StubServer.route("course/user/v1/accinfo", LiveApi::access);
    }

    /** Live courses in the data may be timed from the server's start (startInMin, lengthMin). */
    private static void schedule() {
        long now = System.currentTimeMillis();
        for (Map<String, Object> row : Store.findAll("courses", "showType", "live")) {
            if (row.get("startInMin") != null) {
                long start = now + num(row.get("startInMin")) * 60000L;
                Map<String, Object> times = new LinkedHashMap<String, Object>();
                times.put("startTime", start);
                times.put("endTime", start + num(row.get("lengthMin")) * 60000L);
                Store.update("courses", "id", row.get("id"), times);
            }
            refresh(row, now);
        }
    }

    /** What course lists show of a live course: its state now, its period and how many bought it. */
    private static void refresh(Map<String, Object> c, long now) {
        String state = state(c, now);
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("state", state);
        status.put("label", label(state));
        status.put("bgcolor", "Living".equals(state) ? "#ff5a5f" : "Upcoming".equals(state) ? "#3c9cff" : "#999999");
        int buyers = 0;
        for (Map<String, Object> o : Store.table("orders")) {
            if (paidFor(o, text(c.get("id")))) {
                buyers++;
            }
        }
        Map<String, Object> shown = new LinkedHashMap<String, Object>();
        shown.put("liveStatus", status);
        shown.put("livePeriod", period(c));
        shown.put("saleNum", buyers + "人已报名");
        Store.update("courses", "id", c.get("id"), shown);
    }

    /** What the user may do with a course: free or paid, already bought, and what is still needed. */
    static Object access(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> c = course(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "课程不存在");
        }
        String userId = r.header("userId");
        boolean owned = owns(userId, text(c.get("id")));
        List<String> code = new ArrayList<String>();
        if (!owned && !free(c)) {
            code.add("NEED_PAY_COURSE");
        }
        Map<String, Object> doctor = Store.find("doctors", "id", userId);
        if ("true".equals(text(c.get("needAuth"))) && (doctor == null || !"2".equals(text(doctor.get("auth"))))) {
            code.add("NEED_USER_AUTH");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("payType", free(c) ? "0" : "1");
        data.put("selected", String.valueOf(owned));
        data.put("code", code);
        data.put("price", text(c.get("price")));
        return StubServer.ok(data);
    }

    static Object direct(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> c = course(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "课程不存在");
        }
        String direct = "vod".equals(text(c.get("showType"))) ? "VOD" : "true".equals(text(c.get("offline"))) ? "OFFLINE" : "LIVE";
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("courseDirect", direct);
        data.put("courseId", text(c.get("id")));
        return StubServer.ok(data);
    }

    static Object freeTime(StubServer.Req r) {
        Map<String, Object> c = course(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "课程不存在");
        }
        return StubServer.ok(String.valueOf(num(c.get("freeTime"))));
    }

    static Object item(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> c = liveCourse(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "直播课程不存在");
        }
        String userId = r.header("userId");
        String id = text(c.get("id"));
        if (!owns(userId, id) && num(c.get("freeTime")) <= 0) {
            return StubServer.fail("102", "请先购买该课程");
        }
        long now = System.currentTimeMillis();
        refresh(c, now);
        String state = state(c, now);
        String url = "";
        if ("Living".equals(state)) {
            url = StubServer.url(text(c.get("stream")));
            seen(id, userId, now);
        } else if ("Rewind".equals(state)) {
            url = StubServer.url(text(c.get("replay")));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("courseId", id);
        data.put("roomNum", text(c.get("roomNum")));
        data.put("itemURL", url);
        data.put("state", state);
        data.put("label", label(state));
        data.put("remark", text(c.get("remark")));
        return StubServer.ok(data);
    }

    static Object onlineNum(StubServer.Req r) {
        Map<String, Object> c = liveCourse(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "直播课程不存在");
        }
        long since = System.currentTimeMillis() - ONLINE_MS;
        int n = 0;
        for (Map<String, Object> v : Store.findAll("liveViewers", "courseId", c.get("id"))) {
            if (num(v.get("lastSeen")) >= since) {
                n++;
            }
        }
        return StubServer.ok(String.valueOf(n));
    }

    static Object startTime(StubServer.Req r) {
        Map<String, Object> c = liveCourse(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "直播课程不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("startTime", String.valueOf(num(c.get("startTime"))));
        return StubServer.ok(data);
    }

    static Object shareConfig(StubServer.Req r) {
        Map<String, Object> c = course(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "课程不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("tips", text(c.get("shareTips")));
        return StubServer.ok(data);
    }

    static Object detail(StubServer.Req r) {
        Map<String, Object> c = course(r.param("courseId"));
        if (c == null) {
            return StubServer.fail("102", "课程不存在");
        }
        String page = text(c.get("h5Url"));
        if (page.isEmpty()) {
            return StubServer.fail("102", "该课程没有详情页");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", StubServer.url(page));
        return StubServer.ok(data);
    }

    /** Upcoming before the start, Living until the end, then Rewind once a recording exists, else End. */
    private static String state(Map<String, Object> c, long now) {
        if ("true".equals(text(c.get("offline")))) {
            return "OffLine";
        }
        if (now < num(c.get("startTime"))) {
            return "Upcoming";
        }
        if (now < num(c.get("endTime"))) {
            return "Living";
        }
        return text(c.get("replay")).isEmpty() ? "End" : "Rewind";
    }

    private static String label(String state) {
        if ("Upcoming".equals(state)) {
            return "即将开始";
        } else if ("Living".equals(state)) {
            return "直播中";
        } else if ("Rewind".equals(state)) {
            return "回放";
        } else if ("OffLine".equals(state)) {
            return "线下";
        }
        return "已结束";
    }

    private static String period(Map<String, Object> c) {
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        hour.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return day.format(new Date(num(c.get("startTime")))) + "-" + hour.format(new Date(num(c.get("endTime"))));
    }

    private static boolean free(Map<String, Object> c) {
        String price = text(c.get("price")).trim();
        return price.isEmpty() || Double.parseDouble(price) == 0;
    }

    private static boolean owns(String userId, String courseId) {
        for (Map<String, Object> o : Store.findAll("orders", "userId", userId)) {
            if (paidFor(o, courseId)) {
                return true;
            }
        }
        return false;
    }

    /** A paid order naming the course, in either form the orders take (courseIds, or orderItems). */
    @SuppressWarnings("unchecked")
    private static boolean paidFor(Map<String, Object> o, String courseId) {
        if (!"paid".equals(text(o.get("state"))) && !"paid".equals(text(o.get("payStatus")))) {
            return false;
        }
        if (o.get("courseIds") instanceof List && ((List<Object>) o.get("courseIds")).contains(courseId)) {
            return true;
        }
        if (o.get("orderItems") instanceof List) {
            for (Object item : (List<Object>) o.get("orderItems")) {
                if (item instanceof Map && courseId.equals(text(((Map<String, Object>) item).get("courseId")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Finds or inserts the doctor's viewer row in one step under the store's lock: one doctor is one viewer. */
    private static void seen(String courseId, String userId, long now) {
        synchronized (Store.class) {
            for (Map<String, Object> v : Store.findAll("liveViewers", "courseId", courseId)) {
                if (text(v.get("userId")).equals(userId)) {
                    v.put("lastSeen", now);
                    return;
                }
            }
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("courseId", courseId);
            v.put("userId", userId);
            v.put("lastSeen", now);
            Store.insert("liveViewers", v);
        }
    }

    private static Map<String, Object> course(String id) {
        return id == null || id.isEmpty() ? null : Store.find("courses", "id", id);
    }

    private static Map<String, Object> liveCourse(String id) {
        Map<String, Object> c = course(id);
        return c != null && "live".equals(text(c.get("showType"))) ? c : null;
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        String s = text(o).trim();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }
}
