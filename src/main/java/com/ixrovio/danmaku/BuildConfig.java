package com.ixrovio.danmaku;

public final class BuildConfig {
}
