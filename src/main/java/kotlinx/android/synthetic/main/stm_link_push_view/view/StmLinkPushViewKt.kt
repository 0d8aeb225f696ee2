// View accessors for layout stm_link_push_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_link_push_view.view

import android.view.View
import android.widget.ImageView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

val View.ivAvatar: QMUIRadiusImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivAvatarFrame: YppImageView
    get() = requireViewById(R.id.ivAvatarFrame)

val View.ivRipple: ImageView
    get() = requireViewById(R.id.ivRipple)

val View.ivStick: ImageView
    get() = requireViewById(R.id.ivStick)

val View.viewBg: ImageView
    get() = requireViewById(R.id.viewBg)
