package com.velvatra.superplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
