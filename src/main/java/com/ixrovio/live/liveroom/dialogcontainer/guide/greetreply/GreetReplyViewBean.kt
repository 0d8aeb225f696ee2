/*
 * A Parcelable holder that pairs the anchor's greeting message with its list of reply options,
 * both nullable, for GreetReplyGuideView.bindData.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply

import android.os.Parcelable

import com.ixrovio.baselive.im.msg.AnchorGreetMessage
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean

import kotlinx.android.parcel.Parcelize

@Parcelize
class GreetReplyViewBean(
    var anchorGreetMessage: AnchorGreetMessage? = null,
    var data: List<GreetReplyBean>? = null,
) : Parcelable
