/*
 * Shows a dialog when the follow limit is reached. It has a dismiss button and a button that
 * routes through ARouter to an unfollow page, whose link can be replaced.
 */
package com.mivomex.common.util

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

object FollowLimitManager {

    private var unfollowUrl: String = "sampleapp://webpage/push?yppHideNavBar=1&url=https://test-web.app.example/app/unfollow/index#/"

    fun setUnfollowLink(link: String) {
        unfollowUrl = link
    }

    /**
     * 关注人数达到上限后弹窗
     */
    fun showFollowLimitDialog(content: String) {
        val appLifecycle = AppLifecycleManager.getInstance()
        val activity = appLifecycle.currentActivity
        LuxAlertDialog.Builder(activity).apply {
            setMessage(content)
            setNegativeButton("下次再说") { dialog, _ -> dialog?.dismiss() }
            // The link is read when the button is pressed, so a setUnfollowLink call made after
            // the dialog opens still applies.
            setPositiveButton("去取消关注") {_,_ ->
                ARouter.getInstance().build(unfollowUrl)
                        .navigation()
            }
        }.show()
    }


}
