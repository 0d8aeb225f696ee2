/*
 * Holds the Route nested class, which defines no constants yet.
 */
package com.velvatra.android.doricdownload.constant;

public class DoricConstants {

    public static class Route{

    }
}
