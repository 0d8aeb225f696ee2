/*
 * Shows a red packet that the viewer did not win. The view inflates its layout once at
 * construction. bindData then fills in the sender's avatar and a shortened name, a title hint, a
 * count line and the list of receivers. It implements RpView, and its reset() does nothing.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_dialog_lost_rp.view.*

class LostRpView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RpView {

    // Created with no data; bindData attaches it to luckyRecycle and appends the receivers.
    private val adapter: LuckyOneAdapter = LuckyOneAdapter(null)

    override fun reset() {

    }

    init {
        AppMethodBeat.i(102252);
        LayoutInflater.from(context).inflate(R.layout.live_dialog_lost_rp, this, true)
        AppMethodBeat.o(102252);
    }

    override fun bindData(dataBean: RedPacketInfoBean) {
        // When the dispatcher reports the call as supported, the method returns before anything is
        // bound.
        if (PatchDispatcher.dispatch(arrayOf<Any>(dataBean), this, false, 7106, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102251);
        ivAvatar.loadString(dataBean.baseInfo.senderAvatar)
        val name = dataBean.baseInfo.senderNameSecret.orEmpty()
        val nameTemp: String
        // Names over 10 characters are cut to their first 10 and then get "..." before the suffix.
        // For example, a 14-character name shows its first 10 characters, then "...", then the
        // suffix.
        if (name.length > 10) {
            nameTemp = name.subSequence(0, 10).toString()
            tvName.text = nameTemp + "...的红包"
        } else {
            nameTemp = name
            tvName.text = "${nameTemp}的红包"
        }
        val title = dataBean.baseInfo.title
        if (!TextUtils.isEmpty(title)) {
            tvHint.text = title
        } else {
            // A null or empty title falls back to a string resource.
            tvHint.setText(R.string.live_room_rp_failed)
        }
        // A non-empty desc replaces the computed count text entirely.
        if (!TextUtils.isEmpty(dataBean.baseInfo.desc)) {
            rpCount.text = dataBean.baseInfo.desc
        }else {
            // If count is 10 and receivedCount is 7, the unfinished string gets 3 as its
            // remaining-count argument. Equal values pick the finished string, which takes no
            // remaining count.
            rpCount.text = if (dataBean.baseInfo.count == dataBean.receivedCount) {
                context.getString(R.string.live_room_rp_finish, dataBean.baseInfo.count, dataBean.baseInfo.amount, CommonUtils.currencyName)
            } else {
                context.getString(R.string.live_room_rp_unfinish, dataBean.baseInfo.count, dataBean.baseInfo.amount, CommonUtils.currencyName, dataBean.baseInfo.count - dataBean.receivedCount)
            }
        }
        luckyRecycle.adapter = adapter
        adapter.addData(dataBean.receiverList.orEmpty())
        AppMethodBeat.o(102251);
    }

}
