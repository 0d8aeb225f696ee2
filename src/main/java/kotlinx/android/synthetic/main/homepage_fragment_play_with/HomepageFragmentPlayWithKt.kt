// View accessors for layout homepage_fragment_play_with, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_fragment_play_with

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.ivRefreshLoading: YppImageView
    get() = requireView().requireViewById(R.id.ivRefreshLoading)

val Fragment.layRefreshLoading: FrameLayout
    get() = requireView().requireViewById(R.id.layRefreshLoading)

/**
 * Shares the name magicIndicator with the extension in the homepage_fragment_home package. Both
 * look up R.id.magicIndicator in the fragment's current view, and only the import decides which
 * one a caller gets.
 */
val Fragment.magicIndicator: MagicIndicator
    get() = requireView().requireViewById(R.id.magicIndicator)

/**
 * Looked up again from the fragment's root view on each read, and throws IllegalStateException if
 * the view is not yet created or is already destroyed.
 */
val Fragment.playWithViewPager: ViewPager2
    get() = requireView().requireViewById(R.id.playWithViewPager)

val Fragment.tvRefreshLoading: TextView
    get() = requireView().requireViewById(R.id.tvRefreshLoading)
