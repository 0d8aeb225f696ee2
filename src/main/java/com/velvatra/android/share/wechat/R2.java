package com.velvatra.android.share.wechat;

import androidx.annotation.StyleableRes;

/**
 * Every field is static final with a literal initializer, so each is a compile-time constant.
 * javac copies such values into every class that reads them. A changed number here reaches other
 * classes only after they are recompiled, and a stale class keeps the old number without any
 * error. Because they are constants, they are also legal as annotation arguments and as switch
 * case labels, which a non-final static field is not.
 */
public final class R2 {
    public static final class styleable {

        /**
         * Values form one unbroken run from 3555 to 3784, one number per field, so no two names
         * share a value. Inserting a field in the middle means renumbering every later field. A
         * repeated number would make two attributes indistinguishable, and two such fields used as
         * case labels in one switch would not compile.
         */
        @StyleableRes
        public static final int ActionBar_background = 3555;
        @StyleableRes
        public static final int ActionBar_backgroundSplit = 3556;
        @StyleableRes
        public static final int ActionBar_backgroundStacked = 3557;
        @StyleableRes
        public static final int ActionBar_contentInsetEnd = 3558;
        @StyleableRes
        public static final int ActionBar_contentInsetEndWithActions = 3559;
        @StyleableRes
        public static final int ActionBar_contentInsetLeft = 3560;
        @StyleableRes
        public static final int ActionBar_contentInsetRight = 3561;
        @StyleableRes
        public static final int ActionBar_contentInsetStart = 3562;
        @StyleableRes
        public static final int ActionBar_contentInsetStartWithNavigation = 3563;
        @StyleableRes
        public static final int ActionBar_customNavigationLayout = 3564;
        @StyleableRes
        public static final int ActionBar_displayOptions = 3565;
        @StyleableRes
        public static final int ActionBar_divider = 3566;
        @StyleableRes
        public static final int ActionBar_elevation = 3567;
        @StyleableRes
        public static final int ActionBar_height = 3568;
        @StyleableRes
        public static final int ActionBar_hideOnContentScroll = 3569;
        @StyleableRes
        public static final int ActionBar_homeAsUpIndicator = 3570;
        @StyleableRes
        public static final int ActionBar_homeLayout = 3571;
        @StyleableRes
        public static final int ActionBar_icon = 3572;
        @StyleableRes
        public static final int ActionBar_indeterminateProgressStyle = 3573;
        @StyleableRes
        public static final int ActionBar_itemPadding = 3574;
        @StyleableRes
        public static final int ActionBar_logo = 3575;
        @StyleableRes
        public static final int ActionBar_navigationMode = 3576;
        @StyleableRes
        public static final int ActionBar_popupTheme = 3577;
        @StyleableRes
        public static final int ActionBar_progressBarPadding = 3578;
        @StyleableRes
        public static final int ActionBar_progressBarStyle = 3579;
        @StyleableRes
        public static final int ActionBar_subtitle = 3580;
        @StyleableRes
        public static final int ActionBar_subtitleTextStyle = 3581;
        @StyleableRes
        public static final int ActionBar_title = 3582;
        @StyleableRes
        public static final int ActionBar_titleTextStyle = 3583;
        /**
         * Fields are ordered first by the part before the attribute name, then by attribute name,
         * using case-sensitive ordering. That is why ActionBarLayout comes after the whole
         * ActionBar run, even though a plain sort on full field names would put it first. The
         * ActionBar run ends just above with 29 entries, 3555 to 3583, and this single entry takes
         * 3584.
         */
        @StyleableRes
        public static final int ActionBarLayout_android_layout_gravity = 3584;
        /**
         * This is a one-entry group at 3585. Code that reads a group by counting from its first
         * value must know its size; here the next number, 3586, already belongs to ActionMode.
         */
        @StyleableRes
        public static final int ActionMenuItemView_android_minWidth = 3585;
        @StyleableRes
        public static final int ActionMode_background = 3586;
        @StyleableRes
        public static final int ActionMode_backgroundSplit = 3587;
        @StyleableRes
        public static final int ActionMode_closeItemLayout = 3588;
        @StyleableRes
        public static final int ActionMode_height = 3589;
        @StyleableRes
        public static final int ActionMode_subtitleTextStyle = 3590;
        @StyleableRes
        public static final int ActionMode_titleTextStyle = 3591;
        /**
         * ActivityChooserView has two entries, 3592 and 3593. Within every group the numbers rise
         * in the same order as the attribute names.
         */
        @StyleableRes
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3592;
        @StyleableRes
        public static final int ActivityChooserView_initialActivityCount = 3593;
        /**
         * An android_ segment is part of the attribute name and does not start a new group.
         * AlertDialog_android_layout shares the AlertDialog run, 3594 to 3601, which is 8 entries.
         */
        @StyleableRes
        public static final int AlertDialog_android_layout = 3594;
        @StyleableRes
        public static final int AlertDialog_buttonIconDimen = 3595;
        @StyleableRes
        public static final int AlertDialog_buttonPanelSideLayout = 3596;
        @StyleableRes
        public static final int AlertDialog_listItemLayout = 3597;
        @StyleableRes
        public static final int AlertDialog_listLayout = 3598;
        @StyleableRes
        public static final int AlertDialog_multiChoiceItemLayout = 3599;
        @StyleableRes
        public static final int AlertDialog_showTitle = 3600;
        @StyleableRes
        public static final int AlertDialog_singleChoiceItemLayout = 3601;
        /**
         * These three prefixes share a stem but are separate runs: ...Compat covers 3602 to 3607,
         * ...Item covers 3608 to 3609, and ...Transition covers 3610 to 3613. Each name resolves
         * to its own number, so AnimatedStateListDrawableItem_android_drawable (3608) and
         * AnimatedStateListDrawableTransition_android_drawable (3610) are not interchangeable.
         */
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 3602;
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_dither = 3603;
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 3604;
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 3605;
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 3606;
        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_visible = 3607;
        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_drawable = 3608;
        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_id = 3609;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_drawable = 3610;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_fromId = 3611;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_reversible = 3612;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_toId = 3613;
        /**
         * The same attribute name under different prefixes gets different numbers.
         * AppBarLayout_elevation is 3617 while ActionBar_elevation is 3567, so one cannot stand in
         * for the other.
         */
        @StyleableRes
        public static final int AppBarLayout_android_background = 3614;
        @StyleableRes
        public static final int AppBarLayout_android_keyboardNavigationCluster = 3615;
        @StyleableRes
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 3616;
        @StyleableRes
        public static final int AppBarLayout_elevation = 3617;
        @StyleableRes
        public static final int AppBarLayout_expanded = 3618;
        @StyleableRes
        public static final int AppBarLayout_liftOnScroll = 3619;
        @StyleableRes
        public static final int AppBarLayout_liftOnScrollTargetViewId = 3620;
        @StyleableRes
        public static final int AppBarLayout_statusBarForeground = 3621;
        /**
         * AppBarLayoutStates sorts before AppBarLayout_Layout because 'S' precedes '_' in
         * character order. This places the four state entries at 3622 to 3625 and the two layout
         * entries at 3626 and 3627.
         */
        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsed = 3622;
        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsible = 3623;
        @StyleableRes
        public static final int AppBarLayoutStates_state_liftable = 3624;
        @StyleableRes
        public static final int AppBarLayoutStates_state_lifted = 3625;
        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollFlags = 3626;
        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 3627;
        @StyleableRes
        public static final int AppCompatImageView_android_src = 3628;
        @StyleableRes
        public static final int AppCompatImageView_srcCompat = 3629;
        @StyleableRes
        public static final int AppCompatImageView_tint = 3630;
        @StyleableRes
        public static final int AppCompatImageView_tintMode = 3631;
        @StyleableRes
        public static final int AppCompatSeekBar_android_thumb = 3632;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMark = 3633;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTint = 3634;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTintMode = 3635;
        /**
         * AppCompatTextHelper and AppCompatTextView both have android_textAppearance, at 3642 and
         * 3643 respectively. Picking the wrong prefix gives a valid number that refers to the
         * other entry.
         */
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableBottom = 3636;
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableEnd = 3637;
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableLeft = 3638;
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableRight = 3639;
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableStart = 3640;
        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableTop = 3641;
        @StyleableRes
        public static final int AppCompatTextHelper_android_textAppearance = 3642;
        /**
         * The AppCompatTextView run spans 3643 to 3663, 21 entries. Names ending in Compat sit
         * alongside unsuffixed ones purely by alphabetical position; the suffix does not create a
         * separate group.
         */
        @StyleableRes
        public static final int AppCompatTextView_android_textAppearance = 3643;
        @StyleableRes
        public static final int AppCompatTextView_autoSizeMaxTextSize = 3644;
        @StyleableRes
        public static final int AppCompatTextView_autoSizeMinTextSize = 3645;
        @StyleableRes
        public static final int AppCompatTextView_autoSizePresetSizes = 3646;
        @StyleableRes
        public static final int AppCompatTextView_autoSizeStepGranularity = 3647;
        @StyleableRes
        public static final int AppCompatTextView_autoSizeTextType = 3648;
        @StyleableRes
        public static final int AppCompatTextView_drawableBottomCompat = 3649;
        @StyleableRes
        public static final int AppCompatTextView_drawableEndCompat = 3650;
        @StyleableRes
        public static final int AppCompatTextView_drawableLeftCompat = 3651;
        @StyleableRes
        public static final int AppCompatTextView_drawableRightCompat = 3652;
        @StyleableRes
        public static final int AppCompatTextView_drawableStartCompat = 3653;
        @StyleableRes
        public static final int AppCompatTextView_drawableTint = 3654;
        @StyleableRes
        public static final int AppCompatTextView_drawableTintMode = 3655;
        @StyleableRes
        public static final int AppCompatTextView_drawableTopCompat = 3656;
        @StyleableRes
        public static final int AppCompatTextView_firstBaselineToTopHeight = 3657;
        @StyleableRes
        public static final int AppCompatTextView_fontFamily = 3658;
        @StyleableRes
        public static final int AppCompatTextView_fontVariationSettings = 3659;
        @StyleableRes
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 3660;
        @StyleableRes
        public static final int AppCompatTextView_lineHeight = 3661;
        @StyleableRes
        public static final int AppCompatTextView_textAllCaps = 3662;
        @StyleableRes
        public static final int AppCompatTextView_textLocale = 3663;
        /**
         * AppCompatTheme is the largest group in the class: 3664 to 3784, or 3784 - 3664 + 1 = 121
         * entries. Some of its attribute names also appear under other prefixes with different
         * numbers. For example, AppCompatTheme_homeAsUpIndicator is 3735 while
         * ActionBar_homeAsUpIndicator is 3570.
         */
        @StyleableRes
        public static final int AppCompatTheme_actionBarDivider = 3664;
        @StyleableRes
        public static final int AppCompatTheme_actionBarItemBackground = 3665;
        @StyleableRes
        public static final int AppCompatTheme_actionBarPopupTheme = 3666;
        @StyleableRes
        public static final int AppCompatTheme_actionBarSize = 3667;
        @StyleableRes
        public static final int AppCompatTheme_actionBarSplitStyle = 3668;
        @StyleableRes
        public static final int AppCompatTheme_actionBarStyle = 3669;
        @StyleableRes
        public static final int AppCompatTheme_actionBarTabBarStyle = 3670;
        @StyleableRes
        public static final int AppCompatTheme_actionBarTabStyle = 3671;
        @StyleableRes
        public static final int AppCompatTheme_actionBarTabTextStyle = 3672;
        @StyleableRes
        public static final int AppCompatTheme_actionBarTheme = 3673;
        @StyleableRes
        public static final int AppCompatTheme_actionBarWidgetTheme = 3674;
        @StyleableRes
        public static final int AppCompatTheme_actionButtonStyle = 3675;
        @StyleableRes
        public static final int AppCompatTheme_actionDropDownStyle = 3676;
        @StyleableRes
        public static final int AppCompatTheme_actionMenuTextAppearance = 3677;
        @StyleableRes
        public static final int AppCompatTheme_actionMenuTextColor = 3678;
        @StyleableRes
        public static final int AppCompatTheme_actionModeBackground = 3679;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 3680;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseContentDescription = 3681;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseDrawable = 3682;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCopyDrawable = 3683;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCutDrawable = 3684;
        @StyleableRes
        public static final int AppCompatTheme_actionModeFindDrawable = 3685;
        @StyleableRes
        public static final int AppCompatTheme_actionModePasteDrawable = 3686;
        @StyleableRes
        public static final int AppCompatTheme_actionModePopupWindowStyle = 3687;
        @StyleableRes
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 3688;
        @StyleableRes
        public static final int AppCompatTheme_actionModeShareDrawable = 3689;
        @StyleableRes
        public static final int AppCompatTheme_actionModeSplitBackground = 3690;
        @StyleableRes
        public static final int AppCompatTheme_actionModeStyle = 3691;
        @StyleableRes
        public static final int AppCompatTheme_actionModeTheme = 3692;
        @StyleableRes
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 3693;
        @StyleableRes
        public static final int AppCompatTheme_actionOverflowButtonStyle = 3694;
        @StyleableRes
        public static final int AppCompatTheme_actionOverflowMenuStyle = 3695;
        @StyleableRes
        public static final int AppCompatTheme_activityChooserViewStyle = 3696;
        @StyleableRes
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 3697;
        @StyleableRes
        public static final int AppCompatTheme_alertDialogCenterButtons = 3698;
        @StyleableRes
        public static final int AppCompatTheme_alertDialogStyle = 3699;
        @StyleableRes
        public static final int AppCompatTheme_alertDialogTheme = 3700;
        /**
         * These two android_ entries fall between alertDialogTheme and autoCompleteTextViewStyle
         * by name order ("al" < "an" < "au"), not at the start or end of the group.
         */
        @StyleableRes
        public static final int AppCompatTheme_android_windowAnimationStyle = 3701;
        @StyleableRes
        public static final int AppCompatTheme_android_windowIsFloating = 3702;
        @StyleableRes
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 3703;
        @StyleableRes
        public static final int AppCompatTheme_borderlessButtonStyle = 3704;
        @StyleableRes
        public static final int AppCompatTheme_buttonBarButtonStyle = 3705;
        @StyleableRes
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 3706;
        @StyleableRes
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 3707;
        @StyleableRes
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 3708;
        @StyleableRes
        public static final int AppCompatTheme_buttonBarStyle = 3709;
        @StyleableRes
        public static final int AppCompatTheme_buttonStyle = 3710;
        @StyleableRes
        public static final int AppCompatTheme_buttonStyleSmall = 3711;
        @StyleableRes
        public static final int AppCompatTheme_checkboxStyle = 3712;
        @StyleableRes
        public static final int AppCompatTheme_checkedTextViewStyle = 3713;
        @StyleableRes
        public static final int AppCompatTheme_colorAccent = 3714;
        @StyleableRes
        public static final int AppCompatTheme_colorBackgroundFloating = 3715;
        @StyleableRes
        public static final int AppCompatTheme_colorButtonNormal = 3716;
        @StyleableRes
        public static final int AppCompatTheme_colorControlActivated = 3717;
        @StyleableRes
        public static final int AppCompatTheme_colorControlHighlight = 3718;
        @StyleableRes
        public static final int AppCompatTheme_colorControlNormal = 3719;
        @StyleableRes
        public static final int AppCompatTheme_colorError = 3720;
        @StyleableRes
        public static final int AppCompatTheme_colorPrimary = 3721;
        @StyleableRes
        public static final int AppCompatTheme_colorPrimaryDark = 3722;
        @StyleableRes
        public static final int AppCompatTheme_colorSwitchThumbNormal = 3723;
        @StyleableRes
        public static final int AppCompatTheme_controlBackground = 3724;
        @StyleableRes
        public static final int AppCompatTheme_dialogCornerRadius = 3725;
        @StyleableRes
        public static final int AppCompatTheme_dialogPreferredPadding = 3726;
        @StyleableRes
        public static final int AppCompatTheme_dialogTheme = 3727;
        @StyleableRes
        public static final int AppCompatTheme_dividerHorizontal = 3728;
        @StyleableRes
        public static final int AppCompatTheme_dividerVertical = 3729;
        /**
         * Ordering is case-sensitive. dropDownListViewStyle (3730) comes before
         * dropdownListPreferredItemHeight (3731) because uppercase 'D' sorts before lowercase 'd'.
         * Renaming either one by case alone would swap their positions.
         */
        @StyleableRes
        public static final int AppCompatTheme_dropDownListViewStyle = 3730;
        @StyleableRes
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 3731;
        @StyleableRes
        public static final int AppCompatTheme_editTextBackground = 3732;
        @StyleableRes
        public static final int AppCompatTheme_editTextColor = 3733;
        @StyleableRes
        public static final int AppCompatTheme_editTextStyle = 3734;
        @StyleableRes
        public static final int AppCompatTheme_homeAsUpIndicator = 3735;
        @StyleableRes
        public static final int AppCompatTheme_imageButtonStyle = 3736;
        @StyleableRes
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 3737;
        @StyleableRes
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 3738;
        @StyleableRes
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 3739;
        @StyleableRes
        public static final int AppCompatTheme_listDividerAlertDialog = 3740;
        @StyleableRes
        public static final int AppCompatTheme_listMenuViewStyle = 3741;
        @StyleableRes
        public static final int AppCompatTheme_listPopupWindowStyle = 3742;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeight = 3743;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 3744;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 3745;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 3746;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 3747;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 3748;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 3749;
        @StyleableRes
        public static final int AppCompatTheme_panelBackground = 3750;
        @StyleableRes
        public static final int AppCompatTheme_panelMenuListTheme = 3751;
        @StyleableRes
        public static final int AppCompatTheme_panelMenuListWidth = 3752;
        @StyleableRes
        public static final int AppCompatTheme_popupMenuStyle = 3753;
        @StyleableRes
        public static final int AppCompatTheme_popupWindowStyle = 3754;
        @StyleableRes
        public static final int AppCompatTheme_radioButtonStyle = 3755;
        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyle = 3756;
        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyleIndicator = 3757;
        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyleSmall = 3758;
        @StyleableRes
        public static final int AppCompatTheme_searchViewStyle = 3759;
        @StyleableRes
        public static final int AppCompatTheme_seekBarStyle = 3760;
        @StyleableRes
        public static final int AppCompatTheme_selectableItemBackground = 3761;
        @StyleableRes
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 3762;
        @StyleableRes
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 3763;
        @StyleableRes
        public static final int AppCompatTheme_spinnerStyle = 3764;
        @StyleableRes
        public static final int AppCompatTheme_switchStyle = 3765;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 3766;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItem = 3767;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 3768;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItemSmall = 3769;
        @StyleableRes
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 3770;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 3771;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 3772;
        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 3773;
        @StyleableRes
        public static final int AppCompatTheme_textColorAlertDialogListItem = 3774;
        @StyleableRes
        public static final int AppCompatTheme_textColorSearchUrl = 3775;
        @StyleableRes
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 3776;
        @StyleableRes
        public static final int AppCompatTheme_toolbarStyle = 3777;
        @StyleableRes
        public static final int AppCompatTheme_tooltipForegroundColor = 3778;
        @StyleableRes
        public static final int AppCompatTheme_tooltipFrameBackground = 3779;
        @StyleableRes
        public static final int AppCompatTheme_viewInflaterClass = 3780;
        @StyleableRes
        public static final int AppCompatTheme_windowActionBar = 3781;
        @StyleableRes
        public static final int AppCompatTheme_windowActionBarOverlay = 3782;
        @StyleableRes
        public static final int AppCompatTheme_windowActionModeOverlay = 3783;
        /**
         * This is the highest value in the class. A new entry placed after it in order would take
         * 3785, while one placed anywhere earlier would shift every later value by one.
         */
        @StyleableRes
        public static final int AppCompatTheme_windowFixedHeightMajor = 3784;
    }
}
