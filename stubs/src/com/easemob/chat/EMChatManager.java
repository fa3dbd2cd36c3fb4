// Stands in for com.easemob.chat.EMChatManager (the EaseMob chat SDK, not served by any registry):
// a plain stand-in. Accounts live in this process only: an account can be created once (again
// gives -1015, user exists), signed in with its password and signed out. No messages are carried.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void registerEventListener(EMEventListener listener) {
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(-1015, "user already exists");
        }
        accounts.put(username, password);
    }

    /**
     * This stub calls back at once on the caller's thread. The SDK's login runs in the background.
     */
    public void login(String username, String password, EMCallBack callback) {
        boolean known;
        synchronized (this) {
            known = password != null && password.equals(accounts.get(username));
            if (known) {
                currentUser = username;
            }
        }
        if (known) {
            callback.onSuccess();
        } else {
            callback.onError(-1005, "wrong user name or password");
        }
    }

    public void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
