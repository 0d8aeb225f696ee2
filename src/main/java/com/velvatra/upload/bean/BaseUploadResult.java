/*
 * Per-file upload state shared by every result type: success flag, local path, url, file key,
 * size, duration, error text, a 0 to 1 progress and an error flag. isTaskComplete combines success
 * and progress. toString prints every field except fileKey and uploadError.
 */
package com.velvatra.upload.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class BaseUploadResult {

    /** 是否成功 */
    public boolean success;
    /** local url */
    public String localPath;
    /** url 图片/视频/音频 URL（key） */
    public String url;
    /** fileKey */
    public String fileKey;
    /** size */
    public long size;
    /** 音频&&视频时长 */
    public long duration;
    /** 错误信息 */
    public String error;
    /** 上传进度 0-1 1表示上传成功 */
    public double percent = 0f;
    /** 是否上传失败 */
    public boolean uploadError = false;

    /**
     * 是否任务完成
     */
    public boolean isTaskComplete() {
        // Both conditions must hold: percent 1.0 with success false gives false. The upload
        // handlers decide success by a non-empty url instead, so the two tests can disagree.
        return success && percent == 1.0f;
    }

    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18613, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(59407);
        String text = "BaseUploadResult{" +
                "success=" + success +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", error='" + error + '\'' +
                ", percent=" + percent +
                '}';
        AppMethodBeat.o(59407);
        return text;
    }
}
