// View accessors for layout stm_dialog_redact_acknowledge, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_redact_acknowledge

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.edtBarrageDesc: AppCompatEditText
    get() = requireView().requireViewById(R.id.edtBarrageDesc)

val Fragment.rvTag: RecyclerView
    get() = requireView().requireViewById(R.id.rvTag)
