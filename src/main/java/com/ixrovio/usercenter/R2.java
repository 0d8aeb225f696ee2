/*
 * Holds compile-time id constants for ButterKnife bindings in this package. Only the id group has
 * members, and every value in it is distinct. Because they are static final ints, the values are
 * copied into each class that uses them at compile time, so a changed value takes effect there
 * only after that class is rebuilt.
 */
package com.ixrovio.usercenter;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

  /**
   * The empty groups declare nothing, so a reference such as R2.layout.x would not compile until a
   * matching constant is added.
   */
  public static final class anim {
  }

  public static final class array {
  }

  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  /**
   * Each value must stay equal to the number pinned for the same name in public.xml. If the two
   * drift apart, a binding built from the constant finds another view or none.
   */
  public static final class id {
    public static final int accountSecurityToolbar = 2131366912;
    public static final int blackListToolbar = 2131366916;
    public static final int settingToolbar = 2131367077;
    public static final int spAccountSafe = 2131367078;
    public static final int cancelTv = 2131366933;
    public static final int channelInfo = 2131366935;
    public static final int commonToolbar = 2131366940;
    public static final int contentTv = 2131366943;
    public static final int editSignatureToolbar = 2131366947;
    public static final int enterTv = 2131366948;
    public static final int etSign = 2131366951;
    public static final int imIceBreakSwitch = 2131366953;
    public static final int luxToolbar = 2131366975;
    public static final int personalInfoCollect = 2131366979;
    public static final int rlvBlackList = 2131366994;
    public static final int rlvVideoSettingList = 2131366999;
    public static final int sRefreshLayout = 2131367001;
    public static final int slAboutUs = 2131367002;
    public static final int spAccountPermission = 2131367003;
    public static final int spAccountSecurity = 2131367004;
    public static final int spAuthenticate = 2131367005;
    public static final int spBlackList = 2131367006;
    public static final int spChangePassword = 2131367007;
    public static final int spCopyRightInfringement = 2131367008;
    public static final int spIndividuationService = 2131367009;
    public static final int spLogoff = 2131367010;
    public static final int spShortUserSecret = 2131367011;
    public static final int spTeenagerProtocal = 2131367012;
    public static final int spThirdPartyBind = 2131367013;
    public static final int spUserAgreement = 2131367014;
    public static final int spUserSecret = 2131367015;
    public static final int spVideoAutoPlay = 2131367016;
    public static final int spYouthModel = 2131367017;
    public static final int stClearCache = 2131367018;
    public static final int swhDefenceBoom = 2131367020;
    public static final int swhFloatPlay = 2131367021;
    public static final int swhHighLight = 2131367022;
    public static final int swhSoftDecode = 2131367023;
    public static final int swhVideoBackground = 2131367024;
    public static final int thirdCollect = 2131367025;
    public static final int tvCancel = 2131367034;
    public static final int tvLogout = 2131367047;
    public static final int tvSure = 2131367053;
    public static final int tvVersion = 2131367058;
    public static final int videoAutoPlayToolbar = 2131367067;
    public static final int wvCity = 2131367075;
    public static final int wvProvince = 2131367076;
  }

  public static final class integer {
  }

  public static final class layout {
  }

  public static final class menu {
  }

  public static final class plurals {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
  }
}
