/*
 * A callback that receives the brick view, the clicked child view and its position.
 */
package com.velvatra.brick.core.brickview

import android.view.View

interface OnItemChildClickListener {
    fun onItemChildClick(brickView: IBrickView, view: View, position: Int)
}
