package com.velvatra.android.deviceinfo;

public final class BuildConfig {
}
