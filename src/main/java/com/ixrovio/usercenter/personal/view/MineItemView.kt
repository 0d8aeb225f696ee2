/*
 * Shows one list row made of a leading icon-font glyph, a label, an optional right-hand text with
 * a red dot, and a trailing arrow glyph. Construction runs readAttributes before initView, because
 * initView pushes the attribute values stored in the fields into the freshly inflated child views.
 * After that, the public setters change both the stored state and the views. setRightViewVisible
 * toggles the right text and the red dot together, while setRightContentVisible and
 * setShowRedPoint each toggle one of them alone. Every method first calls PatchDispatcher and
 * returns early when the result reports isSupported; findCachedView returns that result's value in
 * that case.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 个人中心列表中组件，包含左侧小图标，文字，右标
 */
class MineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These are bound once in initView, and the setters use safe calls, so a layout without one of
     * these ids just skips that view.
     */
    private var contentView: TextView? = null
    private var iconView: TextView? = null
    private var rightContentView: TextView? = null
    private var arrowView: TextView? = null
    private var redPointView: TextView? = null

    /**
     * readAttributes overwrites this initial empty string, and it becomes null when
     * uc_item_content is not set.
     */
    private var content: String? = ""
    /**
     * This stays null unless the uc_item_icon attribute is present, and in that case initView
     * leaves the icon view untouched.
     */
    private var icon: String? = null
    private var rightShow: Boolean = false
    private var arrowShow: Boolean = false

    /**
     * findCachedView creates this map lazily. An id whose lookup returned null is stored as null
     * and looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var rightContent: String? = ""

    init {
        AppMethodBeat.i(82648)
        this.readAttributes(context, attrs)
        this.initView(context)
        AppMethodBeat.o(82648)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        PatchDispatcher.dispatch(arrayOf(context, attrs), this, false, 8920, 0)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82633)
        val a = context.obtainStyledAttributes(attrs, R.styleable.uc_MineItemView)
        content = a.getString(R.styleable.uc_MineItemView_uc_item_content)
        rightContent = a.getString(R.styleable.uc_MineItemView_uc_item_right)
        rightShow = a.getBoolean(R.styleable.uc_MineItemView_uc_item_right_show, false)
        // When the attributes are absent, the right part defaults to hidden and the arrow defaults
        // to shown, which overrides the field's initial false.
        arrowShow = a.getBoolean(R.styleable.uc_MineItemView_uc_item_right_show_arrow, true)
        val attr = R.styleable.uc_MineItemView_uc_item_icon
        // The hasValue check keeps icon null when the attribute is missing, instead of storing
        // whatever getString returns.
        if (a.hasValue(attr)) {
            icon = a.getString(attr)
        }
        // The TypedArray must not be read after recycle, so all values are copied into fields
        // first.
        a.recycle()
        AppMethodBeat.o(82633)
    }

    /**
     * Memoizes findViewById per id, so repeated setArrowShouldShow calls skip the tree search once
     * the view is found.
     */
    private fun findCachedView(id: Int): View? {
        PatchDispatcher.dispatch(arrayOf(id), this, false, 8920, 9)?.takeIf { it.isSupported }?.run{return result as View?}

        AppMethodBeat.i(82653)
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        viewCache?.let {
            var view = it[id]
            if (view == null) {
                view = findViewById(id)
                it[id] = view
            }
            AppMethodBeat.o(82653)
            return view
        }
        AppMethodBeat.o(82653)
        return null
    }

    private fun initView(context: Context) {
        PatchDispatcher.dispatch(arrayOf(context), this, false, 8920, 1)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82634)
        // Passing attachToRoot true makes the row's children children of this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.uc_layout_mine_item, this, true)
        contentView = findViewById(R.id.tvMineContent)
        iconView = findViewById(R.id.tvIcon)
        rightContentView = findViewById(R.id.tvMineRightContent)
        redPointView = findViewById(R.id.tvMineRightRedPoint)
        arrowView = findViewById(R.id.ivGoto)
        // The arrow is a text glyph: its text is set to an icon-font character and the font is
        // applied to display it.
        arrowView?.let {
            it.text = ResourceUtil.getString2(R.string.uc_font_right_icon)
            IconFontUtils.applyIconFont(it)
        }
        contentView?.text = content
        if (null != icon) {
            iconView!!.text = icon
            IconFontUtils.applyIconFont(iconView!!)
        }

        rightContentView?.text = rightContent

        // This runs last so that the visibility from the attributes is applied after the texts are
        // filled in.
        refreshRightView()
        setArrowShouldShow(arrowShow)
        AppMethodBeat.o(82634)
    }

    /**
     * 右侧组件根据 rightShow 来显示和隐藏
     */
    private fun refreshRightView() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 8920, 8)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82646)
        // The red dot follows rightShow as well, so hiding the right part also hides the dot.
        rightContentView?.visibility = if (rightShow) View.VISIBLE else View.GONE
        setShowRedPoint(rightShow)
        AppMethodBeat.o(82646)
    }

    // 设置是否使用箭头
    fun setArrowShouldShow(show: Boolean) {
        PatchDispatcher.dispatch(arrayOf(show), this, false, 8920, 6)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82643)
        arrowShow = show
        // This looks the arrow up through the cache instead of using arrowView, but both refer to
        // the ivGoto view.
        findCachedView(R.id.ivGoto)?.run {
            this as TextView
            visibility = if (arrowShow) View.VISIBLE else View.GONE
        }
        AppMethodBeat.o(82643)
    }

    fun setRightContent(rightContent: String) {
        PatchDispatcher.dispatch(arrayOf(rightContent), this, false, 8920, 2)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82636)
        // The field is read only in initView, so here it just mirrors what is now displayed.
        this.rightContent = rightContent
        rightContentView?.text = rightContent
        AppMethodBeat.o(82636)
    }

    fun setRightContentColor(@ColorRes color: Int) {
        PatchDispatcher.dispatch(arrayOf(color), this, false, 8920, 3)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82638)
        // color is a resource id, which is resolved to an actual color against this view's
        // context.
        rightContentView?.setTextColor(ContextCompat.getColor(context, color))
        AppMethodBeat.o(82638)
    }

    fun setRightContentVisible(visibility: Boolean) {
        PatchDispatcher.dispatch(arrayOf(visibility), this, false, 8920, 4)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82640)
        // Only the text changes here. rightShow and the red dot are left as they are, so a later
        // setRightViewVisible call overrides this.
        rightContentView?.visibility = if (visibility) View.VISIBLE else View.GONE
        AppMethodBeat.o(82640)
    }

    //设置右侧组件是否可见
    fun setRightViewVisible(showRightView: Boolean) {
        PatchDispatcher.dispatch(arrayOf(showRightView), this, false, 8920, 5)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82642)
        this.rightShow = showRightView
        refreshRightView()
        AppMethodBeat.o(82642)
    }

    fun setShowRedPoint(show: Boolean) {
        PatchDispatcher.dispatch(arrayOf(show), this, false, 8920, 7)?.isSupported?.takeIf { it }?.run{return}

        AppMethodBeat.i(82644)
        // The dot changes independently of rightShow until the next refreshRightView resets it to
        // match.
        redPointView?.visibility = if (show) View.VISIBLE else View.GONE
        AppMethodBeat.o(82644)
    }
}
