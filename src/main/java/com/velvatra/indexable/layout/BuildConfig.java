package com.velvatra.indexable.layout;

public final class BuildConfig {
}
