package com.velvatra.android.share.wechat;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

// Nested holders of styleable and style resource identifiers.
public final class R2 {

  /**
   * Each field is a static final int with a literal initializer, so it is a compile-time constant.
   * javac copies the number into every class that reads it, which is also why it can appear in
   * annotation arguments and switch case labels. A changed value reaches a caller only after that
   * caller is recompiled. Values in this class run without a break from 4705 through 4916, each
   * used once, and 4702 stands apart below that run.
   */
  public static final class styleable {

    @StyleableRes
    public static final int SmartRefreshLayout_srlReboundDuration = 4702;

    @StyleableRes
    public static final int SnackbarLayout_actionTextColorAlpha = 4708;

    @StyleableRes
    public static final int SnackbarLayout_android_maxWidth = 4709;

    @StyleableRes
    public static final int SnackbarLayout_animationMode = 4710;

    @StyleableRes
    public static final int SnackbarLayout_backgroundOverlayColorAlpha = 4711;

    @StyleableRes
    public static final int SnackbarLayout_backgroundTint = 4712;

    @StyleableRes
    public static final int SnackbarLayout_backgroundTintMode = 4713;

    @StyleableRes
    public static final int SnackbarLayout_elevation = 4714;

    @StyleableRes
    public static final int SnackbarLayout_maxActionInlineWidth = 4715;

    /**
     * Declaration order follows the names, not the values. These three Snackbar_ entries (4705 to
     * 4707) sit below the SnackbarLayout_ entries (4708 to 4715) yet hold smaller numbers. Look a
     * value up by its name and never infer it from a neighbouring field.
     */
    @StyleableRes
    public static final int Snackbar_snackbarButtonStyle = 4705;

    @StyleableRes
    public static final int Snackbar_snackbarStyle = 4706;

    @StyleableRes
    public static final int Snackbar_snackbarTextViewStyle = 4707;

    @StyleableRes
    public static final int Spinner_android_dropDownWidth = 4716;

    @StyleableRes
    public static final int Spinner_android_entries = 4717;

    @StyleableRes
    public static final int Spinner_android_popupBackground = 4718;

    @StyleableRes
    public static final int Spinner_android_prompt = 4719;

    @StyleableRes
    public static final int Spinner_popupTheme = 4720;

    /**
     * StateListDrawableItem_android_drawable is 4727, one past the last StateListDrawable_ entry
     * (4726 for android_visible), though it is listed before them.
     */
    @StyleableRes
    public static final int StateListDrawableItem_android_drawable = 4727;

    @StyleableRes
    public static final int StateListDrawable_android_constantSize = 4721;

    @StyleableRes
    public static final int StateListDrawable_android_dither = 4722;

    @StyleableRes
    public static final int StateListDrawable_android_enterFadeDuration = 4723;

    @StyleableRes
    public static final int StateListDrawable_android_exitFadeDuration = 4724;

    @StyleableRes
    public static final int StateListDrawable_android_variablePadding = 4725;

    @StyleableRes
    public static final int StateListDrawable_android_visible = 4726;

    @StyleableRes
    public static final int SwitchCompat_android_textOff = 4728;

    @StyleableRes
    public static final int SwitchCompat_android_textOn = 4729;

    @StyleableRes
    public static final int SwitchCompat_android_thumb = 4730;

    @StyleableRes
    public static final int SwitchCompat_showText = 4731;

    @StyleableRes
    public static final int SwitchCompat_splitTrack = 4732;

    @StyleableRes
    public static final int SwitchCompat_switchMinWidth = 4733;

    @StyleableRes
    public static final int SwitchCompat_switchPadding = 4734;

    @StyleableRes
    public static final int SwitchCompat_switchTextAppearance = 4735;

    @StyleableRes
    public static final int SwitchCompat_thumbTextPadding = 4736;

    @StyleableRes
    public static final int SwitchCompat_thumbTint = 4737;

    @StyleableRes
    public static final int SwitchCompat_thumbTintMode = 4738;

    @StyleableRes
    public static final int SwitchCompat_track = 4739;

    @StyleableRes
    public static final int SwitchCompat_trackTint = 4740;

    @StyleableRes
    public static final int SwitchCompat_trackTintMode = 4741;

    @StyleableRes
    public static final int SwitchMaterial_useMaterialThemeColors = 4742;

    @StyleableRes
    public static final int TabItem_android_icon = 4743;

    @StyleableRes
    public static final int TabItem_android_layout = 4744;

    @StyleableRes
    public static final int TabItem_android_text = 4745;

    @StyleableRes
    public static final int TabLayout_tabBackground = 4746;

    @StyleableRes
    public static final int TabLayout_tabContentStart = 4747;

    @StyleableRes
    public static final int TabLayout_tabGravity = 4748;

    @StyleableRes
    public static final int TabLayout_tabIconTint = 4749;

    @StyleableRes
    public static final int TabLayout_tabIconTintMode = 4750;

    @StyleableRes
    public static final int TabLayout_tabIndicator = 4751;

    @StyleableRes
    public static final int TabLayout_tabIndicatorAnimationDuration = 4752;

    @StyleableRes
    public static final int TabLayout_tabIndicatorColor = 4753;

    @StyleableRes
    public static final int TabLayout_tabIndicatorFullWidth = 4754;

    @StyleableRes
    public static final int TabLayout_tabIndicatorGravity = 4755;

    @StyleableRes
    public static final int TabLayout_tabIndicatorHeight = 4756;

    @StyleableRes
    public static final int TabLayout_tabInlineLabel = 4757;

    @StyleableRes
    public static final int TabLayout_tabMaxWidth = 4758;

    @StyleableRes
    public static final int TabLayout_tabMinWidth = 4759;

    @StyleableRes
    public static final int TabLayout_tabMode = 4760;

    @StyleableRes
    public static final int TabLayout_tabPadding = 4761;

    @StyleableRes
    public static final int TabLayout_tabPaddingBottom = 4762;

    @StyleableRes
    public static final int TabLayout_tabPaddingEnd = 4763;

    @StyleableRes
    public static final int TabLayout_tabPaddingStart = 4764;

    @StyleableRes
    public static final int TabLayout_tabPaddingTop = 4765;

    @StyleableRes
    public static final int TabLayout_tabRippleColor = 4766;

    @StyleableRes
    public static final int TabLayout_tabSelectedTextColor = 4767;

    @StyleableRes
    public static final int TabLayout_tabTextAppearance = 4768;

    @StyleableRes
    public static final int TabLayout_tabTextColor = 4769;

    @StyleableRes
    public static final int TabLayout_tabUnboundedRipple = 4770;

    /**
     * Names with android_ and names without it are separate entries with separate values. For
     * example, TextAppearance_android_fontFamily is 4771 while TextAppearance_fontFamily is 4783.
     * Using one in place of the other compiles but reads a different entry.
     */
    @StyleableRes
    public static final int TextAppearance_android_fontFamily = 4771;

    @StyleableRes
    public static final int TextAppearance_android_shadowColor = 4772;

    @StyleableRes
    public static final int TextAppearance_android_shadowDx = 4773;

    @StyleableRes
    public static final int TextAppearance_android_shadowDy = 4774;

    @StyleableRes
    public static final int TextAppearance_android_shadowRadius = 4775;

    @StyleableRes
    public static final int TextAppearance_android_textColor = 4776;

    @StyleableRes
    public static final int TextAppearance_android_textColorHint = 4777;

    @StyleableRes
    public static final int TextAppearance_android_textColorLink = 4778;

    @StyleableRes
    public static final int TextAppearance_android_textFontWeight = 4779;

    @StyleableRes
    public static final int TextAppearance_android_textSize = 4780;

    @StyleableRes
    public static final int TextAppearance_android_textStyle = 4781;

    @StyleableRes
    public static final int TextAppearance_android_typeface = 4782;

    @StyleableRes
    public static final int TextAppearance_fontFamily = 4783;

    @StyleableRes
    public static final int TextAppearance_fontVariationSettings = 4784;

    @StyleableRes
    public static final int TextAppearance_textAllCaps = 4785;

    @StyleableRes
    public static final int TextAppearance_textLocale = 4786;

    @StyleableRes
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 4787;

    @StyleableRes
    public static final int TextInputLayout_android_enabled = 4788;

    @StyleableRes
    public static final int TextInputLayout_android_hint = 4789;

    @StyleableRes
    public static final int TextInputLayout_android_textColorHint = 4790;

    @StyleableRes
    public static final int TextInputLayout_boxBackgroundColor = 4791;

    @StyleableRes
    public static final int TextInputLayout_boxBackgroundMode = 4792;

    @StyleableRes
    public static final int TextInputLayout_boxCollapsedPaddingTop = 4793;

    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusBottomEnd = 4794;

    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusBottomStart = 4795;

    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusTopEnd = 4796;

    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusTopStart = 4797;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeColor = 4798;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeErrorColor = 4799;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeWidth = 4800;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeWidthFocused = 4801;

    @StyleableRes
    public static final int TextInputLayout_counterEnabled = 4802;

    @StyleableRes
    public static final int TextInputLayout_counterMaxLength = 4803;

    @StyleableRes
    public static final int TextInputLayout_counterOverflowTextAppearance = 4804;

    @StyleableRes
    public static final int TextInputLayout_counterOverflowTextColor = 4805;

    @StyleableRes
    public static final int TextInputLayout_counterTextAppearance = 4806;

    @StyleableRes
    public static final int TextInputLayout_counterTextColor = 4807;

    @StyleableRes
    public static final int TextInputLayout_endIconCheckable = 4808;

    @StyleableRes
    public static final int TextInputLayout_endIconContentDescription = 4809;

    @StyleableRes
    public static final int TextInputLayout_endIconDrawable = 4810;

    @StyleableRes
    public static final int TextInputLayout_endIconMode = 4811;

    @StyleableRes
    public static final int TextInputLayout_endIconTint = 4812;

    @StyleableRes
    public static final int TextInputLayout_endIconTintMode = 4813;

    @StyleableRes
    public static final int TextInputLayout_errorContentDescription = 4814;

    @StyleableRes
    public static final int TextInputLayout_errorEnabled = 4815;

    @StyleableRes
    public static final int TextInputLayout_errorIconDrawable = 4816;

    @StyleableRes
    public static final int TextInputLayout_errorIconTint = 4817;

    @StyleableRes
    public static final int TextInputLayout_errorIconTintMode = 4818;

    @StyleableRes
    public static final int TextInputLayout_errorTextAppearance = 4819;

    @StyleableRes
    public static final int TextInputLayout_errorTextColor = 4820;

    @StyleableRes
    public static final int TextInputLayout_helperText = 4821;

    @StyleableRes
    public static final int TextInputLayout_helperTextEnabled = 4822;

    @StyleableRes
    public static final int TextInputLayout_helperTextTextAppearance = 4823;

    @StyleableRes
    public static final int TextInputLayout_helperTextTextColor = 4824;

    @StyleableRes
    public static final int TextInputLayout_hintAnimationEnabled = 4825;

    @StyleableRes
    public static final int TextInputLayout_hintEnabled = 4826;

    @StyleableRes
    public static final int TextInputLayout_hintTextAppearance = 4827;

    @StyleableRes
    public static final int TextInputLayout_hintTextColor = 4828;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleContentDescription = 4829;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleDrawable = 4830;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleEnabled = 4831;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleTint = 4832;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleTintMode = 4833;

    @StyleableRes
    public static final int TextInputLayout_placeholderText = 4834;

    @StyleableRes
    public static final int TextInputLayout_placeholderTextAppearance = 4835;

    @StyleableRes
    public static final int TextInputLayout_placeholderTextColor = 4836;

    @StyleableRes
    public static final int TextInputLayout_prefixText = 4837;

    @StyleableRes
    public static final int TextInputLayout_prefixTextAppearance = 4838;

    @StyleableRes
    public static final int TextInputLayout_prefixTextColor = 4839;

    @StyleableRes
    public static final int TextInputLayout_shapeAppearance = 4840;

    @StyleableRes
    public static final int TextInputLayout_shapeAppearanceOverlay = 4841;

    @StyleableRes
    public static final int TextInputLayout_startIconCheckable = 4842;

    @StyleableRes
    public static final int TextInputLayout_startIconContentDescription = 4843;

    @StyleableRes
    public static final int TextInputLayout_startIconDrawable = 4844;

    @StyleableRes
    public static final int TextInputLayout_startIconTint = 4845;

    @StyleableRes
    public static final int TextInputLayout_startIconTintMode = 4846;

    @StyleableRes
    public static final int TextInputLayout_suffixText = 4847;

    @StyleableRes
    public static final int TextInputLayout_suffixTextAppearance = 4848;

    @StyleableRes
    public static final int TextInputLayout_suffixTextColor = 4849;

    @StyleableRes
    public static final int ThemeEnforcement_android_textAppearance = 4850;

    @StyleableRes
    public static final int ThemeEnforcement_enforceMaterialTheme = 4851;

    @StyleableRes
    public static final int ThemeEnforcement_enforceTextAppearance = 4852;

    @StyleableRes
    public static final int Toolbar_android_gravity = 4853;

    @StyleableRes
    public static final int Toolbar_android_minHeight = 4854;

    @StyleableRes
    public static final int Toolbar_buttonGravity = 4855;

    @StyleableRes
    public static final int Toolbar_collapseContentDescription = 4856;

    @StyleableRes
    public static final int Toolbar_collapseIcon = 4857;

    @StyleableRes
    public static final int Toolbar_contentInsetEnd = 4858;

    @StyleableRes
    public static final int Toolbar_contentInsetEndWithActions = 4859;

    @StyleableRes
    public static final int Toolbar_contentInsetLeft = 4860;

    @StyleableRes
    public static final int Toolbar_contentInsetRight = 4861;

    @StyleableRes
    public static final int Toolbar_contentInsetStart = 4862;

    @StyleableRes
    public static final int Toolbar_contentInsetStartWithNavigation = 4863;

    @StyleableRes
    public static final int Toolbar_logo = 4864;

    @StyleableRes
    public static final int Toolbar_logoDescription = 4865;

    @StyleableRes
    public static final int Toolbar_maxButtonHeight = 4866;

    @StyleableRes
    public static final int Toolbar_menu = 4867;

    @StyleableRes
    public static final int Toolbar_navigationContentDescription = 4868;

    @StyleableRes
    public static final int Toolbar_navigationIcon = 4869;

    @StyleableRes
    public static final int Toolbar_popupTheme = 4870;

    @StyleableRes
    public static final int Toolbar_subtitle = 4871;

    @StyleableRes
    public static final int Toolbar_subtitleTextAppearance = 4872;

    @StyleableRes
    public static final int Toolbar_subtitleTextColor = 4873;

    @StyleableRes
    public static final int Toolbar_title = 4874;

    @StyleableRes
    public static final int Toolbar_titleMargin = 4875;

    @StyleableRes
    public static final int Toolbar_titleMarginBottom = 4876;

    @StyleableRes
    public static final int Toolbar_titleMarginEnd = 4877;

    @StyleableRes
    public static final int Toolbar_titleMarginStart = 4878;

    @StyleableRes
    public static final int Toolbar_titleMarginTop = 4879;

    @StyleableRes
    public static final int Toolbar_titleMargins = 4880;

    @StyleableRes
    public static final int Toolbar_titleTextAppearance = 4881;

    @StyleableRes
    public static final int Toolbar_titleTextColor = 4882;

    @StyleableRes
    public static final int Tooltip_android_layout_margin = 4883;

    @StyleableRes
    public static final int Tooltip_android_minHeight = 4884;

    @StyleableRes
    public static final int Tooltip_android_minWidth = 4885;

    @StyleableRes
    public static final int Tooltip_android_padding = 4886;

    @StyleableRes
    public static final int Tooltip_android_text = 4887;

    @StyleableRes
    public static final int Tooltip_android_textAppearance = 4888;

    /**
     * An attribute name repeated under different owners gets a different value for each. For
     * example, backgroundTint is 4712 under SnackbarLayout, 4889 here under Tooltip and 4902 under
     * ViewBackgroundHelper. The owner prefix is part of the identity, so one of these cannot stand
     * in for another even though the code still compiles.
     */
    @StyleableRes
    public static final int Tooltip_backgroundTint = 4889;

    @StyleableRes
    public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 4890;

    @StyleableRes
    public static final int TwoLevelHeader_srlEnableTwoLevel = 4891;

    @StyleableRes
    public static final int TwoLevelHeader_srlFloorDuration = 4892;

    @StyleableRes
    public static final int TwoLevelHeader_srlFloorRage = 4893;

    @StyleableRes
    public static final int TwoLevelHeader_srlMaxRage = 4894;

    @StyleableRes
    public static final int TwoLevelHeader_srlRefreshRage = 4895;

    @StyleableRes
    public static final int View_android_focusable = 4896;

    @StyleableRes
    public static final int View_android_theme = 4897;

    @StyleableRes
    public static final int View_paddingEnd = 4898;

    @StyleableRes
    public static final int View_paddingStart = 4899;

    @StyleableRes
    public static final int View_theme = 4900;

    @StyleableRes
    public static final int ViewBackgroundHelper_android_background = 4901;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTint = 4902;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTintMode = 4903;

    @StyleableRes
    public static final int ViewPager2_android_orientation = 4904;

    @StyleableRes
    public static final int ViewStubCompat_android_id = 4905;

    @StyleableRes
    public static final int ViewStubCompat_android_inflatedId = 4906;

    @StyleableRes
    public static final int ViewStubCompat_android_layout = 4907;

    @StyleableRes
    public static final int YppImageView_iv_circleType = 4908;

    @StyleableRes
    public static final int YppImageView_iv_enableCorner = 4909;

    @StyleableRes
    public static final int YppImageView_iv_errorDrawable = 4910;

    @StyleableRes
    public static final int YppImageView_iv_fade = 4911;

    @StyleableRes
    public static final int YppImageView_iv_fadeTime = 4912;

    @StyleableRes
    public static final int YppImageView_iv_placeHolder = 4913;

    @StyleableRes
    public static final int YppImageView_iv_radius = 4914;

    @StyleableRes
    public static final int YppImageView_iv_strokeColor = 4915;

    @StyleableRes
    public static final int YppImageView_iv_strokeWidth = 4916;
  }

  /**
   * Style identifiers have their own holder and their own run of values, 2811 through 2843 here
   * with no gaps. In this class declaration order and value order happen to agree. The
   * compile-time-constant rule above applies here too: a caller keeps the number it was compiled
   * against until it is rebuilt.
   */
  public static final class style {

    @StyleRes
    public static final int AlertDialog_AppCompat = 2811;

    @StyleRes
    public static final int AlertDialog_AppCompat_Light = 2812;

    @StyleRes
    public static final int AndroidThemeColorAccentYellow = 2813;

    @StyleRes
    public static final int Animation_AppCompat_Dialog = 2814;

    @StyleRes
    public static final int Animation_AppCompat_DropDownUp = 2815;

    @StyleRes
    public static final int Animation_AppCompat_Tooltip = 2816;

    @StyleRes
    public static final int Animation_Design_BottomSheetDialog = 2817;

    @StyleRes
    public static final int Animation_MaterialComponents_BottomSheetDialog = 2818;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat = 2819;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat_Light = 2820;

    @StyleRes
    public static final int Base_Animation_AppCompat_Dialog = 2821;

    @StyleRes
    public static final int Base_Animation_AppCompat_DropDownUp = 2822;

    @StyleRes
    public static final int Base_Animation_AppCompat_Tooltip = 2823;

    @StyleRes
    public static final int Base_CardView = 2824;

    @StyleRes
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2825;

    @StyleRes
    public static final int Base_DialogWindowTitle_AppCompat = 2826;

    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2827;

    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2828;

    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2829;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat = 2830;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body1 = 2831;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body2 = 2832;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Button = 2833;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Caption = 2834;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display1 = 2835;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display2 = 2836;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display3 = 2837;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display4 = 2838;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Headline = 2839;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Inverse = 2840;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large = 2841;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2842;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2843;
  }
}
