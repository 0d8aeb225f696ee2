// Stand-in for Logan's upload request.
package com.dianping.logan;

public class SendAction {
    /** Log date, yyyy-MM-dd. */
    public String f;
    /** Trace id. */
    public String i;
    /** Label shown with the upload. */
    public String j;
    /** Whether the server asked for it. */
    public boolean k;
    public LoganBusinessType l;
}
