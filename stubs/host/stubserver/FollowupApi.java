// Stand-in for the app's server: the followup area's endpoints, answered from the store.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FollowupApi {

    private static final List<String> UNITS = Arrays.asList("hour", "day", "week", "month");

    private FollowupApi() {
    }

    static void register() {
        StubServer.route("followup/remote/listLevelTplCategory", FollowupApi::categories);
        StubServer.route("followup/remote/listSysTpl", FollowupApi::sysTemplates);
        StubServer.route("followup/remote/getSysTplDetail", FollowupApi::sysTemplate);
        StubServer.route("followup/remote/importSysTplToDoc", FollowupApi::importSysTemplate);
        StubServer.route("followup/remote/getDocTpl", FollowupApi::docTemplate);
        StubServer.route("followup/remote/deleteDocTpl", FollowupApi::deleteDocTemplate);
        StubServer.route("followup/remote/createDocTpl", FollowupApi::createDocTemplate);
        StubServer.route("followup/remote/updateDocTplJob", FollowupApi::updateDocTemplateJob);
        StubServer.route("docactivity/remote/getActivitiesByDocId", FollowupApi::movings);
        StubServer.route("docactivity/remote/addDocActivity", FollowupApi::addMoving);
        StubServer.route("docactivity/remote/deleteActivityById", FollowupApi::deleteMoving);
    }

    static Object categories(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        List<Map<String, Object>> rows = Store.table("tplCategories");
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) a.get("sort")).longValue(), ((Number) b.get("sort")).longValue());
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            out.add(pick(row, "id", "category"));
        }
        return StubServer.ok(out);
    }

    static Object sysTemplates(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        String catId = r.param("catId");
        if (blank(catId) || Store.find("tplCategories", "id", catId) == null) {
            return StubServer.fail("102", "模板分类不存在");
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : page(Store.findAll("sysTpls", "catId", catId), r)) {
            out.add(pick(row, "id", "title"));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("data", out);
        return StubServer.ok(data);
    }

    static Object sysTemplate(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> tpl = Store.find("sysTpls", "id", r.param("id"));
        if (tpl == null) {
            return StubServer.fail("102", "模板不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("title", tpl.get("title"));
        data.put("jobs", jobs("sysTplJobs", tpl.get("id")));
        return StubServer.ok(data);
    }

    static Object importSysTemplate(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        Object refused = refuse(r, doctorId);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> tpl = Store.find("sysTpls", "id", r.param("id"));
        if (tpl == null) {
            return StubServer.fail("102", "模板不存在");
        }
        Map<String, Object> mine = new LinkedHashMap<String, Object>();
        mine.put("doctorId", doctorId);
        mine.put("title", tpl.get("title"));
        mine.put("sysTplId", tpl.get("id"));
        Object id = Store.insert("docTpls", mine).get("id");
        for (Map<String, Object> job : jobs("sysTplJobs", tpl.get("id"))) {
            job.remove("id");
            job.put("tplId", id);
            Store.insert("docTplJobs", job);
        }
        return StubServer.ok(null);
    }

    static Object docTemplate(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> tpl = ownTemplate(r);
        if (tpl == null) {
            return StubServer.fail("102", "模板不存在");
        }
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        group.put("title", tpl.get("title"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("group", group);
        data.put("jobTpls", jobs("docTplJobs", tpl.get("id")));
        return StubServer.ok(data);
    }

    static Object deleteDocTemplate(StubServer.Req r) {
        Object refused = refuse(r, r.param("doctorId"));
        if (refused != null) {
            return refused;
        }
        Map<String, Object> tpl = ownTemplate(r);
        if (tpl == null) {
            return StubServer.fail("102", "模板不存在");
        }
        Store.delete("docTplJobs", "tplId", tpl.get("id"));
        Store.delete("docTpls", "id", tpl.get("id"));
        return StubServer.ok(null);
    }

    static Object createDocTemplate(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        Object refused = refuse(r, doctorId);
        if (refused != null) {
            return refused;
        }
        String title = r.param("title");
        if (blank(title)) {
            return StubServer.fail("102", "请填写模板名称");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; r.param("arrangements[" + i + "].title") != null; i++) {
            String prefix = "arrangements[" + i + "].";
            Map<String, Object> job = job(r.param(prefix + "period"), r.param(prefix + "unit"),
                    r.param(prefix + "title"), r.param(prefix + "content"));
            if (job == null) {
                return StubServer.fail("102", "随访事项" + (i + 1) + "填写不完整");
            }
            items.add(job);
        }
        if (items.isEmpty()) {
            return StubServer.fail("102", "请至少添加一个随访事项");
        }
        Map<String, Object> tpl = new LinkedHashMap<String, Object>();
        tpl.put("doctorId", doctorId);
        tpl.put("title", title.trim());
        Object id = Store.insert("docTpls", tpl).get("id");
        for (Map<String, Object> job : items) {
            job.put("tplId", id);
            Store.insert("docTplJobs", job);
        }
        return StubServer.ok(null);
    }

    static Object updateDocTemplateJob(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        Object refused = refuse(r, doctorId);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> job = Store.find("docTplJobs", "id", r.param("id"));
        Map<String, Object> tpl = job == null ? null : Store.find("docTpls", "id", job.get("tplId"));
        if (tpl == null || !doctorId.equals(tpl.get("doctorId"))) {
            return StubServer.fail("102", "随访事项不存在");
        }
        Map<String, Object> changes = job(r.param("period"), r.param("unit"), r.param("title"), r.param("content"));
        if (changes == null) {
            return StubServer.fail("102", "随访事项填写不完整");
        }
        Store.update("docTplJobs", "id", job.get("id"), changes);
        return StubServer.ok(null);
    }

    static Object movings(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        String doctorId = r.param("doctorId");
        if (blank(doctorId) || Store.find("doctors", "id", doctorId) == null) {
            return StubServer.fail("102", "医生不存在");
        }
        List<Map<String, Object>> rows = Store.findAll("movings", "doctorId", doctorId);
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) b.get("gmtTime")).longValue(), ((Number) a.get("gmtTime")).longValue());
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : page(rows, r)) {
            Map<String, Object> m = pick(row, "id", "doctorId", "content", "gmtTime", "commentList");
            List<String> urls = new ArrayList<String>();
            synchronized (Store.class) {
                for (Object u : (List<?>) row.get("contentURLs")) {
                    urls.add(StubServer.url((String) u));
                }
            }
            m.put("contentURLs", urls);
            out.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("data", out);
        return StubServer.ok(data);
    }

    static Object addMoving(StubServer.Req r) {
        String doctorId = r.param("doctorId");
        Object refused = refuse(r, doctorId);
        if (refused != null) {
            return refused;
        }
        String content = r.param("content");
        if (blank(content)) {
            return StubServer.fail("102", "请输入动态内容");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("doctorId", doctorId);
        row.put("content", content.trim());
        row.put("gmtTime", System.currentTimeMillis());
        row.put("contentURLs", new ArrayList<Object>());
        row.put("commentList", new ArrayList<Object>());
        return StubServer.ok(String.valueOf(Store.insert("movings", row).get("id")));
    }

    static Object deleteMoving(StubServer.Req r) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        Map<String, Object> row = Store.find("movings", "id", r.param("id"));
        if (row == null || !r.header("userId").equals(row.get("doctorId"))) {
            return StubServer.fail("102", "动态不存在");
        }
        Store.delete("movings", "id", row.get("id"));
        return StubServer.ok(null);
    }

    /** Refuses a request without a session, or one for another doctor than the session's. */
    private static Object refuse(StubServer.Req r, String doctorId) {
        if (!Store.authorized(r)) {
            return Store.expired();
        }
        if (!r.header("userId").equals(doctorId)) {
            return StubServer.fail("102", "无权操作");
        }
        return null;
    }

    /** A doctor template of the session's doctor, by the id param; null when there is none. */
    private static Map<String, Object> ownTemplate(StubServer.Req r) {
        Map<String, Object> tpl = Store.find("docTpls", "id", r.param("id"));
        if (tpl == null || !r.header("userId").equals(tpl.get("doctorId"))) {
            return null;
        }
        return tpl;
    }

    /** The items of a template in period order (hours, days, weeks, months), as the app's job beans read them. */
    private static List<Map<String, Object>> jobs(String table, Object tplId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.findAll(table, "tplId", tplId)) {
            out.add(pick(row, "id", "period", "unit", "title", "content"));
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(hours(a), hours(b));
            }
        });
        return out;
    }

    private static double hours(Map<String, Object> job) {
        double n = ((Number) job.get("period")).doubleValue();
        switch (UNITS.indexOf(job.get("unit"))) {
            case 1:
                return n * 24;
            case 2:
                return n * 24 * 7;
            case 3:
                return n * 24 * 30;
            default:
                return n;
        }
    }

    /** An item from the request's fields, or null when one is missing or not valid. */
    private static Map<String, Object> job(String period, String unit, String title, String content) {
        if (blank(period) || !UNITS.contains(unit) || blank(title) || blank(content)) {
            return null;
        }
        double n;
        try {
            n = Double.parseDouble(period);
        } catch (NumberFormatException e) {
            return null;
        }
        if (n < 0 || n != Math.floor(n)) {
            return null;
        }
        Map<String, Object> job = new LinkedHashMap<String, Object>();
        job.put("period", n);
        job.put("unit", unit);
        job.put("title", title.trim());
        job.put("content", content.trim());
        return job;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req r) {
        int offset = number(r.param("offset"), 1);
        int limit = number(r.param("limit"), 10);
        int from = Math.max(0, offset - 1);
        if (from >= rows.size() || limit <= 0) {
            return new ArrayList<Map<String, Object>>();
        }
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        synchronized (Store.class) {
            for (String f : fields) {
                m.put(f, row.get(f));
            }
        }
        return m;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
