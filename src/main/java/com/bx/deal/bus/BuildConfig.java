package com.bx.deal.bus;

public final class BuildConfig {
}
