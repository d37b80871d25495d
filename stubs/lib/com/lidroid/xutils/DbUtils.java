// Stand-in for the xUtils library (not served by any registry): opens the app database of the given name
// and runs raw SQL queries on it.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        File file = context.getApplicationContext().getDatabasePath(dbName);
        String path = file.getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlInfo.getSql(), null);
            List<DbModel> result = new ArrayList<DbModel>();
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < columns.length; i++) {
                    model.add(columns[i], cursor.isNull(i) ? null : cursor.getString(i));
                }
                result.add(model);
            }
            return result;
        } catch (SQLiteException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
