/*
 * Shows one PK link seat as an avatar, a rank, a seat tag and a count number from an inflated
 * layout. The constructor picks a starting empty-seat or count-seat drawable from XML attributes.
 * updateSeat then redraws the views from a seat info's state or from a count, and setRole redraws
 * the starting drawable. Every child lookup goes through findCachedView, which fills a lazily
 * created map. Each method first asks PatchDispatcher and returns at once when the call is
 * reported as handled.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class VideoLinkPKSeatView : RelativeLayout, View.OnClickListener {

    @JvmField
    var seatInfo: PKLinkSeatInfo? = null
    @JvmField
    var viewCache: HashMap<Int?, View?>? = null
    @JvmField
    var isSeat = true
    @JvmField
    var role = 1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        AppMethodBeat.i(85617)
        isSeat = true
        role = 1
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_seat, this, true)
        // The attribute defaults match the field values, so a seat with no XML attributes shows
        // the red empty-seat avatar.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PKSeatView)
        isSeat = typeArray.getBoolean(R.styleable.PKSeatView_isSeat, true)
        role = typeArray.getInt(R.styleable.PKSeatView_role, 1)
        // Role 1 picks a red drawable and any other value picks a blue one; isSeat chooses between
        // the empty-seat and count-seat images.
        if (isSeat)
            findCachedView<YppImageView>(R.id.ivAvatar)!!.loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        else
            findCachedView<YppImageView>(R.id.ivAvatar)!!.loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_count_seat else R.drawable.livecommon_link_pk_blue_count_seat)
        typeArray.recycle()
        AppMethodBeat.o(85617)
    }

    // Looks up a child view by id and caches it for later calls.
    fun <T : View?> findCachedView(resId: Int): T? {
        val patchMethodResult = PatchDispatcher.dispatch(arrayOf<Any>(resId), this, false, 5363, 3)
        // When the patch handles the call, its result is returned, cast unchecked to T.
        if (patchMethodResult.isSupported) return patchMethodResult.result as T?
        AppMethodBeat.i(85648)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(resId)
        // A missing id stores null, which counts as a miss, so findViewById runs again on every
        // later call for that id.
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!!.put(resId, view)
        }
        AppMethodBeat.o(85648)
        return view as T?
    }

    fun updateSeat(info: PKLinkSeatInfo?, countNum: Int, rank: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, countNum, rank), this, false, 5363, 1).isSupported) {
            return
        }
        AppMethodBeat.i(85613)
        // A nonzero count only updates the count text; info is then ignored and seatInfo keeps its
        // old value.
        if (countNum != 0) {
            findCachedView<TextView>(R.id.tvCountNum)?.text = countNum.toString()
        } else if (info != null) {
            // The info is stored for any state, including states with no matching branch below.
            this.seatInfo = info
            when (info.state) {
                PKLinkSeatState.Empty -> {
                    // The avatar is reset by info.role, and the rank text is cleared.
                    findCachedView<TextView>(R.id.tvRank)?.text = ""
                    findCachedView<YppImageView>(R.id.ivAvatar)?.loadResourceId(if (info.role == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
                    findCachedView<View>(R.id.ivSeatTag)?.visibility = View.GONE
                }
                PKLinkSeatState.Seated -> {
                    // A zero rank leaves the previous rank text in place.
                    if (rank != 0) {
                        findCachedView<TextView>(R.id.tvRank)?.text = rank.toString()
                    }
                    findCachedView<YppImageView>(R.id.ivAvatar)?.setCircleType(1)?.loadString(info.avatarUrl)
                    findCachedView<YppImageView>(R.id.ivSeatTag)?.loadResourceId(if (info.role == 1) R.drawable.livecommon_link_pk_seated_red else R.drawable.livecommon_link_pk_seated_blue)
                    findCachedView<View>(R.id.ivSeatTag)?.visibility = View.VISIBLE
                }
                // MVP replaces the role tag with one shared MVP badge and clears the rank.
                PKLinkSeatState.Mvp -> {
                    findCachedView<TextView>(R.id.tvRank)?.text = ""
                    findCachedView<YppImageView>(R.id.ivAvatar)?.setCircleType(1)?.loadString(info.avatarUrl)
                    findCachedView<YppImageView>(R.id.ivSeatTag)?.loadResourceId(R.drawable.livecommon_link_pk_mvp_seat)
                    findCachedView<View>(R.id.ivSeatTag)?.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(85613)
    }

    /**
     * Returns the last info stored by updateSeat with a zero count, or null before that happens.
     */
    fun get(): PKLinkSeatInfo?{
        return seatInfo
    }

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 5363, 2).isSupported) {
            return
        }
        AppMethodBeat.i(85615)
        // Clicking a seat currently triggers nothing.
        if (seatInfo?.state == PKLinkSeatState.Empty) {
        }
        AppMethodBeat.o(85615)
    }

    fun setRole(role: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(role), this, false, 5363, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85368)
        // Only the role parameter picks the colour; the role field keeps the value read from the
        // attributes.
        if (isSeat) {
            findCachedView<YppImageView>(R.id.ivAvatar)!!.loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        } else {
            findCachedView<YppImageView>(R.id.ivAvatar)!!.loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_count_seat else R.drawable.livecommon_link_pk_blue_count_seat)
        }
        AppMethodBeat.o(85368)
    }

    companion object {
        /**
         * Runs once when the class loads and only records an enter and an exit trace marker.
         */
        init {
            AppMethodBeat.i(85645)
            AppMethodBeat.o(85645)
        }
    }
}
