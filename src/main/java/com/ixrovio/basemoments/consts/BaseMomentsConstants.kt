/*
 * Holds a helper that reads a teenager login route from ConfigService and opens it through
 * ARouter, doing nothing when the configured value is empty.
 */
package com.ixrovio.basemoments.consts

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.configservice.ConfigService

object BaseMomentsConstants {

    //open teenager login
    fun openTeenagerLogin(){
        val loginUrl = ConfigService.getInstance()
            .getString("xxqTeenagerLoginUrl", "")
        if (!TextUtils.isEmpty(loginUrl))
            ARouter.getInstance().build(loginUrl).navigation()
    }
}
