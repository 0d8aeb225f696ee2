/*
 * Bridges UI requests from an H5 page to the native Android screen. onPrepare registers eight
 * action names with the event filter, and handleEvent switches on the incoming action to show
 * toasts, drive pull-to-refresh, toggle swipe-back, change the title bar, status bar or
 * orientation, or recolor the web view. Pull-to-refresh keeps state across calls in refreshLayout,
 * so ui_enablePullToRefresh must arrive before ui_refreshComplete can have any effect. Each method
 * first calls PatchDispatcher and skips its own body when the result reports isSupported.
 */
package com.velvatra.android.h5container.plugin.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5TitleBarHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.util.log.LogUtil

class UiPlugin : H5SimplePlugin() {
  /**
   * Looked up lazily by the first ui_enablePullToRefresh event and reused after that; it stays
   * null until then.
   */
  private var refreshLayout: SmartRefreshLayout? = null

  override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
    // When the dispatch result reports isSupported, none of the actions below run.
    if (PatchDispatcher.dispatch(arrayOf(h5BridgeContext, h5Event), this, false, 14227, 0).isSupported) {
        return
     }
    AppMethodBeat.i(64273)
    when (h5Event.action) {
      ACTION_UI_TOAST -> {
        val param = h5Event.params
        if (param != null) {
          val message = param.getString("message")
          val toastType = param.getIntValue("type")
          // A registered toast module takes every toast, whatever the type and even with a null
          // message. Without one, types 0, 1 and 2 map to plain, success and error toasts, and any
          // other type or a null message shows nothing.
          if (H5Manager.getToastModule() != null) {
            H5Manager.getToastModule()?.showToast(message, toastType)
          } else {
            when (toastType) {
              0 -> if (message != null) {
                LuxToast.showToast(message)
              }
              1 -> if (message != null) {
                LuxToast.showSuccessToast(message)
              }
              2 -> if (message != null) {
                LuxToast.showErrorToast(message)
              }
            }
          }
        }
      }

      ACTION_UI_REFRESHCOMLPETE -> {
        // A safe call, so this is a no-op if pull-to-refresh was never enabled. It can end the
        // spinner before the 3000 ms fallback set in onRefresh.
        refreshLayout?.finishRefresh()
      }

      ACTION_UI_DISABLESWIPEBACK -> {
        // Only an H5Activity host can take the flag. A missing "disabled" param sets it to false,
        // which enables swipe-back again. Other hosts get a -1 result. This is the only action
        // here that sends a bridge result.
        if (h5Context.context is H5Activity) {
          (h5Context.context as H5Activity).swipeBackDisabled = h5Event.params?.getBoolean("disabled") ?: false
          h5BridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
        } else {
          h5BridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "", null))
        }
      }

      ACTION_UI_ENABLEPULLTOREFRESH -> {
        val enable = h5Event.params?.getBoolean("enable") ?: false
        if (refreshLayout == null) {
          refreshLayout = h5Context.pageView.findViewById(R.id.refresh_layout)
        }
        // The listener is replaced on every enable call, so it captures the latest
        // h5BridgeContext.
        refreshLayout?.let {
          it.setOnRefreshListener(object : OnRefreshListener {
              override fun onRefresh(refreshLayout: RefreshLayout) {
                if (PatchDispatcher.dispatch(arrayOf(refreshLayout), this, false, 14226, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(64270)
                // Tells the page to reload its data. finishRefresh(3000) then closes the spinner
                // after 3000 ms in case the page never sends ui_refreshComplete.
                h5BridgeContext.onEvent("pullToRefresh", "")
                refreshLayout.finishRefresh(3000)
                AppMethodBeat.o(64270)
              }
            })
        }
        // The refresh gesture is turned off when "enable" is false or missing.
        refreshLayout?.setEnableRefresh(enable)
      }

      ACTION_UI_SETNAVBARTYPE -> {
        val params = h5Event.params
        if (params != null) {
          val type = params.getString("type")
          val androidOpacity = params.getFloat("opacity")
          val statusBarType = params.getString("statusBarType")
          val titleBar = h5Context?.createTitleBar()
          if (titleBar != null) {
            // Only the "hide" branch applies statusBarType; "light" and "dark" are acted on, and
            // any other value leaves the status bar as it is.
            if (TextUtils.equals(type, "hide")) {
              H5TitleBarHelper.applyTitleBarType(h5Context, type)
              titleBar.visibility = View.GONE

              if (TextUtils.equals(statusBarType, "light")) {
                LuxStatusBarHelper.setStatusBarLight(h5Context.context)
              } else if (TextUtils.equals(statusBarType, "dark")) {
                LuxStatusBarHelper.setStatusBarDark(h5Context.context)
              }
            } else {
              H5TitleBarHelper.applyTitleBarType(h5Context, type)
              // Opacity is used only for the "pure" type and only when the param is present.
              if (TextUtils.equals(type, "pure") && androidOpacity != null) {
                H5TitleBarHelper.updateImmersiveAlpha(h5Context.context, titleBar, androidOpacity.toFloat())
              }
              titleBar.visibility = View.VISIBLE
            }
          }
        }
      }

      ACTION_UI_SETNAVTYPE -> {
        val statusBarType = h5Event.params?.getString("statusBarType")
        statusBarType?.let {
          // "light" clears and "dark" sets only the light-status-bar bit, keeping other flags.
          // "hidden" replaces the whole flag set with SYSTEM_UI_FLAG_FULLSCREEN, so earlier bits
          // are dropped.
          when (statusBarType) {
            "light" -> h5Context.context.window.decorView.systemUiVisibility = h5Context.context.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            "dark" -> h5Context.context.window.decorView.systemUiVisibility = h5Context.context.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            "hidden" -> h5Context.context.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
          }
        }

        val navBarType = h5Event.params?.getString("navBarType")
        navBarType?.let {
          // Any navBarType other than "default" or "hidden" leaves the title bar unchanged.
          when (navBarType) {
            "default" -> h5Context.createTitleBar()?.visibility = View.VISIBLE
            "hidden" -> h5Context.createTitleBar()?.visibility = View.GONE
          }
        }
      }

      ACTION_UI_SETOREINTATION -> {
        val orientation = h5Event.params?.getString("orientation")
        // Any other value, or a missing param, keeps the current requested orientation.
        if (TextUtils.equals(orientation, "portrait")) {
          h5Context.context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (TextUtils.equals(orientation, "landscape")) {
          h5Context.context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
      }

      ACTION_UI_SET_BACKGROUND_COLOR -> {
        // A color string that Color.parseColor rejects throws; the exception is caught and logged,
        // and the background stays unchanged.
        try {
          val color = h5Event.params?.getString("yppBackgroundColor")
          h5Context?.let {
            var webview = it.createWebView()
            webview?.let {
              it.setBackgroundColor(Color.parseColor(color))
            }
          }
        } catch (e: Exception) {
          LogUtil.e("UiPlugin", "setBackground error:${e.message}")
        }
      }
    }
    AppMethodBeat.o(64273)
}

    /**
     * Converts dp to pixels, rounding half away from zero. Example: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28. With -10 dp it gives -27.5 - 0.5 = -28, and toInt truncates that to -28.
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        // When the dispatch result reports isSupported, its result is returned as the pixel value
        // instead.
        val result = PatchDispatcher.dispatch(arrayOf(context, dipValue), this, false, 14227, 2)
        if (result.isSupported) {
            return (result.result as Int)
        }
        AppMethodBeat.i(64275)
        val scale = context.resources.displayMetrics.density
        val retInt = (dipValue * scale + if (dipValue > 0) 0.5f else -0.5f).toInt()
        AppMethodBeat.o(64275)
        return retInt
    }

    /**
     * Registers one name for each branch of handleEvent, so adding an action needs both a constant
     * and an addEvent call here.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14227, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64274)
        h5EventFilter.addEvent(ACTION_UI_ENABLEPULLTOREFRESH)
        h5EventFilter.addEvent(ACTION_UI_REFRESHCOMLPETE)
        h5EventFilter.addEvent(ACTION_UI_DISABLESWIPEBACK)
        h5EventFilter.addEvent(ACTION_UI_SETNAVBARTYPE)
        h5EventFilter.addEvent(ACTION_UI_TOAST)
        h5EventFilter.addEvent(ACTION_UI_SETNAVTYPE)
        h5EventFilter.addEvent(ACTION_UI_SETOREINTATION)
        h5EventFilter.addEvent(ACTION_UI_SET_BACKGROUND_COLOR)
        AppMethodBeat.o(64274)
    }

  /**
   * The action names the page sends. ui_setNavbarType and ui_setNavType are separate actions with
   * different params.
   */
  companion object {
    const val ACTION_UI_TOAST = "ui_showToast"
    const val ACTION_UI_REFRESHCOMLPETE = "ui_refreshComplete"
    const val ACTION_UI_DISABLESWIPEBACK = "ui_disableSwipeBack"
    const val ACTION_UI_ENABLEPULLTOREFRESH = "ui_enablePullToRefresh"
    const val ACTION_UI_SETNAVBARTYPE = "ui_setNavbarType"
    // 状态栏及导航栏类型设置
    const val ACTION_UI_SETNAVTYPE = "ui_setNavType"
    // 横竖屏切换
    const val ACTION_UI_SETOREINTATION = "ui_setOrientation"
    // 设置背景色
    const val ACTION_UI_SET_BACKGROUND_COLOR = "ui_setBackgroundColor"
  }
}
