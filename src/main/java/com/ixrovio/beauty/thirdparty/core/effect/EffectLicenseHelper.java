/*
 * Declares an empty class that implements EffectLicenseProvider and adds no members.
 */
package com.ixrovio.beauty.thirdparty.core.effect;

public class EffectLicenseHelper implements EffectLicenseProvider {

}
