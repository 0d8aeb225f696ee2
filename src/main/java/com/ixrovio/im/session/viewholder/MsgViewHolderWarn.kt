/*
 * Binds chat list items whose message carries a WarnAttachment: getLayoutId supplies the item
 * layout and convert fills it. The attachment's text is shown with one keyword highlighted, and an
 * optional icon is shown or hidden. Tapping the highlight may open the attachment's scheme route.
 */
package com.ixrovio.im.session.viewholder

import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.im.utils.SpanClickListener
import com.ixrovio.im.R
import com.ixrovio.im.helper.ContentLightUtil
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.permission.YppPermission

/**
 * 告警信息
 */
class MsgViewHolderWarn : ItemViewDelegate<IMMessageWrapper> {

    override fun getLayoutId(): Int {
        return R.layout.im_msg_item_warn
    }

    override fun convert(viewHolder: BaseViewHolder, bean: IMMessageWrapper?, position: Int) {
        // If the patch dispatcher reports the call as handled, convert returns early and none of
        // the binding below runs.
        PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, bean, position), this, false, 9952, 0).let {
            if (it.isSupported) {
                return
            }
        }
        // The safe cast gives null for a null bean, a null message or any other attachment type,
        // and then nothing is bound.
        val attachment = bean?.message?.attachment as? WarnAttachment
        if (attachment is WarnAttachment) {
            // The icon view is hidden when the icon string is null or empty.
            viewHolder.setVisible(R.id.ivWarnIcon, !TextUtils.isEmpty(attachment.icon))
            viewHolder.itemView.findViewById<YppImageView>(R.id.ivWarnIcon).loadString(attachment.icon)
            // SpanClickListener is attached so that taps on the highlighted span reach its click
            // handler.
            viewHolder.itemView.findViewById<TextView>(R.id.tvWarnContent).setOnTouchListener(SpanClickListener())
            val highlightEdContent = ContentLightUtil.highlightSingleKeyword(attachment.msg, attachment.highlightedText) {
                // The route opens only when the float window permission is not granted and the
                // scheme is non-empty.
                if (!YppPermission.isFloatWindowPermitted(EnvironmentService.getInstance().context)) {
                    if (!attachment.scheme.isNullOrEmpty()) {
                        ARouter.getInstance().build(attachment.scheme).navigation()
                    }
                }
            }
            // The plain msg is used whenever highlighting returns null.
            viewHolder.itemView.findViewById<TextView>(R.id.tvWarnContent).text = highlightEdContent ?: attachment.msg
        }
    }
}
