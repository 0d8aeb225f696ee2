// Stand-in for Logan's business types of a log or upload.
package com.dianping.logan;

public enum LoganBusinessType {
    CLIENT_LOG("client_log"),
    DB_File("db_file"),
    IM_SELF_BUILD("im_self_build");

    public final String key;

    LoganBusinessType(String key) {
        this.key = key;
    }
}
