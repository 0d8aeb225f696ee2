/*
 * Holds QualityProfile, a member-less annotation kept only in source.
 */
package com.velvatra.android.luxalbum.video.capture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaterialCamera {

  @Retention(RetentionPolicy.SOURCE)
  public @interface QualityProfile {}

}
