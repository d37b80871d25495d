// Stand-in for the app's server: its in-memory data store, seeded from seed.json, and its login sessions.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final class Session {
        public final String userId;
        public final String accessToken;
        public final String requestId;

        Session(String userId, String accessToken, String requestId) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.requestId = requestId;
        }
    }

    private static final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private static final Map<String, Session> sessions = new HashMap<String, Session>();
    private static final SecureRandom random = new SecureRandom();
    private static long lastId;

    private Store() {
    }

    /** Each area's data file; an area without data has none. */
    private static final String[] SEEDS = {"seed.json", "account.json", "info.json", "video.json", "live.json", "pay.json", "followup.json"};

    static synchronized void load() {
        tables.clear();
        sessions.clear();
        lastId = 1000;
        for (String name : SEEDS) {
            InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
            if (in == null) {
                continue;
            }
            Map<String, List<Map<String, Object>>> seed;
            try {
                Reader reader = new InputStreamReader(in, StubServer.UTF8);
                seed = StubServer.GSON.fromJson(reader,
                        new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>() {
                        }.getType());
                reader.close();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(name + " could not be read", e);
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                rows(e.getKey()).addAll(e.getValue());
                for (Map<String, Object> row : e.getValue()) {
                    Object id = row.get("id");
                    if (id != null && String.valueOf(id).matches("\\d{1,18}")) {
                        lastId = Math.max(lastId, Long.parseLong(String.valueOf(id)));
                    }
                }
            }
        }
    }

    public static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    private static List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(table, rows);
        }
        return rows;
    }

    private static boolean matches(Map<String, Object> row, String field, Object value) {
        Object v = row.get(field);
        return v != null && value != null && String.valueOf(v).equals(String.valueOf(value));
    }

    public static synchronized List<Map<String, Object>> table(String table) {
        return new ArrayList<Map<String, Object>>(rows(table));
    }

    public static synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : rows(table)) {
            if (matches(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    public static synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(table)) {
            if (matches(row, field, value)) {
                found.add(row);
            }
        }
        return found;
    }

    public static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", nextId());
        }
        rows(table).add(row);
        return row;
    }

    public static synchronized int update(String table, String field, Object value, Map<String, Object> changes) {
        int n = 0;
        for (Map<String, Object> row : rows(table)) {
            if (matches(row, field, value)) {
                row.putAll(changes);
                n++;
            }
        }
        return n;
    }

    public static synchronized int delete(String table, String field, Object value) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = rows(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), field, value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public static synchronized Session openSession(String userId) {
        Session s = new Session(userId, token(), token());
        sessions.put(userId, s);
        return s;
    }

    public static synchronized boolean authorized(StubServer.Req r) {
        String userId = r.header("userId");
        Session s = userId == null ? null : sessions.get(userId);
        return s != null
                && s.accessToken.equals(r.header("accessToken"))
                && s.requestId.equals(r.header("Request-ID"));
    }

    public static Map<String, Object> expired() {
        return StubServer.fail("104", "登录已过期");
    }

    private static String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
