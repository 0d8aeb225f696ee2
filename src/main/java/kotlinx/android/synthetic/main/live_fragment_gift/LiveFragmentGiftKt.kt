// View accessors for layout live_fragment_gift, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_fragment_gift

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView

/**
 * Fragment extension properties for live_fragment_gift views. Every read calls requireView() and
 * then requireViewById, so it throws outside the view lifetime or when the id is missing from the
 * inflated layout.
 */
val Fragment.clFiltrate: ConstraintLayout
    get() = requireView().requireViewById(R.id.clFiltrate)

val Fragment.contentTv: TextView
    get() = requireView().requireViewById(R.id.contentTv)

val Fragment.giftExtra: View
    get() = requireView().requireViewById(R.id.giftExtra)

val Fragment.iconFontTv: TextView
    get() = requireView().requireViewById(R.id.iconFontTv)

val Fragment.rvFiltrate: RecyclerView
    get() = requireView().requireViewById(R.id.rvFiltrate)

val Fragment.rvGift: RecyclerView
    get() = requireView().requireViewById(R.id.rvGift)

/**
 * The result of requireViewById is cast to the declared type IconFontDrawableView, so the layout
 * must hold that class or a subclass under tvSort.
 */
val Fragment.tvSort: IconFontDrawableView
    get() = requireView().requireViewById(R.id.tvSort)
