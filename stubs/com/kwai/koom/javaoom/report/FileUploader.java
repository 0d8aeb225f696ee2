// Stand-in for KOOM's uploader of a report file.
package com.kwai.koom.javaoom.report;

import java.io.File;

public interface FileUploader {
    void upload(File file);
}
