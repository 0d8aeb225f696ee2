// View accessors for layout stm_dialog_av_link_over, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_av_link_over

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * Each of the fifteen accessors is an independent lookup in this fragment's view. The left and
 * right pairs are separate properties, so updating one side leaves the other untouched.
 */
val Fragment.ivLeft: ImageView
    get() = requireView().requireViewById(R.id.ivLeft)

val Fragment.ivRight: ImageView
    get() = requireView().requireViewById(R.id.ivRight)

val Fragment.leftImgAvatar: ImageView
    get() = requireView().requireViewById(R.id.leftImgAvatar)

val Fragment.leftTvName: TextView
    get() = requireView().requireViewById(R.id.leftTvName)

val Fragment.leftWinIcon: ImageView
    get() = requireView().requireViewById(R.id.leftWinIcon)

/**
 * This is typed as plain View, so only View members are reachable. requireViewById accepts any
 * view class under this id, and any narrower cast is up to the caller.
 */
val Fragment.lxBtnContinue: View
    get() = requireView().requireViewById(R.id.lxBtnContinue)

val Fragment.rightImgAvatar: ImageView
    get() = requireView().requireViewById(R.id.rightImgAvatar)

val Fragment.rightTvName: TextView
    get() = requireView().requireViewById(R.id.rightTvName)

val Fragment.rightWinIcon: ImageView
    get() = requireView().requireViewById(R.id.rightWinIcon)

/**
 * This RecyclerView gets no adapter or layout manager here. It shows no rows until the caller sets
 * both.
 */
val Fragment.toBlackList: RecyclerView
    get() = requireView().requireViewById(R.id.toBlackList)

val Fragment.toFollow: TextView
    get() = requireView().requireViewById(R.id.toFollow)

val Fragment.tvLiveTime: TextView
    get() = requireView().requireViewById(R.id.tvLiveTime)

val Fragment.tvNewFollowCount: TextView
    get() = requireView().requireViewById(R.id.tvNewFollowCount)

/**
 * Like the other count and value fields, this returns the TextView itself. Formatting the numbers
 * shown in it is the caller's job.
 */
val Fragment.tvRewardCount: TextView
    get() = requireView().requireViewById(R.id.tvRewardCount)

val Fragment.tvStarValue: TextView
    get() = requireView().requireViewById(R.id.tvStarValue)
