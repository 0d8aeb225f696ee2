// View accessors for layout live_first_recharge_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_first_recharge_dialog

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.RechargeTabView

/**
 * Gives Fragment code typed access to the live_first_recharge_dialog views through
 * requireView().requireViewById. That is a fresh lookup on every read, and it throws before
 * onCreateView, after onDestroyView, and when an id is missing.
 */
val Fragment.frdBtn: YppImageView
    get() = requireView().requireViewById(R.id.frdBtn)

val Fragment.frdBtnGuide: YppImageView
    get() = requireView().requireViewById(R.id.frdBtnGuide)

val Fragment.frdPageOne: View
    get() = requireView().requireViewById(R.id.frdPageOne)

val Fragment.frdPageRule: View
    get() = requireView().requireViewById(R.id.frdPageRule)

val Fragment.frdRule: View
    get() = requireView().requireViewById(R.id.frdRule)

val Fragment.frdRuleBack: View
    get() = requireView().requireViewById(R.id.frdRuleBack)

val Fragment.frdRuleWeb: WebView
    get() = requireView().requireViewById(R.id.frdRuleWeb)

/**
 * This is ViewPager2, unlike the ViewPager in the live_first_recharge accessors; the declared type
 * must match the layout's widget or the read fails with ClassCastException.
 */
val Fragment.frdViewPager2: ViewPager2
    get() = requireView().requireViewById(R.id.frdViewPager2)

val Fragment.rechargeTabView: RechargeTabView
    get() = requireView().requireViewById(R.id.rechargeTabView)
