/*
 * Abstract SonaComponent that implements the video, screen and audio push contracts together.
 */
package com.velvatra.sona.component.video

import com.velvatra.sona.component.SonaComponent

abstract class VideoComponent : SonaComponent(), IVideoPush, IScreenPush, IAudioPush {
}
