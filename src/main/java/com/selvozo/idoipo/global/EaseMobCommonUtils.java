/*
 * A singleton wrapper around the EaseMob chat SDK that registers accounts, logs in, seeds the
 * contact list and logs out. Registration runs on a new worker thread, and its result goes either
 * to the listener stored in onEaseMobRegisterCallback or to one passed with the call. A successful
 * login loads groups and conversations on the UI thread and writes three fixed contact entries
 * before calling onEaseMobLogin. validateAccount chains registration and login, and easeMobLogoff
 * calls it after a successful logout so that a fresh account is registered and logged in.
 * Listeners are plain fields set through setters, so each new setter call replaces the previous
 * listener for every later operation.
 */
package com.selvozo.idoipo.global;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class EaseMobCommonUtils {

    private EaseMobCommonUtils() {}

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created then, and class initialization makes it happen once.
     */
    private static class EaseMobCommonUtilsHolder {
        static final EaseMobCommonUtils INSTANCE = new EaseMobCommonUtils();
    }

    public static EaseMobCommonUtils getInstance() {
        return EaseMobCommonUtilsHolder.INSTANCE;
    }

    //环信注册回调接口
    public interface OnEaseMobRegister {
        void registerSuccessed(); // 注册成功
        void registerNetworkError(); // 网络异常
        void userAlreadyExist(); //账户已知存
        void registerError();  // 注册出错
    }

    /**
     * Used only by the three-argument registerEaseMobAccount. It is read at the moment the result
     * arrives, so a listener set during registration receives that result.
     */
    OnEaseMobRegister onEaseMobRegisterCallback;

    public void setOnEaseMobRegisterCallback(OnEaseMobRegister onEaseMobRegisterCallback) {
        this.onEaseMobRegisterCallback = onEaseMobRegisterCallback;
    }

    String TAG = "EaseMobCommonUtils";

    //注册环信账号
    public void registerEaseMobAccount(final Context context, final String account, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //开始注册环信
                    //注册失败会抛出EaseMobException
                    EMChatManager.getInstance().registerEventListener(
                            new EMEventListener() {
                                @Override
                                public void onEvent(EMNotifierEvent emNotifierEvent) {
                                    Log.d(TAG, "" + emNotifierEvent.toString());
                                }
                            });
                    // Reaching the next line means the account was created, because any failure
                    // leaves through the EaseMobException branch.
                    EMChatManager.getInstance().createAccountOnServer(account, pwd);
                    if (onEaseMobRegisterCallback != null)
                        onEaseMobRegisterCallback.registerSuccessed();
                } catch (final EaseMobException e) {
                    //注册失败
                    int errorCode = e.getErrorCode();
                    if (errorCode == -1001) { // 网络异常
                        if (onEaseMobRegisterCallback != null)
                            onEaseMobRegisterCallback.registerNetworkError();
                    } else if (errorCode == -1015) { // 用户已存在
                        if (onEaseMobRegisterCallback != null)
                            onEaseMobRegisterCallback.userAlreadyExist();
                    } else if (errorCode == -1021) { // 无权限
                        if (onEaseMobRegisterCallback != null)
                            onEaseMobRegisterCallback.registerError();
                    } else {
                        if (onEaseMobRegisterCallback != null)
                            onEaseMobRegisterCallback.registerError();
                    }
                }
            }
        }.start();
    }


    //注册环信账号
    public void registerEaseMobAccount(final Context context, final String account, final String pwd, OnEaseMobRegister onEaseMobRegisterListener) {
        // The per-call listener is copied into a final local so the anonymous thread can capture
        // it. This keeps the call separate from the shared onEaseMobRegisterCallback field.
        final OnEaseMobRegister onEaseMobRegister = onEaseMobRegisterListener;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //开始注册环信
                    //注册失败会抛出EaseMobException
                    EMChatManager.getInstance().registerEventListener(
                            new EMEventListener() {
                                @Override
                                public void onEvent(EMNotifierEvent emNotifierEvent) {
                                    Log.d(TAG, "" + emNotifierEvent.toString());
                                }
                            });
                    EMChatManager.getInstance().createAccountOnServer(account, pwd);
                    if (onEaseMobRegister != null)
                        onEaseMobRegister.registerSuccessed();
                } catch (final EaseMobException e) {
                    //注册失败
                    int errorCode = e.getErrorCode();
                    if (errorCode == -1001) { // 网络异常
                        if (onEaseMobRegister != null)
                            onEaseMobRegister.registerNetworkError();
                    } else if (errorCode == -1015) { // 用户已存在
                        if (onEaseMobRegister != null)
                            onEaseMobRegister.userAlreadyExist();
                    } else if (errorCode == -1021) { // 无权限
                        if (onEaseMobRegister != null)
                            onEaseMobRegister.registerError();
                    } else {
                        if (onEaseMobRegister != null)
                            onEaseMobRegister.registerError();
                    }
                }
            }
        }.start();
    }


    public interface OnEaseMobLogin {
        void loginSuccessed();

        void loginError();
    }

    /**
     * Receives login results. It is called after contacts are set up on success, and not at all if
     * loading groups, conversations or contacts fails.
     */
    OnEaseMobLogin onEaseMobLogin;

    /**
     * 环信登录
     */
    public void easeMobLogin(final Activity activity, final String account, final String pwd) {
        // The SDK reports the result asynchronously. Success is moved onto the activity's UI
        // thread, while onError runs on whatever thread the SDK uses.
        EMChatManager.getInstance().login(account, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("main", "登陆聊天服务器成功！");
                        try {

                            // 加载所有的会话到内存
                            EMGroupManager.getInstance().loadAllGroups();
                            // Groups and conversations are loaded into memory before the contact
                            // list is seeded. Any exception from these steps or from
                            // initializeContacts goes to the failure path.
                            EMChatManager.getInstance().loadAllConversations();

                            // 处理好友和群组
                            initializeContacts(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //取好友或者群聊失败
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // On failure the chat session is logged out again, and the
                                    // method returns before the nickname update and before
                                    // loginSuccessed.
                                    DemoHXSDKHelper.getInstance().logout(true, null);
                                    Toast.makeText(activity, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        //更新当前用户的nickname
                        final IdoipoApplication instance = IdoipoApplication.getInstance();
                        // The nickname update runs in the background and is not awaited, so
                        // loginSuccessed fires right away. A failed update is only logged.
                        Task.callInBackground(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(instance.getCurrentUser().getTruename());
                                if (!updatenick) {
                                    Log.e("LoginActivity", "update current user nick fail");
                                }
                                return null;
                            }
                        });
                        if (onEaseMobLogin != null)
                            onEaseMobLogin.loginSuccessed();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Log.d("main", "登陆聊天服务器失败！");
                if (onEaseMobLogin != null)
                    onEaseMobLogin.loginError();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 初始化通讯录
     */
    final void initializeContacts(Activity activity) {
        // Each entry's map key matches its username, and these three placeholder rows are the only
        // entries in the map.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = activity.getResources().getString(
                R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = activity.getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        User robotUser = new User();
        String strRobot = activity.getResources().getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(activity);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }


    public void setOnEaseMobLogin(OnEaseMobLogin onEaseMobLogin) {
        this.onEaseMobLogin = onEaseMobLogin;
    }

    //这个方法是为了退出登录后 再次生成一个环信账号并登录
    public void validateAccount(final Activity activity, final String account, final String pwd) {
        // "User already exists" also leads to login, so an account that is already registered is
        // reused. Network and other registration errors do nothing, and no login is attempted.
        registerEaseMobAccount(activity, account, pwd, new EaseMobCommonUtils.OnEaseMobRegister() {
            @Override
            public void registerSuccessed() {
                easeMobLogin(activity, account, pwd);
            }

            @Override
            public void registerNetworkError() {

            }

            @Override
            public void userAlreadyExist() {
                easeMobLogin(activity, account, pwd);
            }

            @Override
            public void registerError() {

            }
        });
    }

    public void easeMobLogoff(final Activity activity) {
        // The re-registration only runs inside the onEaseMobLogoff check, so with no logoff
        // listener set, a successful logout creates no new account.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (onEaseMobLogoff != null) {
                    onEaseMobLogoff.logoffSuccessed();
                    // The new account name comes from CommonUtils.uniqueid() and uses the chat password
                    // setting. Its login result goes to the onEaseMobLogin listener.
                    EaseMobCommonUtils.getInstance().validateAccount(activity, CommonUtils.uniqueid(), activity.getString(R.string.easemob_password));
                }
            }

            @Override
            public void onError(int i, String s) {
                // On a failed logout only llogoffError is called, and no new account is attempted.
                if (onEaseMobLogoff != null)
                    onEaseMobLogoff.llogoffError();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public interface OnEaseMobLogoff {
        void logoffSuccessed();
        void llogoffError();
    }

    OnEaseMobLogoff onEaseMobLogoff;

    public void setOnEaseMobLogoff(OnEaseMobLogoff onEaseMobLogoff) {
        this.onEaseMobLogoff = onEaseMobLogoff;
    }
}
