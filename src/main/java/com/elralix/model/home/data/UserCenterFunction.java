/*
 * Serializable entry for one user-center function (name, image, scheme, element id, red count)
 * whose equality covers only name, scheme and image.
 */
package com.elralix.model.home.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Arrays;

public class UserCenterFunction implements Serializable {
    public String name;
    public String img;
    public String scheme;
    public String elementId;
    public String redCount;


    /**
     * 名称、跳转和图片都相同时视为同样的数据
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        AppMethodBeat.i(31127);
        boolean equals;
        if (obj instanceof UserCenterFunction) {
            // TextUtils.equals treats two nulls as equal, so two entries missing the same fields
            // still match.
            equals = TextUtils.equals(name, ((UserCenterFunction) obj).name) &&
                    TextUtils.equals(scheme, ((UserCenterFunction) obj).scheme) &&
                    TextUtils.equals(img, ((UserCenterFunction) obj).img);
        } else {
            // For a null or any other type this falls back to identity, which is always false
            // here.
            equals = super.equals(obj);
        }
        AppMethodBeat.o(31127);
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries hash alike; elementId and
        // redCount affect neither.
        return Arrays.hashCode(new Object[]{name, scheme, img});
    }
}
