/*
 * Drawable for GIF data that decodes through StillFrameDecoder, so it shows the single still image
 * BitmapFactory produces from the data. fromFile wraps a path in a FileLoader, and the constructor
 * uses default decode options, which keep decoded bitmaps cached.
 */
package com.velvatra.animation.gif;

import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.decode.FrameSeqDecoder;
import com.velvatra.animation.decode.StillFrameDecoder;
import com.velvatra.animation.loader.FileLoader;
import com.velvatra.animation.loader.Loader;

/**
 * GIF 动画 Drawable，显示 GIF 的第一帧
 */
public class GifDrawable extends FrameAnimationDrawable<StillFrameDecoder> {

    public GifDrawable(Loader loader) {
        super(loader, new DecodeOption());
    }

    public static GifDrawable fromFile(String filePath) {
        return new GifDrawable(new FileLoader(filePath));
    }

    @Override
    public StillFrameDecoder createFrameSeqDecoder(Loader loader, FrameSeqDecoder.RenderListener renderListener, DecodeOption option) {
        return new StillFrameDecoder(loader, renderListener, option);
    }
}
