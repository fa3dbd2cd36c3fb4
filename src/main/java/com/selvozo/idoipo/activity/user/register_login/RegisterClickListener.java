/*
 * Opens RegisterActivity from FirstLaunchActivity with the extras isNewVersionApi true, reg_type 0
 * and isFromPanel true, then finishes the launch activity so it is not left on the back stack.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.view.View;

 class RegisterClickListener implements View.OnClickListener {
     private final FirstLaunchActivity activity;

     RegisterClickListener(FirstLaunchActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View v) {
         Intent it = new Intent(activity,RegisterActivity.class);
         it.putExtra("isNewVersionApi",true);
         it.putExtra("reg_type",0);
         it.putExtra("isFromPanel",true);
         activity.startActivity(it);
         activity.finish();
     }
 }
