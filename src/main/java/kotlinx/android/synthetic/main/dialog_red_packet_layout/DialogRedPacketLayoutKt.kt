// View accessors for layout dialog_red_packet_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.dialog_red_packet_layout

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * etCount, etMoney and etTheme are EditTexts whose text is read through the found view each time.
 * These getters keep no value of their own.
 */
val Fragment.etCount: EditText
    get() = requireView().requireViewById(R.id.etCount)

val Fragment.etMoney: EditText
    get() = requireView().requireViewById(R.id.etMoney)

val Fragment.etTheme: EditText
    get() = requireView().requireViewById(R.id.etTheme)

val Fragment.tvCountTitle: TextView
    get() = requireView().requireViewById(R.id.tvCountTitle)

/**
 * viewBottom is a plain View, and reading it after onDestroyView throws IllegalStateException from
 * requireView.
 */
val Fragment.viewBottom: View
    get() = requireView().requireViewById(R.id.viewBottom)
