// View accessors for layout live_dialog_cp_love, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_cp_love

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each accessor here reads through requireView(), so it throws IllegalStateException unless the
 * fragment's view has been created and not yet destroyed.
 */
val Fragment.btnClose: Button
    get() = requireView().requireViewById(R.id.btnClose)

val Fragment.btnOperate: Button
    get() = requireView().requireViewById(R.id.btnOperate)

/**
 * ivAnchorAvatar and ivUserAvatar must both be YppImageView or subclasses in the layout. Any other
 * element under these ids makes the read throw ClassCastException.
 */
val Fragment.ivAnchorAvatar: YppImageView
    get() = requireView().requireViewById(R.id.ivAnchorAvatar)

val Fragment.ivAnchorGender: ImageView
    get() = requireView().requireViewById(R.id.ivAnchorGender)

val Fragment.ivUserAvatar: YppImageView
    get() = requireView().requireViewById(R.id.ivUserAvatar)

val Fragment.ivUserGender: ImageView
    get() = requireView().requireViewById(R.id.ivUserGender)

val Fragment.tvAnchorName: TextView
    get() = requireView().requireViewById(R.id.tvAnchorName)

val Fragment.tvCountdown: TextView
    get() = requireView().requireViewById(R.id.tvCountdown)

val Fragment.tvDuration: TextView
    get() = requireView().requireViewById(R.id.tvDuration)

val Fragment.tvUserName: TextView
    get() = requireView().requireViewById(R.id.tvUserName)

/**
 * Typed as YppImageCloudView, and the cast to that type happens on each read. A missing
 * R.id.vBackground throws IllegalArgumentException rather than yielding null.
 */
val Fragment.vBackground: YppImageCloudView
    get() = requireView().requireViewById(R.id.vBackground)
