/*
 * Lets the user edit the chat room's liked-emoji list. It shows the liked emojis in one grid and
 * the current group's emojis in a second grid, with tabs to switch groups. initContentView splits
 * the group list passed in the intent into the liked list and the tab groups. Taps move emojis
 * between the two lists. A locked emoji is handed to the view model instead. Save sends the liked
 * ids to the view model, and a true deleteResult marks the page changed and exits. exitPage then
 * asks the emoji panel to refresh if anything changed.
 */
package com.elralix.chatroom.ui.emojis

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.entity.CRoomEmojiGroupModel
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.widget.EmojiGridView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class EmojiEditActivity : BaseChatroomActivity() {

    companion object {
        /**
         * Number of columns in both grids. Also the divisor for every row count the page computes.
         */
        const val SPAN_COUNT = 5
        /**
         * Intent extra key for a Serializable List of CRoomEmojiGroupModel, read in
         * initContentView.
         */
        const val KEY_EMOJI_GROUP = "keyEmojiGroup"
    }

    /**
     * Groups shown as tabs, in intent order with like-tab groups left out. Indexes here match tab
     * indexes and selectedTab.
     */
    private val emojiGroupModelList = arrayListOf<CRoomEmojiGroupModel>()
    /**
     * Working copy of the liked emojis. It backs likeEmojiEditAdapter, so every change must be
     * followed by a notify call on that adapter.
     */
    private val likeEmojiList = mutableListOf<CRoomEmoji>()
    /**
     * Emojis of the selected tab. It backs allEmojiEditAdapter and is refilled in place, never
     * replaced, so the adapter keeps the same list reference.
     */
    private val currentEmojiList = mutableListOf<CRoomEmoji>()
    /**
     * Index into emojiGroupModelList. It is set only from the title view's onSelected callback.
     * toggleLikeAt reads it to pick the link URL for locked emojis.
     */
    private var selectedTab = 0
    /**
     * Set after a successful save or a locked-emoji callback. exitPage reads it to decide whether
     * to ask the emoji panel to refresh.
     */
    private var hasChanged = false


    /**
     * Created on first use and bound to likeEmojiList with edit mode on. Both grids therefore
     * share the adapter class and differ only in this flag.
     */
    private val likeEmojiEditAdapter: EmojiEditAdapter by lazy {
        AppMethodBeat.i(13517)
        EmojiEditAdapter(likeEmojiList).apply {
            AppMethodBeat.i(13518)
            setEditMode(true)
            AppMethodBeat.o(13518)
            AppMethodBeat.o(13517)
        }
    }

    /**
     * Bound to currentEmojiList with edit mode off.
     */
    private val allEmojiEditAdapter: EmojiEditAdapter by lazy {
        AppMethodBeat.i(13504)
        EmojiEditAdapter(currentEmojiList).apply {
            AppMethodBeat.i(13505)
            setEditMode(false)
            AppMethodBeat.o(13505)
            AppMethodBeat.o(13504)
        }
    }

    /**
     * Obtained through ViewModelProvider, so it is tied to this activity's ViewModelStore.
     */
    private val emojiEditViewModel: EmojiEditViewModel by lazy {
        AppMethodBeat.i(13506)
        AppMethodBeat.i(13507)
        val model = ViewModelProvider(this).get(EmojiEditViewModel::class.java)
        AppMethodBeat.o(13507)
        AppMethodBeat.o(13506)
        model
    }

    override fun getLayoutId(): Int = R.layout.chatroom_activity_edit_emoji

    override fun initView() {
        AppMethodBeat.i(13523)

        findViewById<RecyclerView>(R.id.rvLike).run {
            // Both grids use SPAN_COUNT columns, matching the row counts passed to
            // EmojiGridView.setGrid.
            layoutManager = GridLayoutManager(this@EmojiEditActivity, SPAN_COUNT)
            adapter = likeEmojiEditAdapter
        }

        findViewById<RecyclerView>(R.id.rvAll).run {
            layoutManager = GridLayoutManager(this@EmojiEditActivity, SPAN_COUNT)
            adapter = allEmojiEditAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        setupTabs()
        bindClickListeners()
        observeSaveResult()

        AppMethodBeat.o(13523)
    }

    private fun setupTabs() {
        AppMethodBeat.i(13523)
        // Tab count and titles come from emojiGroupModelList at call time. initContentView
        // therefore has to call notifyDataSetChanged on the navigator after refilling that list.
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                AppMethodBeat.i(13514)
                return LinePagerIndicator(context).apply {
                    // A zero-height line hides the indicator. The selected tab is marked by ivBg's
                    // background instead.
                    setLineHeight(0f)
                    AppMethodBeat.o(13514)
                }
            }

            override fun getCount(): Int {
                AppMethodBeat.i(13515)
                val size: Int = emojiGroupModelList.size
                AppMethodBeat.o(13515)
                return size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                AppMethodBeat.i(13516)
                val emojiGroupModel = emojiGroupModelList[index]
                val commonPagerTitleView = CommonPagerTitleView(context).apply {
                    setContentView(R.layout.layout_emoji_tab_icon)
                    val ivBg = findViewById<ImageView>(R.id.ivBg)
                    val ivTab = findViewById<ImageView>(R.id.ivTab)
                    ivTab.loadImage(emojiGroupModel.tabIcon ?: "", R.drawable.chatroom_img_gift_default)
                    setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onDeselected(index: Int, totalCount: Int) {
                            AppMethodBeat.i(13512)
                            ivBg.setBackgroundColor(Color.TRANSPARENT)
                            AppMethodBeat.o(13512)
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            AppMethodBeat.i(13512)
                            // This is the only place selectedTab changes. It runs when the
                            // MagicIndicator reports the page as selected, for example through
                            // onPageSelected in the click handler below.
                            selectedTab = index
                            ivBg.setBackgroundResource(R.drawable.chatroom_bg_emoji_tab_edit_selected)
                            AppMethodBeat.o(13512)
                        }

                        override fun onEnter(index: Int, totalCount: Int, fraction: Float, leftToRight: Boolean) {
                        }

                        override fun onLeave(index: Int, totalCount: Int, fraction: Float, leftToRight: Boolean) {
                        }
                    })
                    setOnClickListener { view ->
                        AppMethodBeat.i(13513)
                        // Tapping the tab that is already selected only records the click and
                        // keeps the grid as it is.
                        if (index == selectedTab) {
                            AutoTrackerHelper.trackViewOnClick(view)
                            AppMethodBeat.o(13513)
                            return@setOnClickListener
                        }
                        // Refills the list in place and notifies the adapter, then moves the
                        // indicator to this tab, which triggers onSelected and so updates
                        // selectedTab.
                        currentEmojiList.clear()
                        currentEmojiList.addAll(emojiGroupModelList[index].emojiList ?: listOf())
                        allEmojiEditAdapter.notifyDataSetChanged()
                        this@EmojiEditActivity.findViewById<MagicIndicator>(R.id.tabEmojiBag).onPageSelected(index)
                        // Rounds the row count up so a part-filled last row still counts. For
                        // example, 12 emojis give ceil(12 / 5) = 3 rows, and 0 emojis give 0.
                        val pageCount = Math.ceil((currentEmojiList.size * 1f / SPAN_COUNT).toDouble()).toInt()
                        this@EmojiEditActivity.findViewById<EmojiGridView>(R.id.allGrid).run {
                            setGrid(pageCount, SPAN_COUNT)
                        }
                        AutoTrackerHelper.trackViewOnClick(view)
                        AppMethodBeat.o(13513)
                    }
                }
                AppMethodBeat.o(13516)
                return commonPagerTitleView
            }
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(commonNavigatorAdapter)
        // Safe call: if the layout has no tabEmojiBag, the navigator is simply never attached.
        findViewById<MagicIndicator>(R.id.tabEmojiBag)?.run {
            navigator = commonNavigator
        }
        AppMethodBeat.o(13523)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(13523)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { view ->
            AppMethodBeat.i(13508)
            // During the fast-click window the tap is still recorded for tracking but does not
            // exit.
            if (FastClickLimitUtil.isFastClick()) {
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(13508)
                return@setOnClickListener
            }
            exitPage()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(13508)
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener { view ->
            AppMethodBeat.i(13509)
            if (FastClickLimitUtil.isFastClick()) {
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(13509)
                return@setOnClickListener
            }
            // Collects the ids of every emoji still in the liked list at the moment of saving, in
            // their displayed order. The outcome arrives later through deleteResult.
            val ids = likeEmojiList.map { emoji -> emoji.id }
            emojiEditViewModel.deleteEmojis(ids)
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(13509)
        }

        likeEmojiEditAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(13510)

                // Unlike the button handlers, the item handlers skip tracking when they reject a
                // fast click.
                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(13510)
                    return
                }

                // The bounds check guards against positions that no longer match likeEmojiList,
                // such as a tap arriving after the list has shrunk.
                if (position in 0 until likeEmojiList.size) {
                    removeLikeEmoji(position)
                }
                AppMethodBeat.o(13510)
            }
        })

        allEmojiEditAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(13511)

                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(13511)
                    return
                }

                if (position in 0 until currentEmojiList.size) {
                    toggleLikeAt(position)
                }
                AppMethodBeat.o(13511)
            }
        })
        AppMethodBeat.o(13523)
    }

    private fun observeSaveResult() {
        AppMethodBeat.i(13523)
        // Observed with this activity as lifecycle owner. Only a true value acts: it shows a
        // toast, sets hasChanged and exits. False or null values are ignored and the page stays
        // open.
        emojiEditViewModel.deleteResult.observe(this, Observer {
            AppMethodBeat.i(13519)
            AppMethodBeat.i(13520)
            if (it == true) {
                showToast("保存成功")
                hasChanged = true
                exitPage()
            }
            AppMethodBeat.o(13520)
            AppMethodBeat.o(13519)
        })
        AppMethodBeat.o(13523)
    }

    override fun initContentView() {
        AppMethodBeat.i(13523)
        // If the extra is missing or of another type, the cast gives null, and the whole block is
        // skipped, leaving both grids empty.
        val list = intent.getSerializableExtra(KEY_EMOJI_GROUP) as? List<CRoomEmojiGroupModel>
        if (!list.isNullOrEmpty()) {
            val tabList = arrayListOf<CRoomEmojiGroupModel>()
            for (model in list) {
                // Like-tab groups fill the liked list. If more than one group is flagged, each
                // clears the list first, so the last one with a non-null emojiList wins.
                if (model.isLikeTab) {
                    model.emojiList?.let { list ->
                        likeEmojiList.clear()
                        likeEmojiList.addAll(list)
                        likeEmojiEditAdapter.notifyDataSetChanged()
                        val pageCount = Math.ceil((likeEmojiList.size * 1f / SPAN_COUNT).toDouble()).toInt()
                        findViewById<EmojiGridView>(R.id.likeGrid).run {
                            setGrid(pageCount, SPAN_COUNT)
                        }
                    }
                }
                if (!model.isLikeTab) {
                    tabList.add(model)
                }
            }
            emojiGroupModelList.clear()
            emojiGroupModelList.addAll(tabList)
            // The safe call on navigator makes this a no-op if setupTabs has not yet installed the
            // CommonNavigator.
            findViewById<MagicIndicator>(R.id.tabEmojiBag).run {
                navigator?.notifyDataSetChanged()
            }
            currentEmojiList.clear()
            // Shows the first tab's emojis, or nothing if every group was a like tab.
            currentEmojiList.addAll(emojiGroupModelList.getOrNull(0)?.emojiList ?: listOf())
            allEmojiEditAdapter.notifyDataSetChanged()
            val pageCount = Math.ceil((currentEmojiList.size * 1f / SPAN_COUNT).toDouble()).toInt()
            findViewById<EmojiGridView>(R.id.allGrid).run {
                setGrid(pageCount, SPAN_COUNT)
            }

            // The empty tip is only made visible here, never hidden. Later changes to the liked
            // list set it both ways.
            if (likeEmojiList.isEmpty()) {
                findViewById<TextView>(R.id.tvLikeEmptyTips).visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(13523)

    }

    /**
     * Removes one emoji from the liked list and clears its like flag. It then updates the empty
     * tip and the liked grid's row count, and finally clears the same emoji's flag in the tab
     * grid, or in a hidden tab.
     */
    private fun removeLikeEmoji(position: Int) {
        AppMethodBeat.i(13526)
        val removed = likeEmojiList[position]
        // The flag is cleared on the object taken from the liked list. If that object is also held
        // in currentEmojiList or a group's emojiList, those see the change too.
        removed.setLiked(false)
        likeEmojiList.removeAt(position)
        likeEmojiEditAdapter.notifyItemRemoved(position)
        // Rebinds the cells after the removed one so that the positions they captured stay
        // correct.
        likeEmojiEditAdapter.notifyItemRangeChanged(position, likeEmojiList.size)
        if (likeEmojiList.size == 0) {
            findViewById<TextView>(R.id.tvLikeEmptyTips).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvLikeEmptyTips).visibility = View.GONE
        }

        val pageCountTop = Math.ceil((likeEmojiList.size * 1f / SPAN_COUNT).toDouble()).toInt()
        findViewById<EmojiGridView>(R.id.likeGrid).run {
            setGrid(pageCountTop, SPAN_COUNT)
        }

        // indexOf relies on CRoomEmoji equality. The match is searched only in the current tab's
        // list.
        val allIndex = currentEmojiList.indexOf(removed)
        if (allIndex != -1) {
            currentEmojiList[allIndex].setLiked(false)
            allEmojiEditAdapter.notifyItemChanged(allIndex)
        } else {
            // The emoji belongs to a tab that is not shown: clear its like flag there
            for (item in emojiGroupModelList) {
                item.emojiList?.forEach { e ->
                    if (e.id == removed.id) {
                        e.setLiked(false)
                        AppMethodBeat.o(13526)
                        return
                    }
                }
            }
        }
        AppMethodBeat.o(13526)
    }

    /**
     * Handles a tap in the tab grid. A locked emoji goes to the view model. An unlocked,
     * not-yet-liked emoji is appended to the liked list unless it already holds 20.
     */
    private fun toggleLikeAt(position: Int) {
        AppMethodBeat.i(13526)
        val emo = currentEmojiList[position]
        if (!emo.isUnlock()) {
            // The link URL comes from the group at selectedTab. This assumes the tapped emoji
            // belongs to the tab currently shown.
            emojiEditViewModel.handleLockEmoji(
                    this,
                    emo,
                    emojiGroupModelList[selectedTab].linkUrl
            ) {
                // Runs whenever the view model invokes the callback. It marks the page changed so
                // the panel refreshes on exit and redraws the tapped cell. It uses the captured
                // position, which assumes the tab has not changed in between.
                AppMethodBeat.i(13521)
                AppMethodBeat.i(13522)
                hasChanged = true
                allEmojiEditAdapter.notifyItemChanged(position)
                AppMethodBeat.o(13522)
                AppMethodBeat.o(13521)
            }

            AppMethodBeat.o(13526)
            return
        }
        // Tapping an emoji that is already liked does nothing. Removal is done only from the liked
        // grid.
        if (emo.isLiked()) {
            AppMethodBeat.o(13526)
            return
        }
        // The limit of 20 is checked before the flag is set. A rejected tap therefore leaves the
        // emoji unliked and shows a toast.
        if (likeEmojiList.size >= 20) {
            showToast("最多添加20个喜欢的表情")
            AppMethodBeat.o(13526)
            return
        }
        emo.setLiked(true)
        // The emoji is appended at the end, so the range notification covers only that single new
        // cell. For example, with 7 liked emojis insertAt is 7 and the range is (7, 1).
        val insertAt = likeEmojiList.size
        allEmojiEditAdapter.notifyItemChanged(position)
        likeEmojiList.add(insertAt, emo)
        likeEmojiEditAdapter.notifyItemInserted(insertAt)
        likeEmojiEditAdapter.notifyItemRangeChanged(insertAt, likeEmojiList.size - insertAt)
        findViewById<TextView>(R.id.tvLikeEmptyTips).visibility = View.GONE
        // Recomputes rows after the insert. For example, going from 5 to 6 liked emojis changes
        // ceil(n / 5) from 1 to 2.
        val pageCountTop = Math.ceil((likeEmojiList.size * 1f / SPAN_COUNT).toDouble()).toInt()
        findViewById<EmojiGridView>(R.id.likeGrid).run {
            setGrid(pageCountTop, SPAN_COUNT)
        }
        AppMethodBeat.o(13526)
    }


    /**
     * The back key takes the same exit path as Cancel, so a pending refresh is still sent.
     */
    override fun onBackPressed() {
        AppMethodBeat.i(13523)
        exitPage()
        AppMethodBeat.o(13523)
    }

    /**
     * Sends the refresh message only if hasChanged is set, and only when ChatRoomDriver.instance
     * and its container are present. It then reopens the input emoji panel and finishes with no
     * enter animation and the chatroom exit animation.
     */
    private fun exitPage() {
        AppMethodBeat.i(13523)
        if (hasChanged) {
            ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_REFRESH_EMOJI_PANEL)
        }
        InputEmojiPanel.show(this, false, true)
        finish()
        overridePendingTransition(0, R.anim.chatroom_v_activity_exit)
        AppMethodBeat.o(13523)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


}
