/*
 * Implements a chat input bar with a text box, an animated send button, an optional quoted-message
 * strip, a row of attachment buttons and an area below them that either reserves the soft
 * keyboard's height or holds an emoji panel built on first use. Taps, focus changes, emoji toggles
 * and keyboard-height reports all go through setPanelState, which stores the
 * panelStatus/panelAction pair, swaps the area's content, animates its height and shows or hides
 * the IME. The host supplies an InputPanelListener to receive height changes, open/close events,
 * send requests and attachment actions. The host should also pass keyboard heights into
 * onKeyboardHeightChanged, so the emoji area can match the keyboard's height.
 */
package com.velvatra.webcs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.R
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.emoji.Emoji
import com.velvatra.webcs.emoji.EmojiIcon
import com.velvatra.webcs.emoji.EmojiManager
import com.velvatra.webcs.emoji.EmojiProvider

import java.io.Serializable

class InputPanelView : LinearLayout {

    /**
     * Callbacks to the host. The return value of onMessageSend decides whether the input and the
     * quote are cleared, and onPanelHeightChange receives the height of the whole view.
     */
    interface InputPanelListener {

        /**
         * 输入面板高度改变
         *
         * @param height
         */
        fun onPanelHeightChange(height: Int)

        /**
         * 输入框开关状态改变
         * 文本键盘关闭，面板收回
         *
         * @param isOpen
         */
        fun onPanelToggle(isOpen: Boolean)

        /**
         * 返回true，消息发送成功，清空输入框
         *
         * @param content
         */
        fun onMessageSend(content: String?, refMessage: Map<String, Any>?): Boolean

        /**
         * 选择了某个功能
         */
        fun onInputAction(actionType: Int, callback: ResultCallback<Boolean>?)
    }

    /**
     * One attachment button: its action code plus the two texts handed to
     * CheckableIconText.setTexts. It is stored as the view tag so updateItemChecked can read the
     * code back.
     */
    class ActionItem(
        var actionType: Int,
        var defaultStr: String,
        var selectStr: String
    ) : Serializable

    private val tag: String = "InputPanelView"
    /**
     * Paired with panelAction. Status TEXT means the keyboard is up, with the action forced to
     * EMOJI_TEXT. Status EMOJI_TEXT with action TEXT means the emoji panel is showing. NONE means
     * collapsed.
     */
    private var panelStatus = PanelStatus.NONE
    private var panelAction = PanelStatus.NONE
    /**
     * Quoted message passed along with each send; null when no quote is attached.
     */
    private var refMessage: Map<String, Any>? = null

    internal lateinit var etInputContent: EditText
    private var llRefMessage: LinearLayout? = null
    private var tvRefMessage: TextView? = null
    private var ivDeleteRefMessage: ImageView? = null
    private lateinit var tvSendMessage: TextView
    private lateinit var flSendMessage: FrameLayout
    private lateinit var tvEmoji: CheckableIconText
    private lateinit var llInputItem: LinearLayout
    private lateinit var flContainer: FrameLayout
    internal var listener: InputPanelListener? = null
    private var emojiPanel: EmojiPanel? = null

    /**
     * The send button animates between 0 and this width, and its label shows only above
     * sendTextThreshold.
     */
    private val sendMaxWidth = LuxScreenUtil.dp2px(76f)
    private val sendTextThreshold = LuxScreenUtil.dp2px(54f)
    internal val EMOJI_SIZE = LuxScreenUtil.dp2px(20f)
    private val defaultPanelHeight = LuxScreenUtil.dp2px(234f)
    /**
     * Last positive keyboard height reported through onKeyboardHeightChanged, used as the emoji
     * panel height. It stays at the 234 dp default until a height arrives.
     */
    private var lastPanelHeight = defaultPanelHeight
    /**
     * End width of the most recently started send-button animation, so a repeat request toward the
     * same width is skipped.
     */
    private var targetSendWidth = 0
    /**
     * Height last requested from setPanelState; it is part of that method's no-change check.
     */
    private var panelHeight: Int = 0
    private var inputMethodManager: InputMethodManager? = null
    private var heightAnimator: ValueAnimator? = null

    /**
     * Posted with a 100 ms delay from the text watcher. It widens the send button when the box
     * holds any text and collapses it when the box is empty.
     */
    internal val mSendAnimRunnable = Runnable {
        animateSendButton(etInputContent.length() != 0)
    }

    /**
     * Every constructor inflates the layout, binds views, then attaches listeners, because
     * setupListeners uses the lateinit views that findViews assigns. The input manager is fetched
     * last, which the safe calls in showKeyboard and hideKeyboard tolerate.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.webcs_widget_input_panel_view, this, true)
        findViews()
        setupListeners()
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.webcs_widget_input_panel_view, this, true)
        findViews()
        setupListeners()
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    constructor(context: Context, attrs :AttributeSet?, defStyleAttr :Int) :  super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.webcs_widget_input_panel_view, this, true)
        findViews()
        setupListeners()
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Removes all existing views first, so calling this again does not duplicate buttons. Each
     * item gets the same string for both of its texts.
     */
    fun buildInputItems() {
        llInputItem.removeAllViews()
        val photograph = ActionItem(
            ActionType.PHOTOGRAPH,
            getResString(R.string.webcs_input_image)!!,
            getResString(R.string.webcs_input_image)!!
        )

        val video = ActionItem(
            ActionType.VIDEO,
            getResString(R.string.webcs_input_video)!!,
            getResString(R.string.webcs_input_video)!!
        )

        val camera = ActionItem(
            ActionType.CAMERA,
            getResString(R.string.webcs_input_camera)!!,
            getResString(R.string.webcs_input_camera)!!
        )

        var actionItems = arrayListOf<ActionItem>()
        actionItems.add(photograph)
        actionItems.add(video)
        actionItems.add(camera)

        // 输入行的元素布局，无论图片还是文本都高度都宽度都一样，文本才会居中，输入行才有对齐
        val itemSize = LuxScreenUtil.dp2px(24f)
        // Gap for six 24 dp slots with five gaps across the screen width minus 40 dp. For example,
        // on a 1080 px screen where 40 dp is 120 px and 24 dp is 72 px, the gap is (1080 - 120 -
        // 432) / 5 = 105 px after integer truncation.
        val itemMarginStart = (LuxScreenUtil.getScreenWidth() - dpToPx(40) - dpToPx(24) * 6) / 5
        val layoutParams = LinearLayout.LayoutParams(itemSize, itemSize)
        layoutParams.marginStart = itemMarginStart

        // The first item gets fresh params with no start margin, so the row starts flush. The
        // remaining items share one params object that carries the gap.
        for ((index, actionItem) in actionItems.withIndex()) {
            val itemIconParams =
                if (index == 0) LinearLayout.LayoutParams(itemSize, itemSize)
                else layoutParams
            val tvItem = CheckableIconText(context)
            tvItem.gravity = Gravity.CENTER
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            tvItem.tag = actionItem
            tvItem.setTexts(actionItem.defaultStr, actionItem.selectStr)
            tvItem.setOnClickListener { onInputItemClick(actionItem) }

            llInputItem.addView(tvItem, itemIconParams)
        }
    }

    /**
     * Reports every size change, so the host sees the height after layout, including after show
     * has reported a height that may be stale.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onPanelHeightChange(h)
    }

    private fun findViews() {
        etInputContent = findViewById(R.id.etInputContent)
        llRefMessage = findViewById(R.id.llRefMessage)
        tvRefMessage = findViewById(R.id.tvRefMessage)
        ivDeleteRefMessage = findViewById(R.id.ivDeleteRefMessage)
        tvSendMessage = findViewById(R.id.tvSendMessage)
        flSendMessage = findViewById(R.id.flSendMessage)

        // Stroking the filled glyphs by 1.1 px thickens the send label.
        tvSendMessage.paint.style = Paint.Style.FILL_AND_STROKE
        tvSendMessage.paint.strokeWidth = 1.1f

        tvEmoji = findViewById(R.id.ivEmoji)
        tvEmoji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
        tvEmoji.gravity = Gravity.CENTER
        // The toggle gets the emoji and keyboard strings as its two texts, and one color for all
        // three color slots.
        tvEmoji.setTexts(
            getResString(R.string.webcs_input_emoji),
            getResString(R.string.webcs_input_keyboard)
        )
        val colorRes = getResColor(R.color.lux_c4)
        tvEmoji.setColors(colorRes, colorRes, colorRes)
        llInputItem = findViewById(R.id.llInputItem)
        flContainer = findViewById(R.id.flContainer)

        // Marking the input row and the whole view clickable makes them consume touches instead of
        // letting them reach views behind the panel.
        findViewById<LinearLayout>(R.id.llInput).isClickable = true
        this.isClickable = true
        // Runs here so the attachment row exists before the constructor finishes.
        buildInputItems()
    }

    private fun setupListeners() {

        etInputContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit cancels the pending check and reposts it, so a burst of typing
                // triggers one send-button animation 100 ms after the last change.
                removeCallbacks(mSendAnimRunnable)
                postDelayed(mSendAnimRunnable, 100)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Both a tap and gaining focus open text input. If both fire for one touch, the second
        // call either requests the same state, which setPanelState ignores, or calls showKeyboard
        // again.
        etInputContent.setOnClickListener() {
            toggleInputPanel()
        }
        etInputContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                toggleInputPanel()
            }
        }
        flSendMessage.setOnClickListener { sendMessage() }
        tvEmoji.setOnClickListener { toggleEmojiPanel() }
        ivDeleteRefMessage?.setOnClickListener {
            resetRefMessage()
        }
    }

    private fun toggleEmojiPanel() {
        // 当前正在显示表情面板（动作值 1）时切回键盘
        if (panelStatus == PanelStatus.EMOJI_TEXT && panelAction == PanelStatus.TEXT) {
            setPanelState(PanelStatus.TEXT, PanelStatus.EMOJI_TEXT, lastPanelHeight)
        } else {
            // Any other state, including keyboard up or collapsed, opens the emoji panel at the
            // last keyboard height. setPanelState then hides the keyboard, and
            // onKeyboardHeightChanged keeps the panel open because the status is no longer TEXT.
            setPanelState(PanelStatus.EMOJI_TEXT, PanelStatus.TEXT, lastPanelHeight)
        }
    }

    /**
     * If no keyboard height has been recorded yet, lastPanelHeight still equals the default. In
     * that case only the IME is requested, and onKeyboardHeightChanged sets the state once a
     * positive height arrives. Otherwise the keyboard state is applied at once with the known
     * height.
     */
    private fun toggleInputPanel() {
        if (lastPanelHeight == defaultPanelHeight) {
            showKeyboard()
        } else {
            setPanelState(PanelStatus.TEXT, PanelStatus.EMOJI_TEXT, lastPanelHeight)
        }
    }

    /**
     * Animates the send button's width over 200 ms toward sendMaxWidth when there is text, or
     * toward 0 when the box is empty.
     */
    private fun animateSendButton(isOpen: Boolean) {
        if (flSendMessage.layoutParams == null) return
        val endValue = if (isOpen) sendMaxWidth else 0
        val startValue = flSendMessage.layoutParams.width

        // Skips when the button is already at the target width or an animation toward it was
        // already started.
        if (endValue == startValue || targetSendWidth == endValue) {
            return
        }
        this.targetSendWidth = endValue
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            var width = animation.animatedValue as Int
            // Clamps the width to 0..sendMaxWidth.
            if (width < 0) {
                width = 0
            } else if (width > sendMaxWidth) {
                width = sendMaxWidth
            }
            // Worked example in dp: at 60 of 76 the label shows (60 is above 54) and alpha is
            // 60/76 ≈ 0.79. At 62, 62/76 ≈ 0.82 exceeds 0.8, so alpha snaps to 1.
            tvSendMessage.visibility = if (width > sendTextThreshold) View.VISIBLE else View.GONE
            var per = width * 1.0F / sendMaxWidth
            if (per > 0.8F) {
                per = 1F
            }
            flSendMessage.layoutParams.width = width
            flSendMessage.alpha = per
            flSendMessage.requestLayout()
        }
        animator.start()
    }

    /**
     * Whitespace-only text is cleared and not sent. Otherwise the input and quote are cleared only
     * when the listener returns true; a false result or a missing listener keeps both for a retry.
     */
    private fun sendMessage() {
        val text = etInputContent.text.toString()
        if (text.isBlank()) {
            etInputContent.setText("")
            return
        }
        if (listener?.onMessageSend(text, refMessage) == true) {
            etInputContent.setText("")
            resetRefMessage()
        }
    }

    /**
     * Drops the quote, hides its strip and returns the send button to the zero top margin it has
     * without a quote.
     */
    private fun resetRefMessage() {
        flSendMessage.setTopMargin(0)
        refMessage = null
        llRefMessage?.setVisible(false)
    }

    /**
     * Relies on llInputItem holding only the CheckableIconText views from buildInputItems, each
     * tagged with an ActionItem. An item is checked when panelAction equals its code, which
     * happens only when setPanelState is called with EMOJI_TEXT and that code. The emoji toggle is
     * checked only while the emoji panel shows.
     */
    private fun updateItemChecked() {
        val childCount = llInputItem.childCount
        for (i in 0 until childCount) {
            val tvItem = llInputItem.getChildAt(i) as CheckableIconText
            val itemInfo = tvItem.tag as ActionItem

            tvItem.setChecked(panelAction == itemInfo.actionType)
        }

        if (panelStatus == PanelStatus.EMOJI_TEXT
            && panelAction == PanelStatus.TEXT
        ) {
            tvEmoji.setChecked(true)
        } else {
            tvEmoji.setChecked(false)
        }
    }

    /**
     * Tapping the item that matches the current action collapses the panel. Otherwise
     * resetInputText collapses the panel, showing the view if it was hidden, before the listener
     * gets the action code.
     */
    private fun onInputItemClick(item: ActionItem) {
        if (panelAction == item.actionType) {
            setPanelState(PanelStatus.NONE, PanelStatus.NONE, 0)
            return
        }
        resetInputText(null)
        listener?.onInputAction(item.actionType, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
            }

            override fun onFailure(throwable: Throwable) {
            }
        })
    }

    /**
     * Builds the emoji panel on first use and returns the same instance afterwards.
     */
    private fun getEmojiView(): View {
        if (emojiPanel == null) {
            emojiPanel = EmojiPanel(context).apply {
                setCategories(EmojiProvider.getEmojiData())
                emojiClickListener = object : EmojiClickListener {
                    override fun onEmojiClick(emoji: Emoji) {
                        // Only EmojiIcon entries are inserted. Each is appended at the end of the
                        // text as a span sized EMOJI_SIZE, not at the cursor.
                        if (emoji is EmojiIcon) {
                            val node = emoji.component2()
                            etInputContent.append(
                                EmojiManager.createEmojiSpan(etInputContent.context, node, EMOJI_SIZE)
                            )
                        }
                    }

                    override fun onDelete() {
                        if (!TextUtils.isEmpty(etInputContent.text)) {
                            // Deletes by sending a synthetic soft-keyboard DEL key-down event, so
                            // the EditText removes text before the cursor as a backspace would.
                            // Nothing happens when the box is empty.
                            val event = KeyEvent(
                                0, 0, KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                            )
                            etInputContent.dispatchKeyEvent(event)
                        }
                    }
                }
            }
        }
        return emojiPanel!!
    }

    /**
     * 显示输入面板并设置引用消息
     * @param initTextIfNoRef 输入框的初始文本
     * @param refMessage 引用消息
     */
    fun showWithRefMessage(
        initTextIfNoRef: String?,
        refMessage: Map<String, Any>?
    ) {
        // The quote is stored first so the next send carries it; an empty map counts as no quote.
        this.refMessage = refMessage
        if (visibility != View.VISIBLE) {
            show()
        }

        if (refMessage.isNullOrEmpty()) {
            llRefMessage?.setVisible(false)
            flSendMessage.setTopMargin(0)
        } else {
            llRefMessage?.setVisible(true)
            // The strip shows the map's refText value, and the send button moves down 38 dp to
            // clear the strip.
            tvRefMessage?.text = refMessage["refText"].toString()
            flSendMessage.setTopMargin(dpToPx(38))
        }
        // Existing draft text stays when no initial text is given.
        if (!initTextIfNoRef.isNullOrEmpty()) {
            etInputContent.setText(initTextIfNoRef)
        }
        // 来自引用的点击都弹出键盘
        setPanelState(PanelStatus.TEXT, PanelStatus.EMOJI_TEXT, lastPanelHeight)
    }

    /**
     * Reports the current height right away. That height may be stale until onSizeChanged reports
     * again after layout.
     */
    fun show() {
        visibility = View.VISIBLE
        listener?.onPanelHeightChange(this.height)
    }

    /**
     * Optionally replaces the text, then collapses the panel and hides the keyboard while keeping
     * the bar visible.
     */
    fun resetInputText(text: String?) {
        if (visibility != View.VISIBLE) {
            show()
        }
        if (!text.isNullOrEmpty()) {
            etInputContent.setText(text)
        }

        setPanelState(PanelStatus.NONE, PanelStatus.NONE, 0)
    }

    /**
     * Collapses the panel and clears focus, then hides the view and reports a height of 0.
     */
    fun hide() {
        resetInputText(null)
        etInputContent.clearFocus()
        visibility = View.GONE
        listener?.onPanelHeightChange(0)
    }

    /**
     * Returns early when status, action and height all match, so repeated requests don't notify or
     * animate again. NONE collapses and hides the IME. TEXT forces action EMOJI_TEXT, hides the
     * emoji panel and shows the IME. EMOJI_TEXT keeps the given action, shows the emoji panel when
     * that action is TEXT, and hides the IME. Check states are refreshed last.
     */
    fun setPanelState(targetStatus: Int, targetAction: Int, targetPanelHeight: Int) {
        if (panelStatus == targetStatus
            && panelAction == targetAction
            && panelHeight == targetPanelHeight
        ) {
            return
        }
        panelHeight = targetPanelHeight
        when (targetStatus) {
            PanelStatus.NONE -> {
                listener?.onPanelToggle(false)
                panelStatus = PanelStatus.NONE
                panelAction = PanelStatus.NONE
                switchPanelContent(PanelStatus.NONE, targetPanelHeight)
                hideKeyboard()
            }
            PanelStatus.TEXT -> {
                listener?.onPanelToggle(true)
                panelStatus = PanelStatus.TEXT
                // 键盘状态下的动作值为 2
                panelAction = PanelStatus.EMOJI_TEXT
                switchPanelContent(PanelStatus.EMOJI_TEXT, targetPanelHeight)
                showKeyboard()
            }
            PanelStatus.EMOJI_TEXT -> {
                listener?.onPanelToggle(true)
                panelStatus = PanelStatus.EMOJI_TEXT
                panelAction = targetAction
                switchPanelContent(targetAction, targetPanelHeight)
                hideKeyboard()
            }
        }
        updateItemChecked()
    }

    /**
     * The emoji panel is attached to flContainer only once, since adding a view that already has a
     * parent throws. Any other action just hides the panel, though getEmojiView still creates it.
     */
    private fun switchPanelContent(targetAction: Int, targetPanelHeight: Int) {
        // 动作值 1 显示表情面板
        if (targetAction == PanelStatus.TEXT) {
            if (getEmojiView().getParent() == null) {
                flContainer.addView(getEmojiView())
            }
            getEmojiView().visibility = VISIBLE
        } else {
            getEmojiView().visibility = GONE
        }

        animatePanelHeight(targetPanelHeight)
    }

    /**
     * Animates from flContainer's current layout height over 120 ms. A running animation is
     * cancelled first so two don't fight over the height, and reassigning layoutParams triggers
     * the relayout.
     */
    private fun animatePanelHeight(targetPanelHeight: Int) {
        val startValue = flContainer.layoutParams.height
        val endValue = targetPanelHeight
        if (startValue == endValue) {
            return
        }
        heightAnimator?.let {
            if (it.isRunning) it.cancel()
        }

        heightAnimator = ValueAnimator.ofInt(startValue, endValue).apply {
            duration = 120
            addUpdateListener {
                val value = it.animatedValue as Int
                flContainer.layoutParams.height = value
                flContainer.layoutParams = flContainer.layoutParams
            }
        }
        heightAnimator?.start()
    }


    /**
     * Focus is requested first so the soft input targets this box; a false result from
     * showSoftInput is only logged.
     */
    private fun showKeyboard() {
        etInputContent.requestFocus()
        if (inputMethodManager?.showSoftInput(
                etInputContent,
                InputMethodManager.SHOW_IMPLICIT
            ) != true
        ) {
            LogUtil.e(tag, "showKeyboard showSoftInput Failure")
        }
    }

    private fun hideKeyboard() {
        inputMethodManager?.hideSoftInputFromWindow(
            etInputContent.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 设置键盘高度
     * @param height
     */
    fun onKeyboardHeightChanged(height: Int) {
        // Ignored while the view is hidden. A positive height is remembered and switches to the
        // keyboard state at that height. A zero height collapses the panel only when the keyboard
        // state is active, so the keyboard closing because the emoji panel opened leaves that
        // panel in place.
        if (this.visibility != View.VISIBLE) return
        if (height > 0) {
            lastPanelHeight = height
            setPanelState(PanelStatus.TEXT, PanelStatus.EMOJI_TEXT, height)
        } else if (panelStatus == PanelStatus.TEXT) {
            setPanelState(PanelStatus.NONE, PanelStatus.NONE, 0)
        }
    }

    /**
     * EmojiManager is called statically, so this clear is not scoped to this view.
     */
    fun clearEmojiCache() {
        EmojiManager.clearCache()
    }

    companion object {
        /**
         * These values double as panelAction codes: TEXT (1) as an action means the emoji panel,
         * and EMOJI_TEXT (2) means the keyboard.
         */
        object PanelStatus {
            const val NONE = 0
            const val TEXT = 1
            const val EMOJI_TEXT = 2
        }

        /**
         * Attachment codes 3, 6 and 7 don't overlap the panel codes 0–2, so a keyboard or emoji
         * state never marks an item checked.
         */
        object ActionType {
            const val PHOTOGRAPH = 3
            const val VIDEO = 6
            const val CAMERA = 7
        }
    }
}
