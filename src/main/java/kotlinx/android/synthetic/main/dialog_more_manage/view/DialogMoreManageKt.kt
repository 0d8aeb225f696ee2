// View accessors for layout dialog_more_manage (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.dialog_more_manage.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixrovio.app.R
import com.ixrovio.beauty.dialog.panel.RecyclerPanel

val View.mTabLayout: com.velvatra.lux.component.tab.LuxTabLayout
    get() = requireViewById(R.id.mTabLayout)

val View.mViewPager: ViewPager
    get() = requireViewById(R.id.mViewPager)
