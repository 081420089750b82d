// Stand-in for ActiveAndroid's From: the table, WHERE (with ? arguments), ORDER BY and LIMIT of a Select or Delete.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final Object queryBase;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, Object queryBase) {
        this.type = type;
        this.queryBase = queryBase;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(clause);
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String toSql() {
        StringBuilder sql = new StringBuilder(queryBase instanceof Select ? "SELECT * FROM " : "DELETE FROM ")
                .append(TableInfo.get(type).getTableName());
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (!(queryBase instanceof Select)) {
            ActiveAndroid.getDatabase().execSQL(toSql(), toSqlArguments(arguments));
            return null;
        }
        List<T> entities = new ArrayList<>();
        TableInfo info = TableInfo.get(type);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), toSqlArguments(arguments));
        try {
            // Each row becomes a new object with no entity cache, so reading the same row twice
            // gives two separate objects, unlike ActiveAndroid.
            while (cursor.moveToNext()) {
                Model entity = info.newInstance();
                entity.loadFromCursor(cursor);
                entities.add((T) entity);
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> entities = execute();
        return entities != null && !entities.isEmpty() ? entities.get(0) : null;
    }

    static String[] toSqlArguments(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Model) arg = ((Model) arg).getId();
            else if (arg instanceof Boolean) arg = (Boolean) arg ? 1 : 0;
            else if (arg instanceof Date) arg = ((Date) arg).getTime();
            strings[i] = String.valueOf(arg);
        }
        return strings;
    }
}
