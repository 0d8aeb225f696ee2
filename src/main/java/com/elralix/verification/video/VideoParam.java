/*
 * Carries the settings for one video recording (scene, video code, starting camera and duration
 * bounds) as a Serializable object whose public fields callers set directly. Only toString has
 * logic: it first offers the call to the patch dispatcher, and otherwise it renders every field on
 * one line.
 */
package com.elralix.verification.video;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

import javax.annotation.Nullable;

public class VideoParam implements Serializable {
    /**
     * 场景
     */
    @Nullable
    public String scene;

    /**
     * 视频code
     */
    @Nullable
    public String videoCode;

    /**
     * 录像开始拍摄前置摄像头
     *      true: 前摄像头  默认
     *      false: 后摄像头
     */
    public boolean isFrontCamera = true;

    /**
     * 最短视频时长
     */
    public int minVideoDuration;

    /**
     * 最长视频时长
     */
    public int maxVideoDuration;

    @Override
    public String toString() {
        // A supported dispatch result replaces the whole body: its result is cast to String and
        // returned, and the timing brackets below are skipped.
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 14518, 0);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        AppMethodBeat.i(48598);
        // The two strings are wrapped in single quotes, so a null scene prints as scene='null'.
        // Booleans and ints print bare, for example isFrontCamera=true, or minVideoDuration=0 when
        // unset.
        String str = "VideoParam{" +
                "scene='" + scene + '\'' +
                ", videoCode='" + videoCode + '\'' +
                ", isFrontCamera=" + isFrontCamera +
                ", minVideoDuration=" + minVideoDuration +
                ", maxVideoDuration=" + maxVideoDuration +
                '}';
        AppMethodBeat.o(48598);
        return str;
    }
}
