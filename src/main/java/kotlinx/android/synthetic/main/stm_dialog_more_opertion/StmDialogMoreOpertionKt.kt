// View accessors for layout stm_dialog_more_opertion, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_more_opertion

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.rlvOthers: RecyclerView
    get() = requireView().requireViewById(R.id.rlvOthers)

val Fragment.rlvTools: RecyclerView
    get() = requireView().requireViewById(R.id.rlvTools)
