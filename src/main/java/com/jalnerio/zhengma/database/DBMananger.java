/*
 * Builds a private database from a SQL asset the first time it is opened, then keeps the open
 * handle until closeDatabase releases it. openDatabase must run before the handle is used. A
 * failed install closes and deletes the half-built file, so the next open starts over instead of
 * finding an existing but empty database.
 */
package com.jalnerio.zhengma.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Installs the bundled area database (assets/areaw.sql: provinces, cities, districts) as the app
 * database "areaw" on first open.
 */
public class DBMananger {

    public static final String DB_NAME = "areaw";
    private static final String SQL_ASSET = "areaw.sql";

    private final Context context;
    private SQLiteDatabase database;

    public DBMananger(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        // Existence is checked before openOrCreateDatabase, because that call creates the file and
        // would make every later check true.
        boolean installed = context.getDatabasePath(DB_NAME).exists();
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if (!installed) {
            try {
                install(database);
            } catch (IOException | RuntimeException e) {
                // The partly filled file is closed and deleted, so the next openDatabase sees no
                // file and runs the install again; the cause is then rethrown wrapped in a
                // RuntimeException.
                database.close();
                database = null;
                context.deleteDatabase(DB_NAME);
                throw new RuntimeException(e);
            }
        }
    }

    public void closeDatabase() {
        // The handle is set to null after closing, so a second call does nothing.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Runs the asset one statement per line inside a single transaction.
     */
    private void install(SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SQL_ASSET), "UTF-8"));
        db.beginTransaction();
        try {
            String line;
            // Each non-blank line must be one complete statement; a statement split across lines
            // fails in execSQL, which throws and aborts the install.
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    db.execSQL(line);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back every statement, so a
            // failure midway leaves no partial data behind.
            db.endTransaction();
            reader.close();
        }
    }
}
