/*
 * Shows a settings screen that lists seven device permissions, each as an XxqPermissionItemView
 * row with a title, a rule link and a status toggle. initView fills in the titles and the toolbar
 * and adds two listeners to each row. refreshPermissionStatus reads the current grant state for
 * every row and pushes it into the views. No status is set in initView, so the rows show real
 * values only once onResume runs refreshPermissionStatus, and that refresh repeats each time the
 * screen resumes.
 */
package com.ixrovio.usercenter.setting.permission

import android.Manifest
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.permission.xxq.XxqForbiddenUtil

/**
 * Registered with ARouter so that other modules can open this screen by this path string without
 * referring to the class.
 */
@Route(path = "/userCenter/xxqPermission")
class XxqPermissionActivity : UniverseBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_xxq_permission
    }

    /**
     * Rows are looked up by id each time they are used and no view references are kept as fields,
     * so each block below finds its row again.
     */
    override fun initView() {
        super.initView()

        // The tip and all seven titles use the same getStringSetting8 call with the same argument,
        // each passed into a different format string, so changing that argument means editing all
        // eight places.
        findViewById<TextView>(R.id.tvPermissionTips).text =
            getString(R.string.uc_permission_tips, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        findViewById<XxqPermissionItemView>(R.id.permissionLocation).setPermissionTitle(
            getString(R.string.uc_permission_location, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCamera).setPermissionTitle(
            getString(R.string.uc_permission_camera, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionAudio).setPermissionTitle(
            getString(R.string.uc_permission_audio, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionStorage).setPermissionTitle(
            getString(R.string.uc_permission_storage, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCalendar).setPermissionTitle(
            getString(R.string.uc_permission_calendar, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionAlert).setPermissionTitle(
            getString(R.string.uc_permission_alert, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCallPhone).setPermissionTitle(
            getString(R.string.uc_permission_phone, ProjectConfigServiceImpl.getStringSetting8("示例应用"))
        )

        // The left toolbar item, id 1, only closes the activity, and no result is set before
        // finish.
        findViewById<XxqLuxToolbar>(R.id.permissionToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener { finish() })
            .setTitleBold(true)
            .setTitleText("系统权限管理")

        //定位权限
        findViewById<XxqPermissionItemView>(R.id.permissionLocation).setOnRuleClickListener {
            // The rule link opens a web page through ARouter, using the full address as the route
            // path, and each row has its own page.
            ARouter.getInstance().build("https://web.sample.example/pandora/1779").navigation()
        }
        // Every row repeats this shape: the listener's Boolean chooses XxqForbiddenUtil.forbid
        // when true and the row's own YppPermission request when false.
        findViewById<XxqPermissionItemView>(R.id.permissionLocation).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                // Every request passes the same tag, "xxqSetting". A denied request leaves the
                // screen untouched, and the row is only corrected by the next onResume.
                YppPermission.requestLocation(this, "xxqSetting") { permit ->
                    if (permit) {
                        // Refreshes all seven rows, not only the one tapped, so a single grant can
                        // also update rows whose state changed elsewhere.
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //相机与照片权限
        findViewById<XxqPermissionItemView>(R.id.permissionCamera).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/1780").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionCamera).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                YppPermission.requestCamera(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //麦克风权限
        findViewById<XxqPermissionItemView>(R.id.permissionAudio).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/1782").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionAudio).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                YppPermission.requestRecordAudio(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //存储权限
        findViewById<XxqPermissionItemView>(R.id.permissionStorage).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/1783").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionStorage).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                YppPermission.requestStorageNoMedia(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //日历权限
        findViewById<XxqPermissionItemView>(R.id.permissionCalendar).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/1825").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionCalendar).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                YppPermission.requestCalendar(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //悬浮权限
        findViewById<XxqPermissionItemView>(R.id.permissionAlert).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/1899").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionAlert).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                // The overlay row asks through requestOverlayWindow, while its status below comes
                // from isBackgroundPermitted rather than from a manifest permission check.
                YppPermission.requestOverlayWindow(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }

        //电话权限
        findViewById<XxqPermissionItemView>(R.id.permissionCallPhone).setOnRuleClickListener {
            ARouter.getInstance().build("https://web.sample.example/pandora/2005").navigation()
        }
        findViewById<XxqPermissionItemView>(R.id.permissionCallPhone).setOnStatusClickListener {
            if (it) {
                XxqForbiddenUtil.forbid(this)
            } else {
                YppPermission.requestCallPhone(this, "xxqSetting") { permit ->
                    if (permit) {
                        refreshPermissionStatus()
                    }
                }
            }
        }
    }

    /**
     * The order of the setStatus calls does not matter, because each row is computed on its own
     * from a fresh check.
     */
    private fun refreshPermissionStatus() {
        // Location reads as granted only when both fine and coarse are granted, so coarse alone,
        // for example, gives false.
        findViewById<XxqPermissionItemView>(R.id.permissionLocation).setStatus(
            YppPermission.checkPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                    && YppPermission.checkPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCamera).setStatus(
            YppPermission.checkPermission(this, Manifest.permission.CAMERA)
        )
        findViewById<XxqPermissionItemView>(R.id.permissionAudio).setStatus(
            YppPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO)
        )
        // Storage status is based on WRITE_EXTERNAL_STORAGE alone.
        findViewById<XxqPermissionItemView>(R.id.permissionStorage).setStatus(
            YppPermission.checkPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCalendar).setStatus(
            YppPermission.checkPermission(this, Manifest.permission.READ_CALENDAR)
        )
        findViewById<XxqPermissionItemView>(R.id.permissionCallPhone).setStatus(
            YppPermission.checkPermission(this, Manifest.permission.CALL_PHONE)
        )
        findViewById<XxqPermissionItemView>(R.id.permissionAlert).setStatus(
            YppPermission.isBackgroundPermitted(this)
        )
    }

    /**
     * Runs after first creation and again each time the screen comes back, for example from system
     * settings, so the rows stay in step with changes made outside this screen.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
    }

    /**
     * Both gains and losses of focus go to AppMethodBeat along with this activity, and the super
     * call comes first so normal window handling is unchanged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
