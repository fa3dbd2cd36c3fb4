/*
 * Bolts continuation that refreshes the edit-profile screen without inspecting the finished task's
 * result or error.
 */
package com.selvozo.idoipo.activity.user.register_login;

import bolts.Continuation;
import bolts.Task;

/**
 * 图片存储上传结束后刷新个人信息
 */
class TaskContinuation implements Continuation<String, Object> {

    final EditUserInfoActivity activity;
    TaskContinuation(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<String> task) throws Exception {
        activity.refreshInfo();
        return null;
    }
}
