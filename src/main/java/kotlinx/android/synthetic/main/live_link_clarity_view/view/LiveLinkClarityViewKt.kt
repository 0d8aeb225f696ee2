// View accessors for layout live_link_clarity_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_link_clarity_view.view

import android.view.View
import android.widget.ImageView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivAvatarFrame: YppImageView
    get() = requireViewById(R.id.ivAvatarFrame)

val View.ivRipple: YppImageView
    get() = requireViewById(R.id.ivRipple)

val View.ivStick: ImageView
    get() = requireViewById(R.id.ivStick)

val View.viewBg: YppImageView
    get() = requireViewById(R.id.viewBg)
