// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): crops the image named in KEY_PARAMS to the
// given width:height ratio around its centre, writes it to the cache folder and returns its Uri (UCrop.getOutput).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class UCropActivity extends Activity {

    /**
     * What to crop: the image file and the ratio of the crop box.
     */
    public static class Params implements Serializable {
        private String path;
        private int widthRate = 1;
        private int heightRate = 1;

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setWidthRate(int widthRate) {
            this.widthRate = widthRate;
        }

        public void setHeightRate(int heightRate) {
            this.heightRate = heightRate;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Params params = (Params) getIntent().getSerializableExtra("KEY_PARAMS");
        boolean compress = getIntent().getBooleanExtra("isCompress", false);
        Uri output = params == null ? null : crop(params, compress);
        if (output == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        }
        finish();
    }

    private Uri crop(Params params, boolean compress) {
        if (params.path == null) {
            return null;
        }
        return crop(params.path, params.widthRate, params.heightRate, compress ? 80 : 100,
                new File(getCacheDir(), "ucrop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Crops the image file to the largest widthRate:heightRate box around its centre and writes it as a JPEG to
     * out: its Uri, or null where the image can't be read or written. UCropFragment crops the same way.
     */
    static Uri crop(String path, float widthRate, float heightRate, int quality, File out) {
        Bitmap source = decode(path);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float wr = widthRate > 0 ? widthRate : 1;
        float hr = heightRate > 0 ? heightRate : 1;
        // The largest box of the ratio that fits, centred.
        int cw = w;
        int ch = (int) (w * hr / wr);
        if (ch > h) {
            ch = h;
            cw = (int) (h * wr / hr);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(out);
    }

    /**
     * The image file as a Bitmap, or null. Read through a stream (BitmapFactory.decodeFile's own close of the
     * file fails under Robolectric on a JVM that doesn't open java.io).
     */
    static Bitmap decode(String path) {
        try (InputStream stream = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
