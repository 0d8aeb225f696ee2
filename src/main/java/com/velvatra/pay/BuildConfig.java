package com.velvatra.pay;

public final class BuildConfig {

}
