// View accessors for layout chatroom_first_enter_sing_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_first_enter_sing_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elralix.chatroom.widget.viewpager2banner.IndicatorView
import com.ixrovio.app.R

/**
 * id_banner is cast to IndicatorView and vp_banner to androidx ViewPager. Each is found by its own
 * ID, and nothing here links the two.
 */
val Fragment.id_banner: IndicatorView
    get() = requireView().requireViewById(R.id.id_banner)

/**
 * tv_desc clashes by name with tv_desc in chatroom_first_enter_fm_layout, so a file importing both
 * packages must alias one, though both resolve R.id.tv_desc the same way.
 */
val Fragment.tv_desc: TextView
    get() = requireView().requireViewById(R.id.tv_desc)

val Fragment.tv_dismiss: TextView
    get() = requireView().requireViewById(R.id.tv_dismiss)

val Fragment.tv_follow: TextView
    get() = requireView().requireViewById(R.id.tv_follow)

val Fragment.tv_title: TextView
    get() = requireView().requireViewById(R.id.tv_title)

val Fragment.vp_banner: ViewPager
    get() = requireView().requireViewById(R.id.vp_banner)
