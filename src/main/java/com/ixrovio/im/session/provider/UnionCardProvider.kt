/*
 * Binds an image-and-text card row from a MsgUnionModel. convert fills in the time, image, title
 * and highlighted content, then sets the line limit, divider and click area according to whether
 * url is present. adjustCardImageHeight sizes the image from the screen width before the image is
 * loaded. One shared touch listener makes ClickableSpans in the content respond to taps by turning
 * the touch point into a character offset. convert, adjustCardImageHeight and onTouch each ask
 * PatchDispatcher first and return at once when it reports the call as supported.
 */
package com.ixrovio.im.session.provider

import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.helper.ContentLightUtil
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import kotlin.math.ceil

/**
 * Description : 图文消息provider
 */
class UnionCardProvider : BaseItemProvider<MsgUnionModel, BaseViewHolder>() {

    /**
     * Value 1 sets card rows apart from UnionTextProvider, which returns 0 for the same
     * MsgUnionModel type.
     */
    override fun viewType(): Int = 1

    override fun layout(): Int = R.layout.im_union_card_item

    /**
     * 绑定卡片数据
     */
    override fun convert(helper: BaseViewHolder, item: MsgUnionModel?, position: Int) {
        // A supported dispatch result ends binding here, before the null check on item.
        PatchDispatcher.dispatch(arrayOf(helper, item, position), this, false, 9937, 0).isSupported && return
        item ?: return
        IconFontUtils.applyIconFont(helper.itemView.findViewById<TextView>(R.id.tvCardGo))
        helper.itemView.findViewById<TextView>(R.id.tvCardTime).text = item.createTimeStr
        helper.itemView.findViewById<YppImageView>(R.id.ivCardImg).apply {
            adjustCardImageHeight(this)
            goneOrVisible(item.sendImg.isNullOrEmpty())
            loadString(item.sendImg)
        }
        helper.itemView.findViewById<TextView>(R.id.tvCardTitle).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tvCardContent).apply {
            val span = ContentLightUtil.highlightNotifyContents(item.content, item.highlightedText)
            text = span
            setOnTouchListener(linkViewOnTouchListener)
            // The line limit here and the two visibilities below all depend on whether url is null
            // or empty, so the content limit, divider and click area change together.
            maxLines = pickValue(item.url.isNullOrEmpty(), Int.MAX_VALUE, 4)
        }
        helper.itemView.findViewById<View>(R.id.ivCardDiver).visibility = pickValue(item.url.isNullOrEmpty(), View.INVISIBLE, View.VISIBLE)
        helper.itemView.findViewById<ConstraintLayout>(R.id.cardClickView).visibility = pickValue(item.url.isNullOrEmpty(), View.GONE, View.VISIBLE)
        // This only registers the view for child clicks; nothing in this provider handles the tap.
        helper.addOnClickListener(R.id.cardClickView)
    }

    /**
     * 调整Banner高度
     */
    private fun adjustCardImageHeight(ivNotifyImg: View) {
        PatchDispatcher.dispatch(arrayOf(ivNotifyImg), this, false, 9937, 1).isSupported && return
        val layoutParams = ivNotifyImg.layoutParams
        // Height is the screen width minus the dp_32 offset, divided by 2.432624 and rounded up;
        // for example, a 1080 px screen with a 96 px offset gives 984 / 2.432624 ≈ 404.5, so 405.
        layoutParams.height = ceil((ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(R.dimen.dp_32)) / 2.432624f).toInt()
    }

    /**
     * 链接点击监听
     */
    private val linkViewOnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf(v, event), this, false, 9936, 0)
            if (result.isSupported) {
                return result.result as Boolean
            } else {
                var ret = false
                val action = event.action
                v as TextView
                val text = v.text as SpannedString
                // Returning true on ACTION_DOWN over a link keeps the following ACTION_UP coming
                // to this listener; any other action returns false.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Touch coordinates are relative to the view, so padding is removed and scroll
                    // added to reach layout coordinates; for example, x=50 with totalPaddingLeft
                    // 20 and scrollX 0 gives 30.
                    x -= v.totalPaddingLeft
                    y -= v.totalPaddingTop
                    x += v.scrollX
                    y += v.scrollY
                    val layout = v.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    val links =
                        text.getSpans(off, off, ClickableSpan::class.java)
                    if (links.isNotEmpty()) {
                        // Only the first span at the offset fires, and only on release.
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(v)
                        }
                        ret = true
                    }
                }
                return ret
            }
        }
    }
}
