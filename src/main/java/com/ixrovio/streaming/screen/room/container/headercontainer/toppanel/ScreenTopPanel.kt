/*
 * Top panel of the live room that shows the host's details, a row of up to three viewer avatars
 * and a formatted viewer count. It inflates its layout at construction, and callers then push data
 * through the update methods. The host avatar, name, medal and sticker are handed to the nested
 * anchorVerticalPanel. Taps on an avatar or on the count are sent to one ScreenTopPanelListener.
 * The count-click subscription is held in a CompositeDisposable, which is cleared when the view
 * leaves the window.
 */
package com.ixrovio.streaming.screen.room.container.headercontainer.toppanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.adapter.OnlineUserAvatarAdapter
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.screen_layout_top_panel.view.*
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * 房间顶部功能区
 */
class ScreenTopPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ScreenTopPanelListener? = null

    private val disposables = CompositeDisposable()
    private var onlineAdapter: OnlineUserAvatarAdapter? = null

    init {
        View.inflate(context, R.layout.screen_layout_top_panel, this)
    }

    /**
     * A null count gives "0". Values of 10000 or more are divided by 10000, shown with one decimal
     * place and given a "W" suffix, so 12345 becomes "1.2W". Smaller values are printed as they
     * are, so 9999 stays "9999".
     */
    fun formatCount(liveCount: Long?): String {
        return if (liveCount == null) "0"
        else if (liveCount >= 10000) {
            DecimalFormat("#.0").format(liveCount.toDouble() / 10000) + "W"
        } else liveCount.toString()
    }

    /**
     * 更新观众列表
     */
    fun updateOnlineUsers(onlineLists: List<String>, count: Int) {
        // The adapter is created only on the first call. The horizontal layout manager and the
        // item click listener are attached once here, and a tap on any avatar calls
        // listener.onClick.
        if (onlineAdapter == null) {
            onlineAdapter = OnlineUserAvatarAdapter(null)
            rvVerticalOnline?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvVerticalOnline?.adapter = onlineAdapter
            onlineAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, out BaseViewHolder>, view: View, position: Int) {
                    listener?.onClick()
                }

            })
        }
        // An empty list hides the count and clears the avatars, whatever value count has.
        if (onlineLists.isEmpty()) {
            tvVerticalOnlineCount?.visibility = View.GONE
            onlineAdapter?.setNewData(mutableListOf<String>())
        } else {
            DinFontUtils.applyDinFont(tvVerticalOnlineCount)
            tvVerticalOnlineCount?.visibility = View.VISIBLE
            tvVerticalOnlineCount?.text = formatCount(count.toLong())
            // Only the first three avatars are shown, while the count text shows the full total.
            onlineAdapter?.setNewData(onlineLists.take(3))
        }
    }

    /**
     * 主播信息，主播头像，昵称等
     */
    fun updateAnchorInfo(
        anchorAvatar: String,
        avatarFrame: String,
        anchorName: String,
        anchorNo: String,
        medalCode: String?
    ) {
        anchorVerticalPanel.updateAnchor(anchorAvatar, avatarFrame, anchorName, anchorNo, medalCode)
    }

    /**
     * 主播贴纸信息
     */
    fun updateSticker(liveStickerInfo: LiveStickerInfo?) {
        anchorVerticalPanel?.updateSticker(liveStickerInfo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the click subscription but leaves the container usable, so
        // setTopPanelListener can subscribe again after the view is reattached.
        disposables.clear()
    }

    fun setTopPanelListener(listener: ScreenTopPanelListener?) {
        this.listener = listener

        // Only the first tap in each one-second window gets through. The field this.listener is
        // read when the tap happens, so a listener set later takes effect.
        RxView.clicks(tvVerticalOnlineCount).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy {
            this.listener?.onClick()
        }.addTo(disposables)
    }
}
