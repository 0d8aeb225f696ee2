package com.velvatra.android.basecommunity;

public final class BuildConfig {
}
