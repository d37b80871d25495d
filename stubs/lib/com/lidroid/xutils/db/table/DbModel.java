// Stand-in for the xUtils library (not served by any registry): one result row, column name to value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * Unlike xUtils' DbModel, this one has no typed getters such as getInt.
 */
public class DbModel {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void add(String column, String value) {
        values.put(column, value);
    }

    public String getString(String column) {
        return values.get(column);
    }
}
