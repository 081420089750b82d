// Stand-in for ActiveAndroid's Set: the SET and WHERE parts of an UPDATE, run with ? arguments.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final Update update;
    private final String set;
    private final List<Object> setArguments;
    private String where;
    private final List<Object> whereArguments = new ArrayList<>();

    Set(Update update, String set, Object... args) {
        this.update = update;
        this.set = set;
        setArguments = new ArrayList<>(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        this.where = where;
        whereArguments.clear();
        whereArguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.get(update.type).getTableName())
                .append(" SET ").append(set);
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        List<Object> args = new ArrayList<>(setArguments);
        args.addAll(whereArguments);
        ActiveAndroid.getDatabase().execSQL(sql.toString(), From.toSqlArguments(args));
    }
}
