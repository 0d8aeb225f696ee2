// View accessors for layout fragment_chatroom_profile (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_chatroom_profile.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixrovio.app.R
import com.velvatra.lux.component.tab.LuxTabLayout

val View.mTabLayout: LuxTabLayout
    get() = requireViewById(R.id.mTabLayout)

val View.vpViewPager: ViewPager
    get() = requireViewById(R.id.vpViewPager)
