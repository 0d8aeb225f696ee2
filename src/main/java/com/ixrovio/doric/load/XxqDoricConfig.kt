/*
 * Process-wide holder of config items; setItems replaces the whole list and getItems exposes it
 * without copying.
 */
package com.ixrovio.doric.load

object XxqDoricConfig {

    /**
     * 配置项
     */
    private val items = arrayListOf<XxqDoricConfigItem>()

    fun clearItems() {
        items.clear()
    }

    fun getItems(): List<XxqDoricConfigItem> = items

    fun setItems(config: List<XxqDoricConfigItem>) {
        clearItems()
        items.addAll(config)
    }
}
