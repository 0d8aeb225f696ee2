package app.config;

/**
 * 资源文件信息
 */
public class ResourceInfo {
    public int version;  // 版本号
    public String name;  // 文件名
    /**
     * Plain holder; fields start as 0 or null until filled in.
     */
    public String md5;  // MD5 校验值
}
