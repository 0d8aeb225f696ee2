package net.lanrorel.mojito.interfaces

import android.view.View
import androidx.fragment.app.FragmentActivity

interface OnMojitoListener {
    /**
     * A long press on the image of page position; x and y are the touch point in the view.
     */
    fun onLongClick(fragmentActivity: FragmentActivity?, view: View, x: Float, y: Float, position: Int)
}
