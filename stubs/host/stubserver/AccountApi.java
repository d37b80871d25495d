// Stand-in for the app's server: the account area's endpoints, answered from the store.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {

    private static final SecureRandom random = new SecureRandom();
    /** Profile fields updateDocInfo accepts, with their length limits (0 = checked elsewhere). */
    private static final String[][] PROFILE_FIELDS = {
            {"name", "16"}, {"hospital", "20"}, {"signature", "26"}, {"selfintro", "200"},
            {"gender", "0"}, {"cityCode", "0"}, {"worktime", "0"},
    };
    /** Multipart part of the certificate upload -> certificate type. */
    private static final String[][] CARD_PARTS = {{"certificate", "1"}, {"workCard", "2"}, {"card", "3"}, {"poster", "4"}};
    private static Map<String, String> areas;

    private AccountApi() {
    }

    static void register() {
        StubServer.route("code/remote/getSMSDynamicCode2", AccountApi::loginCode);
        StubServer.route("login/remote/docLoginV2", AccountApi::login);
        StubServer.route("invite/remote/updateInviteCode", AccountApi::inviter);
        StubServer.route("doccenter/remote/uploadDoctorHead", r -> picture(r, "headicon", "head"));
        StubServer.route("doccenter/remote/uploadHomeBackgroud", r -> picture(r, "homebackground", "background"));
        StubServer.route("doccenter/remote/updateDocInfo", AccountApi::updateInfo);
        StubServer.route("doctor/remote/doctorTags", AccountApi::jobLevels);
        StubServer.route("doctor/remote/updateDoctorTag", AccountApi::updateJobLevel);
        StubServer.route("category/remote/getDoctorCategoryName", AccountApi::goodAt);
        StubServer.route("doccenter/remote/getCenterDocInfo", AccountApi::centerInfo);
        StubServer.route("follow/remote/getDoctorFollowerTotal", AccountApi::followers);
        StubServer.route("message/v1/unread", AccountApi::unread);
        StubServer.route("version/remote/getNewestVersion", AccountApi::newestVersion);
        StubServer.route("doctor/center/v1/info/integrity", AccountApi::integrity);
        StubServer.route("doctor/remote/recentHomePVCount", AccountApi::recentViews);
        StubServer.route("doccenter/remote/batchUploadDoctorCertificate", AccountApi::uploadCards);
        StubServer.route("doccenter/remote/getDoctorCertificateByDoctorId", AccountApi::cards);
        StubServer.route("doccenter/remote/deleteDoctorCertificateByDoctorId", AccountApi::deleteCard);
        StubServer.route("code/v1/dyn/get", AccountApi::changeCode);
        StubServer.route("code/v1/dyn/validate", AccountApi::checkOldPhone);
        StubServer.route("auth/v1/phone/update", AccountApi::changePhone);
        StubServer.route("feedback/remote/saveFeedback", AccountApi::feedback);
    }

    // ---- login ----

    static Object loginCode(StubServer.Req r) {
        String phone = r.param("phone");
        String nation = r.param("nationCode");
        if (isEmpty(phone) || isEmpty(nation)) {
            return StubServer.fail("102", "请输入手机号");
        }
        if (!validPhone(phone, nation)) {
            return StubServer.fail("102", "手机号格式不正确");
        }
        sendCode(phone, nation, "login");
        return StubServer.ok(null);
    }

    static Object login(StubServer.Req r) {
        String phone = r.param("phone");
        String nation = r.param("nationCode");
        String code = r.param("dynamicpwd");
        if (isEmpty(phone) || isEmpty(nation) || isEmpty(code)) {
            return StubServer.fail("102", "请输入手机号和验证码");
        }
        if (!takeCode(phone, nation, "login", code)) {
            return StubServer.fail("102", "验证码错误");
        }
        Map<String, Object> doctor = Store.find("doctors", "phone", phone);
        boolean first = doctor == null;
        if (first) {
            doctor = new LinkedHashMap<String, Object>();
            String id = Store.nextId();
            doctor.put("id", id);
            doctor.put("phone", phone);
            doctor.put("nationCode", nation);
            doctor.put("account", "zm" + id);
            doctor.put("gender", 0L);
            doctor.put("auth", "0");
            Store.insert("doctors", doctor);
        }
        String id = text(doctor.get("id"));
        Store.Session s = Store.openSession(id);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", id);
        data.put("access", s.accessToken);
        data.put("reqId", s.requestId);
        data.put("password", "");
        data.put("inviteCode", text(doctor.get("inviteCode")));
        data.put("auth", auth(doctor));
        data.put("isFirst", first ? "1" : "0");
        return StubServer.ok(data);
    }

    static Object inviter(StubServer.Req r) {
        Map<String, Object> me = sessionDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        String phone = r.param("phone");
        String code = r.param("inviteCode");
        if (isEmpty(phone) || isEmpty(code)) {
            return StubServer.fail("102", "请输入邀请人");
        }
        if (!phone.equals(text(me.get("phone")))) {
            return StubServer.fail("102", "手机号与登录账号不符");
        }
        Map<String, Object> inviter = Store.find("doctors", "phone", code);
        if (inviter == null) {
            inviter = Store.find("doctors", "account", code);
        }
        if (inviter == null) {
            return StubServer.fail("102", "邀请人不存在");
        }
        if (text(inviter.get("id")).equals(text(me.get("id")))) {
            return StubServer.fail("102", "邀请人不能是自己");
        }
        if (!isEmpty(text(me.get("inviteCode")))) {
            return StubServer.fail("102", "已填写过邀请人");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("inviteCode", code);
        changes.put("inviterId", text(inviter.get("id")));
        Store.update("doctors", "id", me.get("id"), changes);
        return StubServer.ok(null);
    }

    // ---- profile ----

    static Object picture(StubServer.Req r, String field, String kind) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        StubServer.Part part = r.file(field);
        if (part == null || part.data.length == 0) {
            return StubServer.fail("102", "请选择图片");
        }
        if (!isImage(part)) {
            return StubServer.fail("102", "图片格式不正确");
        }
        String id = text(me.get("id"));
        Map<String, Object> upload = saveUpload(id, field, part);
        String path = "img/" + kind + "_" + id + "_" + upload.get("id") + ".png";
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put(field, path);
        Store.update("doctors", "id", id, changes);
        Map<String, Object> pic = new LinkedHashMap<String, Object>();
        pic.put("url", StubServer.url(path));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("data", pic);
        return StubServer.ok(data);
    }

    static Object updateInfo(StubServer.Req r) throws Exception {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        for (String[] f : PROFILE_FIELDS) {
            String v = r.param(f[0]);
            if (v == null) {
                continue;
            }
            v = v.trim();
            int max = Integer.parseInt(f[1]);
            if (max > 0) {
                if (v.isEmpty() && f[0].equals("name")) {
                    return StubServer.fail("102", "姓名不能为空");
                }
                if (v.length() > max) {
                    return StubServer.fail("102", "内容不能超过" + max + "个字");
                }
                changes.put(f[0], v);
            } else if (f[0].equals("gender")) {
                if (!v.equals("1") && !v.equals("2")) {
                    return StubServer.fail("102", "性别不正确");
                }
                changes.put("gender", Long.parseLong(v));
            } else if (f[0].equals("cityCode")) {
                String name = areas().get(v);
                if (name == null) {
                    return StubServer.fail("102", "城市不存在");
                }
                changes.put("cityCode", v);
                changes.put("cityName", name);
            } else {
                if (!v.matches("\\d{1,15}") || Long.parseLong(v) > System.currentTimeMillis()) {
                    return StubServer.fail("102", "就业时间不正确");
                }
                changes.put("worktime", v);
            }
        }
        if (changes.isEmpty()) {
            return StubServer.fail("102", "没有要修改的内容");
        }
        Store.update("doctors", "id", me.get("id"), changes);
        return StubServer.ok(null);
    }

    static Object jobLevels(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.table("jobLevels")) {
            Map<String, Object> level = new LinkedHashMap<String, Object>();
            level.put("name", row.get("name"));
            level.put("tagId", row.get("tagId"));
            list.add(level);
        }
        return StubServer.ok(list);
    }

    static Object updateJobLevel(StubServer.Req r) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        String tagId = r.param("tagId");
        if (isEmpty(tagId) || Store.find("jobLevels", "tagId", tagId) == null) {
            return StubServer.fail("102", "职称不存在");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("tagId", tagId);
        Store.update("doctors", "id", me.get("id"), changes);
        return StubServer.ok(null);
    }

    static Object goodAt(StubServer.Req r) {
        Map<String, Object> doctor = ownDoctor(r);
        if (doctor == null) {
            return Store.expired();
        }
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> row : Store.findAll("doctorCategories", "doctorId", doctor.get("id"))) {
            names.add(text(row.get("name")));
        }
        return StubServer.ok(names);
    }

    // ---- the "Me" tab ----

    static Object centerInfo(StubServer.Req r) {
        Map<String, Object> doctor = ownDoctor(r);
        if (doctor == null) {
            return Store.expired();
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (Store.class) {
            Map<String, Object> level = Store.find("jobLevels", "tagId", doctor.get("tagId"));
            data.put("title", level == null ? "" : level.get("name"));
            data.put("specialLabel", text(doctor.get("specialLabel")));
            data.put("hospital", text(doctor.get("hospital")));
            data.put("headIcon", StubServer.url(text(doctor.get("headicon"))));
            data.put("name", text(doctor.get("name")));
            data.put("auth", auth(doctor));
        }
        return StubServer.ok(data);
    }

    static Object followers(StubServer.Req r) {
        Map<String, Object> doctor = ownDoctor(r);
        if (doctor == null) {
            return Store.expired();
        }
        long today = dayStart(0);
        int total = 0;
        int todayCount = 0;
        for (Map<String, Object> row : Store.findAll("follows", "doctorId", doctor.get("id"))) {
            total++;
            if (number(row.get("gmtCreate")) >= today) {
                todayCount++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total", String.valueOf(total));
        data.put("dayIncr", String.valueOf(todayCount));
        return StubServer.ok(data);
    }

    static Object unread(StubServer.Req r) {
        String userId = r.param("userId");
        if (!Store.authorized(r) || !r.header("userId").equals(userId)) {
            return Store.expired();
        }
        int n = 0;
        for (Map<String, Object> row : Store.findAll("notices", "userId", userId)) {
            if (!"true".equals(text(row.get("read")))) {
                n++;
            }
        }
        return StubServer.ok(String.valueOf(n));
    }

    static Object newestVersion(StubServer.Req r) {
        String type = r.param("type");
        if (isEmpty(type) || isEmpty(r.param("version"))) {
            return StubServer.fail("102", "缺少版本信息");
        }
        Map<String, Object> newest = null;
        for (Map<String, Object> row : Store.findAll("appVersions", "type", type)) {
            if (newest == null || compareVersions(text(row.get("version")), text(newest.get("version"))) > 0) {
                newest = row;
            }
        }
        if (newest == null) {
            return StubServer.fail("102", "暂无版本信息");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("version", newest.get("version"));
        data.put("url", StubServer.url(text(newest.get("url"))));
        return StubServer.ok(data);
    }

    static Object integrity(StubServer.Req r) {
        Map<String, Object> doctor = ownDoctor(r);
        if (doctor == null) {
            return Store.expired();
        }
        boolean complete = true;
        for (String f : new String[]{"name", "headicon", "hospital", "tagId"}) {
            complete &= !isEmpty(text(doctor.get(f)));
        }
        Map<String, Object> rz = new LinkedHashMap<String, Object>();
        rz.put("auth", auth(doctor));
        rz.put("failCause", text(doctor.get("failCause")));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isIntegral", String.valueOf(complete));
        data.put("doctorInfo", rz);
        return StubServer.ok(data);
    }

    static Object recentViews(StubServer.Req r) {
        Map<String, Object> doctor = ownDoctor(r);
        if (doctor == null) {
            return Store.expired();
        }
        long today = dayStart(0);
        long yesterday = dayStart(-1);
        int[] counts = new int[2];
        for (Map<String, Object> row : Store.findAll("homeViews", "doctorId", doctor.get("id"))) {
            long t = number(row.get("gmtTime"));
            if (t >= today) {
                counts[0]++;
            } else if (t >= yesterday) {
                counts[1]++;
            }
        }
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        long[] starts = {today, yesterday};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> day = new LinkedHashMap<String, Object>();
            day.put("doctorId", doctor.get("id"));
            day.put("gmtTime", String.valueOf(starts[i]));
            day.put("pvCount", String.valueOf(counts[i]));
            days.add(day);
        }
        return StubServer.ok(days);
    }

    // ---- certification ----

    static Object uploadCards(StubServer.Req r) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        if (r.files.isEmpty()) {
            return StubServer.fail("102", "请至少上传一张证件");
        }
        for (StubServer.Part part : r.files.values()) {
            if (!isImage(part)) {
                return StubServer.fail("102", "图片格式不正确");
            }
        }
        String id = text(me.get("id"));
        int saved = 0;
        for (String[] p : CARD_PARTS) {
            StubServer.Part part = r.file(p[0]);
            if (part == null) {
                continue;
            }
            Map<String, Object> upload = saveUpload(id, p[0], part);
            synchronized (Store.class) {
                for (Map<String, Object> old : Store.findAll("certificates", "doctorId", id)) {
                    if (p[1].equals(old.get("type"))) {
                        Store.delete("certificates", "id", old.get("id"));
                    }
                }
                Map<String, Object> card = new LinkedHashMap<String, Object>();
                card.put("doctorId", id);
                card.put("type", p[1]);
                card.put("path", "img/cert_" + id + "_" + p[1] + "_" + upload.get("id") + ".png");
                Store.insert("certificates", card);
            }
            saved++;
        }
        if (saved == 0) {
            return StubServer.fail("102", "请至少上传一张证件");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("auth", "1");
        changes.put("failCause", "");
        Store.update("doctors", "id", id, changes);
        return StubServer.ok(null);
    }

    static Object cards(StubServer.Req r) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.findAll("certificates", "doctorId", me.get("id"))) {
            Map<String, Object> card = new LinkedHashMap<String, Object>();
            card.put("type", row.get("type"));
            card.put("path", StubServer.url(text(row.get("path"))));
            list.add(card);
        }
        return StubServer.ok(list);
    }

    static Object deleteCard(StubServer.Req r) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        String type = r.param("type");
        if (isEmpty(type)) {
            return StubServer.fail("102", "缺少证件类型");
        }
        int n = 0;
        synchronized (Store.class) {
            for (Map<String, Object> row : Store.findAll("certificates", "doctorId", me.get("id"))) {
                if (type.equals(row.get("type"))) {
                    n += Store.delete("certificates", "id", row.get("id"));
                }
            }
        }
        return n == 0 ? StubServer.fail("102", "证件不存在") : StubServer.ok(null);
    }

    // ---- settings ----

    static Object changeCode(StubServer.Req r) {
        if (sessionDoctor(r) == null) {
            return Store.expired();
        }
        String phone = r.param("phone");
        if (isEmpty(phone) || !validPhone(phone, "86")) {
            return StubServer.fail("102", "手机号格式不正确");
        }
        sendCode(phone, "86", "change");
        return StubServer.ok(null);
    }

    static Object checkOldPhone(StubServer.Req r) {
        Map<String, Object> me = sessionDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        String phone = r.param("phone");
        String code = r.param("dynCode");
        if (isEmpty(phone) || isEmpty(code)) {
            return StubServer.fail("102", "请输入验证码");
        }
        if (!phone.equals(text(me.get("phone")))) {
            return StubServer.fail("102", "不是当前绑定的手机号");
        }
        if (!takeCode(phone, "86", "change", code)) {
            return StubServer.ok("false");
        }
        Map<String, Object> check = new LinkedHashMap<String, Object>();
        check.put("userId", me.get("id"));
        check.put("phone", phone);
        Store.insert("phoneChecks", check);
        return StubServer.ok("true");
    }

    static Object changePhone(StubServer.Req r) {
        Map<String, Object> me = sessionDoctor(r);
        if (me == null || !text(me.get("id")).equals(r.param("userId"))) {
            return Store.expired();
        }
        String phone = r.param("newPhone");
        String code = r.param("dynCode");
        if (isEmpty(phone) || isEmpty(code)) {
            return StubServer.fail("102", "请输入新手机号和验证码");
        }
        String id = text(me.get("id"));
        boolean checked = false;
        for (Map<String, Object> c : Store.findAll("phoneChecks", "userId", id)) {
            checked |= text(me.get("phone")).equals(c.get("phone"));
        }
        if (!checked) {
            return StubServer.fail("102", "请先验证原手机号");
        }
        Map<String, Object> other = Store.find("doctors", "phone", phone);
        if (other != null) {
            return StubServer.fail("102", "该手机号已被绑定");
        }
        if (!takeCode(phone, "86", "change", code)) {
            return StubServer.fail("102", "验证码错误");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("phone", phone);
        Store.update("doctors", "id", id, changes);
        Store.delete("phoneChecks", "userId", id);
        return StubServer.ok("true");
    }

    static Object feedback(StubServer.Req r) {
        Map<String, Object> me = ownDoctor(r);
        if (me == null) {
            return Store.expired();
        }
        String content = r.param("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            return StubServer.fail("102", "请输入您的意见或建议");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("doctorId", me.get("id"));
        row.put("content", content.trim());
        row.put("gmtCreate", System.currentTimeMillis());
        Store.insert("feedback", row);
        return StubServer.ok(null);
    }

    // ---- QR code host ----

    /** The doctor's share link (as the app's share message carries it) as a QR image, a PNG; null for no such doctor. */
    static byte[] qrcode(String doctorId) throws Exception {
        if (isEmpty(doctorId) || Store.find("doctors", "id", doctorId) == null) {
            return null;
        }
        String link = "http://wx.share-host.example/app/doctor/doctorShare?doctorId=" + doctorId;
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        return StubServer.png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0x000000 : 0xffffff);
    }

    // ---- helpers ----

    /** The logged-in doctor the request's session names, or null. */
    private static Map<String, Object> sessionDoctor(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return null;
        }
        return Store.find("doctors", "id", r.header("userId"));
    }

    /** The session's doctor when the request's doctorId is that doctor, else null. */
    private static Map<String, Object> ownDoctor(StubServer.Req r) {
        Map<String, Object> me = sessionDoctor(r);
        return me != null && text(me.get("id")).equals(r.param("doctorId")) ? me : null;
    }

    private static void sendCode(String phone, String nation, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (Store.class) {
            for (Map<String, Object> old : Store.findAll("smsCodes", "phone", phone)) {
                if (purpose.equals(old.get("purpose"))) {
                    Store.delete("smsCodes", "id", old.get("id"));
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("phone", phone);
            row.put("nationCode", nation);
            row.put("purpose", purpose);
            row.put("code", code);
            row.put("gmtCreate", System.currentTimeMillis());
            Store.insert("smsCodes", row);
        }
    }

    /** Whether the code is the one last sent to the number for this purpose; a matching code is used up. */
    private static boolean takeCode(String phone, String nation, String purpose, String code) {
        synchronized (Store.class) {
            for (Map<String, Object> row : Store.findAll("smsCodes", "phone", phone)) {
                if (purpose.equals(row.get("purpose")) && nation.equals(row.get("nationCode"))
                        && code.equals(row.get("code"))) {
                    Store.delete("smsCodes", "id", row.get("id"));
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean validPhone(String phone, String nation) {
        return nation.equals("86") ? phone.matches("1\\d{10}") : phone.matches("\\d{4,15}");
    }

    private static boolean isImage(StubServer.Part part) {
        byte[] d = part.data;
        boolean jpeg = d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8;
        boolean png = d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
        return jpeg || png;
    }

    private static Map<String, Object> saveUpload(String doctorId, String field, StubServer.Part part) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("doctorId", doctorId);
        row.put("field", field);
        row.put("filename", part.filename);
        row.put("contentType", part.contentType);
        row.put("size", (long) part.data.length);
        return Store.insert("uploads", row);
    }

    private static String auth(Map<String, Object> doctor) {
        String a = text(doctor.get("auth"));
        return a.isEmpty() ? "0" : a;
    }

    /** Area names by code, read from the area database the app ships (provinces, cities, districts). */
    private static synchronized Map<String, String> areas() throws Exception {
        if (areas == null) {
            Map<String, String> m = new HashMap<String, String>();
            File sql = new File(System.getProperty("user.dir"), "src/main/assets/areaw.sql");
            Pattern row = Pattern.compile("INSERT INTO zm_\\w+ \\(name, code[^)]*\\) VALUES \\('([^']*)', '([^']*)'");
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sql), StubServer.UTF8));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    Matcher mt = row.matcher(line);
                    if (mt.find()) {
                        m.put(mt.group(2), mt.group(1));
                    }
                }
            } finally {
                in.close();
            }
            areas = m;
        }
        return areas;
    }

    private static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long number(Object o) {
        return o == null ? 0 : Long.parseLong(text(o));
    }

    private static String text(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && (Double) o == Math.floor((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
