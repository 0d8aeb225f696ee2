/*
 * Shows the noble-tier panel for a gift. bindGift keeps the GiftDetailInfo, shows the view, loads
 * the gift icon and fills three texts from the noble name and privilege count. A click routes to
 * the link of the stored gift. Detaching from the window clears that stored gift through
 * clearState, so a click after detaching passes a null link until the next bindGift.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.velvatra.lux.utils.formatString

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.live_noble_gift_detail_layout.view.*

class NobleGiftDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Source of the click link; bindGift sets it and clearState resets it to null.
    private var giftDetailInfo: GiftDetailInfo? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        AppMethodBeat.i(100503);
        View.inflate(context, R.layout.live_noble_gift_detail_layout, this)
        bindClickListener()
        tvGoJump.easyBackgroundRadius(13f, R.color.live_0AFFFFFF)
        AppMethodBeat.o(100503);
    }

    fun bindClickListener() {
        AppMethodBeat.i(100498);
        setOnClickListener {
            AppMethodBeat.i(100497);
            RouterUtils.navigate(giftDetailInfo?.giftDepict?.linkUrl)
            AppMethodBeat.o(100497);
        }
        AppMethodBeat.o(100498);
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(100502);
        super.onDetachedFromWindow()
        clearState()
        AppMethodBeat.o(100502);
    }

    fun clearState() {
        AppMethodBeat.i(100501);
        giftDetailInfo = null
        disposables.clear()
        AppMethodBeat.o(100501);
    }

    fun bindGift(giftDetailInfo: GiftDetailInfo) {
        AppMethodBeat.i(100499);
        val giftNoble = giftDetailInfo.giftNoble
        // A missing noble block gives an empty name, and a missing privilege count below is shown
        // as 0.
        val nobleName = giftNoble?.nobleName.stringOrEmpty()
        this.giftDetailInfo = giftDetailInfo
        visibleOrGone(true)
        ivGiftIcon.loadString(giftDetailInfo.giftDepict?.icon)
        tvNobleDesc.text = formatString(R.string.live_gift_noble_desc, nobleName)
        tvOpenNobleDesc.text = formatString(R.string.live_open_gift_noble_interests, nobleName, giftDetailInfo.giftNoble?.privileges.intOrZero().toString())
        // Fixed suffix added after the noble name to form the jump button's text.
        val privilege = "\u6743\u76ca"
        tvGoJump.setContentText("$nobleName$privilege")
        AppMethodBeat.o(100499);
    }
}
