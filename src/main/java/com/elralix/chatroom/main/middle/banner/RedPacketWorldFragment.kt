/*
 * Shows one world red-packet banner in a chat room. newInstance puts the banner model and Board
 * straight onto the fragment. onCreateView inflates the layout once, caches it in rootView and
 * fills it through bindViews. bindViews sets the animated image, the countdown text and the packet
 * badge, and a tap on the image sends a grab message to the board. updatePacketCount later
 * rewrites the countdown text in the cached view.
 */
package com.elralix.chatroom.main.middle.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomActivityBannerModel
import com.elralix.chatroom.entity.CRoomWorldRedPacketBannerModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.util.FormatUtils
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.pattern.Board
import com.velvatra.tracker.YppTracker

class RedPacketWorldFragment : Fragment() {
    /**
     * Stays set after the first onCreateView, so later calls return the same view without binding
     * it again; updatePacketCount also reads it.
     */
    var rootView: View? = null
    /**
     * Cast to CRoomWorldRedPacketBannerModel in bindViews, so any other subtype throws
     * ClassCastException there.
     */
    var bannerModel: CRoomActivityBannerModel? = null
    var board: Board? = null

    companion object {
        /**
         * The fields are set directly, not through an arguments Bundle, so a fragment the
         * framework rebuilds with its no-arg constructor has both fields null.
         */
        fun newInstance(model: CRoomActivityBannerModel, board: Board): Fragment {
            AppMethodBeat.i(12744)
            val fragment = RedPacketWorldFragment()
            fragment.bannerModel = model
            fragment.board = board
            AppMethodBeat.o(12744)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(12746)
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_redpacket_world, container, false)?.also {
                bindViews(it)
            }
        }
        AppMethodBeat.o(12746)
        return rootView
    }

    fun bindViews(view: View) {
        AppMethodBeat.i(12747)
        // With a null model the view is returned unbound, with no image, text or click listener.
        bannerModel?.also {
            val drawable = APNGDrawable.fromResource(requireContext(), R.raw.chatroom_apng_red_packet_world)
            view.findViewById<ImageView>(R.id.bannerPacketImageView).setImageDrawable(drawable)
            val bannerRedPacketWorldModel = it as CRoomWorldRedPacketBannerModel
            val countDownSeconds = bannerRedPacketWorldModel.countDownSeconds
            // A positive countdown is formatted as a short duration, and zero or less shows the
            // fixed claim label.
            view.findViewById<TextView>(R.id.tvBannerPacketCount).text = if (countDownSeconds > 0) FormatUtils.formatDurationShort(countDownSeconds) else "点击领取"
            view.findViewById<TextView>(R.id.tvBannerPacketDot).apply {
                // The badge caps its text, so 150 shows "99+" and 5 shows "5"; it is hidden when
                // the count is 0 or 1.
                setText(if (bannerRedPacketWorldModel.packetCount > 99) "99+" else bannerRedPacketWorldModel.packetCount.toString())
                visibility = if (bannerRedPacketWorldModel.packetCount > 1) View.VISIBLE else View.GONE
            }
            view.findViewById<ImageView>(R.id.bannerPacketImageView).setOnClickListener {
                board?.dispatchMessage(BoardMessage.MSG_RED_PACKET_GRAB.ordinal, true)
                // The room id falls back to an empty string when the board or its container is
                // missing.
                YppTracker.trackClick("ElementId-FBF79C6F", "PageId-58F7722D", "roomId", board?.getContainer()?.getRoomId4() ?: "")
            }
        }
        AppMethodBeat.o(12747)
    }

    fun updatePacketCount(count: Int) {
        AppMethodBeat.i(12748)
        // Does nothing before onCreateView, because rootView is still null; the count is formatted
        // as a duration, like the countdown in bindViews.
        rootView?.findViewById<TextView>(R.id.tvBannerPacketCount)?.also {
            it.text = if (count > 0) FormatUtils.formatDurationShort(count) else "点击领取"
        }
        AppMethodBeat.o(12748)
    }
}
