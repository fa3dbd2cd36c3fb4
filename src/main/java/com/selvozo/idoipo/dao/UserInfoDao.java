/*
 * Stores and reads cached user profiles in the userInfo table. save inserts a full row keyed by
 * the caller's userid, and getUserInfo rebuilds a UserInfo from that row by column position.
 * updateColumn rewrites one named column, and delete removes rows by id.
 */
package com.selvozo.idoipo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selvozo.idoipo.model.UserInfo;

public class UserInfoDao {
    private DatabaseHelper dbHelper;

    public UserInfoDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void save(UserInfo userinfo) {
        if (userinfo == null) {
            throw new NullPointerException("userinfo can not be null");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // userid is supplied explicitly, so the row takes the given id instead of an
            // autoincrement one. Saving an existing userid breaks the primary key; the
            // SQLiteException is printed and the transaction ends without a commit.
            db.execSQL("INSERT INTO userInfo (userid, nickname, truename, mobile, email, type, gender, headimg) VALUES (?,?,?,?,?,?,?,?) ",
                    new Object[]{userinfo.getUserid(), userinfo.getNickname(), userinfo.getTruename(), userinfo.getMobile(), userinfo.getEmail(),
                            userinfo.getType(), userinfo.getGender(),userinfo.getHeadimg()});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 获取个人信息
     */
    public UserInfo getUserInfo(Integer userid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Indexes 0 to 7 below follow the column order of the CREATE TABLE statement, because
        // SELECT * returns columns in that order.
        Cursor cursor = db.rawQuery("SELECT * FROM userInfo where userid=?", new String[]{String.valueOf(userid)});
        UserInfo userInfo = null;
        if (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setUserid(cursor.getInt(0));
            userInfo.setNickname(cursor.getString(1));
            userInfo.setTruename(cursor.getString(2));
            userInfo.setMobile(cursor.getString(3));
            userInfo.setEmail(cursor.getString(4));
            userInfo.setType(cursor.getInt(5));
            // gender is stored as an integer and turned into text, so 1 becomes "1".
            userInfo.setGender(String.valueOf(cursor.getInt(6)));
            userInfo.setHeadimg(cursor.getString(7));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return userInfo;
    }


    public void updateColumn(String key, String value, String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // key is written into the SQL text because placeholders bind only values, not column
            // names, so key must name a userInfo column.
            db.execSQL("update userInfo set " + key + "=? where userid=?", new Object[]{value, userId});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除多条记录
     */
    public void delete(Integer... ids) {
        if (ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                // For three ids this builds "?,?,?," and the next step removes the trailing comma.
                sb.append('?').append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from userInfo where userid in(" + sb.toString() + ")", ids);
        }
    }

}
