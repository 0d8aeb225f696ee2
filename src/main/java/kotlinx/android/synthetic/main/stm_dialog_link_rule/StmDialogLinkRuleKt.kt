// View accessors for layout stm_dialog_link_rule, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_link_rule

import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnRoger: Button
    get() = requireView().requireViewById(R.id.btnRoger)

val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.h5View: WebView
    get() = requireView().requireViewById(R.id.h5View)
