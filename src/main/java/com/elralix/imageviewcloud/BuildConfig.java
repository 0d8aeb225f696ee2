package com.elralix.imageviewcloud;

public final class BuildConfig {
}
