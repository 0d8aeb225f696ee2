/*
 * Converts between objects, text, JSON and byte arrays: Java serialization through serialize and
 * deserialize, UTF-8 text through toBytes and bytesToString, and JSON through toJsonArray and
 * toJsonObject. Each static method first asks PatchDispatcher and returns its result when
 * isSupported is set. No method throws to its caller: failures are printed and become null, except
 * that toBytes falls back to the default charset. All readers decode UTF-8, so bytes from toBytes
 * can go straight into them.
 */
package com.velvatra.android.amumu.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: This is CacheUtil 用来解决byte数组添加
 */
public class CacheUtil {

    /**
     * Returns null when writing fails, for example when obj or any object it references does not
     * implement Serializable; a null obj itself writes without error.
     */
    public static byte[] serialize(Object obj) {

        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 15762, 0);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(64668);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] ret = null;
        try {
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            os.flush();
            // The bytes are taken after flush so that data buffered in the object stream has
            // reached bos.
            ret = bos.toByteArray();
            os.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(64668);
        return ret;
    }

    /**
     * A null content gives null; otherwise the text is encoded as UTF-8, so for example "é"
     * becomes two bytes.
     */
    public static byte[] toBytes(String content) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{content}, null, true, 15762, 2);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(64674);
        if (content == null) {
            AppMethodBeat.o(64674);
            return null;
        }
        try {
            byte[] bytes = content.getBytes("UTF-8");
            AppMethodBeat.o(64674);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback uses the platform default charset, so the bytes may then differ from
            // UTF-8.
            byte[] s = content.getBytes();
            AppMethodBeat.o(64674);
            return s;
        }
    }

    /**
     * Decodes the bytes as UTF-8 and parses them as a JSON array; null input and malformed or
     * non-array JSON both give null, so callers cannot tell these cases apart.
     */
    public static JSONArray toJsonArray(byte[] jsonBytes) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{jsonBytes}, null, true, 15762, 6);
        if (patchResult.isSupported) {
            return (JSONArray) patchResult.result;
        }
        AppMethodBeat.i(64679);
        if (jsonBytes == null) {
            AppMethodBeat.o(64679);
            return null;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(new String(jsonBytes, "UTF-8"));
                AppMethodBeat.o(64679);
                return jsonArray;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(64679);
                return null;
            }
        }
    }

    /**
     * Works like toJsonArray but expects a JSON object; input such as "[1]" fails to parse here
     * and returns null.
     */
    public static JSONObject toJsonObject(byte[] jsonBytes) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{jsonBytes}, null, true, 15762, 4);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(64677);
        if (jsonBytes == null) {
            AppMethodBeat.o(64677);
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(new String(jsonBytes, "UTF-8"));
                AppMethodBeat.o(64677);
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(64677);
                return null;
            }
        }
    }

    /**
     * Reads one object back from bytes made by serialize, and the caller must cast it. Null,
     * truncated or corrupt bytes, or a class that cannot be loaded, are caught and give null.
     */
    public static Object deserialize(byte[] bytes) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bytes}, null, true, 15762, 1);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        AppMethodBeat.i(64671);
        Object ret = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream is = new ObjectInputStream(bis);
            ret = is.readObject();
            is.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(64671);
        return ret;
    }

    /**
     * Reverses toBytes for UTF-8 text: null gives null, and the String constructor replaces
     * invalid byte sequences instead of rejecting them.
     */
    public static String bytesToString(byte[] bytes) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bytes}, null, true, 15762, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(64676);
        if (bytes == null) {
            AppMethodBeat.o(64676);
            return null;
        } else {
            try {
                String string = new String(bytes, "UTF-8");
                AppMethodBeat.o(64676);
                return string;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(64676);
                return null;
            }
        }
    }
}
