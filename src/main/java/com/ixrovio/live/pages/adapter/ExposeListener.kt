/*
 * Callback that receives a list position and the entity shown there.
 */
package com.ixrovio.live.pages.adapter

interface ExposeListener {
    fun onExpose(index: Int, entity: Any)
}
