// View accessors for layout stm_dialog_barrage_record, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_barrage_record

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixrovio.app.R

val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.emptyView: View
    get() = requireView().requireViewById(R.id.emptyView)

val Fragment.rvBarrageRecord: RecyclerView
    get() = requireView().requireViewById(R.id.rvBarrageRecord)

val Fragment.smartRefresh: SwipeRefreshLayout
    get() = requireView().requireViewById(R.id.smartRefresh)
