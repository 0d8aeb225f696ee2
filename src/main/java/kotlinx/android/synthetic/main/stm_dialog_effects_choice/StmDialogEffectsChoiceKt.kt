// View accessors for layout stm_dialog_effects_choice, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_effects_choice

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.effectsList: RecyclerView
    get() = requireView().requireViewById(R.id.effectsList)
