// View accessors for layout lux_dialog_youth, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.lux_dialog_youth

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.velvatra.lux.widget.button.LuxButton

/**
 * Reading any of these before the fragment's view exists, for example during onCreate, makes
 * requireView() throw IllegalStateException.
 */
val Fragment.ivYouthModelImg: ImageView
    get() = requireView().requireViewById(R.id.ivYouthModelImg)

/**
 * tvKnow is typed LuxButton, not TextView, so the getter casts the found view to LuxButton.
 */
val Fragment.tvKnow: LuxButton
    get() = requireView().requireViewById(R.id.tvKnow)

val Fragment.tvOpenYouthModel: TextView
    get() = requireView().requireViewById(R.id.tvOpenYouthModel)

val Fragment.tvOpenYouthModelGo: TextView
    get() = requireView().requireViewById(R.id.tvOpenYouthModelGo)

val Fragment.tvYouthContent: TextView
    get() = requireView().requireViewById(R.id.tvYouthContent)
