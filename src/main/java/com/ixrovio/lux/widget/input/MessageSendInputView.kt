/*
 * A titled text field with a send button that, once tapped, turns into a per-second countdown and
 * becomes unclickable until the count runs out. Title, hint, text, labels and countdown length
 * come from XML attributes in init, with string-resource fallbacks. A tap resets timingLeft and
 * starts tickCountdown, which re-posts itself on this view each second. Each tick calls
 * updateSendButton, which redraws the button from timingLeft and timingMax.
 */
package com.ixrovio.lux.widget.input

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.ixrovio.lux.R

class MessageSendInputView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Countdown length in seconds; only positive values are accepted, and the default is 10.
     */
    private var timingMax = 10

    /**
     * Seconds still to show; a value equal to timingMax means idle, which updateSendButton renders
     * as the send label.
     */
    private var timingLeft = timingMax

    /**
     * Both labels must be set before the first updateSendButton call, which init ensures by
     * calling their setters ahead of initSendButton.
     */
    private lateinit var sendTxt: String
    private lateinit var timeTxt: String

    init {
        LayoutInflater.from(context).inflate(R.layout.llux_message_send_input_view, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MessageSendInputView)
        setTitleTxt(ta.getString(R.styleable.MessageSendInputView_llux_message_send_input_title_txt))
        setEditHint(ta.getString(R.styleable.MessageSendInputView_llux_message_send_input_edit_hint))
        setEditTxt(ta.getString(R.styleable.MessageSendInputView_llux_message_send_input_edit_txt))
        setSendTxt(ta.getString(R.styleable.MessageSendInputView_llux_message_send_input_send_txt))
        setTimingTxt(ta.getString(R.styleable.MessageSendInputView_llux_message_send_input_timing_txt))
        // Read after the labels but before initSendButton, so timingLeft starts at the configured
        // length rather than the field default.
        setTimingMax(ta.getInt(R.styleable.MessageSendInputView_llux_message_send_input_timing_max, 10))
        ta.recycle()
        initSendButton()
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null entry is treated as a miss, so a missing child is looked up again on each call.
        val cached = viewCache?.get(id)
        return if (cached == null) {
            findViewById<View>(id).also {
                viewCache?.put(id, it)
            }
        } else {
            cached
        }
    }

    /**
     * Counts down one step per second through postDelayed. With timingMax 10, a click shows 9 down
     * to 1. One second after 1, timingLeft is reset to 10 and the send text returns, with no tick
     * left pending.
     */
    fun tickCountdown() {
        val host = context
        // Stop counting once the hosting activity is going away
        val isActivityGone = host is Activity && (host.isFinishing or host.isDestroyed)
        // A non-Activity context never stops the chain early, but the chain still ends when the
        // count runs out.
        if (!isActivityGone) {
            if (timingLeft > 1) {
                // Decrementing before the redraw means the tap itself shows timingMax - 1 at once.
                timingLeft--
                updateSendButton()
                postDelayed({
                    tickCountdown()
                }, 1000)
            } else {
                timingLeft = timingMax
                updateSendButton()
            }
        }
    }

    fun initSendButton() {
        timingLeft = timingMax
        updateSendButton()
        (getCachedView(R.id.messageSendInputSend) as TextView).setOnClickListener {
            timingLeft = timingMax
            tickCountdown()
        }
    }

    fun updateSendButton() {
        // Strictly between 0 and timingMax means counting: with a max of 10, a timingLeft of 9
        // formats timeTxt with 9 in grey, and at 10 the blue send label returns.
        if (timingLeft < timingMax && timingLeft > 0) {
            (getCachedView(R.id.messageSendInputSend) as TextView).text =
                String.format(timeTxt, timingLeft)
            (getCachedView(R.id.messageSendInputSend) as TextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.llux_ff999999
                )
            )
            (getCachedView(R.id.messageSendInputSend) as TextView).isClickable = false
        } else {
            (getCachedView(R.id.messageSendInputSend) as TextView).text = sendTxt
            (getCachedView(R.id.messageSendInputSend) as TextView).setTextColor(
                ContextCompat.getColor(context, R.color.llux_ff5283ff)
            )
            (getCachedView(R.id.messageSendInputSend) as TextView).isClickable = true
        }
    }

    /**
     * A null title falls back to the default title resource.
     */
    fun setTitleTxt(titleTxt: CharSequence?) {
        (getCachedView(R.id.messageSendInputTitle) as TextView).text = titleTxt
            ?: resources.getString(R.string.llux_message_send_input_title)
    }

    /**
     * A null hint becomes an empty string, as does a null text in setEditTxt.
     */
    fun setEditHint(hint: CharSequence?) {
        (getCachedView(R.id.messageSendInputEdit) as AppCompatEditText).hint = hint ?: ""
    }

    fun setEditTxt(txt: CharSequence?) {
        (getCachedView(R.id.messageSendInputEdit) as AppCompatEditText).setText(txt ?: "")
    }

    fun setSendTxt(txt: String?) {
        sendTxt = txt
            ?: resources.getString(R.string.llux_message_send_input_send)
    }

    /**
     * Zero or negative values are ignored and keep the previous length. timingLeft is not changed
     * here, so a new length shows from the next reset.
     */
    fun setTimingMax(max: Int) {
        if (max <= 0) {
            return
        }
        timingMax = max
    }

    /**
     * updateSendButton uses timeTxt as a format string with timingLeft as its one argument.
     */
    fun setTimingTxt(txt: String?) {
        timeTxt = txt
            ?: resources.getString(R.string.llux_message_send_input_timing)
    }
}
