// View accessors for layout fragment_emoji_detail, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_emoji_detail

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.rvEmojiDetail: RecyclerView
    get() = requireView().requireViewById(R.id.rvEmojiDetail)
