/*
 * Shows a settings screen of system permission rows (location, camera, microphone, storage and two
 * overlay-related rows) and lets the user act on each one. The screen re-reads every row's status
 * in onResume, so it is current on first show and after the user returns from system settings or a
 * help page. Each row has two handlers. The rule handler opens a help page through ARouter. The
 * status handler receives the row's current state: a granted row calls XxqForbiddenUtil.forbid,
 * and a row that is not granted starts the matching YppPermission request and refreshes the screen
 * when that request reports success.
 */
package com.ixrovio.anchorcenter.permission

import android.Manifest
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.R
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.permission.xxq.XxqForbiddenUtil
import kotlinx.android.synthetic.main.anchorcenter_activity_xxq_permission.*

@Route(path = "/anchorcenter/permission")
class XxqPermissionActivity : UniverseBaseActivity() {

    // Sets every row from a fresh permission check rather than a cached value, so it can be called
    // at any time and always overwrites all six rows.
    private fun updatePermissionStatus() {
        //true:已通过；false:未通过
        permissionLocation.setStatus(
                YppPermission.checkPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                ) && YppPermission.checkPermission(
                        this, Manifest.permission.ACCESS_COARSE_LOCATION
                ))

        permissionCamera.setStatus(
                YppPermission.checkPermission(
                        this, Manifest.permission.CAMERA
                ))

        permissionAudio.setStatus(
                YppPermission.checkPermission(
                        this, Manifest.permission.RECORD_AUDIO
                ))

        permissionStorage.setStatus(
                YppPermission.checkPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ))

        permissionAlert.setStatus(
                YppPermission.isBackgroundPermitted(this)
        )

        permissionPush.setStatus(
                YppPermission.isFloatWindowPermitted(this)
        )
    }

    // The synthetic view properties used below, such as permissionToolbar and permissionLocation,
    // resolve against this layout.
    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_activity_xxq_permission
    }

    // Wires click handlers only; row statuses are filled in later by onResume, which runs after
    // this setup.
    override fun initView() {
        super.initView()

        permissionToolbar.run {
            // The left toolbar item closes the activity and returns to the previous screen.
            addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                //返回
                finish()
            })).setTitleBold(true)
                    .setTitleText("系统权限管理")

        }

        // All six rows use the same handler pattern, so a change to the flow here should usually
        // be repeated for the other rows.
        permissionLocation.let { item ->
            item.setOnRuleClickListener {
                //定位权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1904")
                        .navigation()
            }
            // The Boolean argument is the row's state: true means granted, which leads to forbid;
            // false means not granted, which starts a request.
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    //申请定位权限
                    YppPermission.requestLocation(this, "xxqSetting") {
                        // The screen refreshes only on a successful result, so a denied request
                        // leaves the row as it was until the next onResume.
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }

        permissionCamera.let { item ->
            item.setOnRuleClickListener {
                //相机权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1905")
                        .navigation()
            }
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    //申请相机权限
                    YppPermission.requestCamera(this, "xxqSetting") {
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }

        permissionAudio.let { item ->
            item.setOnRuleClickListener {
                //麦克风权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1906")
                        .navigation()
            }
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    //申请麦克风权限
                    YppPermission.requestRecordAudio(
                            this, "xxqSetting"
                    ) {
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }

        // Storage status is checked with WRITE_EXTERNAL_STORAGE, but the request goes through
        // requestStorageNoMedia.
        permissionStorage.let { item ->
            item.setOnRuleClickListener {
                //存储权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1903")
                        .navigation()
            }
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    //申请存储权限
                    YppPermission.requestStorageNoMedia(
                            this, "xxqSetting"
                    ) {
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }

        permissionAlert.let { item ->
            item.setOnRuleClickListener {
                //悬浮窗权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1914")
                        .navigation()
            }
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    //申请悬浮窗权限
                    YppPermission.requestOverlayWindow(
                            this, "xxqSetting") {
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }

        permissionPush.let { item ->
            item.setOnRuleClickListener {
                //推送权限常见问题
                ARouter.getInstance().build("https://web.streamapp.example/pandora/1907")
                        .navigation()
            }
            item.setOnStatusClickListener {
                if (it) {
                    //屏蔽
                    XxqForbiddenUtil.forbid(this)
                } else {
                    YppPermission.requestOverlayWindow(
                            this, "xxqSetting") {
                        if (it) {
                            updatePermissionStatus()
                        }
                    }
                }
            }
        }
    }

    // Re-checking here picks up changes the user made outside the app, for example turning off a
    // permission in system settings while this screen was in the background.
    override fun onResume() {
        super.onResume()
        updatePermissionStatus()
    }

}
