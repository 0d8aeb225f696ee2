// View accessors for layout wallet_dialog_recharge, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.wallet_dialog_recharge

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.banner.Banner
import com.ixrovio.app.R

/**
 * The receivers are Activity, so lookups go through the activity's window. They find these ids
 * only when this layout is part of that activity's content, and throw IllegalArgumentException
 * otherwise.
 */
val Activity.btnRecharge: Button
    get() = requireViewById(R.id.btnRecharge)

val Activity.clSLA: ConstraintLayout
    get() = requireViewById(R.id.clSLA)

val Activity.llRechargeDialog: LinearLayout
    get() = requireViewById(R.id.llRechargeDialog)

val Activity.rlFullView: RelativeLayout
    get() = requireViewById(R.id.rlFullView)

/**
 * rvPayMethod and rvRecharge are two independent RecyclerViews; nothing here sets an adapter or
 * layout manager on either.
 */
val Activity.rvPayMethod: RecyclerView
    get() = requireViewById(R.id.rvPayMethod)

val Activity.rvRecharge: RecyclerView
    get() = requireViewById(R.id.rvRecharge)

val Activity.tvAgreement: TextView
    get() = requireViewById(R.id.tvAgreement)

val Activity.tvBalanceTip: TextView
    get() = requireViewById(R.id.tvBalanceTip)

val Activity.tvClose: TextView
    get() = requireViewById(R.id.tvClose)

val Activity.tvHelperAndTicket: TextView
    get() = requireViewById(R.id.tvHelperAndTicket)

val Activity.tvPrefixAmount: TextView
    get() = requireViewById(R.id.tvPrefixAmount)

val Activity.tvSelectSLA: TextView
    get() = requireViewById(R.id.tvSelectSLA)

/**
 * The property is typed as the imported Banner widget, so the view under this id must be that
 * class or a subclass.
 */
val Activity.vsBanner: Banner
    get() = requireViewById(R.id.vsBanner)
