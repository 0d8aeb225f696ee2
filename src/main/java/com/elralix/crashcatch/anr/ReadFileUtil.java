/*
 * Renders a throwable as the text printStackTrace writes, cause chain included, by printing it
 * into a StringWriter; getExceptionText returns the same text.
 */
package com.elralix.crashcatch.anr;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常文本工具：把异常及其 cause 链转成堆栈文本
 */
public class ReadFileUtil {

    public static String throwableToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Flushes so that all buffered output reaches the StringWriter before it is read.
        printWriter.flush();
        return writer.toString();
    }

    public static String getExceptionText(Throwable throwable) {
        return throwableToString(throwable);
    }
}
