/*
 * Shows one seat of a two-sided PK link bar: a RelativeLayout that inflates its own layout, reads
 * isSeat and role from XML, and starts with either an empty-seat placeholder or a count tile.
 * Callers then push state through updateSeat, which either writes a count into tvCountNum or, for
 * seat data, sets the avatar, rank text and seat tag by the seat's state and role. setRole
 * repaints the placeholder avatar for another side. Every child lookup goes through
 * findCachedViewById, which keeps findViewById results in a lazily created map.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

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
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState

class LiveLinkVideoPKSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Written only by updateSeat, when count is 0 and data is non-null; read by onClick.
     */
    var seatInfo: PKLinkSeatInfo? = null
        private set
    private var isSeat = true // 从xml属性查找,是否是座位（不是计数位）
    /**
     * Read in init to pick the first avatar drawable; setRole takes its own parameter instead.
     */
    private var role = 1 // 从xml属性查找,PK主播角色 1-红 2-蓝
    /**
     * Null until the first lookup. It maps view id to view, and it stores null results too.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The cast to T is unchecked, so asking for the wrong view type only fails where the caller
     * uses the result.
     */
    fun <T : View?> findCachedViewById(id: Int): T? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(
                Integer.valueOf(id)
            ), this, false, 5692, 3
        )
        // When the dispatcher reports the call as supported, its result replaces the lookup
        // entirely and the cache is not touched.
        if (result.isSupported) return result.result as T
        AppMethodBeat.i(92554)
        if (viewCache == null) viewCache = HashMap()
        // On a miss the findViewById result is stored. A null stored result still fails the ?:
        // check, so ids that are not found are searched again on every call.
        return (viewCache!![id] ?: findViewById<T>(id).also {
            viewCache!![id] = it
        }).also { AppMethodBeat.o(92554) } as T
    }

    /**
     * 更新座位信息
     * 如果是头部计数等
     *  count为实际计数
     * 如果是具体的麦序等
     */
    fun updateSeat(data: PKLinkSeatInfo?, count: Int = 0, index: Int = 0) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    data,
                    count,
                    index
                ), this, false, 5692, 1
            ).isSupported
        ) return
        AppMethodBeat.i(92535)
        // A non-zero count wins over data. For example, updateSeat(info, 5) shows "5" and leaves
        // seatInfo and the images alone. updateSeat(null) with count 0 does nothing.
        if (count != 0) {
            findCachedViewById<TextView?>(R.id.tvCountNum)?.text = count.toString()
        } else if (data != null) {
            // Stored before the state check, so states that reach the empty else branch still
            // replace seatInfo.
            seatInfo = data
            when (data.state) {
                PKLinkSeatState.Empty -> {
                    // Role 1 picks red and any other role picks blue. The rank text is cleared.
                    findCachedViewById<TextView?>(R.id.tvRank)?.text = ""
                    findCachedViewById<YppImageView?>(R.id.ivAvatar)?.apply {
                        loadResourceId(
                            if (data.role == 1) R.drawable.livecommon_link_pk_red_empty_seat
                            else R.drawable.livecommon_link_pk_blue_empty_seat
                        )
                    }
                    // An empty seat shows no tag, whatever the role.
                    findCachedViewById<YppImageView?>(R.id.ivSeatTag)?.visibility = View.GONE
                }
                PKLinkSeatState.Seated -> {
                    // With index 0 the rank text keeps whatever it showed before. With index 3 it
                    // becomes "3".
                    if (index != 0) findCachedViewById<TextView?>(R.id.tvRank)?.text = "$index"
                    findCachedViewById<YppImageView?>(R.id.ivAvatar)?.setCircleType(1)
                        ?.loadString(data.avatarUrl)
                    // The tag follows the seat data's role, not the role field read from XML.
                    findCachedViewById<YppImageView?>(R.id.ivSeatTag)?.loadResourceId(
                        if (data.role == 1) R.drawable.livecommon_link_pk_seated_red
                        else R.drawable.livecommon_link_pk_seated_blue
                    )
                    findCachedViewById<YppImageView?>(R.id.ivSeatTag)?.visibility = View.VISIBLE
                }
                // The rank is cleared and the tag uses the MVP drawable for both roles.
                PKLinkSeatState.Mvp -> {
                    findCachedViewById<TextView?>(R.id.tvRank)?.text = ""
                    findCachedViewById<YppImageView?>(R.id.ivAvatar)?.setCircleType(1)
                        ?.loadString(data.avatarUrl)
                    findCachedViewById<YppImageView?>(R.id.ivSeatTag)?.loadResourceId(
                        R.drawable.livecommon_link_pk_mvp_seat
                    )
                    findCachedViewById<YppImageView?>(R.id.ivSeatTag)?.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(92535)
    }

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    v
                ), this, false, 5692, 2
            ).isSupported
        ) return
        AppMethodBeat.i(92541)
        when (seatInfo?.state) {
            null -> {
            }
            PKLinkSeatState.Empty -> {
            }
            else -> {
            }
        }
        AppMethodBeat.o(92541)
    }

    companion object {
        init {
            AppMethodBeat.i(92551)
            AppMethodBeat.o(92551)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Because of that,
     * isSeat, role and viewCache get their defaults first, and this block then overwrites them.
     * Moving those fields below this block would reset them after the XML has been read.
     */
    init {
        AppMethodBeat.i(92543)
        // Inflating with attachToRoot true makes ivAvatar a child of this view, which the !!
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_seat, this, true)
        // With no attrs, the defaults apply: a seat (true) with role 1.
        context.obtainStyledAttributes(attrs, R.styleable.PKSeatView).apply {
            isSeat = getBoolean(R.styleable.PKSeatView_isSeat, true)
            role = getInt(R.styleable.PKSeatView_role, 1)
            // A seat gets the empty-seat drawable and a count position gets the count-seat
            // drawable. Role 1 picks red and any other value picks blue.
            when {
                isSeat -> {
                    findCachedViewById<YppImageView>(R.id.ivAvatar)!!.loadResourceId(
                        if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat
                        else R.drawable.livecommon_link_pk_blue_empty_seat
                    )
                }
                else -> {
                    findCachedViewById<YppImageView>(R.id.ivAvatar)!!.loadResourceId(
                        if (role == 1) R.drawable.livecommon_link_pk_red_count_seat
                        else R.drawable.livecommon_link_pk_blue_count_seat
                    )
                }
            }
            // The TypedArray must be recycled only after both attributes have been read.
            recycle()
        }
        AppMethodBeat.o(92543)
    }

    /**
     * Uses the parameter and the isSeat value read from XML. It does not touch the role field, the
     * seat tag or seatInfo, so a later updateSeat can repaint the avatar again.
     */
    fun setRole(role: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    Integer.valueOf(role)
                ), this, false, 5692, 0
            ).isSupported
        ) return
        AppMethodBeat.i(92530)
        if (isSeat) {
            findCachedViewById<YppImageView>(R.id.ivAvatar)!!.loadResourceId(
                if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat
                else R.drawable.livecommon_link_pk_blue_empty_seat
            )
        } else {
            findCachedViewById<YppImageView>(R.id.ivAvatar)!!.loadResourceId(
                if (role == 1) R.drawable.livecommon_link_pk_red_count_seat
                else R.drawable.livecommon_link_pk_blue_count_seat
            )
        }
        AppMethodBeat.o(92530)
    }
}
