// View accessors for layout fragment_im_main, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_im_main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * immDynamicNew is typed as plain View, so only View members are reachable without a cast.
 */
val Fragment.immDynamicNew: View
    get() = requireView().requireViewById(R.id.immDynamicNew)

val Fragment.immDynamicSide: TextView
    get() = requireView().requireViewById(R.id.immDynamicSide)

val Fragment.immIndicator: MagicIndicator
    get() = requireView().requireViewById(R.id.immIndicator)

/**
 * This is ViewPager2, unlike the androidx ViewPager used by other accessors here. The layout's
 * element must be ViewPager2 or a subclass, or the read throws ClassCastException.
 */
val Fragment.immViewPager: ViewPager2
    get() = requireView().requireViewById(R.id.immViewPager)
