// View accessors for layout homepage_dialog_new_user_lead_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_dialog_new_user_lead_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each access calls requireView(), which throws IllegalStateException when the fragment has no
 * view, so read this only between onCreateView and onDestroyView.
 */
val Fragment.luxNowReceive: YppImageView
    get() = requireView().requireViewById(R.id.luxNowReceive)

/**
 * The lookup runs again on every read and nothing is cached, so keep the result in a local when it
 * is used many times.
 */
val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvNowReceive: TextView
    get() = requireView().requireViewById(R.id.tvNowReceive)

val Fragment.yppNewUserAnimation: YppImageCloudView
    get() = requireView().requireViewById(R.id.yppNewUserAnimation)

val Fragment.yppNewUserLead: YppImageCloudView
    get() = requireView().requireViewById(R.id.yppNewUserLead)
