// Stand-in for ActiveAndroid's Update: starts an UPDATE query on a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        type = table;
    }

    public Set set(String set, Object... args) {
        return new Set(this, set, args);
    }
}
