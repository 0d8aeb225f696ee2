/*
 * Shows a bottom-sheet share panel with up to three horizontal rows (users, third-party channels,
 * config actions), a title and a cancel button. Builder gathers the lists, colors, texts and
 * listeners, and build() wraps that Builder in a new panel. Nothing is copied until initViews
 * runs, so Builder changes made after build() but before the view is created still take effect.
 * initViews copies the Builder into fields, styles the views and fills one adapter per non-empty
 * list. Each row's click handler calls its listeners and then dismisses the panel; third-party
 * clicks also write the chosen channel into the ShareModel shared with the Builder and may route
 * to the share activity.
 */
package com.velvatra.share.share

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.FloatRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.setMarginBottom
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.LuxOnlinePoint
import com.velvatra.share.R
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.ShareUserItemBean
import com.velvatra.share.share.model.threepart.ThreePartDataCreator
import com.velvatra.util.base.ListUtils
import kotlinx.android.synthetic.main.share_fragment_bxshare_panel.*
import java.util.ArrayList

/**
 * Only Builder.build() passes a real Builder; the no-arg constructor passes null, and then every
 * field below keeps its default.
 */
open class SharePanel private constructor(val builder: Builder?) :
    LuxBaseDialogFragment() {
    private val layoutId: Int = R.layout.share_fragment_bxshare_panel
    /**
     * Each list starts empty and is refilled by clear-and-addAll in initViews, so the panel holds
     * its own list instances rather than the Builder's.
     */
    private var threePartListData: MutableList<ShareItemBean> = ArrayList()
    private var configListData: MutableList<ShareItemBean> = ArrayList()
    private var userListData: MutableList<ShareUserItemBean> = ArrayList()
    /**
     * This is the same ShareModel object the Builder was given, so channel and imgFilePath writes
     * here are visible to whoever created the Builder.
     */
    private var shareModel: ShareModel? = null
    private var title: String? = null
    private var cancelText: String? = null
    /**
     * The color fields stay 0 (fully transparent ARGB) only when there is no Builder, because the
     * Builder resolves real colors in its init block.
     */
    private var titleColor: Int = 0
    private var cancelTextColor: Int = 0
    private var bgColor: Int = 0
    private var cancelBgColor: Int = 0
    private var dividingLineColor: Int = 0
    private var itemTextColor: Int = 0
    @Dimension
    private var itemTextSize: Int = 0
    private var threePartItemClickListener: OnThreePartItemClickListener? = null
    private var threePartItemClickListener2: OnThreePartItemClickListener2? = null
    private var configItemClickListener: OnConfigItemClickListener? = null
    private var configItemClickListener2: OnConfigItemClickListener2? = null
    private var userItemClickListener: OnUserItemClickListener? = null
    private var cancelClickListener: OnCancelClickListener? = null
    private var showCancelButton: Boolean = true
    private var titleIsGone: Boolean = false
    private var threePartClickCallback: OnThreePartClickCallback? = null
    @FloatRange(from = 0.0, to = 1.0)
    private var dimAmount: Float? = null

    /**
     * Android recreates fragments through a public no-arg constructor; such an instance has no
     * Builder, and onCreate dismisses it when it is restored from saved state.
     */
    constructor() : this(null)

    /**
     * Binds one avatar cell per ShareUserItemBean; the text color and size are fixed per adapter
     * and come from the panel's item settings.
     */
    class UserAdapter(
        private val textColor: Int,
        private val textSize: Int
    ) :
        BaseQuickAdapter<ShareUserItemBean, BaseViewHolder>(R.layout.share_item_shareitem_user, null) {

        public override fun convert(helper: BaseViewHolder, item: ShareUserItemBean?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 16146, 0).isSupported) {
                return
            }
            AppMethodBeat.i(11422)
            if (item != null) {
                val iv_icon = helper.getView(R.id.iv_icon) as YppImageView?
                val tv_name = R.id.tv_name
                helper.setText(tv_name, item.nickname).setTextColor(tv_name, textColor)
                var textView =  helper.getView(tv_name) as TextView
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the default size of 12 gives 12dp
                // text.
                textView.setTextSize(1,textSize.toFloat())
                val onLinePoint = helper.getView(R.id.onLinePoint) as LuxOnlinePoint?
                (helper.getView(tv_name) as TextView?)?.gravity=(17)
                if (iv_icon != null) {
                    // Only circle avatars show a live online state: 1 when online, otherwise 2.
                    // Non-circle avatars always get status 2.
                    if (item.avatarType == ShareUserItemBean.AvatarType.CIRCLE) {
                        iv_icon.setCircleType(1)
                        onLinePoint?.setOnlineStatus(
                            if (item.online) 1 else 2
                        )
                    } else {
                        onLinePoint?.setOnlineStatus(2)
                        iv_icon.setCircleType(2)
                        // A radius of 0 or less keeps the image view's own corner setting.
                        if (item.avatarCornerRadius > 0) {
                            iv_icon.setRadius(item.avatarCornerRadius)
                        }
                    }
                    // A local drawable wins over the URL. For example, resId 0 with a non-empty
                    // avatar string loads the string, with lux_c10 as the placeholder.
                    if (item.resId > 0) {
                        iv_icon.loadResourceId(item.resId)
                    } else {
                        iv_icon.setPlaceholderRes(R.color.lux_c10)?.loadString(item.avatar)
                    }
                }
            }
            AppMethodBeat.o(11422)
        }
    }

    /**
     * Binds a config action cell (icon, name, optional red-dot badge) for each ShareItemBean.
     */
    class ConfigAdapter(
        private val textColor: Int,
        private val textSize: Int
    ) :
        BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.share_item_shareitem, null) {

        public override fun convert(helper: BaseViewHolder, item: ShareItemBean?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 16144, 0).isSupported) {
                return
            }
            AppMethodBeat.i(11397)
            if (item != null) {
                val holder = helper.setImageResource(R.id.iv_icon, item.resId)
                val tv_name = R.id.tv_name
                holder.setText(tv_name, item.name).setTextColor(tv_name, textColor)
                var textView =  helper.getView(tv_name) as TextView
                textView.setTextSize(1,textSize.toFloat())
                val badgeView = helper.getView(R.id.badgeView) as BadgeView
                // The else branch must hide the badge explicitly: holders are recycled, so a badge
                // made visible for an earlier item would otherwise stay on a later one.
                if (!TextUtils.isEmpty(item.badgeId)) {
                    badgeView.setBadgeId(item.badgeId)
                    badgeView.setVisibility(View.VISIBLE)
                } else {
                    badgeView.setVisibility(View.GONE)
                }

            }

            AppMethodBeat.o(11397)
        }
    }

    /**
     * Binds a third-party channel cell. A bubble badge is shown only for friend entries that have
     * a title.
     */
    class ThreePartAdapter(
        private val textColor: Int,
        private val textSize: Int
    ) :
        BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.share_item_shareitem_three, null) {

        public override fun convert(helper: BaseViewHolder, item: ShareItemBean?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 16145, 0).isSupported) {
                return
            }
            AppMethodBeat.i(11413)
            if (item != null) {
                val badgeView = helper.getView(R.id.badgeView) as BadgeView

                // Both conditions are needed; a friend entry with an empty bubbleBadgeTitle hides
                // the badge. GONE is set explicitly because the view holder may be reused.
                if (item.isYppFriends && !TextUtils.isEmpty(item.bubbleBadgeTitle)) {
                    badgeView.visibility=(View.VISIBLE)
                    badgeView.setBadgeText(item.bubbleBadgeTitle)
                } else {
                    badgeView.visibility=(View.GONE)
                }

                val tv_name = R.id.tv_name
                var textView =  helper.getView(tv_name) as TextView
                textView.setTextSize(1,textSize.toFloat())
                helper.setImageResource(R.id.iv_icon, item.resId).setText(tv_name, item.name).setTextColor(tv_name, textColor)

            }

            AppMethodBeat.o(11413)
        }
    }

    /**
     * Adds a no-op ItemDecoration only when the list has none, so calling initViews again never
     * stacks decorations on the same RecyclerView.
     */
    private fun RecyclerView.addItemDecoration() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@SharePanel, false, 16152, 1).isSupported) {
            return
        }
        AppMethodBeat.i(11444)
        if (itemDecorationCount == 0) {
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        AppMethodBeat.o(11444)
    }

    override fun windowAnimations(): Int {
        return LuxBaseDialogFragment.WINDOW_ANIM_BOTTOM_IN_BOTTOM_OUT
    }

    override fun getLayoutId(): Int = this.layoutId

    /**
     * Runs once the layout is inflated. It copies Builder state into fields, then sets up title,
     * cancel button, colors and background, and finally each of the three rows. Each row is shown
     * only when its list is non-empty.
     */
    override fun initViews(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 16152, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11443)
        // With a null Builder nothing is copied: the lists stay empty, so all rows are hidden, and
        // title and cancelText stay null.
        builder?.let {
            threePartListData.clear()
            threePartListData.addAll(it._threePartListData)
            configListData.clear()
            configListData.addAll(it._configListData)
            userListData.clear()
            userListData.addAll(it._userListData)
            title = it._title
            cancelText = it._cancelText
            shareModel = it.shareModel
            this.threePartItemClickListener = it._threePartItemClickListener
            this.threePartItemClickListener2 = it._threePartItemClickListener2
            this.threePartClickCallback = it._threePartItemClickCallback
            this.configItemClickListener = it._configItemClickListener
            this.configItemClickListener2 = it._configItemClickListener2
            this.userItemClickListener = it._userItemClickListener
            this.cancelClickListener = it._cancelClickListener
            this.titleColor = it._titleColor
            this.cancelTextColor = it._cancelTextColor
            this.bgColor = it._bgColor
            this.cancelBgColor = it._cancelBgColor
            this.dividingLineColor = it._dividingLineColor
            this.itemTextColor = it._itemTextColor
            this.itemTextSize = it._itemTextSize
            showCancelButton = it._showCancelButton
            titleIsGone = it.titleIsGone
            dimAmount=it.dimAmount
        }
        // Example: with appId "110", an empty third-party list and the title still equal to
        // DEFAULT_TITLE, the title becomes MVP_TITLE. A custom title set through setTitle is never
        // replaced.
        val environmentService = EnvironmentService.getInstance()
        // MVP 应用中三方列表为空时，标题由"分享到"改为"更多"
        if (TextUtils.equals(environmentService.appId, MVP_APP_ID) && ListUtils.isEmpty(
                threePartListData
            ) && TextUtils.equals(title, DEFAULT_TITLE)
        ) {
            title = MVP_TITLE
        }
        // Text and title color are applied together, so with a null title the layout's own text
        // and color stay.
        title?.let {
            tv_title?.text = it
            tv_title?.setTextColor(this.titleColor)
        }
        if (titleIsGone) {
            tv_title?.visibility = View.GONE
        }else{
            tv_title?.visibility = View.VISIBLE
        }
        // When the cancel button is visible the container needs no bottom margin; without it, a
        // 20dp margin keeps the rows off the screen edge.
        if (showCancelButton) {
            tv_cancel?.visibility = View.VISIBLE
            llContainer
                ?.setMarginBottom(0)
            // cancelText is non-null whenever a Builder exists (it defaults to "取消"), so the
            // cancel colors are applied only in that case.
            cancelText?.let {
                tv_cancel
                    ?.setText(it)
                tv_cancel
                    ?.setTextColor(cancelTextColor)
                tv_cancel
                    ?.setAllStateColors(intArrayOf(cancelBgColor))
            }
        } else {
            llContainer
                ?.setMarginBottom(dpToPx(20))
            tv_cancel?.visibility = View.GONE
        }

        userLine?.setBackgroundColor(dividingLineColor)
        threePartLine
            ?.setBackgroundColor(dividingLineColor)
        // Gives the container a solid bgColor with a 16dp radius on LuxShapeBuilder corner indices
        // 0 and 1.
        llContainer?.background =
        LuxShapeBuilder()
            .setCornerRadius(0, dpToPxFloat(16))
            .setCornerRadius(1, dpToPxFloat(16))
            .setSolidColor(bgColor)
            .build()

        // The user row and its divider line are shown or hidden together.
        if (!ListUtils.isEmpty(userListData)) {
            list_user?.visibility = View.VISIBLE
            userLine?.visibility = View.VISIBLE
            val userAdapter =
                UserAdapter(itemTextColor, itemTextSize)
            list_user?.run {
                layoutManager = LinearLayoutManager(
                    list_threepart.context,
                    LinearLayoutManager.HORIZONTAL, false
                )
                adapter = userAdapter
                addItemDecoration()
            }
            userAdapter.setNewData(userListData)
            // When the position is valid and the item is non-null, the listener gets both the item
            // and its position. The panel is dismissed even when the position is invalid or no
            // listener is set.
            userAdapter.setOnItemClickListener { adapter, itemView, position ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, itemView, position), this, false, 16150, 0).isSupported) {
                    return@setOnItemClickListener
                }
                AppMethodBeat.i(11435)
                val data = userAdapter.data
                if (ListUtils.isValidIndex(data, position)) {
                    data[position]?.let { user ->
                        userItemClickListener?.onItemClick(user, position)
                    }
                }
                dismiss()
                AppMethodBeat.o(11435)
            }
        } else {
            list_user?.visibility = View.GONE
            userLine?.visibility = View.GONE
        }
        // The third-party row has no divider toggle of its own; threePartLine is controlled by the
        // config row below.
        if (!ListUtils.isEmpty(threePartListData)) {
            list_threepart?.visibility = View.VISIBLE
            val threepartAdapter =
                ThreePartAdapter(this.itemTextColor, this.itemTextSize)
            list_threepart?.run {
                layoutManager = LinearLayoutManager(
                    list_threepart.context,
                    LinearLayoutManager.HORIZONTAL, false
                )
                adapter = threepartAdapter
                addItemDecoration()
            }
            threepartAdapter.setNewData(threePartListData)

            // Order on click: range check, store the channel in shareModel, notify
            // YppShareService, run the optional callback or the default routing, call both item
            // listeners, then dismiss.
            threepartAdapter.setOnItemClickListener { adapter, itemView, position ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, itemView, position), this, false, 16151, 0).isSupported) {
                    return@setOnItemClickListener
                }
                AppMethodBeat.i(11437)
                val data = threepartAdapter.data
                // An empty list skips straight to dismiss. An out-of-range position returns early,
                // closes the AppMethodBeat pair and leaves the panel open.
                if (data.isNotEmpty()) {
                    if (position < 0 || position >= data.size) {
                        AppMethodBeat.o(11437)
                        return@setOnItemClickListener
                    }
                    data[position]?.run bean@{
                        // This runs before any callback, so callbacks and the routed activity both
                        // see the clicked channel in shareModel.
                        shareModel?.channel = channel
                        // 每次点击三方按钮时把所选渠道回调给分享服务
                        shareModel?.let {
                            // The share service is told about every click, even one that the
                            // callback later consumes.
                            YppShareService.obtain().onThreePartClickCallback(it)
                        }
                        // A callback returning true only suppresses the route to
                        // "/share/pannelactivity"; the item listeners at the end still run.
                        threePartClickCallback?.run {
                            // 如果不消费事件，那么使用默认的实现,三方单独处理，跳转页面
                            if (!this.onItemClick(this@bean, position)) {
                                // Only channels that ThreePartDataCreator accepts as third-party
                                // open the panel activity; other channels are left to the
                                // listeners.
                                if (ThreePartDataCreator.isThreePart(this@bean.channel)) {
                                    ARouter.getInstance().build("/share/pannelactivity")
                                        .withSerializable("shareModel", shareModel)
                                        .navigation()
                                }
                            }
                        } ?: run {
                            // 三方单独处理，跳转页面
                            if (ThreePartDataCreator.isThreePart(this.channel)) {
                                ARouter.getInstance().build("/share/pannelactivity")
                                    .withSerializable("shareModel", shareModel)
                                    .navigation()
                            }
                        }

                        // Both listener styles may be set and are then both called, the
                        // single-argument one first.
                        threePartItemClickListener?.onItemClick(this)
                        threePartItemClickListener2?.onItemClick(this, position)
                    }
                }
                dismiss()
                AppMethodBeat.o(11437)
            }
        } else {
            list_threepart?.visibility = View.GONE
        }
        // threePartLine sits between the third-party and config rows. It shows only when config
        // items exist and the title is not hidden; otherwise it is set to GONE.
        if (!ListUtils.isEmpty(configListData)) {
            list_config?.visibility = View.VISIBLE
            if (titleIsGone) {
                threePartLine?.visibility=View.GONE
            } else {
                threePartLine?.visibility=View.VISIBLE
            }
            val configAdapter =
                ConfigAdapter(itemTextColor, itemTextSize)
            list_config?.run {
                layoutManager = LinearLayoutManager(
                    list_threepart.context,
                    LinearLayoutManager.HORIZONTAL, false
                )
                adapter = configAdapter

                visibility = if (ListUtils.isEmpty(configListData)) View.GONE else View.VISIBLE
                addItemDecoration()
            }
            configAdapter.setNewData(configListData)
            // Both config listeners receive the same item. As in the third-party row, an
            // out-of-range position returns without dismissing.
            configAdapter.setOnItemClickListener { adapter, itemView, position ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, itemView, position), this, false, 16148, 0).isSupported) {
                    return@setOnItemClickListener
                }
                AppMethodBeat.i(11431)
                val data = configAdapter.data
                if (data.isNotEmpty()) {
                    if (position < 0 || position >= data.size) {
                        AppMethodBeat.o(11431)
                        return@setOnItemClickListener
                    }
                    val model = data[position]
                    configItemClickListener?.onItemClick(model)
                    configItemClickListener2?.onItemClick(model, position)
                }
                dismiss()
                AppMethodBeat.o(11431)
            }
        } else {
            list_config?.visibility = View.GONE
            threePartLine?.visibility=View.GONE
        }
        // The cancel listener is called before dismiss, while the panel is still attached.
        tv_cancel?.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 16149, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(11433)
            cancelClickListener?.onClick()
            dismiss()
            AppMethodBeat.o(11433)
        }

        AppMethodBeat.o(11443)
    }

    interface OnThreePartItemClickListener {
        fun onItemClick(model: ShareItemBean?)
    }

    interface OnThreePartItemClickListener2 {
        fun onItemClick(model: ShareItemBean?, position: Int)
    }

    interface OnConfigItemClickListener {
        fun onItemClick(model: ShareItemBean?)
    }

    interface OnConfigItemClickListener2 {
        fun onItemClick(model: ShareItemBean?, position: Int)
    }

    interface OnUserItemClickListener {
        fun onItemClick(model: ShareUserItemBean?, position: Int)
    }

    interface OnCancelClickListener {
        fun onClick()
    }

    /**
     * 回调监听，如果返回true，则不执行默认逻辑。如果返回false，还会执行默认逻辑
     *
     */
    interface OnThreePartClickCallback {
        /**
         * Even when this returns true, the channel is still written to shareModel, YppShareService
         * is still notified and both third-party item listeners still fire.
         */
        fun onItemClick(model: ShareItemBean?, position: Int): Boolean
    }

    /**
     * Collects every setting for one panel; each setter returns this for chaining, except
     * setTitleGone. shareModel is passed by reference into the panel.
     */
    class Builder(val shareModel: ShareModel?) {

        /**
         * Starts with the default channel list, so a panel shows the third-party row unless one of
         * the list setters replaces or empties it.
         */
        var _threePartListData: MutableList<ShareItemBean> = ThreePartDataCreator.createDefaultData(false)
            private set
        var _configListData: MutableList<ShareItemBean> = ArrayList()
            private set
        /**
         * Unlike the other lists, this one has a public setter, so callers may also replace it
         * directly.
         */
        var _userListData: MutableList<ShareUserItemBean> = ArrayList()
        var _title: String = DEFAULT_TITLE
            private set
        var _cancelText: String = "取消"
            private set
        /**
         * Read only by setShowBxTimeline, so it must be set before that call to have any effect.
         */
        var _bxTimelinePosition: Int = 1
            private set
        var _titleColor: Int = 0
            private set
        var _cancelTextColor: Int = 0
            private set
        var _bgColor: Int = 0
            private set
        var _cancelBgColor: Int =
            0
            private set
        var _dividingLineColor: Int = 0
            private set
        var _itemTextColor: Int = 0
            private set
        /**
         * Interpreted as dp, because the adapters pass unit 1 to setTextSize.
         */
        @Dimension
        var _itemTextSize: Int =
            12
            private set
        var _threePartItemClickListener: OnThreePartItemClickListener? = null
            get() = field
            private set
        var _threePartItemClickListener2: OnThreePartItemClickListener2? = null
            private set
        var _threePartItemClickCallback: OnThreePartClickCallback? = null
            private set
        var _configItemClickListener: OnConfigItemClickListener? = null
            private set
        var _configItemClickListener2: OnConfigItemClickListener2? = null
            private set
        var _userItemClickListener: OnUserItemClickListener? = null
        var _cancelClickListener: OnCancelClickListener? = null
            private set
        var _showCancelButton: Boolean = true
            private set
        /**
         * 设置dialog的透明度
         * 该值(从0到1)确定了窗口后边的黑暗，0为完全透明，1为完全黑暗
         */
        @FloatRange(from = 0.0, to = 1.0)
        var dimAmount: Float? = null
            private set
        var titleIsGone = false
            private set

        /**
         * Default colors are resolved from resources when the Builder is created, so later setters
         * simply override them.
         */
        init {
            this._titleColor = getColor(R.color.lux_c1)
            this._cancelTextColor = getColor(R.color.lux_c4)
            this._bgColor = getColor(R.color.lux_c12)
            this._cancelBgColor = getColor(R.color.lux_c10)
            this._dividingLineColor = getColor(R.color.lux_c8)
            this._itemTextColor = getColor(R.color.lux_c4)
            this._itemTextSize = 12
            this._showCancelButton = true
        }

        /**
         * The value is applied in setupWindow; null keeps the window's existing dim.
         */
        fun setDimAmount(@FloatRange(from = 0.0, to = 1.0) dimAmount: Float?) : Builder {
            this.dimAmount=dimAmount
            return this;
        }

        /**
         * Returns Unit, so it cannot sit in the middle of a setter chain.
         */
        fun setTitleGone(gone: Boolean){
            titleIsGone = gone
        }

        /**
         * Replaces the whole third-party list with the friends-only default set. The last of this,
         * setThreePartData, setShowBxTimeline and setFromExternal to run decides the list.
         */
        fun setOnlyShowYppFriends(): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16142, 1)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11365)
            _threePartListData = ThreePartDataCreator.createDefaultData(true)
            AppMethodBeat.o(11365)
            return this
        }

        /**
         * Null leaves the list unchanged. An empty list clears it, which hides the third-party row
         * and, in the MVP app, switches the default title to "更多".
         */
        fun setThreePartData(threePartData: List<ShareItemBean>?): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(threePartData), this, false, 16142, 2)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11367)
            threePartData?.let {
                _threePartListData.clear()
                _threePartListData.addAll(threePartData)
            }
            AppMethodBeat.o(11367)
            return this
        }

        /**
         * Null keeps the current items; an empty list clears them and hides the config row.
         */
        fun setConfigData(data: List<ShareItemBean>?): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 16142, 3)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11371)
            data?.let {
                _configListData.clear()
                _configListData.addAll(it)
            }
            AppMethodBeat.o(11371)
            return this
        }

        /**
         * Same null and empty rules as setConfigData, applied to the user row.
         */
        fun setUserData(data: List<ShareUserItemBean>?): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 16142, 4)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11374)
            data?.let {
                _userListData.clear()
                _userListData.addAll(it)
            }
            AppMethodBeat.o(11374)
            return this
        }

        /**
         * A null title keeps the previous one, so the MVP title swap in initViews still applies
         * when no title was ever set.
         */
        fun setTitle(title: String?): Builder {
            title?.let {
                _title = title
            }
            return this
        }

        fun setCancelText(text: String?): Builder {
            text?.let {
                _cancelText = text
            }
            return this
        }

        fun setBxTimelinePosition(position: Int): Builder {
            _bxTimelinePosition = position
            return this
        }

        /**
         * Rebuilds the third-party list using the position read at this moment. For example, the
         * default position 1 goes into createDataHasDynamic, while a negative position leaves the
         * list unchanged.
         */
        fun setShowBxTimeline(): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16142, 5)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11379)
            val position = _bxTimelinePosition
            if (position >= 0) {
                _threePartListData = ThreePartDataCreator.createDataHasDynamic(position)
            }
            AppMethodBeat.o(11379)
            return this
        }


        /**
         * Null keeps the current list; otherwise its contents are replaced with the items
         * ThreePartDataCreator builds from the given strings.
         */
        fun setFromExternal(external: List<String>?): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(external), this, false, 16142, 6)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(11382)
            external?.let {
                _threePartListData.clear()
                _threePartListData.addAll(ThreePartDataCreator.createDataFromExternal(external))
            }
            AppMethodBeat.o(11382)
            return this
        }


        fun setTitleColor(@ColorInt titleColor: Int): Builder {
            this._titleColor = titleColor
            return this
        }

        fun setCancelTextColor(@ColorInt cancelTextColor: Int): Builder {
            this._cancelTextColor = cancelTextColor
            return this
        }

        fun setCancelBgColor(@ColorInt cancelBgColor: Int): Builder {
            this._cancelBgColor = cancelBgColor
            return this
        }

        fun setBgColor(@ColorInt bgColor: Int): Builder {
            this._bgColor = bgColor
            return this
        }

        fun setDividingLineColor(@ColorInt dividingLineColor: Int): Builder {
            this._dividingLineColor = dividingLineColor
            return this
        }

        /**
         * When false, initViews hides the cancel button and adds a 20dp bottom margin to the
         * container instead.
         */
        fun showCancelButton(isShow: Boolean): Builder {
            _showCancelButton = isShow
            return this
        }

        fun setItemTextColor(@ColorInt itemTextColor: Int): Builder {
            this._itemTextColor = itemTextColor
            return this
        }

        fun setItemTextSize(@Dimension itemTextSize: Int): Builder {
            this._itemTextSize = itemTextSize
            return this
        }


        fun setOnThreePartItemClickListener(listener: OnThreePartItemClickListener?): Builder {
            this._threePartItemClickListener = listener
            return this
        }

        fun setOnThreePartItemClickListener2(listener2: OnThreePartItemClickListener2?): Builder {
            this._threePartItemClickListener2 = listener2
            return this
        }


        fun setOnThreePartClickCallback(callback: OnThreePartClickCallback?): Builder {
            this._threePartItemClickCallback = callback
            return this
        }

        fun setOnConfigItemClickListener(listener: OnConfigItemClickListener?): Builder {
            this._configItemClickListener = listener
            return this
        }

        fun setOnConfigItemClickListener2(listener2: OnConfigItemClickListener2?): Builder {
            this._configItemClickListener2 = listener2
            return this
        }

        fun setOnUserItemClickListener(listener: OnUserItemClickListener?): Builder {
            this._userItemClickListener = listener
            return this
        }

        fun setOnCancelClickListener(listener: OnCancelClickListener?): Builder {
            this._cancelClickListener = listener
            return this
        }

        /**
         * The panel keeps a reference to this Builder and reads it only in initViews, not here.
         */
        fun build(): SharePanel {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16142, 7)
            return if (result.isSupported) {
                result.result as SharePanel
            } else {
                AppMethodBeat.i(11384)
                val fragment = SharePanel(this)
                AppMethodBeat.o(11384)
                fragment
            }
        }
    }

    override fun canceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Places the dialog at the bottom of the screen and applies dimAmount only when one was set.
     * Reassigning attributes makes the window apply the changed params.
     */
    override fun setupWindow(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window), this, false, 16152, 2).isSupported) {
            return
        }
        AppMethodBeat.i(11446)
        super.setupWindow(window)
        window?.run {
            var params = attributes
            if (params != null) {
                params.gravity = Gravity.BOTTOM
                dimAmount?.let {
                    params.dimAmount=it
                }
            }
            attributes = params
        }
        AppMethodBeat.o(11446)
    }

    /**
     * Uses a BottomSheetDialog with the fragment's theme while a context is available; otherwise
     * it falls back to the base dialog.
     */
    override fun onCreateDialog(save: Bundle?): Dialog {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(save), this, false, 16152, 3)
        if (result.isSupported) {
            return result.result as Dialog
        }
        AppMethodBeat.i(11449)
        val dialog = context?.let {
            BottomSheetDialog(it, theme).apply {
                setCanceledOnTouchOutside(true)
            }
        } ?: super.onCreateDialog(save)
        AppMethodBeat.o(11449)
        return dialog
    }

    /**
     * Sets the background of the fragment view's parent to lux_c1_0, so that parent does not paint
     * its own background behind the rounded container.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 16152, 4).isSupported) {
            return
        }
        AppMethodBeat.i(11452)
        super.onActivityCreated(savedInstanceState)
        view?.run {
            this.parent?.run {
                if (this is View) {
                    setBackgroundColor(getColor(R.color.lux_c1_0))
                }
            }
        }
        AppMethodBeat.o(11452)
    }

    /**
     * A non-null state means the fragment was recreated without its Builder, and therefore without
     * any data or listeners, so it dismisses itself right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 16152, 5).isSupported) {
            return
        }
        AppMethodBeat.i(11453)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
        AppMethodBeat.o(11453)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(11484)
        super.onDestroyView()
        AppMethodBeat.o(11484)
    }

    /**
     * Stores the rendered image path in the shared ShareModel and opens the share panel activity
     * with the model attached. With a null model, the navigation still happens.
     */
    fun setShareRenderPath(path: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16152, 6).isSupported) {
            return
        }
        AppMethodBeat.i(11455)
        shareModel?.imgFilePath = path
        ARouter.getInstance().build("/share/pannelactivity")
            .withSerializable("shareModel", shareModel)
            .navigation()
        AppMethodBeat.o(11455)
    }

    /**
     * DEFAULT_TITLE is the Builder's starting title. MVP_TITLE replaces it only when appId equals
     * MVP_APP_ID and the third-party list is empty.
     */
    companion object {
        const val MVP_TITLE = "更多"
        const val DEFAULT_TITLE = "分享到"
        const val MVP_APP_ID = "110"
    }
}
