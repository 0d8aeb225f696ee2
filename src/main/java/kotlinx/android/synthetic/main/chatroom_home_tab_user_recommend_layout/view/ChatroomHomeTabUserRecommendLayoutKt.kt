// View accessors for layout chatroom_home_tab_user_recommend_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_home_tab_user_recommend_layout.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R
import com.qmuiteam.qmui.layout.QMUIFrameLayout

/**
 * iv_host also exists as a Fragment property in chatroom_first_enter_fm_layout. This one takes a
 * View receiver and searches only that view's subtree.
 */
val View.iv_host: ImageView
    get() = requireViewById(R.id.iv_host)

val View.recommendAvatar: ImageView
    get() = requireViewById(R.id.recommendAvatar)

val View.recommendBtn: Button
    get() = requireViewById(R.id.recommendBtn)

val View.recommendDismiss: TextView
    get() = requireViewById(R.id.recommendDismiss)

/**
 * recommendLayout is a QMUIFrameLayout. The other recommend views are found by their own IDs and
 * need only lie within the receiver's subtree, not inside this layout, for their getters to work.
 */
val View.recommendLayout: QMUIFrameLayout
    get() = requireViewById(R.id.recommendLayout)

val View.recommendMusic: ImageView
    get() = requireViewById(R.id.recommendMusic)

val View.recommendNickname: TextView
    get() = requireViewById(R.id.recommendNickname)

val View.recommendTitle: TextView
    get() = requireViewById(R.id.recommendTitle)
