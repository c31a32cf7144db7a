// Stand-in helper for the ActiveAndroid ORM (the real library is not in any reachable registry):
// reads the @Table/@Column annotations of a Model class, creates its table, binds values.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Table name and stored fields of one Model class. Not part of the public API. */
public final class TableInfo {
    public static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    static synchronized void reset() {
        CREATED.clear();
    }

    /** Metadata for the class, without touching the database. */
    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    /** Metadata for the class, creating its table (and referenced tables first) if needed. */
    public static synchronized TableInfo ensure(Class<? extends Model> type) {
        TableInfo info = of(type);
        // Tables are created lazily here, on first use of a class, while ActiveAndroid creates
        // every model's table when the database itself is created.
        if (!CREATED.contains(type)) {
            for (Field f : info.fields) {
                if (isModel(f.getType()) && f.getType() != type) {
                    ensure(f.getType().asSubclass(Model.class));
                }
            }
            ActiveAndroid.getDatabase().execSQL(info.createSql());
            CREATED.add(type);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    /** CREATE TABLE IF NOT EXISTS statement built from the annotations. */
    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            Class<?> t = f.getType();
            sb.append(", ").append(column.name()).append(' ');
            if (isModel(t)) {
                sb.append("INTEGER REFERENCES ").append(of(t.asSubclass(Model.class)).tableName)
                        .append('(').append(ID_COLUMN).append(')');
                if (column.onDelete() == Column.ForeignKeyAction.CASCADE) {
                    sb.append(" ON DELETE CASCADE");
                }
            } else {
                sb.append(sqlType(t));
            }
        }
        return sb.append(')').toString();
    }

    private static boolean isModel(Class<?> t) {
        return Model.class.isAssignableFrom(t);
    }

    /** The models' columns are text or whole numbers. */
    private static String sqlType(Class<?> t) {
        // Every type other than String becomes INTEGER here, while ActiveAndroid maps
        // floating-point types to REAL and byte arrays to BLOB.
        return t == String.class ? "TEXT" : "INTEGER";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                String name = f.getAnnotation(Column.class).name();
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Model) {
                    values.put(name, ((Model) v).getId());
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else {
                    // Values other than null, Model and Integer are written as text here, so a
                    // Long or Boolean becomes a string, unlike ActiveAndroid, which stores them as
                    // numbers.
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Builds an instance from the cursor's current row. */
    <T extends Model> T fromCursor(Cursor c) {
        try {
            @SuppressWarnings("unchecked")
            T model = (T) type.getDeclaredConstructor().newInstance();
            model.setId(c.getLong(c.getColumnIndexOrThrow(ID_COLUMN)));
            for (Field f : fields) {
                int i = c.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                } else if (isModel(t)) {
                    f.set(model, Model.load(t.asSubclass(Model.class), c.getLong(i)));
                } else if (t == String.class) {
                    f.set(model, c.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, c.getInt(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build " + type.getName(), e);
        }
    }

    /** Runs a SELECT on this class's table and reads the rows as instances of the class. */
    public <T extends Model> List<T> query(String sql, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T m = fromCursor(c);
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Runs a statement that returns no rows (e.g. DELETE) with bound String arguments. */
    public void exec(String sql, String[] args) {
        ActiveAndroid.getDatabase().execSQL(sql, args);
    }

    /** Converts a where argument to its bound String form. */
    public static String toArg(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Model) {
            Long id = ((Model) arg).getId();
            return id == null ? null : id.toString();
        }
        return arg.toString();
    }
}
