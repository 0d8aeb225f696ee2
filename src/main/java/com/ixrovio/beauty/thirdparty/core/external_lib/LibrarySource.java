package com.ixrovio.beauty.thirdparty.core.external_lib;

/**
 * 库资源来源抽象.
 */
public interface LibrarySource {

}
