// Stand-in for ActiveAndroid's TableInfo: a Model class's table and columns, its table created on first use.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    public static TableInfo get(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (sInfos) {
            return get(type, db);
        }
    }

    /**
     * Unlike ActiveAndroid, which creates all tables when the database is created, this stub runs
     * a class's CREATE TABLE IF NOT EXISTS on its first lookup. It first does the same for each
     * model class the table references.
     */
    private static TableInfo get(Class<? extends Model> type, SQLiteDatabase db) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            db.execSQL(info.createSql(db));
            sInfos.put(type, info);
        }
        return info;
    }

    static void clear() {
        synchronized (sInfos) {
            sInfos.clear();
        }
    }

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return "Id";
    }

    private String createSql(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Field field = entry.getValue();
            sql.append(", ").append(entry.getKey()).append(' ').append(sqlType(field.getType()));
            if (Model.class.isAssignableFrom(field.getType())) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> target = (Class<? extends Model>) field.getType();
                Column column = field.getAnnotation(Column.class);
                sql.append(" REFERENCES ").append(get(target, db).tableName).append("(Id)")
                        .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                        .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
            }
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class || c.isEnum()) return "TEXT";
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) return "REAL";
        if (c == byte[].class) return "BLOB";
        if (c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Boolean.class || c == Date.class
                || Model.class.isAssignableFrom(c)) return "INTEGER";
        // Null leaves the field out of the table. The stub has no type serializers, so a type such
        // as Calendar or UUID gets no column here, though ActiveAndroid stores it through a
        // built-in serializer.
        return null;
    }

    public Model newInstance() {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        }
    }

    ContentValues toValues(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue().get(model);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Model) {
                values.put(name, ((Model) value).getId());
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Enum) {
                values.put(name, ((Enum<?>) value).name());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void load(Model model, Cursor cursor) throws IllegalAccessException {
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            int index = cursor.getColumnIndex(entry.getKey());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field field = entry.getValue();
            Class<?> c = field.getType();
            Object value;
            if (c == String.class) value = cursor.getString(index);
            else if (c == int.class || c == Integer.class) value = cursor.getInt(index);
            else if (c == long.class || c == Long.class) value = cursor.getLong(index);
            else if (c == short.class || c == Short.class) value = cursor.getShort(index);
            else if (c == byte.class || c == Byte.class) value = (byte) cursor.getInt(index);
            else if (c == float.class || c == Float.class) value = cursor.getFloat(index);
            else if (c == double.class || c == Double.class) value = cursor.getDouble(index);
            else if (c == boolean.class || c == Boolean.class) value = cursor.getInt(index) != 0;
            else if (c == char.class || c == Character.class) value = cursor.getString(index).charAt(0);
            else if (c == byte[].class) value = cursor.getBlob(index);
            else if (c == Date.class) value = new Date(cursor.getLong(index));
            else if (c.isEnum()) value = Enum.valueOf((Class<Enum>) c, cursor.getString(index));
            else value = Model.load((Class<? extends Model>) c, cursor.getLong(index));
            field.set(model, value);
        }
    }
}
