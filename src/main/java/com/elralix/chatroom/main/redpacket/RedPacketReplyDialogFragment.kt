/*
 * Shows a bottom-anchored, frameless reply dialog for one red packet and sends the reply through
 * RedPacketViewModel.replyToRedPacket. The packet id comes from the arguments, and the listener is
 * set only by newInstance. Without newInstance, packetId stays empty and no listener is called.
 * The outcome comes back through the view model's replySuccess LiveData: success shows a toast,
 * notifies the listener and dismisses, while failure keeps the dialog open and shows the keyboard
 * again. A TextWatcher keeps a character counter current, and it is removed in onDestroyView
 * together with hiding the keyboard.
 */
package com.elralix.chatroom.main.redpacket

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.elralix.chatroom.R
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil

/**
 * 红包回复弹窗
 */
class RedPacketReplyDialogFragment : BaseDialogFragment() {

    private var viewModel: RedPacketViewModel? = null

    /**
     * Filled from the "packetId" argument in initViews. If that argument is missing, it stays
     * empty and is sent as is.
     */
    private var packetId: String = ""

    private var textWatcher: TextWatcher? = null

    /**
     * When null, a successful reply still shows the toast and dismisses; only the callback is
     * skipped.
     */
    private var listener: RedPacketReplyListener? = null

    interface RedPacketReplyListener {
        fun onReplySuccess()
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_red_packet_reply
    }

    override fun initViews() {
        arguments?.getString("packetId")?.let {
            packetId = it
        }

        // Scoped to this fragment, so the reply state lives and ends with this dialog rather than
        // being shared with the host.
        viewModel = ViewModelProviders.of(this)[RedPacketViewModel::class.java]

        // Nothing is sent while the fragment has no context, because the view model needs one for
        // its loading dialog.
        rootView.findViewById<TextView>(R.id.tvSend).setOnClickListener {
            context?.let {
                // an empty input sends the hint text as the reply
                val text = if (TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.etContent).text)) {
                    rootView.findViewById<EditText>(R.id.etContent).hint
                } else {
                    rootView.findViewById<EditText>(R.id.etContent).text
                }
                viewModel?.replyToRedPacket(packetId, text.toString(), it)
            }
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Recounts the whole current text after each edit. For example, typing "谢谢" gives 2,
            // which shows as "2/15字".
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val length = it.toString().length
                    updateCount(length.toString())
                }
            }
        }

        rootView.findViewById<EditText>(R.id.etContent).addTextChangedListener(textWatcher)

        viewModel?.replySuccess?.observe(this, Observer {
            // A null result from handleData counts as failure here, just like false.
            if (it == true) {
                ToastUtil.showShortAsync("答谢发送成功")
                listener?.onReplySuccess()
                dismiss()
            } else {
                // The dialog stays open for another try, and the keyboard is raised again with the
                // same 100 ms delay used on first open.
                rootView.findViewById<EditText>(R.id.etContent).postDelayed({
                    KeyboardUtil.showKeyboard(rootView.findViewById(R.id.etContent))
                }, 100)
            }
        })

        rootView.findViewById<EditText>(R.id.etContent).postDelayed({
            KeyboardUtil.showKeyboard(rootView.findViewById(R.id.etContent))
        }, 100)

        // Sets the counter to "0/15字" before any typing, because the watcher only fires on edits.
        updateCount("0")
    }

    /**
     * Builds a two-coloured label: the count in dark text, then the "/15字" suffix in light grey.
     * The 15 is display text only and is not enforced here.
     */
    private fun updateCount(content: String) {
        val ss = SpanUtils().append(content)
                .setForegroundColor(Color.parseColor("#FF111111"))
                .append("/15字")
                .setForegroundColor(Color.parseColor("#FFD8D8D8"))
        rootView.findViewById<TextView>(R.id.tvCount).text = ss.create()
    }

    /**
     * Zero means the screen behind the dialog is not dimmed.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtil.hideKeyboard(rootView.findViewById(R.id.etContent))
        // Detaches the watcher so later text changes no longer call updateCount.
        rootView.findViewById<EditText>(R.id.etContent).removeTextChangedListener(textWatcher)
    }

    override fun getStyle(): Int {
        return STYLE_NO_FRAME
    }

    companion object {
        fun newInstance(packetId: String, replyListener: RedPacketReplyListener): RedPacketReplyDialogFragment {
            val fragment = RedPacketReplyDialogFragment()
            val bundle = Bundle()
            bundle.putString("packetId", packetId)
            fragment.arguments = bundle
            fragment.listener = replyListener
            return fragment
        }
    }
}
