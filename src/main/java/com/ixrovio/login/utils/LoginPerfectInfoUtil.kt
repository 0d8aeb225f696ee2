/*
 * Completes a new user's profile after login, either by routing to the profile page or, when
 * LoginABUtil.isEnabled is true, by creating the user automatically. The automatic path clears the
 * cached third-party token first. It then chains two activity-scoped ViewModels: loading a
 * recommended nickname and avatar triggers createUser. The resulting userInfoLive emission reports
 * tracking and passes the new UserInfo to LoginSuccessUtil. Observers are bound to the activity's
 * lifecycle, so callbacks stop once it is destroyed.
 */
package com.ixrovio.login.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.login.viewmodel.PerfectUserInfoViewModel
import com.ixrovio.login.viewmodel.RecommendUserInfo
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.userinfo.bean.UserInfo
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LoginPerfectInfoUtil {
    /**
     * 完善用户信息，如果开启自动填充开关则自动填充，否则跳转完善资料页面
     */
    fun perfectUserInfo(activity: FragmentActivity) {
        if (!LoginABUtil.isEnabled) {
            ARouter.getInstance().build("/login/perfect").navigation(activity)
        } else {
            //自动填充之前先清除第三方登录信息缓存
            LoginSPUtil.getSingleton().setThirdTokenInfo(null)
            // The created UserInfo is handed on with true as the second argument.
            autoFillInfo(activity) {
                LoginSuccessUtil.handleAfterLoginSuccess(it, true)
            }
        }
    }

    private fun autoFillInfo(activity: FragmentActivity, successCallback: ((UserInfo) -> Unit)?) {
        // ViewModelProviders.of(activity) scopes both models to the activity, so every call in
        // that activity gets the same instances.
        val userInfoModel = ViewModelProviders.of(activity).get(UserInfoViewModel::class.java)
        val perfectModel = ViewModelProviders.of(activity).get(PerfectUserInfoViewModel::class.java)

        // The birthday is a fixed default from TimePickerViewUtils, not user input. It is
        // formatted with a four-digit year and two-digit month and day joined by hyphens.
        val calendar = TimePickerViewUtils.getDefaultBirthdayCalendar()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val birthday = format.format(Date(calendar.timeInMillis))

        // A null recommendation is ignored, so no user is created.
        perfectModel.recommendUserInfo.observe(activity, Observer { info: RecommendUserInfo? ->
            info?.let {
                val nickname = info.nickname
                val avatarUrl = info.avatarUrl
                userInfoModel.createUser(avatarUrl, nickname, birthday, 1.toString())
            }
        })
        // Fires for each non-null UserInfo the model posts, not just the one from this call's
        // createUser.
        userInfoModel.userInfoLive.observe(activity, Observer { info: UserInfo? ->
            info?.let {
                LoginTrackerUtil.reportNumberSame()
                successCallback?.invoke(it)
            }
        })

        // Starts the chain. The observers above react to its result.
        perfectModel.loadRecommendUserInfo(1.toString())
    }
}
