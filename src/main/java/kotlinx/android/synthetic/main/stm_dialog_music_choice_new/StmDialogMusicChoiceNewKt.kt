// View accessors for layout stm_dialog_music_choice_new, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_music_choice_new

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import com.velvatra.lux.component.tab.LuxTabLayout

val Fragment.dataViewPager: ViewPager2
    get() = requireView().requireViewById(R.id.dataViewPager)

val Fragment.tabLayout: LuxTabLayout
    get() = requireView().requireViewById(R.id.tabLayout)
