/*
 * SQLite helper for ad data, with one table per bean class, named by the class's simple name and
 * built from its public fields. onCreate makes four tables, and onUpgrade applies the column
 * additions that bring an older schema up to version 4. The insert, delete, update and query
 * wrappers map a Class to its table name, and deleteNonExistentDownloadFiles prunes download rows
 * whose file no longer exists.
 */
package com.ralbetec.jalnoren.android.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;

import java.io.File;
import java.lang.reflect.Field;

/*****************************************************************
 * 广告数据库
 *****************************************************************/
public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static AdDatabaseHelper instance;

    /**
     * Only the context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static AdDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AdDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public AdDatabaseHelper(Context context) {
        // Raising this version needs a matching new case in onUpgrade.
        super(context, "advertisement.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建广告位表
        db.execSQL(buildCreateTableSql(AdPlaceBean.class));
        //创建广告信息表
        db.execSQL(buildCreateTableSql(AdInfoBean.class));
        //创建App下载表
        db.execSQL(buildCreateTableSql(AdAppDownloadBean.class));
        //创建广告统计表
        db.execSQL(buildCreateTableSql(AdVisitInfoBean.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //依次执行旧版本之后的所有升级步骤
        switch (oldVersion) {
            case 1:
                upgradeToVersion2(db);
            case 2:
                addConfirmColumns(db);
            case 3:
                addPlaceTypeColumn(db);
                break;
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        //广告位表
        db.execSQL("alter table AdPlaceBean add column fillPlaceStyle int");
        db.execSQL("alter table AdPlaceBean add column fillShowSecond int");
        //广告信息表
        db.execSQL("alter table AdInfoBean add column materielID int");
        db.execSQL("alter table AdInfoBean add column fillCompanyID text");
    }

    private void addConfirmColumns(SQLiteDatabase db) {
        db.execSQL("alter table AdPlaceBean add column fillIsConfirm int");
        db.execSQL("alter table AdInfoBean add column fillIsConfirm int");
    }

    private void addPlaceTypeColumn(SQLiteDatabase db) {
        db.execSQL("alter table AdPlaceBean add column fillPlaceTypeID int");
    }

    //----------------------------
    public void insert(Class clazz, ContentValues contentValues) {
        // The table name is the class's simple name, so clazz must be one of the four bean classes
        // whose tables onCreate makes.
        getReadableDatabase().insert(clazz.getSimpleName(), null, contentValues);
    }

    public void delete(Class clazz, String whereClause, String[] whereArgs) {
        getReadableDatabase().delete(clazz.getSimpleName(), whereClause, whereArgs);
    }

    public void update(Class clazz, ContentValues contentValues, String whereClause, String[] whereArgs) {
        getReadableDatabase().update(clazz.getSimpleName(), contentValues, whereClause, whereArgs);
    }

    public Cursor query(Class clazz, String whereClause, String[] whereArgs) {
        // A null column list returns every column, with no ordering.
        return getReadableDatabase().query(clazz.getSimpleName(), null, whereClause, whereArgs, null, null, null);
    }

    //删除不存在的下载到本地的文件的广告内容
    public void deleteNonExistentDownloadFiles() {
        Cursor cursor = query(AdAppDownloadBean.class, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long downloadId = cursor.getLong(cursor.getColumnIndex("downloadId"));
                String downloadFilePath = cursor.getString(cursor.getColumnIndex("path"));
                // Rows with a null path are kept.
                if (downloadFilePath != null) {
                    File downloadFile = new File(downloadFilePath);
                    if (!downloadFile.exists()) {
                        // Removes every row with this downloadId while the cursor is still walking
                        // the same table.
                        delete(AdAppDownloadBean.class, "downloadId = ?", new String[]{String.valueOf(downloadId)});
                    }
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    //----------------------------
    private String buildCreateTableSql(Class clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists " + clazz.getSimpleName() + " (");
        sb.append("_id integer primary key autoincrement not null,");
        // getFields returns only public fields, inherited ones included; only String, int and long
        // become columns, and other types are left out.
        Field[] itemFields = clazz.getFields();
        for (Field field : itemFields) {
            if (!field.getName().equals("_id")) {
                String typeName = field.getType().getSimpleName();
                if (typeName.equals("String")) {
                    sb.append(field.getName() + " text,");
                } else if (typeName.equals("int") || typeName.equals("long")) {
                    // E.g. public fields String title and int fillIsConfirm add "title
                    // text,fillIsConfirm integer,".
                    sb.append(field.getName() + " integer,");
                }
            }
        }
        // Drops the trailing comma; with no mapped fields, it is the comma after the _id column
        // that goes.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(");");
        return sb.toString();
    }

}
