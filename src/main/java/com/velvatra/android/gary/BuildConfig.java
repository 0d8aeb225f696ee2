package com.velvatra.android.gary;

public final class BuildConfig {
}
