/*
 * Binds a chat item that always shows one fixed fund-safety reminder, which tells the user to
 * protect personal funds when talking to strangers; the message bean and position are never read.
 */
package com.ixrovio.im.session.viewholder

import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 资金安全提醒消息
 */
class MsgViewHolderWarnMoney : ItemViewDelegate<IMMessageWrapper> {

    override fun getLayoutId(): Int {
        return R.layout.im_msg_item_warn_money
    }

    override fun convert(viewHolder: BaseViewHolder, bean: IMMessageWrapper?, position: Int) {
        // Returns early when the patch dispatcher handles the call.
        PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, bean, position), this, false, 9953, 0).let {
            if (it.isSupported) {
                return
            }
        }
        viewHolder.itemView?.apply {
            //设置资金安全提示
            val tvContent = viewHolder.itemView.findViewById<TextView>(R.id.tvWarnContent)
            // The text is set only when the layout contains tvWarnContent.
            if (tvContent != null) {
                tvContent.text = "与陌生人沟通，请注意保护个人资金安全"
            }
        }
    }

}
