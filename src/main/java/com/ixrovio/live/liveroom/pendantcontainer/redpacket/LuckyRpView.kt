/*
 * Shows the red packet result for a viewer who received part of it. The view inflates its layout
 * at construction. bindData shows the viewer's own amount, a count line, the receiver list and the
 * sender's avatar with a shortened name. Unlike LostRpView, this view has no title hint and no
 * desc override. It implements RpView, and its reset() does nothing.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_dialog_luck_rp.view.*

class LuckyRpView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RpView {
    // An adapter with no initial data, filled only through addData in bindData.
    private val adapter: LuckyOneAdapter = LuckyOneAdapter(null)

    override fun reset() {

    }

    init {
        AppMethodBeat.i(102259);
        LayoutInflater.from(context).inflate(R.layout.live_dialog_luck_rp, this, true)
        AppMethodBeat.o(102259);
    }

    override fun bindData(dataBean: RedPacketInfoBean) {
        // A supported patch dispatch returns before any view is touched.
        if (PatchDispatcher.dispatch(arrayOf<Any>(dataBean), this, false, 7108, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102258);
        // The fonts are applied before the text is set, on the star amount and on its icon.
        DinFontUtils.applyDinFont(tvReceiveStar)
        IconFontUtils.applyIconFont(tvStartIcon)
        // The amount is shown with toString(), so it appears exactly as stored with no formatting.
        tvReceiveStar.text = dataBean.userReceiverInfo.redpacketAmount.toString()
        // If count is 5 and receivedCount is 2, the unfinished string gets 3 as its last argument.
        // Equal values pick the finished string.
        rpCount.text = if (dataBean.baseInfo.count == dataBean.receivedCount) {
            context.getString(R.string.live_room_rp_finish
                    , dataBean.baseInfo.count
                    , dataBean.baseInfo.amount
                    , CommonUtils.currencyName)
        } else {
            context.getString(R.string.live_room_rp_unfinish
                    , dataBean.baseInfo.count
                    , dataBean.baseInfo.amount
                    , CommonUtils.currencyName
                    , dataBean.baseInfo.count - dataBean.receivedCount)
        }
        luckyRecycle.adapter = adapter
        adapter.addData(dataBean.receiverList.orEmpty())
        ivAvatar.loadString(dataBean.baseInfo.senderAvatar)
        val name = dataBean.baseInfo.senderNameSecret.orEmpty()
        val nameTemp: String
        // Names longer than 10 characters keep their first 10 characters followed by "...".
        if (name.length > 10) {
            nameTemp = name.subSequence(0, 10).toString()
            tvName.text = nameTemp + "...的红包"
        } else {
            nameTemp = name
            tvName.text = "${nameTemp}的红包"
        }
        AppMethodBeat.o(102258);
    }
}
