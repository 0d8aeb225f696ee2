// View accessors for layout beauty_setting_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.beauty_setting_dialog

import androidx.fragment.app.Fragment
import com.elralix.ui.widget.viewpager.ViewPagerFixed
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMorePageSlideView

val Fragment.tabLayout: RecommendMorePageSlideView
    get() = requireView().requireViewById(R.id.tabLayout)

val Fragment.viewpager: ViewPagerFixed
    get() = requireView().requireViewById(R.id.viewpager)
