// View accessors for layout dialog_open_red_packet (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.dialog_open_red_packet.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.app.R

/**
 * Every getter walks the receiver's subtree on each read. A dialog that reads many of these while
 * switching between its states repeats each search, so keeping frequently used views in locals
 * saves work.
 */
val View.btnOpen: Button
    get() = requireViewById(R.id.btnOpen)

val View.btnThanks: Button
    get() = requireViewById(R.id.btnThanks)

/**
 * clFailResult, clOpen and clSuccessResult are looked up by separate IDs. Lookups ignore
 * visibility, so all three resolve whichever one is showing.
 */
val View.clFailResult: ConstraintLayout
    get() = requireViewById(R.id.clFailResult)

val View.clOpen: ConstraintLayout
    get() = requireViewById(R.id.clOpen)

val View.clSuccessResult: ConstraintLayout
    get() = requireViewById(R.id.clSuccessResult)

/**
 * ivBg and ivBgSvga are both cast to SVGAImageView from the svgaplayer library, with the class
 * name written out in full instead of imported.
 */
val View.ivBg: com.opensource.svgaplayer.SVGAImageView
    get() = requireViewById(R.id.ivBg)

val View.ivBgSvga: com.opensource.svgaplayer.SVGAImageView
    get() = requireViewById(R.id.ivBgSvga)

val View.ivClose: ImageView
    get() = requireViewById(R.id.ivClose)

/**
 * The ImageView type here differs from Activity.ivDiamond in activity_red_packet_record, which is
 * a TextView under the same ID. Each cast applies to whatever view its own receiver's search
 * finds.
 */
val View.ivDiamond: ImageView
    get() = requireViewById(R.id.ivDiamond)

val View.ivFailAvatar: ImageView
    get() = requireViewById(R.id.ivFailAvatar)

val View.ivOpenAvatar: ImageView
    get() = requireViewById(R.id.ivOpenAvatar)

val View.llThanks: LinearLayout
    get() = requireViewById(R.id.llThanks)

val View.tvCheckDetail: TextView
    get() = requireViewById(R.id.tvCheckDetail)

val View.tvFailName: TextView
    get() = requireViewById(R.id.tvFailName)

val View.tvFailTip: TextView
    get() = requireViewById(R.id.tvFailTip)

val View.tvFollowTip: TextView
    get() = requireViewById(R.id.tvFollowTip)

val View.tvMoney: TextView
    get() = requireViewById(R.id.tvMoney)

val View.tvOpenName: TextView
    get() = requireViewById(R.id.tvOpenName)

val View.tvOpenTheme: TextView
    get() = requireViewById(R.id.tvOpenTheme)

val View.tvResultTheme: TextView
    get() = requireViewById(R.id.tvResultTheme)

val View.tvSuccessTip: TextView
    get() = requireViewById(R.id.tvSuccessTip)
