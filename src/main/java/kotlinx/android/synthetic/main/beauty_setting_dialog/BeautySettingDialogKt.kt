// View accessors for layout beauty_setting_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.beauty_setting_dialog

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.tabLayout: MagicIndicator
    get() = requireView().requireViewById(R.id.tabLayout)

val Fragment.viewpager: SwipeViewPager
    get() = requireView().requireViewById(R.id.viewpager)
