// View accessors for layout live_queue_jumping_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_queue_jumping_layout

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * Fragment receivers first call requireView(), which throws IllegalStateException while the
 * fragment has no view. These getters therefore fail before onCreateView returns and after
 * onDestroyView, and should be read only between those callbacks.
 */
val Fragment.btn_gift_number_tip: Button
    get() = requireView().requireViewById(R.id.btn_gift_number_tip)

val Fragment.btn_sure: Button
    get() = requireView().requireViewById(R.id.btn_sure)

val Fragment.iv_close: ImageView
    get() = requireView().requireViewById(R.id.iv_close)

val Fragment.iv_gift: ImageView
    get() = requireView().requireViewById(R.id.iv_gift)

val Fragment.tv_gift_name_number: TextView
    get() = requireView().requireViewById(R.id.tv_gift_name_number)

val Fragment.tv_star_drill: TextView
    get() = requireView().requireViewById(R.id.tv_star_drill)

val Fragment.tv_title: TextView
    get() = requireView().requireViewById(R.id.tv_title)

/**
 * The lookup is repeated on every read, so a view removed or replaced after inflation is found
 * again, or reported missing, at the moment of the read.
 */
val Fragment.tv_title_sub: TextView
    get() = requireView().requireViewById(R.id.tv_title_sub)
