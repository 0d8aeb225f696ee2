// View accessors for layout stm_fragment_background_music_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_fragment_background_music_layout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import pub.doric.DoricPanel

val Fragment.clRootBgMusic: ConstraintLayout
    get() = requireView().requireViewById(R.id.clRootBgMusic)

val Fragment.dpBackgroundMusic: DoricPanel
    get() = requireView().requireViewById(R.id.dpBackgroundMusic)
