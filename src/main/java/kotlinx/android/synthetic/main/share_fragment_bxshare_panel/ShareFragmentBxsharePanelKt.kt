// View accessors for layout share_fragment_bxshare_panel, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.share_fragment_bxshare_panel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.lux.widget.button.LuxButton

/**
 * Each getter calls requireView() first. Reading any of these before the fragment's view exists,
 * or after it is destroyed, throws IllegalStateException instead of returning null.
 */
val Fragment.channel: View
    get() = requireView().requireViewById(R.id.channel)

val Fragment.list_config: RecyclerView
    get() = requireView().requireViewById(R.id.list_config)

val Fragment.list_threepart: RecyclerView
    get() = requireView().requireViewById(R.id.list_threepart)

val Fragment.list_user: RecyclerView
    get() = requireView().requireViewById(R.id.list_user)

val Fragment.llContainer: LinearLayout
    get() = requireView().requireViewById(R.id.llContainer)

val Fragment.threePartLine: View
    get() = requireView().requireViewById(R.id.threePartLine)

/**
 * The layout element under this id must be a LuxButton or a subclass. requireViewById is generic,
 * so a different class fails with ClassCastException when the value is read as this type.
 */
val Fragment.tv_cancel: LuxButton
    get() = requireView().requireViewById(R.id.tv_cancel)

/**
 * stm_dialog_up_score_info_tip also declares Fragment.tv_title. Star-importing both packages into
 * one file makes the name ambiguous at compile time.
 */
val Fragment.tv_title: TextView
    get() = requireView().requireViewById(R.id.tv_title)

val Fragment.userLine: View
    get() = requireView().requireViewById(R.id.userLine)
