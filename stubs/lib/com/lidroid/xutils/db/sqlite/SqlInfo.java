// Stand-in for the xUtils library (not served by any registry): a raw SQL statement.
package com.lidroid.xutils.db.sqlite;

/**
 * Unlike xUtils' SqlInfo, this one carries no bind arguments.
 */
public class SqlInfo {

    private final String sql;

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
