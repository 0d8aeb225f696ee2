// View accessors for layout homepage_fragment_home, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_fragment_home

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import net.lucode.hackware.magicindicator.MagicIndicator
import com.ixrovio.main.widget.LivePendantView

/**
 * requireViewById throws IllegalArgumentException instead of returning null when
 * R.id.imgBtnContributeList is absent from the inflated layout, so a layout without this id fails
 * at the first access.
 */
val Fragment.imgBtnContributeList: ImageView
    get() = requireView().requireViewById(R.id.imgBtnContributeList)

/**
 * The element with this id must be a TextView or a subclass; any other type throws
 * ClassCastException when the property is read.
 */
val Fragment.ivSearch: TextView
    get() = requireView().requireViewById(R.id.ivSearch)

val Fragment.ivTopBg: ImageView
    get() = requireView().requireViewById(R.id.ivTopBg)

val Fragment.magicIndicator: MagicIndicator
    get() = requireView().requireViewById(R.id.magicIndicator)

val Fragment.mPendantView: LivePendantView
    get() = requireView().requireViewById(R.id.mPendantView)

val Fragment.viewPager: ViewPager2
    get() = requireView().requireViewById(R.id.viewPager)
