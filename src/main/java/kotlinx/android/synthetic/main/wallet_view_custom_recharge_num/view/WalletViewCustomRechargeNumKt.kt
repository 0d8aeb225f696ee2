// View accessors for layout wallet_view_custom_recharge_num (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.wallet_view_custom_recharge_num.view

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.app.R

val View.customRechargeLayout: FrameLayout
    get() = requireViewById(R.id.customRechargeLayout)

val View.eTCustomRecharge: EditText
    get() = requireViewById(R.id.eTCustomRecharge)

val View.tVCustomRechargeMoney: TextView
    get() = requireViewById(R.id.tVCustomRechargeMoney)

val View.tvCustomRechargeUnit: TextView
    get() = requireViewById(R.id.tvCustomRechargeUnit)

val View.tvRangeReminder: TextView
    get() = requireViewById(R.id.tvRangeReminder)
