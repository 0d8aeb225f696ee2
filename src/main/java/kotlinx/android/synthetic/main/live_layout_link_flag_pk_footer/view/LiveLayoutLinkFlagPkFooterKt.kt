// View accessors for layout live_layout_link_flag_pk_footer (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_layout_link_flag_pk_footer.view

import android.view.View
import android.widget.ImageView
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.widget.LinkPKBuffView
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.ixrovio.livecommon.link.widget.LinkPKSeatGroupView

val View.firstRewardView: LinkPKFirstRewardView
    get() = requireViewById(R.id.firstRewardView)

val View.groupSeat: LinkPKSeatGroupView
    get() = requireViewById(R.id.groupSeat)

val View.ivPk: ImageView
    get() = requireViewById(R.id.ivPk)

val View.pkBuff: LinkPKBuffView
    get() = requireViewById(R.id.pkBuff)
