// Stand-in for LitePal 1.x's org.litepal.crud.DataSupport: the base class of the stored models.
// Each subclass is a table (see Connector); rows are read into fresh instances and written from the fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    /** The row id of this object, 0 while it is not saved. */
    long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new ClusterQuery().findLast(modelClass);
    }

    /** Deletes the rows matching conditions ({"a = ? and b = ?", a, b}; none = every row). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
    }

    /** Sets the given column values on the rows matching conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(modelClass.getSimpleName(), values, whereClause(conditions), whereArgs(conditions));
    }

    /** Inserts this object, or writes all its fields to its row when it is already saved; false on failure. */
    public boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = getClass().getSimpleName();
            ContentValues values = new ContentValues();
            for (Field field : Connector.columnFields(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) value = ((Boolean) value) ? 1 : 0;
                if (value == null) {
                    if (isSaved()) values.putNull(field.getName()); // a new row keeps the column default
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
            if (isSaved()) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                setRowId(this, db.insertOrThrow(table, "id", values));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes this object's row; it counts as unsaved afterwards. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Connector.getDatabase().delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        setRowId(this, 0);
        return rows;
    }

    boolean isSaved() {
        return baseObjId > 0;
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Reads every row of the cursor into a new instance of modelClass. */
    static <T> List<T> read(Class<T> modelClass, Cursor cursor) throws Exception {
        List<Field> fields = Connector.columnFields(modelClass);
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = newInstance(modelClass);
            for (Field field : fields) {
                int i = cursor.getColumnIndexOrThrow(field.getName());
                Class<?> type = field.getType();
                if (cursor.isNull(i) && !type.isPrimitive()) field.set(model, null);
                else if (type == String.class) field.set(model, cursor.getString(i));
                else if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(i));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(i));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(i));
                else field.set(model, cursor.getDouble(i));
            }
            setRowId((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            list.add(model);
        }
        return list;
    }

    /** Sets baseObjId, and the model's own int/long "id" field if it has one. */
    private static void setRowId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) field.set(model, id);
                else if (field.getType() == int.class || field.getType() == Integer.class) field.set(model, (int) id);
                return;
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }

    /** Models need no no-argument constructor: the one with the fewest parameters gets zero/false/null. */
    private static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) best = c;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == char.class) args[i] = '\0';
            else if (types[i].isPrimitive()) args[i] = (byte) 0;
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }
}
