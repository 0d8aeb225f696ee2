package com.bx.jrich;

/**
 * Reference text metrics for placing inline images: a line of referenceHeight has its baseline
 * referenceOffset above the bottom.
 */
public class RichTextUtils {

    public static final float referenceHeight = 20f;
    public static final float referenceOffset = 4f;
}
