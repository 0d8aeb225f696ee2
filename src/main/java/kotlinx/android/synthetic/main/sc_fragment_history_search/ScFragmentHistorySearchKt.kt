// View accessors for layout sc_fragment_history_search, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.sc_fragment_history_search

import android.widget.Editor.HandleView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.rlvSearchHotLive: RecyclerView
    get() = requireView().requireViewById(R.id.rlvSearchHotLive)

val Fragment.searchHistoryHeader: HandleView
    get() = requireView().requireViewById(R.id.searchHistoryHeader)
