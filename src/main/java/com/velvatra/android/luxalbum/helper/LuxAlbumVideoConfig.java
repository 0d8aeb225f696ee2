/*
 * Carries video picker options from a Builder into LuxAlbumManager.pickVideoFor, which reads the
 * package-private fields directly while configuring the selection. A Builder starts with camera
 * and cropping on and both duration ranges at 10 to 600. build copies those values into a new
 * config, and the config has no setters of its own.
 */
package com.velvatra.android.luxalbum.helper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class LuxAlbumVideoConfig implements Serializable {

    boolean isUseCamera;
    boolean enableCropVideo;

    int selectMinDuration;
    int selectMaxDuration;
    int cropMinDuration;
    int cropMaxDuration;

    /**
     * Private, so instances come only from Builder.build. Each builder value is copied, so
     * changing the builder afterwards does not alter a config that is already built.
     */
    private LuxAlbumVideoConfig(Builder b) {
        AppMethodBeat.i(2869);
        isUseCamera = b.useCamera;
        enableCropVideo = b.enableCropVideo;
        selectMinDuration = b.selectMinDuration;
        selectMaxDuration = b.selectMaxDuration;
        cropMinDuration = b.cropMinDuration;
        cropMaxDuration = b.cropMaxDuration;
        AppMethodBeat.o(2869);
    }

    public static class Builder {

        /**
         * Public fields that keep these defaults unless changed before build; they can be assigned
         * directly as well as through the setters.
         */
        public boolean useCamera = true;
        public boolean enableCropVideo = true;

        /**
         * build does not compare min with max or check signs, so the values reach the selection
         * exactly as set.
         */
        public int selectMinDuration = 10;
        public int selectMaxDuration = 600;
        public int cropMinDuration = 10;
        public int cropMaxDuration = 600;


        public Builder setUseCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSelectMinDuration(int second) {
            this.selectMinDuration = second;
            return this;
        }

        public Builder setSelectMaxDuration(int second) {
            this.selectMaxDuration = second;
            return this;
        }

        public Builder setCropMinDuration(int second) {
            this.cropMinDuration = second;
            return this;
        }

        public Builder setCropMaxDuration(int second) {
            this.cropMaxDuration = second;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several independent configs,
         * each a snapshot of the builder at that moment.
         */
        public LuxAlbumVideoConfig build() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14584, 0);
            if (result.isSupported) {
                return (LuxAlbumVideoConfig) result.result;
            }
            AppMethodBeat.i(2861);
            LuxAlbumVideoConfig config = new LuxAlbumVideoConfig(this);
            AppMethodBeat.o(2861);
            return config;
        }

        /**
         * These static getters read the fields of the builder passed in rather than this, and each
         * returns the current value with no copying.
         */
        public static boolean getUseCamera(Builder builder) {
            return builder.useCamera;
        }

        public static boolean getEnableCropVideo(Builder builder) {
            return builder.enableCropVideo;
        }

        public static int getSelectMinDuration(Builder builder) {
            return builder.selectMinDuration;
        }

        public static int getCropMinDuration(Builder builder) {
            return builder.cropMinDuration;
        }

        public static int getCropMaxDuration(Builder builder) {
            return builder.cropMaxDuration;
        }

        public static int getSelectMaxDuration(Builder builder) {
            return builder.selectMaxDuration;
        }
    }

}
