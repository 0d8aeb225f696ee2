/*
 * Offers two static helpers for a WebView bridge. One reads a text asset into a single string and
 * drops lines that hold only a // comment. The other hands a script to a WebView for evaluation.
 * Each first offers the call to PatchDispatcher, and when the returned result is supported, it
 * uses that result and skips its own body.
 */
package com.velvatra.android.h5container.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BridgeUtil {
    /**
     * Returns null when opening or reading the asset throws, because the exception is caught,
     * printed and not rethrown.
     */
    public static String readAssetText(Context context, String assetName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, assetName}, null, true, 13895, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(52378);
        InputStream assetJStream = null;
        try {
            AssetManager am = context.getAssets();
            assetJStream = am.open(assetName);
            BufferedReader r = new BufferedReader(new InputStreamReader(assetJStream));
            StringBuilder total = new StringBuilder();
            while (true) {
                String line = r.readLine();
                // Lines that are only a "//" comment are skipped
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    // Kept lines are joined with no separator, so the asset "a();", "// x", "b();"
                    // becomes the single line "a();b();".
                    total.append(line);
                }
                // readLine returns null only at the end of the stream, and this test comes after
                // the append test so the last real line is still kept.
                if (line == null) {
                    break;
                }
            }
            r.close();
            assetJStream.close();
            String sb = total.toString();
            return sb;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success path and the error path, so the stream is closed even when
            // reading fails, and any IOException from close is ignored.
            if (assetJStream != null) {
                try {
                    assetJStream.close();
                } catch (IOException e2) {
                }
            }
            AppMethodBeat.o(52378);
        }
    }

    public static void runJavascript(WebView webView, String injectJStr, ValueCallback<String> vc) {
        if (!PatchDispatcher.dispatch(new Object[]{webView, injectJStr, vc}, null, true, 13895, 2).isSupported) {
            AppMethodBeat.i(52377);
            // The script text is prefixed with "javascript:" before evaluation, and vc receives
            // the result the WebView reports.
            webView.evaluateJavascript("javascript:" + injectJStr, vc);
            AppMethodBeat.o(52377);
        }
    }
}
