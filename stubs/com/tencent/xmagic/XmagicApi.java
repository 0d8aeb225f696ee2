// Stand-in for the Tencent Effect (beauty) SDK's XmagicApi: keeps the effects that are set and hands textures back unprocessed; the native library is never loaded here.
package com.tencent.xmagic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class XmagicApi {
    private final String resourceDir;
    private final OnXmagicPropertyErrorListener errorListener;
    private final Map<String, Integer> effectValues = new HashMap<>();
    private final Map<String, String> effectResources = new HashMap<>();
    private int logLevel;
    private boolean audioMute;
    private boolean destroyed;
    private float[] lastAcceleration;

    public interface OnXmagicPropertyErrorListener {
        void onXmagicPropertyError(String errorMsg, int code);
    }

    public XmagicApi(Context context, String resourceDir, OnXmagicPropertyErrorListener listener) {
        this.resourceDir = resourceDir;
        this.errorListener = listener;
    }

    /** Returns false: the native effect library is not loaded by the stand-in. */
    public static boolean setLibPathAndLoad(String libPath) {
        return false;
    }

    /** Copies the model files of one AI mode directory into the resource directory: 0 on success, -1 when the directory is missing, -2 when copying fails. */
    public static int addAiModeFiles(String aiModeDir, String resourceDir) {
        File source = new File(aiModeDir);
        if (!source.isDirectory() || resourceDir == null) {
            return -1;
        }
        try {
            copy(source, new File(resourceDir, source.getName()));
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    public void setXmagicLogLevel(int level) {
        logLevel = level;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    /** A value of 0 with no resource removes the effect. */
    public void setEffect(String effectName, int effectValue, String resourcePath, Map<String, String> extraInfo) {
        if (destroyed || effectName == null) {
            return;
        }
        if (effectValue == 0 && resourcePath == null) {
            effectValues.remove(effectName);
            effectResources.remove(effectName);
            return;
        }
        if (resourcePath != null && !new File(resourcePath).exists()) {
            if (errorListener != null) {
                errorListener.onXmagicPropertyError("resource not found: " + resourcePath, -1);
            }
            return;
        }
        effectValues.put(effectName, effectValue);
        if (resourcePath != null) {
            effectResources.put(effectName, resourcePath);
        }
    }

    /** Nothing is rendered here, so the input texture is the output. */
    public int process(int textureId, int width, int height) {
        return textureId;
    }

    public void sensorChanged(SensorEvent event, Sensor sensor) {
        if (event != null && event.values != null) {
            lastAcceleration = event.values.clone();
        }
    }

    public void onDestroy() {
        destroyed = true;
        effectValues.clear();
        effectResources.clear();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot create " + to);
            }
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
