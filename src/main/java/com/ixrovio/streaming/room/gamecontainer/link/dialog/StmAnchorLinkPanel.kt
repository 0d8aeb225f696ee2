/*
 * Builds a bottom-anchored dialog where a streamer manages co-streaming links. It has two paged
 * lists (recommended and recent anchors), a search bar with its own result list, an on/off switch
 * for accepting link invitations, and a menu of extra actions. Setup runs in initView2, which
 * wires the tabs, click handlers, switch and search in turn. Every user choice ends up in
 * onLinkTypeSelected, onRecommendSelected or onLinkCancelled. The panel implements
 * AnchorLinkListener itself and forwards each of these calls to the listener set through
 * setAnchorLinkListener, so nothing is reported if no listener was set.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.room.gamecontainer.link.adapter.LinkPKGameAdapter
import com.ixrovio.streaming.room.gamecontainer.link.adapter.StmAnchorLinkListAdapter
import com.ixrovio.streaming.room.gamecontainer.link.view.DelaySwitch
import com.ixrovio.streaming.room.gamecontainer.link.view.LinkPageListView
import com.ixrovio.streaming.room.gamecontainer.link.view.StmAnchorLinkMenu
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker

/**
 * 连麦面板
 */
class StmAnchorLinkPanel : ManagedDialogFragment(), AnchorLinkListener {

    /**
     * Receives every forwarded event; stays null until setAnchorLinkListener is called, and while
     * null all selections are silently dropped.
     */
    private var listener11: AnchorLinkListener? = null

    /**
     * Adapter behind the search result list; created in initSearchBar and later refilled by
     * setSearchResults.
     */
    private var listAdapter: StmAnchorLinkListAdapter? = null

    companion object {

        /**
         * The "available" flag is only read back in initLinkSwitch as the switch's starting state;
         * a missing argument reads as false there through booleanOrFalse.
         */
        fun newInstance(available: Boolean): StmAnchorLinkPanel {
            val fragment = StmAnchorLinkPanel()
            val args = Bundle()
            args.putBoolean("available", available)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A dim amount of 0 leaves the content behind the dialog undimmed.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_anchor_link
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Must run once the view exists, since every step looks up views with requireView and would
     * throw before that.
     */
    override fun initView2() {
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvLinkMoreCase))
        val container = requireView().findViewById<ConstraintLayout>(R.id.containerView)
        container.easyBackgroundRadius(16f, R.color.lux_c12)
        initTabs()
        registerClickListeners()
        initLinkSwitch()
        initSearchBar()
    }

    /**
     * 连麦打开开关
     */
    private fun initLinkSwitch() {
        // Falls back to false when arguments are absent or lack the key.
        val setSwitchState: Boolean =
            arguments?.getBoolean("available").booleanOrFalse()
        // Posted to the switch's message queue, so the work runs after the current layout pass
        // rather than during initView2.
        view?.findViewById<DelaySwitch>(R.id.swLink)?.post(Runnable {
            // The starting state is set before either listener is attached, so restoring it cannot
            // reach the confirm dialogs or report a link type.
            view?.findViewById<SwitchCompat>(R.id.swLink)?.isChecked = setSwitchState
            // Called with the state the user is moving to: turning on leads to the auto-close tip,
            // turning off to the close confirmation.
            view?.findViewById<DelaySwitch>(R.id.swLink)?.checkedStatePreStateListener = DelaySwitch.CheckedStatePreStateListener { ds, check ->
                if (check) {
                    showAutoCloseTip()
                } else {
                    confirmCloseLink()
                }
            }

            // Only changes that come from a press are reported, so programmatic isChecked updates
            // here and in setLinkSwitchChecked send nothing; a pressed change sends type 4 when
            // turned on and 3 when turned off.
            view?.findViewById<DelaySwitch>(R.id.swLink)?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) return@setOnCheckedChangeListener
                if (isChecked) {
                    onLinkTypeSelected(4)
                } else {
                    onLinkTypeSelected(3)
                }
            }
        })
    }

    /**
     * 初始化顶部搜索
     */
    private fun initSearchBar() {
        // Starts empty and only fills after a search.
        val adapter = StmAnchorLinkListAdapter(emptyList())
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = adapter.getItem(position)
                // Only taps on the invite button of an AVLinkRecommend row count, and they are
                // reported with location 2, the search list.
                if (data is AVLinkRecommend) {
                    if (view.id == R.id.inviteBnt) {
                        onRecommendSelected(data, 2)
                    }
                }
            }

        }
        listAdapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvSearch).adapter = listAdapter
        requireView().findViewById<LuxSearchBar>(R.id.searchAnchor)
            .setSearchBarListener(object : LuxSearchBar.SearchBarListener {
                override fun onSearchClick(luxSearchBar: LuxSearchBar?) {

                }

                override fun onTextChange(
                    luxSearchBar: LuxSearchBar?,
                    v: EditText?,
                    text: Editable?
                ) {
                    // Hides the result list on every edit, so results from an earlier query are
                    // not shown beside newly typed text until the next search completes.
                    view?.findViewById<RecyclerView>(R.id.rvSearch)?.let {
                        it.visibleOrGone(false)
                    }
                }

                override fun onClear(luxSearchBar: LuxSearchBar?, v: EditText?) {

                }

                override fun onSearch(
                    luxSearchBar: LuxSearchBar?,
                    v: EditText?,
                    text: Editable?
                ): Boolean {
                    // A blank or whitespace-only query returns true without calling the network or
                    // hiding the keyboard.
                    val key = text.toString().trim()
                    if (TextUtils.isEmpty(key)) {
                        return true
                    }
                    KeyboardUtil.hideKeyboard(requireView().findViewById<LuxSearchBar>(R.id.searchAnchor))
                    searchAnchors(key)
                    return true
                }
            })
        // Gaining focus switches the panel into search mode by hiding the title bar, accept-link
        // label, switch, list container and menu, and adding 16dp of top padding.
        requireView().findViewById<LuxSearchBar>(R.id.searchAnchor).editTextView
            .setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<TextView>(R.id.cancelSearch).visibleOrGone(true)
                    requireView().findViewById<ConstraintLayout>(R.id.clTitleBar)
                        .visibleOrGone(false)
                    requireView().findViewById<TextView>(R.id.tvAcceptLink).visibleOrGone(false)
                    requireView().findViewById<DelaySwitch>(R.id.swLink).visibleOrGone(false)
                    requireView().findViewById<ConstraintLayout>(R.id.clContainer)
                        .visibleOrGone(false)
                    requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu)
                        .visibleOrGone(false)
                    setSearchPadding(16f)
                }
            }
        // Cancel reverses the focus changes, except that the menu stays hidden until toggled
        // again, then clears focus and input and drops the top padding back to 0.
        requireView().findViewById<TextView>(R.id.cancelSearch).setOnClickListener {
            requireView().findViewById<TextView>(R.id.cancelSearch).visibleOrGone(false)
            requireView().findViewById<ConstraintLayout>(R.id.clTitleBar)
                .visibleOrGone(true)
            requireView().findViewById<TextView>(R.id.tvAcceptLink).visibleOrGone(true)
            requireView().findViewById<DelaySwitch>(R.id.swLink).visibleOrGone(true)
            requireView().findViewById<ConstraintLayout>(R.id.clContainer)
                .visibleOrGone(true)
            requireView().findViewById<LuxSearchBar>(R.id.searchAnchor).clearFocus()
            requireView().findViewById<LuxSearchBar>(R.id.searchAnchor).clearInput()
            KeyboardUtil.hideKeyboard(requireView().findViewById<LuxSearchBar>(R.id.searchAnchor))
            setSearchPadding(0f)
        }
    }

    /**
     * Only the top padding changes with the argument; the bottom is always 6dp. For example, 16f
     * gives 16dp at the top while searching and 0f gives none after cancel.
     */
    private fun setSearchPadding(padding: Float) {
        requireView().findViewById<LinearLayout>(R.id.llSearch).setPadding(0,
            LuxScreenUtil.dp2px(padding),
            0,
            LuxScreenUtil.dp2px(6f))
    }

    /**
     * The request is registered through addDisposable; only the success path is handled, so a
     * failed search leaves the list hidden.
     */
    private fun searchAnchors(key: String) {
        this.addDisposable(StreamApi.searchAvLink(key).subscribeWith(object :
            XxqResultSubscriber<List<AVLinkRecommend>>() {
            override fun onSuccesses(model: List<AVLinkRecommend>?) {
                setSearchResults(model)
            }

        }))
    }

    /**
     * Shows the list first so that either the results or the empty layout become visible; a null
     * or empty response clears the old rows and attaches the empty view.
     */
    private fun setSearchResults(model: List<AVLinkRecommend>?) {
        requireView().findViewById<RecyclerView>(R.id.rvSearch).visibleOrGone(true)
        listAdapter?.let {
            if (model.isNullOrEmpty()) {
                it.setNewData(mutableListOf())
                it.setEmptyView(R.layout.stm_anchor_list_empty_view,
                    requireView().findViewById<RecyclerView>(R.id.rvSearch))
            } else {
                it.setNewData(model)
            }
        }
    }

    private fun initTabs() {
        /**
         * 主播选择tab页面
         */
        val luxTabLayout: LuxTabLayout = requireView().findViewById<LuxTabLayout>(R.id.luxTabLayout)
        // Tab index 0 is recommended anchors and 1 is recent links, matching the page order in the
        // adapter below.
        val navigatorAdapter = LuxNavigatorAdapter(arrayListOf("推荐主播", "最近连麦"))
        // A tab click moves the pager; the page-change callback further down moves the tab
        // indicator, so the two stay in step in both directions.
        navigatorAdapter.addOnTabClickListener { index ->
            val viewPager = requireView().findViewById<ViewPager2>(R.id.vpAnchor)
            viewPager.currentItem = index
        }
        luxTabLayout.adapter = navigatorAdapter
        /**
         * 主播选择的ViewPager2
         */
        requireView().findViewById<ViewPager2>(R.id.vpAnchor).offscreenPageLimit = 1
        requireView().findViewById<ViewPager2>(R.id.vpAnchor).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ) = object : RecyclerView.ViewHolder(LinkPageListView(parent.context, null)) {
                }

                override fun getItemCount(): Int {
                    return 2
                }

                // Every bind starts a new network request, so a page that is rebound fetches its
                // list again.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val listView = holder.itemView as? LinkPageListView
                    listView?.setCellPadding(LuxScreenUtil.dp2px(16f))
                    when (position) {
                        0 -> {
                            fetchRecommendData(listView)
                        }
                        1 -> {
                            fetchRecentData(listView)
                        }
                    }

                }
            }
        // Forwards every scroll, selection and state change so the tab indicator tracks swipes as
        // well as clicks.
        requireView().findViewById<ViewPager2>(R.id.vpAnchor).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<LuxTabLayout>(R.id.luxTabLayout)
                        .onPageScrolled(position,
                            positionOffset,
                            positionOffsetPixels)

                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<LuxTabLayout>(R.id.luxTabLayout).onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    requireView().findViewById<LuxTabLayout>(R.id.luxTabLayout).onPageScrollStateChanged(state)
                }

            })
    }

    /**
     * Does nothing when the holder's view is not a LinkPageListView; results are bound with
     * location 1.
     */
    private fun fetchRecentData(listView: LinkPageListView?) {
        listView?.let {
            this.addDisposable(StreamApi.getAvLinkRecommend().subscribeWith(object :
                XxqResultSubscriber<List<AVLinkRecommend>>() {
                override fun onSuccesses(model: List<AVLinkRecommend>?) {
                    // The response is copied into a mutable list because bindRecommends takes a
                    // MutableList; a null response stays null.
                    bindRecommendList(listView, model?.toMutableList(), 1)
                }

            }))
        }
    }

    /**
     * Binds its results with location 0; as in fetchRecentData, only success is handled.
     */
    private fun fetchRecommendData(listView: LinkPageListView?) {
        listView?.let {
            this.addDisposable(StreamApi.getAvLinkRecommendList().subscribeWith(object :
                XxqResultSubscriber<List<AVLinkRecommend>>() {
                override fun onSuccesses(model: List<AVLinkRecommend>?) {
                    bindRecommendList(listView, model?.toMutableList(), 0)

                }

            }))
        }
    }

    /**
     * @param location  0 推荐列表 1 最近连麦列表 2 搜索列表
     */
    private fun bindRecommendList(
        v: LinkPageListView?,
        data: MutableList<AVLinkRecommend>?,
        location: Int
    ) {
        // The location captured here decides the second argument of onRecommendSelected, so each
        // list reports where an invite came from.
        v?.bindRecommends(data, object : LinkPKGameAdapter.InviteClickListener {
            override fun onInviteClick(recommend: AVLinkRecommend) {
                onRecommendSelected(recommend, location)
            }

        });
    }


    /**
     * The three menu entries map to link types 2, 1 and 0; the quick-match button reports
     * onLinkCancelled.
     */
    private fun registerClickListeners() {
        requireView().findViewById<LuxButton>(R.id.tvQuickMate)
            .setOnClickListener { onLinkCancelled() }
        requireView().findViewById<TextView>(R.id.tvLinkMoreCase).setOnClickListener {
            // Toggles the menu: shown when it is currently GONE, hidden otherwise.
            requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu)
            .visibleOrGone(requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu).visibility == View.GONE)
        }
        requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu).setBlackListBlock {
            onLinkTypeSelected(2)
        }
        requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu).setLinkRecordBlock {
            onLinkTypeSelected(1)
        }
        requireView().findViewById<StmAnchorLinkMenu>(R.id.linkMenu).setPrivacyBlock {
            onLinkTypeSelected(0)
        }
    }

    fun setAnchorLinkListener(listener: AnchorLinkListener) {
        listener11 = listener
    }

    /**
     * Posted for the same reason as in initLinkSwitch; since the change is not a press, the
     * checked-change listener does not report it.
     */
    fun setLinkSwitchChecked(c: Boolean) {
        view?.findViewById<DelaySwitch>(R.id.swLink)?.post(Runnable {
            view?.findViewById<SwitchCompat>(R.id.swLink)?.isChecked = c
        })
    }

    override fun onLinkTypeSelected(type: Int) {
        listener11?.onLinkTypeSelected(type)
    }

    override fun onRecommendSelected(data: AVLinkRecommend, type: Int) {
        listener11?.onRecommendSelected(data, type)
    }

    override fun onLinkCancelled() {
        listener11?.onLinkCancelled()
    }

    /**
     * The tip appears only while the stored videoLinkRecOpen flag is false; accepting it toggles
     * the switch, reports type 4 and stores the flag so later openings go straight to
     * debounceToggle(true).
     */
    private fun showAutoCloseTip() {
        val sp = StreamPreference.getInstance()
        // A null preference instance fails this check and takes the else branch, skipping the tip.
        if (sp?.videoLinkRecOpen == false) {
            LuxAlertDialog.Builder(context)
                .setMessage("每次关播后会自动关闭连麦邀请")
                .setPositiveButton("知道了") { _: DialogInterface?, _: Int ->
                    view?.findViewById<DelaySwitch>(R.id.swLink)
                        ?.debounceToggle(true)
                    onLinkTypeSelected(4)
                    val preferences = StreamPreference.getInstance()
                    preferences?.setVideoLinkRecOpen()
                }
                .show()
        } else {
            view?.findViewById<DelaySwitch>(R.id.swLink)?.debounceToggle(true)
        }
    }

    /**
     * Confirmation appears only while videoLinkRecClose is false; confirming toggles with true,
     * reports type 3, stores the flag and logs a click event.
     */
    private fun confirmCloseLink() {
        val sp = StreamPreference.getInstance()
        if (sp?.videoLinkRecClose == false) {
            LuxAlertDialog.Builder(context)
                .setMessage("关闭后将无法接受所有连麦邀请，确定关闭？")
                .setPositiveButton("确定") { di: DialogInterface?, i: Int ->
                    view?.findViewById<DelaySwitch>(R.id.swLink)
                        ?.debounceToggle(true)
                    onLinkTypeSelected(3)
                    val preferences = StreamPreference.getInstance()
                    preferences?.setVideoLinkRecClose()
                    YppTracker.trackClickWithParams("ElementId-BHCDAGE6", "PageId-4D5DFHCC", mapOf("userType" to "0"))
                }
                .setNegativeButton("取消") { di: DialogInterface?, i: Int ->
                    view?.findViewById<DelaySwitch>(R.id.swLink)
                        ?.debounceToggle(false)
                        val preferences = StreamPreference.getInstance()
                        preferences?.setVideoLinkRecClose()
                }
                .show()
        } else {
            view?.findViewById<DelaySwitch>(R.id.swLink)
                ?.debounceToggle(true)
        }
    }



    /**
     * Fixed priority value handed to the base dialog class.
     */
    override fun getPriorityOverride(): Int {
        return 15
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
