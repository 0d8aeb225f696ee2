/*
 * Serializable base for models that carry optional custom text and icon, with a helper that parses
 * JSON into a given subclass using Gson.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1;
    protected String customText;
    protected String customIcon;

    /**
     * Returns null for null or empty json, and also whenever Gson throws while parsing, so callers
     * must check the result. Otherwise a new Gson instance builds an object of cls; for example,
     * fromJson("", X.class) gives null.
     */
    public static <T extends BaseModel> T fromJson(String json, Class<T> cls) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{json, cls}, null, true, 14718, 0);
        if (dispatch.isSupported) {
            return (T) dispatch.result;
        }
        AppMethodBeat.i(9169);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(9169);
            return null;
        }
        try {
            T fromJson = (T) new Gson().fromJson(json, (Class) cls);
            AppMethodBeat.o(9169);
            return fromJson;
        } catch (Exception e) {
            AppMethodBeat.o(9169);
            return null;
        }
    }

    public String getCustomText() {
        return this.customText;
    }

    public void setCustomText(String str) {
        this.customText = str;
    }

    public String getCustomIcon() {
        return this.customIcon;
    }

    public void setCustomIcon(String str) {
        this.customIcon = str;
    }
}
