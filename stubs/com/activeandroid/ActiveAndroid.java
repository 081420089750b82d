// Stand-in for ActiveAndroid: opens the app's SQLite database and creates the model tables.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;
    private static volatile SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration configuration) {
        if (sDatabase != null && sDatabase.isOpen()) {
            return;
        }
        TableInfo.clear();
        sHelper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null,
                configuration.databaseVersion) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.execSQL("PRAGMA foreign_keys=ON;");
            }

            // Empty here, so a version change runs no migration scripts, unlike ActiveAndroid.
            // Tables come only from the CREATE TABLE IF NOT EXISTS that TableInfo runs the first
            // time it sees a class.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sDatabase = sHelper.getWritableDatabase();
        for (Class<? extends Model> type : configuration.modelClasses) {
            TableInfo.get(type);
        }
        ActiveAndroid.class.notifyAll();
    }

    // The app initializes on a background thread: a query that comes first waits a little for it.
    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = sDatabase;
        if (db != null) {
            return db;
        }
        synchronized (ActiveAndroid.class) {
            long end = System.currentTimeMillis() + 5000;
            while (sDatabase == null && System.currentTimeMillis() < end) {
                try {
                    ActiveAndroid.class.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (sDatabase == null) {
                throw new IllegalStateException("ActiveAndroid.initialize has not been called");
            }
            return sDatabase;
        }
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sDatabase = null;
        TableInfo.clear();
    }
}
