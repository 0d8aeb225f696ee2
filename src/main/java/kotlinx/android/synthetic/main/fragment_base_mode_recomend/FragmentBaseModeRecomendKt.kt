// View accessors for layout fragment_base_mode_recomend, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_base_mode_recomend

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.velvatra.refresh.layout.SmartRefreshLayout

val Fragment.baseModeRV: RecyclerView
    get() = requireView().requireViewById(R.id.baseModeRV)

val Fragment.refreshLayot: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.refreshLayot)

val Fragment.yppLoadingView: YppImageView
    get() = requireView().requireViewById(R.id.yppLoadingView)
