/*
 * Supplies the barrage channel used for rocket gifts. The base channel gets a default height of 80
 * dp, converted to pixels on every read, and builds each row as a RocketGiftItemView.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageChannelView
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageItemView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.jvm.JvmOverloads

class RocketGiftChannelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BarrageChannelView<RocketGiftMessage>(context, attrs, defStyleAttr) {

    override val defaultHeight: Int get() = LuxScreenUtil.dp2px(80f)

    override fun obtainView(context: Context): BarrageItemView<RocketGiftMessage> {
        return RocketGiftItemView(context)
    }

}
