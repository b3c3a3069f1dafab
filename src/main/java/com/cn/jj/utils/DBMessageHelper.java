/*
 * Keeps a per-user cache of system messages in a local SQLite database named systemMessage with
 * one Message table. init must run before any other method, because every method opens the
 * database through the static helper it creates; the table is created on first open. insertData
 * stores a MessageBean as unread (status 0) only when no row matches its id and user. The
 * read-marking methods set status 1 either by message id or for a whole user. The load methods
 * return a user's rows highest id first, all or only unread, and loadAllNoReadCount counts the
 * unread ones.
 */
package com.cn.jj.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cn.jj.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class DBMessageHelper {
    /**
     * Set by init and shared by every method; it is null until init runs.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    public static void init(Context context) {
        // onCreate only runs when the database file does not exist yet, and onUpgrade does nothing
        // at version 1. Editing this CREATE statement therefore does not change a table already on
        // a device.
        sqLiteOpenHelper = new SQLiteOpenHelper(context, "systemMessage", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                // id is INTEGER PRIMARY KEY, so it is the rowid and the column every load query
                // sorts on.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+"Message(" +
                        "id INTEGER PRIMARY KEY " +
                        ", user_id VERCHAR"+
                        ", type VERCHAR" +
                        ", comment VERCHAR" +
                        ", createTim VERCHAR" +
                        ", fromUser VERCHAR" +
                        ", imgUrl VERCHAR" +
                        ", status INTEGER" +
                        ", fromUsername VERCHAR)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

            }
        };
    }
    

    public static void insertData(MessageBean model, String userId) {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            // Looks for an existing row with this message id and user to choose between insert and
            // update.
            Cursor cursor = db.rawQuery("SELECT * FROM ".concat(Message).
                    concat(" where  id = ?")
                    .concat(" and  user_id = ?").concat(" ORDER BY id DESC"),new String[]{model.getId(), userId});
            // Only whether the count is zero matters; stepping the cursor to the end gives the row
            // count.
            int number = 0;
            while((cursor.moveToNext())){
                number = number+1;
            }
            cursor.close();
            if(number == 0){
                ContentValues cv = new ContentValues();
                cv.put("id", model.getId());
                cv.put("user_id", userId);
                cv.put("type", model.getType());
                cv.put("comment", model.getComment());
                cv.put("createTim",model.getCreateTim());
                cv.put("fromUser",model.getFromUser());
                cv.put("imgUrl",model.getImgUrl());
                // New rows always start unread, whatever status the bean carries.
                cv.put("status", 0);
                cv.put("fromUsername", model.getFromUsername());
                db.insert(Message, null, cv);
                // Marking the transaction successful before endTransaction is what commits the
                // insert; an exception thrown before this point rolls it back.
                db.setTransactionSuccessful();
                SysCommon.print("消息未缓存过"+model.getComment());
            }else {
                ContentValues cv = new ContentValues();
                cv.put("status", 1);
                db.update(Message, cv, "user_id = ?", new String[]{userId});
                db.setTransactionSuccessful();
                SysCommon.print("消息已缓存过"+model.getComment());
            }
        } catch (Exception e) {
            Log.e("DBMessageHelper", "insertData failed", e);
        } finally {
            // endTransaction runs on every path and commits only if setTransactionSuccessful was
            // reached.
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Table name shared by every query in this class.
     */
    private static final String Message = "Message";
    /**
     * Maps the cursor's current row by column name. id and user_id are not copied onto the bean,
     * so beans from the load methods carry no id.
     */
    private static MessageBean buildMessageInfo(Cursor cursor) {
        MessageBean messageBean = new MessageBean();
        messageBean.setType(cursor.getString(cursor.getColumnIndex("type")));
        messageBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        messageBean.setCreateTim(cursor.getString(cursor.getColumnIndex("createTim")));
        messageBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        messageBean.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        messageBean.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        messageBean.setFromUsername(cursor.getString(cursor.getColumnIndex("fromUsername")));
        return messageBean;
    }

    public static List<MessageBean> loadAllData(String userId) {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        List<MessageBean> bookInfoList = new ArrayList<MessageBean>();
        try {
            cursor = db.rawQuery("SELECT * FROM ".concat(Message).concat(" where  user_id = ?").concat(" ORDER BY id DESC"),new String[]{userId});
            // On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // A row that fails to map is logged and skipped instead of aborting the whole
                    // load.
                    bookInfoList.add(buildMessageInfo(cursor));
                } catch (Exception e) {
                    Log.e("Parse date error", e.getMessage());
                }
                cursor.moveToNext();
            }
            return bookInfoList;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query returns null rather than an empty list, so callers must handle both.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    public static void setMessageIsReadById(String id){
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", 1);
            // Marks one message read by id, whichever user owns it; an id with no row changes
            // nothing.
            db.update(Message, cv, "id = ?", new String[]{id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public static void setMessageIsRead(String userId){
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", 1);
            // Marks every cached message of this user read, after which loadAllNoReadCount returns
            // 0 for them.
            db.update(Message, cv, "user_id = ?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }
    //加载所有未读消息
    public static List<MessageBean> loadAllNoReadData(String userId) {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        List<MessageBean> bookInfoList = new ArrayList<MessageBean>();
        try {
            // Same filter as loadAllNoReadCount, so the size of this list matches that count.
            cursor = db.rawQuery("SELECT * FROM ".concat(Message).concat(" where status = 0 and user_id = ?")
                    .concat(" ORDER BY id DESC"),new String[]{userId});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    bookInfoList.add(buildMessageInfo(cursor));
                } catch (Exception e) {
                    Log.e("Parse date error", e.getMessage());
                }
                cursor.moveToNext();
            }
            return bookInfoList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //统计所有未读消息数
    public static int loadAllNoReadCount(String userId) {
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM ".concat(Message).concat(" where status = 0 and user_id = ?")
                    .concat(" ORDER BY id DESC"),new String[]{userId});
            // The count covers the whole result set. A query error returns 0, the same as having
            // no unread messages.
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



}
