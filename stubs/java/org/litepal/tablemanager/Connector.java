// Stand-in for LitePal 1.x's org.litepal.tablemanager.Connector: opens the SQLite database named in
// assets/litepal.xml (<dbname>, <version>) and creates one table per <mapping class> (table = simple
// class name, an "id" integer primary key, one column per field), adding columns a class gained since.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {
    private static SQLiteDatabase database;
    private static Context openedFor; // a new LitePal.initialize context (a new app) opens its own database

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (database != null && database.isOpen() && openedFor == context) {
            return database;
        }
        String dbName = null;
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) dbName = value;
                else if ("version".equals(parser.getName())) version = Integer.parseInt(value.trim());
                else if ("mapping".equals(parser.getName())) classes.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new RuntimeException("litepal.xml could not be read", e);
        }
        if (dbName == null) {
            throw new RuntimeException("litepal.xml names no dbname");
        }
        if (!dbName.endsWith(".db")) {
            dbName += ".db";
        }
        SQLiteDatabase db = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // The version only reaches SQLiteOpenHelper. Instead of upgrading, every open adds the
            // columns a class gained, and no column a class lost is dropped, as LitePal would drop
            // it on an upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        try {
            for (String name : classes) {
                createOrUpgradeTable(db, Class.forName(name));
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("litepal.xml maps a missing class", e);
        }
        database = db;
        openedFor = context;
        return db;
    }

    private static void createOrUpgradeTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        for (Field field : columnFields(modelClass)) {
            if (existing.contains(field.getName().toLowerCase())) continue;
            String sql = "alter table " + table + " add column " + field.getName() + " " + sqlType(field.getType());
            Column column = field.getAnnotation(Column.class);
            if (column != null && !column.defaultValue().isEmpty()) {
                sql += " default " + DatabaseUtils.sqlEscapeString(column.defaultValue());
            }
            db.execSQL(sql);
        }
    }

    /** The fields of a model class (and its superclasses below DataSupport) stored as columns. */
    public static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(field.getType()) == null
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only String, int, long, boolean, float and double, boxed or not, get a column here. LitePal
     * also stores types such as Date, char, short and byte, but columnFields skips fields of those
     * types without error.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "text";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "integer";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "real";
        return null;
    }
}
