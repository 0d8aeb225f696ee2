/*
 * Describes one file to fetch; CallbackDispatcher.startTask reads channel to pick a handler.
 */
package app.model;

public class DownloadRecord {
    public TaskOptions options;
    public int channel;
    public String md5;
    public String name;
    public Object extra;
    public long size;
    public String path;
}
