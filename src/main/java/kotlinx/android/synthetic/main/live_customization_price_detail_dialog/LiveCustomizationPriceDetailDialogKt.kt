// View accessors for layout live_customization_price_detail_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_customization_price_detail_dialog

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * Shares the name containerView with the extensions in the game award and new doodle reward
 * packages. All of them read R.id.containerView as a LinearLayout from the fragment's current
 * view, and the import decides which one is bound.
 */
val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.rvPriceDetail: RecyclerView
    get() = requireView().requireViewById(R.id.rvPriceDetail)

val Fragment.tvBasicsPrice: TextView
    get() = requireView().requireViewById(R.id.tvBasicsPrice)

/**
 * Throws IllegalStateException if read before the fragment's view exists or after it is destroyed.
 */
val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvCount: TextView
    get() = requireView().requireViewById(R.id.tvCount)

val Fragment.tvTotalPrice: TextView
    get() = requireView().requireViewById(R.id.tvTotalPrice)
