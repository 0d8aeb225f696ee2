package com.ixrovio.live.player;

public final class BuildConfig {
}
