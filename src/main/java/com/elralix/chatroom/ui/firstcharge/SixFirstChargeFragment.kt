/*
 * Fills the six-style first-charge layout from an optional pack handed to newInstance. In
 * initView, room packs go to the chat view, live packs to the live view, and the description to
 * the rich text view.
 */
package com.elralix.chatroom.ui.firstcharge

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.FirstChargePackVO
import com.elralix.chatroom.widget.SixFirstChargeChatView
import com.elralix.chatroom.widget.SixFirstChargeLiveView
import com.elralix.ui.base.BaseFragment
import com.velvatra.richtext.RichTextView

class SixFirstChargeFragment : BaseFragment() {
    companion object {
        fun newInstance(vo: FirstChargePackVO?): SixFirstChargeFragment {
            val fragment = SixFirstChargeFragment()
            // The pack goes straight into the field with no Bundle, so it must be set before the
            // view is created.
            fragment.pack = vo
            return fragment
        }
    }

    private var pack: FirstChargePackVO? = null
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_six_first_charge
    }

    override fun initView() {
        // Each list is pushed only when it is present. A missing list leaves its view in its
        // layout default.
        pack?.roomPacks?.let {
            requireView().findViewById<SixFirstChargeChatView>(R.id.chatRoomFirstChargeView).setData(it)
        }
        pack?.livePacks?.let {
            requireView().findViewById<SixFirstChargeLiveView>(R.id.liveRoomFirstChargeView).setData(it)
        }
        // Runs even without a pack, in which case setText is called with null.
        requireView().findViewById<RichTextView>(R.id.tvGiftDesc).setText(pack?.packDesc)
    }
}
