// Stand-in for KOOM's uploader of heap analysis reports.
package com.kwai.koom.javaoom.report;

public interface HeapReportUploader extends FileUploader {
}
