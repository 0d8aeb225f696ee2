/*
 * Compares pushed patch entries with the local ones. Subclasses supply the entries and an
 * operation tag.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;

import java.util.List;
import java.util.Map;

/**
 * 远程补丁信息与本地补丁的比对
 */
public interface IUpdatePatchMachine {

    /**
     * 需要安装或卸载的补丁(安装的补丁已下载并校验到临时目录)
     */
    Map<String, PatchLoadInfo> machinePatchInfo(Context context);

    /**
     * UpdatePatchOperation returns null here when no patch info arrived.
     */
    List<PatchApiInfo.PatchMetaEntity> provideMetaEntityList();

    String provideOptions();
}
