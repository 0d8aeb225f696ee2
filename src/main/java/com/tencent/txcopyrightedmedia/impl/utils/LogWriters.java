/*
 * Holds shared static file and print writers; nothing here opens or closes them.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 日志文件写入器
 */
public final class LogWriters {
    public static FileWriter fileWriter;
    public static PrintWriter printWriter;
}
