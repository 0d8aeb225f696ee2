// View accessors for layout stm_fragment_custom_barrage, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_fragment_custom_barrage

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * btnAddCustomBarrage and btnEmptyAddBarrage are separate Button lookups under different ids. A
 * listener set on one is not shared by the other.
 */
val Fragment.btnAddCustomBarrage: Button
    get() = requireView().requireViewById(R.id.btnAddCustomBarrage)

val Fragment.btnEmptyAddBarrage: Button
    get() = requireView().requireViewById(R.id.btnEmptyAddBarrage)

/**
 * This has the same name, receiver and type as emptyView in stm_dialog_barrage_record. Import only
 * one of the two packages per file.
 */
val Fragment.emptyView: View
    get() = requireView().requireViewById(R.id.emptyView)

val Fragment.rvCustomBarrage: RecyclerView
    get() = requireView().requireViewById(R.id.rvCustomBarrage)
