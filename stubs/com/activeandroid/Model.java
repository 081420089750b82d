// Stand-in for ActiveAndroid's Model: a row of its class's table, saved and deleted by its Id.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        try {
            if (mId == null) {
                mId = ActiveAndroid.getDatabase().insert(info.getTableName(), null, info.toValues(this));
            } else {
                ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this),
                        info.getIdName() + "=?", new String[]{mId.toString()});
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return mId;
    }

    public final void delete() {
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete(info.getTableName(), info.getIdName() + "=?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * Each call builds a new object from the database. The stub keeps no entity cache, while
     * ActiveAndroid hands back the instance it already holds for that Id.
     */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.get(type).getIdName() + "=?", id).executeSingle();
    }

    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.get(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName()));
        try {
            info.load(this, cursor);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + "=?", getId()).execute();
    }
}
