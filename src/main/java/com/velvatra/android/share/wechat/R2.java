/*
 * Holds one compile-time int constant per resource name, grouped into nested classes by resource
 * kind: styleable, style, color, dimen, bool, attr and anim, so that each value is reached as
 * R2.kind.name. Every field is public static final with a literal initializer, which makes it a
 * constant expression; javac copies its value into each class that reads it, and it may appear in
 * annotation arguments or switch case labels. Each field carries the androidx.annotation marker of
 * its kind, which lets lint flag, for example, a color constant passed where a dimension is
 * expected. No two fields share a value: anim runs from 1, attr continues at 55, bool at 1030 and
 * color at 1036, while dimen, style and styleable sit in higher ranges that do not overlap. There
 * are no methods and no state that changes, so there is no call order to keep.
 */
package com.velvatra.android.share.wechat;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Final, so it cannot be extended; it has no members of its own and only nests one class per
 * resource kind, each read in two steps, as in R2.color.white, which yields 1408.
 */
public final class R2 {
    /**
     * Each entry is named Group_attribute, and the numbering runs on through the whole class
     * instead of restarting for each group: ActionBar's 29 entries take 3555 to 3583, and
     * ActionBarLayout_android_layout_gravity, from the next group, continues at 3584. Groups
     * appear in ASCII order of the group name, and the attribute names within each group follow
     * the same order.
     */
    public static final class styleable {

        /**
         * background, backgroundSplit and backgroundStacked take 3555, 3556 and 3557, because a
         * name that is a prefix of another sorts ahead of it, so the bare name leads its longer
         * forms.
         */
        @StyleableRes
        public static final int ActionBar_background = 3555;
        @StyleableRes
        public static final int ActionBar_backgroundSplit = 3556;
        @StyleableRes
        public static final int ActionBar_backgroundStacked = 3557;
        /**
         * The six contentInset entries, 3558 to 3563, run End, EndWithActions, Left, Right, Start,
         * StartWithNavigation; each longer name comes right after the shorter one it extends,
         * before the next starting letter begins.
         */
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
        /**
         * ActionBar_elevation (3567) and ActionBar_height (3568) reuse attribute names found in
         * other groups, such as MaterialButton_elevation (4442) and ActionMode_height (3589), yet
         * each copy has its own value, so the full Group_attribute name, not the attribute alone,
         * selects the constant.
         */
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
        /**
         * popupTheme (3577) sorts ahead of progressBarPadding (3578) because at the second letter
         * 'o' comes before 'r'.
         */
        @StyleableRes
        public static final int ActionBar_popupTheme = 3577;
        @StyleableRes
        public static final int ActionBar_progressBarPadding = 3578;
        @StyleableRes
        public static final int ActionBar_progressBarStyle = 3579;
        /**
         * subtitle (3580), subtitleTextStyle (3581), title (3582) and titleTextStyle (3583) close
         * the group, and 3583 is the value that the single ActionBarLayout entry follows.
         */
        @StyleableRes
        public static final int ActionBar_subtitle = 3580;
        @StyleableRes
        public static final int ActionBar_subtitleTextStyle = 3581;
        @StyleableRes
        public static final int ActionBar_title = 3582;
        @StyleableRes
        public static final int ActionBar_titleTextStyle = 3583;
        /**
         * ActionBarLayout has one entry, 3584; its group name extends ActionBar, so the whole
         * group sorts right after ActionBar's last entry rather than among ActionBar's attributes.
         */
        @StyleableRes
        public static final int ActionBarLayout_android_layout_gravity = 3584;
        /**
         * ActionMenuItemView sorts after ActionBarLayout because at the seventh letter 'M' follows
         * 'B'; it also holds a single android_-prefixed entry, 3585.
         */
        @StyleableRes
        public static final int ActionMenuItemView_android_minWidth = 3585;
        /**
         * ActionMode spans six values, 3586 through 3591; 3591 − 3586 + 1 = 6, one per field in
         * the group.
         */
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
         * ActivityChooserView comes after ActionMode because the fifth letters differ, 'o' in
         * Action against 'v' in Activity; its two entries are 3592 and 3593.
         */
        @StyleableRes
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3592;
        @StyleableRes
        public static final int ActivityChooserView_initialActivityCount = 3593;
        /**
         * AlertDialog's eight entries run 3594 to 3601; android_layout leads only because its
         * first letter 'a' comes before the 'b' of buttonIconDimen.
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
        /**
         * showTitle (3600) sorts before singleChoiceItemLayout (3601) since at the second letter
         * 'h' comes before 'i'.
         */
        @StyleableRes
        public static final int AlertDialog_showTitle = 3600;
        @StyleableRes
        public static final int AlertDialog_singleChoiceItemLayout = 3601;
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
        /**
         * Item has two entries, android_drawable and android_id, placed by the letter after
         * android_, 'd' before 'i'.
         */
        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_drawable = 3608;
        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_id = 3609;
        /**
         * Transition's four entries, 3610 to 3613, sort as whole names, drawable, fromId,
         * reversible, toId, so fromId and toId are not adjacent even though they pair up.
         */
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_drawable = 3610;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_fromId = 3611;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_reversible = 3612;
        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_toId = 3613;
        /**
         * AppBarLayout has eight entries, 3614 to 3621; its three android_ entries come first only
         * because 'a' sorts before the 'e' of elevation.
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
         * AppBarLayoutStates (3622 to 3625) sorts before AppBarLayout_Layout (3626 to 3627): both
         * extend AppBarLayout, and at the next character 'S' (0x53) is lower than '_' (0x5F).
         */
        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsed = 3622;
        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsible = 3623;
        @StyleableRes
        public static final int AppBarLayoutStates_state_liftable = 3624;
        @StyleableRes
        public static final int AppBarLayoutStates_state_lifted = 3625;
        /**
         * Read as the group AppBarLayout_Layout with the attribute layout_scrollFlags, this name
         * fits the ordering above, which is why it holds two underscores and follows the States
         * group.
         */
        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollFlags = 3626;
        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 3627;
        /**
         * AppCompatImageView has four entries, 3628 to 3631; android_src precedes srcCompat, and
         * tint precedes tintMode because the shorter prefix sorts first.
         */
        @StyleableRes
        public static final int AppCompatImageView_android_src = 3628;
        @StyleableRes
        public static final int AppCompatImageView_srcCompat = 3629;
        @StyleableRes
        public static final int AppCompatImageView_tint = 3630;
        @StyleableRes
        public static final int AppCompatImageView_tintMode = 3631;
        /**
         * AppCompatSeekBar's four entries, 3632 to 3635, follow the same pattern: tickMark,
         * tickMarkTint and tickMarkTintMode each extend the name before them.
         */
        @StyleableRes
        public static final int AppCompatSeekBar_android_thumb = 3632;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMark = 3633;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTint = 3634;
        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTintMode = 3635;
        /**
         * AppCompatTextHelper holds seven android_ entries, 3636 to 3642; the six drawable sides
         * sort Bottom, End, Left, Right, Start, Top, with textAppearance last.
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
         * AppCompatTextView has 21 entries, 3643 to 3663, and follows AppCompatTextHelper because
         * after the shared AppCompatText stem 'H' comes before 'V'.
         */
        @StyleableRes
        public static final int AppCompatTextView_android_textAppearance = 3643;
        /**
         * The five autoSize entries, 3644 to 3648, run MaxTextSize, MinTextSize, PresetSizes,
         * StepGranularity, TextType; Max precedes Min because 'a' comes before 'i'.
         */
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
        /**
         * These drawable entries end in Compat, unlike AppCompatTextHelper's android_ ones, so the
         * two groups give different constants for each side, for example 3649 for
         * drawableBottomCompat against 3636 for AppCompatTextHelper_android_drawableBottom.
         */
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
        /**
         * drawableTint (3654) and drawableTintMode (3655) sit between drawableStartCompat (3653)
         * and drawableTopCompat (3656), because after drawableT the letter 'i' comes before 'o'.
         */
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
        /**
         * textAllCaps is 3662 here and 937 in the attr class; every styleable value is at least
         * 3555 and every attr value at most 1029, so a styleable constant cannot equal its attr
         * counterpart.
         */
        @StyleableRes
        public static final int AppCompatTextView_textAllCaps = 3662;
        @StyleableRes
        public static final int AppCompatTextView_textLocale = 3663;
        /**
         * AppCompatTheme is the largest group, 121 entries from 3664 to 3784; 3784 − 3664 + 1 =
         * 121.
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
        /**
         * actionModeCloseButtonStyle, actionModeCloseContentDescription and
         * actionModeCloseDrawable take 3680 to 3682, ordered by the capital after Close: B, C, D.
         */
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 3680;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseContentDescription = 3681;
        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseDrawable = 3682;
        /**
         * The actionMode drawable entries Copy, Cut, Find, Paste, SelectAll and Share spread from
         * 3683 to 3689 with PopupWindowStyle (3687) among them, since names sort as whole strings
         * and not by their suffix.
         */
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
        /**
         * activityChooserViewStyle (3696) follows actionOverflowMenuStyle (3695) because at the
         * fifth letter 'o' comes before 'v'.
         */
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
         * The two android_ entries, 3701 and 3702, are not grouped at the head of AppCompatTheme;
         * they fall between alertDialogTheme (3700) and autoCompleteTextViewStyle (3703) by
         * ordinary letter order, 'l' before 'n' before 'u'.
         */
        @StyleableRes
        public static final int AppCompatTheme_android_windowAnimationStyle = 3701;
        @StyleableRes
        public static final int AppCompatTheme_android_windowIsFloating = 3702;
        @StyleableRes
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 3703;
        @StyleableRes
        public static final int AppCompatTheme_borderlessButtonStyle = 3704;
        /**
         * The five buttonBar entries take 3705 to 3709, and buttonStyle (3710) follows them
         * because after button the letter 'B' comes before 'S'.
         */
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
        /**
         * Ten color entries fill 3714 to 3723; controlBackground (3724) follows them because at
         * the third letter 'l' comes before 'n'.
         */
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
        /**
         * dialogCornerRadius, dialogPreferredPadding and dialogTheme (3725 to 3727) precede
         * dividerHorizontal (3728) since 'a' comes before 'v' at the third letter.
         */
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
        @StyleableRes
        public static final int AppCompatTheme_dropDownListViewStyle = 3730;
        /**
         * dropdownListPreferredItemHeight (3731) comes after dropDownListViewStyle (3730) because
         * the order is case-sensitive: uppercase 'D' (0x44) sorts below lowercase 'd' (0x64).
         */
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
        /**
         * listPreferredItemHeight and its Large and Small forms (3743 to 3745) precede the four
         * padding entries (3746 to 3749), since after listPreferredItem the letter 'H' comes
         * before 'P'.
         */
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeight = 3743;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 3744;
        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 3745;
        /**
         * The padding entries run End, Left, Right, Start, 3746 to 3749, so End and Start are two
         * apart in value although they pair up.
         */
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
        /**
         * ratingBarStyle (3756) leads ratingBarStyleIndicator (3757) and ratingBarStyleSmall
         * (3758), the bare name ahead of its longer forms.
         */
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
        /**
         * selectableItemBackground (3761) and selectableItemBackgroundBorderless (3762) are
         * consecutive because the second only extends the first.
         */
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
        /**
         * The eight textAppearance entries take 3766 to 3773, ordered by the text after
         * textAppearance, from LargePopupMenu to SmallPopupMenu.
         */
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
        /**
         * tooltipForegroundColor (3778) precedes tooltipFrameBackground (3779) because after
         * tooltipF the letter 'o' comes before 'r'.
         */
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
         * windowFixedHeightMajor is 3784 here and 1020 in the attr class; the two live in separate
         * classes and carry separate values.
         */
        @StyleableRes
        public static final int AppCompatTheme_windowFixedHeightMajor = 3784;
    /**
     * Although these lines are indented one level less, they remain inside styleable, whose brace
     * closes only after the YppImageView entries. LinearLayoutCompat takes 4236 to 4242, seven
     * entries, with its android_ ones first by letter order.
     */
    @StyleableRes
    public static final int LinearLayoutCompat_android_gravity = 4236;
    @StyleableRes
    public static final int LinearLayoutCompat_android_orientation = 4237;
    @StyleableRes
    public static final int LinearLayoutCompat_android_weightSum = 4238;
    /**
     * divider (4239) and dividerPadding (4240) are consecutive, the bare name first.
     */
    @StyleableRes
    public static final int LinearLayoutCompat_divider = 4239;
    @StyleableRes
    public static final int LinearLayoutCompat_dividerPadding = 4240;
    @StyleableRes
    public static final int LinearLayoutCompat_measureWithLargestChild = 4241;
    @StyleableRes
    public static final int LinearLayoutCompat_showDividers = 4242;
    
    /**
     * ListPopupWindow (4247 to 4248) sorts after LinearLayoutCompat because at the third letter
     * 'n' comes before 's'.
     */
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4247;
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 4248;
    
    /**
     * LuxBanner holds 18 entries, 4249 to 4266; 4266 − 4249 + 1 = 18. It follows ListPopupWindow
     * because at the second letter 'i' comes before 'u'.
     */
    @StyleableRes
    public static final int LuxBanner_lux_autoScrollDuration = 4249;
    @StyleableRes
    public static final int LuxBanner_lux_bannerRadius = 4250;
    @StyleableRes
    public static final int LuxBanner_lux_defaultImage = 4251;
    @StyleableRes
    public static final int LuxBanner_lux_fade = 4252;
    @StyleableRes
    public static final int LuxBanner_lux_hideIndicator = 4253;
    /**
     * The six indicator entries run BottomMargin, EndMargin, Gravity, Shape, Space, StartMargin,
     * 4254 to 4259; Shape precedes Space because 'h' comes before 'p'.
     */
    @StyleableRes
    public static final int LuxBanner_lux_indicatorBottomMargin = 4254;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorEndMargin = 4255;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorGravity = 4256;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorShape = 4257;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorSpace = 4258;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorStartMargin = 4259;
    @StyleableRes
    public static final int LuxBanner_lux_indicatorType = 4260;
    /**
     * isAutoPlay (4261) and isCycleScroll (4262) follow the indicator entries because at the
     * second letter 'n' comes before 's'.
     */
    @StyleableRes
    public static final int LuxBanner_lux_isAutoPlay = 4261;
    @StyleableRes
    public static final int LuxBanner_lux_isCycleScroll = 4262;
    @StyleableRes
    public static final int LuxBanner_lux_normalSize = 4263;
    /**
     * scaleType (4264), selectedSize (4265) and showIndicatorForSinglePage (4266) sort by their
     * second letters, 'c', 'e' and 'h'.
     */
    @StyleableRes
    public static final int LuxBanner_lux_scaleType = 4264;
    @StyleableRes
    public static final int LuxBanner_lux_selectedSize = 4265;
    @StyleableRes
    public static final int LuxBanner_lux_showIndicatorForSinglePage = 4266;
    
    /**
     * LuxBaseCell has 24 entries, 4267 to 4290, and follows LuxBanner because after LuxBa 'n'
     * comes before 's'. The attr class lists the same 24 cell_ names at 193 to 216 in the same
     * order, so cell_arrowBold is 4267 here and 193 there.
     */
    @StyleableRes
    public static final int LuxBaseCell_cell_arrowBold = 4267;
    @StyleableRes
    public static final int LuxBaseCell_cell_arrowColor = 4268;
    @StyleableRes
    public static final int LuxBaseCell_cell_arrowSize = 4269;
    @StyleableRes
    public static final int LuxBaseCell_cell_arrowText = 4270;
    /**
     * cell_bottomLine (4271) leads cell_bottomLineMarginLeft and cell_bottomLineMarginRight (4272,
     * 4273), the bare name ahead of its longer forms.
     */
    @StyleableRes
    public static final int LuxBaseCell_cell_bottomLine = 4271;
    @StyleableRes
    public static final int LuxBaseCell_cell_bottomLineMarginLeft = 4272;
    @StyleableRes
    public static final int LuxBaseCell_cell_bottomLineMarginRight = 4273;
    @StyleableRes
    public static final int LuxBaseCell_cell_leftPadding = 4274;
    @StyleableRes
    public static final int LuxBaseCell_cell_rightPadding = 4275;
    /**
     * cell_showArrow (4276) and cell_showSwitch (4277) are ordered by 'A' before 'S'.
     */
    @StyleableRes
    public static final int LuxBaseCell_cell_showArrow = 4276;
    @StyleableRes
    public static final int LuxBaseCell_cell_showSwitch = 4277;
    @StyleableRes
    public static final int LuxBaseCell_cell_subTitleBold = 4278;
    @StyleableRes
    public static final int LuxBaseCell_cell_subTitleColor = 4279;
    @StyleableRes
    public static final int LuxBaseCell_cell_subTitleSize = 4280;
    @StyleableRes
    public static final int LuxBaseCell_cell_subTitleText = 4281;
    /**
     * cell_switchChecked (4282) precedes cell_switchEnable (4283) because 'C' comes before 'E'.
     */
    @StyleableRes
    public static final int LuxBaseCell_cell_switchChecked = 4282;
    @StyleableRes
    public static final int LuxBaseCell_cell_switchEnable = 4283;
    @StyleableRes
    public static final int LuxBaseCell_cell_titleBold = 4284;
    @StyleableRes
    public static final int LuxBaseCell_cell_titleColor = 4285;
    @StyleableRes
    public static final int LuxBaseCell_cell_titleSize = 4286;
    @StyleableRes
    public static final int LuxBaseCell_cell_titleText = 4287;
    @StyleableRes
    public static final int LuxBaseCell_cell_topLine = 4288;
    @StyleableRes
    public static final int LuxBaseCell_cell_topLineMarginLeft = 4289;
    @StyleableRes
    public static final int LuxBaseCell_cell_topLineMarginRight = 4290;
    
    /**
     * LuxButton holds 12 entries, 4291 to 4302; its four backgroundColors_ states, disable,
     * normal, pressed and selected, take 4291 to 4294 in letter order.
     */
    @StyleableRes
    public static final int LuxButton_lux_backgroundColors_disable = 4291;
    @StyleableRes
    public static final int LuxButton_lux_backgroundColors_normal = 4292;
    @StyleableRes
    public static final int LuxButton_lux_backgroundColors_pressed = 4293;
    @StyleableRes
    public static final int LuxButton_lux_backgroundColors_selected = 4294;
    /**
     * lux_gradientOrientation is 4295 in LuxButton and 4311 in LuxFilterTagGroup; the same
     * attribute name yields one constant per group.
     */
    @StyleableRes
    public static final int LuxButton_lux_gradientOrientation = 4295;
    /**
     * lux_radius recurs in five groups with five values: 4296 here, 4338 in LuxLabelView, 4364 in
     * LuxRoundFrameLayout, 4377 in LuxSearchBar and 4415 in LuxTextFiled.
     */
    @StyleableRes
    public static final int LuxButton_lux_radius = 4296;
    /**
     * lux_strokeColorSelected (4298) sits between lux_strokeColor (4297) and lux_strokeWidth
     * (4299), since after stroke the letter 'C' comes before 'W'.
     */
    @StyleableRes
    public static final int LuxButton_lux_strokeColor = 4297;
    @StyleableRes
    public static final int LuxButton_lux_strokeColorSelected = 4298;
    @StyleableRes
    public static final int LuxButton_lux_strokeWidth = 4299;
    /**
     * lux_styleType (4300) follows lux_strokeWidth because at the third letter of the attribute
     * 'r' comes before 'y'.
     */
    @StyleableRes
    public static final int LuxButton_lux_styleType = 4300;
    @StyleableRes
    public static final int LuxButton_lux_textColor = 4301;
    @StyleableRes
    public static final int LuxButton_lux_textColorSelected = 4302;
    
    /**
     * LuxFilterTabView holds eight entries, 4303 to 4310, ordered from closePopWhenSwitch to
     * textSize.
     */
    @StyleableRes
    public static final int LuxFilterTabView_lux_closePopWhenSwitch = 4303;
    @StyleableRes
    public static final int LuxFilterTabView_lux_cornerRadius = 4304;
    @StyleableRes
    public static final int LuxFilterTabView_lux_isShowCorner = 4305;
    @StyleableRes
    public static final int LuxFilterTabView_lux_isShowMask = 4306;
    @StyleableRes
    public static final int LuxFilterTabView_lux_maskColor = 4307;
    @StyleableRes
    public static final int LuxFilterTabView_lux_normalColor = 4308;
    @StyleableRes
    public static final int LuxFilterTabView_lux_selectColor = 4309;
    @StyleableRes
    public static final int LuxFilterTabView_lux_textSize = 4310;
    
    /**
     * LuxFilterTagGroup has 13 entries, 4311 to 4323, and follows LuxFilterTabView because after
     * LuxFilterTa the letter 'b' comes before 'g'.
     */
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_gradientOrientation = 4311;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_horizontalSpace = 4312;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_justifyContent = 4313;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_spanCount = 4314;
    /**
     * The five tag entries, GroupType, Height, NormalColor, SelectedColor, Width, take 4315 to
     * 4319 in order of their capitals G, H, N, S, W.
     */
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_tagGroupType = 4315;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_tagHeight = 4316;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_tagNormalColor = 4317;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_tagSelectedColor = 4318;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_tagWidth = 4319;
    /**
     * textColorNormal (4320), textColorSelected (4321), textSize (4322) and verticalSpace (4323)
     * close the group.
     */
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_textColorNormal = 4320;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_textColorSelected = 4321;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_textSize = 4322;
    @StyleableRes
    public static final int LuxFilterTagGroup_lux_verticalSpace = 4323;
    
    /**
     * LuxIndicator has nine entries, 4324 to 4332; indicatorShape is 4324 here against 4257 in
     * LuxBanner, one value per group.
     */
    @StyleableRes
    public static final int LuxIndicator_lux_indicatorShape = 4324;
    @StyleableRes
    public static final int LuxIndicator_lux_indicatorSpace = 4325;
    @StyleableRes
    public static final int LuxIndicator_lux_normalColor = 4326;
    @StyleableRes
    public static final int LuxIndicator_lux_normalSize = 4327;
    /**
     * lux_normalStrokeColor (4328) follows lux_normalSize (4327) because after normalS the letter
     * 'i' comes before 't'.
     */
    @StyleableRes
    public static final int LuxIndicator_lux_normalStrokeColor = 4328;
    @StyleableRes
    public static final int LuxIndicator_lux_selectedColor = 4329;
    @StyleableRes
    public static final int LuxIndicator_lux_selectedSize = 4330;
    @StyleableRes
    public static final int LuxIndicator_lux_selectedStrokeColor = 4331;
    @StyleableRes
    public static final int LuxIndicator_lux_strokeWidth = 4332;
    
    /**
     * LuxLabelView holds eight entries, 4333 to 4340: four android_ entries followed by four lux_
     * entries, since 'a' sorts before 'l'.
     */
    @StyleableRes
    public static final int LuxLabelView_android_background = 4333;
    @StyleableRes
    public static final int LuxLabelView_android_paddingEnd = 4334;
    @StyleableRes
    public static final int LuxLabelView_android_paddingStart = 4335;
    @StyleableRes
    public static final int LuxLabelView_android_textSize = 4336;
    @StyleableRes
    public static final int LuxLabelView_lux_backgroundColor = 4337;
    @StyleableRes
    public static final int LuxLabelView_lux_radius = 4338;
    @StyleableRes
    public static final int LuxLabelView_lux_strokeColor = 4339;
    @StyleableRes
    public static final int LuxLabelView_lux_strokeWidth = 4340;
    
    /**
     * LuxNoticeCell has nine entries, 4341 to 4349; lux_fontFamily precedes lux_fontPath because
     * 'F' comes before 'P'.
     */
    @StyleableRes
    public static final int LuxNoticeCell_lux_fontFamily = 4341;
    @StyleableRes
    public static final int LuxNoticeCell_lux_fontPath = 4342;
    /**
     * lux_notice (4343) comes right before lux_noticeIcon (4344), the shorter name first.
     */
    @StyleableRes
    public static final int LuxNoticeCell_lux_notice = 4343;
    @StyleableRes
    public static final int LuxNoticeCell_lux_noticeIcon = 4344;
    @StyleableRes
    public static final int LuxNoticeCell_lux_showArrow = 4345;
    @StyleableRes
    public static final int LuxNoticeCell_lux_showClose = 4346;
    @StyleableRes
    public static final int LuxNoticeCell_lux_singleLine = 4347;
    @StyleableRes
    public static final int LuxNoticeCell_lux_textColor = 4348;
    @StyleableRes
    public static final int LuxNoticeCell_lux_textGravity = 4349;
    
    /**
     * LuxOnlinePoint holds five entries, 4350 to 4354, with no prefix on the attribute names;
     * borderWidth is 4350 here and 155 in the attr class.
     */
    @StyleableRes
    public static final int LuxOnlinePoint_borderWidth = 4350;
    @StyleableRes
    public static final int LuxOnlinePoint_offlineColor = 4351;
    @StyleableRes
    public static final int LuxOnlinePoint_onlineColor = 4352;
    @StyleableRes
    public static final int LuxOnlinePoint_onlineStatus = 4353;
    @StyleableRes
    public static final int LuxOnlinePoint_showBorder = 4354;
    
    /**
     * LuxPickerWheelView has seven entries, 4355 to 4361, each made of the group name plus an
     * attribute such as LuxWheelView_dividerColor; the attr class lists those seven names at 55 to
     * 61.
     */
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_dividerColor = 4355;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_dividerWidth = 4356;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_gravity = 4357;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_lineSpacingMultiplier = 4358;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_textColorCenter = 4359;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_textColorOut = 4360;
    @StyleableRes
    public static final int LuxPickerWheelView_LuxWheelView_textSize = 4361;
    
    /**
     * LuxRoundFrameLayout holds five entries, 4362 to 4366; lux_radius lands between the bottom
     * and top corners because 'r' falls between 'b' and 't'.
     */
    @StyleableRes
    public static final int LuxRoundFrameLayout_lux_bottomLeftRadius = 4362;
    @StyleableRes
    public static final int LuxRoundFrameLayout_lux_bottomRightRadius = 4363;
    @StyleableRes
    public static final int LuxRoundFrameLayout_lux_radius = 4364;
    @StyleableRes
    public static final int LuxRoundFrameLayout_lux_topLeftRadius = 4365;
    @StyleableRes
    public static final int LuxRoundFrameLayout_lux_topRightRadius = 4366;
    
    /**
     * LuxSearchBar has 19 entries, 4367 to 4385; 4385 − 4367 + 1 = 19.
     */
    @StyleableRes
    public static final int LuxSearchBar_lux_active = 4367;
    /**
     * The four clear entries run PaddingEnd, PaddingStart, Text, TextColor, 4368 to 4371, because
     * 'P' comes before 'T'.
     */
    @StyleableRes
    public static final int LuxSearchBar_lux_clearPaddingEnd = 4368;
    @StyleableRes
    public static final int LuxSearchBar_lux_clearPaddingStart = 4369;
    @StyleableRes
    public static final int LuxSearchBar_lux_clearText = 4370;
    @StyleableRes
    public static final int LuxSearchBar_lux_clearTextColor = 4371;
    @StyleableRes
    public static final int LuxSearchBar_lux_cursorDrawable = 4372;
    @StyleableRes
    public static final int LuxSearchBar_lux_debounceInterval = 4373;
    @StyleableRes
    public static final int LuxSearchBar_lux_editTextColor = 4374;
    /**
     * lux_hintText (4375) precedes lux_hintTextColor (4376), the shorter name first.
     */
    @StyleableRes
    public static final int LuxSearchBar_lux_hintText = 4375;
    @StyleableRes
    public static final int LuxSearchBar_lux_hintTextColor = 4376;
    @StyleableRes
    public static final int LuxSearchBar_lux_radius = 4377;
    /**
     * The four search entries take 4378 to 4381, and lux_solidColor (4382) follows because after s
     * the letter 'e' comes before 'o'.
     */
    @StyleableRes
    public static final int LuxSearchBar_lux_searchPaddingEnd = 4378;
    @StyleableRes
    public static final int LuxSearchBar_lux_searchPaddingStart = 4379;
    @StyleableRes
    public static final int LuxSearchBar_lux_searchText = 4380;
    @StyleableRes
    public static final int LuxSearchBar_lux_searchTextColor = 4381;
    @StyleableRes
    public static final int LuxSearchBar_lux_solidColor = 4382;
    /**
     * lux_strokeColor (4383), lux_strokeWidth (4384) and lux_textSize (4385) end the group.
     */
    @StyleableRes
    public static final int LuxSearchBar_lux_strokeColor = 4383;
    @StyleableRes
    public static final int LuxSearchBar_lux_strokeWidth = 4384;
    @StyleableRes
    public static final int LuxSearchBar_lux_textSize = 4385;
    
    /**
     * LuxSubsamplingScaleImageView holds six entries, 4386 to 4391, and sorts after LuxSearchBar
     * because after LuxS 'e' comes before 'u'.
     */
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_assetName = 4386;
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_panEnabled = 4387;
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_quickScaleEnabled = 4388;
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_src = 4389;
    /**
     * lux_tileBackgroundColor (4390) and lux_zoomEnabled (4391) close the group, 't' before 'z'.
     */
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_tileBackgroundColor = 4390;
    @StyleableRes
    public static final int LuxSubsamplingScaleImageView_lux_zoomEnabled = 4391;
    
    /**
     * LuxSwitch has three entries, 4392 to 4394; the attr class carries the same three switch_
     * names at 908 to 910.
     */
    @StyleableRes
    public static final int LuxSwitch_switch_checkedThumbColor = 4392;
    @StyleableRes
    public static final int LuxSwitch_switch_unCheckedThumbColor = 4393;
    @StyleableRes
    public static final int LuxSwitch_switch_unCheckedTrackColor = 4394;
    
    /**
     * LuxTabLayout holds 13 entries, 4395 to 4407, and follows LuxSwitch because after Lux the
     * letter 'S' comes before 'T'.
     */
    @StyleableRes
    public static final int LuxTabLayout_lux_indicatorBottomSpace = 4395;
    @StyleableRes
    public static final int LuxTabLayout_lux_indicatorColor = 4396;
    /**
     * lux_indicatorColor (4396) and lux_indicatorColorEnd (4397) are consecutive, the bare name
     * first.
     */
    @StyleableRes
    public static final int LuxTabLayout_lux_indicatorColorEnd = 4397;
    @StyleableRes
    public static final int LuxTabLayout_lux_indicatorHeight = 4398;
    @StyleableRes
    public static final int LuxTabLayout_lux_indicatorWidth = 4399;
    /**
     * lux_tabMode is 4401 here, against 4760 for TabLayout_tabMode and 925 for the attr tabMode.
     */
    @StyleableRes
    public static final int LuxTabLayout_lux_pageSpace = 4400;
    @StyleableRes
    public static final int LuxTabLayout_lux_tabMode = 4401;
    @StyleableRes
    public static final int LuxTabLayout_lux_tabSpace = 4402;
    /**
     * The five title entries run ColorNormal, ColorSelected, SelectedIsBold, Size, SizeSelected,
     * 4403 to 4407; SelectedIsBold precedes Size because 'e' comes before 'i'.
     */
    @StyleableRes
    public static final int LuxTabLayout_lux_titleColorNormal = 4403;
    @StyleableRes
    public static final int LuxTabLayout_lux_titleColorSelected = 4404;
    @StyleableRes
    public static final int LuxTabLayout_lux_titleSelectedIsBold = 4405;
    @StyleableRes
    public static final int LuxTabLayout_lux_titleSize = 4406;
    @StyleableRes
    public static final int LuxTabLayout_lux_titleSizeSelected = 4407;
    
    /**
     * LuxTextFiled has 15 entries, 4408 to 4422, and follows LuxTabLayout because after LuxT 'a'
     * comes before 'e'.
     */
    @StyleableRes
    public static final int LuxTextFiled_lux_active = 4408;
    @StyleableRes
    public static final int LuxTextFiled_lux_hintText = 4409;
    @StyleableRes
    public static final int LuxTextFiled_lux_hintTextColor = 4410;
    /**
     * lux_maxHeight (4411) precedes lux_maxLength (4412) because 'H' comes before 'L'.
     */
    @StyleableRes
    public static final int LuxTextFiled_lux_maxHeight = 4411;
    @StyleableRes
    public static final int LuxTextFiled_lux_maxLength = 4412;
    @StyleableRes
    public static final int LuxTextFiled_lux_numTextColor = 4413;
    @StyleableRes
    public static final int LuxTextFiled_lux_numTextSize = 4414;
    @StyleableRes
    public static final int LuxTextFiled_lux_radius = 4415;
    /**
     * lux_rightIcon (4416) and lux_rightIconSelected (4417) are consecutive, the bare name first.
     */
    @StyleableRes
    public static final int LuxTextFiled_lux_rightIcon = 4416;
    @StyleableRes
    public static final int LuxTextFiled_lux_rightIconSelected = 4417;
    /**
     * lux_showNumText (4418) is followed by text (4419), textColor, textFiledType and textSize
     * (4422), ordered C, F, S after text.
     */
    @StyleableRes
    public static final int LuxTextFiled_lux_showNumText = 4418;
    @StyleableRes
    public static final int LuxTextFiled_lux_text = 4419;
    @StyleableRes
    public static final int LuxTextFiled_lux_textColor = 4420;
    @StyleableRes
    public static final int LuxTextFiled_lux_textFiledType = 4421;
    @StyleableRes
    public static final int LuxTextFiled_lux_textSize = 4422;
    
    /**
     * MaterialAlertDialog holds four entries, 4423 to 4426, the backgroundInset sides Bottom, End,
     * Start and Top in letter order.
     */
    @StyleableRes
    public static final int MaterialAlertDialog_backgroundInsetBottom = 4423;
    @StyleableRes
    public static final int MaterialAlertDialog_backgroundInsetEnd = 4424;
    @StyleableRes
    public static final int MaterialAlertDialog_backgroundInsetStart = 4425;
    @StyleableRes
    public static final int MaterialAlertDialog_backgroundInsetTop = 4426;
    /**
     * MaterialAlertDialogTheme (4427 to 4431) follows MaterialAlertDialog because its group name
     * extends that one.
     */
    @StyleableRes
    public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 4427;
    @StyleableRes
    public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 4428;
    @StyleableRes
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 4429;
    @StyleableRes
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 4430;
    @StyleableRes
    public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 4431;
    /**
     * MaterialAutoCompleteTextView has one entry, 4432, and follows the MaterialAlert groups
     * because after MaterialA 'l' comes before 'u'.
     */
    @StyleableRes
    public static final int MaterialAutoCompleteTextView_android_inputType = 4432;
    /**
     * MaterialButton holds 21 entries, 4433 to 4453; its six android_ entries come first only
     * because 'a' sorts before the 'b' of backgroundTint.
     */
    @StyleableRes
    public static final int MaterialButton_android_background = 4433;
    @StyleableRes
    public static final int MaterialButton_android_checkable = 4434;
    /**
     * The four android_inset entries take 4435 to 4438, Bottom, Left, Right, Top.
     */
    @StyleableRes
    public static final int MaterialButton_android_insetBottom = 4435;
    @StyleableRes
    public static final int MaterialButton_android_insetLeft = 4436;
    @StyleableRes
    public static final int MaterialButton_android_insetRight = 4437;
    @StyleableRes
    public static final int MaterialButton_android_insetTop = 4438;
    @StyleableRes
    public static final int MaterialButton_backgroundTint = 4439;
    @StyleableRes
    public static final int MaterialButton_backgroundTintMode = 4440;
    @StyleableRes
    public static final int MaterialButton_cornerRadius = 4441;
    @StyleableRes
    public static final int MaterialButton_elevation = 4442;
    /**
     * icon (4443) leads iconGravity, iconPadding, iconSize, iconTint and iconTintMode (4444 to
     * 4448).
     */
    @StyleableRes
    public static final int MaterialButton_icon = 4443;
    @StyleableRes
    public static final int MaterialButton_iconGravity = 4444;
    @StyleableRes
    public static final int MaterialButton_iconPadding = 4445;
    @StyleableRes
    public static final int MaterialButton_iconSize = 4446;
    @StyleableRes
    public static final int MaterialButton_iconTint = 4447;
    @StyleableRes
    public static final int MaterialButton_iconTintMode = 4448;
    @StyleableRes
    public static final int MaterialButton_rippleColor = 4449;
    /**
     * shapeAppearance is 4450 here and 4840 in TextInputLayout; each group keeps its own value for
     * the shared name.
     */
    @StyleableRes
    public static final int MaterialButton_shapeAppearance = 4450;
    @StyleableRes
    public static final int MaterialButton_shapeAppearanceOverlay = 4451;
    @StyleableRes
    public static final int MaterialButton_strokeColor = 4452;
    @StyleableRes
    public static final int MaterialButton_strokeWidth = 4453;
    /**
     * MaterialButtonToggleGroup has three entries, 4454 to 4456, and follows MaterialButton
     * because its group name extends that one.
     */
    @StyleableRes
    public static final int MaterialButtonToggleGroup_checkedButton = 4454;
    @StyleableRes
    public static final int MaterialButtonToggleGroup_selectionRequired = 4455;
    @StyleableRes
    public static final int MaterialButtonToggleGroup_singleSelection = 4456;
    /**
     * MaterialCalendar_android_windowFullscreen is 4457, a single entry for this group.
     */
    @StyleableRes
    public static final int MaterialCalendar_android_windowFullscreen = 4457;
    /**
     * MaterialCalendarItem's entries run 4466 to 4475, ten values; four android_inset entries come
     * first, then the six item entries.
     */
    @StyleableRes
    public static final int MaterialCalendarItem_android_insetBottom = 4466;
    @StyleableRes
    public static final int MaterialCalendarItem_android_insetLeft = 4467;
    @StyleableRes
    public static final int MaterialCalendarItem_android_insetRight = 4468;
    @StyleableRes
    public static final int MaterialCalendarItem_android_insetTop = 4469;
    /**
     * The six item entries, FillColor, ShapeAppearance, ShapeAppearanceOverlay, StrokeColor,
     * StrokeWidth, TextColor, take 4470 to 4475.
     */
    @StyleableRes
    public static final int MaterialCalendarItem_itemFillColor = 4470;
    @StyleableRes
    public static final int MaterialCalendarItem_itemShapeAppearance = 4471;
    @StyleableRes
    public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 4472;
    @StyleableRes
    public static final int MaterialCalendarItem_itemStrokeColor = 4473;
    @StyleableRes
    public static final int MaterialCalendarItem_itemStrokeWidth = 4474;
    @StyleableRes
    public static final int MaterialCalendarItem_itemTextColor = 4475;

    /**
     * SmartRefreshLayout_srlReboundDuration is 4702; the TwoLevelHeader group further down uses
     * the same srl prefix on all six of its attributes.
     */
    @StyleableRes
    public static final int SmartRefreshLayout_srlReboundDuration = 4702;

    /**
     * Snackbar (4705 to 4707) precedes SnackbarLayout (4708 to 4715) even though '_' ranks above
     * 'L' in ASCII, because the order is taken on the group name, and Snackbar is a prefix of
     * SnackbarLayout.
     */
    @StyleableRes
    public static final int Snackbar_snackbarButtonStyle = 4705;

    @StyleableRes
    public static final int Snackbar_snackbarStyle = 4706;

    @StyleableRes
    public static final int Snackbar_snackbarTextViewStyle = 4707;

    /**
     * SnackbarLayout holds eight entries; actionTextColorAlpha is 4708 here and 96 in the attr
     * class.
     */
    @StyleableRes
    public static final int SnackbarLayout_actionTextColorAlpha = 4708;

    /**
     * android_maxWidth (4709) falls between actionTextColorAlpha and animationMode because 'c'
     * comes before 'n', and then 'd' comes before 'i'.
     */
    @StyleableRes
    public static final int SnackbarLayout_android_maxWidth = 4709;

    @StyleableRes
    public static final int SnackbarLayout_animationMode = 4710;

    @StyleableRes
    public static final int SnackbarLayout_backgroundOverlayColorAlpha = 4711;

    /**
     * backgroundTint recurs as 4439 in MaterialButton, 4712 here, 4889 in Tooltip and 4902 in
     * ViewBackgroundHelper.
     */
    @StyleableRes
    public static final int SnackbarLayout_backgroundTint = 4712;

    @StyleableRes
    public static final int SnackbarLayout_backgroundTintMode = 4713;

    @StyleableRes
    public static final int SnackbarLayout_elevation = 4714;

    @StyleableRes
    public static final int SnackbarLayout_maxActionInlineWidth = 4715;

    /**
     * Spinner holds five entries, 4716 to 4720, four android_ ones and popupTheme.
     */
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
     * StateListDrawable's six entries, 4721 to 4726, carry the same six android_ names in the same
     * order as AnimatedStateListDrawableCompat at 3602 to 3607.
     */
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

    /**
     * StateListDrawableItem has one entry, 4727, while AnimatedStateListDrawableItem has two; the
     * group name decides which constants exist.
     */
    @StyleableRes
    public static final int StateListDrawableItem_android_drawable = 4727;

    /**
     * SwitchCompat holds 14 entries, 4728 to 4741; 4741 − 4728 + 1 = 14.
     */
    @StyleableRes
    public static final int SwitchCompat_android_textOff = 4728;

    @StyleableRes
    public static final int SwitchCompat_android_textOn = 4729;

    @StyleableRes
    public static final int SwitchCompat_android_thumb = 4730;

    /**
     * showText (4731), splitTrack (4732) and switchMinWidth (4733) sort by their second letters,
     * 'h', 'p' and 'w'.
     */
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

    /**
     * thumbTextPadding, thumbTint and thumbTintMode (4736 to 4738) match the attr names at 973 to
     * 975 in the same order.
     */
    @StyleableRes
    public static final int SwitchCompat_thumbTextPadding = 4736;

    @StyleableRes
    public static final int SwitchCompat_thumbTint = 4737;

    @StyleableRes
    public static final int SwitchCompat_thumbTintMode = 4738;

    /**
     * track (4739) leads trackTint and trackTintMode (4740, 4741), the bare name first.
     */
    @StyleableRes
    public static final int SwitchCompat_track = 4739;

    @StyleableRes
    public static final int SwitchCompat_trackTint = 4740;

    @StyleableRes
    public static final int SwitchCompat_trackTintMode = 4741;

    /**
     * SwitchMaterial has one entry, 4742, and follows SwitchCompat because 'C' comes before 'M'.
     */
    @StyleableRes
    public static final int SwitchMaterial_useMaterialThemeColors = 4742;

    /**
     * TabItem holds three entries, 4743 to 4745, and precedes TabLayout because after Tab 'I'
     * comes before 'L'.
     */
    @StyleableRes
    public static final int TabItem_android_icon = 4743;

    @StyleableRes
    public static final int TabItem_android_layout = 4744;

    @StyleableRes
    public static final int TabItem_android_text = 4745;

    /**
     * TabLayout has 25 entries, 4746 to 4770; 4770 − 4746 + 1 = 25.
     */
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

    /**
     * tabIndicator (4751) leads five longer forms, AnimationDuration, Color, FullWidth, Gravity
     * and Height, at 4752 to 4756.
     */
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

    /**
     * tabMaxWidth, tabMinWidth and tabMode (4758 to 4760) sort by the letter after M: 'a', 'i',
     * 'o'.
     */
    @StyleableRes
    public static final int TabLayout_tabMaxWidth = 4758;

    @StyleableRes
    public static final int TabLayout_tabMinWidth = 4759;

    @StyleableRes
    public static final int TabLayout_tabMode = 4760;

    /**
     * tabPadding (4761) leads its Bottom, End, Start and Top forms at 4762 to 4765.
     */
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
     * TextAppearance has 16 entries, 4771 to 4786: twelve android_ entries, 4771 to 4782, then
     * fontFamily, fontVariationSettings, textAllCaps and textLocale.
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

    /**
     * TextAppearance_fontFamily is 4783, while TextAppearance_android_fontFamily is 4771; the
     * android_ prefix makes them separate constants in one group.
     */
    @StyleableRes
    public static final int TextAppearance_fontFamily = 4783;

    @StyleableRes
    public static final int TextAppearance_fontVariationSettings = 4784;

    @StyleableRes
    public static final int TextAppearance_textAllCaps = 4785;

    @StyleableRes
    public static final int TextAppearance_textLocale = 4786;

    /**
     * TextInputEditText has one entry, 4787, and precedes TextInputLayout because after TextInput
     * 'E' comes before 'L'.
     */
    @StyleableRes
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 4787;

    /**
     * TextInputLayout is the second largest group, 62 entries from 4788 to 4849; 4849 − 4788 + 1 =
     * 62.
     */
    @StyleableRes
    public static final int TextInputLayout_android_enabled = 4788;

    @StyleableRes
    public static final int TextInputLayout_android_hint = 4789;

    @StyleableRes
    public static final int TextInputLayout_android_textColorHint = 4790;

    /**
     * The eleven box entries, 4791 to 4801, repeat in the same order the attr names
     * boxBackgroundColor to boxStrokeWidthFocused at 161 to 171.
     */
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

    /**
     * The six counter entries take 4802 to 4807, from counterEnabled to counterTextColor.
     */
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

    /**
     * The six endIcon entries run Checkable, ContentDescription, Drawable, Mode, Tint, TintMode,
     * 4808 to 4813.
     */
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

    /**
     * The seven error entries take 4814 to 4820, errorContentDescription through errorTextColor.
     */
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

    /**
     * helperText (4821) leads helperTextEnabled, helperTextTextAppearance and helperTextTextColor
     * (4822 to 4824).
     */
    @StyleableRes
    public static final int TextInputLayout_helperText = 4821;

    @StyleableRes
    public static final int TextInputLayout_helperTextEnabled = 4822;

    @StyleableRes
    public static final int TextInputLayout_helperTextTextAppearance = 4823;

    @StyleableRes
    public static final int TextInputLayout_helperTextTextColor = 4824;

    /**
     * The four hint entries, 4825 to 4828, run AnimationEnabled, Enabled, TextAppearance,
     * TextColor.
     */
    @StyleableRes
    public static final int TextInputLayout_hintAnimationEnabled = 4825;

    @StyleableRes
    public static final int TextInputLayout_hintEnabled = 4826;

    @StyleableRes
    public static final int TextInputLayout_hintTextAppearance = 4827;

    @StyleableRes
    public static final int TextInputLayout_hintTextColor = 4828;

    /**
     * The five passwordToggle entries take 4829 to 4833.
     */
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

    /**
     * The placeholder entries (4834 to 4836) precede the prefix entries (4837 to 4839) because
     * after p 'l' comes before 'r'.
     */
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

    /**
     * The five startIcon entries, 4842 to 4846, match the attr names at 878 to 882 in the same
     * order.
     */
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

    /**
     * suffixText, suffixTextAppearance and suffixTextColor (4847 to 4849) close TextInputLayout
     * and match the attr names at 900 to 902.
     */
    @StyleableRes
    public static final int TextInputLayout_suffixText = 4847;

    @StyleableRes
    public static final int TextInputLayout_suffixTextAppearance = 4848;

    @StyleableRes
    public static final int TextInputLayout_suffixTextColor = 4849;

    /**
     * ThemeEnforcement holds three entries, 4850 to 4852, and follows TextInputLayout because at
     * the second letter 'e' comes before 'h'.
     */
    @StyleableRes
    public static final int ThemeEnforcement_android_textAppearance = 4850;

    @StyleableRes
    public static final int ThemeEnforcement_enforceMaterialTheme = 4851;

    @StyleableRes
    public static final int ThemeEnforcement_enforceTextAppearance = 4852;

    /**
     * Toolbar has 30 entries, 4853 to 4882; 4882 − 4853 + 1 = 30.
     */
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

    /**
     * Toolbar's six contentInset entries, 4858 to 4863, use the same names in the same order as
     * ActionBar's at 3558 to 3563.
     */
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

    /**
     * logo (4864) comes right before logoDescription (4865), the shorter name first.
     */
    @StyleableRes
    public static final int Toolbar_logo = 4864;

    @StyleableRes
    public static final int Toolbar_logoDescription = 4865;

    /**
     * maxButtonHeight (4866) precedes menu (4867) because at the second letter 'a' comes before
     * 'e'.
     */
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

    /**
     * subtitle (4871) leads subtitleTextAppearance and subtitleTextColor (4872, 4873).
     */
    @StyleableRes
    public static final int Toolbar_subtitle = 4871;

    @StyleableRes
    public static final int Toolbar_subtitleTextAppearance = 4872;

    @StyleableRes
    public static final int Toolbar_subtitleTextColor = 4873;

    /**
     * title (4874) and titleMargin (4875) are followed by the Bottom, End, Start and Top forms,
     * and titleMargins (4880) comes after titleMarginTop because uppercase 'T' sorts below
     * lowercase 's'.
     */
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

    /**
     * Tooltip holds seven entries, 4883 to 4889, six android_ ones and backgroundTint.
     */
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

    @StyleableRes
    public static final int Tooltip_backgroundTint = 4889;

    /**
     * TwoLevelHeader has six srl entries, 4890 to 4895; srlEnablePullToCloseTwoLevel precedes
     * srlEnableTwoLevel because 'P' comes before 'T'.
     */
    @StyleableRes
    public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 4890;

    @StyleableRes
    public static final int TwoLevelHeader_srlEnableTwoLevel = 4891;

    /**
     * srlFloorDuration (4892) precedes srlFloorRage (4893) because 'D' comes before 'R'.
     */
    @StyleableRes
    public static final int TwoLevelHeader_srlFloorDuration = 4892;

    @StyleableRes
    public static final int TwoLevelHeader_srlFloorRage = 4893;

    @StyleableRes
    public static final int TwoLevelHeader_srlMaxRage = 4894;

    @StyleableRes
    public static final int TwoLevelHeader_srlRefreshRage = 4895;

    /**
     * View holds five entries, 4896 to 4900; View_android_theme (4897) and View_theme (4900) are
     * separate constants for different names.
     */
    @StyleableRes
    public static final int View_android_focusable = 4896;

    @StyleableRes
    public static final int View_android_theme = 4897;

    /**
     * paddingEnd (4898) and paddingStart (4899) sit between the android_ entries and theme because
     * 'p' falls between 'a' and 't'.
     */
    @StyleableRes
    public static final int View_paddingEnd = 4898;

    @StyleableRes
    public static final int View_paddingStart = 4899;

    @StyleableRes
    public static final int View_theme = 4900;

    /**
     * ViewBackgroundHelper has three entries, 4901 to 4903, and follows View because its group
     * name extends that one.
     */
    @StyleableRes
    public static final int ViewBackgroundHelper_android_background = 4901;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTint = 4902;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTintMode = 4903;

    /**
     * ViewPager2 has one entry, 4904, sorting after ViewBackgroundHelper because after View 'B'
     * comes before 'P'.
     */
    @StyleableRes
    public static final int ViewPager2_android_orientation = 4904;

    /**
     * ViewStubCompat holds three android_ entries, 4905 to 4907, ordered id, inflatedId, layout.
     */
    @StyleableRes
    public static final int ViewStubCompat_android_id = 4905;

    @StyleableRes
    public static final int ViewStubCompat_android_inflatedId = 4906;

    @StyleableRes
    public static final int ViewStubCompat_android_layout = 4907;

    /**
     * YppImageView is the last styleable group, nine iv_ entries from 4908 to 4916; 4916 is the
     * largest value anywhere in R2.
     */
    @StyleableRes
    public static final int YppImageView_iv_circleType = 4908;

    @StyleableRes
    public static final int YppImageView_iv_enableCorner = 4909;

    @StyleableRes
    public static final int YppImageView_iv_errorDrawable = 4910;

    @StyleableRes
    public static final int YppImageView_iv_fade = 4911;

    /**
     * iv_fade (4911) comes right before iv_fadeTime (4912), the shorter name first.
     */
    @StyleableRes
    public static final int YppImageView_iv_fadeTime = 4912;

    @StyleableRes
    public static final int YppImageView_iv_placeHolder = 4913;

    @StyleableRes
    public static final int YppImageView_iv_radius = 4914;

    /**
     * iv_strokeColor (4915) and iv_strokeWidth (4916) end the group, 'C' before 'W'.
     */
    @StyleableRes
    public static final int YppImageView_iv_strokeColor = 4915;

    @StyleableRes
    public static final int YppImageView_iv_strokeWidth = 4916;
    }

    public static final class style {

    @StyleRes
    public static final int AlertDialog_AppCompat = 2811;

    @StyleRes
    public static final int AlertDialog_AppCompat_Light = 2812;

    /**
     * AndroidThemeColorAccentYellow (2813) falls between AlertDialog_AppCompat_Light and
     * Animation_AppCompat_Dialog because 'l' comes before 'n', and then 'd' before 'i'.
     */
    @StyleRes
    public static final int AndroidThemeColorAccentYellow = 2813;

    /**
     * The five Animation_ entries take 2814 to 2818; the three AppCompat ones sort Dialog,
     * DropDownUp, Tooltip.
     */
    @StyleRes
    public static final int Animation_AppCompat_Dialog = 2814;

    @StyleRes
    public static final int Animation_AppCompat_DropDownUp = 2815;

    @StyleRes
    public static final int Animation_AppCompat_Tooltip = 2816;

    /**
     * Animation_Design_BottomSheetDialog (2817) precedes
     * Animation_MaterialComponents_BottomSheetDialog (2818) because 'D' comes before 'M'.
     */
    @StyleRes
    public static final int Animation_Design_BottomSheetDialog = 2817;

    @StyleRes
    public static final int Animation_MaterialComponents_BottomSheetDialog = 2818;

    /**
     * The Base_ entries start at 2819 and run to 2843, the end of the class.
     */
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

    /**
     * Base_DialogWindowTitleBackground_AppCompat (2825) precedes Base_DialogWindowTitle_AppCompat
     * (2826) because after Title the letter 'B' (0x42) sorts below '_' (0x5F).
     */
    @StyleRes
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2825;

    @StyleRes
    public static final int Base_DialogWindowTitle_AppCompat = 2826;

    /**
     * The three Base_MaterialAlertDialog entries, 2827 to 2829, end in Icon, Panel and Text, in
     * that letter order.
     */
    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2827;

    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2828;

    @StyleRes
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2829;

    /**
     * Base_TextAppearance_AppCompat (2830) leads its longer forms, from Body1 at 2831 onward.
     */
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

    /**
     * Display1 to Display4 take 2835 to 2838, the digit deciding the order.
     */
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

    /**
     * Large (2841) and Large_Inverse (2842) precede Light_Widget_PopupMenu_Large (2843) because
     * after L 'a' comes before 'i'.
     */
    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large = 2841;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2842;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2843;
    }

    public static final class color {

        /**
         * The abc_ entries take 27 values, 1036 to 1062, and come first because 'b' follows 'a' at
         * the second letter while every later name sorts after abc.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 1036;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 1037;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 1038;
        @ColorRes
        public static final int abc_btn_colored_text_material = 1039;
        @ColorRes
        public static final int abc_color_highlight_material = 1040;
        @ColorRes
        public static final int abc_decor_view_status_guard = 1041;
        @ColorRes
        public static final int abc_decor_view_status_guard_light = 1042;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 1043;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 1044;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 1045;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 1046;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 1047;
        @ColorRes
        public static final int abc_primary_text_material_dark = 1048;
        @ColorRes
        public static final int abc_primary_text_material_light = 1049;
        /**
         * abc_search_url_text (1050) leads its normal, pressed and selected forms (1051 to 1053).
         */
        @ColorRes
        public static final int abc_search_url_text = 1050;
        @ColorRes
        public static final int abc_search_url_text_normal = 1051;
        @ColorRes
        public static final int abc_search_url_text_pressed = 1052;
        @ColorRes
        public static final int abc_search_url_text_selected = 1053;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 1054;
        @ColorRes
        public static final int abc_secondary_text_material_light = 1055;
        /**
         * The seven abc_tint entries take 1056 to 1062, from btn_checkable to switch_track.
         */
        @ColorRes
        public static final int abc_tint_btn_checkable = 1056;
        @ColorRes
        public static final int abc_tint_default = 1057;
        @ColorRes
        public static final int abc_tint_edittext = 1058;
        @ColorRes
        public static final int abc_tint_seek_thumb = 1059;
        @ColorRes
        public static final int abc_tint_spinner = 1060;
        @ColorRes
        public static final int abc_tint_switch_thumb = 1061;
        @ColorRes
        public static final int abc_tint_switch_track = 1062;
        /**
         * Each _dark entry precedes its _light twin because 'd' comes before 'l', as with
         * accent_material_dark (1063) and accent_material_light (1064).
         */
        @ColorRes
        public static final int accent_material_dark = 1063;
        @ColorRes
        public static final int accent_material_light = 1064;
        /**
         * The androidx_core entries (1065, 1066) follow accent because at the second letter 'c'
         * comes before 'n'.
         */
        @ColorRes
        public static final int androidx_core_ripple_material_light = 1065;
        @ColorRes
        public static final int androidx_core_secondary_text_default_material_light = 1066;
        /**
         * background_floating_material (1067, 1068) precedes background_material (1069, 1070)
         * because after background_ 'f' comes before 'm'.
         */
        @ColorRes
        public static final int background_floating_material_dark = 1067;
        @ColorRes
        public static final int background_floating_material_light = 1068;
        @ColorRes
        public static final int background_material_dark = 1069;
        @ColorRes
        public static final int background_material_light = 1070;
        /**
         * The bright_foreground entries take 1071 to 1076, in three dark and light pairs:
         * disabled, inverse and plain.
         */
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 1071;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 1072;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 1073;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 1074;
        @ColorRes
        public static final int bright_foreground_material_dark = 1075;
        @ColorRes
        public static final int bright_foreground_material_light = 1076;
        @ColorRes
        public static final int button_material_dark = 1077;
        @ColorRes
        public static final int button_material_light = 1078;
        /**
         * The four cardview entries take 1079 to 1082: dark_background, light_background,
         * shadow_end_color, shadow_start_color.
         */
        @ColorRes
        public static final int cardview_dark_background = 1079;
        @ColorRes
        public static final int cardview_light_background = 1080;
        @ColorRes
        public static final int cardview_shadow_end_color = 1081;
        @ColorRes
        public static final int cardview_shadow_start_color = 1082;
        @ColorRes
        public static final int checkbox_themeable_attribute_color = 1083;
        /**
         * The design_ entries run 1084 to 1122, 39 values in all.
         */
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 1084;
        @ColorRes
        public static final int design_box_stroke_color = 1085;
        /**
         * design_dark_default_color holds 13 entries, 1086 to 1098, and design_default_color
         * repeats the same 13 suffixes in the same order at 1099 to 1111.
         */
        @ColorRes
        public static final int design_dark_default_color_background = 1086;
        @ColorRes
        public static final int design_dark_default_color_error = 1087;
        @ColorRes
        public static final int design_dark_default_color_on_background = 1088;
        @ColorRes
        public static final int design_dark_default_color_on_error = 1089;
        @ColorRes
        public static final int design_dark_default_color_on_primary = 1090;
        @ColorRes
        public static final int design_dark_default_color_on_secondary = 1091;
        @ColorRes
        public static final int design_dark_default_color_on_surface = 1092;
        @ColorRes
        public static final int design_dark_default_color_primary = 1093;
        @ColorRes
        public static final int design_dark_default_color_primary_dark = 1094;
        @ColorRes
        public static final int design_dark_default_color_primary_variant = 1095;
        @ColorRes
        public static final int design_dark_default_color_secondary = 1096;
        @ColorRes
        public static final int design_dark_default_color_secondary_variant = 1097;
        @ColorRes
        public static final int design_dark_default_color_surface = 1098;
        @ColorRes
        public static final int design_default_color_background = 1099;
        @ColorRes
        public static final int design_default_color_error = 1100;
        @ColorRes
        public static final int design_default_color_on_background = 1101;
        @ColorRes
        public static final int design_default_color_on_error = 1102;
        @ColorRes
        public static final int design_default_color_on_primary = 1103;
        @ColorRes
        public static final int design_default_color_on_secondary = 1104;
        @ColorRes
        public static final int design_default_color_on_surface = 1105;
        @ColorRes
        public static final int design_default_color_primary = 1106;
        @ColorRes
        public static final int design_default_color_primary_dark = 1107;
        @ColorRes
        public static final int design_default_color_primary_variant = 1108;
        @ColorRes
        public static final int design_default_color_secondary = 1109;
        @ColorRes
        public static final int design_default_color_secondary_variant = 1110;
        @ColorRes
        public static final int design_default_color_surface = 1111;
        @ColorRes
        public static final int design_error = 1112;
        /**
         * The seven design_fab entries take 1113 to 1119, shadows before strokes since 'h' comes
         * before 't'.
         */
        @ColorRes
        public static final int design_fab_shadow_end_color = 1113;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 1114;
        @ColorRes
        public static final int design_fab_shadow_start_color = 1115;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 1116;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 1117;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 1118;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 1119;
        @ColorRes
        public static final int design_icon_tint = 1120;
        @ColorRes
        public static final int design_snackbar_background_color = 1121;
        @ColorRes
        public static final int design_tint_password_toggle = 1122;
        /**
         * The four dim_foreground entries take 1123 to 1126, the disabled pair first.
         */
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 1123;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 1124;
        @ColorRes
        public static final int dim_foreground_material_dark = 1125;
        @ColorRes
        public static final int dim_foreground_material_light = 1126;
        /**
         * error_color_material, foreground_material and highlighted_text_material each add a dark
         * and light pair, 1127 to 1132.
         */
        @ColorRes
        public static final int error_color_material_dark = 1127;
        @ColorRes
        public static final int error_color_material_light = 1128;
        @ColorRes
        public static final int foreground_material_dark = 1129;
        @ColorRes
        public static final int foreground_material_light = 1130;
        @ColorRes
        public static final int highlighted_text_material_dark = 1131;
        @ColorRes
        public static final int highlighted_text_material_light = 1132;
        /**
         * The four lux_button_default entries take 1133 to 1136: common, main, sub and sub_stroke.
         */
        @ColorRes
        public static final int lux_button_default_common_color = 1133;
        @ColorRes
        public static final int lux_button_default_main_color = 1134;
        @ColorRes
        public static final int lux_button_default_sub_color = 1135;
        @ColorRes
        public static final int lux_button_default_sub_stroke_color = 1136;
        /**
         * The numbers inside the lux_c names are compared as text, not as numbers, so lux_c1,
         * lux_c10 and lux_c100 take the consecutive values 1137, 1138 and 1139.
         */
        @ColorRes
        public static final int lux_c1 = 1137;
        @ColorRes
        public static final int lux_c10 = 1138;
        @ColorRes
        public static final int lux_c100 = 1139;
        /**
         * lux_c100_10 through lux_c100_90 (1140 to 1148) come before lux_c101 (1149) because at
         * the eighth character '0' comes before '1'.
         */
        @ColorRes
        public static final int lux_c100_10 = 1140;
        @ColorRes
        public static final int lux_c100_20 = 1141;
        @ColorRes
        public static final int lux_c100_30 = 1142;
        @ColorRes
        public static final int lux_c100_40 = 1143;
        @ColorRes
        public static final int lux_c100_50 = 1144;
        @ColorRes
        public static final int lux_c100_60 = 1145;
        @ColorRes
        public static final int lux_c100_70 = 1146;
        @ColorRes
        public static final int lux_c100_80 = 1147;
        @ColorRes
        public static final int lux_c100_90 = 1148;
        @ColorRes
        public static final int lux_c101 = 1149;
        @ColorRes
        public static final int lux_c102 = 1150;
        @ColorRes
        public static final int lux_c103 = 1151;
        @ColorRes
        public static final int lux_c104 = 1152;
        @ColorRes
        public static final int lux_c105 = 1153;
        @ColorRes
        public static final int lux_c106 = 1154;
        @ColorRes
        public static final int lux_c107 = 1155;
        @ColorRes
        public static final int lux_c108 = 1156;
        @ColorRes
        public static final int lux_c109 = 1157;
        /**
         * lux_c109_a (1158) is followed by lux_c10_50 (1159) because '9' (0x39) sorts below '_'
         * (0x5F).
         */
        @ColorRes
        public static final int lux_c109_a = 1158;
        @ColorRes
        public static final int lux_c10_50 = 1159;
        @ColorRes
        public static final int lux_c11 = 1160;
        @ColorRes
        public static final int lux_c12 = 1161;
        /**
         * The ten lux_c12 variants, _10 through _95, take 1162 to 1171.
         */
        @ColorRes
        public static final int lux_c12_10 = 1162;
        @ColorRes
        public static final int lux_c12_20 = 1163;
        @ColorRes
        public static final int lux_c12_30 = 1164;
        @ColorRes
        public static final int lux_c12_40 = 1165;
        @ColorRes
        public static final int lux_c12_50 = 1166;
        @ColorRes
        public static final int lux_c12_60 = 1167;
        @ColorRes
        public static final int lux_c12_70 = 1168;
        @ColorRes
        public static final int lux_c12_80 = 1169;
        @ColorRes
        public static final int lux_c12_90 = 1170;
        @ColorRes
        public static final int lux_c12_95 = 1171;
        @ColorRes
        public static final int lux_c13 = 1172;
        @ColorRes
        public static final int lux_c14 = 1173;
        @ColorRes
        public static final int lux_c15 = 1174;
        @ColorRes
        public static final int lux_c16 = 1175;
        /**
         * lux_c1_0 (1176) sits after lux_c16 (1175), not next to lux_c1, because '6' sorts below
         * '_'; every lux_c1_ variant lands between lux_c16 and lux_c2.
         */
        @ColorRes
        public static final int lux_c1_0 = 1176;
        @ColorRes
        public static final int lux_c1_10 = 1177;
        @ColorRes
        public static final int lux_c1_20 = 1178;
        /**
         * lux_c1_3 (1179) falls between lux_c1_20 (1178) and lux_c1_30 (1180): '2' comes before
         * '3', and the shorter name precedes the longer.
         */
        @ColorRes
        public static final int lux_c1_3 = 1179;
        @ColorRes
        public static final int lux_c1_30 = 1180;
        @ColorRes
        public static final int lux_c1_40 = 1181;
        @ColorRes
        public static final int lux_c1_50 = 1182;
        /**
         * lux_c1_6 (1183) follows lux_c1_50 (1182) and precedes lux_c1_60 (1184) by the same rule.
         */
        @ColorRes
        public static final int lux_c1_6 = 1183;
        @ColorRes
        public static final int lux_c1_60 = 1184;
        @ColorRes
        public static final int lux_c1_70 = 1185;
        @ColorRes
        public static final int lux_c1_75 = 1186;
        @ColorRes
        public static final int lux_c1_80 = 1187;
        @ColorRes
        public static final int lux_c1_90 = 1188;
        /**
         * lux_c2 (1189) comes only after lux_c1_90 (1188), since every name starting lux_c1 sorts
         * ahead of it.
         */
        @ColorRes
        public static final int lux_c2 = 1189;
        @ColorRes
        public static final int lux_c20 = 1190;
        @ColorRes
        public static final int lux_c20_10 = 1191;
        @ColorRes
        public static final int lux_c20_30 = 1192;
        /**
         * lux_c20_5 (1193) falls between _30 and _50, and the letter forms _a, _b and _c (1195 to
         * 1197) follow the digit forms because digits sort below lowercase letters.
         */
        @ColorRes
        public static final int lux_c20_5 = 1193;
        @ColorRes
        public static final int lux_c20_50 = 1194;
        @ColorRes
        public static final int lux_c20_a = 1195;
        @ColorRes
        public static final int lux_c20_b = 1196;
        @ColorRes
        public static final int lux_c20_c = 1197;
        @ColorRes
        public static final int lux_c21 = 1198;
        @ColorRes
        public static final int lux_c21_a = 1199;
        @ColorRes
        public static final int lux_c21_b = 1200;
        @ColorRes
        public static final int lux_c21_c = 1201;
        @ColorRes
        public static final int lux_c22 = 1202;
        @ColorRes
        public static final int lux_c22_a = 1203;
        @ColorRes
        public static final int lux_c22_b = 1204;
        @ColorRes
        public static final int lux_c23 = 1205;
        @ColorRes
        public static final int lux_c23_a = 1206;
        /**
         * lux_c23_a_80 (1207) sits between lux_c23_a (1206) and lux_c23_b (1208), as an extension
         * of lux_c23_a.
         */
        @ColorRes
        public static final int lux_c23_a_80 = 1207;
        @ColorRes
        public static final int lux_c23_b = 1208;
        @ColorRes
        public static final int lux_c24 = 1209;
        @ColorRes
        public static final int lux_c25 = 1210;
        @ColorRes
        public static final int lux_c26 = 1211;
        @ColorRes
        public static final int lux_c27 = 1212;
        @ColorRes
        public static final int lux_c28 = 1213;
        @ColorRes
        public static final int lux_c29 = 1214;
        @ColorRes
        public static final int lux_c3 = 1215;
        @ColorRes
        public static final int lux_c30 = 1216;
        @ColorRes
        public static final int lux_c31 = 1217;
        @ColorRes
        public static final int lux_c32 = 1218;
        @ColorRes
        public static final int lux_c32_30 = 1219;
        @ColorRes
        public static final int lux_c33 = 1220;
        @ColorRes
        public static final int lux_c34 = 1221;
        @ColorRes
        public static final int lux_c35 = 1222;
        @ColorRes
        public static final int lux_c36 = 1223;
        @ColorRes
        public static final int lux_c37 = 1224;
        @ColorRes
        public static final int lux_c38 = 1225;
        @ColorRes
        public static final int lux_c39 = 1226;
        /**
         * lux_c4 is 1227, while lux_c4_30 and lux_c4_70 come only at 1239 and 1240, after lux_c49
         * (1238).
         */
        @ColorRes
        public static final int lux_c4 = 1227;
        @ColorRes
        public static final int lux_c40 = 1228;
        @ColorRes
        public static final int lux_c41 = 1229;
        @ColorRes
        public static final int lux_c42 = 1230;
        @ColorRes
        public static final int lux_c42_10 = 1231;
        @ColorRes
        public static final int lux_c43 = 1232;
        @ColorRes
        public static final int lux_c44 = 1233;
        @ColorRes
        public static final int lux_c45 = 1234;
        @ColorRes
        public static final int lux_c46 = 1235;
        @ColorRes
        public static final int lux_c47 = 1236;
        @ColorRes
        public static final int lux_c48 = 1237;
        @ColorRes
        public static final int lux_c49 = 1238;
        @ColorRes
        public static final int lux_c4_30 = 1239;
        @ColorRes
        public static final int lux_c4_70 = 1240;
        @ColorRes
        public static final int lux_c5 = 1241;
        /**
         * lux_c50_10 (1243) precedes lux_c50_8 (1244) because the text '1' comes before '8',
         * whatever the numbers.
         */
        @ColorRes
        public static final int lux_c50 = 1242;
        @ColorRes
        public static final int lux_c50_10 = 1243;
        @ColorRes
        public static final int lux_c50_8 = 1244;
        @ColorRes
        public static final int lux_c51 = 1245;
        @ColorRes
        public static final int lux_c51_10 = 1246;
        @ColorRes
        public static final int lux_c51_8 = 1247;
        @ColorRes
        public static final int lux_c52 = 1248;
        @ColorRes
        public static final int lux_c52_10 = 1249;
        @ColorRes
        public static final int lux_c52_8 = 1250;
        @ColorRes
        public static final int lux_c53 = 1251;
        @ColorRes
        public static final int lux_c53_10 = 1252;
        @ColorRes
        public static final int lux_c53_8 = 1253;
        @ColorRes
        public static final int lux_c54 = 1254;
        @ColorRes
        public static final int lux_c54_10 = 1255;
        @ColorRes
        public static final int lux_c55 = 1256;
        @ColorRes
        public static final int lux_c56 = 1257;
        @ColorRes
        public static final int lux_c57 = 1258;
        @ColorRes
        public static final int lux_c58 = 1259;
        @ColorRes
        public static final int lux_c59 = 1260;
        @ColorRes
        public static final int lux_c5_30 = 1261;
        /**
         * lux_c6 (1262) is followed directly by lux_c60 (1263) and lux_c64 (1264).
         */
        @ColorRes
        public static final int lux_c6 = 1262;
        @ColorRes
        public static final int lux_c60 = 1263;
        @ColorRes
        public static final int lux_c64 = 1264;
        @ColorRes
        public static final int lux_c64_a = 1265;
        @ColorRes
        public static final int lux_c64_b = 1266;
        @ColorRes
        public static final int lux_c65 = 1267;
        @ColorRes
        public static final int lux_c66 = 1268;
        @ColorRes
        public static final int lux_c67 = 1269;
        @ColorRes
        public static final int lux_c68 = 1270;
        @ColorRes
        public static final int lux_c69 = 1271;
        @ColorRes
        public static final int lux_c7 = 1272;
        @ColorRes
        public static final int lux_c70 = 1273;
        @ColorRes
        public static final int lux_c71 = 1274;
        @ColorRes
        public static final int lux_c72 = 1275;
        @ColorRes
        public static final int lux_c72_a = 1276;
        @ColorRes
        public static final int lux_c73 = 1277;
        @ColorRes
        public static final int lux_c73_a = 1278;
        @ColorRes
        public static final int lux_c74 = 1279;
        @ColorRes
        public static final int lux_c75 = 1280;
        @ColorRes
        public static final int lux_c76 = 1281;
        @ColorRes
        public static final int lux_c77 = 1282;
        @ColorRes
        public static final int lux_c78 = 1283;
        @ColorRes
        public static final int lux_c79 = 1284;
        @ColorRes
        public static final int lux_c8 = 1285;
        @ColorRes
        public static final int lux_c80 = 1286;
        @ColorRes
        public static final int lux_c81 = 1287;
        @ColorRes
        public static final int lux_c82 = 1288;
        @ColorRes
        public static final int lux_c83 = 1289;
        /**
         * From this entry on, blank lines separate the fields, which has no effect on the values:
         * lux_c83_a is 1290 and lux_c83_b continues at 1291.
         */
        @ColorRes
        public static final int lux_c83_a = 1290;

        @ColorRes
        public static final int lux_c83_b = 1291;

        @ColorRes
        public static final int lux_c83_c = 1292;

        @ColorRes
        public static final int lux_c84 = 1293;

        @ColorRes
        public static final int lux_c85 = 1294;

        @ColorRes
        public static final int lux_c85_95 = 1295;

        /**
         * lux_c9 (1296) follows lux_c85_95 (1295) because '8' comes before '9'.
         */
        @ColorRes
        public static final int lux_c9 = 1296;

        /**
         * lux_cell_line_color (1297) follows lux_c9 because the digit '9' sorts below the letter
         * 'e'.
         */
        @ColorRes
        public static final int lux_cell_line_color = 1297;

        /**
         * lux_switchColor (1298) and lux_themeColor (1299) close the lux_ entries, 's' before 't'.
         */
        @ColorRes
        public static final int lux_switchColor = 1298;

        @ColorRes
        public static final int lux_themeColor = 1299;

        /**
         * The three material_blue_grey entries take 1300 to 1302, 800, 900 and 950.
         */
        @ColorRes
        public static final int material_blue_grey_800 = 1300;

        @ColorRes
        public static final int material_blue_grey_900 = 1301;

        @ColorRes
        public static final int material_blue_grey_950 = 1302;

        @ColorRes
        public static final int material_deep_teal_200 = 1303;

        @ColorRes
        public static final int material_deep_teal_500 = 1304;

        /**
         * material_grey_50 (1307) comes after material_grey_300 (1306) because the text '3' sorts
         * before '5'.
         */
        @ColorRes
        public static final int material_grey_100 = 1305;

        @ColorRes
        public static final int material_grey_300 = 1306;

        @ColorRes
        public static final int material_grey_50 = 1307;

        @ColorRes
        public static final int material_grey_600 = 1308;

        @ColorRes
        public static final int material_grey_800 = 1309;

        @ColorRes
        public static final int material_grey_850 = 1310;

        @ColorRes
        public static final int material_grey_900 = 1311;

        /**
         * The ten material_on entries take 1312 to 1321: background, primary and surface with
         * disabled, emphasis_high_type and emphasis_medium each, plus surface_stroke.
         */
        @ColorRes
        public static final int material_on_background_disabled = 1312;

        @ColorRes
        public static final int material_on_background_emphasis_high_type = 1313;

        @ColorRes
        public static final int material_on_background_emphasis_medium = 1314;

        @ColorRes
        public static final int material_on_primary_disabled = 1315;

        @ColorRes
        public static final int material_on_primary_emphasis_high_type = 1316;

        @ColorRes
        public static final int material_on_primary_emphasis_medium = 1317;

        @ColorRes
        public static final int material_on_surface_disabled = 1318;

        @ColorRes
        public static final int material_on_surface_emphasis_high_type = 1319;

        @ColorRes
        public static final int material_on_surface_emphasis_medium = 1320;

        @ColorRes
        public static final int material_on_surface_stroke = 1321;

        /**
         * The six material_slider entries take 1322 to 1327.
         */
        @ColorRes
        public static final int material_slider_active_tick_marks_color = 1322;

        @ColorRes
        public static final int material_slider_active_track_color = 1323;

        @ColorRes
        public static final int material_slider_halo_color = 1324;

        @ColorRes
        public static final int material_slider_inactive_tick_marks_color = 1325;

        @ColorRes
        public static final int material_slider_inactive_track_color = 1326;

        @ColorRes
        public static final int material_slider_thumb_color = 1327;

        /**
         * The mtrl_ entries take 52 values, 1328 to 1379, and follow material_ because at the
         * second letter 'a' comes before 't'.
         */
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 1328;

        @ColorRes
        public static final int mtrl_bottom_nav_colored_ripple_color = 1329;

        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 1330;

        @ColorRes
        public static final int mtrl_bottom_nav_ripple_color = 1331;

        /**
         * The nine mtrl_btn entries take 1332 to 1340.
         */
        @ColorRes
        public static final int mtrl_btn_bg_color_disabled = 1332;

        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 1333;

        @ColorRes
        public static final int mtrl_btn_ripple_color = 1334;

        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 1335;

        @ColorRes
        public static final int mtrl_btn_text_btn_bg_color_selector = 1336;

        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 1337;

        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 1338;

        @ColorRes
        public static final int mtrl_btn_text_color_selector = 1339;

        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 1340;

        /**
         * mtrl_calendar, mtrl_card, mtrl_chip and mtrl_choice_chip follow in that order, 1341 to
         * 1352.
         */
        @ColorRes
        public static final int mtrl_calendar_item_stroke_color = 1341;

        @ColorRes
        public static final int mtrl_calendar_selected_range = 1342;

        @ColorRes
        public static final int mtrl_card_view_foreground = 1343;

        @ColorRes
        public static final int mtrl_card_view_ripple = 1344;

        @ColorRes
        public static final int mtrl_chip_background_color = 1345;

        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 1346;

        @ColorRes
        public static final int mtrl_chip_ripple_color = 1347;

        @ColorRes
        public static final int mtrl_chip_surface_color = 1348;

        @ColorRes
        public static final int mtrl_chip_text_color = 1349;

        @ColorRes
        public static final int mtrl_choice_chip_background_color = 1350;

        @ColorRes
        public static final int mtrl_choice_chip_ripple_color = 1351;

        @ColorRes
        public static final int mtrl_choice_chip_text_color = 1352;

        /**
         * mtrl_error (1353) is a single entry placed between the choice_chip and fab entries.
         */
        @ColorRes
        public static final int mtrl_error = 1353;

        /**
         * The mtrl_fab entries (1354 to 1356) precede mtrl_filled (1357 to 1359) because 'a' comes
         * before 'i'.
         */
        @ColorRes
        public static final int mtrl_fab_bg_color_selector = 1354;

        @ColorRes
        public static final int mtrl_fab_icon_text_color_selector = 1355;

        @ColorRes
        public static final int mtrl_fab_ripple_color = 1356;

        @ColorRes
        public static final int mtrl_filled_background_color = 1357;

        @ColorRes
        public static final int mtrl_filled_icon_tint = 1358;

        @ColorRes
        public static final int mtrl_filled_stroke_color = 1359;

        @ColorRes
        public static final int mtrl_indicator_text_color = 1360;

        /**
         * The three mtrl_navigation_item entries take 1361 to 1363: background_color, icon_tint,
         * text_color.
         */
        @ColorRes
        public static final int mtrl_navigation_item_background_color = 1361;

        @ColorRes
        public static final int mtrl_navigation_item_icon_tint = 1362;

        @ColorRes
        public static final int mtrl_navigation_item_text_color = 1363;

        @ColorRes
        public static final int mtrl_on_primary_text_btn_text_color_selector = 1364;

        @ColorRes
        public static final int mtrl_outlined_icon_tint = 1365;

        @ColorRes
        public static final int mtrl_outlined_stroke_color = 1366;

        @ColorRes
        public static final int mtrl_popupmenu_overlay_color = 1367;

        @ColorRes
        public static final int mtrl_scrim_color = 1368;

        /**
         * The five mtrl_tabs entries take 1369 to 1373.
         */
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 1369;

        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 1370;

        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 1371;

        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 1372;

        @ColorRes
        public static final int mtrl_tabs_ripple_color = 1373;

        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 1374;

        /**
         * The five mtrl_textinput entries take 1375 to 1379, ending the mtrl_ block.
         */
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 1375;

        @ColorRes
        public static final int mtrl_textinput_disabled_color = 1376;

        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 1377;

        @ColorRes
        public static final int mtrl_textinput_focused_box_stroke_color = 1378;

        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 1379;

        /**
         * The three notification entries take 1380 to 1382.
         */
        @ColorRes
        public static final int notification_action_color_filter = 1380;

        @ColorRes
        public static final int notification_icon_bg_color = 1381;

        @ColorRes
        public static final int notification_material_background_media_default_color = 1382;

        /**
         * The eight primary_ entries take 1383 to 1390, in four dark and light pairs.
         */
        @ColorRes
        public static final int primary_dark_material_dark = 1383;

        @ColorRes
        public static final int primary_dark_material_light = 1384;

        @ColorRes
        public static final int primary_material_dark = 1385;

        @ColorRes
        public static final int primary_material_light = 1386;

        @ColorRes
        public static final int primary_text_default_material_dark = 1387;

        @ColorRes
        public static final int primary_text_default_material_light = 1388;

        @ColorRes
        public static final int primary_text_disabled_material_dark = 1389;

        @ColorRes
        public static final int primary_text_disabled_material_light = 1390;

        /**
         * radiobutton_themeable_attribute_color (1391) precedes ripple_material (1392, 1393)
         * because 'a' comes before 'i'.
         */
        @ColorRes
        public static final int radiobutton_themeable_attribute_color = 1391;

        @ColorRes
        public static final int ripple_material_dark = 1392;

        @ColorRes
        public static final int ripple_material_light = 1393;

        /**
         * The four secondary_text entries take 1394 to 1397.
         */
        @ColorRes
        public static final int secondary_text_default_material_dark = 1394;

        @ColorRes
        public static final int secondary_text_default_material_light = 1395;

        @ColorRes
        public static final int secondary_text_disabled_material_dark = 1396;

        @ColorRes
        public static final int secondary_text_disabled_material_light = 1397;

        /**
         * The six switch_thumb entries take 1398 to 1403: disabled, plain and normal, each as a
         * dark and light pair.
         */
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 1398;

        @ColorRes
        public static final int switch_thumb_disabled_material_light = 1399;

        @ColorRes
        public static final int switch_thumb_material_dark = 1400;

        @ColorRes
        public static final int switch_thumb_material_light = 1401;

        @ColorRes
        public static final int switch_thumb_normal_material_dark = 1402;

        @ColorRes
        public static final int switch_thumb_normal_material_light = 1403;

        /**
         * test_mtrl_calendar_day (1404) leads test_mtrl_calendar_day_selected (1405).
         */
        @ColorRes
        public static final int test_mtrl_calendar_day = 1404;

        @ColorRes
        public static final int test_mtrl_calendar_day_selected = 1405;

        @ColorRes
        public static final int tooltip_background_dark = 1406;

        @ColorRes
        public static final int tooltip_background_light = 1407;

        /**
         * white (1408) is the last and largest color value.
         */
        @ColorRes
        public static final int white = 1408;
    }

    public static final class dimen {

        /**
         * mtrl_switch_thumb_elevation (1754) comes first because mtrl_s sorts ahead of mtrl_t.
         */
        @DimenRes
        public static final int mtrl_switch_thumb_elevation = 1754;
        /**
         * The seven mtrl_textinput_box entries take 1755 to 1761, from bottom_offset to
         * stroke_width_focused.
         */
        @DimenRes
        public static final int mtrl_textinput_box_bottom_offset = 1755;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_medium = 1756;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_small = 1757;
        @DimenRes
        public static final int mtrl_textinput_box_label_cutout_padding = 1758;
        @DimenRes
        public static final int mtrl_textinput_box_padding_end = 1759;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_default = 1760;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_focused = 1761;
        /**
         * The four remaining mtrl_textinput entries take 1762 to 1765: counter, end_icon,
         * outline_box and start_icon.
         */
        @DimenRes
        public static final int mtrl_textinput_counter_margin_start = 1762;
        @DimenRes
        public static final int mtrl_textinput_end_icon_margin_start = 1763;
        @DimenRes
        public static final int mtrl_textinput_outline_box_expanded_padding = 1764;
        @DimenRes
        public static final int mtrl_textinput_start_icon_margin_end = 1765;
        /**
         * mtrl_toolbar_default_height (1766) precedes the mtrl_tooltip entries because 'b' comes
         * before 't'.
         */
        @DimenRes
        public static final int mtrl_toolbar_default_height = 1766;
        /**
         * The five mtrl_tooltip entries take 1767 to 1771: arrowSize, cornerSize, minHeight,
         * minWidth, padding.
         */
        @DimenRes
        public static final int mtrl_tooltip_arrowSize = 1767;
        @DimenRes
        public static final int mtrl_tooltip_cornerSize = 1768;
        @DimenRes
        public static final int mtrl_tooltip_minHeight = 1769;
        @DimenRes
        public static final int mtrl_tooltip_minWidth = 1770;
        @DimenRes
        public static final int mtrl_tooltip_padding = 1771;
        /**
         * mtrl_transition_shared_axis_slide_distance (1772) follows the tooltip entries because
         * after mtrl_t 'o' comes before 'r'.
         */
        @DimenRes
        public static final int mtrl_transition_shared_axis_slide_distance = 1772;
        /**
         * The 15 notification entries take 1773 to 1787; 1787 − 1773 + 1 = 15.
         */
        @DimenRes
        public static final int notification_action_icon_size = 1773;
        @DimenRes
        public static final int notification_action_text_size = 1774;
        @DimenRes
        public static final int notification_big_circle_margin = 1775;
        @DimenRes
        public static final int notification_content_margin_start = 1776;
        /**
         * notification_large_icon_height (1777) precedes notification_large_icon_width (1778), 'h'
         * before 'w'.
         */
        @DimenRes
        public static final int notification_large_icon_height = 1777;
        @DimenRes
        public static final int notification_large_icon_width = 1778;
        @DimenRes
        public static final int notification_main_column_padding_top = 1779;
        @DimenRes
        public static final int notification_media_narrow_margin = 1780;
        @DimenRes
        public static final int notification_right_icon_size = 1781;
        @DimenRes
        public static final int notification_right_side_padding_top = 1782;
        @DimenRes
        public static final int notification_small_icon_background_padding = 1783;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 1784;
        @DimenRes
        public static final int notification_subtext_size = 1785;
        /**
         * notification_top_pad (1786) comes right before notification_top_pad_large_text (1787),
         * the shorter name first.
         */
        @DimenRes
        public static final int notification_top_pad = 1786;
        @DimenRes
        public static final int notification_top_pad_large_text = 1787;
        /**
         * small_corner_size (1788) precedes sp_14 (1789) because at the second letter 'm' comes
         * before 'p'.
         */
        @DimenRes
        public static final int small_corner_size = 1788;
        @DimenRes
        public static final int sp_14 = 1789;
        /**
         * The four subtitle entries take 1790 to 1793: corner_radius, outline_width,
         * shadow_offset, shadow_radius.
         */
        @DimenRes
        public static final int subtitle_corner_radius = 1790;
        @DimenRes
        public static final int subtitle_outline_width = 1791;
        @DimenRes
        public static final int subtitle_shadow_offset = 1792;
        @DimenRes
        public static final int subtitle_shadow_radius = 1793;
        /**
         * test_mtrl_calendar_day_cornerSize is 1794 in dimen, apart from the color
         * test_mtrl_calendar_day at 1404; the class keeps them separate.
         */
        @DimenRes
        public static final int test_mtrl_calendar_day_cornerSize = 1794;
        /**
         * The eight tooltip entries take 1795 to 1802 and end the dimen class.
         */
        @DimenRes
        public static final int tooltip_corner_radius = 1795;
        @DimenRes
        public static final int tooltip_horizontal_padding = 1796;
        @DimenRes
        public static final int tooltip_margin = 1797;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 1798;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 1799;
        @DimenRes
        public static final int tooltip_vertical_padding = 1800;
        /**
         * tooltip_y_offset_non_touch (1801) precedes tooltip_y_offset_touch (1802) because 'n'
         * comes before 't'.
         */
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 1801;
        @DimenRes
        public static final int tooltip_y_offset_touch = 1802;
    }

    public static final class bool {

        /**
         * abc_action_bar_embed_tabs (1030) precedes abc_allow_stacked_button_bar (1031) because
         * after abc_a 'c' comes before 'l'.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 1030;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 1031;
        /**
         * The three abc_config entries take 1032 to 1034, ordered actionMenuItemAllCaps,
         * closeDialogWhenTouchOutside, showMenuShortcutsWhenKeyboardPresent.
         */
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 1032;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 1033;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 1034;

        /**
         * mtrl_btn_textappearance_all_caps (1035) is the last bool; the next value, 1036, starts
         * the color class.
         */
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 1035;
    }

    public static final class attr {

        /**
         * The seven LuxWheelView entries, 55 to 61, come before actionBarDivider (62) because
         * uppercase 'L' (0x4C) sorts below lowercase 'a' (0x61).
         */
        @AttrRes
        public static final int LuxWheelView_dividerColor = 55;

        @AttrRes
        public static final int LuxWheelView_dividerWidth = 56;

        @AttrRes
        public static final int LuxWheelView_gravity = 57;

        @AttrRes
        public static final int LuxWheelView_lineSpacingMultiplier = 58;

        @AttrRes
        public static final int LuxWheelView_textColorCenter = 59;

        @AttrRes
        public static final int LuxWheelView_textColorOut = 60;

        @AttrRes
        public static final int LuxWheelView_textSize = 61;

        /**
         * The eleven actionBar entries take 62 to 72, from actionBarDivider to
         * actionBarWidgetTheme.
         */
        @AttrRes
        public static final int actionBarDivider = 62;

        @AttrRes
        public static final int actionBarItemBackground = 63;

        @AttrRes
        public static final int actionBarPopupTheme = 64;

        @AttrRes
        public static final int actionBarSize = 65;

        @AttrRes
        public static final int actionBarSplitStyle = 66;

        @AttrRes
        public static final int actionBarStyle = 67;

        @AttrRes
        public static final int actionBarTabBarStyle = 68;

        @AttrRes
        public static final int actionBarTabStyle = 69;

        @AttrRes
        public static final int actionBarTabTextStyle = 70;

        @AttrRes
        public static final int actionBarTheme = 71;

        @AttrRes
        public static final int actionBarWidgetTheme = 72;

        /**
         * actionButtonStyle (73), actionDropDownStyle (74) and actionLayout (75) sort by the
         * capital after action: B, D, L.
         */
        @AttrRes
        public static final int actionButtonStyle = 73;

        @AttrRes
        public static final int actionDropDownStyle = 74;

        @AttrRes
        public static final int actionLayout = 75;

        @AttrRes
        public static final int actionMenuTextAppearance = 76;

        @AttrRes
        public static final int actionMenuTextColor = 77;

        @AttrRes
        public static final int actionModeBackground = 78;

        @AttrRes
        public static final int actionModeCloseButtonStyle = 79;

        @AttrRes
        public static final int actionModeCloseContentDescription = 80;

        @AttrRes
        public static final int actionModeCloseDrawable = 81;

        @AttrRes
        public static final int actionModeCopyDrawable = 82;

        @AttrRes
        public static final int actionModeCutDrawable = 83;

        @AttrRes
        public static final int actionModeFindDrawable = 84;

        @AttrRes
        public static final int actionModePasteDrawable = 85;

        @AttrRes
        public static final int actionModePopupWindowStyle = 86;

        @AttrRes
        public static final int actionModeSelectAllDrawable = 87;

        @AttrRes
        public static final int actionModeShareDrawable = 88;

        @AttrRes
        public static final int actionModeSplitBackground = 89;

        @AttrRes
        public static final int actionModeStyle = 90;

        @AttrRes
        public static final int actionModeTheme = 91;

        @AttrRes
        public static final int actionModeWebSearchDrawable = 92;

        /**
         * actionOverflowButtonStyle and actionOverflowMenuStyle (93, 94) are followed by
         * actionProviderClass (95), actionTextColorAlpha (96) and actionViewClass (97).
         */
        @AttrRes
        public static final int actionOverflowButtonStyle = 93;

        @AttrRes
        public static final int actionOverflowMenuStyle = 94;

        @AttrRes
        public static final int actionProviderClass = 95;

        /**
         * actionTextColorAlpha is 96 here and 4708 as SnackbarLayout_actionTextColorAlpha in
         * styleable.
         */
        @AttrRes
        public static final int actionTextColorAlpha = 96;

        @AttrRes
        public static final int actionViewClass = 97;

        @AttrRes
        public static final int activityChooserViewStyle = 98;

        /**
         * The four alertDialog entries take 99 to 102, and alignContent (103) follows because at
         * the third letter 'e' comes before 'i'.
         */
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 99;

        @AttrRes
        public static final int alertDialogCenterButtons = 100;

        @AttrRes
        public static final int alertDialogStyle = 101;

        @AttrRes
        public static final int alertDialogTheme = 102;

        @AttrRes
        public static final int alignContent = 103;

        @AttrRes
        public static final int alignItems = 104;

        @AttrRes
        public static final int allowStacking = 105;

        /**
         * alpha (106) comes right before alphabeticModifiers (107), the shorter name first.
         */
        @AttrRes
        public static final int alpha = 106;

        @AttrRes
        public static final int alphabeticModifiers = 107;

        /**
         * animationMode is 108 here and 4710 in SnackbarLayout's styleable group.
         */
        @AttrRes
        public static final int animationMode = 108;

        @AttrRes
        public static final int animationSpeed = 109;

        @AttrRes
        public static final int appBarLayoutStyle = 110;

        @AttrRes
        public static final int arrowHeadLength = 111;

        @AttrRes
        public static final int arrowShaftLength = 112;

        @AttrRes
        public static final int autoCompleteTextViewStyle = 113;

        /**
         * The five autoSize entries take 114 to 118, and auto_reset_area (119) follows because 'S'
         * (0x53) sorts below '_' (0x5F).
         */
        @AttrRes
        public static final int autoSizeMaxTextSize = 114;

        @AttrRes
        public static final int autoSizeMinTextSize = 115;

        @AttrRes
        public static final int autoSizePresetSizes = 116;

        @AttrRes
        public static final int autoSizeStepGranularity = 117;

        @AttrRes
        public static final int autoSizeTextType = 118;

        @AttrRes
        public static final int auto_reset_area = 119;

        @AttrRes
        public static final int auto_reset_enable = 120;

        /**
         * background (121) leads ten longer forms, from backgroundColor (122) to
         * backgroundTintMode (131).
         */
        @AttrRes
        public static final int background = 121;

        @AttrRes
        public static final int backgroundColor = 122;

        @AttrRes
        public static final int backgroundInsetBottom = 123;

        @AttrRes
        public static final int backgroundInsetEnd = 124;

        @AttrRes
        public static final int backgroundInsetStart = 125;

        @AttrRes
        public static final int backgroundInsetTop = 126;

        @AttrRes
        public static final int backgroundOverlayColorAlpha = 127;

        @AttrRes
        public static final int backgroundSplit = 128;

        @AttrRes
        public static final int backgroundStacked = 129;

        @AttrRes
        public static final int backgroundTint = 130;

        @AttrRes
        public static final int backgroundTintMode = 131;

        /**
         * The nine badge entries take 132 to 140, from badgeBgColor to badgeType.
         */
        @AttrRes
        public static final int badgeBgColor = 132;

        @AttrRes
        public static final int badgeGravity = 133;

        @AttrRes
        public static final int badgeId = 134;

        @AttrRes
        public static final int badgeStrokeWidth = 135;

        @AttrRes
        public static final int badgeStyle = 136;

        @AttrRes
        public static final int badgeText = 137;

        @AttrRes
        public static final int badgeTextColor = 138;

        @AttrRes
        public static final int badgeTextSize = 139;

        @AttrRes
        public static final int badgeType = 140;

        /**
         * barLength (141) precedes barrierAllowsGoneWidgets (142) because uppercase 'L' sorts
         * below lowercase 'r'.
         */
        @AttrRes
        public static final int barLength = 141;

        @AttrRes
        public static final int barrierAllowsGoneWidgets = 142;

        @AttrRes
        public static final int barrierDirection = 143;

        /**
         * The eleven behavior_ entries take 144 to 154, from autoHide to skipCollapsed.
         */
        @AttrRes
        public static final int behavior_autoHide = 144;

        @AttrRes
        public static final int behavior_autoShrink = 145;

        @AttrRes
        public static final int behavior_draggable = 146;

        @AttrRes
        public static final int behavior_expandedOffset = 147;

        @AttrRes
        public static final int behavior_fitToContents = 148;

        @AttrRes
        public static final int behavior_halfExpandedRatio = 149;

        @AttrRes
        public static final int behavior_hideable = 150;

        @AttrRes
        public static final int behavior_overlapTop = 151;

        @AttrRes
        public static final int behavior_peekHeight = 152;

        @AttrRes
        public static final int behavior_saveFlags = 153;

        @AttrRes
        public static final int behavior_skipCollapsed = 154;

        /**
         * borderWidth (155) precedes borderlessButtonStyle (156) because uppercase 'W' (0x57)
         * sorts below lowercase 'l' (0x6C).
         */
        @AttrRes
        public static final int borderWidth = 155;

        @AttrRes
        public static final int borderlessButtonStyle = 156;

        @AttrRes
        public static final int bottomAppBarStyle = 157;

        @AttrRes
        public static final int bottomNavigationStyle = 158;

        @AttrRes
        public static final int bottomSheetDialogTheme = 159;

        @AttrRes
        public static final int bottomSheetStyle = 160;

        /**
         * The eleven box entries, 161 to 171, match TextInputLayout's box entries at 4791 to 4801
         * in the same order.
         */
        @AttrRes
        public static final int boxBackgroundColor = 161;

        @AttrRes
        public static final int boxBackgroundMode = 162;

        @AttrRes
        public static final int boxCollapsedPaddingTop = 163;

        @AttrRes
        public static final int boxCornerRadiusBottomEnd = 164;

        @AttrRes
        public static final int boxCornerRadiusBottomStart = 165;

        @AttrRes
        public static final int boxCornerRadiusTopEnd = 166;

        @AttrRes
        public static final int boxCornerRadiusTopStart = 167;

        @AttrRes
        public static final int boxStrokeColor = 168;

        @AttrRes
        public static final int boxStrokeErrorColor = 169;

        @AttrRes
        public static final int boxStrokeWidth = 170;

        @AttrRes
        public static final int boxStrokeWidthFocused = 171;

        /**
         * The five buttonBar entries take 172 to 176, and buttonCompat (177) follows since 'B'
         * comes before 'C'.
         */
        @AttrRes
        public static final int buttonBarButtonStyle = 172;

        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 173;

        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 174;

        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 175;

        @AttrRes
        public static final int buttonBarStyle = 176;

        @AttrRes
        public static final int buttonCompat = 177;

        @AttrRes
        public static final int buttonGravity = 178;

        @AttrRes
        public static final int buttonIconDimen = 179;

        @AttrRes
        public static final int buttonPanelSideLayout = 180;

        /**
         * buttonStyle (181) leads buttonStyleSmall (182), which precedes buttonTint (183) because
         * 'S' comes before 'T'.
         */
        @AttrRes
        public static final int buttonStyle = 181;

        @AttrRes
        public static final int buttonStyleSmall = 182;

        @AttrRes
        public static final int buttonTint = 183;

        @AttrRes
        public static final int buttonTintMode = 184;

        /**
         * The eight card entries take 185 to 192, from cardBackgroundColor to cardViewStyle.
         */
        @AttrRes
        public static final int cardBackgroundColor = 185;

        @AttrRes
        public static final int cardCornerRadius = 186;

        @AttrRes
        public static final int cardElevation = 187;

        @AttrRes
        public static final int cardForegroundColor = 188;

        @AttrRes
        public static final int cardMaxElevation = 189;

        @AttrRes
        public static final int cardPreventCornerOverlap = 190;

        @AttrRes
        public static final int cardUseCompatPadding = 191;

        @AttrRes
        public static final int cardViewStyle = 192;

        /**
         * The 24 cell_ entries, 193 to 216, follow cardViewStyle because after c 'a' comes before
         * 'e'.
         */
        @AttrRes
        public static final int cell_arrowBold = 193;

        @AttrRes
        public static final int cell_arrowColor = 194;

        @AttrRes
        public static final int cell_arrowSize = 195;

        @AttrRes
        public static final int cell_arrowText = 196;

        @AttrRes
        public static final int cell_bottomLine = 197;

        @AttrRes
        public static final int cell_bottomLineMarginLeft = 198;

        @AttrRes
        public static final int cell_bottomLineMarginRight = 199;

        @AttrRes
        public static final int cell_leftPadding = 200;

        @AttrRes
        public static final int cell_rightPadding = 201;

        @AttrRes
        public static final int cell_showArrow = 202;

        @AttrRes
        public static final int cell_showSwitch = 203;

        @AttrRes
        public static final int cell_subTitleBold = 204;

        @AttrRes
        public static final int cell_subTitleColor = 205;

        @AttrRes
        public static final int cell_subTitleSize = 206;

        @AttrRes
        public static final int cell_subTitleText = 207;

        @AttrRes
        public static final int cell_switchChecked = 208;

        @AttrRes
        public static final int cell_switchEnable = 209;

        @AttrRes
        public static final int cell_titleBold = 210;

        @AttrRes
        public static final int cell_titleColor = 211;

        @AttrRes
        public static final int cell_titleSize = 212;

        @AttrRes
        public static final int cell_titleText = 213;

        @AttrRes
        public static final int cell_topLine = 214;

        @AttrRes
        public static final int cell_topLineMarginLeft = 215;

        @AttrRes
        public static final int cell_topLineMarginRight = 216;

        /**
         * chainUseRtl (217) follows the cell_ entries because at the second letter 'e' comes
         * before 'h'.
         */
        @AttrRes
        public static final int chainUseRtl = 217;

        /**
         * checkboxStyle (218) precedes checkedButton (219) because after check 'b' comes before
         * 'e'.
         */
        @AttrRes
        public static final int checkboxStyle = 218;

        @AttrRes
        public static final int checkedButton = 219;

        /**
         * checkedChip (220), checkedIcon (221) and its Enabled, Tint and Visible forms (222 to
         * 224) precede checkedTextViewStyle (225).
         */
        @AttrRes
        public static final int checkedChip = 220;

        @AttrRes
        public static final int checkedIcon = 221;

        @AttrRes
        public static final int checkedIconEnabled = 222;

        @AttrRes
        public static final int checkedIconTint = 223;

        @AttrRes
        public static final int checkedIconVisible = 224;

        @AttrRes
        public static final int checkedTextViewStyle = 225;

        /**
         * chipBackgroundColor (226) ends the first run of attr values.
         */
        @AttrRes
        public static final int chipBackgroundColor = 226;
    /**
     * These lines are indented one level less but stay inside attr, whose brace closes after
     * yearTodayStyle. The twelve srlText entries take 865 to 876.
     */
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

    /**
     * srlTextSecondary (872) precedes srlTextSizeTime (873) and srlTextSizeTitle (874): 'e' before
     * 'i', then 'm' before 't'.
     */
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
     * stackFromEnd (877) comes first among the st names, and the five startIcon entries follow at
     * 878 to 882, 'a' before 'r'.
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

    /**
     * The six state_ entries take 883 to 888, after startIcon because at the fourth letter 'r'
     * comes before 't'.
     */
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

    /**
     * The statusBar entries (889 to 891) follow state_ because after stat 'e' comes before 'u'.
     */
    @AttrRes
    public static final int statusBarBackground = 889;

    @AttrRes
    public static final int statusBarForeground = 890;

    @AttrRes
    public static final int statusBarScrim = 891;

    /**
     * strokeColor (892) and strokeWidth (893) are single attr values, while styleable holds many
     * group-specific copies of these names.
     */
    @AttrRes
    public static final int strokeColor = 892;

    @AttrRes
    public static final int strokeWidth = 893;

    /**
     * subMenuArrow (894) precedes submitBackground (895) because uppercase 'M' sorts below
     * lowercase 'm'.
     */
    @AttrRes
    public static final int subMenuArrow = 894;

    @AttrRes
    public static final int submitBackground = 895;

    /**
     * subtitle (896) leads subtitleTextAppearance, subtitleTextColor and subtitleTextStyle (897 to
     * 899).
     */
    @AttrRes
    public static final int subtitle = 896;

    @AttrRes
    public static final int subtitleTextAppearance = 897;

    @AttrRes
    public static final int subtitleTextColor = 898;

    @AttrRes
    public static final int subtitleTextStyle = 899;

    /**
     * The three suffix entries take 900 to 902, and suggestionRowLayout (903) follows because 'f'
     * comes before 'g'.
     */
    @AttrRes
    public static final int suffixText = 900;

    @AttrRes
    public static final int suffixTextAppearance = 901;

    @AttrRes
    public static final int suffixTextColor = 902;

    @AttrRes
    public static final int suggestionRowLayout = 903;

    /**
     * The four switch entries end at switchTextAppearance (907), and the switch_ entries (908 to
     * 910) follow because 'T' sorts below '_'.
     */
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

    /**
     * The 26 tab entries take 911 to 936, from tabBackground to tabUnboundedRipple.
     */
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

    /**
     * tabStyle (933) falls between tabSelectedTextColor (932) and tabTextAppearance (934), 'S'
     * before 'T'.
     */
    @AttrRes
    public static final int tabStyle = 933;

    @AttrRes
    public static final int tabTextAppearance = 934;

    @AttrRes
    public static final int tabTextColor = 935;

    @AttrRes
    public static final int tabUnboundedRipple = 936;

    /**
     * textAllCaps (937) precedes the 22 textAppearance entries, 938 to 959, because after text 'l'
     * comes before 'p'.
     */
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

    /**
     * textAppearanceHeadline1 to Headline6 take 942 to 947, the digit deciding the order.
     */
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

    /**
     * textAppearanceLineHeightEnabled (949) follows textAppearanceLargePopupMenu (948) because
     * after L 'a' comes before 'i'.
     */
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

    /**
     * textColorAlertDialogListItem (960) and textColorSearchUrl (961) follow the textAppearance
     * block because 'A' comes before 'C'.
     */
    @AttrRes
    public static final int textColorAlertDialogListItem = 960;

    @AttrRes
    public static final int textColorSearchUrl = 961;

    /**
     * textEndPadding (962), textInputLayoutFocusedRectEnabled, textInputStyle, textLocale and
     * textStartPadding (966) follow in letter order E, I, L, S.
     */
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
     * theme (967) leads themeLineHeight (968), and thickness (969) follows since 'e' comes before
     * 'i'.
     */
    @AttrRes
    public static final int theme = 967;

    @AttrRes
    public static final int themeLineHeight = 968;

    @AttrRes
    public static final int thickness = 969;

    /**
     * The six thumb entries take 970 to 975, from thumbColor to thumbTintMode.
     */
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

    /**
     * The six tick entries take 976 to 981: tickColor with Active and Inactive, then tickMark with
     * Tint and TintMode.
     */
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

    /**
     * tint (982) and tintMode (983) precede title (984) because after ti 'n' comes before 't'.
     */
    @AttrRes
    public static final int tint = 982;

    @AttrRes
    public static final int tintMode = 983;

    /**
     * title (984) is followed by titleEnabled (985) and titleMargin (986), 'E' before 'M'.
     */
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

    /**
     * titleMargins (991) follows titleMarginTop (990) because uppercase 'T' sorts below lowercase
     * 's'.
     */
    @AttrRes
    public static final int titleMargins = 991;

    /**
     * titleTextAppearance, titleTextColor and titleTextStyle take 992 to 994.
     */
    @AttrRes
    public static final int titleTextAppearance = 992;

    @AttrRes
    public static final int titleTextColor = 993;

    @AttrRes
    public static final int titleTextStyle = 994;

    /**
     * The three toolbar entries take 995 to 997, and the four tooltip entries follow at 998 to
     * 1001.
     */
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

    /**
     * track (1002) leads six longer forms, up to trackTintMode (1008).
     */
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

    /**
     * transitionShapeAppearance (1009) precedes ttcIndex (1010) because at the second letter 'r'
     * comes before 't'.
     */
    @AttrRes
    public static final int transitionShapeAppearance = 1009;

    @AttrRes
    public static final int ttcIndex = 1010;

    /**
     * useCompatPadding (1011) precedes useMaterialThemeColors (1012) because 'C' comes before 'M'.
     */
    @AttrRes
    public static final int useCompatPadding = 1011;

    @AttrRes
    public static final int useMaterialThemeColors = 1012;

    /**
     * values (1013), verticalOffset (1014), viewInflaterClass (1015) and voiceIcon (1016) sort by
     * their second letters: a, e, i, o.
     */
    @AttrRes
    public static final int values = 1013;

    @AttrRes
    public static final int verticalOffset = 1014;

    @AttrRes
    public static final int viewInflaterClass = 1015;

    @AttrRes
    public static final int voiceIcon = 1016;

    /**
     * The ten window entries take 1017 to 1026, from windowActionBar to windowNoTitle.
     */
    @AttrRes
    public static final int windowActionBar = 1017;

    @AttrRes
    public static final int windowActionBarOverlay = 1018;

    @AttrRes
    public static final int windowActionModeOverlay = 1019;

    /**
     * The four windowFixed entries, 1020 to 1023, sort Height before Width and Major before Minor.
     */
    @AttrRes
    public static final int windowFixedHeightMajor = 1020;

    @AttrRes
    public static final int windowFixedHeightMinor = 1021;

    @AttrRes
    public static final int windowFixedWidthMajor = 1022;

    @AttrRes
    public static final int windowFixedWidthMinor = 1023;

    /**
     * windowMinWidthMajor (1024) and windowMinWidthMinor (1025) precede windowNoTitle (1026)
     * because 'M' comes before 'N'.
     */
    @AttrRes
    public static final int windowMinWidthMajor = 1024;

    @AttrRes
    public static final int windowMinWidthMinor = 1025;

    @AttrRes
    public static final int windowNoTitle = 1026;

    /**
     * The three year entries, 1027 to 1029, end the attr class; the next value, 1030, is the first
     * bool.
     */
    @AttrRes
    public static final int yearSelectedStyle = 1027;

    @AttrRes
    public static final int yearStyle = 1028;

    @AttrRes
    public static final int yearTodayStyle = 1029;
    }

    public static final class anim {
    /**
     * abc_fade_in (1) and abc_fade_out (2) lead the twelve abc_ entries, which end at 12.
     */
    @AnimRes
    public static final int abc_fade_in = 1;

    @AnimRes
    public static final int abc_fade_out = 2;

    /**
     * abc_grow_fade_in_from_bottom (3) follows the fade entries because 'f' comes before 'g'.
     */
    @AnimRes
    public static final int abc_grow_fade_in_from_bottom = 3;

    @AnimRes
    public static final int abc_popup_enter = 4;

    @AnimRes
    public static final int abc_popup_exit = 5;

    @AnimRes
    public static final int abc_shrink_fade_out_from_bottom = 6;

    /**
     * The four abc_slide entries take 7 to 10: in_bottom, in_top, out_bottom, out_top.
     */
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
     * The six btn_checkbox entries take 13 to 18, the to_checked forms before the to_unchecked
     * forms.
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

    /**
     * The six btn_radio entries take 19 to 24; to_off precedes to_on because 'f' comes before 'n'.
     */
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

    /**
     * The four design_ entries take 25 to 28, bottom_sheet before snackbar.
     */
    @AnimRes
    public static final int design_bottom_sheet_slide_in = 25;

    @AnimRes
    public static final int design_bottom_sheet_slide_out = 26;

    @AnimRes
    public static final int design_snackbar_in = 27;

    @AnimRes
    public static final int design_snackbar_out = 28;

    /**
     * The seven fragment_ entries take 29 to 35, from fragment_close_enter to fragment_open_exit.
     */
    @AnimRes
    public static final int fragment_close_enter = 29;

    @AnimRes
    public static final int fragment_close_exit = 30;

    @AnimRes
    public static final int fragment_fade_enter = 31;

    @AnimRes
    public static final int fragment_fade_exit = 32;

    /**
     * fragment_fast_out_extra_slow_in (33) follows fragment_fade_exit (32) because after fa 'd'
     * comes before 's'.
     */
    @AnimRes
    public static final int fragment_fast_out_extra_slow_in = 33;

    @AnimRes
    public static final int fragment_open_enter = 34;

    @AnimRes
    public static final int fragment_open_exit = 35;

    /**
     * The sixteen lux_ entries take 36 to 51, from lux_design_snackbar_in to lux_filter_menu_out.
     */
    @AnimRes
    public static final int lux_design_snackbar_in = 36;

    @AnimRes
    public static final int lux_design_snackbar_out = 37;

    /**
     * The ten lux_dialog entries take 38 to 47, bottom, left, right, scale_center and top in
     * letter order.
     */
    @AnimRes
    public static final int lux_dialog_bottom_in = 38;

    @AnimRes
    public static final int lux_dialog_bottom_out = 39;

    @AnimRes
    public static final int lux_dialog_left_in = 40;

    @AnimRes
    public static final int lux_dialog_left_out = 41;

    /**
     * lux_dialog_right_int (42) precedes lux_dialog_right_out (43) because 'i' comes before 'o'.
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

    /**
     * The four lux_filter entries take 48 to 51, mask before menu since 'a' comes before 'e'.
     */
    @AnimRes
    public static final int lux_filter_mask_in = 48;

    @AnimRes
    public static final int lux_filter_mask_out = 49;

    @AnimRes
    public static final int lux_filter_menu_in = 50;

    @AnimRes
    public static final int lux_filter_menu_out = 51;

    /**
     * The three mtrl_ entries take 52 to 54.
     */
    @AnimRes
    public static final int mtrl_bottom_sheet_slide_in = 52;

    @AnimRes
    public static final int mtrl_bottom_sheet_slide_out = 53;

    /**
     * mtrl_card_lowers_interpolator (54) is the last anim value; attr continues at 55.
     */
    @AnimRes
    public static final int mtrl_card_lowers_interpolator = 54;
    }
}
