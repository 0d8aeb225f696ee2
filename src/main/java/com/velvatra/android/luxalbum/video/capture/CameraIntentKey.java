/*
 * Declares a public class that has no fields or methods.
 */
package com.velvatra.android.luxalbum.video.capture;

public class CameraIntentKey {

}
