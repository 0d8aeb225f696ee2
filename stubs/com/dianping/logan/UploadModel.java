// Stand-in for Logan's upload model: a log date and a trace id.
package com.dianping.logan;

public class UploadModel {
    /** Log date, yyyy-MM-dd. */
    public String a;
    /** Trace id. */
    public String b;
}
