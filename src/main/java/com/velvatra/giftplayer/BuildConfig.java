package com.velvatra.giftplayer;

public final class BuildConfig {
}
