/*
 * Saves the youth-mode switch in GeneralPreference under "youthModelSwitch" and reads it back,
 * counting any value of 1 or more as on. Navigation opens the "/main/young" route from the current
 * activity and, once it arrives, finishes every tracked activity not already finishing.
 */
package com.ixrovio.login.utils

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.util.app.AppLifecycleManager

object YouthContainer{
    
    /**
     * 保存青少年模式状态
     */
    fun saveYouthModelStatus(status:Int?){
        GeneralPreference.getInstance().put("youthModelSwitch",status)
    }
    
    /**
     * true 开启，false 未开启
     */
    fun isYouthModel():Boolean{
        // A never-saved switch reads as the default 0, so false; 1 gives true.
        return getYouthModelStatus() >= 1
    }
    
    /**
     * 青少年模式状态
     * 0表示未开启
     * 1表示开启青少年模式
     */
    fun getYouthModelStatus(): Int {
        return GeneralPreference.getInstance().get( "youthModelSwitch", 0)
    }

    private fun finishAllActivities() {
        val list = AppLifecycleManager.getInstance().getActivityList()
        for (activity in list) {
            // Skips null entries and activities already finishing, so finish is not called on them
            // again.
            if (activity == null || activity.isFinishing) continue
            activity.finish()
        }
    }
    
    /**
     * 跳转
     */
    fun navigationYouthModel(){
        val mCurrentActivity = AppLifecycleManager.getInstance().getCurrentActivity()
        ARouter.getInstance().build("/main/young").navigation(
            mCurrentActivity,
            object : NavCallback() {
                // Finishing waits for arrival, so the existing screens stay open if the route is
                // not reached.
                override fun onArrival(postcard: Postcard) {
                    finishAllActivities()
                }
            })
    }

    
}
