/*
 * Shows a dialog that lists personal-room patterns in a three-column grid, lets the user pick one
 * and asks PersonalPatternViewModel to switch to it. onViewCreated sets up the views, fills the
 * grid with three empty placeholders and then calls fetchPatternList. The patternList observer
 * registered in initViews replaces those placeholders and records which entry arrived selected.
 * selectedPosition and originalPosition are shared by the click handlers and by ModeAdapter, which
 * draws the check mark on the row matching selectedPosition, and the switchResult observer closes
 * the dialog once a switch reports true.
 */
package com.elralix.chatroom.ui.personalroom

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.PersonalPatternInfo
import com.elralix.chatroom.entity.SwitchPatternList
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.ui.intimateroom.SwitchIntimateModeDialog
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.zedui.widget.utils.GridSpaceItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

class SwitchPersonalRoomModeDialog : BaseKotlinDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): SwitchPersonalRoomModeDialog {
            AppMethodBeat.i(14241)
            val dialog = SwitchPersonalRoomModeDialog()
            AppMethodBeat.o(14241)
            return dialog
        }
    }

    /**
     * Scoped to this dialog through ViewModelProvider(this) and created on first access.
     */
    private val patternViewModel: PersonalPatternViewModel by lazy {
        AppMethodBeat.i(14252)
        val viewModel = ViewModelProvider(this).get(PersonalPatternViewModel::class.java)
        AppMethodBeat.o(14252)
        viewModel
    }
    private lateinit var adapter: ModeAdapter
    /**
     * Stays false until the first pattern list arrives. Until then, item taps are ignored and the
     * switch button only dismisses.
     */
    private var dataLoaded = false
    /**
     * A value of -1 means no entry is chosen. For example, with three entries where index 1
     * arrives selected, tapping index 2 and pressing switch triggers a switch, while tapping back
     * to 1 only dismisses.
     */
    private var selectedPosition = -1
    private var originalPosition = -1

    override fun getLayoutResId() = R.layout.chatroom_switch_personal_room_mode_dialog

    override fun initViews() {
        AppMethodBeat.i(14253)
        patternViewModel.patternList.observe(this, Observer<SwitchPatternList> {
            dataLoaded = true
            requireView().findViewById<TextView>(R.id.tvTitle).text = it.title

            // If several entries are selected, the last one wins. If none is, both indexes keep
            // their earlier values.
            it.patternList?.forEachIndexed { i, patternInfo ->
                if (patternInfo?.selected == true) {
                    selectedPosition = i
                    originalPosition = i
                    requireView().findViewById<TextView>(R.id.tvModeDesc).text = patternInfo.desc
                }
            }
            adapter.setNewData(it.patternList?.toList())
        })

        patternViewModel.switchResult.observe(this, Observer {
            // A false result leaves the dialog open so the user can try again.
            if (it) {
                dismiss()
            }
        })
        AppMethodBeat.o(14253)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(14255)
        super.onViewCreated(view, savedInstanceState)

        CommonUtils.applyIconTypeface(requireView().findViewById(R.id.tvClose))
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }

        requireView().findViewById<RecyclerView>(R.id.rvMode).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpaceItemDecoration(3, LuxScreenUtil.dp2px(33f), 0, false))
            setHasFixedSize(true)
        }

        // Three empty placeholders until the pattern list arrives
        adapter = ModeAdapter().apply {
            setNewData(listOf(PersonalPatternInfo(), PersonalPatternInfo(), PersonalPatternInfo()))
        }
        requireView().findViewById<RecyclerView>(R.id.rvMode).adapter = adapter
        // notifyDataSetChanged rebinds every row, so the old check mark hides and the tapped row
        // shows one.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (dataLoaded) {
                selectedPosition = position
                quickAdapter.notifyDataSetChanged()

                requireView().findViewById<TextView>(R.id.tvModeDesc).text = (quickAdapter.data[position] as PersonalPatternInfo?)?.desc
            }
        }
        requireView().findViewById<TextView>(R.id.tvSwitch).setOnClickListener {
            if (selectedPosition == originalPosition || !dataLoaded) {
                dismiss()
            } else {
                val info = adapter.data[selectedPosition] as PersonalPatternInfo
                // Type 9 is not switched here: it opens SwitchIntimateModeDialog and closes this
                // one. Any other type goes to switchPattern with the room id, the type (0 if null)
                // and a message ending with the pattern's desc.
                if (info?.type != 9) {
                    val msg = "已切换至" + info.desc
                    patternViewModel.switchPattern(ChatRoomDriver.getInstance()?.let { driver -> getRoomId2(driver) }, (info.type
                            ?: 0), msg)
                } else {
                    SwitchIntimateModeDialog.newInstance().showDialog(ChatRoomDriver.getInstance()?.container?.let { container -> container.getFragmentManager() })
                    dismiss()
                }

                // The click is tracked on both branches, with empty strings for a missing room id
                // or bottomTitle.
                val map = HashMap<String, String>()
                map["roomId"] = (ChatRoomDriver.getInstance()?.let { driver -> getRoomId2(driver) }
                        ?: "")
                map["type"] = info?.bottomTitle ?: ""

                YppTracker.trackClickWithParams("ElementId-4D46EGH7", "PageId-58F7722D", map)
            }
        }
        patternViewModel.fetchPatternList()
        AppMethodBeat.o(14255)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14253)
        super.onDestroyView()
        AppMethodBeat.o(14253)
    }

    private inner class ModeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.chatroom_switch_personal_room_mode_item) {
        /**
         * Casts every item to PersonalPatternInfo, so placeholders and loaded entries are bound
         * the same way.
         */
        override fun convert(holder: BaseViewHolder, item: Any) =
                (item as PersonalPatternInfo).let {
                    convert(holder, it)
                }

        protected fun convert(holder: BaseViewHolder, item: PersonalPatternInfo) {
            AppMethodBeat.i(14242)
            holder.itemView.run {
                ImageLoader.loadWithPlaceholderArgb(item.icon, findViewById(R.id.ivIcon),
                        R.drawable.chatroom_bg_100radius_gray)
                findViewById<TextView>(R.id.tvDesc).text = item.bottomTitle
                // Because it compares against the dialog's selectedPosition, at most one row shows
                // the check, and with -1 none does.
                findViewById<ImageView>(R.id.ivSelect).setViewVisible(
                        holder.adapterPosition == selectedPosition)
            }
            AppMethodBeat.o(14242)
        }
    }
}
