package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the page indicators of a horizontally paged RecyclerView: a page is pageColumn columns
 * wide, and the current page follows the list's scroll.
 */
open class BasePageIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var list: RecyclerView? = null
    protected val recyclerView: RecyclerView? get() = list
    private var pageColumn = 1
    protected var currentPosition = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            val extent = rv.computeHorizontalScrollExtent()
            if (extent > 0) {
                setCurrentItem((rv.computeHorizontalScrollOffset() + extent / 2) / extent)
            }
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        list?.removeOnScrollListener(scrollListener)
        list = recyclerView
        recyclerView?.addOnScrollListener(scrollListener)
        requestLayout()
    }

    fun setPageColumn(pageColumn: Int) {
        this.pageColumn = pageColumn.coerceAtLeast(1)
        requestLayout()
    }

    /** Pages of the list: its columns (rows of span items each) divided into pages. */
    fun getPageCount(): Int {
        val rv = list ?: return 0
        val count = rv.adapter?.itemCount ?: return 0
        val span = (rv.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val columns = (count + span - 1) / span
        return (columns + pageColumn - 1) / pageColumn
    }

    fun setCurrentItem(position: Int) {
        if (currentPosition != position) {
            currentPosition = position
            invalidate()
        }
    }

    fun selectPage(page: Int) = setCurrentItem(page)
}
