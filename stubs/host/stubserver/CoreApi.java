// Stand-in for the app's server: the start path (news types, home ad, doctor home info, IM signature).
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreApi {

    private static final String[] DOCTOR_FIELDS = {
            "id", "name", "phone", "account", "headicon", "birth", "cityName", "cityCode", "hospital",
            "selfintro", "signature", "worktime", "homebackground", "gender",
    };

    private CoreApi() {
    }

    static void register() {
        StubServer.route("medicinfo/v1/types", CoreApi::newsTypes);
        StubServer.route("advertise/remote/getHome", CoreApi::homeAd);
        StubServer.route("doccenter/remote/getDoctorHomeInfo", CoreApi::doctorHomeInfo);
        StubServer.route("qcloud/remote/getUserSig", CoreApi::userSig);
    }

    static Object newsTypes(StubServer.Req r) {
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.table("newsTypes")) {
            types.add(new LinkedHashMap<String, Object>(row));
        }
        return StubServer.ok(types);
    }

    static Object homeAd(StubServer.Req r) {
        List<Map<String, Object>> ads = Store.table("homeAd");
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        if (ads.isEmpty()) {
            ad.put("isShow", "false");
            ad.put("url", "");
            ad.put("h5Url", "");
        } else {
            Map<String, Object> row = ads.get(0);
            ad.put("isShow", String.valueOf(row.get("isShow")));
            ad.put("url", StubServer.url((String) row.get("url")));
            ad.put("h5Url", StubServer.url((String) row.get("h5Url")));
        }
        return StubServer.ok(ad);
    }

    static Object doctorHomeInfo(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        if (doctorId == null || doctorId.isEmpty()) {
            return StubServer.fail("102", "缺少医生ID");
        }
        Map<String, Object> row = Store.find("doctors", "id", doctorId);
        if (row == null) {
            return StubServer.fail("102", "医生不存在");
        }
        Map<String, Object> doctor = new LinkedHashMap<String, Object>();
        synchronized (Store.class) {
            for (String f : DOCTOR_FIELDS) {
                if (row.containsKey(f)) {
                    doctor.put(f, row.get(f));
                }
            }
        }
        doctor.put("headicon", StubServer.url((String) doctor.get("headicon")));
        doctor.put("homebackground", StubServer.url((String) doctor.get("homebackground")));
        return StubServer.ok(doctor);
    }

    static Object userSig(StubServer.Req r) throws Exception {
        String id = r.param("id");
        if (id == null || id.isEmpty()) {
            return StubServer.fail("102", "缺少用户ID");
        }
        List<Map<String, Object>> configs = Store.table("imConfig");
        if (configs.isEmpty()) {
            return StubServer.fail("102", "即时通讯未配置");
        }
        Map<String, Object> im = configs.get(0);
        String sdkAppId = String.valueOf(im.get("sdkAppId"));
        Map<String, Object> sig = new LinkedHashMap<String, Object>();
        sig.put("accountType", String.valueOf(im.get("accountType")));
        sig.put("appIdAt3rd", String.valueOf(im.get("appIdAt3rd")));
        sig.put("identifier", id);
        sig.put("sdkAppId", sdkAppId);
        sig.put("userSig", sha256(sdkAppId + ":" + id + ":" + im.get("secret")));
        return StubServer.ok(sig);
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
