/*
 * Shows one first-charge package. newInstance stores the optional pack on the new fragment. Then
 * initView sends its room packs and live packs to two custom views and its description to a rich
 * text view.
 */
package com.elralix.chatroom.ui.firstcharge

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.FirstChargePackVO
import com.elralix.chatroom.widget.OtherFirstChargeChatView
import com.elralix.chatroom.widget.OtherFirstChargeLiveView
import com.elralix.ui.base.BaseFragment
import com.velvatra.richtext.RichTextView

class OtherFirstChargeFragment : BaseFragment() {
    companion object {
        fun newInstance(vo: FirstChargePackVO?): OtherFirstChargeFragment {
            val fragment = OtherFirstChargeFragment()
            // The pack is set straight on the field, not through arguments, so it has to be
            // assigned before initView runs.
            fragment.pack = vo
            return fragment
        }
    }

    private var pack: FirstChargePackVO? = null
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_other_first_charge
    }

    override fun initView() {
        // If room packs or live packs are null, the matching view is left without data instead of
        // being hidden.
        pack?.roomPacks?.let {
            requireView().findViewById<OtherFirstChargeChatView>(R.id.chatRoomFirstChargeView)
                    .setData(it)
        }
        pack?.livePacks?.let {
            requireView().findViewById<OtherFirstChargeLiveView>(R.id.liveRoomFirstChargeView)
                    .setData(it)
        }
        // The description is set even when pack is null, so setText then receives null.
        requireView().findViewById<RichTextView>(R.id.tvGiftDesc).setText(pack?.packDesc)
    }
}
