/*
 * Shows chat rooms as a two-column grid of cards and routes taps into rooms. The init block reads
 * the styled spacing and display-mode attributes first, then builds the RoomCardAdapter and grid
 * layout from them, so setupRecyclerView has to run after those fields are set. The update methods
 * feed pages into the adapter, while load-more requests, room entry and card clicks go back out
 * through the listener fields. Room entry uses the tag and entry source last passed to
 * updateRoomListWithTag, and exposure events are sent only after startExposureTracking has been
 * called.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.ui.roomlist.adapter.RoomCardAdapter
import com.velvatra.analytic.listener.ExposureSeedListener
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.view_room_list_card.view.*

class RoomListCardView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {

    // Number of grid columns. Banner items span all of them and regular room cards take
    // bannerSpanSize each, so two ordinary cards share one row.
    private var spanCount = 2
    // Span width of a non-banner card. With spanCount 2, a value of 1 gives half-width cards.
    private var bannerSpanSize = 1
    private var roomTag: String = ""
    private var enterFrom: String = "cr_resource_null"
    private var itemHorizontalSpace:Int =0
    private var itemVerticalSpace:Int = 0
    private var bottomContentPaddingStart:Float = 0f
    private var itemShowType:Int = 0

    init {
        View.inflate(context, R.layout.view_room_list_card, this)
        context.obtainStyledAttributes(attrs, R.styleable.RoomListCardView).apply {
            // When the attribute is missing, the 15.0f default is used as a pixel value, and toInt
            // truncates, so 15.5px becomes 15.
            itemHorizontalSpace = getDimension(
                R.styleable.RoomListCardView_itemHorizontalSpace,
                15.0f
            ).toInt()
            itemVerticalSpace = getDimension(
                R.styleable.RoomListCardView_itemVerticalSpace,
                15.0f
            ).toInt()
            bottomContentPaddingStart = getDimension(R.styleable.RoomListCardView_bottomContentPaddingStart,0.0f)
            // Handed to the adapter as its mode in setupRecyclerView.
            itemShowType = getInt(R.styleable.RoomListCardView_itemShowType,0)
            recycle()
        }
        setupRecyclerView()
    }

    private lateinit var roomCardAdapter: RoomCardAdapter
    private var exposureSeedListener: ExposureSeedListener? = null
    // The setter forwards the listener to the adapter, so it relies on roomCardAdapter already
    // existing; init creates it before any caller can assign this.
    var mRoomCardOnClickListener: RoomCardOnClickListener? = null
        set(value) {
            field = value
            roomCardAdapter.cardClickListener = value
        }

    var mRoomCardEnterListener: RoomCardEnterListener? = null
    var mLoadMoreListener: RoomCardLoadMoreListener? = null

    private fun setupRecyclerView() {

        roomCardAdapter = RoomCardAdapter(
            null,
            bottomContentPaddingStart,
            itemHorizontalSpace,
            itemVerticalSpace
        )
        roomCardAdapter.mode = itemShowType
        rvChatroom.adapter = roomCardAdapter

         val layoutManager = GridLayoutManager(context, spanCount)

        // Positions past the end of the data list, which are rows the adapter adds after the data,
        // take the full width, and so do banner items. For example, with 5 data items, position 5
        // returns 2.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position >= roomCardAdapter.data.size) {
                    return spanCount
                }
                val roomInfoModel = roomCardAdapter.data[position]
                return if (roomInfoModel.isBannerType()){
                    spanCount
                }else{
                    bannerSpanSize
                }
            }
        }

        rvChatroom.layoutManager = layoutManager

        // An item click casts the clicked item to RoomInfoModel and enters that room. Card clicks
        // through mRoomCardOnClickListener take a separate path inside the adapter.
        roomCardAdapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val roomInfoModel = baseQuickAdapter.data[position] as ChatRoomListModel.RoomInfoModel
            navigateToRoom(roomInfoModel)
        }

        // 设置加载更多监听器
        roomCardAdapter.setOnLoadMoreListener({
            // Load-more is bound to rvChatroom and only fires while loading is enabled through
            // setEnableLoadMoreRoom.
            mLoadMoreListener?.onLoadMore()
        }, rvChatroom)
    }

    // When isRefresh is true, the page is appended to the current items and the pending load-more
    // is marked complete. When it is false, the whole list is replaced.
    fun updateRoomList(
        data: List<ChatRoomListModel.RoomInfoModel>,
        isRefresh: Boolean
    ) {
        if (isRefresh) {
            roomCardAdapter.addData(data)
            roomCardAdapter.loadMoreComplete()
        } else {
            roomCardAdapter.setNewData(data)
        }
    }

    // Uses the same append-or-replace split as updateRoomList. The keyword reaches the adapter
    // only when the list is replaced, so appended pages keep the keyword from the last
    // replacement.
    fun updateRoomListWithKeyword(
        data: List<ChatRoomListModel.RoomInfoModel>,
        isRefresh: Boolean,
        keyword: String
    ) {
        if (isRefresh) {
            roomCardAdapter.addData(data)
            roomCardAdapter.loadMoreComplete()
        } else {
            roomCardAdapter.keyword = keyword
            roomCardAdapter.setNewData(data)
        }
    }

    // Uses the same append-or-replace split. The tag and entry source are stored on every call, so
    // later taps enter rooms with these values until the next call.
    fun updateRoomListWithTag(
        data: List<ChatRoomListModel.RoomInfoModel>,
        isRefresh: Boolean,
        roomTag: String,
        enterFrom: String
    ) {
        if (isRefresh) {
            roomCardAdapter.addData(data)
            roomCardAdapter.loadMoreComplete()
        } else {
            roomCardAdapter.setNewData(data)
        }
        this.roomTag = roomTag
        this.enterFrom = enterFrom
    }

    // The enter listener is told first, then the router opens the room with the stored roomTag and
    // enterFrom. These keep their defaults until updateRoomListWithTag runs.
    private fun navigateToRoom(roomInfoModel: ChatRoomListModel.RoomInfoModel?) {
        if (roomInfoModel == null) return

        mRoomCardEnterListener?.onRoomEnter(roomInfoModel.roomId)
        ChatRoomRouterHelper.enterRoomWithTag(context,roomInfoModel.roomId, roomTag, enterFrom)
    }

    fun setEnableLoadMoreRoom(isMore: Boolean) {
        roomCardAdapter.setEnableLoadMore(isMore)
    }

    fun loadMoreRoomFail() {
        roomCardAdapter.loadMoreFail()
    }

    fun scrollToTop() {
        rvChatroom.smoothScrollToPosition(0)
    }

    // Each call builds a new ExposureSeedListener over rvChatroom and replaces the reference, so
    // stopExposureTracking reaches only the latest one.
    fun startExposureTracking(tabType: String?, pageId: String) {
        exposureSeedListener = ExposureSeedListener(
            rvChatroom,
            object : ExposureSeedListener.OnExposureSeedListener {
                override fun onExposureSeed(position: Int) {
                    // Mirrors the span lookup: positions beyond the data and banner items send no
                    // event. For example, a room card at position 3 sends its roomId and
                    // exposePosition "3", and a null tabType or roomId is sent as an empty string.
                    if (position >= roomCardAdapter.data.size) return
                    val roomInfoModel = roomCardAdapter.data[position]
                    if (roomInfoModel.isBannerType()) return
                    val customModel: MutableMap<String, String> = HashMap()
                    customModel["tabType"] = tabType ?: ""
                    customModel["roomId"] = roomCardAdapter.data[position].roomId?:""
                    customModel["exposePosition"] = position.toString()
                    YppTracker.trackEvent(
                        "ElementId-G865FH8E",
                        pageId,
                        customModel
                    )
                }

                override fun onUploadSeed(list: MutableList<Int>?): Boolean {
                    return false
                }
            })
    }

    // Only disables the current listener. Before startExposureTracking it does nothing, because
    // the field is still null.
    fun stopExposureTracking() {
        exposureSeedListener?.enabled = false
    }

    fun setRoomCardEnterListener(listener: RoomCardEnterListener) {
        mRoomCardEnterListener = listener
    }

    fun setRoomCardLoadMoreListener(listener: RoomCardLoadMoreListener) {
        mLoadMoreListener = listener
    }

    // 回调接口
    interface RoomCardOnClickListener {
        fun onRoomCardClick()
    }

    interface RoomCardEnterListener {
        fun onRoomEnter(roomId: String?)
    }

    interface RoomCardLoadMoreListener {
        fun onLoadMore()
    }
}
