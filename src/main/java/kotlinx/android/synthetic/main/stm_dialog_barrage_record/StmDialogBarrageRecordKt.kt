// View accessors for layout stm_dialog_barrage_record, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_barrage_record

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageTitleBar
import com.velvatra.refresh.layout.SmartRefreshLayout

/**
 * containerView here is a LinearLayout, while stm_fragment_acknowledge_barrage declares the same
 * name as a FrameLayout. Both read R.id.containerView, so using the wrong package's accessor on a
 * given view throws ClassCastException.
 */
val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

/**
 * emptyView is a plain View. Showing or hiding it relative to rvBarrageRecord is left to the
 * caller.
 */
val Fragment.emptyView: View
    get() = requireView().requireViewById(R.id.emptyView)

val Fragment.rvBarrageRecord: RecyclerView
    get() = requireView().requireViewById(R.id.rvBarrageRecord)

val Fragment.smartRefresh: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.smartRefresh)

val Fragment.titleBar: BarrageTitleBar
    get() = requireView().requireViewById(R.id.titleBar)
