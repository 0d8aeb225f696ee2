/*
 * Shows a bottom-anchored dialog for a tapped chat message, with three actions that hand the
 * sender name and/or message text to a listener and then dismiss. newInstance packs the name, the
 * plain content and the sender prefix joined with the content into the arguments Bundle.
 * setupViews reads them back, shows the joined text and wires the buttons. The listener must be
 * set through setListener before a tap; while it is null, a tap only dismisses.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * 对屏幕消息点击时的弹窗
 *
 * @property nameKey String
 * @property contentKey String
 * @property completeKey String
 * @property listener ChatOperateListener?
 */
@PageId(name = "PageId-36DBC435")
class ChatOperateDialog : BaseDialogFragment() {

    companion object {
        private const val nameKey = "name"
        private const val contentKey = "content"
        private const val completeKey = "complete"

        /**
         * 生成ChatOperateDialog
         * @param message AbsCRoomMessage
         * @return ChatOperateDialog
         */
        fun newInstance(message: AbsCRoomMessage): ChatOperateDialog {
            val bundle = Bundle()
            bundle.putString(nameKey, message.getUserName())
            bundle.putString(contentKey, message.contentText.toString())
            // The prefix and content are joined with TextUtils.concat and stored as a CharSequence
            // rather than flattened to a String like the other two values.
            bundle.putCharSequence(completeKey, TextUtils.concat(message.userPackText, message.contentText))
            return ChatOperateDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_chat_operate

    override fun setupViews() {
        // 获取消息中的数据
        val name: String = arguments?.getString(nameKey, "") ?: ""
        // Missing arguments or keys fall back to empty strings, so the callbacks get "" rather
        // than null.
        val content: String = arguments?.getString(contentKey, "") ?: ""
        // This value stays nullable; if it is absent, tvMsgContent is given a null text.
        val complete: CharSequence? = arguments?.getCharSequence(completeKey)
        requireView().findViewById<TextView>(R.id.tvMsgContent).apply {
            text = complete
        }
        // 点击@别人后
        requireView().findViewById<TextView>(R.id.tvAtUser).setOnClickListener {
            listener?.onUserSelected(name)
            dismiss()
        }
        // 点击回复后
        requireView().findViewById<TextView>(R.id.tvReply).setOnClickListener {
            // Reply passes both name and content, while the @ action passes only the name and
            // repeat passes only the content.
            listener?.onUserContentSelected(name, content)
            dismiss()
        }
        // 点击重复后
        requireView().findViewById<TextView>(R.id.tvRepeat).setOnClickListener {
            listener?.onContentSelected(content)
            dismiss()
        }

        YppTracker.setElementId(requireView().findViewById<TextView>(R.id.tvAtUser), "ElementId-38DEAC4F")

        YppTracker.setElementId(requireView().findViewById<TextView>(R.id.tvReply), "ElementId-97FB4C5H")

        YppTracker.setElementId(requireView().findViewById<TextView>(R.id.tvRepeat), "ElementId-DH6ECD3D")
    }

    override fun getGravity() = Gravity.BOTTOM

    /**
     * The listener is kept only in this field, not in the arguments.
     */
    private var listener: ChatOperateListener? = null

    fun setListener(listener: ChatOperateListener) {
        this.listener = listener
    }
}
