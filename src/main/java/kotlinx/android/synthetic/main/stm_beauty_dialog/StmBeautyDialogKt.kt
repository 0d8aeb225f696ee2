// View accessors for layout stm_beauty_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_beauty_dialog

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.rlvBeautySetting: RecyclerView
    get() = requireView().requireViewById(R.id.rlvBeautySetting)
