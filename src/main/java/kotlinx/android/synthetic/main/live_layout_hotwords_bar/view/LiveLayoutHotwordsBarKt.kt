// View accessors for layout live_layout_hotwords_bar (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_layout_hotwords_bar.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val View.btn_close_hot_word: Button
    get() = requireViewById(R.id.btn_close_hot_word)

val View.btn_love_story: Toolbar
    get() = requireViewById(R.id.btn_love_story)

val View.layout_hot_word: View
    get() = requireViewById(R.id.layout_hot_word)

val View.rv_hot_word: RecyclerView
    get() = requireViewById(R.id.rv_hot_word)
