package com.ixrovio.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.reflect.Field;

/**
 * PS：处理统一的router
 */

@Route(path = "/xiaoxingqiu/pathreplace")
public class PathReplaceServiceImpl implements PathReplaceService {

    /**
     * Nothing to set up; the class keeps no state of its own.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 不以"/"开头的路径，带上raw参数转到统一的路由页处理
     */
    @Override
    public String forString(String path) {
        // When the patch dispatcher reports the call as supported, its result replaces this
        // method's and the body is skipped; the same guard opens the other two methods of this
        // class.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{path}, this, false, 78, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o on every return path below, so
        // both branches close the trace before returning.
        AppMethodBeat.i(34468);
        // A null path throws NullPointerException here. Example: "npage?id=1" becomes
        // "/xiaoxingqiu/route?raw=npage%3Fid%3D1&debuggable=false" when the flag is off, since
        // appendQueryParameter encodes the raw value.
        if (!path.startsWith("/")) {
            Uri.Builder uriBuilder = Uri.parse("/xiaoxingqiu/route").buildUpon();
            uriBuilder.appendQueryParameter("raw", path);
            // ARouter.debuggable() is read before the reset below, so the query records the value from
            // before it is cleared.
            uriBuilder.appendQueryParameter("debuggable",String.valueOf(ARouter.debuggable()));

            String newPath = uriBuilder.toString();

            // The flag is turned off only on a redirect; paths left unchanged keep it as it is.
            if (ARouter.debuggable()) {
                resetArouterDebuggable();
            }
            AppMethodBeat.o(34468);
            return newPath;
        }

        AppMethodBeat.o(34468);
        return path;
    }


    @Override
    public Uri forUri(Uri uri) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uri}, this, false, 78, 2);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        AppMethodBeat.i(34470);
        // Scheme and host are compared with equals, so only that exact lowercase pair is let
        // through untouched.
        String scheme = uri.getScheme();
        String host = uri.getHost();

        //xiaoxingqiu://npage 不拦截
        if ("xiaoxingqiu".equals(scheme) && "npage".equals(host)) {
            AppMethodBeat.o(34470);
            return uri;
        }

        if (!TextUtils.isEmpty(scheme)) {

            if (ARouter.debuggable()) {
                resetArouterDebuggable();
            }
            Uri newUri = Uri.parse("/xiaoxingqiu/route").buildUpon()
                    .appendQueryParameter("raw", uri.toString())
                    .build();

            AppMethodBeat.o(34470);
             return newUri;
        }
        AppMethodBeat.o(34470);
        // URIs with no scheme, such as "/main/home", are returned unchanged.
        return uri;
    }

    /**
     * 重置ARouter的debuggable标值
     */
    public final void resetArouterDebuggable() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 78, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34469);
        try {
            // Writes the static debuggable field of ARouter's internal _ARouter class by
            // reflection; for a static field the target argument of Field.set is ignored. Any
            // failure, such as a missing class or field, is only printed and leaves the flag as it
            // was.
            Class<?> _ARouter = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field field = _ARouter.getDeclaredField("debuggable");
            field.setAccessible(true);
            field.set(_ARouter, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(34469);
    }
}
