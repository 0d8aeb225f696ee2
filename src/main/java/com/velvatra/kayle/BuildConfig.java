package com.velvatra.kayle;

public final class BuildConfig {
}
