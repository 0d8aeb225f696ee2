package com.ixrovio.livecommon;

public final class BuildConfig {
}
