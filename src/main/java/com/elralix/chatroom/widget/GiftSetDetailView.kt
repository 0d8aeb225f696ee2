/*
 * Shows a gift set: a title, a subtitle and a horizontal list of the set's member gifts, each with
 * a name and an image. The constructor inflates the layout and configures the list once. bind then
 * fills the texts and hands the member list to a single adapter that the view owns.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.SerialGiftSimpleVO
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.main.ChatRoomContainer
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.ItemDecoration
import com.elralix.zedui.widget.newbanner.RoundAngleImageView
import com.velvatra.lux.utils.dpToPx

class GiftSetDetailView @JvmOverloads constructor(
        ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx, attrs, defStyleAttr), GiftDetailContainerView.BaseGiftDetailView {
    /**
     * Each row sets the name text and loads the image with the default gift drawable as fallback.
     * A null helper skips the row; a null item sets a null name and passes a null image URL to
     * loadImage.
     */
    inner class Adapter : BaseQuickAdapter<SerialGiftSimpleVO, BaseViewHolder>(R.layout.chatroom_gift_set_item) {
        override fun convert(helper: BaseViewHolder?, item: SerialGiftSimpleVO?) {
            AppMethodBeat.i(15072)
            helper?.itemView?.findViewById<TextView>(R.id.name)?.text = item?.giftName
            helper?.itemView?.findViewById<ImageView>(R.id.icon)?.run {
                loadImage(item?.giftImg, R.drawable.chatroom_img_gift_default)
            }
            AppMethodBeat.o(15072)
        }

    }

    private val adapter = Adapter()

    init {
        AppMethodBeat.i(15075)
        View.inflate(context, R.layout.chatroom_gift_set_detail_layout, this)
        // The layout manager, the 4 dp spacing decoration and the fixed size are set only here.
        // bind just swaps data, so repeated binds never stack extra decorations.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ItemDecoration(dpToPx(4), 0))
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        AppMethodBeat.o(15075)
    }

    override fun bind(data: PresentBasisInfo?, unLock: UserGuardNotify?, container: ChatRoomContainer?) {
        AppMethodBeat.i(15074)
        // A null gift or missing serialGiftInfo passes null to both texts and to setNewData,
        // replacing whatever an earlier bind showed.
        findViewById<RoundAngleImageView>(R.id.bgImg).setRadius(dpToPx(8))
        findViewById<TextView>(R.id.title).text = data?.serialGiftInfo?.serialGiftName
        findViewById<TextView>(R.id.detail).text = data?.serialGiftInfo?.serialGiftSubName
        adapter.setNewData(data?.serialGiftInfo?.simpleGiftInfo)
        // The same adapter is attached again on every bind, and it already holds the new data when
        // attached.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        AppMethodBeat.o(15074)

    }

    override fun getDetailView(): View = this

}
