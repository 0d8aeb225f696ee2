// View accessors for layout live_dialog_new_doodle_reward, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_new_doodle_reward

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Mirrors the accessors in the live_dialog_game_award package and adds ivPower and tvPower. Shared
 * names such as tvTitle or tvStarCoin bind by import, not by the fragment they are read from.
 */
val Fragment.btnHappyTake: Button
    get() = requireView().requireViewById(R.id.btnHappyTake)

val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.ivBubbleTip: YppImageView
    get() = requireView().requireViewById(R.id.ivBubbleTip)

/**
 * Each read calls requireView(), which throws IllegalStateException before the fragment's view is
 * created or after onDestroyView.
 */
val Fragment.ivPower: YppImageView
    get() = requireView().requireViewById(R.id.ivPower)

val Fragment.ivStarCoin: YppImageView
    get() = requireView().requireViewById(R.id.ivStarCoin)

val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvDesc: TextView
    get() = requireView().requireViewById(R.id.tvDesc)

val Fragment.tvDescIcon: TextView
    get() = requireView().requireViewById(R.id.tvDescIcon)

val Fragment.tvLinkDesc: TextView
    get() = requireView().requireViewById(R.id.tvLinkDesc)

/**
 * Throws IllegalArgumentException when R.id.tvPower is not found, so a layout without this element
 * fails on first access rather than returning null.
 */
val Fragment.tvPower: TextView
    get() = requireView().requireViewById(R.id.tvPower)

val Fragment.tvStarCoin: TextView
    get() = requireView().requireViewById(R.id.tvStarCoin)

val Fragment.tvTitle: TextView
    get() = requireView().requireViewById(R.id.tvTitle)
