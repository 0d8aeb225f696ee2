/*
 * Shows a bottom-anchored dialog with a room's mic order: the current singer in a header and the
 * queued entries in a RecyclerView. initViews sets up the list, gets a SongOrderViewModel and
 * resolves the container. It then registers the observer through getMatchParentSize and asks the
 * view model to load orders for the container's room id. Each emitted MicOrderList is drawn into
 * the header views and into orderList, which the adapter reads from. Tapping the header or a row
 * opens SongSheetDialog for that entry's uid and nickname and sends a click event with the room id
 * and target uid.
 */
package com.elralix.chatroom.ui.singer

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.MicOrderInfo
import com.elralix.chatroom.entity.MicOrderList
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.elralix.chatroom.main.getContainer

class SongOrderDialog : BaseKotlinDialogFragment() {

    /**
     * Passed to every SongSheetDialog opened from this dialog and used for the room id that
     * initViews loads.
     */
    private var container: ChatRoomContainer? = null

    companion object {
        init {
            AppMethodBeat.i(14430)
            AppMethodBeat.o(14430)
        }

        /**
         * container is kept in a field, not in arguments, so after the fragment is recreated it
         * is taken from the driver's current container.
         */
        fun newInstance(container: ChatRoomContainer): SongOrderDialog {
            AppMethodBeat.i(14424)
            val fragment = SongOrderDialog()
            fragment.container = container
            AppMethodBeat.o(14424)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_singer_sequence
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(14429)
        val view = super.onCreateView(inflater, parent, savedInstanceState)
        AppMethodBeat.o(14429)
        return view;
    }


    /**
     * Assigned in initViews; with ViewModelProvider(this) it is scoped to this fragment's
     * ViewModelStore.
     */
    private var viewModel: SongOrderViewModel? = null
    /**
     * The same list instance the adapter was built with; render clears and refills it in place, so
     * the adapter sees the new rows once notified.
     */
    private val orderList: MutableList<MicOrderInfo> = ArrayList()
    private val adapter = SongOrderAdapter(orderList)

    init {
        AppMethodBeat.i(14430)
        AppMethodBeat.o(14430)
    }

    override fun initViews() {
        AppMethodBeat.i(14430)
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.music_icon))
        ViewUtil.setupLinearListWithDefaultDecoration(mRootView.findViewById(R.id.singer_order))
        adapter.bindToRecyclerView(mRootView.findViewById(R.id.singer_order))
        mRootView.findViewById<ImageView>(R.id.music_rhythm).setImageDrawable(APNGDrawable.fromAsset(context, "apng/chatroom_music_rhythm.png"))
        // Must run before getMatchParentSize and loadOrders, which both reach viewModel through ?.
        // and would do nothing while it is null.
        viewModel = ViewModelProvider(this).get(SongOrderViewModel::class.java)
        // After recreation newInstance has not run, so the field is filled from the driver's
        // current container here.
        if (container == null) container = ChatRoomDriver.getInstance()?.getContainer()
        getMatchParentSize()
        // A null or empty room id makes loadOrders return without a request, so the observer is
        // never called.
        viewModel?.loadOrders(container?.getRoomId4())
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(14425)
            // Ignores positions past the end of orderList, so the two lookups below cannot throw.
            if (position >= orderList.size) {
                AppMethodBeat.o(14425)
                return@OnItemClickListener
            }
            SongSheetDialog.newInstance(container, orderList[position].uid, orderList[position].nickname).showDialog(fragmentManager)
            val driver = ChatRoomDriver.getInstance()
            // The tracked room id comes from the driver's current container, not from the
            // container field.
            val roomId = driver?.getContainer()?.getRoomId4()
            YppTracker.trackClickWithParams(
                    "ElementId-G683229C",
                    "PageId-58F7722D",
                    mapOf(
                            "roomId" to roomId,
                            "targetUid" to orderList[position].uid
                    )
            )
            AppMethodBeat.o(14425)
        })
        AppMethodBeat.o(14430)
    }

    private fun getMatchParentSize() {
        AppMethodBeat.i(14430)
        // Observing with the fragment as lifecycle owner ties delivery to this dialog's lifecycle.
        viewModel?.orderData?.observe(this, object : Observer<MicOrderList> {
            override fun onChanged(t: MicOrderList?) {
                AppMethodBeat.i(14427)
                render(t)
                AppMethodBeat.o(14427)
            }

            private fun render(b: MicOrderList?) {
                AppMethodBeat.i(14428)
                // A null from the view model's error path, or a list with neither part, shows the
                // empty view and returns early, leaving orderList and the header as they were.
                if (b == null || (b.curMicOrderInfo == null && b.micOrderInfos == null)) {
                    mRootView.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    AppMethodBeat.o(14428)
                    return
                }
                mRootView.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                // Cleared before the header branch, so each emission rebuilds the rows from
                // scratch.
                orderList.clear()
                val order = b.curMicOrderInfo
                // The header needs both a current entry and a non-empty nickname; a current entry
                // whose nickname is "" hides the header like a missing one.
                if (order != null && !TextUtils.isEmpty(order.nickname)) {
                    mRootView.findViewById<ConstraintLayout>(R.id.current_singer_view).visibility = View.VISIBLE
                    mRootView.findViewById<ImageView>(R.id.song_shade_bg).visibility = View.VISIBLE
                    mRootView.findViewById<TextView>(R.id.music_icon).visibility = View.VISIBLE
                    // Loads the avatar as a round image with a 1dp border in the given color.
                    mRootView.findViewById<ImageView>(R.id.current_singer_avatar).loadRoundImage(order.avatar, LuxScreenUtil.dp2px(1f).toFloat(), Color.parseColor("#66ffffff"))
                    mRootView.findViewById<TextView>(R.id.current_singer_name).text = order.nickname
                    if (!TextUtils.isEmpty(order.tagUrl)) {
                        // The tag image is only loaded while the fragment still has a context.
                        context?.let { context ->
                            GlideApp.with(context).load(order.tagUrl).fitCenter().into(mRootView.findViewById<ImageView>(R.id.current_singer_tag))
                        }

                    }
                    mRootView.findViewById<TextView>(R.id.current_song_list).text = order.playlistDesc
                    // Set again on every render, so the click always uses the order from the
                    // latest emission.
                    mRootView.findViewById<ConstraintLayout>(R.id.current_singer_view).setOnClickListener { view ->
                        AppMethodBeat.i(14426)
                        SongSheetDialog.newInstance(container, order.uid, order.nickname).showDialog(fragmentManager)
                        val driver = ChatRoomDriver.getInstance()
                        val roomId = driver?.getContainer()?.getRoomId4()
                        YppTracker.trackClickWithParams(
                                "ElementId-G683229C",
                                "PageId-58F7722D",
                                mapOf(
                                        "roomId" to roomId,
                                        "targetUid" to order.uid
                                )
                        )
                        AutoTrackerHelper.trackViewOnClick(view)
                        AppMethodBeat.o(14426)
                    }
                } else {
                    mRootView.findViewById<ConstraintLayout>(R.id.current_singer_view).visibility = View.GONE
                    mRootView.findViewById<ImageView>(R.id.song_shade_bg).visibility = View.GONE
                    mRootView.findViewById<TextView>(R.id.music_icon).visibility = View.GONE
                }

                // When micOrderInfos is null the adapter is still notified, since orderList was
                // already cleared above.
                b.micOrderInfos?.apply {
                    orderList.addAll(this)
                    // Rebinds the adapter to orderList before notifying it, so it shows the
                    // refilled rows.
                    adapter.setNewData(orderList)
                    adapter.notifyDataSetChanged()
                } ?: adapter.notifyDataSetChanged()
                // The title follows whether micOrderInfos is null, not whether it is empty, so an
                // empty list still shows the title.
                if (b.micOrderInfos == null) {
                    mRootView.findViewById<TextView>(R.id.order_title).visibility = View.GONE
                } else {
                    mRootView.findViewById<TextView>(R.id.order_title).visibility = View.VISIBLE
                }
                AppMethodBeat.o(14428)
            }
        })
        AppMethodBeat.o(14430)
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14430)
        super.onDestroyView()
        AppMethodBeat.o(14430)
    }
}
