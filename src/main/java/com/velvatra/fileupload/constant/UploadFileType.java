/*
 * Declares an interface in the constant package that has no members.
 */
package com.velvatra.fileupload.constant;

public interface UploadFileType {
}
