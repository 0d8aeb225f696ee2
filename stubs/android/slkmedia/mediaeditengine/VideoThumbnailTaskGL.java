// Stand-in for the SLK media edit engine's VideoThumbnailTaskGL: takes evenly spaced frames of a video with the platform's MediaMetadataRetriever, saves them as JPEG files and reports each one.
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoThumbnailTaskGL {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String videoPath;
    private final int count;
    private final String outputDir;
    private final int width;
    private VideoThumbnailTaskListener listener;
    private volatile boolean released;

    public interface VideoThumbnailTaskListener {
        void onVideoThumbnail(int surplusCount, int generatedCount, String thumbnailPath);
    }

    public VideoThumbnailTaskGL(String videoPath, int count, String outputDir, int width, int threshold) {
        this.videoPath = videoPath;
        this.count = count;
        this.outputDir = outputDir;
        this.width = width;
    }

    public void setVideoThumbnailTaskListenr(VideoThumbnailTaskListener listener) {
        this.listener = listener;
    }

    public void startWork() {
        Thread worker = new Thread(this::work, "VideoThumbnailTask");
        worker.setDaemon(true);
        worker.start();
    }

    public void release() {
        released = true;
        listener = null;
    }

    private void work() {
        if (videoPath == null || outputDir == null || count <= 0) {
            return;
        }
        new File(outputDir).mkdirs();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = durationText == null ? 0 : Long.parseLong(durationText) * 1000;
            for (int i = 0; i < count && !released; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                if (width > 0 && frame.getWidth() > width) {
                    frame = Bitmap.createScaledBitmap(frame, width, frame.getHeight() * width / frame.getWidth(), true);
                }
                File out = new File(outputDir, "thumbnail_" + i + ".jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                }
                final int generated = i + 1;
                final String path = out.getAbsolutePath();
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onVideoThumbnail(count - generated, generated, path);
                    }
                });
            }
        } catch (RuntimeException | IOException e) {
            // A source the platform cannot open yields no thumbnails.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
