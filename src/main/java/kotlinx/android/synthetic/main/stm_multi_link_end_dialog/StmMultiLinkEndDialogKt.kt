// View accessors for layout stm_multi_link_end_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_multi_link_end_dialog

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * Fragment receivers go through requireView(). It throws IllegalStateException when the fragment
 * has no view, that is before onCreateView returns or after onDestroyView, so read these only
 * while the view exists.
 */
val Fragment.btnBack: Button
    get() = requireView().requireViewById(R.id.btnBack)

val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.dataBg: View
    get() = requireView().requireViewById(R.id.dataBg)

val Fragment.tvEarningValue: TextView
    get() = requireView().requireViewById(R.id.tvEarningValue)

val Fragment.tvFollowValue: TextView
    get() = requireView().requireViewById(R.id.tvFollowValue)

/**
 * Shares its name with View.tvLinkTime in the pk header package; the receiver type and the import
 * keep the two apart.
 */
val Fragment.tvLinkTime: TextView
    get() = requireView().requireViewById(R.id.tvLinkTime)

val Fragment.tvReward: TextView
    get() = requireView().requireViewById(R.id.tvReward)

val Fragment.tvRewardCount: TextView
    get() = requireView().requireViewById(R.id.tvRewardCount)
