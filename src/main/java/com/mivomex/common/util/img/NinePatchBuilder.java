/*
 * Builds a NinePatch at runtime from a plain Bitmap by writing a serialized nine-patch chunk by
 * hand. The add methods collect stretch ranges as start/end pixel pairs in xDivs and yDivs.
 * buildChunk serializes them with zero padding and nine colour entries, and toNinePatch and
 * toDrawable wrap the bitmap with that chunk. Each conversion rebuilds the chunk from the current
 * lists.
 */
package com.mivomex.common.util.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 具体使用方式
 * <ol>
 * <li>1、创建对象:private NinePatchBuilder builder = new NinePatchBuilder(resources, bitmap);</li>
 * <li>2、配置区域(从宽度50%处开始,拉伸宽度的50%)：builder.addXRatioStretch(0.5f, 0.5f);</li>
 * <li>3、获取byte数组：byte[] buildChunk = builder.buildChunk();</li>
 * <li>4、获取NinePatchDrawable：NinePatchDrawable drawable = builder.toDrawable();</li>
 * </ol>
 */
public class NinePatchBuilder {
    public int width;
    public int height;
    public Bitmap bitmap;
    public Resources resources;

    public ArrayList<Integer> xDivs = new ArrayList<>();
    public ArrayList<Integer> yDivs = new ArrayList<>();

    public NinePatchBuilder(Resources resources, Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap;
        this.resources = resources;
    }

    public NinePatchBuilder addXCenteredStretch(int width) {
        // Centres a span of the given width: a bitmap 200 wide with width 50 gives start 75, end
        // 125.
        int center = (this.width - width) / 2;
        return addXStretch(center, center + width);
    }

    public NinePatchBuilder addXRatioStretch(float start, float end) {
        int startLoc = (int) (start * this.width);
        // The second argument is a length ratio, not an end: width 200 with (0.5, 0.5) stretches
        // 100 to 200.
        return addXStretch(startLoc, startLoc + (int) (end * this.width));
    }

    public NinePatchBuilder addXStretchByLength(int start, int length) {
        return addXStretch(start, start+length);
    }

    public NinePatchBuilder addXStretch(int start, int end) {
        xDivs.add(start);
        xDivs.add(end);
        return this;
    }

    public NinePatchBuilder addYCenteredStretch(int height) {
        int top = (this.height - height) / 2;
        return addYStretch(top, top + height);
    }

    public NinePatchBuilder addYRatioStretch(float start, float end) {
        int startLoc = (int) (start * this.height);
        return addYStretch(startLoc, startLoc + (int) (end * this.height));
    }

    public NinePatchBuilder addYStretch(int start, int end) {
        yDivs.add(start);
        yDivs.add(end);
        return this;
    }

    public NinePatchDrawable toDrawable() {
        NinePatch nine = toNinePatch();
        if (nine != null) {
            return new NinePatchDrawable(this.resources, nine);
        } else {
            return null;
        }
    }

    private static final int NO_COLOR = 0x00000001;

    public byte[] buildChunk() {
        // With no ranges added the whole axis stretches; the defaults stay in the list, so ranges
        // added after a build are appended to them.
        if (xDivs.size() == 0) {
            xDivs.add(0);
            xDivs.add(this.width);
        }
        if (yDivs.size() == 0) {
            yDivs.add(0);
            yDivs.add(this.height);
        }

        // Size in 4-byte ints: one for the header bytes, seven for the offsets and padding, then
        // every div and nine colours.
        int sizeChunk =  xDivs.size() + yDivs.size() + 9 + 8;
        // Native byte order matches how the platform reads the chunk on the device.
        ByteBuffer buffer = ByteBuffer.allocate(4 * sizeChunk).order(ByteOrder.nativeOrder());
        // Header bytes: a leading flag, the x and y div counts, then the colour count.
        buffer.put((byte) 0x1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        //9 -> 3*3Grid
        buffer.put((byte) 9);

        // 头部之后依次写入7个0
        buffer.putInt(0);
        buffer.putInt(0);

        // Add left padding, right padding, top padding, bottom padding
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        buffer.putInt(0);

        //put x
        for (Integer xDiv : xDivs) {
            buffer.putInt(xDiv);
        }
        //put y
        for (Integer yDiv : yDivs) {
            buffer.putInt(yDiv);
        }

        //9个格子
        for (int i = 0; i < 9; i++) {
            // Every region gets the same NO_COLOR marker, nine in all to match the header, however
            // many divs were added.
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    public NinePatch toNinePatch() {
        byte[] chunk = buildChunk();
        if (bitmap != null) {
            return new NinePatch(bitmap, chunk, null);
        } else {
            return null;
        }
    }
}
