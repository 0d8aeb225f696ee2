// View accessors for layout live_dialog_user_info, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_user_info

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LiveGiftWallView
import com.ixrovio.live.liveroom.dialogcontainer.usercard.SecretDoricView

/**
 * Exposes each view of the live_dialog_user_info layout as an extension property on Fragment, so
 * dialog code can write btnFollow instead of looking the view up by id. Every getter first calls
 * requireView(), which throws IllegalStateException when the fragment has no view yet or no longer
 * has one. It then calls requireViewById on that root, which throws IllegalArgumentException when
 * the id is absent. Nothing is cached, so each read searches the hierarchy again. Read these only
 * between onCreateView and onDestroyView, and keep a local when a view is used many times.
 */
val Fragment.barrier1: View
    get() = requireView().requireViewById(R.id.barrier1)

val Fragment.barrier2: View
    get() = requireView().requireViewById(R.id.barrier2)

val Fragment.barrier3: View
    get() = requireView().requireViewById(R.id.barrier3)

val Fragment.barrier6: View
    get() = requireView().requireViewById(R.id.barrier6)

/**
 * The generic result of requireViewById is cast to FrameLayout at this call site, so if the layout
 * declares another class for bottom_button_layout the read throws ClassCastException.
 */
val Fragment.bottom_button_layout: FrameLayout
    get() = requireView().requireViewById(R.id.bottom_button_layout)

val Fragment.btnAtUser: Button
    get() = requireView().requireViewById(R.id.btnAtUser)

val Fragment.btnChat: Button
    get() = requireView().requireViewById(R.id.btnChat)

val Fragment.btnFollow: Button
    get() = requireView().requireViewById(R.id.btnFollow)

val Fragment.btnIndex: Button
    get() = requireView().requireViewById(R.id.btnIndex)

val Fragment.btnNoSay: Button
    get() = requireView().requireViewById(R.id.btnNoSay)

val Fragment.btnOutRoom: Button
    get() = requireView().requireViewById(R.id.btnOutRoom)

val Fragment.btnSetAdmin: Button
    get() = requireView().requireViewById(R.id.btnSetAdmin)

val Fragment.flReward: FrameLayout
    get() = requireView().requireViewById(R.id.flReward)

val Fragment.giftWall: LiveGiftWallView
    get() = requireView().requireViewById(R.id.giftWall)

val Fragment.imageLayout: LinearLayout
    get() = requireView().requireViewById(R.id.imageLayout)

/**
 * The p2p chat accessors in another package also define Fragment.ivAvatar with the same type; a
 * file that wildcard-imports both packages gets an ambiguity error, so import only the package
 * that matches the inflated layout.
 */
val Fragment.ivAvatar: YppImageView
    get() = requireView().requireViewById(R.id.ivAvatar)

val Fragment.ivGender: ImageView
    get() = requireView().requireViewById(R.id.ivGender)

val Fragment.ivNiceIdFlag: YppImageView
    get() = requireView().requireViewById(R.id.ivNiceIdFlag)

val Fragment.ivPrivilege: YppImageView
    get() = requireView().requireViewById(R.id.ivPrivilege)

val Fragment.ivPrivilegeAttach: ImageView
    get() = requireView().requireViewById(R.id.ivPrivilegeAttach)

val Fragment.ivRadian: ImageView
    get() = requireView().requireViewById(R.id.ivRadian)

val Fragment.live_info_root_layout: FrameLayout
    get() = requireView().requireViewById(R.id.live_info_root_layout)

val Fragment.llIdentityList: LinearLayout
    get() = requireView().requireViewById(R.id.llIdentityList)

val Fragment.part1: View
    get() = requireView().requireViewById(R.id.part1)

val Fragment.part2: View
    get() = requireView().requireViewById(R.id.part2)

val Fragment.rlUserContent: RelativeLayout
    get() = requireView().requireViewById(R.id.rlUserContent)

/**
 * SecretDoricView and LiveGiftWallView are only found and cast here; the getter does not set them
 * up.
 */
val Fragment.secretView: SecretDoricView
    get() = requireView().requireViewById(R.id.secretView)

/**
 * When the layout holds more than one view with this id, the depth-first search behind
 * requireViewById returns the first one it meets, so a duplicate nested in an included layout
 * resolves to the earlier match.
 */
val Fragment.skeletonView: View
    get() = requireView().requireViewById(R.id.skeletonView)

val Fragment.tvFanCount: TextView
    get() = requireView().requireViewById(R.id.tvFanCount)

val Fragment.tvMenuBtn: TextView
    get() = requireView().requireViewById(R.id.tvMenuBtn)

val Fragment.tvRewardIcon: TextView
    get() = requireView().requireViewById(R.id.tvRewardIcon)

val Fragment.tvSign: TextView
    get() = requireView().requireViewById(R.id.tvSign)

val Fragment.tvUserID: TextView
    get() = requireView().requireViewById(R.id.tvUserID)

val Fragment.tvUsername: TextView
    get() = requireView().requireViewById(R.id.tvUsername)
