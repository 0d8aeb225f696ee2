/*
 * Subclasses EffectSpecialInfo, adding no fields or behaviour of its own.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

class ActivitySpecialPlay: EffectSpecialInfo()
