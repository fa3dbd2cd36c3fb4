/*
 * Applies a head-image upload result: it puts the returned URL on the current user and writes the
 * same value to that user's headimg column in the local table.
 */
package com.selvozo.idoipo.activity.user.register_login;

import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.vo.MsgVo;

import java.util.concurrent.Callable;

class UpdateHeadImgTask implements Callable<String> {

    final EditUserInfoActivity activity;
    final MsgVo vo;

    UpdateHeadImgTask(EditUserInfoActivity activity, MsgVo vo) {
        this.activity = activity;
        this.vo = vo;
    }

    @Override
    public String call() throws Exception {
        return updateHeadImg();
    }

    public String updateHeadImg() throws Exception {
        IdoipoApplication application = IdoipoApplication.getInstance();

        application.getCurrentUser().setHeadimg(vo.getUrl());

        UserInfoDao userInfoDao = new UserInfoDao(activity);
        // The value is read back from the user just updated, and the row is picked by the current
        // user id as a string.
        userInfoDao.updateColumn("headimg", application.getCurrentUser().getHeadimg(), application.getCurrentUserId() + "");
        return null;
    }
}
