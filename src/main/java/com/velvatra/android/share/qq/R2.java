package com.velvatra.android.share.qq;

import androidx.annotation.StyleableRes;

/**
 * Every field here is a static final int with a literal initializer, so each is a compile-time
 * constant. Java copies such values into every class that reads them, so a changed value reaches
 * those classes only after they are recompiled as well. Because they are constants, they can
 * appear in annotation arguments and switch case labels, where a non-final field is not allowed.
 */
public final class R2 {
    /**
     * The nested class name is lower case so references read as R2.styleable.Name. Each field name
     * is the owner name, an underscore, then the attribute name; for example, Badge_number is
     * attribute number on Badge.
     */
    public static final class styleable {
        /**
         * StyleableRes lets lint check that a value from here goes only where a styleable int is
         * expected. The annotation is not kept at run time, so it changes no behaviour.
         */
        @StyleableRes
        public static final int AppCompatTheme_windowFixedHeightMinor = 3785;
        @StyleableRes
        public static final int AppCompatTheme_windowFixedWidthMajor = 3786;
        @StyleableRes
        public static final int AppCompatTheme_windowFixedWidthMinor = 3787;
        @StyleableRes
        public static final int AppCompatTheme_windowMinWidthMajor = 3788;
        @StyleableRes
        public static final int AppCompatTheme_windowMinWidthMinor = 3789;
        @StyleableRes
        public static final int AppCompatTheme_windowNoTitle = 3790;
        @StyleableRes
        public static final int Badge_backgroundColor = 3791;
        @StyleableRes
        public static final int Badge_badgeGravity = 3792;
        @StyleableRes
        public static final int Badge_badgeTextColor = 3793;
        @StyleableRes
        public static final int Badge_horizontalOffset = 3794;
        @StyleableRes
        public static final int Badge_maxCharacterCount = 3795;
        @StyleableRes
        public static final int Badge_number = 3796;
        @StyleableRes
        public static final int Badge_verticalOffset = 3797;
        @StyleableRes
        public static final int BadgeView_badgeBgColor = 3798;
        @StyleableRes
        public static final int BadgeView_badgeId = 3799;
        @StyleableRes
        public static final int BadgeView_badgeStrokeWidth = 3800;
        @StyleableRes
        public static final int BadgeView_badgeText = 3801;
        @StyleableRes
        public static final int BadgeView_badgeTextColor = 3802;
        @StyleableRes
        public static final int BadgeView_badgeTextSize = 3803;
        @StyleableRes
        public static final int BadgeView_badgeType = 3804;
        @StyleableRes
        public static final int BallPulseFooter_srlAnimatingColor = 3805;
        @StyleableRes
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 3806;
        @StyleableRes
        public static final int BallPulseFooter_srlNormalColor = 3807;
        @StyleableRes
        public static final int BezierRadarHeader_srlAccentColor = 3808;
        @StyleableRes
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 3809;
        @StyleableRes
        public static final int BezierRadarHeader_srlPrimaryColor = 3810;
        @StyleableRes
        public static final int BottomAppBar_backgroundTint = 3811;
        @StyleableRes
        public static final int BottomAppBar_elevation = 3812;
        @StyleableRes
        public static final int BottomAppBar_fabAlignmentMode = 3813;
        @StyleableRes
        public static final int BottomAppBar_fabAnimationMode = 3814;
        @StyleableRes
        public static final int BottomAppBar_fabCradleMargin = 3815;
        @StyleableRes
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 3816;
        @StyleableRes
        public static final int BottomAppBar_fabCradleVerticalOffset = 3817;
        @StyleableRes
        public static final int BottomAppBar_hideOnScroll = 3818;
        @StyleableRes
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 3819;
        @StyleableRes
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 3820;
        @StyleableRes
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 3821;
        @StyleableRes
        public static final int BottomNavigationView_backgroundTint = 3822;
        @StyleableRes
        public static final int BottomNavigationView_elevation = 3823;
        @StyleableRes
        public static final int BottomNavigationView_itemBackground = 3824;
        @StyleableRes
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 3825;
        @StyleableRes
        public static final int BottomNavigationView_itemIconSize = 3826;
        @StyleableRes
        public static final int BottomNavigationView_itemIconTint = 3827;
        @StyleableRes
        public static final int BottomNavigationView_itemRippleColor = 3828;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceActive = 3829;
        @StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceInactive = 3830;
        @StyleableRes
        public static final int BottomNavigationView_itemTextColor = 3831;
        @StyleableRes
        public static final int BottomNavigationView_labelVisibilityMode = 3832;
        @StyleableRes
        public static final int BottomNavigationView_menu = 3833;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_android_elevation = 3834;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_backgroundTint = 3835;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 3836;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 3837;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 3838;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 3839;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 3840;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 3841;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 3842;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3843;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 3844;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 3845;
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 3846;
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 3847;
        /**
         * An android_ segment after the owner name, as in CardView_android_minHeight, marks an
         * attribute from the platform's android namespace rather than one the owner declares
         * itself. BottomSheetBehavior_Layout_android_elevation and the Chip android_ entries
         * follow the same rule.
         */
        @StyleableRes
        public static final int CardView_android_minHeight = 3848;
        @StyleableRes
        public static final int CardView_android_minWidth = 3849;
        @StyleableRes
        public static final int CardView_cardBackgroundColor = 3850;
        @StyleableRes
        public static final int CardView_cardCornerRadius = 3851;
        @StyleableRes
        public static final int CardView_cardElevation = 3852;
        @StyleableRes
        public static final int CardView_cardMaxElevation = 3853;
        @StyleableRes
        public static final int CardView_cardPreventCornerOverlap = 3854;
        @StyleableRes
        public static final int CardView_cardUseCompatPadding = 3855;
        @StyleableRes
        public static final int CardView_contentPadding = 3856;
        @StyleableRes
        public static final int CardView_contentPaddingBottom = 3857;
        @StyleableRes
        public static final int CardView_contentPaddingLeft = 3858;
        @StyleableRes
        public static final int CardView_contentPaddingRight = 3859;
        @StyleableRes
        public static final int CardView_contentPaddingTop = 3860;
        @StyleableRes
        public static final int Chip_android_checkable = 3861;
        @StyleableRes
        public static final int Chip_android_ellipsize = 3862;
        @StyleableRes
        public static final int Chip_android_maxWidth = 3863;
        @StyleableRes
        public static final int Chip_android_text = 3864;
        @StyleableRes
        public static final int Chip_android_textAppearance = 3865;
        @StyleableRes
        public static final int Chip_android_textColor = 3866;
        @StyleableRes
        public static final int Chip_checkedIcon = 3867;
        @StyleableRes
        public static final int Chip_checkedIconEnabled = 3868;
        @StyleableRes
        public static final int Chip_checkedIconTint = 3869;
        @StyleableRes
        public static final int Chip_checkedIconVisible = 3870;
        @StyleableRes
        public static final int Chip_chipBackgroundColor = 3871;
        @StyleableRes
        public static final int Chip_chipCornerRadius = 3872;
        @StyleableRes
        public static final int Chip_chipEndPadding = 3873;
        @StyleableRes
        public static final int Chip_chipIcon = 3874;
        @StyleableRes
        public static final int Chip_chipIconEnabled = 3875;
        @StyleableRes
        public static final int Chip_chipIconSize = 3876;
        @StyleableRes
        public static final int Chip_chipIconTint = 3877;
        @StyleableRes
        public static final int Chip_chipIconVisible = 3878;
        @StyleableRes
        public static final int Chip_chipMinHeight = 3879;
        @StyleableRes
        public static final int Chip_chipMinTouchTargetSize = 3880;
        @StyleableRes
        public static final int Chip_chipStartPadding = 3881;
        @StyleableRes
        public static final int Chip_chipStrokeColor = 3882;
        @StyleableRes
        public static final int Chip_chipStrokeWidth = 3883;
        @StyleableRes
        public static final int Chip_chipSurfaceColor = 3884;
        @StyleableRes
        public static final int Chip_closeIcon = 3885;
        @StyleableRes
        public static final int Chip_closeIconEnabled = 3886;
        @StyleableRes
        public static final int Chip_closeIconEndPadding = 3887;
        @StyleableRes
        public static final int Chip_closeIconSize = 3888;
        @StyleableRes
        public static final int Chip_closeIconStartPadding = 3889;
        @StyleableRes
        public static final int Chip_closeIconTint = 3890;
        @StyleableRes
        public static final int Chip_closeIconVisible = 3891;
        @StyleableRes
        public static final int Chip_ensureMinTouchTargetSize = 3892;
        @StyleableRes
        public static final int Chip_hideMotionSpec = 3893;
        @StyleableRes
        public static final int Chip_iconEndPadding = 3894;
        @StyleableRes
        public static final int Chip_iconStartPadding = 3895;
        @StyleableRes
        public static final int Chip_rippleColor = 3896;
        @StyleableRes
        public static final int Chip_shapeAppearance = 3897;
        @StyleableRes
        public static final int Chip_shapeAppearanceOverlay = 3898;
        @StyleableRes
        public static final int Chip_showMotionSpec = 3899;
        @StyleableRes
        public static final int Chip_textEndPadding = 3900;
        @StyleableRes
        public static final int Chip_textStartPadding = 3901;
        @StyleableRes
        public static final int ChipGroup_checkedChip = 3902;
        @StyleableRes
        public static final int ChipGroup_chipSpacing = 3903;
        @StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 3904;
        @StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 3905;
        @StyleableRes
        public static final int ChipGroup_selectionRequired = 3906;
        @StyleableRes
        public static final int ChipGroup_singleLine = 3907;
        @StyleableRes
        public static final int ChipGroup_singleSelection = 3908;
        @StyleableRes
        public static final int ClassicsFooter_srlAccentColor = 3909;
        @StyleableRes
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 3910;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrow = 3911;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrowSize = 3912;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableMarginRight = 3913;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgress = 3914;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgressSize = 3915;
        @StyleableRes
        public static final int ClassicsFooter_srlDrawableSize = 3916;
        @StyleableRes
        public static final int ClassicsFooter_srlFinishDuration = 3917;
        @StyleableRes
        public static final int ClassicsFooter_srlPrimaryColor = 3918;
        @StyleableRes
        public static final int ClassicsFooter_srlTextFailed = 3919;
        @StyleableRes
        public static final int ClassicsFooter_srlTextFinish = 3920;
        @StyleableRes
        public static final int ClassicsFooter_srlTextLoading = 3921;
        @StyleableRes
        public static final int ClassicsFooter_srlTextNothing = 3922;
        @StyleableRes
        public static final int ClassicsFooter_srlTextPulling = 3923;
        @StyleableRes
        public static final int ClassicsFooter_srlTextRefreshing = 3924;
        @StyleableRes
        public static final int ClassicsFooter_srlTextRelease = 3925;
        @StyleableRes
        public static final int ClassicsFooter_srlTextSizeTitle = 3926;
        @StyleableRes
        public static final int ClassicsHeader_srlAccentColor = 3927;
        @StyleableRes
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 3928;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrow = 3929;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrowSize = 3930;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableMarginRight = 3931;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgress = 3932;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgressSize = 3933;
        @StyleableRes
        public static final int ClassicsHeader_srlDrawableSize = 3934;
        @StyleableRes
        public static final int ClassicsHeader_srlEnableLastTime = 3935;
        @StyleableRes
        public static final int ClassicsHeader_srlFinishDuration = 3936;
        @StyleableRes
        public static final int ClassicsHeader_srlPrimaryColor = 3937;
        @StyleableRes
        public static final int ClassicsHeader_srlTextFailed = 3938;
        @StyleableRes
        public static final int ClassicsHeader_srlTextFinish = 3939;
        @StyleableRes
        public static final int ClassicsHeader_srlTextLoading = 3940;
        @StyleableRes
        public static final int ClassicsHeader_srlTextPulling = 3941;
        @StyleableRes
        public static final int ClassicsHeader_srlTextRefreshing = 3942;
        @StyleableRes
        public static final int ClassicsHeader_srlTextRelease = 3943;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSecondary = 3944;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTime = 3945;
        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTitle = 3946;
        @StyleableRes
        public static final int ClassicsHeader_srlTextTimeMarginTop = 3947;
        @StyleableRes
        public static final int ClassicsHeader_srlTextUpdate = 3948;
        /**
         * These two Layout entries hold 3966 and 3967, yet they sit ahead of the plain
         * CollapsingToolbarLayout entries, which hold 3949 to 3965. Field names here run in sorted
         * order but values do not, so no code may assume a field further down holds a larger
         * number.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3966;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3967;
        /**
         * Numbering goes back to 3949 here, right after ClassicsHeader_srlTextUpdate at 3948. It
         * runs without a gap to CollapsingToolbarLayout_toolbarId at 3965, so with the two Layout
         * values every number from 3785 through 4013 is used exactly once.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3949;
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3950;
        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 3951;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 3952;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 3953;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 3954;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 3955;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 3956;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 3957;
        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 3958;
        @StyleableRes
        public static final int CollapsingToolbarLayout_maxLines = 3959;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 3960;
        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 3961;
        @StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 3962;
        @StyleableRes
        public static final int CollapsingToolbarLayout_title = 3963;
        @StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 3964;
        @StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 3965;
        /**
         * After the out-of-order pair, numbering continues from 3968. A new entry needs a value no
         * other field here holds. Two fields with the same value used as case labels in one switch
         * would fail to compile.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 3968;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 3969;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 3970;
        @StyleableRes
        public static final int CompoundButton_android_button = 3971;
        @StyleableRes
        public static final int CompoundButton_buttonCompat = 3972;
        @StyleableRes
        public static final int CompoundButton_buttonTint = 3973;
        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 3974;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 3975;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 3976;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 3977;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 3978;
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 3979;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 3980;
        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 3981;
        @StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 3982;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 3983;
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 3984;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 3985;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 3986;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 3987;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 3988;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 3989;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 3990;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 3991;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 3992;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 3993;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 3994;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 3995;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 3996;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 3997;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 3998;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 3999;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 4000;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 4001;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 4002;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 4003;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 4004;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 4005;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 4006;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 4007;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 4008;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 4009;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 4010;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 4011;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 4012;
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 4013;
    }
}
