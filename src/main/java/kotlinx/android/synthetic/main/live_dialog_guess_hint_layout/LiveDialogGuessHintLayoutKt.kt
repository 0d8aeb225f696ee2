// View accessors for layout live_dialog_guess_hint_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_guess_hint_layout

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

val Fragment.btnJoinGuess: Button
    get() = requireView().requireViewById(R.id.btnJoinGuess)

val Fragment.tvGuessContent: TextView
    get() = requireView().requireViewById(R.id.tvGuessContent)
