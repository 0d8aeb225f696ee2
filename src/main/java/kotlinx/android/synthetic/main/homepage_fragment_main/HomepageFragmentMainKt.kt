// View accessors for layout homepage_fragment_main, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_fragment_main

import android.app.Activity
import com.elralix.ui.widget.bottomnavigation.BottomNavigationBar
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R

val Activity.bottomNavigationBar: BottomNavigationBar
    get() = requireViewById(R.id.bottomNavigationBar)

val Activity.viewPager: ViewPager2
    get() = requireViewById(R.id.viewPager)
