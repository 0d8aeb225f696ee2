/*
 * IAudioPlayer implementation that declares no members of its own.
 */
package com.velvatra.nimlib.model.wrapper;

import com.velvatra.imservice.media.IAudioPlayer;

public class AudioPlayerImpl implements IAudioPlayer {

}
