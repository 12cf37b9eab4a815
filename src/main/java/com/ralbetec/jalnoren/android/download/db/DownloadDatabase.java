/*
 * Maps plain Java objects to SQLite rows by reflection. columns() gives the field list that
 * createTable, values() and query() all use, and columns are matched by field name, not by
 * position. db() returns the handle passed to onUpgrade while the listener runs, so the listener's
 * calls use that handle instead of getWritableDatabase(). Every SQLite or reflection failure from
 * the public methods is rethrown as a DownloadException that wraps it.
 */
package com.ralbetec.jalnoren.android.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The download database. Each row class has one table, named after the class with '.' as '_', with one column per
 * field (transient and static fields left out); the field "id" is the row id. Enums are stored by name.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    /** 9 added DownloadInfo.videoDefinition; versions before 8 kept downloads in the legacy table. */
    private static final int VERSION = 9;

    /**
     * Told when the database file has an older version; the DownloadInfo table exists by then (new, or as the old
     * version left it).
     */
    public interface DatabaseUpgradeListener {
        /**
         * Called inside onUpgrade, so calls made back on db use the database being upgraded.
         */
        void onUpgrade(DownloadDatabase db, int oldVersion, int newVersion);
    }

    private final DatabaseUpgradeListener listener;
    /** The database being upgraded, used by the listener's calls while onUpgrade runs. */
    private SQLiteDatabase upgrading;

    public DownloadDatabase(Context context, String name, DatabaseUpgradeListener listener) {
        super(context, name, null, VERSION);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, DownloadInfo.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses CREATE TABLE IF NOT EXISTS, so an existing table keeps its old columns.
        createTable(db, DownloadInfo.class);
        if (listener != null) {
            upgrading = db;
            try {
                listener.onUpgrade(this, oldVersion, newVersion);
            } finally {
                // Cleared in finally, so a listener that throws does not leave later calls on the
                // upgrade handle.
                upgrading = null;
            }
        }
    }

    public boolean tableExists(Class<?> type) throws DownloadException {
        try (Cursor cursor = db().rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(type)})) {
            // count(*) always yields one row, and a value above 0 means the table is there.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DownloadException("tableExists " + type.getName(), e);
        }
    }

    public <T> List<T> query(Class<T> type) throws DownloadException {
        List<T> rows = new ArrayList<>();
        // Passing null for the columns selects all of them, and rows come back ordered by id.
        try (Cursor cursor = db().query(tableName(type), null, null, null, null, null, "id")) {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor the reflection can call; if there is none, the
                // ReflectiveOperationException becomes a DownloadException.
                T row = type.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column that is missing (index -1) or NULL leaves the field at the value
                    // the constructor gave it, so a table from an older schema still loads.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DownloadException("query " + type.getName(), e);
        }
    }

    /** Inserts the row; a row whose id is 0 gets a new id, set into its field. */
    public void insert(Object row) throws DownloadException {
        try {
            ContentValues values = values(row);
            // getDeclaredField only finds an id that the row's own class declares.
            Field id = row.getClass().getDeclaredField("id");
            id.setAccessible(true);
            // Leaving the id out lets SQLite assign one, because an INTEGER PRIMARY KEY column
            // takes the rowid. A nonzero id is inserted as given, and a duplicate makes
            // insertOrThrow throw.
            if (id.getLong(row) == 0) {
                values.remove("id");
            }
            long rowId = db().insertOrThrow(tableName(row.getClass()), null, values);
            id.setLong(row, rowId);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DownloadException("insert " + row.getClass().getName(), e);
        }
    }

    public void update(Object row) throws DownloadException {
        try {
            ContentValues values = values(row);
            // An id that matches no row updates nothing and raises no error.
            db().update(tableName(row.getClass()), values, "id = ?", new String[]{values.getAsString("id")});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DownloadException("update " + row.getClass().getName(), e);
        }
    }

    public void updateAll(List<?> rows) throws DownloadException {
        SQLiteDatabase db = db();
        // If any update throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every update in the list.
        db.beginTransaction();
        try {
            for (Object row : rows) {
                update(row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Object row) throws DownloadException {
        try {
            db().delete(tableName(row.getClass()), "id = ?", new String[]{values(row).getAsString("id")});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DownloadException("delete " + row.getClass().getName(), e);
        }
    }

    public void dropTable(Class<?> type) throws DownloadException {
        // IF EXISTS makes dropping a missing table a no-op.
        execSql("DROP TABLE IF EXISTS " + tableName(type));
    }

    public void execSql(String sql) throws DownloadException {
        try {
            db().execSQL(sql);
        } catch (SQLException e) {
            throw new DownloadException(sql, e);
        }
    }

    private SQLiteDatabase db() {
        // getWritableDatabase may itself run onCreate or onUpgrade the first time it opens the
        // file.
        return upgrading != null ? upgrading : getWritableDatabase();
    }

    private static String tableName(Class<?> type) {
        // For example, a class a.b.Row maps to the table a_b_Row.
        return type.getName().replace('.', '_');
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            // id becomes INTEGER PRIMARY KEY, String and enum fields become TEXT, and every other
            // type becomes INTEGER (booleans are written as 1 or 0).
            sql.append(field.getName()).append(field.getName().equals("id") ? " INTEGER PRIMARY KEY, "
                    : t == String.class || t.isEnum() ? " TEXT, " : " INTEGER, ");
        }
        // Drops the ", " left after the last column.
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(')').toString());
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                // Lets private fields be read and written.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object row) throws ReflectiveOperationException {
        ContentValues values = new ContentValues();
        for (Field field : columns(row.getClass())) {
            Object value = field.get(row);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Enum) {
                values.put(field.getName(), ((Enum<?>) value).name());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else {
                // Numbers are put as text, and SQLite's INTEGER column affinity stores numeric
                // text as an integer.
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        // Any type other than the four above is read as an enum by its stored name; a name no
        // longer in the enum makes valueOf throw IllegalArgumentException.
        return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
    }
}
