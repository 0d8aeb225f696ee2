// View accessors for layout activity_red_packet_record, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_red_packet_record

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read calls requireViewById again and keeps nothing, so repeated reads repeat the search.
 * The read throws IllegalArgumentException when the activity's window has no view with this ID,
 * for example before setContentView runs.
 */
val Activity.ivClose: ImageView
    get() = requireViewById(R.id.ivClose)

/**
 * The found view is cast to TextView, the declared type, so a view of any other class under this
 * ID makes the read throw ClassCastException.
 */
val Activity.ivDiamond: TextView
    get() = requireViewById(R.id.ivDiamond)

val Activity.llTitle: LinearLayout
    get() = requireViewById(R.id.llTitle)

val Activity.refreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.refreshLayout)

val Activity.rvRedPacketRecord: RecyclerView
    get() = requireViewById(R.id.rvRedPacketRecord)

val Activity.tvHint: TextView
    get() = requireViewById(R.id.tvHint)

val Activity.tvPacketRewardPerson: TextView
    get() = requireViewById(R.id.tvPacketRewardPerson)

val Activity.tvRecordTip: TextView
    get() = requireViewById(R.id.tvRecordTip)

val Activity.tvTotalMoney: TextView
    get() = requireViewById(R.id.tvTotalMoney)
