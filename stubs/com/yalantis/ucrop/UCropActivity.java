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
import java.io.FileOutputStream;
import java.io.IOException;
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
        Bitmap source = BitmapFactory.decodeFile(params.path);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int wr = Math.max(1, params.widthRate);
        int hr = Math.max(1, params.heightRate);
        // The largest box of the ratio that fits, centred.
        int cw = w;
        int ch = (int) ((long) w * hr / wr);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * wr / hr);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        File out = new File(getCacheDir(), "ucrop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, stream);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(out);
    }
}
