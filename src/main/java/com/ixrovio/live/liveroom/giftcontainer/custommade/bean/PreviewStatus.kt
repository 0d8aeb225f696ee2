/*
 * Wraps one PreviewState value so it travels as a single object.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

class PreviewStatus(val status: PreviewState)
