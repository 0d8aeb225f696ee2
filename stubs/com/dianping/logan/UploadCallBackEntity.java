// Stand-in for Logan's upload result.
package com.dianping.logan;

public class UploadCallBackEntity {
    public final boolean a;
    /** Path of the file kept after a failure. */
    public final String b;

    public UploadCallBackEntity(boolean success, String path) {
        a = success;
        b = path;
    }
}
