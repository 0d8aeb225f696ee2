// View accessors for layout stm_dialog_auto_send_barrage, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_auto_send_barrage

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageTitleBar
import com.velvatra.lux.component.tab.LuxTabLayout

val Fragment.containerView: android.widget.LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.luxTabLayout: LuxTabLayout
    get() = requireView().requireViewById(R.id.luxTabLayout)

/**
 * stm_dialog_barrage_record also declares Fragment.titleBar as a BarrageTitleBar. Import only one
 * of the two packages per file.
 */
val Fragment.titleBar: BarrageTitleBar
    get() = requireView().requireViewById(R.id.titleBar)

/**
 * Nothing here links this ViewPager2 to luxTabLayout. Any adapter or tab mediator has to be set by
 * the caller on the returned instances.
 */
val Fragment.vpContainer: ViewPager2
    get() = requireView().requireViewById(R.id.vpContainer)
