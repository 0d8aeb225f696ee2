/*
 * Gives OnMojitoListener an open implementation that does nothing, for subclassing.
 */
package net.lanrorel.mojito.impl

import android.view.View
import androidx.fragment.app.FragmentActivity
import net.lanrorel.mojito.interfaces.OnMojitoListener

open class SimpleMojitoViewCallback : OnMojitoListener {
    /**
     * Ignores the long press; subclasses may override it to react.
     */
    override fun onLongClick(fragmentActivity: FragmentActivity?, view: View, x: Float, y: Float, position: Int) {}
}
