// Stand-in for ActiveAndroid's table bookkeeping (com.activeandroid ORM): maps Model classes to SQLite tables. Used by the stand-in's own query classes only.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per Model class: its table name and annotated fields. Each table gets an
 * "Id INTEGER PRIMARY KEY AUTOINCREMENT" column; int/long/boolean (and boxed) fields are INTEGER,
 * String fields TEXT.
 */
public final class Tables {

    static final String ID = "Id";

    private static final Map<Class<?>, Tables> INFOS = new HashMap<>();
    /** Classes whose table is known to exist in the open database. */
    private static final Set<Class<?>> CREATED =
            java.util.Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    final String name;
    private final Constructor<? extends Model> constructor;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private final List<String> definitions = new ArrayList<>();

    private Tables(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-arg constructor", e);
        }
        // Superclass columns first, then the class's own.
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                columns.add(column.name());
                // Every unique column gets ON CONFLICT REPLACE here, so saving a duplicate value
                // silently replaces the other row; ActiveAndroid's @Column lets each column choose
                // its conflict action and fails by default.
                definitions.add(column.name() + " " + sqlType(field)
                        + (column.unique() ? " UNIQUE ON CONFLICT REPLACE" : ""));
            }
        }
    }

    /**
     * Only String, int, long and boolean fields, boxed or not, get a column type here, and any
     * other field type throws; ActiveAndroid also stores floating-point numbers, enums, dates and
     * references to other models.
     */
    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of "
                + field.getDeclaringClass().getName() + "." + field.getName());
    }

    static synchronized Tables of(Class<? extends Model> type) {
        Tables info = INFOS.get(type);
        if (info == null) {
            info = new Tables(type);
            INFOS.put(type, info);
        }
        return info;
    }

    static void forgetCreated() {
        CREATED.clear();
    }

    /** Returns the shared database after making sure the table of the class exists. */
    static SQLiteDatabase open(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.database();
        // A table is created, or given its missing columns, the first time its class is used here;
        // ActiveAndroid instead creates every model's table when the database file is created and
        // upgrades it with migration scripts.
        if (!CREATED.contains(type)) {
            of(type).create(db, type);
        }
        return db;
    }

    /**
     * Creates the table, or adds the columns an older table lacks. It runs in its own (possibly
     * nested) transaction so two threads cannot interleave; when nested in a caller's transaction
     * that may still roll back, the class is not remembered as created.
     */
    private void create(SQLiteDatabase db, Class<? extends Model> type) {
        boolean nested = db.inTransaction();
        db.beginTransaction();
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String definition : definitions) {
                sql.append(", ").append(definition);
            }
            db.execSQL(sql.append(')').toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            for (int i = 0; i < columns.size(); i++) {
                if (!existing.contains(columns.get(i).toLowerCase(Locale.US))) {
                    // ALTER TABLE cannot add a UNIQUE column; the type alone is kept.
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + columns.get(i) + " "
                            + sqlType(fields.get(i)));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!nested) {
            CREATED.add(type);
        }
    }

    /** Makes sure the table exists and returns its name, for building SQL. */
    public static String prepare(Class<? extends Model> type) {
        open(type);
        return of(type).name;
    }

    /** Runs a SELECT on the table of the class and turns each row into a model. */
    public static <T extends Model> List<T> query(Class<? extends Model> type, String sql,
                                                  final Object[] args) {
        SQLiteDatabase db = open(type);
        Tables info = of(type);
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
                                    String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, info.name);
        try {
            List<T> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) info.read(cursor);
                result.add(model);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /** Runs an UPDATE or DELETE statement on the table of the class. */
    public static int execute(Class<? extends Model> type, String sql, Object[] args) {
        SQLiteStatement statement = open(type).compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Booleans bind as 1/0, whole numbers as integers, null as NULL, anything else as text. */
    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Integer || arg instanceof Long || arg instanceof Short
                    || arg instanceof Byte) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(model);
                String column = columns.get(i);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private Model read(Cursor cursor) {
        Model model;
        try {
            model = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + constructor.getName(), e);
        }
        model.rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        try {
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Field field = fields.get(i);
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getLong(index) != 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }
}
