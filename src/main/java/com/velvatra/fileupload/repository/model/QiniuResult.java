/*
 * All six values are held as strings, so any numeric meaning is left to whoever reads this object.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 七牛上传回调返回的文件信息
 */
public class QiniuResult implements Serializable {
    public String w;
    public String h;
    public String rotate;
    public String size;
    public String length;
    public String persistentId;
}
