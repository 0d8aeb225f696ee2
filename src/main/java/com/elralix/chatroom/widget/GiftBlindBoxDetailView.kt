/*
 * Shows a gift's blind-box contents as a horizontal strip of gift images, and opens a bottom
 * dialog rendered by Doric when the view-all label is tapped. bind passes non-null data to
 * setData, which stores the opId, replaces the adapter and re-registers an observer on
 * BlindBoxDialogModel from the chat room container. Any change reported on that model dismisses
 * the last opened dialog. The tap handler reads opId when it runs, so setData should run before
 * the label is tapped, and detaching from the window removes the observer again.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.BlindDetailsInfo
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.main.BlindBoxDialogModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.FastClickLimitUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dp
import com.velvatra.pattern.IObserver
import com.velvatra.util.base.ResourceUtils
import kotlinx.android.synthetic.main.chatroom_layout_gift_blind_box_detail.view.*
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class GiftBlindBoxDetailView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx, attrs, defStyleAttr), GiftDetailContainerView.BaseGiftDetailView {
    /**
     * Stays 0 until setData runs, so a tap before binding opens the dialog with 0.
     */
    private var opId: Int = 0
    /**
     * Only the most recently opened dialog is kept, so the observer can dismiss it; each new tap
     * replaces this reference.
     */
    private var dialog: BlindBoxMoreDialog? = null

    init {
        View.inflate(context, R.layout.chatroom_layout_gift_blind_box_detail, this)
        val ssb = SpanUtils()
        val rightArrow = ResourceUtils.getDrawable(R.drawable.chatroom_icon_arrow_recharge)
        // The drawable needs bounds so appendImage can draw it; a drawable without bounds has zero
        // size.
        rightArrow.setBounds(0, 0, 5f.dp, 6f.dp)
        ssb.append("查看全部  ").appendImage(rightArrow, 2)
        tvViewAll.text = ssb.create()
        tvViewAll.setOnClickListener {
            // Taps that come too close together are ignored, so a quick double tap creates one
            // dialog.
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            dialog = BlindBoxMoreDialog.newInstance(opId)
            dialog?.showDialog(ctx.findFragmentManager())
        }
        ViewUtil.setupLinearOrientation(rvBlindBox, LinearLayoutManager.HORIZONTAL)
        rvBlindBox.addItemDecoration(SpaceItemDecoration())
    }

    /**
     * Because the observer is removed before it is added, calling this again for new data leaves
     * one registration.
     */
    fun setData(presentBasisInfo: PresentBasisInfo) {
        // Unregister first so the observer is never added twice
        ChatRoomDriver.getInstance()?.container?.observe(BlindBoxDialogModel::class.java)?.removeObserver(observer)
        ChatRoomDriver.getInstance()?.container?.observe(BlindBoxDialogModel::class.java)?.let {
            it.addObserver(observer)
        }
        opId = presentBasisInfo.opId
        // A null blindDetails list gives an empty strip rather than a failure.
        rvBlindBox.adapter = GiftBlindBoxAdapter(presentBasisInfo.blindDetails
                ?: arrayListOf())
    }

    /**
     * Walks down through ContextWrapper layers until it reaches a FragmentActivity, and returns
     * null if the chain ends at any other context.
     */
    private fun Context.findFragmentManager(): FragmentManager? {
        return when (this) {
            is FragmentActivity -> supportFragmentManager
            is ContextWrapper -> baseContext.findFragmentManager()
            else -> null
        }
    }

    /**
     * Unregistering here stops the container from holding this view after it leaves the screen; a
     * later setData registers it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ChatRoomDriver.getInstance()?.container?.observe(BlindBoxDialogModel::class.java)?.let {
            it.removeObserver(observer)
        }
    }

    /**
     * Bottom-anchored dialog with a 0.4 dim that loads the GiftBlindBox script for one opId.
     */
    class BlindBoxMoreDialog : BaseDoricDialog() {

        var opId: Int = 0

        companion object {
            fun newInstance(opId: Int): BlindBoxMoreDialog {
                val dialog = BlindBoxMoreDialog()
                dialog.opId = opId
                return dialog
            }
        }

        override fun getGravity(): Int {
            return Gravity.BOTTOM
        }

        override fun getDimAmount(): Float {
            return 0.4f
        }

        /**
         * The parameters are built first and captured by the callback; the bundle loads
         * asynchronously and the DoricPanel is configured only on success, while errors are just
         * printed.
         */
        override fun initViews() {
            val params = JSONObject().apply {
                // opId is sent as a string, so 42 becomes "42".
                this["opId"] = opId.toString()
                this["uid"] = ChatRoomUserManager.instance.uid
            }
            DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/GiftBlindBox.js").setCallback(object : AsyncResult.Callback<String?> {
                override fun onResult(result: String?) {
                    rootView.findViewById<DoricPanel>(R.id.doricPanel).config(result, "GiftBlindBox", params.toJSONString())
                }

                override fun onError(exception: Throwable?) {
                    if (exception != null) {
                        exception.printStackTrace()
                    }
                }

                override fun onFinish() {}
            })
        }
    }

    /**
     * The model's content is never read; any change notification closes the open dialog, and
     * dismiss is skipped if none was opened.
     */
    private val observer: IObserver<BlindBoxDialogModel> = object : IObserver<BlindBoxDialogModel> {
        override fun onChanged(model: BlindBoxDialogModel?) {
            dialog?.dismiss()
        }
    }

    class GiftBlindBoxAdapter(data: List<BlindDetailsInfo>) : BaseQuickAdapter<BlindDetailsInfo, BaseViewHolder>(R.layout.chatroom_item_gift_blind_box_detail, data) {
        override fun convert(helper: BaseViewHolder, item: BlindDetailsInfo) {
            helper.getView<ImageView>(R.id.ivBlindBox).loadImage(item.giftImg, R.drawable.chatroom_img_gift_default)
        }
    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converted to pixels on first use rather than when the decoration is constructed.
         */
        private val space by lazy { 8.dp }
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // For positions 0, 1 and 2 the left offsets are 0, 8dp and 8dp, so the gaps fall only
            // between images and not before the first one.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0
            } else {
                outRect.left = space
            }
        }
    }

    override fun getDetailView(): View = this

    /**
     * guardNotify and container are ignored, and null data leaves the current strip unchanged.
     */
    override fun bind(data: PresentBasisInfo?, guardNotify: UserGuardNotify?, container: ChatRoomContainer?) {
        data?.let {
            setData(it)
        }
    }

}
