/*
 * Lets the user search anchors in a live room, select them and add them to the mic sequence. The
 * fields below come from route extras injected in onCreate, and initView seeds the view model with
 * them before wiring the search bar, the result list and the add button. Typing runs searchMic,
 * and searchResultLiveData refreshes the list. Row taps change selectedUids and the row's isSelect
 * flag, and each change fires operateResultLiveData, which redraws the count and the add button. A
 * successful add opens the edit screen. Every back press posts the current selection through
 * EventBus.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorUids
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.android.keyboard.util.KeyboardUtil as KeyboardUtils
import org.greenrobot.eventbus.EventBus

@Route(path = "/live/sequence/search")
class SearchMicAnchorActivity : BaseAppCompatActivity() {

    /**
     * Set by ARouter injection before super.onCreate runs. addMics, searchMic and removeMic are
     * only called when this is non-null.
     */
    @JvmField
    @Autowired(name = "liveRoomId")
    var liveRoomId: String? = null

    /**
     * Anchors already queued; seeds the view model's selectedCount.
     */
    @Autowired(name = "inQueuedCount")
    @JvmField
    var inQueuedCount = 0

    /**
     * Anchors chosen before this screen opened; when uids is non-null they are copied into
     * selectedUids.
     */
    @JvmField
    @Autowired(name = "selectAnchorUids")
    var selectAnchorUids: MicAnchorUids? = null

    private var adapter: AddMicListAdapter? = null
    private var viewModel: AddMicViewModel? = null
    private var loadingDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.live_activity_mic_sequence_search
    }

    override fun initView() {
        super.initView()

        viewModel = ViewModelProvider(this).get(AddMicViewModel::class.java)
        viewModel?.selectedCount = inQueuedCount
        if (selectAnchorUids?.uids != null) {
            viewModel?.selectedUids?.addAll(selectAnchorUids?.uids!!)
        }

        setupSearchBar()

        setupAnchorList()

        setupAddAnchorButton()
    }

    /**
     * Both observers below redraw UI from view-model state, so whatever sets these LiveData values
     * drives the bottom bar.
     */
    private fun setupAddAnchorButton() {
        DinFontUtils.applyDinFont(findViewById<TextView>(R.id.tvAnchorCount))
        viewModel?.operateResultLiveData?.observe(this) {
            // Example: three selected uids enable the add button and show "3"; zero uids disable
            // it. A null set skips the update.
            val count = viewModel?.selectedUids?.size ?: return@observe
            findViewById<TextView>(R.id.tvAddAnchor).isEnabled = count > 0
            findViewById<TextView>(R.id.tvAnchorCount).setText(count.toString())
        }
        // The dialog is dismissed on both true and false; only true navigates, closes the add
        // screen and goes back.
        viewModel?.addResultLiveData?.observe(this) {
            if (it) {
                ARouter.getInstance().build("/live/sequence/edit")
                        .withString("liveRoomId", liveRoomId)
                        .navigation()
                EventBus.getDefault().post(LiveEvent.CloseAddMicEvent)
                onBackPressed()
            }
            loadingDialog?.dismiss()
        }
        findViewById<TextView>(R.id.tvAddAnchor).setOnClickListener {
            loadingDialog?.show()
            // Adding needs both a room id and a selection set; otherwise the tap does nothing
            // more.
            if (viewModel?.selectedUids == null || liveRoomId == null) {
                return@setOnClickListener
            }
            viewModel?.addMics(liveRoomId!!, viewModel?.selectedUids?.toTypedArray()!!)
        }
    }

    /**
     * The adapter exists only when the view model exposes a non-null micAnchorList, so the later
     * adapter calls may be no-ops.
     */
    private fun setupAnchorList() {
        viewModel?.let { vm ->
            vm.micAnchorList?.let {
                adapter = AddMicListAdapter(it)
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val item = (viewModel?.micAnchorList ?: return@setOnItemClickListener)[position] ?: return@setOnItemClickListener
            // The limit check only applies when selecting. Deselecting is always allowed, even at
            // the limit.
            if (!item.isSelect &&
            viewModel?.canAddMic() == false) {
                LuxToast.show("最多只能添加10个~")
                return@setOnItemClickListener
            }

            findViewById<ConstraintLayout>(R.id.llBottomContainer).visibility = View.VISIBLE
            // Stored so toggleAnchorSelect can refresh exactly this row.
            item.position = position
            // A selected item is deselected here at once. An unselected one is passed to removeMic
            // instead, and this handler does not change its state.
            if (item.isSelect) {
                if (viewModel?.selectedUids?.contains(item.uid) == true) {
                    viewModel?.selectedUids?.remove(item.uid)
                }
                toggleAnchorSelect(item)
            } else {
                liveRoomId?.let { viewModel?.removeMic(it, item) }
            }
        }
        findViewById<RecyclerView>(R.id.rvSequence).adapter = adapter
        // A zero change duration makes toggled rows redraw without a cross-fade.
        findViewById<RecyclerView>(R.id.rvSequence).itemAnimator?.setChangeDuration(0)
        viewModel?.searchResultLiveData?.observe(this) {
            val data = adapter?.data
            // The empty state shows only when the adapter data is non-null and has zero items;
            // null data keeps the list visible.
            showEmptyState(data != null && data.size == 0)
            adapter?.notifyDataSetChanged()
            // Firing the operate signal refreshes the count and button after each new result.
            viewModel?.operateResultLiveData?.value = Any()
        }
        viewModel?.micItemLiveData?.observe(this) {
            // Adds the uid once (a null uid becomes an empty string), then flips the item's
            // selection.
            if (viewModel?.selectedUids?.contains(it.uid) == false) {
                viewModel?.selectedUids?.add(it.uid.orEmpty())
            }
            toggleAnchorSelect(it)
        }
    }

    private fun setupSearchBar() {
        // Both touch handlers return false, so the touch still reaches the view after the keyboard
        // is hidden.
        findViewById<ConstraintLayout>(R.id.clEmptyContainer).setOnTouchListener { _, _ ->
            findViewById<ConstraintLayout>(R.id.clEmptyContainer).requestFocus()
            KeyboardUtils.hideSoftInput(findViewById<LuxSearchBar>(R.id.searchBar))
            false
        }
        findViewById<RecyclerView>(R.id.rvSequence).setOnTouchListener { _, _ ->
            findViewById<ConstraintLayout>(R.id.clEmptyContainer).requestFocus()
            KeyboardUtils.hideSoftInput(findViewById<LuxSearchBar>(R.id.searchBar))
            false
        }
        findViewById<LuxSearchBar>(R.id.searchBar).setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onTextChange(bar: LuxSearchBar?, editText: EditText?, s: Editable?) {
                val keyword = s.toString().trim()
                adapter?.keyword = keyword
                // Each non-blank change starts a search. Clearing the text empties the list in
                // place rather than searching.
                if (!TextUtils.isEmpty(keyword)) {
                    liveRoomId?.let { viewModel?.searchMic(it, keyword) }
                } else {
                    viewModel?.micAnchorList?.clear()
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onSearch(bar: LuxSearchBar?, editText: EditText?, s: Editable?): Boolean {
                // Returns false in both cases; the keyboard is hidden only when the text is
                // non-blank.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    return false
                }
                KeyboardUtil.hideKeyboard(findViewById<LuxSearchBar>(R.id.searchBar))
                return false
            }

            override fun onClear(bar: LuxSearchBar?, editText: EditText?) {

            }

            override fun onSearchClick(bar: LuxSearchBar?) {
            }
        })
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }
        // Focuses the search bar and opens the keyboard as soon as the screen is set up.
        findViewById<LuxSearchBar>(R.id.searchBar).requestFocus()
        KeyboardUtils.showSoftInput(findViewById<LuxSearchBar>(R.id.searchBar))
    }

    private fun showEmptyState(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = if (shouldShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvSequence).visibility = if (shouldShow) View.GONE else View.VISIBLE
    }

    private fun toggleAnchorSelect(micAnchorItem: MicAnchorItem) {
        // Flips the flag, redraws the row at its stored position, and fires the operate signal so
        // the count follows.
        micAnchorItem.isSelect = !micAnchorItem.isSelect
        adapter?.notifyItemChanged(micAnchorItem.position)
        viewModel?.operateResultLiveData?.value = Any()
    }

    override fun onBackPressed() {
        // Posted on every back, including after a successful add, so listeners receive the current
        // selection, or an empty list when there is no view model.
        EventBus.getDefault().post(LiveEvent.ChangeAddMicEvent(viewModel?.selectedUids ?: arrayListOf()))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the autowired fields are filled before the base
        // class starts setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
