/*
 * Hosts the live room. It attaches LiveRoomFragment to the content frame and, once that fragment's
 * view exists, hands the view to the shared LiveRoomDriver, which then enters the room. Resume,
 * pause, orientation and destroy go to the driver. Back passes through the driver's confirmation
 * before the room is exited and the page is finished.
 */
package com.ixrovio.live.liveroom

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.mivomex.common.util.ActivityUtils

/**
 * 直播间页面。路由拦截器 LiveRoomInterceptor 已写好房间信息并开始拉流，这里承载 LiveRoomFragment，
 * 并把页面生命周期交给 LiveRoomDriver 的各个容器。
 */
@Route(path = "/live/entry")
class LiveRoomActivity : SwipeActivity() {

    /**
     * A getter, so each access reads LiveRoomDriver.instance afresh instead of keeping it in the
     * activity.
     */
    private val driver: LiveRoomDriver
        get() = LiveRoomDriver.instance

    override fun getLayoutId(): Int = 0

    override fun needFullScreen(): Boolean = true

    override fun initView() {
        super.initView()
        // 房间布局创建后交给各容器，再进入直播间
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // The callback is registered non-recursively, so nested fragments never reach
                // here; only a room fragment with a ViewGroup root starts the driver.
                if (f is LiveRoomFragment && v is ViewGroup) {
                    driver.setup(v)
                    // 组件在 setup 中创建，之后 onCreate 才能为它们注册事件
                    driver.onCreate()
                    driver.enterRoomDelayed()
                }
            }
        }, false)
        // Attached after the callback is registered, so the callback observes this fragment's view
        // creation.
        ActivityUtils.attachFragment(supportFragmentManager, LiveRoomFragment.newInstance(), android.R.id.content)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 由核心容器确认后再退出直播间并关闭页面
                driver.confirmOperation(true) {
                    driver.exitRoom()
                    finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        driver.onResume()
    }

    override fun onPause() {
        super.onPause()
        driver.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // True means portrait: any orientation other than landscape, undefined included, counts as
        // portrait.
        driver.onChangeOrientation(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroy() {
        driver.onDestroy()
        super.onDestroy()
    }
}
