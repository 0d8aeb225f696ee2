/*
 * Header view that inflates its own layout and hands its child views, an info view, a settings
 * view and an add-user button, to callers. Every child is fetched through findCachedView, which
 * fills viewCache lazily so each id goes through findViewById once and is then reused.
 * startGameInit positions the info view by setting its top margin from the streaming flag and a
 * device-model list read from config. Clicks on the add-user button go to the listener stored on
 * the settings view, so they do nothing until setListener has run. Each public method first calls
 * PatchDispatcher.dispatch and returns early when the result reports isSupported.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.numberDpToPx
import com.velvatra.util.base.JsonUtil

class XboxMultiLinkHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Created on the first findCachedView call and keyed by view id; nothing here clears it, so a
     * cached view stays in use for the life of this header.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * 更新 header 边界
     */
    fun startGameInit(isStreaming: Boolean) {
        // When the dispatch result reports isSupported the method returns without touching the
        // layout; the same early-return check opens every method in this class.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(isStreaming),
                this,
                false,
                7797,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34676)
        var margin = 0
        if (isStreaming) {
            margin = dpToPx(27.0f)
        } else {
            // The config value xboxGameAdapterModel is parsed as a JSON list of device model
            // strings; only a non-empty list that contains Build.MODEL takes the status bar height
            // off the margin.
            val list = JsonUtil.fromJsonType<List<String>>(
                ConfigService.getInstance()
                    .getString("xboxGameAdapterModel", ""),
                object : TypeToken<List<String?>?>() {}.type
            )
            val shouldMoveDown = list.isNullOrEmpty()
            if (!shouldMoveDown && list.contains(Build.MODEL)) {
                // For instance, if numberDpToPx(52.0f) yields 156 and the status bar height is 72,
                // the top margin becomes 84; a null or empty list, or a model not in it, keeps the
                // full 156.
                margin =
                    numberDpToPx(52.0f) - LuxStatusBarHelper.getStatusBarHeight(
                        context
                    )
            } else {
                margin = numberDpToPx(52.0f)
            }
        }
        val xboxHeaderInfoView = findCachedView(R.id.xboxHeaderInfo) as XboxHeaderInfoView
        val layoutParams = xboxHeaderInfoView.layoutParams
        // The top margin is set only on ConstraintLayout.LayoutParams, and the params are assigned
        // back to the view below so the new margin takes effect.
        val updateViewLayoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = margin
        }
        (findCachedView(R.id.xboxHeaderInfo) as XboxHeaderInfoView).layoutParams =
            updateViewLayoutParams
        AppMethodBeat.o(34676)
    }

    /**
     * 头像点击事件
     */
    fun setAvatarClickBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(block),
                this,
                false,
                7797,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34678)
        (findCachedView(R.id.xboxHeaderInfo) as XboxHeaderInfoView).setAvatarClickBlock(
            block
        )
        AppMethodBeat.o(34678)
    }

    /**
     * 设置 header 监听
     */
    fun setListener(listener: XBoxGameMultiLinkHeaderSettingView.XboxHeaderSettingViewListener) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(listener),
                this,
                false,
                7797,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34679)
        (findCachedView(R.id.xboxHeaderSetting) as XBoxGameMultiLinkHeaderSettingView).listener = (
            listener
        )
        AppMethodBeat.o(34679)
    }

    fun getHeaderInfoView(): XboxHeaderInfoView {
        val result = PatchDispatcher.dispatch(
            arrayOfNulls<Any>(0),
            this,
            false,
            7797,
            3
        )
        if (result.isSupported) {
            // A handled dispatch supplies the returned view, cast to XboxHeaderInfoView, instead
            // of the local lookup.
            return result.result as XboxHeaderInfoView
        }
        AppMethodBeat.i(34681)
        // The cast throws if the layout has no view with this id, because findCachedView can
        // return null.
        val xboxheaderinfoview = findCachedView(R.id.xboxHeaderInfo) as XboxHeaderInfoView
        AppMethodBeat.o(34681)
        return xboxheaderinfoview
    }

    fun getHeaderSettingView(): XBoxGameMultiLinkHeaderSettingView {
        val result = PatchDispatcher.dispatch(
            arrayOfNulls<Any>(0),
            this,
            false,
            7797,
            4
        )
        if (result.isSupported) {
            return result.result as XBoxGameMultiLinkHeaderSettingView
        }
        AppMethodBeat.i(34682)
        val xboxgamemultilinkheadersettingview =
            findCachedView(R.id.xboxHeaderSetting) as XBoxGameMultiLinkHeaderSettingView
        AppMethodBeat.o(34682)
        return xboxgamemultilinkheadersettingview
    }

    /**
     * 新增用户按钮
     */
    fun setAddUserVisible(isVisible: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(isVisible),
                this,
                false,
                7797,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34684)
        visibleOrGone(
            findCachedView(R.id.layAddUser) as LinearLayoutCompat,
            isVisible
        )
        AppMethodBeat.o(34684)
    }

    fun findCachedView(id: Int): View? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(id),
            this,
            false,
            7797,
            6
        )
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(34689)
        if (viewCache == null) viewCache = HashMap()
        var entry = viewCache!!.get(id)
        // A miss, including a cached null, falls back to findViewById and stores whatever it
        // returns, so later calls for the same id skip the view-tree search.
        if (entry == null) {
            entry = findViewById<View>(id).also {
                viewCache!!.put(id, it)
            }
        }
        AppMethodBeat.o(34689)
        return entry
    }

    init {
        AppMethodBeat.i(34687)
        // Inflation has to come first, because every findCachedView call below and in the other
        // methods depends on the children it adds to this view.
        View.inflate(context, R.layout.livecommon_multi_link_xbox_header_view, this)
        // The add-user container gets a background with radius 12 in the given color, and its icon
        // is then loaded from a drawable resource.
        easyBackgroundRadius(
            findCachedView(R.id.layAddUser) as LinearLayoutCompat,
            12.0f,
            R.color.livecommon_66D8D8D8
        )
        (findCachedView(R.id.ivAddUser) as YppImageView).loadResourceId(
            R.drawable.livecommon_icon_link_xbox_game_add
        )
        (findCachedView(R.id.layAddUser) as LinearLayoutCompat).setOnClickListener {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(it),
                    this,
                    false,
                    7795,
                    0
                ).isSupported
            ) {
                return@setOnClickListener
            }
            AppMethodBeat.i(34670)
            (findCachedView(R.id.xboxHeaderSetting) as XBoxGameMultiLinkHeaderSettingView).listener?.onExtraAction()
            AppMethodBeat.o(34670)
        }
        AppMethodBeat.o(34687)
    }
}
