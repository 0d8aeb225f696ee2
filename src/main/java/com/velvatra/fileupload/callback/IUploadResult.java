/*
 * Declares an interface in the callback package that has no members.
 */
package com.velvatra.fileupload.callback;

public interface IUploadResult {
}
