package com.ixrovio.anchorcenter;

public final class BuildConfig {
}
