/*
 * Shows one seat in the seat bar: an avatar image, a seat image of the same 26dp size drawn over
 * it, and a small rank label pinned to the bottom centre. setLeft picks the side and loads that
 * side's empty-seat image into the avatar slot. bindUser stores the user as the view's tag, which
 * LinkPKV2SeatGroupView reads to tell filled rows from empty ones. It also loads the avatar and
 * chooses the seat image and label from the user's identity and side.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.getResColor

/**
 * PK榜单的头像展示
 */
class LinkPKV2SeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var avatarView: YppImageView? = null
    private var seatView: YppImageView? = null
    private var rankText: TextView? = null
    /**
     * bindUser reads this side flag, so setLeft has to be called before bindUser for the seat
     * image to match the side.
     */
    private var isLeft: Boolean = true

    init {
        isLeft = true
        val size = dp2px(26f)
        avatarView = YppImageView(context)
            .apply {
                // The avatar and seat images have no constraints, so both sit at the top-left and
                // overlap. Being added later, seatView draws on top.
                this@LinkPKV2SeatView.addView(this, LayoutParams(size, size))
            }
        seatView = YppImageView(context)
            .apply {
                this@LinkPKV2SeatView.addView(this, LayoutParams(size, size))
            }
        rankText = TextView(context)
            .apply {
                setTextColor(getResColor(R.color.lux_c12))
                // A DIP unit ignores the user's font scale, so the label stays 7dp tall.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
                includeFontPadding = false
                this@LinkPKV2SeatView.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    .apply {
                        bottomToBottom = LayoutParams.PARENT_ID
                        startToStart = LayoutParams.PARENT_ID
                        endToEnd = LayoutParams.PARENT_ID
                    })
            }
    }

    fun setLeft(isLeft: Boolean) {
        this@LinkPKV2SeatView.isLeft = isLeft
        avatarView?.apply {
            loadResourceId(
                if (isLeft) {
                    R.drawable.livecommon_link_pk_red_empty_seat
                } else {
                    R.drawable.livecommon_link_pk_blue_empty_seat
                }
            )
        }
    }

    fun bindUser(pkUserInfo: PKUserInfo, rankIndex: Int) {
        // The group view treats any seat whose tag is a PKUserInfo as occupied.
        tag = pkUserInfo
        avatarView?.apply {
            setCircleType(1)
                ?.loadString(pkUserInfo.avatar)
        }
        when (pkUserInfo.identity) {
            1 -> {
                seatView?.loadResourceId(R.drawable.livecommon_link_pk_mvp_seat)
                // The label is cleared so that a reused seat does not keep the rank from an
                // earlier binding.
                rankText?.text = ""
            }
            else -> {
                seatView?.loadResourceId(
                    if (isLeft) {
                        R.drawable.livecommon_link_pk_seated_red
                    } else {
                        R.drawable.livecommon_link_pk_seated_blue
                    }
                )
                // rankIndex is the position from bindSeats, for example 2 for the second user in a
                // list, and it is shown as "2".
                rankText?.text = rankIndex.toString()
            }
        }
    }
}
