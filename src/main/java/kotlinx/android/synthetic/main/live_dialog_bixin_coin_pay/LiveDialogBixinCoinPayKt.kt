// View accessors for layout live_dialog_bixin_coin_pay, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_bixin_coin_pay

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, and requireViewById
 * throws IllegalArgumentException when R.id.ivClose is missing, so neither returns null.
 */
val Fragment.ivClose: ImageView
    get() = requireView().requireViewById(R.id.ivClose)

val Fragment.tvBox: TextView
    get() = requireView().requireViewById(R.id.tvBox)

val Fragment.tvCoinDesc: TextView
    get() = requireView().requireViewById(R.id.tvCoinDesc)

val Fragment.tvCoinSubDesc: TextView
    get() = requireView().requireViewById(R.id.tvCoinSubDesc)

val Fragment.tvConfirm: TextView
    get() = requireView().requireViewById(R.id.tvConfirm)

/**
 * The lookup runs again on every read; keep the result in a local when it is used several times.
 */
val Fragment.tvProtocol: TextView
    get() = requireView().requireViewById(R.id.tvProtocol)
