// Stand-in for the Tencent copyrighted media SDK's ErrorCode: a result code with its message (0 is success).
package com.tencent.txcopyrightedmedia;

public class ErrorCode {
    public int code;
    public String msg;

    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
