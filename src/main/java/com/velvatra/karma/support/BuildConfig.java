package com.velvatra.karma.support;

public final class BuildConfig {
}
