package com.elralix.zedui.widget.pubover;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blur backend: prepare for a buffer, blur input into output, release the resources.
 */
public interface BlurImpl {

    boolean prepare(Context context, Bitmap buffer, float radius);

    void release();

    void blur(Bitmap input, Bitmap output);
}
