/*
 * Shows one seat in a link PK panel, made of an avatar, a rank text, a count text and a small
 * badge, coloured red or blue by role. Layout attributes read during construction set isSeat and
 * role, and these pick an empty-seat or a count-seat placeholder. bindSeatInfo fills the seat from
 * a PKSeatInfo and stores it in the view tag, and resetSeat returns it to the empty placeholder.
 * showCount only writes the count text, and every child lookup goes through the shared
 * getCachedView map.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class LinkPKSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * This map from view id to found view is created on first use and shared by every method here.
     */
    private var viewCache: HashMap<Int, View?>? = null


    fun getCachedView(id: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 8030, 5)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(40809)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // An id with no matching child leaves a null entry, so it is searched again on each call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(40809)
        return view
    }

    /**
     * True, the default, makes refreshSeatAvatar show the empty-seat placeholder; false makes it
     * show the count-seat one.
     */
    private var isSeat = true
    // 1 selects the red seat images, any other value the blue ones
    private var role = 1

    init {
        AppMethodBeat.i(40806)
        View.inflate(context, R.layout.livecommon_view_link_pk_seat, this)
        // isSeat and role are declared above this block, so their defaults are set before the
        // attributes overwrite them; declared below it, they would reset the parsed values.
        loadStyledAttributes(attrs)
        AppMethodBeat.o(40806)
    }

    fun refreshSeatAvatar() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8030, 1).isSupported) {
            return
        }
        AppMethodBeat.i(40800)
        // With isSeat and role 1 the avatar is the red empty seat, and with isSeat and role 2 it
        // is the blue one. Without isSeat it is the red or blue count seat.
        if (isSeat) {
            (getCachedView(R.id.ivAvatar) as YppImageView).loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        } else {
            (getCachedView(R.id.ivAvatar) as YppImageView).loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_count_seat else R.drawable.livecommon_link_pk_blue_count_seat)
        }
        AppMethodBeat.o(40800)
    }

    fun loadStyledAttributes(attrSet: AttributeSet?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(attrSet), this, false, 8030, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40799)
        context.obtainStyledAttributes(attrSet, R.styleable.LinkPKSeatView, 0, 0).apply {
            isSeat = getBoolean(R.styleable.LinkPKSeatView_link_seat_isSeat, true)
            role = getInt(R.styleable.LinkPKSeatView_link_seat_role, 1)
            refreshSeatAvatar()

            // The TypedArray is recycled only after both reads and the refresh have used it.
            recycle()
        }
        AppMethodBeat.o(40799)
    }

    /**
     * 初始化坑位显示
     */
    fun resetSeat() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8030, 2).isSupported) {
            return
        }
        AppMethodBeat.i(40801)
        // 重置数据
        tag = null
        (getCachedView(R.id.tvRank) as TextView).text = ""
        (getCachedView(R.id.tvCountNum) as TextView).text = ""
        // The badge stays hidden until bindSeatInfo shows it again.
        getCachedView(R.id.ivSeatTag)?.let {
            (it as YppImageView).visibleOrGone(false)
        }
        // The empty-seat placeholder is loaded whatever isSeat holds, unlike in refreshSeatAvatar.
        getCachedView(R.id.ivAvatar)?.let {
            (it as YppImageView).loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        }
        AppMethodBeat.o(40801)
    }

    fun showCount(count: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(count), this, false, 8030, 3).isSupported) {
            return
        }
        AppMethodBeat.i(40802)
        // Only the count text changes here; the avatar and the badge keep whatever was last set.
        getCachedView(R.id.tvCountNum)?.let {
            (it as TextView).text = count.toString()
        }
        AppMethodBeat.o(40802)
    }

    fun bindSeatInfo(data: PKSeatInfo, index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, index), this, false, 8030, 4).isSupported) {
            return
        }
        AppMethodBeat.i(40804)
        // 绑定用户信息
        tag = data

        // Any identity other than 1 shows the index as the rank, so index 3 shows "3", together
        // with the role-coloured seated badge. Identity 1 blanks the rank and shows the MVP badge
        // instead, and both cases load the avatar as a circle.
        if (data.identity != 1) {
            (getCachedView(R.id.tvRank) as TextView?)?.text = index.toString()
            getCachedView(R.id.ivAvatar)
                    ?.let {
                        (it as YppImageView).setCircleType(1)
                                ?.loadString(data.avatar)
                    }
            getCachedView(R.id.ivSeatTag)
                    ?.let {
                        (it as YppImageView).loadResourceId(if (role == 1) R.drawable.livecommon_link_pk_seated_red else R.drawable.livecommon_link_pk_seated_blue)
                        it.visibleOrGone(true)
                    }
        } else {
            (getCachedView(R.id.tvRank) as TextView?)?.text = ""
            getCachedView(R.id.ivAvatar)
                    ?.let {
                        (it as YppImageView).setCircleType(1)
                                ?.loadString(data.avatar)
                    }
            getCachedView(R.id.ivSeatTag)
                    ?.let {
                        (it as YppImageView).loadResourceId(R.drawable.livecommon_link_pk_mvp_seat)
                        it.visibleOrGone(true)
                    }
        }
        AppMethodBeat.o(40804)
    }


}
