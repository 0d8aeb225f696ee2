// Stand-in for the Doric helpers: density conversion, screen size, asset reading, value conversion.
package pub.doric.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.github.pengfeizhou.jscore.JavaValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import pub.doric.Doric;

public class DoricUtils {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static float px2dp(float px) {
        return px / density();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The Activity behind a (wrapped) context, or null. */
    public static Activity unwrap(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The text of an asset file, or "" when it cannot be read. */
    public static String readAssetBinFile(String assetFile) {
        Context context = Doric.application();
        if (context == null || assetFile == null) {
            return "";
        }
        try (InputStream in = context.getAssets().open(assetFile); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DoricLog.e("cannot read asset " + assetFile + ": " + e);
            return "";
        }
    }

    public static JavaValue toJavaValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return new JavaValue();
        } else if (value instanceof JavaValue) {
            return (JavaValue) value;
        } else if (value instanceof Boolean) {
            return new JavaValue((Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new JavaValue(((Number) value).intValue());
        } else if (value instanceof Long) {
            return new JavaValue((Long) value);
        } else if (value instanceof Number) {
            return new JavaValue(((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            return new JavaValue((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JavaValue((JSONArray) value);
        }
        return new JavaValue(String.valueOf(value));
    }
}
