package com.velvatra.android.share.wechat;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;

/**
 * Resource ids kept as static final int fields, so each is a compile-time constant that Java
 * copies into every class that reads it. That is what allows them in annotation arguments and
 * switch case labels. It also means a changed value only reaches a caller once that caller is
 * recompiled.
 */
public final class R2 {
  /**
   * Animation ids run from 1 to 54 in steps of one, following the alphabetical order of the names.
   * There are 54 fields, so every number in that range is used exactly once.
   */
  public static final class anim {
    @AnimRes
    public static final int abc_fade_in = 1;

    @AnimRes
    public static final int abc_fade_out = 2;

    @AnimRes
    public static final int abc_grow_fade_in_from_bottom = 3;

    @AnimRes
    public static final int abc_popup_enter = 4;

    @AnimRes
    public static final int abc_popup_exit = 5;

    @AnimRes
    public static final int abc_shrink_fade_out_from_bottom = 6;

    @AnimRes
    public static final int abc_slide_in_bottom = 7;

    @AnimRes
    public static final int abc_slide_in_top = 8;

    @AnimRes
    public static final int abc_slide_out_bottom = 9;

    @AnimRes
    public static final int abc_slide_out_top = 10;

    @AnimRes
    public static final int abc_tooltip_enter = 11;

    @AnimRes
    public static final int abc_tooltip_exit = 12;

    /**
     * Within this class every value must stay distinct, since callers compare ids as plain ints
     * and two fields sharing a number could not be told apart.
     */
    @AnimRes
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;

    @AnimRes
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;

    @AnimRes
    public static final int btn_checkbox_to_checked_icon_null_animation = 15;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;

    @AnimRes
    public static final int design_bottom_sheet_slide_in = 25;

    @AnimRes
    public static final int design_bottom_sheet_slide_out = 26;

    @AnimRes
    public static final int design_snackbar_in = 27;

    @AnimRes
    public static final int design_snackbar_out = 28;

    @AnimRes
    public static final int fragment_close_enter = 29;

    @AnimRes
    public static final int fragment_close_exit = 30;

    @AnimRes
    public static final int fragment_fade_enter = 31;

    @AnimRes
    public static final int fragment_fade_exit = 32;

    @AnimRes
    public static final int fragment_fast_out_extra_slow_in = 33;

    @AnimRes
    public static final int fragment_open_enter = 34;

    @AnimRes
    public static final int fragment_open_exit = 35;

    /**
     * A name added in alphabetical order between existing ones has no free number here, because
     * the range has no gaps. The values after it would have to move up by one to keep the order
     * and stay distinct.
     */
    @AnimRes
    public static final int lux_design_snackbar_in = 36;

    @AnimRes
    public static final int lux_design_snackbar_out = 37;

    @AnimRes
    public static final int lux_dialog_bottom_in = 38;

    @AnimRes
    public static final int lux_dialog_bottom_out = 39;

    @AnimRes
    public static final int lux_dialog_left_in = 40;

    @AnimRes
    public static final int lux_dialog_left_out = 41;

    /**
     * The name ends in _int while its pair below ends in _out; callers must use the spelling
     * exactly as declared.
     */
    @AnimRes
    public static final int lux_dialog_right_int = 42;

    @AnimRes
    public static final int lux_dialog_right_out = 43;

    @AnimRes
    public static final int lux_dialog_scale_center_in = 44;

    @AnimRes
    public static final int lux_dialog_scale_center_out = 45;

    @AnimRes
    public static final int lux_dialog_top_in = 46;

    @AnimRes
    public static final int lux_dialog_top_out = 47;

    @AnimRes
    public static final int lux_filter_mask_in = 48;

    @AnimRes
    public static final int lux_filter_mask_out = 49;

    @AnimRes
    public static final int lux_filter_menu_in = 50;

    @AnimRes
    public static final int lux_filter_menu_out = 51;

    @AnimRes
    public static final int mtrl_bottom_sheet_slide_in = 52;

    @AnimRes
    public static final int mtrl_bottom_sheet_slide_out = 53;

    /**
     * Last animation id. The attribute range below starts at 865, so numbers 55 to 864 are unused
     * by either class.
     */
    @AnimRes
    public static final int mtrl_card_lowers_interpolator = 54;
  }

  /**
   * Attribute ids occupy 865 to 1029, which does not overlap the animation range 1 to 54. Within
   * this file, a number alone therefore shows which nested class it came from.
   */
  public static final class attr {
    @AttrRes
    public static final int srlTextFailed = 865;

    @AttrRes
    public static final int srlTextFinish = 866;

    @AttrRes
    public static final int srlTextLoading = 867;

    @AttrRes
    public static final int srlTextNothing = 868;

    @AttrRes
    public static final int srlTextPulling = 869;

    @AttrRes
    public static final int srlTextRefreshing = 870;

    @AttrRes
    public static final int srlTextRelease = 871;

    @AttrRes
    public static final int srlTextSecondary = 872;

    @AttrRes
    public static final int srlTextSizeTime = 873;

    @AttrRes
    public static final int srlTextSizeTitle = 874;

    @AttrRes
    public static final int srlTextTimeMarginTop = 875;

    @AttrRes
    public static final int srlTextUpdate = 876;

    /**
     * From here the names leave the srl prefix, but the numbering continues one apart without a
     * gap, still in alphabetical order.
     */
    @AttrRes
    public static final int stackFromEnd = 877;

    @AttrRes
    public static final int startIconCheckable = 878;

    @AttrRes
    public static final int startIconContentDescription = 879;

    @AttrRes
    public static final int startIconDrawable = 880;

    @AttrRes
    public static final int startIconTint = 881;

    @AttrRes
    public static final int startIconTintMode = 882;

    @AttrRes
    public static final int state_above_anchor = 883;

    @AttrRes
    public static final int state_collapsed = 884;

    @AttrRes
    public static final int state_collapsible = 885;

    @AttrRes
    public static final int state_dragged = 886;

    @AttrRes
    public static final int state_liftable = 887;

    @AttrRes
    public static final int state_lifted = 888;

    @AttrRes
    public static final int statusBarBackground = 889;

    @AttrRes
    public static final int statusBarForeground = 890;

    @AttrRes
    public static final int statusBarScrim = 891;

    @AttrRes
    public static final int strokeColor = 892;

    @AttrRes
    public static final int strokeWidth = 893;

    @AttrRes
    public static final int subMenuArrow = 894;

    @AttrRes
    public static final int submitBackground = 895;

    @AttrRes
    public static final int subtitle = 896;

    @AttrRes
    public static final int subtitleTextAppearance = 897;

    @AttrRes
    public static final int subtitleTextColor = 898;

    @AttrRes
    public static final int subtitleTextStyle = 899;

    @AttrRes
    public static final int suffixText = 900;

    @AttrRes
    public static final int suffixTextAppearance = 901;

    @AttrRes
    public static final int suffixTextColor = 902;

    @AttrRes
    public static final int suggestionRowLayout = 903;

    @AttrRes
    public static final int switchMinWidth = 904;

    @AttrRes
    public static final int switchPadding = 905;

    @AttrRes
    public static final int switchStyle = 906;

    @AttrRes
    public static final int switchTextAppearance = 907;

    @AttrRes
    public static final int switch_checkedThumbColor = 908;

    @AttrRes
    public static final int switch_unCheckedThumbColor = 909;

    @AttrRes
    public static final int switch_unCheckedTrackColor = 910;

    @AttrRes
    public static final int tabBackground = 911;

    @AttrRes
    public static final int tabContentStart = 912;

    @AttrRes
    public static final int tabGravity = 913;

    @AttrRes
    public static final int tabIconTint = 914;

    @AttrRes
    public static final int tabIconTintMode = 915;

    @AttrRes
    public static final int tabIndicator = 916;

    @AttrRes
    public static final int tabIndicatorAnimationDuration = 917;

    @AttrRes
    public static final int tabIndicatorColor = 918;

    @AttrRes
    public static final int tabIndicatorFullWidth = 919;

    @AttrRes
    public static final int tabIndicatorGravity = 920;

    @AttrRes
    public static final int tabIndicatorHeight = 921;

    @AttrRes
    public static final int tabInlineLabel = 922;

    @AttrRes
    public static final int tabMaxWidth = 923;

    @AttrRes
    public static final int tabMinWidth = 924;

    @AttrRes
    public static final int tabMode = 925;

    @AttrRes
    public static final int tabPadding = 926;

    @AttrRes
    public static final int tabPaddingBottom = 927;

    @AttrRes
    public static final int tabPaddingEnd = 928;

    @AttrRes
    public static final int tabPaddingStart = 929;

    @AttrRes
    public static final int tabPaddingTop = 930;

    @AttrRes
    public static final int tabRippleColor = 931;

    @AttrRes
    public static final int tabSelectedTextColor = 932;

    @AttrRes
    public static final int tabStyle = 933;

    @AttrRes
    public static final int tabTextAppearance = 934;

    @AttrRes
    public static final int tabTextColor = 935;

    @AttrRes
    public static final int tabUnboundedRipple = 936;

    @AttrRes
    public static final int textAllCaps = 937;

    @AttrRes
    public static final int textAppearanceBody1 = 938;

    @AttrRes
    public static final int textAppearanceBody2 = 939;

    @AttrRes
    public static final int textAppearanceButton = 940;

    @AttrRes
    public static final int textAppearanceCaption = 941;

    @AttrRes
    public static final int textAppearanceHeadline1 = 942;

    @AttrRes
    public static final int textAppearanceHeadline2 = 943;

    @AttrRes
    public static final int textAppearanceHeadline3 = 944;

    @AttrRes
    public static final int textAppearanceHeadline4 = 945;

    @AttrRes
    public static final int textAppearanceHeadline5 = 946;

    @AttrRes
    public static final int textAppearanceHeadline6 = 947;

    @AttrRes
    public static final int textAppearanceLargePopupMenu = 948;

    @AttrRes
    public static final int textAppearanceLineHeightEnabled = 949;

    @AttrRes
    public static final int textAppearanceListItem = 950;

    @AttrRes
    public static final int textAppearanceListItemSecondary = 951;

    @AttrRes
    public static final int textAppearanceListItemSmall = 952;

    @AttrRes
    public static final int textAppearanceOverline = 953;

    @AttrRes
    public static final int textAppearancePopupMenuHeader = 954;

    @AttrRes
    public static final int textAppearanceSearchResultSubtitle = 955;

    @AttrRes
    public static final int textAppearanceSearchResultTitle = 956;

    @AttrRes
    public static final int textAppearanceSmallPopupMenu = 957;

    @AttrRes
    public static final int textAppearanceSubtitle1 = 958;

    @AttrRes
    public static final int textAppearanceSubtitle2 = 959;

    @AttrRes
    public static final int textColorAlertDialogListItem = 960;

    @AttrRes
    public static final int textColorSearchUrl = 961;

    @AttrRes
    public static final int textEndPadding = 962;

    @AttrRes
    public static final int textInputLayoutFocusedRectEnabled = 963;

    @AttrRes
    public static final int textInputStyle = 964;

    @AttrRes
    public static final int textLocale = 965;

    @AttrRes
    public static final int textStartPadding = 966;

    /**
     * A field named theme sits beside other single-word names such as tint, title and track. Each
     * is reached through R2.attr, which keeps these short names apart from fields of the same name
     * in other classes.
     */
    @AttrRes
    public static final int theme = 967;

    @AttrRes
    public static final int themeLineHeight = 968;

    @AttrRes
    public static final int thickness = 969;

    @AttrRes
    public static final int thumbColor = 970;

    @AttrRes
    public static final int thumbElevation = 971;

    @AttrRes
    public static final int thumbRadius = 972;

    @AttrRes
    public static final int thumbTextPadding = 973;

    @AttrRes
    public static final int thumbTint = 974;

    @AttrRes
    public static final int thumbTintMode = 975;

    @AttrRes
    public static final int tickColor = 976;

    @AttrRes
    public static final int tickColorActive = 977;

    @AttrRes
    public static final int tickColorInactive = 978;

    @AttrRes
    public static final int tickMark = 979;

    @AttrRes
    public static final int tickMarkTint = 980;

    @AttrRes
    public static final int tickMarkTintMode = 981;

    @AttrRes
    public static final int tint = 982;

    @AttrRes
    public static final int tintMode = 983;

    @AttrRes
    public static final int title = 984;

    @AttrRes
    public static final int titleEnabled = 985;

    @AttrRes
    public static final int titleMargin = 986;

    @AttrRes
    public static final int titleMarginBottom = 987;

    @AttrRes
    public static final int titleMarginEnd = 988;

    @AttrRes
    public static final int titleMarginStart = 989;

    @AttrRes
    public static final int titleMarginTop = 990;

    @AttrRes
    public static final int titleMargins = 991;

    @AttrRes
    public static final int titleTextAppearance = 992;

    @AttrRes
    public static final int titleTextColor = 993;

    @AttrRes
    public static final int titleTextStyle = 994;

    @AttrRes
    public static final int toolbarId = 995;

    @AttrRes
    public static final int toolbarNavigationButtonStyle = 996;

    @AttrRes
    public static final int toolbarStyle = 997;

    @AttrRes
    public static final int tooltipForegroundColor = 998;

    @AttrRes
    public static final int tooltipFrameBackground = 999;

    @AttrRes
    public static final int tooltipStyle = 1000;

    @AttrRes
    public static final int tooltipText = 1001;

    @AttrRes
    public static final int track = 1002;

    @AttrRes
    public static final int trackColor = 1003;

    @AttrRes
    public static final int trackColorActive = 1004;

    @AttrRes
    public static final int trackColorInactive = 1005;

    @AttrRes
    public static final int trackHeight = 1006;

    @AttrRes
    public static final int trackTint = 1007;

    @AttrRes
    public static final int trackTintMode = 1008;

    @AttrRes
    public static final int transitionShapeAppearance = 1009;

    @AttrRes
    public static final int ttcIndex = 1010;

    @AttrRes
    public static final int useCompatPadding = 1011;

    @AttrRes
    public static final int useMaterialThemeColors = 1012;

    @AttrRes
    public static final int values = 1013;

    @AttrRes
    public static final int verticalOffset = 1014;

    @AttrRes
    public static final int viewInflaterClass = 1015;

    @AttrRes
    public static final int voiceIcon = 1016;

    @AttrRes
    public static final int windowActionBar = 1017;

    @AttrRes
    public static final int windowActionBarOverlay = 1018;

    @AttrRes
    public static final int windowActionModeOverlay = 1019;

    @AttrRes
    public static final int windowFixedHeightMajor = 1020;

    @AttrRes
    public static final int windowFixedHeightMinor = 1021;

    @AttrRes
    public static final int windowFixedWidthMajor = 1022;

    @AttrRes
    public static final int windowFixedWidthMinor = 1023;

    @AttrRes
    public static final int windowMinWidthMajor = 1024;

    @AttrRes
    public static final int windowMinWidthMinor = 1025;

    @AttrRes
    public static final int windowNoTitle = 1026;

    @AttrRes
    public static final int yearSelectedStyle = 1027;

    @AttrRes
    public static final int yearStyle = 1028;

    /**
     * Last attribute id. Counting from 865 to 1029 gives 165 fields, one number each, with no
     * number repeated or skipped.
     */
    @AttrRes
    public static final int yearTodayStyle = 1029;
  }

}
