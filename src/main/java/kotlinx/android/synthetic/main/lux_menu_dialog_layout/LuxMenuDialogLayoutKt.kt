// View accessors for layout lux_menu_dialog_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.lux_menu_dialog_layout

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.velvatra.lux.widget.filtertab.LuxFilterTagGroup

val Fragment.menuDialogContent: ViewGroup
    get() = requireView().requireViewById(R.id.menuDialogContent)

val Fragment.menuDialogHeader: ViewGroup
    get() = requireView().requireViewById(R.id.menuDialogHeader)

val Fragment.menuDialogTagGroup: LuxFilterTagGroup
    get() = requireView().requireViewById(R.id.menuDialogTagGroup)
