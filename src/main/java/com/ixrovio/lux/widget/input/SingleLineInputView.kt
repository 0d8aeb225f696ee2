/*
 * A labeled single-line input that inflates a title, an edit box, a clear button and a divider,
 * then applies XML attributes to them in the constructor. Child views are found through
 * findCachedView, which memoizes lookups so setters and listeners reuse the same instances.
 * setupListeners makes the clear button's visibility follow the text and focus while isClearValid
 * is true, and forwards clear clicks and text edits to the optional OnSingleLineInputListener.
 * Most methods first pass their call to PatchDispatcher.dispatch and return early when it reports
 * isSupported.
 */
package com.ixrovio.lux.widget.input

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils
import com.velvatra.avenger.base.PatchDispatcher

class SingleLineInputView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Created on first lookup; maps a view id to its findViewById result, and a stored null is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned only through setOnSingleLineInputListener; while null, clears and edits still
     * update the view but notify no one.
     */
    private var listener: OnSingleLineInputListener? = null
        get() = field
    // 是否显示输入清除按钮，默认为true（显示）
    private var isClearValid = true
        get() = field
        set(isValid) {
            field = isValid
        }

    init {
        AppMethodBeat.i(83150)
        isClearValid = true

        // Inflation must come first, because every setter below finds its child view by id.
        LayoutInflater.from(context).inflate(R.layout.llux_single_line_input_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.SingleLineInputView).apply {
            setTitleText(getString(R.styleable.SingleLineInputView_llux_single_line_input_title_txt))
            // An empty or missing title_max value is skipped, so the title keeps the width set in
            // the layout.
            getString(R.styleable.SingleLineInputView_llux_single_line_input_title_max)?.also {
                if (it.isNotEmpty())
                    setTitleTextMax(it)
            }
            setEditHintText(getString(R.styleable.SingleLineInputView_llux_single_line_input_edit_hint))
            setEditText(getString(R.styleable.SingleLineInputView_llux_single_line_input_edit_txt))
            // The default is the current isClearValid, which is true, so the clear button works
            // unless the attribute turns it off.
            setIsClearValid(getBoolean(R.styleable.SingleLineInputView_llux_single_line_input_clear_valid, isClearValid))
            // A missing attribute arrives as null, and setClearFontText then uses its default
            // string resource.
            setClearFontText(getString(R.styleable.SingleLineInputView_llux_single_line_input_clear_txt))
            setIsDividerVisible(getBoolean(R.styleable.SingleLineInputView_llux_single_line_input_divider_visible, false))

            recycle()
        }

        // The listeners are attached after setEditText above, so the initial text does not change
        // the clear button's visibility until the first edit or focus change.
        setupListeners()
        // ViewGroups skip their own drawing by default; this turns that drawing on.
        setWillNotDraw(false)
        AppMethodBeat.o(83150)
    }

    fun findCachedView(id: Int): View? {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 11839, 10)
        // When dispatch reports isSupported, its result is returned in place of the cached lookup.
        if (patchRet.isSupported) return patchRet.result as View?

        AppMethodBeat.i(83700)
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // For example, the first call for singleLineInputEdit runs findViewById and stores the
        // view, and later calls return the stored view.
        if (null == cachedView) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        AppMethodBeat.o(83700)
        return cachedView
    }

    fun setupListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11839, 0).isSupported) return

        AppMethodBeat.i(83106)
        // 根据清除按钮的有效状态，配置清除按钮的点击监听回调
        findCachedView(R.id.singleLineInputClear).also {
            val singleLineInputClear = it as TextView
            singleLineInputClear.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 11836, 0).isSupported) return

                    AppMethodBeat.i(83061)
                    // While the clear button is disabled, a click does nothing, although the click
                    // listener stays attached.
                    if (isClearValid) {
                        findCachedView(R.id.singleLineInputEdit).also {
                            val singleLineInputEdit = it as AppCompatEditText
                            // Setting empty text runs the TextWatcher below, so the button hides
                            // and onTextChanged2 fires before onClearClicked.
                            singleLineInputEdit.setText("")
                            singleLineInputEdit.requestFocus()

                            listener?.also {
                                it.onClearClicked(
                                        this@SingleLineInputView,
                                        findCachedView(R.id.singleLineInputEdit) as AppCompatEditText,
                                        findCachedView(R.id.singleLineInputClear) as TextView
                                )
                            }
                        }
                    }
                    AppMethodBeat.o(83061)
                }
            })
        }

        // 监听输入框的文本变更及焦点情况，处理文本变更及焦点对于清除文本的显示影响
        findCachedView(R.id.singleLineInputEdit).also {
            val singleLineInputEdit = it as AppCompatEditText
            // 监听输入框的文本变更，处理文本变更对于清除文本的显示影响
            singleLineInputEdit.addTextChangedListener(object : TextWatcher {
                // Set in onTextChanged and reset here, so afterTextChanged acts only when
                // onTextChanged ran for the same edit.
                var textChanged = false
                override fun afterTextChanged(s: Editable?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(s), this, false, 11837, 0).isSupported) return

                    AppMethodBeat.i(83083)
                    if (textChanged) {
                        textChanged = false

                        if (isClearValid) {
                            (findCachedView(R.id.singleLineInputClear) as TextView).also {
                                // This check uses the untrimmed text and ignores focus, so text "
                                // " shows the button here while the focus listener would hide it.
                                it.visibility = if (TextUtils.isEmpty(s)) GONE else VISIBLE
                            }
                        }

                        // The listener is notified on every edit, even when the clear button is
                        // disabled.
                        listener?.also {
                            it.onTextChanged2(
                                    this@SingleLineInputView,
                                    findCachedView(R.id.singleLineInputEdit) as AppCompatEditText,
                                    s
                            )
                        }
                    }
                    AppMethodBeat.o(83083)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    textChanged = true
                }
            })

            // 监听输入框的获取焦点事件，处理焦点情况对于清除文本的显示影响
            singleLineInputEdit.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v, hasFocus), this, false, 11838, 0).isSupported) return

                    AppMethodBeat.i(83093)
                    if (isClearValid) {
                        (findCachedView(R.id.singleLineInputEdit) as AppCompatEditText).also {
                            // Trimmed text is tested, so " a " with focus shows the button, while
                            // losing focus hides it whatever the text.
                            val text = it.text.toString().trim()
                            (findCachedView(R.id.singleLineInputClear) as TextView).also {
                                it.visibility = if (TextUtils.isEmpty(text) || !hasFocus)  GONE else VISIBLE
                            }
                        }
                    }
                    AppMethodBeat.o(83093)
                }
            })
        }
        AppMethodBeat.o(83106)
    }

    fun getEditText(): String {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11839, 9)
        if (patchRet.isSupported) return patchRet.result as String

        AppMethodBeat.i(83147)
        // Only the returned copy is trimmed: a box holding "  abc " returns "abc" and keeps its
        // spaces on screen.
        val text = (findCachedView(R.id.singleLineInputEdit) as AppCompatEditText).text.toString().trim()
        AppMethodBeat.o(83147)
        return text
    }

    fun setClearFontText(clearText: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(clearText), this, false, 11839, 5).isSupported) return

        AppMethodBeat.i(83130)
        // A null string falls back to the default clear-button resource.
        val finalClearText = clearText ?: resources.getString(R.string.llux_xe66f)
        LuxIconFontUtils.setIconFontString(findCachedView(R.id.singleLineInputClear) as TextView, finalClearText)
        AppMethodBeat.o(83130)
    }

    fun setEditHintText(hint: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hint), this, false, 11839, 3).isSupported) return

        AppMethodBeat.i(83117)
        // A null hint becomes empty, which removes any earlier hint.
        val finalEditHintTxt = hint ?: ""
        (findCachedView(R.id.singleLineInputEdit) as AppCompatEditText).hint = finalEditHintTxt
        AppMethodBeat.o(83117)
    }

    fun setEditText(text: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 11839, 4).isSupported) return

        AppMethodBeat.i(83121)
        (findCachedView(R.id.singleLineInputEdit) as AppCompatEditText).setText(text)
        AppMethodBeat.o(83121)
    }

    fun setIsClearValid(isValid: Boolean) {
        // Only stores the flag and skips dispatch; the current button visibility stays until the
        // next click, edit or focus change.
        isClearValid = isValid
    }

    // 是否显示底部分割线
    fun setIsDividerVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 11839, 7).isSupported) return

        AppMethodBeat.i(83138)
        val divider = (findCachedView(R.id.singleLineInputDivider)) as View
        divider.visibility = if (visible) VISIBLE else GONE
        AppMethodBeat.o(83138)
    }

    fun setOnSingleLineInputListener(listener: OnSingleLineInputListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 11839, 8).isSupported) return

        AppMethodBeat.i(83143)
        this.listener = listener
        AppMethodBeat.o(83143)
    }

    fun setTitleText(title: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(title), this, false, 11839, 1).isSupported) return

        AppMethodBeat.i(83110)
        findCachedView(R.id.singleLineInputTitle).also {
            val singleLineInputTitle = it as TextView
            singleLineInputTitle.text = title ?: ""
        }
        AppMethodBeat.o(83110)
    }

    fun setTitleTextMax(text: CharSequence) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 11839, 2).isSupported) return

        AppMethodBeat.i(83114)
        // Only the title's text size is copied to the Paint before the text is measured.
        val paint = Paint().also {
            val singleLineInputTitle = findCachedView(R.id.singleLineInputTitle) as TextView
            it.textSize = singleLineInputTitle.textSize
        }
        val textWidth = paint.measureText(text.toString())
        (findCachedView(R.id.singleLineInputTitle) as TextView).also {
            val layoutParams = it.layoutParams
            layoutParams?.also {
                // The pixel width is truncated, so a measured 87.6 becomes 87; when layoutParams
                // is null, no width is set.
                it.width = textWidth.toInt()
            }
            // Assigning the params back makes the new width take effect in the next layout.
            it.layoutParams = layoutParams
        }
        AppMethodBeat.o(83114)
    }

    /**
     * Takes a string resource id in place of text, so this overload needs no null fallback.
     */
    fun setClearFontText(@StringRes stringResId: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stringResId), this, false, 11839, 6).isSupported) return

        AppMethodBeat.i(83134)
        LuxIconFontUtils.setIconFontRes(findCachedView(R.id.singleLineInputClear) as TextView, stringResId)
        AppMethodBeat.o(83134)
    }

    /**
     * The callbacks are open with empty bodies, so a subclass overrides only the ones it needs.
     */
    abstract class OnSingleLineInputListener {
        open fun onClearClicked(parent: SingleLineInputView, editText: EditText, clearText: TextView) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parent, editText, clearText), this, false, 11835, 0).isSupported) return
        }

        /**
         * Receives the Editable from afterTextChanged, which may be null.
         */
        open fun onTextChanged2(parent: SingleLineInputView, editText: EditText, editable: Editable?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parent, editText, editable), this, false, 11835, 1).isSupported) return
        }
    }
}
