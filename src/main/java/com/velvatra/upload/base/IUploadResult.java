package com.velvatra.upload.base;

import com.velvatra.upload.bean.BaseUploadResult;

/**
 * 文件上传结果接口
 */
public interface IUploadResult<T extends BaseUploadResult> {

}
