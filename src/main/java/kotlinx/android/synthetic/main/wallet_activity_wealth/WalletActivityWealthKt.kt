// View accessors for layout wallet_activity_wealth, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.wallet_activity_wealth

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Each read calls Activity.requireViewById, so setContentView must install this layout first. A
 * missing id throws IllegalArgumentException, and a different class under the id throws
 * ClassCastException.
 */
val Activity.btnChatRoomRecharge: Button
    get() = requireViewById(R.id.btnChatRoomRecharge)

val Activity.btnStarDetail: Button
    get() = requireViewById(R.id.btnStarDetail)

val Activity.clBigRecharge: ConstraintLayout
    get() = requireViewById(R.id.clBigRecharge)

/**
 * layIncomePanel and layIncomeTitle are separate FrameLayouts, each found by its own id on every
 * read.
 */
val Activity.layIncomePanel: FrameLayout
    get() = requireViewById(R.id.layIncomePanel)

val Activity.layIncomeTitle: FrameLayout
    get() = requireViewById(R.id.layIncomeTitle)

val Activity.rlCharmValue: RelativeLayout
    get() = requireViewById(R.id.rlCharmValue)

val Activity.rlStarValue: RelativeLayout
    get() = requireViewById(R.id.rlStarValue)

/**
 * Nothing is cached, so code that reads the same view again and again, such as when updating its
 * text, pays a hierarchy search each time.
 */
val Activity.tvBalanceReason: TextView
    get() = requireViewById(R.id.tvBalanceReason)

val Activity.tvCharmGo: TextView
    get() = requireViewById(R.id.tvCharmGo)

val Activity.tvChatRoomDiamond: TextView
    get() = requireViewById(R.id.tvChatRoomDiamond)

val Activity.tvChatRoomStar: TextView
    get() = requireViewById(R.id.tvChatRoomStar)

val Activity.tvStar: TextView
    get() = requireViewById(R.id.tvStar)

val Activity.tvStarDetailGo: TextView
    get() = requireViewById(R.id.tvStarDetailGo)

val Activity.tvStarGo: TextView
    get() = requireViewById(R.id.tvStarGo)

/**
 * The layout must declare LuxToolbar or a subclass under this id, because the property type is the
 * cast target.
 */
val Activity.walletWealthToolbar: LuxToolbar
    get() = requireViewById(R.id.walletWealthToolbar)
