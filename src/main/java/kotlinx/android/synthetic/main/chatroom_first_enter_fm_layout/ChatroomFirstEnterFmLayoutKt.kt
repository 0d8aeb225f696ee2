// View accessors for layout chatroom_first_enter_fm_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_first_enter_fm_layout

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * With a Fragment receiver, requireView throws IllegalStateException when the fragment has no
 * view, which is before onCreateView returns or after onDestroyView. Read these only while the
 * view exists.
 */
val Fragment.iv_avatar: ImageView
    get() = requireView().requireViewById(R.id.iv_avatar)

val Fragment.iv_host: ImageView
    get() = requireView().requireViewById(R.id.iv_host)

/**
 * tv_desc, tv_dismiss, tv_follow and tv_title also exist in chatroom_first_enter_sing_layout with
 * the same receiver and type.
 */
val Fragment.tv_desc: TextView
    get() = requireView().requireViewById(R.id.tv_desc)

val Fragment.tv_dismiss: TextView
    get() = requireView().requireViewById(R.id.tv_dismiss)

val Fragment.tv_follow: TextView
    get() = requireView().requireViewById(R.id.tv_follow)

val Fragment.tv_nickname: TextView
    get() = requireView().requireViewById(R.id.tv_nickname)

val Fragment.tv_title: TextView
    get() = requireView().requireViewById(R.id.tv_title)
