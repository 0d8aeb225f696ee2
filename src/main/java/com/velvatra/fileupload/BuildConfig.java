package com.velvatra.fileupload;

public final class BuildConfig {
}
