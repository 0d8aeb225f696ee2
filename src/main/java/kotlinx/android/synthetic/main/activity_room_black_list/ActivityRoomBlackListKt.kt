// View accessors for layout activity_room_black_list, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_room_black_list

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.widget.MutiStatusView
import com.ixrovio.app.R

val Activity.ivAdd: ImageView
    get() = requireViewById(R.id.ivAdd)

val Activity.ivBack: ImageView
    get() = requireViewById(R.id.ivBack)

val Activity.mutiStatusView: MutiStatusView
    get() = requireViewById(R.id.mutiStatusView)

val Activity.rvBlackList: RecyclerView
    get() = requireViewById(R.id.rvBlackList)
