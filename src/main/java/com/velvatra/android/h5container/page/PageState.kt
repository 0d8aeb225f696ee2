package com.velvatra.android.h5container.page

/**
 * Whether the page is on screen.
 */
enum class PageState {
    VISIBLE,
    IN_VISIBLE
}
