// Stand-in for the SVGA player's SVGAParser: reads an animation's header (canvas size, frame rate, frame count) from an asset, file stream or URL, off the main thread, and reports the entity or an error on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;

/**
 * Unlike the SVGA player's SVGAParser, which decodes the whole movie (sprites, images, audio) and
 * can keep unpacked files under cacheKey, this keeps only the canvas size, frame rate and frame
 * count. It ignores cacheKey and runs every parse of every instance in turn on one shared worker
 * thread. read picks the format from the first four bytes: a zip, whose first movie.binary or
 * movie.spec entry is used, or otherwise a zlib stream of the binary movie. A missing or
 * non-positive width, height, fps or frame count, a truncated varint or field, or an I/O failure
 * each becomes onError on the main thread, and a null completion is never called.
 */
public class SVGAParser {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser() {
        this(null);
    }

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Parses an asset by its name. */
    public void parse(String assetName, ParseCompletion completion) {
        decodeFromAssets(assetName, completion);
    }

    public void parse(URL url, ParseCompletion completion) {
        worker.execute(() -> {
            try (InputStream in = url.openStream()) {
                deliver(read(in), completion);
            } catch (IOException | RuntimeException e) {
                deliver(null, completion);
            }
        });
    }

    public void decodeFromAssets(String assetName, ParseCompletion completion) {
        worker.execute(() -> {
            if (context == null) {
                deliver(null, completion);
                return;
            }
            try (InputStream in = context.getAssets().open(assetName)) {
                deliver(read(in), completion);
            } catch (IOException | RuntimeException e) {
                deliver(null, completion);
            }
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion completion, boolean closeInputStream) {
        worker.execute(() -> {
            try {
                deliver(read(inputStream), completion);
            } catch (IOException | RuntimeException e) {
                deliver(null, completion);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion completion) {
        if (completion == null) {
            return;
        }
        mainHandler.post(() -> {
            if (entity != null) {
                completion.onComplete(entity);
            } else {
                completion.onError();
            }
        });
    }

    /** A zip holds movie.binary or movie.spec; anything else is a zlib stream of the binary movie. */
    static SVGAVideoEntity read(InputStream in) throws IOException {
        byte[] bytes = readAll(in);
        if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(bytes))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (entry.getName().equals("movie.binary")) {
                        return readMovie(readAll(zip));
                    }
                    if (entry.getName().equals("movie.spec")) {
                        return readSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            return null;
        }
        return readMovie(inflate(bytes));
    }

    private static SVGAVideoEntity readSpec(String json) {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            JSONObject viewBox = movie.getJSONObject("viewBox");
            return entity((float) viewBox.getDouble("width"), (float) viewBox.getDouble("height"),
                    movie.getInt("fps"), movie.getInt("frames"));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** The movie is a protobuf message whose field 2 holds the params: width and height as floats, fps and frames as varints. */
    private static SVGAVideoEntity readMovie(byte[] movie) {
        if (movie == null) {
            return null;
        }
        ProtoReader reader = new ProtoReader(movie, 0, movie.length);
        while (reader.hasMore()) {
            int tag = reader.varint32();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = reader.varint32();
                ProtoReader params = new ProtoReader(movie, reader.pos, reader.pos + length);
                float width = 0;
                float height = 0;
                int fps = 0;
                int frames = 0;
                while (params.hasMore()) {
                    int paramTag = params.varint32();
                    switch (paramTag) {
                        case (1 << 3) | 5:
                            width = Float.intBitsToFloat(params.fixed32());
                            break;
                        case (2 << 3) | 5:
                            height = Float.intBitsToFloat(params.fixed32());
                            break;
                        case (3 << 3):
                            fps = params.varint32();
                            break;
                        case (4 << 3):
                            frames = params.varint32();
                            break;
                        default:
                            params.skip(paramTag & 7);
                    }
                }
                return entity(width, height, fps, frames);
            }
            reader.skip(tag & 7);
        }
        return null;
    }

    private static SVGAVideoEntity entity(float width, float height, int fps, int frames) {
        if (width <= 0 || height <= 0 || fps <= 0 || frames <= 0) {
            return null;
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.util.zip.DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class ProtoReader {
        private final byte[] data;
        private final int end;
        private int pos;

        ProtoReader(byte[] data, int start, int end) {
            if (start < 0 || end > data.length || start > end) {
                throw new IllegalArgumentException("truncated message");
            }
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        int varint32() {
            return (int) varint64();
        }

        long varint64() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("malformed varint");
        }

        int fixed32() {
            if (pos + 4 > end) {
                throw new IllegalArgumentException("truncated fixed32");
            }
            int value = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return value;
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0:
                    varint64();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    int length = varint32();
                    pos += length;
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new IllegalArgumentException("unknown wire type " + wireType);
            }
            if (pos > end) {
                throw new IllegalArgumentException("truncated field");
            }
        }
    }
}
