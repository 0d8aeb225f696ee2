// View accessors for layout stm_layout_link_video_pk_footer (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_layout_link_video_pk_footer.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.imageviewcloud.YppImageCloudView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView

/**
 * The red and blue sides are mirrored sets of lookups. Each side has three numbered seats, a count
 * seat, a first-reward view and a seat layout. The numbered seats are separate properties, not a
 * list, so code that handles every seat must name each one.
 */
val View.blue_seat_1: VideoLinkPKSeatView
    get() = requireViewById(R.id.blue_seat_1)

val View.blue_seat_2: VideoLinkPKSeatView
    get() = requireViewById(R.id.blue_seat_2)

val View.blue_seat_3: VideoLinkPKSeatView
    get() = requireViewById(R.id.blue_seat_3)

val View.blueCountSeat: VideoLinkPKSeatView
    get() = requireViewById(R.id.blueCountSeat)

/**
 * blueFirstRewardView and redFirstRewardView are both LinkPKFirstRewardView under distinct ids, so
 * one view class serves either side.
 */
val View.blueFirstRewardView: LinkPKFirstRewardView
    get() = requireViewById(R.id.blueFirstRewardView)

val View.blueSeatLayout: FrameLayout
    get() = requireViewById(R.id.blueSeatLayout)

val View.ivPk: ImageView
    get() = requireViewById(R.id.ivPk)

/**
 * ivPkTitle is a YppImageCloudView from com.elralix.imageviewcloud, not the YppImageView used
 * elsewhere. The element under this id must be that class or a subclass.
 */
val View.ivPkTitle: YppImageCloudView
    get() = requireViewById(R.id.ivPkTitle)

val View.red_seat_1: VideoLinkPKSeatView
    get() = requireViewById(R.id.red_seat_1)

val View.red_seat_2: VideoLinkPKSeatView
    get() = requireViewById(R.id.red_seat_2)

val View.red_seat_3: VideoLinkPKSeatView
    get() = requireViewById(R.id.red_seat_3)

val View.redCountSeat: VideoLinkPKSeatView
    get() = requireViewById(R.id.redCountSeat)

val View.redFirstRewardView: LinkPKFirstRewardView
    get() = requireViewById(R.id.redFirstRewardView)

val View.redSeatLayout: FrameLayout
    get() = requireViewById(R.id.redSeatLayout)

/**
 * tvBuffStatus is an IconFontDrawableView, not a TextView, so only that class's members are
 * reachable through it.
 */
val View.tvBuffStatus: IconFontDrawableView
    get() = requireViewById(R.id.tvBuffStatus)

val View.tvPkBuffTitle: TextView
    get() = requireViewById(R.id.tvPkBuffTitle)
