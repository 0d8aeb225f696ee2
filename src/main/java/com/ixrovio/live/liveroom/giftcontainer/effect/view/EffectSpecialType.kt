/*
 * The two ways a gift effect view can play.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

/**
 * 礼物特效的播放方式：mp4 资源，或涂鸦礼物的路径动画
 */
enum class EffectSpecialType {
    MP4,
    GRAFFITI
}
