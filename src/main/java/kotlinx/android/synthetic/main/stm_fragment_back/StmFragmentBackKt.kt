// View accessors for layout stm_fragment_back, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_fragment_back

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.rootStmView: FrameLayout
    get() = requireView().requireViewById(R.id.rootStmView)

val Fragment.videoPanel: FrameLayout
    get() = requireView().requireViewById(R.id.videoPanel)
