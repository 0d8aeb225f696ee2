/*
 * Implemented by LostRpView and LuckyRpView, which fill themselves from RedPacketInfoBean.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean

interface RpView{

    fun reset()

    fun bindData(dataBean: RedPacketInfoBean)

}
