// View accessors for layout moments_fragment_chatroomlist, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.moments_fragment_chatroomlist

import androidx.fragment.app.Fragment
import com.elralix.chatroom.widget.MutiStatusView
import com.elralix.chatroom.widget.RoomListCardView
import com.ixrovio.app.R

val Fragment.roomCardList: RoomListCardView
    get() = requireView().requireViewById(R.id.roomCardList)

val Fragment.statusView: MutiStatusView
    get() = requireView().requireViewById(R.id.statusView)
