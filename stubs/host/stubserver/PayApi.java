// Stand-in for the app's server: the pay area's endpoints (prices, coupons, orders, special courses), answered from the store.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves a server's pricing and ordering endpoints from store tables, for single courses and for
 * specials, which bundle a list of course ids. Quote first takes off the coupon, capped at the
 * price, and then the balance if asked. For example, a price of 100 with a coupon of 30 and a
 * balance of 50 leaves 20 to pay. createOrder settles an order that comes to zero at once, marking
 * the coupon used and reducing the balance. Otherwise it returns a signed WeChat or Alipay
 * challenge built from the first payConfig row, and inserts the order afterwards. Ownership is
 * read back from paid orders.
 */
final class PayApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PayApi() {
    }

    static void register() {
        StubServer.route("course/v2/basetitle", PayApi::courseBaseTitle);
        StubServer.route("course/special/v1/basetitle", PayApi::specialBaseTitle);
        StubServer.route("course/coupon/v2/option/list", PayApi::couponOptions);
        StubServer.route("course/coupon/v1/pagin", PayApi::myCoupons);
        StubServer.route("course/pay/v1/create", PayApi::createOrder);
        StubServer.route("course/special/title/v1/pagin", PayApi::specials);
        StubServer.route("course/special/v1/pay", PayApi::specialBuyInfo);
        StubServer.route("course/order/v1/special/info", PayApi::specialOrderItems);
    }

    /** A course or a special course, as it is priced and ordered. */
    private static final class Product {
        final Map<String, Object> row;
        final boolean special;

        Product(Map<String, Object> row, boolean special) {
            this.row = row;
            this.special = special;
        }

        String id() {
            return String.valueOf(row.get("id"));
        }

        BigDecimal price() {
            return dec(row.get("price"));
        }

        @SuppressWarnings("unchecked")
        List<Object> courseIds() {
            List<Object> ids = new ArrayList<Object>();
            if (special) {
                ids.addAll((List<Object>) row.get("courseIds"));
            } else {
                ids.add(row.get("id"));
            }
            return ids;
        }

        List<Map<String, Object>> items() {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Object id : courseIds()) {
                Map<String, Object> c = Store.find("courses", "id", id);
                if (c == null) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("courseId", String.valueOf(c.get("id")));
                item.put("showType", c.get("showType"));
                long seconds = dec(c.get("duration")).longValue();
                item.put("coursePicture", picture(c));
                item.put("courseTitle", c.get("title"));
                item.put("durationStr", seconds > 0 ? seconds / 60 + "分" + seconds % 60 + "秒" : "");
                item.put("livePeriod", str(c.get("livePeriod")));
                items.add(item);
            }
            return items;
        }
    }

    /** The price after the coupon and, when asked, the balance; what checkout shows and what an order charges. */
    private static final class Quote {
        final BigDecimal price;
        final BigDecimal couponCut;
        final BigDecimal balance;
        final BigDecimal balanceCut;
        final BigDecimal pay;

        Quote(BigDecimal price, Map<String, Object> coupon, BigDecimal balance, boolean balanceSupport) {
            this.price = price;
            this.couponCut = coupon == null ? BigDecimal.ZERO : dec(coupon.get("amount")).min(price);
            this.balance = balance;
            this.balanceCut = balance.min(price.subtract(couponCut));
            this.pay = price.subtract(couponCut).subtract(balanceSupport ? balanceCut : BigDecimal.ZERO);
        }

        Map<String, Object> discountPrice() {
            BigDecimal afterCoupon = price.subtract(couponCut);
            Map<String, Object> coupon = new LinkedHashMap<String, Object>();
            coupon.put("newPrice", money(afterCoupon));
            coupon.put("newPriceLabel", label(afterCoupon));
            coupon.put("originalPriceLabel", label(price));
            coupon.put("discountLabel", "-" + label(couponCut));
            Map<String, Object> balanceDiscount = new LinkedHashMap<String, Object>();
            balanceDiscount.put("balanceAmount", money(balance));
            balanceDiscount.put("balanceAmountLabel", label(balance));
            balanceDiscount.put("discountLabel", "-" + label(balanceCut));
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("newPrice", money(pay));
            d.put("newPriceLabel", label(pay));
            d.put("originalPriceLabel", label(price));
            d.put("discountLabel", "-" + label(price.subtract(pay)));
            d.put("couponDiscount", coupon);
            d.put("balanceDiscount", balanceDiscount);
            return d;
        }
    }

    static Object courseBaseTitle(StubServer.Req r) {
        return baseTitle(r, product(r.param("courseId"), r.param("specialId")));
    }

    static Object specialBaseTitle(StubServer.Req r) {
        return baseTitle(r, product(null, r.param("specialId")));
    }

    private static Object baseTitle(StubServer.Req r, Product p) {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        if (p == null) {
            return StubServer.fail("102", "课程不存在");
        }
        Map<String, Object> coupon = null;
        if (!empty(r.param("userCouponId"))) {
            coupon = usableCoupon(userId, r.param("userCouponId"), p.price());
            if (coupon == null) {
                return StubServer.fail("102", "优惠券不可用");
            }
        }
        Quote q = new Quote(p.price(), coupon, balance(userId), "true".equals(r.param("balanceSupport")));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("title", p.row.get("title"));
        data.put("livePeriod", str(p.row.get("livePeriod")));
        data.put("pictures", pictures(p.row));
        data.put("itemTotal", p.items().size());
        data.put("priceLabel", label(p.price()));
        data.put("discountPrice", q.discountPrice());
        return StubServer.ok(data);
    }

    static Object couponOptions(StubServer.Req r) {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        Product p = product(r.param("courseId"), null);
        if (p == null) {
            p = product(null, r.param("courseId"));
        }
        if (p == null) {
            return StubServer.fail("102", "课程不存在");
        }
        List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        int optional = 0;
        for (Map<String, Object> c : Store.findAll("coupons", "userId", userId)) {
            if ("true".equals(c.get("used")) || expired(c)) {
                continue;
            }
            boolean usable = usable(c, p.price());
            if (usable) {
                optional++;
            }
            Map<String, Object> coupon = coupon(c);
            coupon.put("optional", String.valueOf(usable));
            coupons.add(coupon);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("optionalNum", String.valueOf(optional));
        data.put("coupons", coupons);
        return StubServer.ok(data);
    }

    static Object myCoupons(StubServer.Req r) {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : Store.findAll("coupons", "userId", userId)) {
            if (!"true".equals(c.get("used"))) {
                Map<String, Object> coupon = coupon(c);
                coupon.put("expired", String.valueOf(expired(c)));
                coupons.add(coupon);
            }
        }
        List<Map<String, Object>> page = page(coupons, r);
        return page == null ? StubServer.fail("102", "分页参数错误") : StubServer.ok(page);
    }

    static Object createOrder(StubServer.Req r) throws Exception {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        String payType = r.param("payType");
        if (!"alipay".equals(payType) && !"wx".equals(payType)) {
            return StubServer.fail("102", "不支持的支付方式");
        }
        Product p = product(r.param("courseId"), r.param("specialId"));
        if (p == null) {
            return StubServer.fail("102", "课程不存在");
        }
        if (owned(userId, p)) {
            return StubServer.fail("102", "您已购买过该课程");
        }
        Map<String, Object> coupon = null;
        if (!empty(r.param("userCouponId"))) {
            coupon = usableCoupon(userId, r.param("userCouponId"), p.price());
            if (coupon == null) {
                return StubServer.fail("102", "优惠券不可用");
            }
        }
        Quote q = new Quote(p.price(), coupon, balance(userId), "true".equals(r.param("balanceSupport")));
        boolean paid = q.pay.signum() == 0;
        List<Map<String, Object>> items = p.items();

        Map<String, Object> order = new LinkedHashMap<String, Object>();
        String id = Store.nextId();
        order.put("id", id);
        order.put("orderNumber", "ZM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("userId", userId);
        order.put("payStatus", paid ? "paid" : "unpaid");
        order.put("payType", payType);
        order.put("special", String.valueOf(p.special));
        order.put("specialId", p.special ? p.id() : "");
        order.put("title", p.row.get("title"));
        order.put("coursePicture", picture(p.row));
        order.put("itemTotal", String.valueOf(items.size()));
        order.put("totalAmount", money(q.price));
        order.put("couponId", coupon == null ? "" : String.valueOf(coupon.get("id")));
        order.put("couponAmount", money(q.couponCut));
        order.put("balanceAmount", money(q.price.subtract(q.couponCut).subtract(q.pay)));
        order.put("actualTotalAmount", money(q.pay));
        order.put("gmtTime", String.valueOf(System.currentTimeMillis()));
        // A special's order lists no items; its courses are asked for by order number.
        order.put("orderItems", p.special ? new ArrayList<Map<String, Object>>() : items);

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("shouldPay", String.valueOf(!paid));
        if (paid) {
            settle(userId, order);
            data.put("challengeMap", new LinkedHashMap<String, String>());
        } else if ("wx".equals(payType)) {
            data.put("challengeMap", wxChallenge(order));
        } else {
            data.put("challengeMap", alipayChallenge(order));
        }
        Store.insert("orders", order);
        return StubServer.ok(data);
    }

    static Object specials(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : Store.table("specials")) {
            Product p = new Product(s, true);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", p.id());
            item.put("title", s.get("title"));
            item.put("clickNum", str(s.get("clickNum")));
            item.put("itemTotal", String.valueOf(p.items().size()));
            item.put("marketPriceLabel", empty(str(s.get("marketPrice"))) ? "" : label(dec(s.get("marketPrice"))));
            item.put("priceLabel", label(p.price()));
            item.put("pictures", pictures(s));
            list.add(item);
        }
        List<Map<String, Object>> page = page(list, r);
        if (page == null) {
            return StubServer.fail("102", "分页参数错误");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("data", page);
        return StubServer.ok(data);
    }

    static Object specialBuyInfo(StubServer.Req r) {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        Product p = product(null, r.param("specialId"));
        if (p == null) {
            return StubServer.fail("102", "专题不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("price", money(p.price()));
        data.put("purchased", String.valueOf(owned(userId, p)));
        data.put("priceLabel", label(p.price()));
        return StubServer.ok(data);
    }

    static Object specialOrderItems(StubServer.Req r) {
        String userId = user(r);
        if (userId == null) {
            return Store.expired();
        }
        Map<String, Object> order = Store.find("orders", "orderNumber", r.param("orderNumber"));
        if (order == null || !userId.equals(order.get("userId")) || !"true".equals(order.get("special"))) {
            return StubServer.fail("102", "订单不存在");
        }
        Product p = product(null, str(order.get("specialId")));
        if (p == null) {
            return StubServer.fail("102", "专题不存在");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : p.items()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(i);
            item.put("coursePicture", StubServer.url(str(i.get("coursePicture"))));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderItems", items);
        return StubServer.ok(data);
    }

    private static String user(StubServer.Req r) {
        return Store.authorized(r) ? r.header("userId") : null;
    }

    private static Product product(String courseId, String specialId) {
        if (!empty(courseId)) {
            Map<String, Object> c = Store.find("courses", "id", courseId);
            return c == null ? null : new Product(c, false);
        }
        if (!empty(specialId)) {
            Map<String, Object> s = Store.find("specials", "id", specialId);
            return s == null ? null : new Product(s, true);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean owned(String userId, Product p) {
        for (Map<String, Object> o : Store.findAll("orders", "userId", userId)) {
            if (!"paid".equals(o.get("payStatus"))) {
                continue;
            }
            if ("true".equals(o.get("special"))) {
                Product bought = product(null, str(o.get("specialId")));
                if (bought != null && (p.special ? p.id().equals(bought.id()) : bought.courseIds().contains(p.id()))) {
                    return true;
                }
            } else if (!p.special) {
                for (Map<String, Object> item : (List<Map<String, Object>>) o.get("orderItems")) {
                    if (p.id().equals(item.get("courseId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Payment done: the coupon is spent and the balance the order used is taken off. */
    private static void settle(String userId, Map<String, Object> order) {
        if (!empty(str(order.get("couponId")))) {
            Map<String, Object> used = new LinkedHashMap<String, Object>();
            used.put("used", "true");
            Store.update("coupons", "id", order.get("couponId"), used);
        }
        Map<String, Object> left = new LinkedHashMap<String, Object>();
        left.put("amount", money(balance(userId).subtract(dec(order.get("balanceAmount")))));
        Store.update("balances", "userId", userId, left);
    }

    private static BigDecimal balance(String userId) {
        Map<String, Object> b = Store.find("balances", "userId", userId);
        return b == null ? BigDecimal.ZERO : dec(b.get("amount"));
    }

    private static Map<String, Object> usableCoupon(String userId, String couponId, BigDecimal price) {
        Map<String, Object> c = Store.find("coupons", "id", couponId);
        if (c == null || !userId.equals(c.get("userId")) || "true".equals(c.get("used")) || expired(c) || !usable(c, price)) {
            return null;
        }
        return c;
    }

    /** A coupon applies to a paid item whose price reaches the coupon's threshold. */
    private static boolean usable(Map<String, Object> c, BigDecimal price) {
        return price.signum() > 0 && price.compareTo(dec(c.get("limitAmount"))) >= 0;
    }

    private static boolean expired(Map<String, Object> c) {
        return LocalDate.now().isAfter(LocalDate.parse(str(c.get("expireTime"))));
    }

    private static Map<String, Object> coupon(Map<String, Object> c) {
        Map<String, Object> coupon = new LinkedHashMap<String, Object>();
        coupon.put("userCouponId", String.valueOf(c.get("id")));
        coupon.put("couponName", c.get("couponName"));
        coupon.put("expireTime", c.get("expireTime"));
        coupon.put("couponAbstract", c.get("couponAbstract"));
        coupon.put("amount", money(dec(c.get("amount"))));
        return coupon;
    }

    private static Map<String, String> wxChallenge(Map<String, Object> order) throws Exception {
        Map<String, Object> cfg = Store.table("payConfig").get(0);
        String prepayId = "wx" + order.get("orderNumber") + hex(4);
        order.put("prepayId", prepayId);
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("appid", str(cfg.get("wxAppId")));
        m.put("noncestr", hex(16));
        m.put("partnerid", str(cfg.get("wxPartnerId")));
        m.put("pkg", "Sign=WXPay");
        m.put("prepayid", prepayId);
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = "appid=" + m.get("appid") + "&noncestr=" + m.get("noncestr") + "&package=" + m.get("pkg")
                + "&partnerid=" + m.get("partnerid") + "&prepayid=" + prepayId + "&timestamp=" + m.get("timestamp")
                + "&key=" + cfg.get("wxKey");
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StubServer.UTF8))) {
            sign.append(String.format("%02X", b & 0xff));
        }
        m.put("sign", sign.toString());
        return m;
    }

    private static Map<String, String> alipayChallenge(Map<String, Object> order) throws Exception {
        Map<String, Object> cfg = Store.table("payConfig").get(0);
        Map<String, Object> biz = new LinkedHashMap<String, Object>();
        biz.put("out_trade_no", order.get("orderNumber"));
        biz.put("total_amount", order.get("actualTotalAmount"));
        biz.put("subject", order.get("title"));
        String content = "app_id=" + cfg.get("alipayAppId")
                + "&biz_content=" + URLEncoder.encode(StubServer.GSON.toJson(biz), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256"
                + "&timestamp=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
                + "&version=1.0";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(str(cfg.get("alipayKey")).getBytes(StubServer.UTF8), "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StubServer.UTF8)));
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("prepayInfo", content + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        return m;
    }

    /** The app pages with a 1-based offset and a limit; null when they are missing or not numbers. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, StubServer.Req r) {
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(r.param("offset"));
            limit = Integer.parseInt(r.param("limit"));
        } catch (NumberFormatException e) {
            return null;
        }
        int from = Math.min(Math.max(offset - 1, 0), all.size());
        return new ArrayList<Map<String, Object>>(all.subList(from, Math.min(from + Math.max(limit, 0), all.size())));
    }

    private static List<Map<String, Object>> pictures(Map<String, Object> row) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("url", StubServer.url(picture(row)));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(p);
        return out;
    }

    /** A row's picture: its own field, or the first of the pictures some courses carry instead. */
    @SuppressWarnings("unchecked")
    private static String picture(Map<String, Object> row) {
        List<Map<String, Object>> pics = (List<Map<String, Object>>) row.get("pictures");
        if (empty(str(row.get("picture"))) && pics != null && !pics.isEmpty()) {
            return str(pics.get(0).get("url"));
        }
        return str(row.get("picture"));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static BigDecimal dec(Object v) {
        String s = str(v);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** Yuan without needless zeros: 99, 9.9, 0. */
    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String label(BigDecimal v) {
        return "￥" + money(v);
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
