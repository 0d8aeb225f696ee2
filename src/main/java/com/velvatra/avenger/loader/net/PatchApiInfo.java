/*
 * Pushed patch list handed to UpdatePatchOperation, which passes patchList on to its
 * UpdatePatchMachine. A null PatchApiInfo turns into a null list there.
 */
package com.velvatra.avenger.loader.net;

import java.util.List;

/**
 * 补丁下发通知中的补丁信息
 */
public class PatchApiInfo {

    public List<PatchMetaEntity> patchList;

    public static class PatchMetaEntity {
        /**
         * 组件名, 以 -32 或 -64 结尾区分 CPU 架构
         */
        public String component;
        /**
         * 补丁版本, 为空表示卸载
         */
        public String patchVer;
        public String patchUrl;
        public String patchMd5;

        @Override
        public String toString() {
            return "PatchMetaEntity{component=" + component + ", patchVer=" + patchVer
                    + ", patchUrl=" + patchUrl + ", patchMd5=" + patchMd5 + "}";
        }
    }
}
