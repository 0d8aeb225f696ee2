/*
 * Builds an empty-state page from an inflated layout: an image, a line of text, a group with one
 * button and a group with a left/right button pair. The constructor applies styled attributes
 * through the same public setters callers use later. Every child is reached by id through a small
 * lookup cache.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import java.util.HashMap

/**
 * 缺省页
 */
public class EmptyPageView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    /**
     * Must stay declared above the init block. Property initializers and init run in source order,
     * so below it the = null would discard entries cached during construction.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.llux_empty_page_view, this)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView)
        //tag
        tag = arr.getString(R.styleable.EmptyPageView_llux_empty_page_tag)
        //img
        arr.getResourceId(R.styleable.EmptyPageView_llux_empty_page_img_src, -1)
                .takeIf { it != -1 }
                ?.let { setImageResId(it) }
        // When both a resource and a URL are given, the URL load is issued second.
        arr.getString(R.styleable.EmptyPageView_llux_empty_page_img_url)
                ?.takeIf { it.isNotEmpty() }
                ?.let { setImageUrl(it) }
        //content
        setContentTxt(arr.getString(R.styleable.EmptyPageView_llux_empty_page_content_txt))
        // A grey colour resource is the default when the attribute is absent.
        setContentTxtColor(arr.getColor(R.styleable.EmptyPageView_llux_empty_page_content_txt_color,
                ContextCompat.getColor(context, R.color.llux_ff9f9f9f)))
        //one btn
        setOneVisible(arr.getBoolean(R.styleable.EmptyPageView_llux_empty_page_one_visible, false))
        setOneTxt(arr.getString(R.styleable.EmptyPageView_llux_empty_page_one_txt))
        //two btn
        setTwoVisible(arr.getBoolean(R.styleable.EmptyPageView_llux_empty_page_two_visible, false))
        setTwoLeftTxt(arr.getString(R.styleable.EmptyPageView_llux_empty_page_two_left_txt))
        setTwoRightTxt(arr.getString(R.styleable.EmptyPageView_llux_empty_page_two_right_txt))
        arr.recycle()
    }

    /**
     * Casts to a non-null type, so it throws if the layout lacks emptyPageImg. The two setters
     * below use a nullable cast and do nothing in that case.
     */
    val imageView: ImageView get() = findCachedView(R.id.emptyPageImg) as YppImageView

    fun setImageUrl(url: String) {
        (findCachedView(R.id.emptyPageImg) as YppImageView?)?.loadString(url)
    }

    fun setImageResId(@DrawableRes resId: Int) {
        (findCachedView(R.id.emptyPageImg) as YppImageView?)?.loadResourceId(resId)
    }

    fun setOnOneClickListener(listener: OnClickListener) {
        oneButton.setOnClickListener(listener)
    }

    fun setOnTwoLeftClickListener(listener: OnClickListener) {
        twoLeftButton.setOnClickListener(listener)
    }

    fun setOnTwoRightClickListener(listener: OnClickListener) {
        twoRightButton.setOnClickListener(listener)
    }

    ///// Content /////

    val contentTxt get() = findCachedView(R.id.emptyPageContent) as TextView

    /**
     * Null becomes an empty string, so the old text is cleared rather than kept; the button text
     * setters behave the same way.
     */
    fun setContentTxt(txt: String?) {
        contentTxt.text = txt ?: ""
    }

    fun setContentTxtColor(@ColorInt color: Int) {
        contentTxt.setTextColor(color)
    }

    ///// One /////

    val oneButton get() = findCachedView(R.id.emptyPageBtnOne) as LuxButton

    /**
     * Shows or hides the whole container of the single button with GONE, so it takes no space when
     * hidden; the button's text and listener are kept.
     */
    fun setOneVisible(visible: Boolean) {
        val stub = findCachedView(R.id.emptyPageBtnOneLayout) as LinearLayout
        stub.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOneTxt(txt: String?) {
        oneButton.text = txt ?: ""
    }

    ///// Two /////

    val twoLeftButton get() = findCachedView(R.id.emptyPageBtnTwoLeft) as LuxButton

    val twoRightButton get() = findCachedView(R.id.emptyPageBtnTwoRight) as LuxButton

    fun setTwoVisible(visible: Boolean) {
        val stub = findCachedView(R.id.emptyPageBtnTwoLayout) as LinearLayout
        stub.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTwoLeftTxt(txt: String?) {
        twoLeftButton.text = txt ?: ""
    }

    fun setTwoRightTxt(txt: String?) {
        twoRightButton.text = txt ?: ""
    }

    ///// 私有方法 /////

    private fun findCachedView(@IdRes id: Int): View? {
        // A null result is stored too, but get returns null for it, so a missing id is searched
        // again on every call.
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
