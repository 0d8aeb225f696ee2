// View accessors for layout live_dialog_online_member_list, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_online_member_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberTopView

/**
 * Typed as plain View, so any element under R.id.onlineMemberContainerView satisfies the cast.
 * Callers get only View members unless they cast further.
 */
val Fragment.onlineMemberContainerView: View
    get() = requireView().requireViewById(R.id.onlineMemberContainerView)

val Fragment.onlineMemberNobleBg: View
    get() = requireView().requireViewById(R.id.onlineMemberNobleBg)

val Fragment.onlineMemberTopView: OnlineMemberTopView
    get() = requireView().requireViewById(R.id.onlineMemberTopView)

/**
 * Looked up again on every read from the fragment's current view; it throws IllegalStateException
 * when that view does not exist.
 */
val Fragment.onlineMemberViewPager: ViewPager2
    get() = requireView().requireViewById(R.id.onlineMemberViewPager)
