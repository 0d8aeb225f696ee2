package com.velvatra.sona.report;

public final class BuildConfig {
}
