// View accessors for layout llux_home_live_item (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.llux_home_live_item.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.mivomex.common.view.CrashCatchYppImageView

/**
 * The three bottom ConstraintLayouts are found independently. Hidden views are still found by id,
 * so changing visibility on one does not affect lookups of the others.
 */
val View.clFollowBottom: ConstraintLayout
    get() = requireViewById(R.id.clFollowBottom)

val View.clNormalBottom: ConstraintLayout
    get() = requireViewById(R.id.clNormalBottom)

val View.clRightBottom: ConstraintLayout
    get() = requireViewById(R.id.clRightBottom)

val View.ivContentLabel: YppImageView
    get() = requireViewById(R.id.ivContentLabel)

val View.ivFollowAvatar: YppImageView
    get() = requireViewById(R.id.ivFollowAvatar)

/**
 * Cast to CrashCatchYppImageView, unlike ivFollowAvatar and ivContentLabel, which are
 * YppImageView. A layout that declares it as another class fails on read.
 */
val View.ivLiveCover: CrashCatchYppImageView
    get() = requireViewById(R.id.ivLiveCover)

val View.llVideoCover: FrameLayout
    get() = requireViewById(R.id.llVideoCover)

val View.tvFollowUsername: TextView
    get() = requireViewById(R.id.tvFollowUsername)

val View.tvLiveTitle: TextView
    get() = requireViewById(R.id.tvLiveTitle)
