package com.velvatra.avenger.base;

/**
 * 补丁包登记的修复类: src 为被修复的类, dest 为补丁中的 HotfixQuickRedirect 实现, index 为类编号
 */
public class PatchedClass {

    public String src;
    public String dest;
    public int index;

    public PatchedClass(String src, String dest, int index) {
        this.src = src;
        this.dest = dest;
        this.index = index;
    }
}
