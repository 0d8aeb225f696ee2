/*
 * A patch package lists each class it replaces, with its redirect and index.
 */
package com.velvatra.avenger.base;

import java.util.List;

/**
 * 补丁包入口(PatchesLoaderImpl)实现的接口
 */
public interface PatchesLoader {

    List<PatchedClass> getPatchedClass();
}
