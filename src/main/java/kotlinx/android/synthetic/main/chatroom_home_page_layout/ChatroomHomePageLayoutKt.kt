// View accessors for layout chatroom_home_page_layout, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_home_page_layout

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.velvatra.android.statemanager.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.parentLayout: FrameLayout
    get() = requireView().requireViewById(R.id.parentLayout)

val Fragment.recyclerView: RecyclerView
    get() = requireView().requireViewById(R.id.recyclerView)

/**
 * This SmartRefreshLayout is the com.scwang class, while other accessors here import a
 * SmartRefreshLayout from com.velvatra.refresh.layout. The two classes are not interchangeable in
 * declared types.
 */
val Fragment.smartRefreshLayout: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.smartRefreshLayout)

val Fragment.stateLayout: StateLayout
    get() = requireView().requireViewById(R.id.stateLayout)
