// View accessors for layout live_dialog_next_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_next_layout

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * The lookup starts from requireView() on every read and throws IllegalStateException when the
 * fragment has no view.
 */
val Fragment.btnNextDialogLeft: Button
    get() = requireView().requireViewById(R.id.btnNextDialogLeft)

val Fragment.btnNextDialogRight: Button
    get() = requireView().requireViewById(R.id.btnNextDialogRight)

/**
 * Must resolve to a YppImageView or a subclass. A missing id throws IllegalArgumentException, and
 * a different element type throws ClassCastException.
 */
val Fragment.ivNextDialogBg: YppImageView
    get() = requireView().requireViewById(R.id.ivNextDialogBg)

val Fragment.ivNextDialogImg: YppImageView
    get() = requireView().requireViewById(R.id.ivNextDialogImg)

val Fragment.tvNextDialogContent: TextView
    get() = requireView().requireViewById(R.id.tvNextDialogContent)
