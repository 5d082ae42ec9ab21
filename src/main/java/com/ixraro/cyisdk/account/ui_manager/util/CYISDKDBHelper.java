/*
 * Keeps saved accounts in a single SQLite table with one row per cyid, plus a sid, device id, fb
 * name and email name. getInstance hands out one shared helper. Each write opens the writable
 * database, runs its statement, prints and swallows any exception, and closes the database in
 * finally. The add overloads delete any row with the same cyid before inserting, so a re-saved
 * account gets a new, larger autoincrement id. The queries read rows back into ISDK_AccountInfo
 * objects and never map the id or device id columns.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class CYISDKDBHelper extends SQLiteOpenHelper {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static CYISDKDBHelper instance;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cyisdk_account";
    public static final String TABLE_NAME = "table_account";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    private final String ID = "id";
    private final String CYID = "cyid";
    private final String CYSID = "cysid";
    private final String DEVICEID = "deviceid";
    private final String FBNAME = "fbname";
    private final String EMAILNAME = "email_name";

    public CYISDKDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 单例模式获取数据库
     */
    public static CYISDKDBHelper getInstance(Context context){
        // Only the first caller's Context is used to build the helper; contexts passed in later
        // calls are ignored. The null check is repeated inside the lock so that two threads that
        // both pass the first check do not each construct a helper.
        if(instance == null) {  //懒汉式
            synchronized (CYISDKDBHelper.class) {
                if(instance == null) {
                    instance = new CYISDKDBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据表
        String CREATE_TABLE_NOTICE = CREATE_TABLE + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CYID+" VARCHAR(100),"
                + CYSID+" VARCHAR(200),"
                + DEVICEID + " VARCHAR(256),"
                + FBNAME +" VARCHAR(100),"
                + EMAILNAME +" VARCHAR(50)"
                + ");";
        // IF NOT EXISTS makes this a no-op when the table is already there. AUTOINCREMENT keeps
        // ids rising, never reusing those of deleted rows.
        db.execSQL(CREATE_TABLE_NOTICE);
    }

    /**
     * Raising DATABASE_VERSION calls this, and it leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * 保存数据
     */
    public void add(String cy_id, String cy_sid, String deviceid, String fb_name, String email_name){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // 防止用户ID重复以及保存最新的ID到第1条数据
            db.delete(TABLE_NAME, CYID + " = ? ", new String[]{cy_id});

            ContentValues cy = new ContentValues();
            cy.put(CYID, cy_id);
            cy.put(CYSID, cy_sid);
            cy.put(DEVICEID, deviceid);
            cy.put(FBNAME, fb_name);
            cy.put(EMAILNAME, email_name);

            // For example, saving cyid "a" twice leaves exactly one "a" row, with an id larger
            // than every id assigned before.
            db.insert(TABLE_NAME, null, cy);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Closed after every call, so each method opens its own connection through
            // getWritableDatabase.
            db.close();
        }
    }

    /**
     * 保存数据
     */
    public void add(ISDK_AccountInfo cysdk_accountInfo){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // 防止用户ID重复以及保存最新的ID到第1条数据
            db.delete(TABLE_NAME, CYID + " = ? ", new String[]{cysdk_accountInfo.getCyId()});

            ContentValues cy = new ContentValues();
            cy.put(CYID, cysdk_accountInfo.getCyId());
            cy.put(CYSID, cysdk_accountInfo.getCySid());
            // This overload always stores an empty device id.
            cy.put(DEVICEID, "");
            cy.put(FBNAME, cysdk_accountInfo.getFbName());
            cy.put(EMAILNAME, cysdk_accountInfo.getEmailName());

            db.insert(TABLE_NAME, null, cy);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.close();
        }
    }

    /**
     * 删除数据
     */
    public void delete(String cy_id){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, CYID + " = ? ", new String[]{cy_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.close();
        }
    }

    /**
     * Matches rows by cy_id. If no row has that id, nothing is changed or inserted. The row keeps
     * its id, unlike add.
     */
    public void updateData(String cy_id,String cy_sid, String deviceid, String fb_name, String email_name){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(CYID, cy_id);
            values.put(CYSID, cy_sid);
            values.put(DEVICEID, deviceid);
            values.put(FBNAME, fb_name);
            values.put(EMAILNAME, email_name);
            db.update(TABLE_NAME, values, CYID + " =? ", new String[]{cy_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.close();
        }
    }

    /**
     * Returns every row, in whatever order SQLite yields since the query has no ORDER BY. Returns
     * an empty list for an empty table. If an exception occurs, it returns the rows read so far.
     * It never returns null.
     */
    public List<ISDK_AccountInfo> queryData() {
        List<ISDK_AccountInfo> queryedData = new ArrayList<ISDK_AccountInfo>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            System.out.println("5本地DB存储的数据："+queryedData.toString());
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                System.out.println("6本地DB存储的数据："+queryedData.toString());
                if (cursor.moveToFirst()) {
                    do {
                        ISDK_AccountInfo cysdk_accountInfo = new ISDK_AccountInfo();
                        cysdk_accountInfo.setCyId(cursor.getString(cursor.getColumnIndex(CYID)));
                        cysdk_accountInfo.setCySid(cursor.getString(cursor.getColumnIndex(CYSID)));
                        cysdk_accountInfo.setFbName(cursor.getString(cursor.getColumnIndex(FBNAME)));
                        cysdk_accountInfo.setEmailName(cursor.getString(cursor.getColumnIndex(EMAILNAME)));
                        queryedData.add(cysdk_accountInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            System.out.println("7本地DB存储的数据："+queryedData.toString());
        } catch (Exception e) {
            System.out.println("4本地DB存储的数据："+queryedData.toString());
            e.printStackTrace();
        } finally {
            db.close();
            System.out.println("1本地DB存储的数据："+queryedData.toString());
        }

        for (int i=0;i<queryedData.size();i++){
            System.out.println("2本地DB存储的数据："+queryedData.get(i).getCyId());
        }

        System.out.println("3本地DB存储的数据："+queryedData.toString());

        return queryedData;
    }

    /**
     * 查询数据
     */
    public ISDK_AccountInfo queryData(String emailName) {
        ISDK_AccountInfo queryedData = new ISDK_AccountInfo();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The filter runs in Java over every row rather than in a WHERE clause, so
                        // when several rows share an email the last one read wins. Rows with a
                        // null email are skipped, and a null emailName never matches. With no
                        // match, the caller gets the blank ISDK_AccountInfo created above, never
                        // null.
                        if (cursor.getString(cursor.getColumnIndex(EMAILNAME)) != null && cursor.getString(cursor.getColumnIndex(EMAILNAME)).equals(emailName)){
                            queryedData.setCyId(cursor.getString(cursor.getColumnIndex(CYID)));
                            queryedData.setCySid(cursor.getString(cursor.getColumnIndex(CYSID)));
                            queryedData.setFbName(cursor.getString(cursor.getColumnIndex(FBNAME)));
                            queryedData.setEmailName(cursor.getString(cursor.getColumnIndex(EMAILNAME)));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return queryedData;
    }

}
