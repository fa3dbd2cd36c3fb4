// Stands in for com.easemob.chatuidemo.db.UserDao (the EaseMob chat demo's contact store, not
// served by any registry): a plain stand-in that keeps the saved contacts in memory.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    /**
     * Static, so kept only while the process lives, unlike the demo's database store.
     */
    private static final List<User> contacts = new ArrayList<>();

    public UserDao(Context context) {
    }

    public void saveContactList(List<User> users) {
        synchronized (contacts) {
            contacts.clear();
            contacts.addAll(users);
        }
    }
}
