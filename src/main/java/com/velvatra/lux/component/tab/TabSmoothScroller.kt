/*
 * A LinearSmoothScroller whose vertical snap lines the target item up with the list's start.
 */
package com.velvatra.lux.component.tab

import androidx.recyclerview.widget.LinearSmoothScroller

class TabSmoothScroller protected constructor() : LinearSmoothScroller(null) {

    override fun getVerticalSnapPreference() = LinearSmoothScroller.SNAP_TO_START
}
