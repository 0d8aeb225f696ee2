/*
 * Decodes PNG and APNG data for FrameSeqDecoder. read walks the chunks once and keeps IHDR, the
 * other chunks seen before the first fcTL, and, for each fcTL, a Frame holding its region, delay,
 * dispose and blend values and its image data. renderFrame then draws frames in order onto the
 * shared canvas. It first undoes the previous frame according to that frame's dispose value, then
 * decodes the current frame by rebuilding it as a standalone PNG, and draws it according to its
 * blend value. Data with no acTL or no fcTL is decoded whole as a single still frame.
 */
package com.velvatra.animation.apng.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.decode.FrameSeqDecoder;
import com.velvatra.animation.loader.Loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * APNG 解码器：按 acTL / fcTL / fdAT 拆出各帧，每帧拼成一张独立的 PNG 交给 BitmapFactory 解码，
 * 再按 dispose_op / blend_op 合成到画布上。没有 acTL 的普通 PNG 按单帧处理。
 */
public class APNGDecoder extends FrameSeqDecoder {

    /**
     * One animation frame: its region on the canvas, delay in milliseconds, dispose and blend
     * codes from fcTL, its compressed data parts, and the decoded bitmap once cached.
     */
    private static final class Frame {
        int width;
        int height;
        int x;
        int y;
        int delay;
        int dispose;
        int blend;
        final List<byte[]> data = new ArrayList<>();
        Bitmap bitmap;
    }

    private byte[] ihdr;
    /**
     * Complete chunks (length, type, body and CRC) that come before the first fcTL, copied
     * unchanged into every rebuilt frame PNG.
     */
    private final List<byte[]> sharedChunks = new ArrayList<>();
    private final List<Frame> frames = new ArrayList<>();
    /**
     * Snapshot of the whole canvas, taken before drawing a frame whose dispose value is 2 and put
     * back before the next frame.
     */
    private Bitmap previous;

    public APNGDecoder(Loader loader, RenderListener renderListener, DecodeOption option) {
        super(loader, renderListener, option);
    }

    @Override
    protected void read(byte[] data) throws IOException {
        if (!APNGParser.isPng(data)) {
            throw new IOException("not a png");
        }
        boolean animated = false;
        Frame current = null;
        // Starts after the 8-byte signature; each chunk is a 4-byte length, a 4-byte type, the
        // body and a 4-byte CRC.
        int pos = 8;
        while (pos + 8 <= data.length) {
            int length = readInt(data, pos);
            String type = new String(data, pos + 4, 4, "ISO-8859-1");
            int start = pos + 8;
            // A negative length or a body running past the end stops the walk, keeping whatever
            // was parsed so far.
            if (length < 0 || start + length > data.length) {
                break;
            }
            switch (type) {
                case "IHDR":
                    ihdr = copy(data, start, length);
                    // The IHDR body begins with width and then height, each a big-endian int.
                    width = readInt(data, start);
                    height = readInt(data, start + 4);
                    break;
                case "acTL":
                    animated = true;
                    // acTL holds the frame count first and the play count at offset 4; a play
                    // count of 0 means loop forever.
                    numPlays = readInt(data, start + 4);
                    break;
                case "fcTL":
                    current = new Frame();
                    // Offset 0 of fcTL is a sequence number, so the frame fields start at offset
                    // 4.
                    current.width = readInt(data, start + 4);
                    current.height = readInt(data, start + 8);
                    current.x = readInt(data, start + 12);
                    current.y = readInt(data, start + 16);
                    int num = readShort(data, start + 20);
                    int den = readShort(data, start + 22);
                    // The delay is a fraction of a second: num 1 and den 10 give 1 * 1000 / 10 =
                    // 100 ms, and a den of 0 counts as 100, so num 5 then gives 50 ms.
                    current.delay = num * 1000 / (den == 0 ? 100 : den);
                    current.dispose = data[start + 24];
                    current.blend = data[start + 25];
                    frames.add(current);
                    break;
                case "IDAT":
                    // IDAT seen before any fcTL is skipped here; after an fcTL it is that frame's
                    // data.
                    if (current != null) {
                        current.data.add(copy(data, start, length));
                    }
                    break;
                case "fdAT":
                    // fdAT begins with a 4-byte sequence number, which is dropped so the rest can
                    // be written back as an IDAT body.
                    if (current != null && length > 4) {
                        current.data.add(copy(data, start + 4, length - 4));
                    }
                    break;
                case "IEND":
                    // Jumps past the end so the loop ends without reading after IEND.
                    pos = data.length;
                    continue;
                default:
                    // Unlisted chunks are kept whole only before the first frame (length + 12
                    // covers the length, type and CRC fields); later ones are dropped.
                    if (frames.isEmpty() && current == null) {
                        sharedChunks.add(copy(data, pos, length + 12));
                    }
                    break;
            }
            // Steps over the body and the 4-byte CRC to the next chunk.
            pos = start + length + 4;
        }
        // Plain PNGs, and data with acTL but no fcTL, fall back to decoding the whole file once as
        // one frame that plays once.
        if (!animated || frames.isEmpty()) {
            frames.clear();
            Frame still = new Frame();
            still.width = width;
            still.height = height;
            still.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            frames.add(still);
            numPlays = 1;
        }
        frameCount = frames.size();
    }

    @Override
    protected int getFrameDelay(int index) {
        return frames.get(index).delay;
    }

    @Override
    protected void renderFrame(int index, Canvas canvas, Bitmap canvasBitmap) {
        // Frame 0 needs no disposal because step erases the canvas before drawing it.
        if (index > 0) {
            Frame last = frames.get(index - 1);
            // Dispose 1 clears the last frame's region to transparent; dispose 2 clears it and
            // then draws the snapshot taken before that frame across the whole canvas.
            if (last.dispose == 1) {
                clearRect(canvas, last.x, last.y, last.x + last.width, last.y + last.height);
            } else if (last.dispose == 2 && previous != null) {
                clearRect(canvas, last.x, last.y, last.x + last.width, last.y + last.height);
                canvas.drawBitmap(previous, 0, 0, null);
            }
        }
        Frame frame = frames.get(index);
        if (frame.dispose == 2) {
            // Copied before this frame is drawn, so the next call can return the canvas to this
            // state.
            previous = canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The still frame, and any frame cached on an earlier loop, skip decoding.
        Bitmap bitmap = frame.bitmap != null ? frame.bitmap : decodeFrame(frame);
        // A frame that fails to decode is skipped, leaving the canvas as disposal left it.
        if (bitmap == null) {
            return;
        }
        // Blend 0 replaces the region, so it is cleared first; otherwise the frame is drawn over
        // the existing pixels using its own alpha.
        if (frame.blend == 0) {
            clearRect(canvas, frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
        }
        canvas.drawBitmap(bitmap, frame.x, frame.y, null);
        // Keeps the bitmap for later loops, trading memory for decode time.
        if (option.enableBitmapCache) {
            frame.bitmap = bitmap;
        }
    }

    /**
     * Builds a PNG from the signature, a copy of IHDR with this frame's width and height in its
     * first 8 bytes, the shared chunks as stored, one IDAT per data part and an empty IEND, then
     * decodes it; an IOException gives null.
     */
    private Bitmap decodeFrame(Frame frame) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(APNGParser.PNG_SIGNATURE);
            byte[] header = ihdr.clone();
            writeInt(header, 0, frame.width);
            writeInt(header, 4, frame.height);
            writeChunk(out, "IHDR", header);
            for (byte[] chunk : sharedChunks) {
                out.write(chunk);
            }
            for (byte[] part : frame.data) {
                writeChunk(out, "IDAT", part);
            }
            writeChunk(out, "IEND", new byte[0]);
            byte[] png = out.toByteArray();
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the length, type, body and a CRC32 over type and body, as PNG requires; the CRC is
     * computed afresh because the type or body may differ from the source chunk.
     */
    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] length = new byte[4];
        writeInt(length, 0, body.length);
        out.write(length);
        byte[] typeBytes = type.getBytes("ISO-8859-1");
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        byte[] crcBytes = new byte[4];
        // CRC32 gives an unsigned 32-bit value in a long; the int cast keeps its low 32 bits,
        // which writeInt writes big-endian.
        writeInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes);
    }

    private static byte[] copy(byte[] data, int start, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, start, part, 0, length);
        return part;
    }

    /**
     * Big-endian: the bytes 00 00 01 2C read as 300.
     */
    static int readInt(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }

    /**
     * Big-endian 16 bits: the bytes 00 64 read as 100.
     */
    private static int readShort(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
    }

    private static void writeInt(byte[] data, int pos, int value) {
        data[pos] = (byte) (value >>> 24);
        data[pos + 1] = (byte) (value >>> 16);
        data[pos + 2] = (byte) (value >>> 8);
        data[pos + 3] = (byte) value;
    }
}
