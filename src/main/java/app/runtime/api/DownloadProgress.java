/*
 * Snapshot of a download's byte counts, file, path, tag and speed.
 */
package app.runtime.api;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DownloadProgress {
    public long downloaded;  // 已下载字节数
    public String fileName;  // 文件名
    public String savePath;  // 保存路径
    public String tag; // 自定义标记
    public long total;  // 总字节数
    public long speed;  // 下载速度

    /**
     * Numbers start at zero and strings start empty, so no String field of a new instance is null.
     */
    public DownloadProgress() {
        AppMethodBeat.i(13954);
        downloaded = 0L;
        fileName = "";
        savePath = "";
        tag = "";
        total = 0L;
        speed = 0L;
        AppMethodBeat.o(13954);
    }
}
