/*
 * Compound row view that inflates a fixed layout and shows a title, a body, an optional trailing
 * text and an optional arrow icon. The constructor reads these four values from XML attributes and
 * applies them, and the setters later change the same child views. Every child lookup goes through
 * findCachedView, which keeps found views in a map created on first use. For that reason the
 * layout has to be inflated before the first lookup.
 */
package com.ixrovio.usercenter.personal.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

class UserInfoEditLayout(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {
    private var title: String = ""
    private var body: String = ""
    private var end: String = ""
    private var showArrow: Boolean = true

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the child with the given id and searches the hierarchy only on a miss. A null result
     * is stored too, but a stored null counts as a miss, so that id is searched again on the next
     * call.
     */
    fun findCachedView(viewToFindId: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewToFindId), this, false, 8957, 4)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(83534)
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewToFindId]
        if (view == null) {
            view = this.findViewById(viewToFindId)
            viewCache!![viewToFindId] = view
        }

        AppMethodBeat.o(83534)
        return view
    }

    init {
        AppMethodBeat.i(83532)
        // This has to come first, because the casts below expect findCachedView to find the
        // inflated children, and a null lookup would fail the cast.
        inflate(context, R.layout.uc_layout_edit_common, this)
        val t = context.obtainStyledAttributes(attrs,
            R.styleable.ucUserInfoEditLayout)
        // Attributes missing from XML leave the field at its empty default.
        t.getString(R.styleable.ucUserInfoEditLayout_ucEditTitle)?.let {
            title = it
        }
        t.getString(R.styleable.ucUserInfoEditLayout_ucEditBody)?.let {
            body = it
        }
        t.getString(R.styleable.ucUserInfoEditLayout_ucEditEnd)?.let {
            end = it
        }
        // The arrow is shown unless the attribute explicitly sets it to false.
        showArrow =
            t.getBoolean(R.styleable.ucUserInfoEditLayout_ucShowArrow, true)
        (findCachedView(R.id.tvTitle) as TextView).text = title
        (findCachedView(R.id.tvBody) as TextView).text = body
        // The trailing text takes space only when it is non-empty; otherwise tvEnd is GONE.
        if (!TextUtils.isEmpty(end)) {
            (findCachedView(R.id.tvEnd) as TextView).text = end
            (findCachedView(R.id.tvEnd) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tvEnd) as TextView).visibility = View.GONE
        }

        if (showArrow) {
            IconFontUtils.applyIconFont(findCachedView(R.id.ifArrow) as TextView)
            (findCachedView(R.id.ifArrow) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.ifArrow) as TextView).visibility = View.GONE
        }

        // Recycled only after every attribute has been read; the typed array must not be touched
        // past this point.
        t.recycle()
        AppMethodBeat.o(83532)
    }

    fun setShowArrow(showArrow: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(showArrow), this, false, 8957, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83526)
        this.showArrow = showArrow

        if (showArrow) {
            IconFontUtils.applyIconFont(findCachedView(R.id.ifArrow) as TextView)
            (findCachedView(R.id.ifArrow) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.ifArrow) as TextView).visibility = View.GONE
        }
        AppMethodBeat.o(83526)
    }

    fun setTitle(title: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(title), this, false, 8957, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83527)
        // A null title is ignored, so the text shown before stays.
        title?.let {
            this.title = it
            (findCachedView(R.id.tvTitle) as TextView).text = this.title
        }
        AppMethodBeat.o(83527)
    }

    fun setBody(body: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(body), this, false, 8957, 2).isSupported) {
            return
        }
        AppMethodBeat.i(83528)
        // As with the title, a null body leaves the previous text in place.
        body?.let {
            this.body = it
            (findCachedView(R.id.tvBody) as TextView).text = this.body
        }
        AppMethodBeat.o(83528)
    }

    fun setEnd(end: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(end), this, false, 8957, 3).isSupported) {
            return
        }
        AppMethodBeat.i(83530)
        // An empty string hides tvEnd but leaves the stored end text unchanged, so the field can
        // hold text that is no longer visible.
        if (!TextUtils.isEmpty(end)) {
            this.end = end
            (findCachedView(R.id.tvEnd) as TextView).text = this.end
            (findCachedView(R.id.tvEnd) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tvEnd) as TextView).visibility = View.GONE
        }
        AppMethodBeat.o(83530)
    }

}
