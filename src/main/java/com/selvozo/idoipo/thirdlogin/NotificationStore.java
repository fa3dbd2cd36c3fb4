/*
 * Stores push notification records in the "notification" table through a DatabaseHelper, with one
 * shared instance handed out by getInstance. save copies six fields of an XGNotification into a
 * new row, and delete removes a row by its id column.
 */
package com.selvozo.idoipo.thirdlogin;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvozo.idoipo.dao.DatabaseHelper;
import com.selvozo.idoipo.model.XGNotification;

public class NotificationStore {
	private DatabaseHelper dbHelper;
	public NotificationStore(Context context){
		this.dbHelper = new DatabaseHelper(context);	
	}
	
	private static NotificationStore instance = null;
	
	/**
	 * Synchronized so two threads cannot both see null and build separate helpers. The context
	 * from the first call is kept, and contexts passed later are ignored.
	 */
	public static synchronized NotificationStore getInstance(Context context){
		if(instance == null){
			instance = new NotificationStore(context);
		}
		return instance;
		
	}

	public void save(XGNotification notification){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("notificationActionType", notification.getNotificationActionType());
		values.put("update_time", notification.getUpdate_time());
		// insert reports failure through its return value, which is not checked here.
		db.insert("notification", null, values);
		
	}
	
	public void delete(Integer id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null id throws NullPointerException at toString before any row is touched.
		db.delete("notification", "id=?", new String[]{id.toString()});
	}

}
