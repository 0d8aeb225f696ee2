package com.velvatra.hermes;

public final class BuildConfig {
}
