/*
 * Plain serializable holder; all three fields are public strings with no checks, null until
 * assigned.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 服务端为一个文件分配的存储 key、访问地址与扩展信息
 */
public class FileInfo implements Serializable {
    public String fileKey;
    public String url;
    public String extJson;
}
