// View accessors for layout screen_dialog_chat_input, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.screen_dialog_chat_input

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnSend: Button
    get() = requireView().requireViewById(R.id.btnSend)

val Fragment.etChat: EditText
    get() = requireView().requireViewById(R.id.etChat)
