// Stand-in for uCrop (com.yalantis.ucrop.UCrop), the image-crop library: reads the cropped image's Uri from a result Intent.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    /**
     * The Uri of the cropped image that UCropActivity put in its result, or null.
     */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * The same as getOutput, under the short name the avatar editor calls.
     */
    public static Uri a(Intent intent) {
        return getOutput(intent);
    }
}
