// View accessors for layout stm_fragment_preview, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_fragment_preview

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.previewContent: FrameLayout
    get() = requireView().requireViewById(R.id.previewContent)
