/*
 * A compound text-input view: a vertical LinearLayout that inflates a layout holding an EditText,
 * a remaining-character count TextView and a right-side toggle image. Construction inflates the
 * children, reads styled attributes and applies them through the public setters, then works out
 * padding. Every method reaches the children through findCachedView, which keeps a lookup map
 * shared by the whole class. Edits pass through one internal watcher that refreshes the count and
 * then forwards to the caller's watcher. Container taps focus the editor and raise the keyboard,
 * and showKeyboard re-posts itself until the view is attached.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.R
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.dp2pxF
import com.velvatra.lux.utils.intDp2px

/**
 * Description:
 * 输入框控件
 */
class LuxTextFiled @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onTextFiledClick fires on taps on the container, and on taps on the editor while it is
     * inactive; onRightIconSelected receives the icon's selected state after it has been toggled.
     */
    interface OnTextFiledListener {
        fun onTextFiledClick(textFiled: LuxTextFiled)
        fun onRightIconSelected(isSelected: Boolean)
    }

    /**
     * A value of zero or less means no length filter and no count label; the internal watcher
     * reads this on every edit.
     */
    private var maxLength = 0
    /**
     * Height cap in pixels used by onMeasure; zero means no cap.
     */
    private var maxHeight = 0
    /**
     * The caller's watcher is kept in a field and called from the internal watcher, so
     * setTextWatcher replaces it and only one is active at a time.
     */
    private var textWatcher: TextWatcher? = null
    private var listener: OnTextFiledListener? = null
    /**
     * True only when neither padding nor paddingTop was given; setType then recomputes the top
     * padding.
     */
    private var useDefaultTopPadding = false
    /**
     * Created on the first lookup; a null result is stored, but because null counts as a miss,
     * that id is looked up again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var showNumText = true
    /**
     * Chooses the default top padding: NORMAL gives 8dp and any other value gives 12dp.
     */
    private var textFiledType = NORMAL

    companion object {
        /** 默认类型 **/
        const val NORMAL = 0
    }

    /**
     * Marks setType's argument; NORMAL is the only value defined here.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    /**
     * @param id resId
     * find cached view
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findCachedView(@IdRes id: Int): V {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        // Views not yet cached, or stored as null, are fetched with findViewById and written to
        // the map.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // Unchecked cast: asking for the wrong V fails with ClassCastException where the result is
        // used.
        return view as V
    }

    /**
     * The layout must be inflated before parseAttributes, which looks up the children; initPadding
     * comes last because it reads the textFiledType that parseAttributes sets.
     */
    init {
        clipChildren = false
        clipToPadding = false
        orientation = VERTICAL
        inflate(context, R.layout.lux_text_filed_layout, this)
        parseAttributes(context, attrs, defStyleAttr)
        initPadding(context, attrs, defStyleAttr)
    }

    fun parseAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // LuxTextFiledStyleDefault supplies the values that neither the XML nor the theme sets.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LuxTextFiled, defStyleAttr, R.style.LuxTextFiledStyleDefault)
        // This local shadows the field and is applied through setMaxLength after the array is
        // recycled.
        val maxLength = a.getInt(R.styleable.LuxTextFiled_lux_maxLength, 0)
        val radius = a.getDimension(R.styleable.LuxTextFiled_lux_radius, dp2px(8f).toFloat())
        val actived = a.getBoolean(R.styleable.LuxTextFiled_lux_active, true)
        val rightIcon = a.getDrawable(R.styleable.LuxTextFiled_lux_rightIcon)
        val rightIconSelected = a.getDrawable(R.styleable.LuxTextFiled_lux_rightIconSelected)
        textFiledType = a.getInt(R.styleable.LuxTextFiled_lux_textFiledType, NORMAL)
        // showNumText must be read before setMaxLength runs, since that call uses it to decide
        // whether the count is shown.
        showNumText = a.getBoolean(R.styleable.LuxTextFiled_lux_showNumText, true)
        maxHeight = a.getDimension(R.styleable.LuxTextFiled_lux_maxHeight, 0f).toInt()

        val text = findCachedView<TextView>(R.id.luxEditText)!!
        text.text = a.getText(R.styleable.LuxTextFiled_lux_text)
        text.hint = a.getText(R.styleable.LuxTextFiled_lux_hintText)
        text.setHintTextColor(a.getColor(R.styleable.LuxTextFiled_lux_hintTextColor, colorOf(R.color.lux_c5)))
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            a.getDimension(R.styleable.LuxTextFiled_lux_textSize, dp2pxF(14f)))
        text.setTextColor(a.getColor(R.styleable.LuxTextFiled_lux_textColor, colorOf(R.color.lux_c2)))

        val number = findCachedView<TextView>(R.id.luxTextNum)!!
        number.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            a.getDimension(R.styleable.LuxTextFiled_lux_numTextSize, dp2pxF(12f)))
        number.setTextColor(a.getColor(R.styleable.LuxTextFiled_lux_numTextColor, colorOf(R.color.lux_c5)))

        // The array is recycled before the setters run; they only use locals that were copied out
        // of it.
        a.recycle()
        setRadius(radius)
        setRightIcon(rightIcon, rightIconSelected)
        setMaxLength(maxLength)
        setActive(actived)
        // Each call adds one more internal watcher and replaces the click listeners.
        bindClickListeners()

        // Falls back to lux_c10 only when no background came from the XML or the style.
        if (background == null) {
            setBackgroundColor(colorOf(R.color.lux_c10))
        }
    }

    /**
     * 未设置 padding 时按各方向属性设置默认内边距，-2000 表示属性未设置
     */
    fun initPadding(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A sentinel default lets an unset attribute be told apart from an explicit 0.
        val noPadding = -2000
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.padding), defStyleAttr, 0)
        val padding = a.getDimension(0, noPadding.toFloat())
        a.recycle()

        // An explicit android:padding is left as the View applied it; only otherwise is each side
        // computed.
        if (padding == noPadding.toFloat()) {
            val paddingTop = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingTop), defStyleAttr, noPadding)
            useDefaultTopPadding = paddingTop == noPadding
            // For example, NORMAL with no paddingTop gives a top of dp2px(8f).
            val lPaddingTop = if (useDefaultTopPadding) getDefaultTopPadding() else paddingTop
            val paddingBottom = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingBottom), defStyleAttr, intDp2px(8))
            val paddingLeft = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingLeft), defStyleAttr, dp2px(12f))
            val paddingStart = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingStart), defStyleAttr, noPadding)
            // paddingStart, when present, overrides paddingLeft; otherwise the left default of
            // 12dp applies.
            val lPaddingStart = if (paddingStart == noPadding) paddingLeft else paddingStart
            val paddingRight = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingRight), defStyleAttr, dp2px(12f))
            val paddingEnd = getPaddingAttr(context, attrs, intArrayOf(android.R.attr.paddingEnd), defStyleAttr, noPadding)
            val lPaddingEnd = if (paddingEnd == noPadding) paddingRight else paddingEnd
            // The start and end values are passed in the left and right slots.
            setPadding(lPaddingStart, lPaddingTop, lPaddingEnd, paddingBottom)
        }
    }

    /**
     * 读取单个 padding 属性，未设置时返回 defaultPadding
     */
    fun getPaddingAttr(context: Context, attrs: AttributeSet?, padding_attr: IntArray, defStyleAttr: Int, defaultPadding: Int): Int {
        val a = context.obtainStyledAttributes(attrs, padding_attr, defStyleAttr, 0)
        // getDimension returns pixels as a float, which is truncated to Int here.
        val padding = a.getDimension(0, defaultPadding.toFloat()).toInt()
        a.recycle()
        return padding
    }

    fun bindClickListeners() {
        addTextWatcher()
        // The icon starts unselected. Each tap flips isSelected, which switches to the
        // state_selected drawable from setRightIcon, and then reports the new value.
        findCachedView<YppImageView?>(R.id.luxTextRightImg)?.run {
            isSelected = false
            setOnClickListener {
                findCachedView<YppImageView?>(R.id.luxTextRightImg)?.run { isSelected = !isSelected }
                listener?.onRightIconSelected(findCachedView<YppImageView?>(R.id.luxTextRightImg)!!.isSelected)
            }
        }

        this.setOnClickListener {
            // A failure while focusing or getting the keyboard service is printed, and the
            // listener is still called afterwards.
            try {
                findCachedView<EditText>(R.id.luxEditText)?.requestFocus()
                findCachedView<EditText>(R.id.luxEditText)?.setSelection(findCachedView<EditText>(R.id.luxEditText)!!.text.length)
                // The cast throws if the context or service is null, and the catch below handles
                // that.
                val imm = this@LuxTextFiled.findCachedView<EditText>(R.id.luxEditText)?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findCachedView<EditText>(R.id.luxEditText), InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener?.onTextFiledClick(this@LuxTextFiled)
        }
    }

    fun setTextWatcher(watcher: TextWatcher) {
        this.textWatcher = watcher
    }

    fun addTextWatcher() {
        findCachedView<EditText>(R.id.luxEditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                textWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                // For example, with maxLength 20 and text "hello", the label shows "15". The label
                // is updated before the caller's afterTextChanged runs.
                if (maxLength > 0) {
                    findCachedView<TextView?>(R.id.luxTextNum)?.text = (maxLength - s.toString().length).toString()
                }
                textWatcher?.afterTextChanged(s)
            }
        })
    }

    fun getEditText(): EditText {
        return findCachedView<EditText>(R.id.luxEditText)
    }

    fun getText(): Editable {
        return findCachedView<EditText>(R.id.luxEditText)!!.text
    }

    fun getDefaultTopPadding(): Int {
        // Also used by setType to recompute the top padding when the default is in use.
        return if (textFiledType == NORMAL) {
            dp2px(8f)
        } else {
            dp2px(12f)
        }
    }

    fun setRightIcon(img: Drawable?, imgSelected: Drawable?) {
        // StateListDrawable uses the first entry whose states match. The selected drawable is
        // added first so it wins while selected, and the empty state array matches any state. If
        // only imgSelected is given, nothing is drawn while unselected.
        val state = StateListDrawable()
        // The icon is hidden only when both drawables are null.
        findCachedView<YppImageView?>(R.id.luxTextRightImg)?.visibility = if (img == null && imgSelected == null) View.GONE else View.VISIBLE
        imgSelected?.run { state.addState(intArrayOf(android.R.attr.state_selected), this) }
        img?.run { state.addState(intArrayOf(), this) }
        findCachedView<YppImageView?>(R.id.luxTextRightImg)?.setImageDrawable(state)
    }

    /**
     * @param onTextFiledListener 监听器
     */
    fun setTextFiledListener(onTextFiledListener: OnTextFiledListener) {
        this.listener = onTextFiledListener
    }

    fun setHint(hint: CharSequence) {
        findCachedView<TextView?>(R.id.luxEditText)?.hint = hint
    }

    fun setHintTextColor(@ColorInt color: Int) {
        findCachedView<TextView?>(R.id.luxEditText)?.setHintTextColor(ColorStateList.valueOf(color))
    }

    fun setTextSize(size: Float) {
        findCachedView<TextView?>(R.id.luxEditText)?.setTextSize(size)
    }

    fun setTextColor(@ColorInt color: Int) {
        findCachedView<TextView>(R.id.luxEditText)?.setTextColor(ColorStateList.valueOf(color))
    }

    fun setNumTextSize(size: Float) {
        findCachedView<TextView?>(R.id.luxTextNum)?.setTextSize(size)
    }

    fun setNumTextColor(@ColorInt color: Int) {
        findCachedView<TextView?>(R.id.luxTextNum)?.setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * 设置输入框可输入的最大长度，最大长度大于0时底部会显示剩余长度
     */
    fun setMaxLength(maxEms: Int) {
        this.maxLength = maxEms
        // The count is visible only when a positive limit is set and showNumText is true.
        findCachedView<TextView?>(R.id.luxTextNum)?.visibility = if (maxLength > 0 && showNumText) View.VISIBLE else View.GONE
        if (maxLength > 0) {
            // The label starts at the full limit; after that the internal watcher rewrites it on
            // each edit. The LengthFilter replaces any filters the editor already had.
            findCachedView<TextView?>(R.id.luxTextNum)?.text = maxLength.toString()
            (findCachedView<EditText>(R.id.luxEditText)!!).filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    /**
     * 设置圆角大小，默认8dp
     */
    fun setRadius(radius: Float) {
        // The outline is built from the view's size at the time it is requested, so the rounded
        // corners follow resizes; clipToOutline clips the background and children to it.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
        invalidate()
    }

    /**
     * @see Type
     */
    fun setType(@Type type: Int) {
        this.textFiledType = type
        // Padding is only recomputed when the top padding is still the default one; an explicit
        // paddingTop is kept.
        if (useDefaultTopPadding) {
            setPadding(paddingLeft, getDefaultTopPadding(), paddingRight, paddingBottom)
        }
    }

    /**
     * 设置输入框可用状态，默认可用
     */
    fun setActive(active: Boolean) {
        // When inactive, the editor cannot take focus, so its click listener reports taps to the
        // listener instead; when active, that listener does nothing.
        findCachedView<EditText?>(R.id.luxEditText)?.run {
            isFocusable = active
            isFocusableInTouchMode = active
            setOnClickListener {
                if (!active && listener != null) {
                    listener?.onTextFiledClick(this@LuxTextFiled)
                }
            }
        }
    }

    /**
     * 设置输入框最大高度
     */
    fun setMaxHeight(height: Int) {
        this.maxHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // For example, with maxHeight 200 and a spec size of 500, the spec becomes 200 with the
        // same mode. A spec size of 150, or a maxHeight of 0, leaves the spec unchanged.
        if (maxHeight in 1..height) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun clearInputFocus() {
        findCachedView<EditText?>(R.id.luxEditText)?.clearFocus()
        hideKeyboard()
    }

    fun hideKeyboard() {
        // The !! throws if the editor id is not found in the layout.
        val imm = findCachedView<EditText?>(R.id.luxEditText)!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findCachedView<EditText>(R.id.luxEditText)!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * The task is kept in a field so that removeCallbacks can match the same instance.
     */
    private val showKeyboardTask = Runnable {
        showKeyboard()
    }

    fun showKeyboard() {
        // Clears any task still pending so that repeated calls do not queue up duplicates.
        removeCallbacks(showKeyboardTask)
        if (isAttachedToWindow) {
            findCachedView<EditText>(R.id.luxEditText)?.requestFocus()
            findCachedView<EditText>(R.id.luxEditText)?.setSelection(findCachedView<EditText>(R.id.luxEditText)!!.text.length)
            val imm = this@LuxTextFiled.findCachedView<EditText>(R.id.luxEditText)?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findCachedView<EditText>(R.id.luxEditText), InputMethodManager.SHOW_IMPLICIT)
        } else {
            // The posted task calls this method again, which repeats the attachment check.
            post(showKeyboardTask)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending keyboard request so it does not run once the view is off-screen.
        removeCallbacks(showKeyboardTask)
    }
}
