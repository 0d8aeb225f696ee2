package com.ixrovio.doric;

public final class BuildConfig {
}
