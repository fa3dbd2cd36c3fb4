/*
 * Application singleton: onCreate stores the instance, sets up the image loader and restores the
 * last signed-in user from the database, using the id saved in AppPrefrence. Other classes reach
 * it through getInstance, which returns null until onCreate has run. The push token, the web view
 * flag and agency_type are plain fields, so they last only as long as the process.
 */
package com.selvozo.idoipo.global;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.model.UserInfo;

/**
 * The application: holds the signed-in user (a fresh UserInfo with userid -1 when nobody is signed
 * in), the push token and a few values shared between screens.
 */
public class IdoipoApplication extends Application {

    private static IdoipoApplication instance;

    private UserInfo currentUser = new UserInfo();
    private String pushToken;
    private boolean isFireWebViewShown;
    private String agency_type;

    public static IdoipoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that any code called from here on can use getInstance.
        instance = this;
        // ImageUtils.displayAvatorImage depends on this initialisation having run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the user signed in last time (stored at sign-in; none after sign-out)
        setCurrentUser(new UserInfoDao(this).getUserInfo(AppPrefrence.getCurrentId(this)));
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo currentUser) {
        // null is replaced by an empty UserInfo, so currentUser is never null and the getters
        // below need no null check.
        this.currentUser = currentUser == null ? new UserInfo() : currentUser;
    }

    /**
     * Signed in means any userid other than -1.
     */
    public boolean hasLogined() {
        return currentUser.getUserid() != -1;
    }

    public int getCurrentUserId() {
        return currentUser.getUserid();
    }

    public String getCurrentUserIdStr() {
        return String.valueOf(currentUser.getUserid());
    }

    public int getCurrentUserStatus() {
        return currentUser.getStatus();
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public boolean isFireWebViewShown() {
        return isFireWebViewShown;
    }

    public void setIsFireWebViewShown(boolean isFireWebViewShown) {
        this.isFireWebViewShown = isFireWebViewShown;
    }

    public String getAgency_type() {
        return agency_type;
    }

    public void setAgency_type(String agency_type) {
        this.agency_type = agency_type;
    }
}
