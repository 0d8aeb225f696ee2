// View accessors for layout stm_screen_dialog_more_opertion, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_screen_dialog_more_opertion

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.layGameShop: LinearLayout
    get() = requireView().requireViewById(R.id.layGameShop)
