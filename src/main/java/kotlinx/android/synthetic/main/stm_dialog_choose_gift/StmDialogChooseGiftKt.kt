// View accessors for layout stm_dialog_choose_gift, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_choose_gift

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.llChooseGift: LinearLayout
    get() = requireView().requireViewById(R.id.llChooseGift)

/**
 * While the fragment's view lives, each read returns the same view instance, found again by a
 * fresh search every time.
 */
val Fragment.rvGift: RecyclerView
    get() = requireView().requireViewById(R.id.rvGift)

/**
 * sc_activity_search declares tvCancel on Activity instead. The receiver type decides which one
 * applies, so the two never clash even when both are imported.
 */
val Fragment.tvCancel: TextView
    get() = requireView().requireViewById(R.id.tvCancel)

val Fragment.tvConfirm: TextView
    get() = requireView().requireViewById(R.id.tvConfirm)

val Fragment.tvPlayTypeTitle: TextView
    get() = requireView().requireViewById(R.id.tvPlayTypeTitle)
