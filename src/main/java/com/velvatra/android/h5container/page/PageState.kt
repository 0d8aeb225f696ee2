package com.velvatra.android.h5container.page

/**
 * Whether the page is on screen.
 */
enum class PageState(val state: Int) {
    VISIBLE(1),
    IN_VISIBLE(0)
}
