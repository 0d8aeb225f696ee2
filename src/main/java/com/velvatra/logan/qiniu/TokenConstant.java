/*
 * Namespace interface holding two empty nested interfaces, BusinessType and FileType.
 */
package com.velvatra.logan.qiniu;

public interface TokenConstant {
    interface BusinessType {
    }

    interface FileType {
    }
}
