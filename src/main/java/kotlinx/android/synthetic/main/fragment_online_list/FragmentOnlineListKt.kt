// View accessors for layout fragment_online_list, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_online_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.widget.MutiStatusView
import com.ixrovio.app.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.mRefreshLayout: SmartRefreshLayout
    get() = requireView().requireViewById(R.id.mRefreshLayout)

val Fragment.mRvOnlineList: RecyclerView
    get() = requireView().requireViewById(R.id.mRvOnlineList)

val Fragment.msvEmpty: MutiStatusView
    get() = requireView().requireViewById(R.id.msvEmpty)
