/*
 * Holds the state of one download task, from target and tag through byte counts to status and
 * failure reason.
 */
package app.model;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DownloadTask {
    public TaskOptions options;  // 下载选项
    public String url;  // 下载 URL
    public String savePath;  // 保存路径
    public String fileName;  // 文件名
    public String tag;  // 自定义标记
    public long downloaded;  // 已下载字节数
    public long total;  // 总字节数
    public int status;  // 任务状态
    public String reason;  // 失败原因

    /**
     * A new task starts with both byte counts at zero and status set to 1.
     */
    public DownloadTask() {
        AppMethodBeat.i(13847);
        downloaded = 0L;
        total = 0L;
        status = 1;
        AppMethodBeat.o(13847);
    }
}
