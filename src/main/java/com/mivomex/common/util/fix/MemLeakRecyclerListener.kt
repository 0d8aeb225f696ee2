/*
 * Lets a view free its own resources; clearView calls recycle before it clears drawables.
 */
package com.mivomex.common.util.fix

interface MemLeakRecyclerListener {
    fun recycle()
}
