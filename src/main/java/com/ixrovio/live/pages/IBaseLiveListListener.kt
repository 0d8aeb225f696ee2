/*
 * Callbacks that a live list uses to ask for a refresh or for the next page.
 */
package com.ixrovio.live.pages

interface IBaseLiveListListener {
    fun onRefresh()
    fun onLoadMore()
}
