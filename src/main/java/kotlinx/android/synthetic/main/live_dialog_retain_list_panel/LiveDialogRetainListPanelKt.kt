// View accessors for layout live_dialog_retain_list_panel, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_retain_list_panel

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each accessor here calls requireView(), so it throws IllegalStateException unless the fragment's
 * view is alive, and it repeats the tree search on every read.
 */
val Fragment.rlpBtnExit: TextView
    get() = requireView().requireViewById(R.id.rlpBtnExit)

val Fragment.rlpEmptyLayout: FrameLayout
    get() = requireView().requireViewById(R.id.rlpEmptyLayout)

/**
 * Typed as plain View, so any element type under R.id.rlpTopBox is accepted.
 */
val Fragment.rlpTopBox: View
    get() = requireView().requireViewById(R.id.rlpTopBox)

val Fragment.rlpTopGift: YppImageView
    get() = requireView().requireViewById(R.id.rlpTopGift)

val Fragment.rlpTopGiftName: TextView
    get() = requireView().requireViewById(R.id.rlpTopGiftName)

val Fragment.rlpTopInvite: TextView
    get() = requireView().requireViewById(R.id.rlpTopInvite)

val Fragment.rlpTopTimeText1: TextView
    get() = requireView().requireViewById(R.id.rlpTopTimeText1)

val Fragment.rlpTopTimeText2: TextView
    get() = requireView().requireViewById(R.id.rlpTopTimeText2)

val Fragment.rlvRetainList: RecyclerView
    get() = requireView().requireViewById(R.id.rlvRetainList)

val Fragment.rplBtnNext: View
    get() = requireView().requireViewById(R.id.rplBtnNext)

/**
 * Written with the fully qualified com.velvatra.refresh.layout.SmartRefreshLayout, which differs
 * from the com.scwang.smartrefresh.layout.SmartRefreshLayout used in fragment_online_list. The
 * element must be the velvatra class or a subclass, or the read throws ClassCastException.
 */
val Fragment.sRetainRefreshLayout: com.velvatra.refresh.layout.SmartRefreshLayout
    get() = requireView().requireViewById(R.id.sRetainRefreshLayout)

/**
 * Uses a fully qualified type; a missing R.id.closeSwipeLayout throws IllegalArgumentException.
 */
val Fragment.closeSwipeLayout: com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain.HCLoseSlideLayout
    get() = requireView().requireViewById(R.id.closeSwipeLayout)
