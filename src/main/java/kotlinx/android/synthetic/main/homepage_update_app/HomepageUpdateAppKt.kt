// View accessors for layout homepage_update_app, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.homepage_update_app

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * Each read walks the fragment's view tree through requireView(). It throws IllegalStateException
 * outside the view's lifetime and IllegalArgumentException if R.id.btnLeft is not in the layout.
 */
val Fragment.btnLeft: Button
    get() = requireView().requireViewById(R.id.btnLeft)

val Fragment.btnRight: Button
    get() = requireView().requireViewById(R.id.btnRight)

val Fragment.tvUpdateContent: TextView
    get() = requireView().requireViewById(R.id.tvUpdateContent)

/**
 * Must resolve to a TextView or a subclass, otherwise the read throws ClassCastException.
 */
val Fragment.tvUpdateTitle: TextView
    get() = requireView().requireViewById(R.id.tvUpdateTitle)

val Fragment.tvUpdateVersion: TextView
    get() = requireView().requireViewById(R.id.tvUpdateVersion)
