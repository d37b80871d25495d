// Stand-in for the app's server: the video area's endpoints (course channels and lists, playback rights, comments,
// favourites, orders, watch history and search), answered from the store.
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VideoApi {

    private static final String[][] COLUMNS = {{"1", "免费好课"}, {"2", "精品课"}, {"3", "直播课"}, {"4", "专题课"}};
    private static final int SEARCH_BLOCK = 3;

    private VideoApi() {
    }

    static void register() {
        StubServer.route("course/column/category/v1/list", VideoApi::channels);
        StubServer.route("course/title/v3/pagin", VideoApi::channelCourses);
        StubServer.route("course/title/v2/pagin", VideoApi::channelCourses);
        StubServer.route("course/title/v1/cid/pagin", VideoApi::categoryCourses);
        StubServer.route("course/item/v3/url", VideoApi::itemUrl);
        StubServer.route("course/v1/getShareInfo", VideoApi::shareInfo);
        StubServer.route("course/v2/getCourseCommentPagin", VideoApi::comments);
        StubServer.route("course/v1/createCourseComment", VideoApi::addComment);
        StubServer.route("course/v1/voteComment", VideoApi::vote);
        StubServer.route("favorite/remote/had", VideoApi::isFavorite);
        StubServer.route("favorite/remote/add", VideoApi::addFavorite);
        StubServer.route("course/order/v2/payed/pagin", r -> orders(r, "paid"));
        StubServer.route("course/order/v2/unpayed/pagin", r -> orders(r, "unpaid"));
        StubServer.route("course/order/v2/unpayed/total", VideoApi::unpaidTotal);
        StubServer.route("course/pay/v1/cancelOrder", VideoApi::cancelOrder);
        StubServer.route("course/pay/v1/alipay/getOrderPayment", r -> orderPayment(r, "alipay"));
        StubServer.route("course/pay/v1/wx/getOrderPayment", r -> orderPayment(r, "wx"));
        StubServer.route("course/history/user/v2/list", VideoApi::history);
        StubServer.route("combined/course/v2/search", VideoApi::searchCourses);
        StubServer.route("combined/medic/v1/search", VideoApi::searchArticles);
        StubServer.route("combined/order/v2/search", VideoApi::searchBought);
        StubServer.route("course/column/title/v2/search", VideoApi::searchColumn);
    }

    // ---- course channels and lists

    static Object channels(StubServer.Req r) {
        String columnId = r.param("columnId");
        if (empty(columnId)) {
            return StubServer.fail("102", "缺少栏目ID");
        }
        List<Map<String, Object>> rows = Store.findAll("courseCategories", "columnId", columnId);
        Collections.sort(rows, Comparator.comparingLong(row -> num(row.get("sort"))));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", row.get("id"));
            m.put("name", row.get("name"));
            out.add(m);
        }
        return StubServer.ok(out);
    }

    static Object channelCourses(StubServer.Req r) {
        String columnId = r.param("columnId");
        String categoryId = r.param("categoryId");
        if (empty(columnId) || empty(categoryId)) {
            return StubServer.fail("102", "缺少栏目或分类ID");
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.findAll("courses", "categoryId", categoryId)) {
            if (columnId.equals(str(row.get("columnId")))) {
                found.add(row);
            }
        }
        return page(r, newestFirst(found), true);
    }

    static Object categoryCourses(StubServer.Req r) {
        if (!"category".equals(r.param("type")) || empty(r.param("cid"))) {
            return StubServer.fail("102", "缺少分类");
        }
        return page(r, newestFirst(Store.findAll("courses", "categoryId", r.param("cid"))), false);
    }

    /** One page of courses: offset is 1-based, limit the page size; listForm gives the channel list's item shape. */
    private static Object page(StubServer.Req r, List<Map<String, Object>> rows, boolean listForm) {
        int offset = (int) num(r.param("offset"));
        int limit = (int) num(r.param("limit"));
        if (offset < 1 || limit < 1) {
            return StubServer.fail("102", "分页参数错误");
        }
        List<Object> out = new ArrayList<Object>();
        for (int i = offset - 1; i < rows.size() && i < offset - 1 + limit; i++) {
            out.add(listForm ? listItem(rows.get(i)) : single(rows.get(i)));
        }
        return StubServer.ok(wrap(out));
    }

    private static Map<String, Object> listItem(Map<String, Object> c) {
        Map<String, Object> m = base(c);
        List<Object> pictures = new ArrayList<Object>();
        pictures.add(picture(c));
        m.put("pictures", pictures);
        List<Object> hints = new ArrayList<Object>();
        if (!empty(str(c.get("hint")))) {
            Map<String, Object> h = new LinkedHashMap<String, Object>();
            h.put("hint", c.get("hint"));
            h.put("bgcolor", c.get("hintColor"));
            hints.add(h);
        }
        m.put("hints", hints);
        m.put("pubTime", c.get("pubTime"));
        m.put("price", str(c.get("price")));
        return m;
    }

    private static Map<String, Object> single(Map<String, Object> c) {
        Map<String, Object> m = base(c);
        m.put("pictures", new Object[]{picture(c)});
        m.put("itemTotal", String.valueOf(Store.findAll("courseItems", "courseId", c.get("id")).size()));
        return m;
    }

    private static Map<String, Object> base(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.get("id"));
        m.put("showType", c.get("showType"));
        m.put("title", c.get("title"));
        m.put("mixlabel", mixlabel(c));
        m.put("clickNum", str(c.get("clickNum")));
        m.put("duration", num(c.get("duration")));
        String market = str(c.get("marketPrice"));
        m.put("marketPriceLabel", empty(market) ? "" : "￥" + market);
        for (String f : new String[]{"livePeriod", "liveStatus", "saleNum"}) {
            if (c.containsKey(f)) {
                m.put(f, c.get(f));
            }
        }
        return m;
    }

    private static Map<String, Object> mixlabel(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        boolean free = price(c) == 0;
        m.put("label", free ? "免费" : "￥" + str(c.get("price")));
        m.put("color", free ? "#0da499" : "#ff7e00");
        return m;
    }

    private static Map<String, Object> picture(Map<String, Object> c) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("url", StubServer.url(picturePath(c)));
        return p;
    }

    /** A course's picture: its own field, or the first of the pictures some courses carry instead. */
    private static String picturePath(Map<String, Object> c) {
        Object list = c.get("pictures");
        if (empty(str(c.get("picture"))) && list instanceof List && !((List<?>) list).isEmpty()) {
            return str(((Map<?, ?>) ((List<?>) list).get(0)).get("url"));
        }
        return str(c.get("picture"));
    }

    // ---- playback rights

    static Object itemUrl(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        Map<String, Object> course = Store.find("courses", "id", r.param("courseId"));
        Map<String, Object> item = Store.find("courseItems", "id", r.param("itemId"));
        if (course == null || item == null || !str(item.get("courseId")).equals(str(course.get("id")))) {
            return StubServer.fail("102", "课程章节不存在");
        }
        String userId = r.param("userId");
        List<String> code = rights(course, userId);
        boolean playable = code.isEmpty() || "1".equals(str(item.get("trial")));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("code", code);
        data.put("url", playable ? StubServer.url(str(item.get("file"))) : "");
        if (playable) {
            watched(userId, str(course.get("id")));
        }
        return StubServer.ok(data);
    }

    private static List<String> rights(Map<String, Object> course, String userId) {
        List<String> code = new ArrayList<String>();
        if (price(course) > 0 && !bought(userId, str(course.get("id")))) {
            code.add("NEED_PAY_COURSE");
        }
        return code;
    }

    private static boolean bought(String userId, String courseId) {
        for (Map<String, Object> order : Store.findAll("orders", "userId", userId)) {
            if (inState(order, "paid")) {
                for (Map<String, Object> item : items(order)) {
                    if (courseId.equals(str(item.get("courseId")))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void watched(String userId, String courseId) {
        synchronized (Store.class) {
            for (Map<String, Object> h : Store.findAll("watchHistory", "userId", userId)) {
                if (courseId.equals(str(h.get("courseId")))) {
                    h.put("gmtTime", String.valueOf(System.currentTimeMillis()));
                    return;
                }
            }
            Map<String, Object> h = new LinkedHashMap<String, Object>();
            h.put("userId", userId);
            h.put("courseId", courseId);
            h.put("gmtTime", String.valueOf(System.currentTimeMillis()));
            Store.insert("watchHistory", h);
        }
    }

    static Object shareInfo(StubServer.Req r) {
        Map<String, Object> course = Store.find("courses", "id", r.param("courseId"));
        if (course == null) {
            return StubServer.fail("102", "课程不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("title", course.get("title"));
        data.put("tipMsg", course.get("tipMsg"));
        data.put("imgUrl", StubServer.url(picturePath(course)));
        data.put("link", StubServer.url("static/html/courses/v6/vodinfo-share.html?id=" + course.get("id")));
        return StubServer.ok(data);
    }

    // ---- comments

    static Object comments(StubServer.Req r) {
        String courseId = r.param("courseId");
        if (Store.find("courses", "id", courseId) == null) {
            return StubServer.fail("102", "课程不存在");
        }
        int offset = (int) num(r.param("offset"));
        int limit = (int) num(r.param("limit"));
        if (offset < 1 || limit < 1) {
            return StubServer.fail("102", "分页参数错误");
        }
        String viewer = r.param("doctorId");
        List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = Store.findAll("courseComments", "courseId", courseId);
        for (Map<String, Object> c : all) {
            if (empty(str(c.get("pid")))) {
                top.add(c);
            }
        }
        top = newest(top, "gmtTime");
        List<Object> out = new ArrayList<Object>();
        for (int i = offset - 1; i < top.size() && i < offset - 1 + limit; i++) {
            Map<String, Object> c = top.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c.get("id"));
            m.put("userName", c.get("userName"));
            m.put("content", c.get("content"));
            m.put("headIcon", StubServer.url(str(c.get("headIcon"))));
            m.put("gmtTime", c.get("gmtTime"));
            List<Object> voters = voters(c);
            m.put("upVoteTotal", voters.size());
            m.put("voted", String.valueOf(voters.contains(viewer)));
            m.put("official", str(c.get("official")));
            List<Object> children = new ArrayList<Object>();
            for (Map<String, Object> reply : all) {
                if (str(c.get("id")).equals(str(reply.get("pid")))) {
                    Map<String, Object> ch = new LinkedHashMap<String, Object>();
                    ch.put("userName", reply.get("userName"));
                    ch.put("content", reply.get("content"));
                    children.add(ch);
                }
            }
            m.put("children", children);
            out.add(m);
        }
        Map<String, Object> data = wrap(out);
        data.put("total", String.valueOf(top.size()));
        return StubServer.ok(data);
    }

    static Object addComment(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        String courseId = r.param("courseId");
        String content = r.param("content");
        Map<String, Object> doctor = Store.find("doctors", "id", r.param("userId"));
        if (Store.find("courses", "id", courseId) == null || doctor == null) {
            return StubServer.fail("102", "课程或用户不存在");
        }
        if (empty(content == null ? null : content.trim())) {
            return StubServer.fail("102", "评论内容不能为空");
        }
        String pid = r.param("pid");
        if (!empty(pid)) {
            Map<String, Object> parent = Store.find("courseComments", "id", pid);
            if (parent == null || !courseId.equals(str(parent.get("courseId")))) {
                return StubServer.fail("102", "回复的评论不存在");
            }
        }
        boolean anonymous = "true".equals(r.param("anonymous"));
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("courseId", courseId);
        c.put("pid", empty(pid) ? "" : pid);
        c.put("userId", doctor.get("id"));
        c.put("userName", anonymous ? "匿名用户" : doctor.get("name"));
        c.put("headIcon", anonymous ? "" : doctor.get("headicon"));
        c.put("content", content.trim());
        c.put("gmtTime", String.valueOf(System.currentTimeMillis()));
        c.put("official", "");
        c.put("anonymous", String.valueOf(anonymous));
        c.put("voters", new ArrayList<Object>());
        StubServer.Part photo = r.file("picture");
        if (photo != null && photo.data.length > 0) {
            c.put("picture", photo.filename);
            c.put("pictureSize", photo.data.length);
        }
        Store.insert("courseComments", c);
        return StubServer.ok("true");
    }

    static Object vote(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        String userId = r.param("userId");
        Map<String, Object> c = Store.find("courseComments", "id", r.param("commentId"));
        if (c == null || empty(userId)) {
            return StubServer.fail("102", "评论不存在");
        }
        synchronized (Store.class) {
            List<Object> voters = voters(c);
            if (voters.contains(userId)) {
                return StubServer.ok("false");
            }
            voters.add(userId);
            c.put("voters", voters);
        }
        return StubServer.ok("true");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> voters(Map<String, Object> c) {
        Object v = c.get("voters");
        return v instanceof List ? new ArrayList<Object>((List<Object>) v) : new ArrayList<Object>();
    }

    // ---- favourites

    static Object isFavorite(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        return StubServer.ok(String.valueOf(favorite(r.param("userId"), r.param("courseId")) != null));
    }

    static Object addFavorite(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        String userId = r.param("userId");
        String courseId = r.param("courseId");
        if (Store.find("courses", "id", courseId) == null) {
            return StubServer.fail("102", "课程不存在");
        }
        synchronized (Store.class) {
            if (favorite(userId, courseId) != null) {
                return StubServer.fail("102", "已经收藏过了");
            }
            Map<String, Object> c = Store.find("courses", "id", courseId);
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            f.put("userId", userId);
            f.put("courseId", courseId);
            f.put("title", c.get("title"));
            f.put("url", picturePath(c));
            f.put("showType", c.get("showType"));
            f.put("durationLabel", num(c.get("duration")) > 0 ? num(c.get("duration")) / 60 + "分钟" : "");
            f.put("livePeriod", str(c.get("livePeriod")));
            f.put("gmtTime", String.valueOf(System.currentTimeMillis()));
            Store.insert("favorites", f);
        }
        return StubServer.ok("true");
    }

    private static Map<String, Object> favorite(String userId, String courseId) {
        for (Map<String, Object> f : Store.findAll("favorites", "userId", userId)) {
            if (str(f.get("courseId")).equals(courseId)) {
                return f;
            }
        }
        return null;
    }

    // ---- orders

    static Object orders(StubServer.Req r, String state) {
        if (!acting(r)) {
            return Store.expired();
        }
        int offset = (int) num(r.param("offset"));
        int limit = (int) num(r.param("limit"));
        if (offset < 1 || limit < 1) {
            return StubServer.fail("102", "分页参数错误");
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : Store.findAll("orders", "userId", r.param("userId"))) {
            if (inState(o, state)) {
                mine.add(o);
            }
        }
        mine = newest(mine, "gmtTime");
        List<Object> out = new ArrayList<Object>();
        for (int i = offset - 1; i < mine.size() && i < offset - 1 + limit; i++) {
            out.add(order(mine.get(i)));
        }
        return StubServer.ok(wrap(out));
    }

    private static Map<String, Object> order(Map<String, Object> o) {
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> item : items(o)) {
            Map<String, Object> it = new LinkedHashMap<String, Object>(item);
            it.put("coursePicture", StubServer.url(str(item.get("coursePicture"))));
            items.add(it);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("orderNumber", o.get("orderNumber"));
        m.put("title", o.get("title"));
        m.put("special", "true".equals(o.get("special")) ? "true" : "false");
        m.put("specialId", str(o.get("specialId")));
        m.put("actualTotalAmount", "￥" + str(o.get("actualTotalAmount")));
        m.put("gmtTime", str(o.get("gmtTime")));
        String picture = str(o.get("coursePicture"));
        if (picture.isEmpty() && !items.isEmpty()) {
            picture = str(((Map<?, ?>) items.get(0)).get("coursePicture"));
        }
        m.put("coursePicture", StubServer.url(picture));
        m.put("itemTotal", o.containsKey("itemTotal") ? str(o.get("itemTotal")) : String.valueOf(items.size()));
        m.put("orderItems", items);
        return m;
    }

    static Object unpaidTotal(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        int n = 0;
        for (Map<String, Object> o : Store.findAll("orders", "userId", r.param("userId"))) {
            if (inState(o, "unpaid")) {
                n++;
            }
        }
        return StubServer.ok(String.valueOf(n));
    }

    static Object cancelOrder(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        synchronized (Store.class) {
            Map<String, Object> o = unpaidOrder(r);
            if (o == null) {
                return StubServer.fail("102", "订单不存在或不能取消");
            }
            o.put("payStatus", "cancelled");
            o.put("state", "cancelled");
        }
        return StubServer.ok("true");
    }

    static Object orderPayment(StubServer.Req r, String payType) throws Exception {
        if (!acting(r)) {
            return Store.expired();
        }
        Map<String, Object> o = unpaidOrder(r);
        if (o == null) {
            return StubServer.fail("102", "订单不存在或已支付");
        }
        String number = str(o.get("orderNumber"));
        String amount = str(o.get("actualTotalAmount"));
        boolean shouldPay = Double.parseDouble(amount) > 0;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("shouldPay", String.valueOf(shouldPay));
        Map<String, Object> challenge = new LinkedHashMap<String, Object>();
        if (shouldPay && "alipay".equals(payType)) {
            String info = "out_trade_no=" + number + "&subject=" + o.get("title") + "&total_amount=" + amount;
            // The sign here is a bare SHA-256 hex digest of the order string, made with no
            // merchant key. Alipay checks an RSA signature made with the merchant's private key,
            // which this is not, so Alipay would turn down a payment started with this string.
            challenge.put("prepayInfo", info + "&sign=" + sha256(info));
        } else if (shouldPay) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = sha256(number + timestamp).substring(0, 16);
            challenge.put("appid", "YOUR_WX_APP_ID");
            challenge.put("partnerid", "1900000109");
            challenge.put("prepayid", "wx" + number);
            challenge.put("timestamp", timestamp);
            challenge.put("pkg", "Sign=WXPay");
            challenge.put("noncestr", nonce);
            // WeChat Pay signs the sorted key=value pairs of the request together with the
            // merchant's API key, using MD5 or HMAC-SHA256. This digest of a few joined values
            // uses no key, so WeChat would not accept it as a valid sign.
            challenge.put("sign", sha256("wx" + number + timestamp + nonce).toUpperCase());
        }
        data.put("challengeMap", challenge);
        return StubServer.ok(data);
    }

    private static Map<String, Object> unpaidOrder(StubServer.Req r) {
        Map<String, Object> o = Store.find("orders", "orderNumber", r.param("orderNumber"));
        if (o == null || !str(o.get("userId")).equals(r.param("userId")) || !inState(o, "unpaid")) {
            return null;
        }
        return o;
    }

    /** An order's payment state, kept as payStatus (or state, in older rows). */
    private static boolean inState(Map<String, Object> order, String state) {
        return state.equals(str(order.containsKey("payStatus") ? order.get("payStatus") : order.get("state")));
    }

    /** An order's course items: as stored with the order, or made from the course ids it names. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (order.get("orderItems") instanceof List) {
            for (Object item : (List<Object>) order.get("orderItems")) {
                items.add((Map<String, Object>) item);
            }
            return items;
        }
        if (order.get("courseIds") instanceof List) {
            for (Object id : (List<Object>) order.get("courseIds")) {
                Map<String, Object> c = Store.find("courses", "id", id);
                if (c == null) {
                    continue;
                }
                Map<String, Object> it = new LinkedHashMap<String, Object>();
                it.put("courseId", str(id));
                it.put("showType", c.get("showType"));
                it.put("coursePicture", picturePath(c));
                it.put("courseTitle", c.get("title"));
                long d = num(c.get("duration"));
                it.put("durationStr", d > 0 ? d / 60 + "分" + d % 60 + "秒" : "");
                it.put("livePeriod", str(c.get("livePeriod")));
                items.add(it);
            }
        }
        return items;
    }

    // ---- watch history

    static Object history(StubServer.Req r) {
        if (!acting(r)) {
            return Store.expired();
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> h : newest(Store.findAll("watchHistory", "userId", r.param("userId")), "gmtTime")) {
            Map<String, Object> c = Store.find("courses", "id", h.get("courseId"));
            if (c == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c.get("id"));
            m.put("showType", c.get("showType"));
            m.put("title", c.get("title"));
            List<Object> pictures = new ArrayList<Object>();
            pictures.add(picture(c));
            m.put("pictures", pictures);
            m.put("mixlabel", mixlabel(c));
            out.add(m);
        }
        return StubServer.ok(out);
    }

    // ---- search

    static Object searchCourses(StubServer.Req r) {
        String keyword = r.param("keyword");
        if (empty(keyword)) {
            return StubServer.fail("102", "请输入关键字");
        }
        List<Object> columns = new ArrayList<Object>();
        for (String[] column : COLUMNS) {
            List<Map<String, Object>> found = matching(column[0], keyword);
            if (found.isEmpty()) {
                continue;
            }
            List<Object> block = new ArrayList<Object>();
            for (int i = 0; i < found.size() && i < SEARCH_BLOCK; i++) {
                block.add(single(found.get(i)));
            }
            Map<String, Object> col = new LinkedHashMap<String, Object>();
            Map<String, Object> key = new LinkedHashMap<String, Object>();
            key.put("id", column[0]);
            key.put("name", column[1]);
            col.put("column", key);
            col.put("more", String.valueOf(found.size() > SEARCH_BLOCK));
            col.put("data", block);
            columns.add(col);
        }
        return StubServer.ok(columns);
    }

    static Object searchColumn(StubServer.Req r) {
        String keyword = r.param("keyword");
        String columnId = r.param("columnId");
        if (empty(keyword) || empty(columnId)) {
            return StubServer.fail("102", "请输入关键字");
        }
        return page(r, matching(columnId, keyword), false);
    }

    private static List<Map<String, Object>> matching(String columnId, String keyword) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : Store.findAll("courses", "columnId", columnId)) {
            if (str(c.get("title")).contains(keyword)) {
                found.add(c);
            }
        }
        return newestFirst(found);
    }

    static Object searchArticles(StubServer.Req r) {
        String keyword = r.param("keyword");
        if (empty(keyword)) {
            return StubServer.fail("102", "请输入关键字");
        }
        int offset = (int) num(r.param("offset"));
        int limit = (int) num(r.param("limit"));
        if (offset < 1 || limit < 1) {
            return StubServer.fail("102", "分页参数错误");
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : Store.table("articles")) {
            if (str(a.get("title")).contains(keyword) || str(a.get("brief")).contains(keyword)) {
                found.add(a);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (int i = offset - 1; i < found.size() && i < offset - 1 + limit; i++) {
            Map<String, Object> a = found.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String f : new String[]{"id", "title", "authorName", "brief", "topic", "original"}) {
                m.put(f, a.get(f));
            }
            m.put("icon", StubServer.url(str(a.get("icon"))));
            out.add(m);
        }
        return StubServer.ok(wrap(out));
    }

    static Object searchBought(StubServer.Req r) {
        String keyword = r.param("keyword");
        if (empty(keyword)) {
            return StubServer.fail("102", "请输入关键字");
        }
        int offset = (int) num(r.param("offset"));
        int limit = (int) num(r.param("limit"));
        if (offset < 1 || limit < 1) {
            return StubServer.fail("102", "分页参数错误");
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        String userId = r.param("userId");
        if (!empty(userId)) {
            if (!acting(r)) {
                return Store.expired();
            }
            for (Map<String, Object> o : newest(Store.findAll("orders", "userId", userId), "gmtTime")) {
                if (!inState(o, "paid")) {
                    continue;
                }
                for (Map<String, Object> item : items(o)) {
                    Map<String, Object> c = Store.find("courses", "id", item.get("courseId"));
                    if (c != null && str(c.get("title")).contains(keyword)) {
                        found.add(c);
                    }
                }
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (int i = offset - 1; i < found.size() && i < offset - 1 + limit; i++) {
            Map<String, Object> c = found.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("courseId", c.get("id"));
            m.put("title", c.get("title"));
            m.put("showType", c.get("showType"));
            m.put("picture", StubServer.url(picturePath(c)));
            if (c.containsKey("liveStatus")) {
                m.put("liveStatus", c.get("liveStatus"));
            }
            out.add(m);
        }
        return StubServer.ok(wrap(out));
    }

    // ---- helpers

    /** A logged-in session acting for the user the request names. */
    private static boolean acting(StubServer.Req r) {
        return Store.authorized(r) && str(r.header("userId")).equals(r.param("userId"));
    }

    private static Map<String, Object> wrap(List<Object> list) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", list);
        return m;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        return newest(rows, "pubTime");
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String field) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
        Collections.sort(sorted, Comparator.comparingLong((Map<String, Object> row) -> num(row.get(field))).reversed());
        return sorted;
    }

    private static double price(Map<String, Object> course) {
        String p = str(course.get("price"));
        return empty(p) ? 0 : Double.parseDouble(p);
    }

    private static long num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha256(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StubServer.UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
