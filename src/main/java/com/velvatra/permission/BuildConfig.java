package com.velvatra.permission;

public final class BuildConfig {

}
