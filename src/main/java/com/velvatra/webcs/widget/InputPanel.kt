/*
 * A vertical container that stacks an empty space view above an InputPanelView and forwards the
 * panel's send, action and height events to an outer listener. The space view can be clicked only
 * while the panel reports itself shown, and a tap on it calls showWithText(null). onSizeChanged
 * saves the last nonzero height as fullHeight. adjustHeight subtracts a new height from fullHeight
 * and passes the difference to the panel as a keyboard height.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.webcs.common.ResultCallback

class InputPanel : LinearLayout {

    interface InputPanelListener {
        /**
         * 发送
         */
        fun onSend(message: String?, refMessage: Map<String, Any>?): Boolean

        /**
         * 其他动作
         */
        fun onAction(action: Int, resultCallback: ResultCallback<Boolean>?)

        /**
         * 面板高度变化
         */
        fun onHeightChanged(height: Int, maxHeight: Int)
    }

    private lateinit var spaceView: View
    private lateinit var panelView: InputPanelView
    private var fullHeight: Int = 0
    internal var listener: InputPanelListener? = null

    constructor(context: Context) : super(context) {
        initPanel()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPanel()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPanel()
    }

    private fun initPanel() {

        spaceView = View(context)
        panelView = InputPanelView(context)

        // spaceClickListener is a lateinit field declared further down, so it must be assigned
        // here before setSpaceClickable(true) reads it.
        spaceClickListener = View.OnClickListener { showWithText(null) }

        panelView.listener = object : InputPanelView.InputPanelListener {
            override fun onMessageSend(text: String?, refMessage: Map<String, Any>?): Boolean {
                return listener?.onSend(text, refMessage) ?: false
            }

            override fun onInputAction(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                listener?.onAction(actionType, resultCallback)
            }

            override fun onPanelHeightChange(height: Int) {
                // The whole container height is reported as the maximum, next to the panel's own
                // height.
                listener?.onHeightChanged(height, this@InputPanel.height)
            }

            override fun onPanelToggle(isShow: Boolean) {
                setSpaceClickable(isShow)
            }
        }

        orientation = VERTICAL

        // Weight 1 lets the space view fill whatever height the panel leaves.
        addView(spaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(panelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        setSpaceClickable(false)
    }

    fun showWithText(text: String?) {
        // show() runs only when the view is not already visible, but the text is reset either way.
        if (visibility != View.VISIBLE) {
            show()
        }
        panelView.resetInputText(text)
    }

    fun showWithRefMessage(text: String?, refMessage: Map<String, Any>?) {
        if (visibility != View.VISIBLE) {
            show()
        }
        panelView.showWithRefMessage(text, refMessage)
    }

    fun show() {
        visibility = View.VISIBLE
        panelView.show()
    }

    fun hide() {
        visibility = View.GONE
        panelView.hide()
    }

    fun reset(){
        panelView.clearEmojiCache()
    }

    private fun setSpaceClickable(enable: Boolean) {
        if (enable) {
            spaceView.setOnClickListener(spaceClickListener)
        } else {
            spaceView.setOnClickListener(null)
        }
        spaceView.isClickable = enable
        spaceView.isEnabled = enable
    }

    /**
     * Example: with fullHeight 2000 and h 1400 the difference is 600, which is above 80dp (240px
     * at density 3), so it is passed on. A difference of 100 is dropped. Zero or negative
     * differences always pass through.
     */
    fun adjustHeight(h: Int) {

        val heightDiff = fullHeight - h
        if (heightDiff > 0){
            //高度差为正且小于80dp时不做调整
            val delHeight = LuxScreenUtil.dp2px(80f)
            if ((heightDiff < delHeight)) return
        }
        panelView.onKeyboardHeightChanged(heightDiff)
    }

    private lateinit var spaceClickListener: View.OnClickListener

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Height changes are not reported on the first layout (oldh 0) or when the new height is
        // zero.
        if (h != 0 && oldh != 0) {
            listener?.onHeightChanged(panelView.height, this@InputPanel.height)
        }

        // A zero height keeps the earlier reference height.
        if (h != 0) {
            fullHeight = h
        }
    }
}
