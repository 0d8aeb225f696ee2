package com.bx.jrich;

public final class BuildConfig {
}
