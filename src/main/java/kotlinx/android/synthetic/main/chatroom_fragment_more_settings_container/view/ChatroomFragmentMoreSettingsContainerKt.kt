// View accessors for layout chatroom_fragment_more_settings_container (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_fragment_more_settings_container.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.lux.widget.input.SingleLineInputView

val View.divider: View
    get() = requireViewById(R.id.divider)

val View.mRootView: SingleLineInputView
    get() = requireViewById(R.id.mRootView)

val View.rvMoreManage: RecyclerView
    get() = requireViewById(R.id.rvMoreManage)

val View.rvTop: RecyclerView
    get() = requireViewById(R.id.rvTop)
