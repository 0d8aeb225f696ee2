package com.velvatra.lux.component.tab

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * State shared by TabScrollListener and TabClickListener; isClickScrolling stops scroll-driven tab
 * updates while a click-started scroll runs.
 */
open class LuxTabWithRecycleViewHelper {

    var tabLayout: LuxTabLayout? = null
    var recyclerView: RecyclerView? = null

    var layoutManager: LinearLayoutManager? = null

    var isClickScrolling = false
    var hasScrolled = false

    var currentPosition = 0

    // Tab index to RecyclerView item position; identity by default.
    open fun mapTabToItem(position: Int) = position

    // RecyclerView item position to tab index; identity by default.
    open fun mapItemToTab(position: Int) = position
}
