/*
 * Callback CommonMultiItemLiveAdapter fires on detaching from its RecyclerView.
 */
package com.ixrovio.lux.live

/**
 * 适配器生命周期监听
 */
interface AdapterLifeCycleListener {
    fun onDetached()
}
