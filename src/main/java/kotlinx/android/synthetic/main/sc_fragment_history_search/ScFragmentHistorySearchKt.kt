// View accessors for layout sc_fragment_history_search, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.sc_fragment_history_search

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.selmebex.search.view.HistorySearchHeaderView

val Fragment.rlvSearchHotLive: RecyclerView
    get() = requireView().requireViewById(R.id.rlvSearchHotLive)

val Fragment.searchHistoryHeader: HistorySearchHeaderView
    get() = requireView().requireViewById(R.id.searchHistoryHeader)
