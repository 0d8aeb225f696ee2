/*
 * Holds one process-wide Gson and the reflected Type for QiniuResult, both built once in the
 * static initializer, so JSON can be parsed into that class without rebuilding either.
 */
package com.velvatra.upload;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.upload.bean.QiniuResult;

import java.lang.reflect.Type;

/**
 * 文件上传管理器
 */
public class FileUploadManager {

    public static Type qiniuResultType;

    public static Gson gson;

    static {
        AppMethodBeat.i(59337);
        qiniuResultType = new TypeToken<QiniuResult>() {
        }.getType();
        gson = new Gson();
        AppMethodBeat.o(59337);
    }

}
