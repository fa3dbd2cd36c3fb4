/*
 * Chooses the screen after the splash: the home tabs when a first-launch value is stored,
 * otherwise the first-launch guide.
 */
package com.selvozo.idoipo.activity;

import android.content.Intent;

import com.selvozo.idoipo.activity.user.register_login.FirstLaunchActivity;
import com.selvozo.idoipo.global.AppPrefrence;

class SplashNavigator implements Runnable {
    final IdoipoSplashActivity splashActivity;

    SplashNavigator(IdoipoSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // A stored value of 0 means no earlier launch was recorded.
        boolean hasLaunchedBefore = AppPrefrence.getFirstTime(splashActivity) != 0;
        if (hasLaunchedBefore) {
            Intent intent = new Intent(splashActivity, HomeTabActivity.class);
            splashActivity.startActivity(intent);
            // Finishing the splash in both branches keeps Back from returning to it.
            splashActivity.finish();
        }
        // 第一次进去引导页
        else {
            Intent intent = new Intent(splashActivity, FirstLaunchActivity.class);
            splashActivity.startActivity(intent);
            splashActivity.finish();
        }
    }
}
