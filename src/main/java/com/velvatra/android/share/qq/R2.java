/*
 * Holds integer constants that name Android resources, grouped by resource kind into nested static
 * classes so code can write R2.kind.name, for example R2.string.app_name or R2.style.EmptyTheme.
 * Every field is a public static final int set from a literal, so each one is a constant variable:
 * Java copies its value into every class that uses it, and it may appear in annotation arguments
 * and switch labels. The androidx annotation on each field records which resource kind the int
 * stands for, so lint can flag an int of one kind passed where another kind is expected. Nothing
 * here holds mutable state or defines a method, so no call order applies.
 */
package com.velvatra.android.share.qq;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * A final class whose only members are nested constant holders. Because each value is copied into
 * its users, editing a number here changes a caller only after that caller is recompiled; a build
 * that mixes old and new class files would disagree on the value.
 */
public final class R2 {
    /**
     * Each name joins a container prefix and an attribute name with an underscore, and each has
     * its own value even when the attribute part repeats under another prefix. For example
     * ClassicsFooter_srlAccentColor is 3909 while ClassicsHeader_srlAccentColor is 3927, so code
     * reading a container must use the constant with that container's prefix. Names with android_
     * after the prefix follow the platform convention for attributes from the android namespace.
     */
    public static final class styleable {
        /**
         * The first values in this class, 3785 to 3790, belong to the AppCompatTheme prefix, six
         * constants rising by one in the order listed. The attr class has its own constants with
         * matching attribute parts, such as windowNoTitle at 1026 against
         * AppCompatTheme_windowNoTitle at 3790, and the two are not interchangeable.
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
        /**
         * Badge takes seven values, 3791 to 3797, continuing straight on from the 3790 that ends
         * the previous prefix. Within a prefix the numbers rise by one in the order the fields are
         * listed.
         */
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
        /**
         * BadgeView is a separate prefix from Badge even though both carry a badgeTextColor part.
         * Badge_badgeTextColor is 3793 and BadgeView_badgeTextColor is 3802, so a mix-up would
         * read a different slot.
         */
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
        /**
         * BallPulseFooter spans 3805 to 3807. Its srlClassicsSpinnerStyle constant, 3806, differs
         * from ClassicsFooter_srlClassicsSpinnerStyle at 3910 and
         * ClassicsHeader_srlClassicsSpinnerStyle at 3928.
         */
        @StyleableRes
        public static final int BallPulseFooter_srlAnimatingColor = 3805;
        @StyleableRes
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 3806;
        @StyleableRes
        public static final int BallPulseFooter_srlNormalColor = 3807;
        /**
         * BezierRadarHeader has three constants, 3808 to 3810. Its srlAccentColor and
         * srlPrimaryColor parts also appear under the Classics prefixes with different numbers.
         */
        @StyleableRes
        public static final int BezierRadarHeader_srlAccentColor = 3808;
        @StyleableRes
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 3809;
        @StyleableRes
        public static final int BezierRadarHeader_srlPrimaryColor = 3810;
        /**
         * BottomAppBar runs from 3811 to 3821, eleven constants. Its three
         * padding...SystemWindowInsets entries, 3819 to 3821, repeat as Insets_ constants at 4227
         * to 4229, and each prefix must use its own.
         */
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
        /**
         * BottomNavigationView takes twelve values, 3822 to 3833. Its backgroundTint and elevation
         * parts also occur under BottomAppBar (3811, 3812), FloatingActionButton and
         * MaterialButton, each with a distinct number.
         */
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
        /**
         * The BottomSheetBehavior_Layout prefix covers thirteen constants, 3834 to 3846. The
         * behavior_ infix is part of the attribute name and is not a separate prefix.
         */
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
        /**
         * ButtonBarLayout has a single constant, 3847, between the bottom sheet group ending at
         * 3846 and CardView starting at 3848.
         */
        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 3847;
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
        /**
         * Chip is the longest prefix so far, 3861 to 3901, which is 41 constants. Its first six
         * carry the android_ infix; the rest name attributes outside that namespace.
         */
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
        /**
         * ChipGroup spans 3902 to 3908. Its selectionRequired and singleSelection parts repeat
         * under MaterialButtonToggleGroup at 4455 and 4456.
         */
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
        /**
         * ClassicsFooter has eighteen constants, 3909 to 3926. The attr class holds the bare
         * attributes, for example srlTextFailed at 865, and the string class holds
         * srl_footer_failed at 2790; those three names refer to three different resource kinds.
         */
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
        /**
         * ClassicsHeader has 22 constants, 3927 to 3948, four more than ClassicsFooter. The extra
         * ones, srlEnableLastTime, srlTextSecondary, srlTextSizeTime, srlTextTimeMarginTop and
         * srlTextUpdate, have no footer counterpart, while srlTextNothing appears only under the
         * footer.
         */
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
         * CollapsingToolbarLayout covers 3949 to 3965. The nested CollapsingToolbarLayout_Layout
         * prefix follows at 3966 and 3967, a separate group for child layout attributes even
         * though both share the same leading word.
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
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3966;
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3967;
        /**
         * ColorStateListItem holds both alpha (3968) and android_alpha (3969). The first names an
         * attribute outside the android namespace, the second one inside it; they are separate
         * constants.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 3968;
        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 3969;
        @StyleableRes
        public static final int ColorStateListItem_android_color = 3970;
        /**
         * CompoundButton spans 3971 to 3974, mixing the android_button attribute with three
         * others.
         */
        @StyleableRes
        public static final int CompoundButton_android_button = 3971;
        @StyleableRes
        public static final int CompoundButton_buttonCompat = 3972;
        @StyleableRes
        public static final int CompoundButton_buttonTint = 3973;
        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 3974;
        /**
         * ConstraintLayout_Layout spans 3975 to 4034, sixty constants. The ConstraintSet prefix
         * below repeats most of these attribute parts under other numbers, for example
         * layout_constraintTop_toTopOf is 4018 here and 4101 there.
         */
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
      /**
       * The constraint attributes keep rising by one through the Start, Top, Vertical and Width
       * groups. For instance layout_constraintStart_toEndOf at 4014 is one past
       * layout_constraintRight_toRightOf at 4013.
       */
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 4014;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 4015;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 4016;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 4017;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 4018;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 4019;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 4020;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 4021;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 4022;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 4023;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 4024;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 4025;
      /**
       * The layout_editor_absoluteX and layout_editor_absoluteY entries sit at 4026 and 4027, in
       * line with the other ConstraintLayout_Layout values.
       */
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 4026;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 4027;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 4028;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 4029;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 4030;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginRight = 4031;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginStart = 4032;
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_goneMarginTop = 4033;
      /**
       * layout_optimizationLevel at 4034 is the last ConstraintLayout_Layout value, and the next
       * prefix begins at 4035.
       */
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_optimizationLevel = 4034;

      /**
       * ConstraintLayout_placeholder holds two constants, 4035 and 4036, separate from the layout
       * group just above.
       */
      @StyleableRes
      public static final int ConstraintLayout_placeholder_content = 4035;
      @StyleableRes
      public static final int ConstraintLayout_placeholder_emptyVisibility = 4036;

      /**
       * ConstraintSet spans 4037 to 4116, eighty constants. The first 27 carry the android_ infix,
       * covering sizes, margins, transforms and visibility.
       */
      @StyleableRes
      public static final int ConstraintSet_android_alpha = 4037;
      @StyleableRes
      public static final int ConstraintSet_android_elevation = 4038;
      @StyleableRes
      public static final int ConstraintSet_android_id = 4039;
      @StyleableRes
      public static final int ConstraintSet_android_layout_height = 4040;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginBottom = 4041;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginEnd = 4042;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginLeft = 4043;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginRight = 4044;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginStart = 4045;
      @StyleableRes
      public static final int ConstraintSet_android_layout_marginTop = 4046;
      @StyleableRes
      public static final int ConstraintSet_android_layout_width = 4047;
      @StyleableRes
      public static final int ConstraintSet_android_maxHeight = 4048;
      @StyleableRes
      public static final int ConstraintSet_android_maxWidth = 4049;
      @StyleableRes
      public static final int ConstraintSet_android_minHeight = 4050;
      @StyleableRes
      public static final int ConstraintSet_android_minWidth = 4051;
      @StyleableRes
      public static final int ConstraintSet_android_orientation = 4052;
      @StyleableRes
      public static final int ConstraintSet_android_rotation = 4053;
      @StyleableRes
      public static final int ConstraintSet_android_rotationX = 4054;
      @StyleableRes
      public static final int ConstraintSet_android_rotationY = 4055;
      @StyleableRes
      public static final int ConstraintSet_android_scaleX = 4056;
      @StyleableRes
      public static final int ConstraintSet_android_scaleY = 4057;
      @StyleableRes
      public static final int ConstraintSet_android_transformPivotX = 4058;
      @StyleableRes
      public static final int ConstraintSet_android_transformPivotY = 4059;
      @StyleableRes
      public static final int ConstraintSet_android_translationX = 4060;
      @StyleableRes
      public static final int ConstraintSet_android_translationY = 4061;
      @StyleableRes
      public static final int ConstraintSet_android_translationZ = 4062;
      @StyleableRes
      public static final int ConstraintSet_android_visibility = 4063;
      /**
       * From barrierAllowsGoneWidgets at 4064 onward, ConstraintSet mirrors the
       * ConstraintLayout_Layout attribute names. Each mirror has its own number:
       * ConstraintSet_barrierDirection is 4065 against ConstraintLayout_Layout_barrierDirection at
       * 3981.
       */
      @StyleableRes
      public static final int ConstraintSet_barrierAllowsGoneWidgets = 4064;
      @StyleableRes
      public static final int ConstraintSet_barrierDirection = 4065;
      @StyleableRes
      public static final int ConstraintSet_chainUseRtl = 4066;
      @StyleableRes
      public static final int ConstraintSet_constraint_referenced_ids = 4067;
      @StyleableRes
      public static final int ConstraintSet_layout_constrainedHeight = 4068;
      @StyleableRes
      public static final int ConstraintSet_layout_constrainedWidth = 4069;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintBaseline_creator = 4070;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 4071;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintBottom_creator = 4072;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 4073;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintBottom_toTopOf = 4074;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintCircle = 4075;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintCircleAngle = 4076;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintCircleRadius = 4077;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintDimensionRatio = 4078;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintEnd_toEndOf = 4079;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintEnd_toStartOf = 4080;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintGuide_begin = 4081;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintGuide_end = 4082;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintGuide_percent = 4083;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHeight_default = 4084;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHeight_max = 4085;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHeight_min = 4086;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHeight_percent = 4087;
      /**
       * The horizontal bias, chain style and weight entries occupy 4088 to 4090. The vertical trio
       * at 4102 to 4104 follows the same pattern further on.
       */
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHorizontal_bias = 4088;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 4089;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintHorizontal_weight = 4090;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintLeft_creator = 4091;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 4092;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintLeft_toRightOf = 4093;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintRight_creator = 4094;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintRight_toLeftOf = 4095;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintRight_toRightOf = 4096;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintStart_toEndOf = 4097;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintStart_toStartOf = 4098;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintTop_creator = 4099;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintTop_toBottomOf = 4100;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintTop_toTopOf = 4101;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintVertical_bias = 4102;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintVertical_chainStyle = 4103;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintVertical_weight = 4104;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintWidth_default = 4105;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintWidth_max = 4106;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintWidth_min = 4107;
      @StyleableRes
      public static final int ConstraintSet_layout_constraintWidth_percent = 4108;
      /**
       * The layout_editor_absoluteX and Y constants of ConstraintSet are 4109 and 4110,
       * eighty-three above their ConstraintLayout_Layout counterparts at 4026 and 4027.
       */
      @StyleableRes
      public static final int ConstraintSet_layout_editor_absoluteX = 4109;
      @StyleableRes
      public static final int ConstraintSet_layout_editor_absoluteY = 4110;
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginBottom = 4111;
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginEnd = 4112;
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginLeft = 4113;
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginRight = 4114;
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginStart = 4115;
      /**
       * layout_goneMarginTop at 4116 closes ConstraintSet. The next prefix starts at 4117.
       */
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginTop = 4116;

      /**
       * CoordinatorLayout takes 4117 and 4118. CoordinatorLayout_Layout, for child attributes,
       * follows at 4119.
       */
      @StyleableRes
      public static final int CoordinatorLayout_keylines = 4117;
      @StyleableRes
      public static final int CoordinatorLayout_statusBarBackground = 4118;

      /**
       * CoordinatorLayout_Layout spans 4119 to 4125, seven constants, led by the
       * android_layout_gravity entry.
       */
      @StyleableRes
      public static final int CoordinatorLayout_Layout_android_layout_gravity = 4119;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_anchor = 4120;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4121;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_behavior = 4122;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4123;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_insetEdge = 4124;
      @StyleableRes
      public static final int CoordinatorLayout_Layout_layout_keyline = 4125;

      /**
       * DesignTheme has two constants, 4126 and 4127.
       */
      @StyleableRes
      public static final int DesignTheme_bottomSheetDialogTheme = 4126;
      @StyleableRes
      public static final int DesignTheme_bottomSheetStyle = 4127;

      /**
       * DrawerArrowToggle spans 4128 to 4135, eight constants for the toggle's bar and arrow
       * sizes, spacing and colour.
       */
      @StyleableRes
      public static final int DrawerArrowToggle_arrowHeadLength = 4128;
      @StyleableRes
      public static final int DrawerArrowToggle_arrowShaftLength = 4129;
      @StyleableRes
      public static final int DrawerArrowToggle_barLength = 4130;
      @StyleableRes
      public static final int DrawerArrowToggle_color = 4131;
      @StyleableRes
      public static final int DrawerArrowToggle_drawableSize = 4132;
      @StyleableRes
      public static final int DrawerArrowToggle_gapBetweenBars = 4133;
      @StyleableRes
      public static final int DrawerArrowToggle_spinBars = 4134;
      @StyleableRes
      public static final int DrawerArrowToggle_thickness = 4135;

      /**
       * ExtendedFloatingActionButton takes 4136 to 4140. Its Behavior_Layout variant at 4141 and
       * 4142 is a separate prefix.
       */
      @StyleableRes
      public static final int ExtendedFloatingActionButton_elevation = 4136;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_extendMotionSpec = 4137;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_hideMotionSpec = 4138;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_showMotionSpec = 4139;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 4140;

      /**
       * ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide, 4141, differs from
       * FloatingActionButton_Behavior_Layout_behavior_autoHide at 4182 even though the attribute
       * part is the same.
       */
      @StyleableRes
      public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 4141;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 4142;

      /**
       * FlexboxLayout spans 4143 to 4154, twelve constants. The divider and showDivider entries
       * come in plain, Horizontal and Vertical forms, each with its own value.
       */
      @StyleableRes
      public static final int FlexboxLayout_alignContent = 4143;
      @StyleableRes
      public static final int FlexboxLayout_alignItems = 4144;
      @StyleableRes
      public static final int FlexboxLayout_dividerDrawable = 4145;
      @StyleableRes
      public static final int FlexboxLayout_dividerDrawableHorizontal = 4146;
      @StyleableRes
      public static final int FlexboxLayout_dividerDrawableVertical = 4147;
      @StyleableRes
      public static final int FlexboxLayout_flexDirection = 4148;
      @StyleableRes
      public static final int FlexboxLayout_flexWrap = 4149;
      @StyleableRes
      public static final int FlexboxLayout_justifyContent = 4150;
      @StyleableRes
      public static final int FlexboxLayout_maxLine = 4151;
      @StyleableRes
      public static final int FlexboxLayout_showDivider = 4152;
      @StyleableRes
      public static final int FlexboxLayout_showDividerHorizontal = 4153;
      @StyleableRes
      public static final int FlexboxLayout_showDividerVertical = 4154;

      /**
       * FlexboxLayout_Layout covers 4155 to 4164, ten child-layout constants. Its minHeight and
       * minWidth parts resemble the android_ ones under ConstraintLayout_Layout but are distinct
       * attributes with distinct numbers.
       */
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_alignSelf = 4155;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 4156;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_flexGrow = 4157;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_flexShrink = 4158;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_maxHeight = 4159;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_maxWidth = 4160;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_minHeight = 4161;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_minWidth = 4162;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_order = 4163;
      @StyleableRes
      public static final int FlexboxLayout_Layout_layout_wrapBefore = 4164;

      /**
       * FloatingActionButton spans 4165 to 4181, seventeen constants. Its hideMotionSpec and
       * showMotionSpec parts also appear under Chip and ExtendedFloatingActionButton with other
       * values.
       */
      @StyleableRes
      public static final int FloatingActionButton_android_enabled = 4165;
      @StyleableRes
      public static final int FloatingActionButton_backgroundTint = 4166;
      @StyleableRes
      public static final int FloatingActionButton_backgroundTintMode = 4167;
      @StyleableRes
      public static final int FloatingActionButton_borderWidth = 4168;
      @StyleableRes
      public static final int FloatingActionButton_elevation = 4169;
      @StyleableRes
      public static final int FloatingActionButton_ensureMinTouchTargetSize = 4170;
      @StyleableRes
      public static final int FloatingActionButton_fabCustomSize = 4171;
      @StyleableRes
      public static final int FloatingActionButton_fabSize = 4172;
      @StyleableRes
      public static final int FloatingActionButton_hideMotionSpec = 4173;
      @StyleableRes
      public static final int FloatingActionButton_hoveredFocusedTranslationZ = 4174;
      @StyleableRes
      public static final int FloatingActionButton_maxImageSize = 4175;
      @StyleableRes
      public static final int FloatingActionButton_pressedTranslationZ = 4176;
      @StyleableRes
      public static final int FloatingActionButton_rippleColor = 4177;
      @StyleableRes
      public static final int FloatingActionButton_shapeAppearance = 4178;
      @StyleableRes
      public static final int FloatingActionButton_shapeAppearanceOverlay = 4179;
      @StyleableRes
      public static final int FloatingActionButton_showMotionSpec = 4180;
      @StyleableRes
      public static final int FloatingActionButton_useCompatPadding = 4181;

      /**
       * FloatingActionButton_Behavior_Layout has one constant, 4182.
       */
      @StyleableRes
      public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4182;

      /**
       * FlowLayout holds itemSpacing and lineSpacing at 4183 and 4184.
       */
      @StyleableRes
      public static final int FlowLayout_itemSpacing = 4183;
      @StyleableRes
      public static final int FlowLayout_lineSpacing = 4184;

      /**
       * FontFamily spans 4185 to 4191, seven constants for the font provider settings.
       */
      @StyleableRes
      public static final int FontFamily_fontProviderAuthority = 4185;
      @StyleableRes
      public static final int FontFamily_fontProviderCerts = 4186;
      @StyleableRes
      public static final int FontFamily_fontProviderFetchStrategy = 4187;
      @StyleableRes
      public static final int FontFamily_fontProviderFetchTimeout = 4188;
      @StyleableRes
      public static final int FontFamily_fontProviderPackage = 4189;
      @StyleableRes
      public static final int FontFamily_fontProviderQuery = 4190;
      @StyleableRes
      public static final int FontFamily_fontProviderSystemFontFamily = 4191;

      /**
       * FontFamilyFont spans 4192 to 4201. Its first five carry the android_ infix and the last
       * five repeat those attribute parts without it, so for example android_fontWeight is 4195
       * and fontWeight is 4200.
       */
      @StyleableRes
      public static final int FontFamilyFont_android_font = 4192;
      @StyleableRes
      public static final int FontFamilyFont_android_fontStyle = 4193;
      @StyleableRes
      public static final int FontFamilyFont_android_fontVariationSettings = 4194;
      @StyleableRes
      public static final int FontFamilyFont_android_fontWeight = 4195;
      @StyleableRes
      public static final int FontFamilyFont_android_ttcIndex = 4196;
      @StyleableRes
      public static final int FontFamilyFont_font = 4197;
      @StyleableRes
      public static final int FontFamilyFont_fontStyle = 4198;
      @StyleableRes
      public static final int FontFamilyFont_fontVariationSettings = 4199;
      @StyleableRes
      public static final int FontFamilyFont_fontWeight = 4200;
      @StyleableRes
      public static final int FontFamilyFont_ttcIndex = 4201;

      /**
       * ForegroundLinearLayout takes 4202 to 4204.
       */
      @StyleableRes
      public static final int ForegroundLinearLayout_android_foreground = 4202;
      @StyleableRes
      public static final int ForegroundLinearLayout_android_foregroundGravity = 4203;
      @StyleableRes
      public static final int ForegroundLinearLayout_foregroundInsidePadding = 4204;

      /**
       * Fragment takes 4205 to 4207; FragmentContainerView follows with its own android_name and
       * android_tag at 4208 and 4209.
       */
      @StyleableRes
      public static final int Fragment_android_id = 4205;
      @StyleableRes
      public static final int Fragment_android_name = 4206;
      @StyleableRes
      public static final int Fragment_android_tag = 4207;

      @StyleableRes
      public static final int FragmentContainerView_android_name = 4208;
      @StyleableRes
      public static final int FragmentContainerView_android_tag = 4209;

      /**
       * FrameContentContainer holds auto_reset_area, auto_reset_enable and edit_view at 4210 to
       * 4212. LinearContentContainer repeats the same three parts at 4231 to 4233.
       */
      @StyleableRes
      public static final int FrameContentContainer_auto_reset_area = 4210;
      @StyleableRes
      public static final int FrameContentContainer_auto_reset_enable = 4211;
      @StyleableRes
      public static final int FrameContentContainer_edit_view = 4212;

      /**
       * GradientColor spans 4213 to 4224, twelve android_ constants for centre, end and start
       * colours and points, radius, tile mode and type.
       */
      @StyleableRes
      public static final int GradientColor_android_centerColor = 4213;
      @StyleableRes
      public static final int GradientColor_android_centerX = 4214;
      @StyleableRes
      public static final int GradientColor_android_centerY = 4215;
      @StyleableRes
      public static final int GradientColor_android_endColor = 4216;
      @StyleableRes
      public static final int GradientColor_android_endX = 4217;
      @StyleableRes
      public static final int GradientColor_android_endY = 4218;
      @StyleableRes
      public static final int GradientColor_android_gradientRadius = 4219;
      @StyleableRes
      public static final int GradientColor_android_startColor = 4220;
      @StyleableRes
      public static final int GradientColor_android_startX = 4221;
      @StyleableRes
      public static final int GradientColor_android_startY = 4222;
      @StyleableRes
      public static final int GradientColor_android_tileMode = 4223;
      @StyleableRes
      public static final int GradientColor_android_type = 4224;

      /**
       * GradientColorItem holds android_color at 4225 and android_offset at 4226. Its
       * android_color differs from ColorStateListItem_android_color at 3970.
       */
      @StyleableRes
      public static final int GradientColorItem_android_color = 4225;
      @StyleableRes
      public static final int GradientColorItem_android_offset = 4226;

      /**
       * Insets spans 4227 to 4229, the same three padding attribute parts as BottomAppBar at 3819
       * to 3821.
       */
      @StyleableRes
      public static final int Insets_paddingBottomSystemWindowInsets = 4227;
      @StyleableRes
      public static final int Insets_paddingLeftSystemWindowInsets = 4228;
      @StyleableRes
      public static final int Insets_paddingRightSystemWindowInsets = 4229;

      /**
       * LinearConstraintLayout has one constant, 4230, for the android orientation attribute.
       */
      @StyleableRes
      public static final int LinearConstraintLayout_android_orientation = 4230;

      /**
       * LinearContentContainer mirrors FrameContentContainer's three parts at 4231 to 4233, which
       * are 21 above the frame versions.
       */
      @StyleableRes
      public static final int LinearContentContainer_auto_reset_area = 4231;
      @StyleableRes
      public static final int LinearContentContainer_auto_reset_enable = 4232;
      @StyleableRes
      public static final int LinearContentContainer_edit_view = 4233;

      /**
       * LinearLayoutCompat spans 4234 to 4242. Its nested Layout prefix follows at 4243.
       */
      @StyleableRes
      public static final int LinearLayoutCompat_android_baselineAligned = 4234;
      @StyleableRes
      public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 4235;
        @StyleableRes
        public static final int LinearLayoutCompat_android_gravity = 4236;
        @StyleableRes
        public static final int LinearLayoutCompat_android_orientation = 4237;
        @StyleableRes
        public static final int LinearLayoutCompat_android_weightSum = 4238;
        @StyleableRes
        public static final int LinearLayoutCompat_divider = 4239;
        @StyleableRes
        public static final int LinearLayoutCompat_dividerPadding = 4240;
        @StyleableRes
        public static final int LinearLayoutCompat_measureWithLargestChild = 4241;
        @StyleableRes
        public static final int LinearLayoutCompat_showDividers = 4242;

      /**
       * LinearLayoutCompat_Layout spans 4243 to 4246, four android_layout_ constants for child
       * gravity, height, weight and width.
       */
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4243;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_height = 4244;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_weight = 4245;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_width = 4246;
        /**
         * ListPopupWindow holds the two android drop-down offsets at 4247 and 4248.
         */
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4247;
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 4248;
        /**
         * LuxBanner spans 4249 to 4266, eighteen constants. Each name carries a lux_ part after
         * the prefix, which is part of the attribute name.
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
        @StyleableRes
        public static final int LuxBanner_lux_isAutoPlay = 4261;
        @StyleableRes
        public static final int LuxBanner_lux_isCycleScroll = 4262;
        @StyleableRes
        public static final int LuxBanner_lux_normalSize = 4263;
        @StyleableRes
        public static final int LuxBanner_lux_scaleType = 4264;
        @StyleableRes
        public static final int LuxBanner_lux_selectedSize = 4265;
        @StyleableRes
        public static final int LuxBanner_lux_showIndicatorForSinglePage = 4266;
        /**
         * LuxBaseCell spans 4267 to 4290, 24 constants whose attribute parts start with cell_.
         */
        @StyleableRes
        public static final int LuxBaseCell_cell_arrowBold = 4267;
        @StyleableRes
        public static final int LuxBaseCell_cell_arrowColor = 4268;
        @StyleableRes
        public static final int LuxBaseCell_cell_arrowSize = 4269;
        @StyleableRes
        public static final int LuxBaseCell_cell_arrowText = 4270;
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
         * LuxButton spans 4291 to 4302. Its lux_radius at 4296 is not the same constant as
         * lux_radius under LuxLabelView (4338), LuxRoundFrameLayout (4364), LuxSearchBar (4377) or
         * LuxTextFiled (4415).
         */
        @StyleableRes
        public static final int LuxButton_lux_backgroundColors_disable = 4291;
        @StyleableRes
        public static final int LuxButton_lux_backgroundColors_normal = 4292;
        @StyleableRes
        public static final int LuxButton_lux_backgroundColors_pressed = 4293;
        @StyleableRes
        public static final int LuxButton_lux_backgroundColors_selected = 4294;
        @StyleableRes
        public static final int LuxButton_lux_gradientOrientation = 4295;
        @StyleableRes
        public static final int LuxButton_lux_radius = 4296;
        @StyleableRes
        public static final int LuxButton_lux_strokeColor = 4297;
        @StyleableRes
        public static final int LuxButton_lux_strokeColorSelected = 4298;
        @StyleableRes
        public static final int LuxButton_lux_strokeWidth = 4299;
        @StyleableRes
        public static final int LuxButton_lux_styleType = 4300;
        @StyleableRes
        public static final int LuxButton_lux_textColor = 4301;
        @StyleableRes
        public static final int LuxButton_lux_textColorSelected = 4302;
        /**
         * LuxFilterTabView spans 4303 to 4310. Its lux_normalColor at 4308 differs from
         * LuxIndicator_lux_normalColor at 4326.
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
         * LuxFilterTagGroup spans 4311 to 4323, thirteen constants. Its lux_gradientOrientation at
         * 4311 differs from LuxButton_lux_gradientOrientation at 4295.
         */
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_gradientOrientation = 4311;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_horizontalSpace = 4312;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_justifyContent = 4313;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_spanCount = 4314;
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
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_textColorNormal = 4320;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_textColorSelected = 4321;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_textSize = 4322;
        @StyleableRes
        public static final int LuxFilterTagGroup_lux_verticalSpace = 4323;
        /**
         * LuxIndicator spans 4324 to 4332. Its lux_indicatorShape at 4324 and lux_indicatorSpace
         * at 4325 differ from the LuxBanner versions at 4257 and 4258.
         */
        @StyleableRes
        public static final int LuxIndicator_lux_indicatorShape = 4324;
        @StyleableRes
        public static final int LuxIndicator_lux_indicatorSpace = 4325;
        @StyleableRes
        public static final int LuxIndicator_lux_normalColor = 4326;
        @StyleableRes
        public static final int LuxIndicator_lux_normalSize = 4327;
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
         * LuxLabelView spans 4333 to 4340, starting with four android_ constants.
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
         * LuxNoticeCell spans 4341 to 4349, nine constants.
         */
        @StyleableRes
        public static final int LuxNoticeCell_lux_fontFamily = 4341;
        @StyleableRes
        public static final int LuxNoticeCell_lux_fontPath = 4342;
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
         * LuxOnlinePoint spans 4350 to 4354. Its borderWidth at 4350 differs from
         * FloatingActionButton_borderWidth at 4168.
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
         * LuxPickerWheelView spans 4355 to 4361. Each attribute part begins with LuxWheelView_, so
         * the full names contain two capitalised segments joined by underscores.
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
         * LuxRoundFrameLayout spans 4362 to 4366, one lux_radius plus four per-corner radii.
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
         * LuxSearchBar spans 4367 to 4385, nineteen constants. Its lux_active at 4367 differs from
         * LuxTextFiled_lux_active at 4408.
         */
        @StyleableRes
        public static final int LuxSearchBar_lux_active = 4367;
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
        @StyleableRes
        public static final int LuxSearchBar_lux_hintText = 4375;
        @StyleableRes
        public static final int LuxSearchBar_lux_hintTextColor = 4376;
        @StyleableRes
        public static final int LuxSearchBar_lux_radius = 4377;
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
        @StyleableRes
        public static final int LuxSearchBar_lux_strokeColor = 4383;
        @StyleableRes
        public static final int LuxSearchBar_lux_strokeWidth = 4384;
        @StyleableRes
        public static final int LuxSearchBar_lux_textSize = 4385;
        /**
         * LuxSubsamplingScaleImageView spans 4386 to 4391.
         */
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_assetName = 4386;
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_panEnabled = 4387;
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_quickScaleEnabled = 4388;
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_src = 4389;
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_tileBackgroundColor = 4390;
        @StyleableRes
        public static final int LuxSubsamplingScaleImageView_lux_zoomEnabled = 4391;
        /**
         * LuxSwitch spans 4392 to 4394. The attr class holds the matching bare attributes at 908
         * to 910, switch_checkedThumbColor through switch_unCheckedTrackColor.
         */
        @StyleableRes
        public static final int LuxSwitch_switch_checkedThumbColor = 4392;
        @StyleableRes
        public static final int LuxSwitch_switch_unCheckedThumbColor = 4393;
        @StyleableRes
        public static final int LuxSwitch_switch_unCheckedTrackColor = 4394;
        /**
         * LuxTabLayout spans 4395 to 4407, thirteen constants.
         */
        @StyleableRes
        public static final int LuxTabLayout_lux_indicatorBottomSpace = 4395;
        @StyleableRes
        public static final int LuxTabLayout_lux_indicatorColor = 4396;
        @StyleableRes
        public static final int LuxTabLayout_lux_indicatorColorEnd = 4397;
        @StyleableRes
        public static final int LuxTabLayout_lux_indicatorHeight = 4398;
        @StyleableRes
        public static final int LuxTabLayout_lux_indicatorWidth = 4399;
        @StyleableRes
        public static final int LuxTabLayout_lux_pageSpace = 4400;
        @StyleableRes
        public static final int LuxTabLayout_lux_tabMode = 4401;
        @StyleableRes
        public static final int LuxTabLayout_lux_tabSpace = 4402;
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
         * LuxTextFiled spans 4408 to 4422, fifteen constants. Its lux_hintText at 4409 differs
         * from LuxSearchBar_lux_hintText at 4375.
         */
        @StyleableRes
        public static final int LuxTextFiled_lux_active = 4408;
        @StyleableRes
        public static final int LuxTextFiled_lux_hintText = 4409;
        @StyleableRes
        public static final int LuxTextFiled_lux_hintTextColor = 4410;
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
        @StyleableRes
        public static final int LuxTextFiled_lux_rightIcon = 4416;
        @StyleableRes
        public static final int LuxTextFiled_lux_rightIconSelected = 4417;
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
         * MaterialAlertDialog takes the four background insets at 4423 to 4426.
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
         * MaterialAlertDialogTheme spans 4427 to 4431.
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
         * MaterialAutoCompleteTextView has one constant, 4432.
         */
        @StyleableRes
        public static final int MaterialAutoCompleteTextView_android_inputType = 4432;
        /**
         * MaterialButton spans 4433 to 4453, 21 constants. Its four android_inset entries at 4435
         * to 4438 differ from MaterialCalendarItem's at 4466 to 4469.
         */
        @StyleableRes
        public static final int MaterialButton_android_background = 4433;
        @StyleableRes
        public static final int MaterialButton_android_checkable = 4434;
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
        @StyleableRes
        public static final int MaterialButton_shapeAppearance = 4450;
        @StyleableRes
        public static final int MaterialButton_shapeAppearanceOverlay = 4451;
        @StyleableRes
        public static final int MaterialButton_strokeColor = 4452;
        @StyleableRes
        public static final int MaterialButton_strokeWidth = 4453;
        /**
         * MaterialButtonToggleGroup spans 4454 to 4456.
         */
        @StyleableRes
        public static final int MaterialButtonToggleGroup_checkedButton = 4454;
        @StyleableRes
        public static final int MaterialButtonToggleGroup_selectionRequired = 4455;
        @StyleableRes
        public static final int MaterialButtonToggleGroup_singleSelection = 4456;
        /**
         * MaterialCalendar_android_windowFullscreen is 4457.
         */
        @StyleableRes
        public static final int MaterialCalendar_android_windowFullscreen = 4457;
        /**
         * MaterialCalendarItem spans 4466 to 4475, ten constants, and 4475 is the last value in
         * the styleable class.
         */
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetBottom = 4466;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetLeft = 4467;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetRight = 4468;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetTop = 4469;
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
    }

    public static final class style {
        /**
         * Base_TextAppearance entries run from 2844 to 2881, including the
         * Base_TextAppearance_Widget entries at the end.
         */
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2844;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Medium = 2845;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Medium_Inverse = 2846;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Menu = 2847;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_SearchResult = 2848;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2849;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_SearchResult_Title = 2850;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Small = 2851;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Small_Inverse = 2852;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Subhead = 2853;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2854;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Title = 2855;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Title_Inverse = 2856;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Tooltip = 2857;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2858;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2859;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2860;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2861;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2862;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2863;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2864;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_Button = 2865;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2866;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2867;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2868;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2869;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2870;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2871;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2872;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_Switch = 2873;
        @StyleRes
        public final static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2874;
        @StyleRes
        public final static int Base_TextAppearance_MaterialComponents_Badge = 2875;
        @StyleRes
        public final static int Base_TextAppearance_MaterialComponents_Button = 2876;
        @StyleRes
        public final static int Base_TextAppearance_MaterialComponents_Headline6 = 2877;
        @StyleRes
        public final static int Base_TextAppearance_MaterialComponents_Subtitle2 = 2878;
        @StyleRes
        public final static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2879;
        @StyleRes
        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2880;
        @StyleRes
        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2881;
        /**
         * Base_ThemeOverlay entries run from 2882 to 2893.
         */
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat = 2882;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_ActionBar = 2883;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_Dark = 2884;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2885;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_Dialog = 2886;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2887;
        @StyleRes
        public final static int Base_ThemeOverlay_AppCompat_Light = 2888;
        @StyleRes
        public final static int Base_ThemeOverlay_MaterialComponents_Dialog = 2889;
        @StyleRes
        public final static int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2890;
        @StyleRes
        public final static int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2891;
        @StyleRes
        public final static int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2892;
        @StyleRes
        public final static int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2893;
        /**
         * Base_Theme entries run from 2894 to 2926. Each Dialog, DialogWhenLarge, FixedSize and
         * MinWidth variant is its own constant.
         */
        @StyleRes
        public final static int Base_Theme_AppCompat = 2894;
        @StyleRes
        public final static int Base_Theme_AppCompat_CompactMenu = 2895;
        @StyleRes
        public final static int Base_Theme_AppCompat_Dialog = 2896;
        @StyleRes
        public final static int Base_Theme_AppCompat_DialogWhenLarge = 2897;
        @StyleRes
        public final static int Base_Theme_AppCompat_Dialog_Alert = 2898;
        @StyleRes
        public final static int Base_Theme_AppCompat_Dialog_FixedSize = 2899;
        @StyleRes
        public final static int Base_Theme_AppCompat_Dialog_MinWidth = 2900;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light = 2901;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_DarkActionBar = 2902;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_Dialog = 2903;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_DialogWhenLarge = 2904;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_Dialog_Alert = 2905;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2906;
        @StyleRes
        public final static int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2907;
        @StyleRes
        public final static int Base_Theme_MaterialComponents = 2908;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Bridge = 2909;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_CompactMenu = 2910;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Dialog = 2911;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_DialogWhenLarge = 2912;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Dialog_Alert = 2913;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Dialog_Bridge = 2914;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Dialog_FixedSize = 2915;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Dialog_MinWidth = 2916;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light = 2917;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Bridge = 2918;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_DarkActionBar = 2919;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2920;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Dialog = 2921;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2922;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2923;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2924;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2925;
        @StyleRes
        public final static int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2926;
        /**
         * Names carrying V11, V12, V14 and so on are separate constants. For example
         * Base_V21_Theme_AppCompat is 2945 and Base_Theme_AppCompat is 2894, so using one where
         * the other is meant selects a different style.
         */
        @StyleRes
        public final static int Base_V11_ThemeOverlay_AppCompat_Dialog = 2927;
        @StyleRes
        public final static int Base_V11_Theme_AppCompat_Dialog = 2928;
        @StyleRes
        public final static int Base_V11_Theme_AppCompat_Light_Dialog = 2929;
        @StyleRes
        public final static int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2930;
        @StyleRes
        public final static int Base_V12_Widget_AppCompat_EditText = 2931;
        @StyleRes
        public final static int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2932;
        @StyleRes
        public final static int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2933;
        @StyleRes
        public final static int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2934;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents = 2935;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Bridge = 2936;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Dialog = 2937;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2938;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Light = 2939;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Light_Bridge = 2940;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2941;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Light_Dialog = 2942;
        @StyleRes
        public final static int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2943;
        @StyleRes
        public final static int Base_V21_ThemeOverlay_AppCompat_Dialog = 2944;
        @StyleRes
        public final static int Base_V21_Theme_AppCompat = 2945;
        @StyleRes
        public final static int Base_V21_Theme_AppCompat_Dialog = 2946;
        @StyleRes
        public final static int Base_V21_Theme_AppCompat_Light = 2947;
        @StyleRes
        public final static int Base_V21_Theme_AppCompat_Light_Dialog = 2948;
        @StyleRes
        public final static int Base_V21_Theme_MaterialComponents = 2949;
        @StyleRes
        public final static int Base_V21_Theme_MaterialComponents_Dialog = 2950;
        @StyleRes
        public final static int Base_V21_Theme_MaterialComponents_Light = 2951;
        @StyleRes
        public final static int Base_V21_Theme_MaterialComponents_Light_Dialog = 2952;
        @StyleRes
        public final static int Base_V22_Theme_AppCompat = 2953;
        @StyleRes
        public final static int Base_V22_Theme_AppCompat_Light = 2954;
        @StyleRes
        public final static int Base_V23_Theme_AppCompat = 2955;
        @StyleRes
        public final static int Base_V23_Theme_AppCompat_Light = 2956;
        @StyleRes
        public final static int Base_V26_Theme_AppCompat = 2957;
        @StyleRes
        public final static int Base_V26_Theme_AppCompat_Light = 2958;
        @StyleRes
        public final static int Base_V26_Widget_AppCompat_Toolbar = 2959;
        @StyleRes
        public final static int Base_V28_Theme_AppCompat = 2960;
        @StyleRes
        public final static int Base_V28_Theme_AppCompat_Light = 2961;
        @StyleRes
        public final static int Base_V7_ThemeOverlay_AppCompat_Dialog = 2962;
        @StyleRes
        public final static int Base_V7_Theme_AppCompat = 2963;
        @StyleRes
        public final static int Base_V7_Theme_AppCompat_Dialog = 2964;
        @StyleRes
        public final static int Base_V7_Theme_AppCompat_Light = 2965;
        @StyleRes
        public final static int Base_V7_Theme_AppCompat_Light_Dialog = 2966;
        @StyleRes
        public final static int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2967;
        @StyleRes
        public final static int Base_V7_Widget_AppCompat_EditText = 2968;
        @StyleRes
        public final static int Base_V7_Widget_AppCompat_Toolbar = 2969;
        /**
         * Base_Widget entries run from 2970 to 3039.
         */
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionBar = 2970;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionBar_Solid = 2971;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionBar_TabBar = 2972;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionBar_TabText = 2973;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionBar_TabView = 2974;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionButton = 2975;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionButton_CloseMode = 2976;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionButton_Overflow = 2977;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActionMode = 2978;
        @StyleRes
        public final static int Base_Widget_AppCompat_ActivityChooserView = 2979;
        @StyleRes
        public final static int Base_Widget_AppCompat_AutoCompleteTextView = 2980;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button = 2981;
        @StyleRes
        public final static int Base_Widget_AppCompat_ButtonBar = 2982;
        @StyleRes
        public final static int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2983;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button_Borderless = 2984;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button_Borderless_Colored = 2985;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2986;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button_Colored = 2987;
        @StyleRes
        public final static int Base_Widget_AppCompat_Button_Small = 2988;
        @StyleRes
        public final static int Base_Widget_AppCompat_CompoundButton_CheckBox = 2989;
        @StyleRes
        public final static int Base_Widget_AppCompat_CompoundButton_RadioButton = 2990;
        @StyleRes
        public final static int Base_Widget_AppCompat_CompoundButton_Switch = 2991;
        @StyleRes
        public final static int Base_Widget_AppCompat_DrawerArrowToggle = 2992;
        @StyleRes
        public final static int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2993;
        @StyleRes
        public final static int Base_Widget_AppCompat_DropDownItem_Spinner = 2994;
        @StyleRes
        public final static int Base_Widget_AppCompat_EditText = 2995;
        @StyleRes
        public final static int Base_Widget_AppCompat_ImageButton = 2996;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar = 2997;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar_Solid = 2998;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2999;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText = 3000;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 3001;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_ActionBar_TabView = 3002;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_PopupMenu = 3003;
        @StyleRes
        public final static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 3004;
        @StyleRes
        public final static int Base_Widget_AppCompat_ListMenuView = 3005;
        @StyleRes
        public final static int Base_Widget_AppCompat_ListPopupWindow = 3006;
        @StyleRes
        public final static int Base_Widget_AppCompat_ListView = 3007;
        @StyleRes
        public final static int Base_Widget_AppCompat_ListView_DropDown = 3008;
        @StyleRes
        public final static int Base_Widget_AppCompat_ListView_Menu = 3009;
        @StyleRes
        public final static int Base_Widget_AppCompat_PopupMenu = 3010;
        @StyleRes
        public final static int Base_Widget_AppCompat_PopupMenu_Overflow = 3011;
        @StyleRes
        public final static int Base_Widget_AppCompat_PopupWindow = 3012;
        @StyleRes
        public final static int Base_Widget_AppCompat_ProgressBar = 3013;
        @StyleRes
        public final static int Base_Widget_AppCompat_ProgressBar_Horizontal = 3014;
        @StyleRes
        public final static int Base_Widget_AppCompat_RatingBar = 3015;
        @StyleRes
        public final static int Base_Widget_AppCompat_RatingBar_Indicator = 3016;
        @StyleRes
        public final static int Base_Widget_AppCompat_RatingBar_Small = 3017;
        @StyleRes
        public final static int Base_Widget_AppCompat_SearchView = 3018;
        @StyleRes
        public final static int Base_Widget_AppCompat_SearchView_ActionBar = 3019;
        @StyleRes
        public final static int Base_Widget_AppCompat_SeekBar = 3020;
        @StyleRes
        public final static int Base_Widget_AppCompat_SeekBar_Discrete = 3021;
        @StyleRes
        public final static int Base_Widget_AppCompat_Spinner = 3022;
        @StyleRes
        public final static int Base_Widget_AppCompat_Spinner_Underlined = 3023;
        @StyleRes
        public final static int Base_Widget_AppCompat_TextView = 3024;
        @StyleRes
        public final static int Base_Widget_AppCompat_TextView_SpinnerItem = 3025;
        @StyleRes
        public final static int Base_Widget_AppCompat_Toolbar = 3026;
        @StyleRes
        public final static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 3027;
        @StyleRes
        public final static int Base_Widget_Design_TabLayout = 3028;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_AutoCompleteTextView = 3029;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_CheckedTextView = 3030;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_Chip = 3031;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_PopupMenu = 3032;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 3033;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 3034;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_PopupMenu_Overflow = 3035;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_Slider = 3036;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_TextInputEditText = 3037;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_TextInputLayout = 3038;
        @StyleRes
        public final static int Base_Widget_MaterialComponents_TextView = 3039;
        /**
         * CardView, CardView_Dark and CardView_Light take 3040 to 3042. They are style constants,
         * distinct from the styleable CardView_ constants at 3848 and up.
         */
        @StyleRes
        public final static int CardView = 3040;
        @StyleRes
        public final static int CardView_Dark = 3041;
        @StyleRes
        public final static int CardView_Light = 3042;
        /**
         * EmptyTheme is 3043; the Lux-prefixed styles follow at 3044.
         */
        @StyleRes
        public final static int EmptyTheme = 3043;
        /**
         * The Lux styles run from 3044 to 3052, ending with Lux_DialogLeftStyle.
         */
        @StyleRes
        public final static int LuxButtonStyleDefaultCommon = 3044;
        @StyleRes
        public final static int LuxButtonStyleDefaultMain = 3045;
        @StyleRes
        public final static int LuxButtonStyleDefaultSub = 3046;
        @StyleRes
        public final static int LuxLoadingDialogStyle = 3047;
        @StyleRes
        public final static int LuxPullToRefreshViewStyle = 3048;
        @StyleRes
        public final static int LuxTextFiledStyleDefault = 3049;
        @StyleRes
        public final static int Lux_DialogBottomStyle = 3050;
        @StyleRes
        public final static int Lux_DialogCenterScale = 3051;
        @StyleRes
        public final static int Lux_DialogLeftStyle = 3052;
    /**
     * From here to Widget_MaterialComponents_Button_TextButton the values are hex literals, which
     * are ordinary ints: 0xcc1 is 12×256 + 12×16 + 1 = 3265. The next value after
     * Lux_DialogLeftStyle (3052) is therefore 3265.
     */
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog=0xcc1;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog=0xcc2;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert=0xcc3;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0xcc4;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light=0xcc5;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog=0xcc6;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0xcc7;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog=0xcc8;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered=0xcc9;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date=0xcca;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar=0xccb;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text=0xccc;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day=0xccd;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner=0xcce;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar=0xccf;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen=0xcd0;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText=0xcd1;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox=0xcd2;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense=0xcd3;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox=0xcd4;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense=0xcd5;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary=0xcd6;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface=0xcd7;
    /**
     * Theme_AppCompat is 0xcd8, that is 3288, one past
     * ThemeOverlay_MaterialComponents_Toolbar_Surface at 0xcd7.
     */
    @StyleRes
    public static final int Theme_AppCompat=0xcd8;
    @StyleRes
    public static final int Theme_AppCompat_CompactMenu=0xcd9;
    @StyleRes
    public static final int Theme_AppCompat_DayNight=0xcda;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_DarkActionBar=0xcdb;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog=0xcdc;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge=0xcdd;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_Alert=0xcde;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=0xcdf;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_NoActionBar=0xce0;
    @StyleRes
    public static final int Theme_AppCompat_Dialog=0xce1;
    @StyleRes
    public static final int Theme_AppCompat_DialogWhenLarge=0xce2;
    @StyleRes
    public static final int Theme_AppCompat_Dialog_Alert=0xce3;
    @StyleRes
    public static final int Theme_AppCompat_Dialog_MinWidth=0xce4;
    @StyleRes
    public static final int Theme_AppCompat_Empty=0xce5;
    @StyleRes
    public static final int Theme_AppCompat_Light=0xce6;
    @StyleRes
    public static final int Theme_AppCompat_Light_DarkActionBar=0xce7;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog=0xce8;
    @StyleRes
    public static final int Theme_AppCompat_Light_DialogWhenLarge=0xce9;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_Alert=0xcea;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_MinWidth=0xceb;
    @StyleRes
    public static final int Theme_AppCompat_Light_NoActionBar=0xcec;
    @StyleRes
    public static final int Theme_AppCompat_NoActionBar=0xced;
    @StyleRes
    public static final int Theme_Design=0xcee;
    @StyleRes
    public static final int Theme_Design_BottomSheetDialog=0xcef;
    @StyleRes
    public static final int Theme_Design_Light=0xcf0;
    @StyleRes
    public static final int Theme_Design_Light_BottomSheetDialog=0xcf1;
    @StyleRes
    public static final int Theme_Design_Light_NoActionBar=0xcf2;
    @StyleRes
    public static final int Theme_Design_NoActionBar=0xcf3;
    /**
     * Theme_MaterialComponents starts at 0xcf4 = 3316. Its Bridge, DayNight, Dialog and Light
     * variants follow one by one up to 0xd24.
     */
    @StyleRes
    public static final int Theme_MaterialComponents=0xcf4;
    @StyleRes
    public static final int Theme_MaterialComponents_BottomSheetDialog=0xcf5;
    @StyleRes
    public static final int Theme_MaterialComponents_Bridge=0xcf6;
    @StyleRes
    public static final int Theme_MaterialComponents_CompactMenu=0xcf7;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight=0xcf8;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog=0xcf9;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Bridge=0xcfa;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar=0xcfb;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge=0xcfc;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog=0xcfd;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge=0xcfe;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert=0xcff;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge=0xd00;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge=0xd01;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize=0xd02;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge=0xd03;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth=0xd04;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge=0xd05;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_NoActionBar=0xd06;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge=0xd07;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog=0xd08;
    @StyleRes
    public static final int Theme_MaterialComponents_DialogWhenLarge=0xd09;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Alert=0xd0a;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge=0xd0b;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Bridge=0xd0c;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_FixedSize=0xd0d;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge=0xd0e;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_MinWidth=0xd0f;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge=0xd10;
    @StyleRes
    public static final int Theme_MaterialComponents_Light=0xd11;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_BarSize=0xd12;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog=0xd13;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Bridge=0xd14;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DarkActionBar=0xd15;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge=0xd16;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog=0xd17;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge=0xd18;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Alert=0xd19;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge=0xd1a;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge=0xd1b;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize=0xd1c;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge=0xd1d;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth=0xd1e;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge=0xd1f;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_LargeTouch=0xd20;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_NoActionBar=0xd21;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge=0xd22;
    @StyleRes
    public static final int Theme_MaterialComponents_NoActionBar=0xd23;
    @StyleRes
    public static final int Theme_MaterialComponents_NoActionBar_Bridge=0xd24;
    /**
     * Widget_AppCompat starts at 0xd25 = 3365, directly after
     * Theme_MaterialComponents_NoActionBar_Bridge at 0xd24.
     */
    @StyleRes
    public static final int Widget_AppCompat_ActionBar=0xd25;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_Solid=0xd26;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabBar=0xd27;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabText=0xd28;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabView=0xd29;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton=0xd2a;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton_CloseMode=0xd2b;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton_Overflow=0xd2c;
    @StyleRes
    public static final int Widget_AppCompat_ActionMode=0xd2d;
    @StyleRes
    public static final int Widget_AppCompat_ActivityChooserView=0xd2e;
    @StyleRes
    public static final int Widget_AppCompat_AutoCompleteTextView=0xd2f;
    @StyleRes
    public static final int Widget_AppCompat_Button=0xd30;
    @StyleRes
    public static final int Widget_AppCompat_ButtonBar=0xd31;
    @StyleRes
    public static final int Widget_AppCompat_ButtonBar_AlertDialog=0xd32;
    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless=0xd33;
    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless_Colored=0xd34;
    @StyleRes
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=0xd35;
    @StyleRes
    public static final int Widget_AppCompat_Button_Colored=0xd36;
    @StyleRes
    public static final int Widget_AppCompat_Button_Small=0xd37;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_CheckBox=0xd38;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_RadioButton=0xd39;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_Switch=0xd3a;
    @StyleRes
    public static final int Widget_AppCompat_DrawerArrowToggle=0xd3b;
    @StyleRes
    public static final int Widget_AppCompat_DropDownItem_Spinner=0xd3c;
    @StyleRes
    public static final int Widget_AppCompat_EditText=0xd3d;
    @StyleRes
    public static final int Widget_AppCompat_ImageButton=0xd3e;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar=0xd3f;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid=0xd40;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0xd41;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar=0xd42;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0xd43;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText=0xd44;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0xd45;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView=0xd46;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0xd47;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton=0xd48;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode=0xd49;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_Overflow=0xd4a;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionMode_Inverse=0xd4b;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActivityChooserView=0xd4c;
    @StyleRes
    public static final int Widget_AppCompat_Light_AutoCompleteTextView=0xd4d;
    @StyleRes
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner=0xd4e;
    @StyleRes
    public static final int Widget_AppCompat_Light_ListPopupWindow=0xd4f;
    @StyleRes
    public static final int Widget_AppCompat_Light_ListView_DropDown=0xd50;
    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu=0xd51;
    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow=0xd52;
    @StyleRes
    public static final int Widget_AppCompat_Light_SearchView=0xd53;
    @StyleRes
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0xd54;
    @StyleRes
    public static final int Widget_AppCompat_ListMenuView=0xd55;
    @StyleRes
    public static final int Widget_AppCompat_ListPopupWindow=0xd56;
    @StyleRes
    public static final int Widget_AppCompat_ListView=0xd57;
    @StyleRes
    public static final int Widget_AppCompat_ListView_DropDown=0xd58;
    @StyleRes
    public static final int Widget_AppCompat_ListView_Menu=0xd59;
    @StyleRes
    public static final int Widget_AppCompat_NotificationActionContainer=0xd5a;
    @StyleRes
    public static final int Widget_AppCompat_NotificationActionText=0xd5b;
    @StyleRes
    public static final int Widget_AppCompat_PopupMenu=0xd5c;
    @StyleRes
    public static final int Widget_AppCompat_PopupMenu_Overflow=0xd5d;
    @StyleRes
    public static final int Widget_AppCompat_PopupWindow=0xd5e;
    @StyleRes
    public static final int Widget_AppCompat_ProgressBar=0xd5f;
    @StyleRes
    public static final int Widget_AppCompat_ProgressBar_Horizontal=0xd60;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar=0xd61;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Indicator=0xd62;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Small=0xd63;
    @StyleRes
    public static final int Widget_AppCompat_SearchView=0xd64;
    @StyleRes
    public static final int Widget_AppCompat_SearchView_ActionBar=0xd65;
    @StyleRes
    public static final int Widget_AppCompat_SeekBar=0xd66;
    @StyleRes
    public static final int Widget_AppCompat_SeekBar_Discrete=0xd67;
    @StyleRes
    public static final int Widget_AppCompat_Spinner=0xd68;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown=0xd69;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0xd6a;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_Underlined=0xd6b;
    @StyleRes
    public static final int Widget_AppCompat_TextView=0xd6c;
    @StyleRes
    public static final int Widget_AppCompat_TextView_SpinnerItem=0xd6d;
    @StyleRes
    public static final int Widget_AppCompat_Toolbar=0xd6e;
    @StyleRes
    public static final int Widget_AppCompat_Toolbar_Button_Navigation=0xd6f;
    @StyleRes
    public static final int Widget_Compat_NotificationActionContainer=0xd70;
    @StyleRes
    public static final int Widget_Compat_NotificationActionText=0xd71;
    /**
     * Widget_Design entries run from 0xd72 = 3442 to 0xd7c = 3452.
     */
    @StyleRes
    public static final int Widget_Design_AppBarLayout=0xd72;
    @StyleRes
    public static final int Widget_Design_BottomNavigationView=0xd73;
    @StyleRes
    public static final int Widget_Design_BottomSheet_Modal=0xd74;
    @StyleRes
    public static final int Widget_Design_CollapsingToolbar=0xd75;
    @StyleRes
    public static final int Widget_Design_FloatingActionButton=0xd76;
    @StyleRes
    public static final int Widget_Design_NavigationView=0xd77;
    @StyleRes
    public static final int Widget_Design_ScrimInsetsFrameLayout=0xd78;
    @StyleRes
    public static final int Widget_Design_Snackbar=0xd79;
    @StyleRes
    public static final int Widget_Design_TabLayout=0xd7a;
    @StyleRes
    public static final int Widget_Design_TextInputEditText=0xd7b;
    @StyleRes
    public static final int Widget_Design_TextInputLayout=0xd7c;
    /**
     * Widget_MaterialComponents starts at 0xd7d = 3453.
     */
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Primary=0xd7d;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface=0xd7e;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Solid=0xd7f;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Surface=0xd80;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_Primary=0xd81;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface=0xd82;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_Surface=0xd83;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox=0xd84;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense=0xd85;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox=0xd86;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense=0xd87;
    @StyleRes
    public static final int Widget_MaterialComponents_Badge=0xd88;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar=0xd89;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar_Colored=0xd8a;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface=0xd8b;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView=0xd8c;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored=0xd8d;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface=0xd8e;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomSheet=0xd8f;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomSheet_Modal=0xd90;
    @StyleRes
    public static final int Widget_MaterialComponents_Button=0xd91;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_Icon=0xd92;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_OutlinedButton=0xd93;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon=0xd94;
    /**
     * 0xd95 is 13×256 + 9×16 + 5 = 3477, and the next constant is written in decimal as 3478. The
     * two notations produce one unbroken sequence.
     */
    @StyleRes
    public static final int Widget_MaterialComponents_Button_TextButton=0xd95;
        /**
         * From here the style values are decimal again, running from 3478 to 3554.
         */
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 3478;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 3479;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 3480;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 3481;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 3482;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 3483;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 3484;
        @StyleRes
        public static final int Widget_MaterialComponents_CardView = 3485;
        @StyleRes
        public static final int Widget_MaterialComponents_CheckedTextView = 3486;
        @StyleRes
        public static final int Widget_MaterialComponents_ChipGroup = 3487;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Action = 3488;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Choice = 3489;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Entry = 3490;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Filter = 3491;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 3492;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 3493;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_Switch = 3494;
        @StyleRes
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 3495;
        @StyleRes
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 3496;
        @StyleRes
        public static final int Widget_MaterialComponents_FloatingActionButton = 3497;
        @StyleRes
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 3498;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 3499;
        /**
         * The MaterialCalendar styles run from 3500 to 3517, covering Day, header, Item and Year
         * variants.
         */
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar = 3500;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day = 3501;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 3502;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 3503;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 3504;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 3505;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 3506;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 3507;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 3508;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 3509;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 3510;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 3511;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 3512;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 3513;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Item = 3514;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year = 3515;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 3516;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 3517;
        @StyleRes
        public static final int Widget_MaterialComponents_NavigationView = 3518;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu = 3519;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 3520;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 3521;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_Overflow = 3522;
        @StyleRes
        public static final int Widget_MaterialComponents_ShapeableImageView = 3523;
        @StyleRes
        public static final int Widget_MaterialComponents_Slider = 3524;
        @StyleRes
        public static final int Widget_MaterialComponents_Snackbar = 3525;
        @StyleRes
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 3526;
        @StyleRes
        public static final int Widget_MaterialComponents_Snackbar_TextView = 3527;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout = 3528;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout_Colored = 3529;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 3530;
        /**
         * The TextInputEditText and TextInputLayout FilledBox and OutlinedBox styles, with their
         * Dense and ExposedDropdownMenu forms, take 3531 to 3542.
         */
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 3531;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 3532;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 3533;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 3534;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 3535;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 3536;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 3537;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 3538;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 3539;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 3540;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 3541;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 3542;
        @StyleRes
        public static final int Widget_MaterialComponents_TextView = 3543;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar = 3544;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Primary = 3545;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 3546;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Surface = 3547;
        @StyleRes
        public static final int Widget_MaterialComponents_Tooltip = 3548;
        /**
         * Widget_Support_CoordinatorLayout is 3549, the last Widget_ style.
         */
        @StyleRes
        public static final int Widget_Support_CoordinatorLayout = 3549;
        /**
         * The lowercase lux_picker styles take 3550 to 3552.
         */
        @StyleRes
        public static final int lux_picker_dialog_theme = 3550;
        @StyleRes
        public static final int lux_picker_view_scale_anim = 3551;
        @StyleRes
        public static final int lux_picker_view_slide_anim = 3552;
        /**
         * share_dialogActivityAnimation and share_transparent take 3553 and 3554, the last style
         * values.
         */
        @StyleRes
        public static final int share_dialogActivityAnimation = 3553;
        @StyleRes
        public static final int share_transparent = 3554;
    }

    public static final class string {
        /**
         * The abc_ strings take 2633 to 2673.
         */
        @StringRes
        public static final int abc_action_bar_home_description = 2633;
        @StringRes
        public static final int abc_action_bar_home_description_format = 2634;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2635;
        @StringRes
        public static final int abc_action_bar_up_description = 2636;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2637;
        @StringRes
        public static final int abc_action_mode_done = 2638;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2639;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2640;
        @StringRes
        public static final int abc_capital_off = 2641;
        @StringRes
        public static final int abc_capital_on = 2642;
        @StringRes
        public static final int abc_font_family_body_1_material = 2643;
        @StringRes
        public static final int abc_font_family_body_2_material = 2644;
        @StringRes
        public static final int abc_font_family_button_material = 2645;
        @StringRes
        public static final int abc_font_family_caption_material = 2646;
        @StringRes
        public static final int abc_font_family_display_1_material = 2647;
        @StringRes
        public static final int abc_font_family_display_2_material = 2648;
        @StringRes
        public static final int abc_font_family_display_3_material = 2649;
        @StringRes
        public static final int abc_font_family_display_4_material = 2650;
        @StringRes
        public static final int abc_font_family_headline_material = 2651;
        @StringRes
        public static final int abc_font_family_menu_material = 2652;
        @StringRes
        public static final int abc_font_family_subhead_material = 2653;
        @StringRes
        public static final int abc_font_family_title_material = 2654;
        @StringRes
        public static final int abc_menu_alt_shortcut_label = 2655;
        @StringRes
        public static final int abc_menu_ctrl_shortcut_label = 2656;
        @StringRes
        public static final int abc_menu_delete_shortcut_label = 2657;
        @StringRes
        public static final int abc_menu_enter_shortcut_label = 2658;
        @StringRes
        public static final int abc_menu_function_shortcut_label = 2659;
        @StringRes
        public static final int abc_menu_meta_shortcut_label = 2660;
        @StringRes
        public static final int abc_menu_shift_shortcut_label = 2661;
        @StringRes
        public static final int abc_menu_space_shortcut_label = 2662;
        @StringRes
        public static final int abc_menu_sym_shortcut_label = 2663;
        @StringRes
        public static final int abc_prepend_shortcut_label = 2664;
        @StringRes
        public static final int abc_search_hint = 2665;
        @StringRes
        public static final int abc_searchview_description_clear = 2666;
        @StringRes
        public static final int abc_searchview_description_query = 2667;
        @StringRes
        public static final int abc_searchview_description_search = 2668;
        @StringRes
        public static final int abc_searchview_description_submit = 2669;
        @StringRes
        public static final int abc_searchview_description_voice = 2670;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2671;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2672;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2673;
        /**
         * app_name is 2674 and appbar_scrolling_view_behavior is 2675.
         */
        @StringRes
        public static final int app_name = 2674;
        @StringRes
        public static final int appbar_scrolling_view_behavior = 2675;
        /**
         * base_util strings take 2676 to 2687. The doubled underscores in names such as
         * base_util__hour__min are part of the names.
         */
        @StringRes
        public static final int base_util__hour__min = 2676;
        @StringRes
        public static final int base_util__hour_min__sec = 2677;
        @StringRes
        public static final int base_util__hour_sec = 2678;
        @StringRes
        public static final int base_util__min__sec = 2679;
        @StringRes
        public static final int base_util_apply_for_per = 2680;
        @StringRes
        public static final int base_util_apply_hint = 2681;
        @StringRes
        public static final int base_util_day = 2682;
        @StringRes
        public static final int base_util_day_hour_min = 2683;
        @StringRes
        public static final int base_util_day_hour_min__sec = 2684;
        @StringRes
        public static final int base_util_go_open = 2685;
        @StringRes
        public static final int base_util_month = 2686;
        @StringRes
        public static final int base_util_unknow = 2687;
        /**
         * basepopup strings take 2688 to 2696.
         */
        @StringRes
        public static final int basepopup_error_decorview = 2688;
        @StringRes
        public static final int basepopup_error_destroyed = 2689;
        @StringRes
        public static final int basepopup_error_non_act_context = 2690;
        @StringRes
        public static final int basepopup_error_thread = 2691;
        @StringRes
        public static final int basepopup_has_been_shown = 2692;
        @StringRes
        public static final int basepopup_host = 2693;
        @StringRes
        public static final int basepopup_shown_successful = 2694;
        @StringRes
        public static final int basepopup_window_not_prepare = 2695;
        @StringRes
        public static final int basepopup_window_prepared = 2696;
        @StringRes
        public static final int bottom_sheet_behavior = 2697;
        @StringRes
        public static final int character_counter_content_description = 2698;
        @StringRes
        public static final int character_counter_overflowed_content_description = 2699;
        @StringRes
        public static final int character_counter_pattern = 2700;
        @StringRes
        public static final int chip_text = 2701;
        @StringRes
        public static final int clear_text_end_icon_content_description = 2702;
        @StringRes
        public static final int error_icon_content_description = 2703;
        @StringRes
        public static final int exposed_dropdown_menu_content_description = 2704;
        @StringRes
        public static final int fab_transformation_scrim_behavior = 2705;
        @StringRes
        public static final int fab_transformation_sheet_behavior = 2706;
        @StringRes
        public static final int hide_bottom_view_on_scroll_behavior = 2707;
        @StringRes
        public static final int icon_content_description = 2708;
        @StringRes
        public static final int item_view_role_description = 2709;
        /**
         * lux_ strings take 2710 to 2744, including the lux_iconfont group at 2714 to 2735.
         */
        @StringRes
        public static final int lux_btn_confirm = 2710;
        @StringRes
        public static final int lux_cancel = 2711;
        @StringRes
        public static final int lux_dialog_btn_confirm = 2712;
        @StringRes
        public static final int lux_dialog_close = 2713;
        @StringRes
        public static final int lux_iconfont_16_arrow2 = 2714;
        @StringRes
        public static final int lux_iconfont_16_close1 = 2715;
        @StringRes
        public static final int lux_iconfont_16_close2 = 2716;
        @StringRes
        public static final int lux_iconfont_16_notice = 2717;
        @StringRes
        public static final int lux_iconfont_16_tips = 2718;
        @StringRes
        public static final int lux_iconfont_18_arrowdown = 2719;
        @StringRes
        public static final int lux_iconfont_18_arrowup = 2720;
        @StringRes
        public static final int lux_iconfont_20_search = 2721;
        @StringRes
        public static final int lux_iconfont_24_Photo_Check = 2722;
        @StringRes
        public static final int lux_iconfont_24_back = 2723;
        @StringRes
        public static final int lux_iconfont_24_play = 2724;
        @StringRes
        public static final int lux_iconfont_30_back = 2725;
        @StringRes
        public static final int lux_iconfont_30_close = 2726;
        @StringRes
        public static final int lux_iconfont_30_cutting = 2727;
        @StringRes
        public static final int lux_iconfont_30_draw = 2728;
        @StringRes
        public static final int lux_iconfont_40_camera = 2729;
        @StringRes
        public static final int lux_iconfont_40_shooting = 2730;
        @StringRes
        public static final int lux_iconfont_8_fliterarrow = 2731;
        @StringRes
        public static final int lux_iconfont_arrow1 = 2732;
        @StringRes
        public static final int lux_iconfont_select1 = 2733;
        @StringRes
        public static final int lux_iconfont_toast_failure = 2734;
        @StringRes
        public static final int lux_iconfont_toast_successful = 2735;
        /**
         * The lux_picker_view strings for day, hours, minutes, month, seconds and year take 2736
         * to 2741.
         */
        @StringRes
        public static final int lux_picker_view_day = 2736;
        @StringRes
        public static final int lux_picker_view_hours = 2737;
        @StringRes
        public static final int lux_picker_view_minutes = 2738;
        @StringRes
        public static final int lux_picker_view_month = 2739;
        @StringRes
        public static final int lux_picker_view_seconds = 2740;
        @StringRes
        public static final int lux_picker_view_year = 2741;
        @StringRes
        public static final int lux_search_bar_transition = 2742;
        @StringRes
        public static final int lux_set_failed = 2743;
        @StringRes
        public static final int lux_set_success = 2744;
        /**
         * material_slider_range_end and _start take 2745 and 2746; the mtrl_ strings follow at
         * 2747.
         */
        @StringRes
        public static final int material_slider_range_end = 2745;
        @StringRes
        public static final int material_slider_range_start = 2746;
        @StringRes
        public static final int mtrl_badge_numberless_content_description = 2747;
        @StringRes
        public static final int mtrl_chip_close_icon_content_description = 2748;
        @StringRes
        public static final int mtrl_exceed_max_badge_number_content_description = 2749;
        @StringRes
        public static final int mtrl_exceed_max_badge_number_suffix = 2750;
        /**
         * mtrl_picker strings take 2751 to 2781.
         */
        @StringRes
        public static final int mtrl_picker_a11y_next_month = 2751;
        @StringRes
        public static final int mtrl_picker_a11y_prev_month = 2752;
        @StringRes
        public static final int mtrl_picker_announce_current_selection = 2753;
        @StringRes
        public static final int mtrl_picker_cancel = 2754;
        @StringRes
        public static final int mtrl_picker_confirm = 2755;
        @StringRes
        public static final int mtrl_picker_date_header_selected = 2756;
        @StringRes
        public static final int mtrl_picker_date_header_title = 2757;
        @StringRes
        public static final int mtrl_picker_date_header_unselected = 2758;
        @StringRes
        public static final int mtrl_picker_day_of_week_column_header = 2759;
        @StringRes
        public static final int mtrl_picker_invalid_format = 2760;
        @StringRes
        public static final int mtrl_picker_invalid_format_example = 2761;
        @StringRes
        public static final int mtrl_picker_invalid_format_use = 2762;
        @StringRes
        public static final int mtrl_picker_invalid_range = 2763;
        @StringRes
        public static final int mtrl_picker_navigate_to_year_description = 2764;
        @StringRes
        public static final int mtrl_picker_out_of_range = 2765;
        @StringRes
        public static final int mtrl_picker_range_header_only_end_selected = 2766;
        @StringRes
        public static final int mtrl_picker_range_header_only_start_selected = 2767;
        @StringRes
        public static final int mtrl_picker_range_header_selected = 2768;
        @StringRes
        public static final int mtrl_picker_range_header_title = 2769;
        @StringRes
        public static final int mtrl_picker_range_header_unselected = 2770;
        @StringRes
        public static final int mtrl_picker_save = 2771;
        @StringRes
        public static final int mtrl_picker_text_input_date_hint = 2772;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_end_hint = 2773;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_start_hint = 2774;
        @StringRes
        public static final int mtrl_picker_text_input_day_abbr = 2775;
        @StringRes
        public static final int mtrl_picker_text_input_month_abbr = 2776;
        @StringRes
        public static final int mtrl_picker_text_input_year_abbr = 2777;
        @StringRes
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2778;
        @StringRes
        public static final int mtrl_picker_toggle_to_day_selection = 2779;
        @StringRes
        public static final int mtrl_picker_toggle_to_text_input_mode = 2780;
        @StringRes
        public static final int mtrl_picker_toggle_to_year_selection = 2781;
        /**
         * The password and path_password strings take 2782 to 2786.
         */
        @StringRes
        public static final int password_toggle_content_description = 2782;
        @StringRes
        public static final int path_password_eye = 2783;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 2784;
        @StringRes
        public static final int path_password_eye_mask_visible = 2785;
        @StringRes
        public static final int path_password_strike_through = 2786;
        @StringRes
        public static final int search_menu_title = 2787;
        /**
         * srl_ strings take 2788 to 2804. The footer group has a srl_footer_nothing entry and the
         * header group has srl_header_secondary and srl_header_update.
         */
        @StringRes
        public static final int srl_component_falsify = 2788;
        @StringRes
        public static final int srl_content_empty = 2789;
        @StringRes
        public static final int srl_footer_failed = 2790;
        @StringRes
        public static final int srl_footer_finish = 2791;
        @StringRes
        public static final int srl_footer_loading = 2792;
        @StringRes
        public static final int srl_footer_nothing = 2793;
        @StringRes
        public static final int srl_footer_pulling = 2794;
        @StringRes
        public static final int srl_footer_refreshing = 2795;
        @StringRes
        public static final int srl_footer_release = 2796;
        @StringRes
        public static final int srl_header_failed = 2797;
        @StringRes
        public static final int srl_header_finish = 2798;
        @StringRes
        public static final int srl_header_loading = 2799;
        @StringRes
        public static final int srl_header_pulling = 2800;
        @StringRes
        public static final int srl_header_refreshing = 2801;
        @StringRes
        public static final int srl_header_release = 2802;
        @StringRes
        public static final int srl_header_secondary = 2803;
        @StringRes
        public static final int srl_header_update = 2804;
        @StringRes
        public static final int status_bar_notification_info_overflow = 2805;
        /**
         * ypp_adapter strings take 2806 to 2810, the last string values.
         */
        @StringRes
        public static final int ypp_adapter_app_name = 2806;
        @StringRes
        public static final int ypp_adapter_load_end = 2807;
        @StringRes
        public static final int ypp_adapter_load_failed = 2808;
        @StringRes
        public static final int ypp_adapter_loading = 2809;
        @StringRes
        public static final int ypp_adapter_no_more = 2810;
    }

    public static final class drawable {
        /**
         * abc_ drawables take 1803 to 1893.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 1803;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 1804;
        @DrawableRes
        public static final int abc_btn_borderless_material = 1805;
        @DrawableRes
        public static final int abc_btn_check_material = 1806;
        @DrawableRes
        public static final int abc_btn_check_material_anim = 1807;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 1808;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 1809;
        @DrawableRes
        public static final int abc_btn_colored_material = 1810;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 1811;
        @DrawableRes
        public static final int abc_btn_radio_material = 1812;
        @DrawableRes
        public static final int abc_btn_radio_material_anim = 1813;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 1814;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 1815;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1816;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1817;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 1818;
        @DrawableRes
        public static final int abc_cab_background_top_material = 1819;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 1820;
        @DrawableRes
        public static final int abc_control_background_material = 1821;
        @DrawableRes
        public static final int abc_dialog_material_background = 1822;
        @DrawableRes
        public static final int abc_edit_text_material = 1823;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 1824;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 1825;
        @DrawableRes
        public static final int abc_ic_clear_material = 1826;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1827;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 1828;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1829;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 1830;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 1831;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1832;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1833;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 1834;
        @DrawableRes
        public static final int abc_ic_search_api_material = 1835;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 1836;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 1837;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 1838;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 1839;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 1840;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 1841;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 1842;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 1843;
        @DrawableRes
        public static final int abc_item_background_holo_light = 1844;
        @DrawableRes
        public static final int abc_list_divider_material = 1845;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 1846;
        @DrawableRes
        public static final int abc_list_focused_holo = 1847;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 1848;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 1849;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 1850;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 1851;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 1852;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 1853;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 1854;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 1855;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 1856;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1857;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 1858;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 1859;
        @DrawableRes
        public static final int abc_ratingbar_material = 1860;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 1861;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 1862;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1863;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1864;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 1865;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 1866;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 1867;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 1868;
        @DrawableRes
        public static final int abc_seekbar_track_material = 1869;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 1870;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 1871;
        @DrawableRes
        public static final int abc_star_black_48dp = 1872;
        @DrawableRes
        public static final int abc_star_half_black_48dp = 1873;
        @DrawableRes
        public static final int abc_switch_thumb_material = 1874;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 1875;
        @DrawableRes
        public static final int abc_tab_indicator_material = 1876;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 1877;
        @DrawableRes
        public static final int abc_text_cursor_material = 1878;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl = 1879;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 1880;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 1881;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl = 1882;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 1883;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 1884;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl = 1885;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 1886;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 1887;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 1888;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 1889;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 1890;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 1891;
        @DrawableRes
        public static final int abc_textfield_search_material = 1892;
        @DrawableRes
        public static final int abc_vector_test = 1893;
        @DrawableRes
        public static final int avd_hide_password = 1894;
        @DrawableRes
        public static final int avd_show_password = 1895;
        /**
         * The btn_checkbox and btn_radio drawables take 1896 to 1903.
         */
        @DrawableRes
        public static final int btn_checkbox_checked_mtrl = 1896;
        @DrawableRes
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1897;
        @DrawableRes
        public static final int btn_checkbox_unchecked_mtrl = 1898;
        @DrawableRes
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1899;
        @DrawableRes
        public static final int btn_radio_off_mtrl = 1900;
        @DrawableRes
        public static final int btn_radio_off_to_on_mtrl_animation = 1901;
        @DrawableRes
        public static final int btn_radio_on_mtrl = 1902;
        @DrawableRes
        public static final int btn_radio_on_to_off_mtrl_animation = 1903;
        /**
         * default_load_img_efefef is 1904; design_ drawables follow at 1905 to 1910.
         */
        @DrawableRes
        public static final int default_load_img_efefef = 1904;
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 1905;
        @DrawableRes
        public static final int design_fab_background = 1906;
        @DrawableRes
        public static final int design_ic_visibility = 1907;
        @DrawableRes
        public static final int design_ic_visibility_off = 1908;
        @DrawableRes
        public static final int design_password_eye = 1909;
        @DrawableRes
        public static final int design_snackbar_background = 1910;
        /**
         * ic_default_avatar is 1911; the ic_mtrl_ drawables take 1912 to 1915.
         */
        @DrawableRes
        public static final int ic_default_avatar = 1911;
        @DrawableRes
        public static final int ic_mtrl_checked_circle = 1912;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 1913;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 1914;
        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 1915;
        /**
         * lux_ drawables take 1916 to 1922.
         */
        @DrawableRes
        public static final int lux_dialog_custom_bg_selector = 1916;
        @DrawableRes
        public static final int lux_picker_topbar_bg = 1917;
        @DrawableRes
        public static final int lux_search_bar_edit_cursor = 1918;
        @DrawableRes
        public static final int lux_sliding_toast_shape_bg = 1919;
        @DrawableRes
        public static final int lux_toast_loading = 1920;
        @DrawableRes
        public static final int lux_toast_with_pic = 1921;
        @DrawableRes
        public static final int lux_toast_with_text = 1922;
        /**
         * material_ic drawables take 1923 to 1929; mtrl_ drawables follow at 1930 to 1939.
         */
        @DrawableRes
        public static final int material_ic_calendar_black_24dp = 1923;
        @DrawableRes
        public static final int material_ic_clear_black_24dp = 1924;
        @DrawableRes
        public static final int material_ic_edit_black_24dp = 1925;
        @DrawableRes
        public static final int material_ic_keyboard_arrow_left_black_24dp = 1926;
        @DrawableRes
        public static final int material_ic_keyboard_arrow_right_black_24dp = 1927;
        @DrawableRes
        public static final int material_ic_menu_arrow_down_black_24dp = 1928;
        @DrawableRes
        public static final int material_ic_menu_arrow_up_black_24dp = 1929;
        @DrawableRes
        public static final int mtrl_dialog_background = 1930;
        @DrawableRes
        public static final int mtrl_dropdown_arrow = 1931;
        @DrawableRes
        public static final int mtrl_ic_arrow_drop_down = 1932;
        @DrawableRes
        public static final int mtrl_ic_arrow_drop_up = 1933;
        @DrawableRes
        public static final int mtrl_ic_cancel = 1934;
        @DrawableRes
        public static final int mtrl_ic_error = 1935;
        @DrawableRes
        public static final int mtrl_popupmenu_background = 1936;
        @DrawableRes
        public static final int mtrl_popupmenu_background_dark = 1937;
        @DrawableRes
        public static final int mtrl_snackbar_background = 1938;
        @DrawableRes
        public static final int mtrl_tabs_default_indicator = 1939;
        @DrawableRes
        public static final int navigation_empty_icon = 1940;
        /**
         * notification_ drawables take 1941 to 1951; notify_panel_notification_icon_bg is 1952.
         */
        @DrawableRes
        public static final int notification_action_background = 1941;
        @DrawableRes
        public static final int notification_bg = 1942;
        @DrawableRes
        public static final int notification_bg_low = 1943;
        @DrawableRes
        public static final int notification_bg_low_normal = 1944;
        @DrawableRes
        public static final int notification_bg_low_pressed = 1945;
        @DrawableRes
        public static final int notification_bg_normal = 1946;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 1947;
        @DrawableRes
        public static final int notification_icon_background = 1948;
        @DrawableRes
        public static final int notification_template_icon_bg = 1949;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 1950;
        @DrawableRes
        public static final int notification_tile_bg = 1951;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 1952;
        /**
         * share_bg_shape_top_round24 is 1953.
         */
        @DrawableRes
        public static final int share_bg_shape_top_round24 = 1953;
        @DrawableRes
        public static final int test_custom_background = 1954;
        @DrawableRes
        public static final int tooltip_frame_dark = 1955;
        @DrawableRes
        public static final int tooltip_frame_light = 1956;
        /**
         * util_ drawables take 1957 to 1961, the last drawable values.
         */
        @DrawableRes
        public static final int util_common_button_bottom_disable = 1957;
        @DrawableRes
        public static final int util_common_button_bottom_pressed = 1958;
        @DrawableRes
        public static final int util_common_button_bottom_rest = 1959;
        @DrawableRes
        public static final int util_common_button_bottom_selector = 1960;
        @DrawableRes
        public static final int util_white_16_shape = 1961;
    }

    public static final class id {
        @IdRes
        public static final int unlabeled = 2444;
        @IdRes
        public static final int up = 2445;
        @IdRes
        public static final int useLogo = 2446;
        @IdRes
        public static final int userLine = 2447;
        @IdRes
        public static final int view_offset_helper = 2448;
        @IdRes
        public static final int view_tree_lifecycle_owner = 2449;
        @IdRes
        public static final int view_tree_saved_state_registry_owner = 2450;
        @IdRes
        public static final int view_tree_view_model_store_owner = 2451;
        @IdRes
        public static final int visible = 2452;
        @IdRes
        public static final int visible_removing_fragment_view_tag = 2453;
        @IdRes
        public static final int white = 2454;
        @IdRes
        public static final int withText = 2455;
        @IdRes
        public static final int withinBounds = 2456;
        @IdRes
        public static final int wrap = 2457;
        @IdRes
        public static final int wrap_content = 2458;
        @IdRes
        public static final int wrap_reverse = 2459;

        /**
         * year is 2460 and zero_corner_chip is 2461, the last id values.
         */
        @IdRes
        public static final int year = 2460;
        @IdRes
        public static final int zero_corner_chip = 2461;
    }

    public static final class dimen {
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 1409;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 1410;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 1411;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 1412;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 1413;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 1414;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 1415;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 1416;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 1417;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 1418;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 1419;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 1420;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 1421;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 1422;
        @DimenRes
        public static final int abc_action_button_min_height_material = 1423;
        @DimenRes
        public static final int abc_action_button_min_width_material = 1424;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 1425;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 1426;
        @DimenRes
        public static final int abc_alert_dialog_button_dimen = 1427;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 1428;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 1429;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 1430;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 1431;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 1432;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 1433;
        @DimenRes
        public static final int abc_control_corner_material = 1434;
        @DimenRes
        public static final int abc_control_inset_material = 1435;
        @DimenRes
        public static final int abc_control_padding_material = 1436;
        @DimenRes
        public static final int abc_dialog_corner_radius_material = 1437;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 1438;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 1439;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 1440;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 1441;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 1442;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 1443;
        @DimenRes
        public static final int abc_dialog_list_padding_vertical_material = 1444;
        @DimenRes
        public static final int abc_dialog_min_width_major = 1445;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 1446;
        @DimenRes
        public static final int abc_dialog_padding_material = 1447;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 1448;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 1449;
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 1450;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 1451;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 1452;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 1453;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 1454;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 1455;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 1456;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 1457;
        @DimenRes
        public static final int abc_floating_window_z = 1458;
        @DimenRes
        public static final int abc_list_item_height_large_material = 1459;
        @DimenRes
        public static final int abc_list_item_height_material = 1460;
        @DimenRes
        public static final int abc_list_item_height_small_material = 1461;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 1462;
        @DimenRes
        public static final int abc_panel_menu_list_width = 1463;
        @DimenRes
        public static final int abc_progress_bar_height_material = 1464;
        @DimenRes
        public static final int abc_search_view_preferred_height = 1465;
        @DimenRes
        public static final int abc_search_view_preferred_width = 1466;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 1467;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 1468;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 1469;
        @DimenRes
        public static final int abc_star_big = 1470;
        @DimenRes
        public static final int abc_star_medium = 1471;
        @DimenRes
        public static final int abc_star_small = 1472;
        @DimenRes
        public static final int abc_switch_padding = 1473;
        @DimenRes
        public static final int abc_text_size_body_1_material = 1474;
        @DimenRes
        public static final int abc_text_size_body_2_material = 1475;
        @DimenRes
        public static final int abc_text_size_button_material = 1476;
        @DimenRes
        public static final int abc_text_size_caption_material = 1477;
        @DimenRes
        public static final int abc_text_size_display_1_material = 1478;
        @DimenRes
        public static final int abc_text_size_display_2_material = 1479;
        @DimenRes
        public static final int abc_text_size_display_3_material = 1480;
        @DimenRes
        public static final int abc_text_size_display_4_material = 1481;
        @DimenRes
        public static final int abc_text_size_headline_material = 1482;
        @DimenRes
        public static final int abc_text_size_large_material = 1483;
        @DimenRes
        public static final int abc_text_size_medium_material = 1484;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 1485;
        @DimenRes
        public static final int abc_text_size_menu_material = 1486;
        @DimenRes
        public static final int abc_text_size_small_material = 1487;
        @DimenRes
        public static final int abc_text_size_subhead_material = 1488;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 1489;
        @DimenRes
        public static final int abc_text_size_title_material = 1490;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 1491;

        /**
         * action_bar_size is 1492. The next dimension shown, mtrl_switch_thumb_elevation, is 1754.
         */
        @DimenRes
        public static final int action_bar_size = 1492;
    @androidx.annotation.DimenRes
    public static final int mtrl_switch_thumb_elevation = 1754;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_bottom_offset = 1755;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_corner_radius_medium = 1756;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_corner_radius_small = 1757;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_label_cutout_padding = 1758;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_padding_end = 1759;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_stroke_width_default = 1760;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_stroke_width_focused = 1761;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_counter_margin_start = 1762;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_end_icon_margin_start = 1763;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_outline_box_expanded_padding = 1764;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_start_icon_margin_end = 1765;

    @androidx.annotation.DimenRes
    public static final int mtrl_toolbar_default_height = 1766;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_arrowSize = 1767;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_cornerSize = 1768;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_minHeight = 1769;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_minWidth = 1770;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_padding = 1771;

    @androidx.annotation.DimenRes
    public static final int mtrl_transition_shared_axis_slide_distance = 1772;

    /**
     * notification_ dimensions take 1773 to 1787.
     */
    @androidx.annotation.DimenRes
    public static final int notification_action_icon_size = 1773;

    @androidx.annotation.DimenRes
    public static final int notification_action_text_size = 1774;

    @androidx.annotation.DimenRes
    public static final int notification_big_circle_margin = 1775;

    @androidx.annotation.DimenRes
    public static final int notification_content_margin_start = 1776;

    @androidx.annotation.DimenRes
    public static final int notification_large_icon_height = 1777;

    @androidx.annotation.DimenRes
    public static final int notification_large_icon_width = 1778;

    @androidx.annotation.DimenRes
    public static final int notification_main_column_padding_top = 1779;

    @androidx.annotation.DimenRes
    public static final int notification_media_narrow_margin = 1780;

    @androidx.annotation.DimenRes
    public static final int notification_right_icon_size = 1781;

    @androidx.annotation.DimenRes
    public static final int notification_right_side_padding_top = 1782;

    @androidx.annotation.DimenRes
    public static final int notification_small_icon_background_padding = 1783;

    @androidx.annotation.DimenRes
    public static final int notification_small_icon_size_as_large = 1784;

    @androidx.annotation.DimenRes
    public static final int notification_subtext_size = 1785;

    @androidx.annotation.DimenRes
    public static final int notification_top_pad = 1786;

    @androidx.annotation.DimenRes
    public static final int notification_top_pad_large_text = 1787;

    /**
     * small_corner_size, sp_14 and the subtitle_ dimensions take 1788 to 1793.
     */
    @androidx.annotation.DimenRes
    public static final int small_corner_size = 1788;

    @androidx.annotation.DimenRes
    public static final int sp_14 = 1789;

    @androidx.annotation.DimenRes
    public static final int subtitle_corner_radius = 1790;

    @androidx.annotation.DimenRes
    public static final int subtitle_outline_width = 1791;

    @androidx.annotation.DimenRes
    public static final int subtitle_shadow_offset = 1792;

    @androidx.annotation.DimenRes
    public static final int subtitle_shadow_radius = 1793;

    @androidx.annotation.DimenRes
    public static final int test_mtrl_calendar_day_cornerSize = 1794;

    /**
     * tooltip_ dimensions take 1795 to 1802. The drawable values start at the next number, 1803.
     */
    @androidx.annotation.DimenRes
    public static final int tooltip_corner_radius = 1795;

    @androidx.annotation.DimenRes
    public static final int tooltip_horizontal_padding = 1796;

    @androidx.annotation.DimenRes
    public static final int tooltip_margin = 1797;

    @androidx.annotation.DimenRes
    public static final int tooltip_precise_anchor_extra_offset = 1798;

    @androidx.annotation.DimenRes
    public static final int tooltip_precise_anchor_threshold = 1799;

    @androidx.annotation.DimenRes
    public static final int tooltip_vertical_padding = 1800;

    @androidx.annotation.DimenRes
    public static final int tooltip_y_offset_non_touch = 1801;

    @androidx.annotation.DimenRes
    public static final int tooltip_y_offset_touch = 1802;
    }

    public static final class color {
    /**
     * abc_ colours take 1036 to 1062.
     */
    @androidx.annotation.ColorRes
    public static final int abc_background_cache_hint_selector_material_dark = 1036;

    @androidx.annotation.ColorRes
    public static final int abc_background_cache_hint_selector_material_light = 1037;

    @androidx.annotation.ColorRes
    public static final int abc_btn_colored_borderless_text_material = 1038;

    @androidx.annotation.ColorRes
    public static final int abc_btn_colored_text_material = 1039;

    @androidx.annotation.ColorRes
    public static final int abc_color_highlight_material = 1040;

    @androidx.annotation.ColorRes
    public static final int abc_decor_view_status_guard = 1041;

    @androidx.annotation.ColorRes
    public static final int abc_decor_view_status_guard_light = 1042;

    @androidx.annotation.ColorRes
    public static final int abc_hint_foreground_material_dark = 1043;

    @androidx.annotation.ColorRes
    public static final int abc_hint_foreground_material_light = 1044;

    @androidx.annotation.ColorRes
    public static final int abc_input_method_navigation_guard = 1045;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_disable_only_material_dark = 1046;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_disable_only_material_light = 1047;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_material_dark = 1048;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_material_light = 1049;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text = 1050;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_normal = 1051;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_pressed = 1052;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_selected = 1053;

    @androidx.annotation.ColorRes
    public static final int abc_secondary_text_material_dark = 1054;

    @androidx.annotation.ColorRes
    public static final int abc_secondary_text_material_light = 1055;

    @androidx.annotation.ColorRes
    public static final int abc_tint_btn_checkable = 1056;

    @androidx.annotation.ColorRes
    public static final int abc_tint_default = 1057;

    @androidx.annotation.ColorRes
    public static final int abc_tint_edittext = 1058;

    @androidx.annotation.ColorRes
    public static final int abc_tint_seek_thumb = 1059;

    @androidx.annotation.ColorRes
    public static final int abc_tint_spinner = 1060;

    @androidx.annotation.ColorRes
    public static final int abc_tint_switch_thumb = 1061;

    @androidx.annotation.ColorRes
    public static final int abc_tint_switch_track = 1062;

    @androidx.annotation.ColorRes
    public static final int accent_material_dark = 1063;

    @androidx.annotation.ColorRes
    public static final int accent_material_light = 1064;

    @androidx.annotation.ColorRes
    public static final int androidx_core_ripple_material_light = 1065;

    @androidx.annotation.ColorRes
    public static final int androidx_core_secondary_text_default_material_light = 1066;

    @androidx.annotation.ColorRes
    public static final int background_floating_material_dark = 1067;

    @androidx.annotation.ColorRes
    public static final int background_floating_material_light = 1068;

    @androidx.annotation.ColorRes
    public static final int background_material_dark = 1069;

    @androidx.annotation.ColorRes
    public static final int background_material_light = 1070;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_disabled_material_dark = 1071;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_disabled_material_light = 1072;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_inverse_material_dark = 1073;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_inverse_material_light = 1074;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_material_dark = 1075;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_material_light = 1076;

    @androidx.annotation.ColorRes
    public static final int button_material_dark = 1077;

    @androidx.annotation.ColorRes
    public static final int button_material_light = 1078;

    @androidx.annotation.ColorRes
    public static final int cardview_dark_background = 1079;

    @androidx.annotation.ColorRes
    public static final int cardview_light_background = 1080;

    @androidx.annotation.ColorRes
    public static final int cardview_shadow_end_color = 1081;

    @androidx.annotation.ColorRes
    public static final int cardview_shadow_start_color = 1082;

    @androidx.annotation.ColorRes
    public static final int checkbox_themeable_attribute_color = 1083;

    /**
     * design_ colours take 1084 to 1122, with the design_dark_default_color group at 1086 to 1098
     * and design_default_color at 1099 to 1111.
     */
    @androidx.annotation.ColorRes
    public static final int design_bottom_navigation_shadow_color = 1084;

    @androidx.annotation.ColorRes
    public static final int design_box_stroke_color = 1085;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_background = 1086;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_error = 1087;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_background = 1088;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_error = 1089;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_primary = 1090;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_secondary = 1091;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_surface = 1092;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary = 1093;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary_dark = 1094;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary_variant = 1095;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_secondary = 1096;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_secondary_variant = 1097;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_surface = 1098;

    @androidx.annotation.ColorRes
    public static final int design_default_color_background = 1099;

    @androidx.annotation.ColorRes
    public static final int design_default_color_error = 1100;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_background = 1101;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_error = 1102;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_primary = 1103;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_secondary = 1104;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_surface = 1105;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary = 1106;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary_dark = 1107;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary_variant = 1108;

    @androidx.annotation.ColorRes
    public static final int design_default_color_secondary = 1109;

    @androidx.annotation.ColorRes
    public static final int design_default_color_secondary_variant = 1110;

    @androidx.annotation.ColorRes
    public static final int design_default_color_surface = 1111;

    @androidx.annotation.ColorRes
    public static final int design_error = 1112;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_end_color = 1113;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_mid_color = 1114;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_start_color = 1115;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_end_inner_color = 1116;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_end_outer_color = 1117;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_top_inner_color = 1118;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_top_outer_color = 1119;

    @androidx.annotation.ColorRes
    public static final int design_icon_tint = 1120;

    @androidx.annotation.ColorRes
    public static final int design_snackbar_background_color = 1121;

    @androidx.annotation.ColorRes
    public static final int design_tint_password_toggle = 1122;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_disabled_material_dark = 1123;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_disabled_material_light = 1124;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_material_dark = 1125;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_material_light = 1126;

    @androidx.annotation.ColorRes
    public static final int error_color_material_dark = 1127;

    @androidx.annotation.ColorRes
    public static final int error_color_material_light = 1128;

    @androidx.annotation.ColorRes
    public static final int foreground_material_dark = 1129;

    @androidx.annotation.ColorRes
    public static final int foreground_material_light = 1130;

    @androidx.annotation.ColorRes
    public static final int highlighted_text_material_dark = 1131;

    @androidx.annotation.ColorRes
    public static final int highlighted_text_material_light = 1132;

    /**
     * The lux_button_default colours take 1133 to 1136.
     */
    @androidx.annotation.ColorRes
    public static final int lux_button_default_common_color = 1133;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_main_color = 1134;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_sub_color = 1135;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_sub_stroke_color = 1136;

    /**
     * The lux_c colours follow the text order of their names, not numeric order. lux_c1 is 1137,
     * lux_c10 is 1138 and lux_c100 is 1139, while lux_c2 comes much later at 1189.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1 = 1137;

    @androidx.annotation.ColorRes
    public static final int lux_c10 = 1138;

    @androidx.annotation.ColorRes
    public static final int lux_c100 = 1139;

    @androidx.annotation.ColorRes
    public static final int lux_c100_10 = 1140;

    @androidx.annotation.ColorRes
    public static final int lux_c100_20 = 1141;

    @androidx.annotation.ColorRes
    public static final int lux_c100_30 = 1142;

    @androidx.annotation.ColorRes
    public static final int lux_c100_40 = 1143;

    @androidx.annotation.ColorRes
    public static final int lux_c100_50 = 1144;

    @androidx.annotation.ColorRes
    public static final int lux_c100_60 = 1145;

    @androidx.annotation.ColorRes
    public static final int lux_c100_70 = 1146;

    @androidx.annotation.ColorRes
    public static final int lux_c100_80 = 1147;

    @androidx.annotation.ColorRes
    public static final int lux_c100_90 = 1148;

    @androidx.annotation.ColorRes
    public static final int lux_c101 = 1149;

    @androidx.annotation.ColorRes
    public static final int lux_c102 = 1150;

    @androidx.annotation.ColorRes
    public static final int lux_c103 = 1151;

    @androidx.annotation.ColorRes
    public static final int lux_c104 = 1152;

    @androidx.annotation.ColorRes
    public static final int lux_c105 = 1153;

    @androidx.annotation.ColorRes
    public static final int lux_c106 = 1154;

    @androidx.annotation.ColorRes
    public static final int lux_c107 = 1155;

    @androidx.annotation.ColorRes
    public static final int lux_c108 = 1156;

    @androidx.annotation.ColorRes
    public static final int lux_c109 = 1157;

    @androidx.annotation.ColorRes
    public static final int lux_c109_a = 1158;

    @androidx.annotation.ColorRes
    public static final int lux_c10_50 = 1159;

    @androidx.annotation.ColorRes
    public static final int lux_c11 = 1160;

    @androidx.annotation.ColorRes
    public static final int lux_c12 = 1161;

    @androidx.annotation.ColorRes
    public static final int lux_c12_10 = 1162;

    @androidx.annotation.ColorRes
    public static final int lux_c12_20 = 1163;

    @androidx.annotation.ColorRes
    public static final int lux_c12_30 = 1164;

    @androidx.annotation.ColorRes
    public static final int lux_c12_40 = 1165;

    @androidx.annotation.ColorRes
    public static final int lux_c12_50 = 1166;

    @androidx.annotation.ColorRes
    public static final int lux_c12_60 = 1167;

    @androidx.annotation.ColorRes
    public static final int lux_c12_70 = 1168;

    @androidx.annotation.ColorRes
    public static final int lux_c12_80 = 1169;

    @androidx.annotation.ColorRes
    public static final int lux_c12_90 = 1170;

    @androidx.annotation.ColorRes
    public static final int lux_c12_95 = 1171;

    @androidx.annotation.ColorRes
    public static final int lux_c13 = 1172;

    @androidx.annotation.ColorRes
    public static final int lux_c14 = 1173;

    @androidx.annotation.ColorRes
    public static final int lux_c15 = 1174;

    @androidx.annotation.ColorRes
    public static final int lux_c16 = 1175;

    /**
     * The lux_c1_ suffixed names sort after lux_c16 (1175) because of the text ordering, and begin
     * at lux_c1_0 = 1176.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1_0 = 1176;

    @androidx.annotation.ColorRes
    public static final int lux_c1_10 = 1177;

    @androidx.annotation.ColorRes
    public static final int lux_c1_20 = 1178;

    @androidx.annotation.ColorRes
    public static final int lux_c1_3 = 1179;

    @androidx.annotation.ColorRes
    public static final int lux_c1_30 = 1180;

    @androidx.annotation.ColorRes
    public static final int lux_c1_40 = 1181;

    @androidx.annotation.ColorRes
    public static final int lux_c1_50 = 1182;

    @androidx.annotation.ColorRes
    public static final int lux_c1_6 = 1183;

    @androidx.annotation.ColorRes
    public static final int lux_c1_60 = 1184;

    @androidx.annotation.ColorRes
    public static final int lux_c1_70 = 1185;

    @androidx.annotation.ColorRes
    public static final int lux_c1_75 = 1186;

    @androidx.annotation.ColorRes
    public static final int lux_c1_80 = 1187;

    @androidx.annotation.ColorRes
    public static final int lux_c1_90 = 1188;

    /**
     * lux_c2 is 1189, followed by the lux_c20 family from 1190.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c2 = 1189;

    @androidx.annotation.ColorRes
    public static final int lux_c20 = 1190;

    @androidx.annotation.ColorRes
    public static final int lux_c20_10 = 1191;

    @androidx.annotation.ColorRes
    public static final int lux_c20_30 = 1192;

    @androidx.annotation.ColorRes
    public static final int lux_c20_5 = 1193;

    @androidx.annotation.ColorRes
    public static final int lux_c20_50 = 1194;

    @androidx.annotation.ColorRes
    public static final int lux_c20_a = 1195;

    @androidx.annotation.ColorRes
    public static final int lux_c20_b = 1196;

    @androidx.annotation.ColorRes
    public static final int lux_c20_c = 1197;

    @androidx.annotation.ColorRes
    public static final int lux_c21 = 1198;

    @androidx.annotation.ColorRes
    public static final int lux_c21_a = 1199;

    @androidx.annotation.ColorRes
    public static final int lux_c21_b = 1200;

    @androidx.annotation.ColorRes
    public static final int lux_c21_c = 1201;

    @androidx.annotation.ColorRes
    public static final int lux_c22 = 1202;

    @androidx.annotation.ColorRes
    public static final int lux_c22_a = 1203;

    @androidx.annotation.ColorRes
    public static final int lux_c22_b = 1204;

    @androidx.annotation.ColorRes
    public static final int lux_c23 = 1205;

    @androidx.annotation.ColorRes
    public static final int lux_c23_a = 1206;

    @androidx.annotation.ColorRes
    public static final int lux_c23_a_80 = 1207;

    @androidx.annotation.ColorRes
    public static final int lux_c23_b = 1208;

    @androidx.annotation.ColorRes
    public static final int lux_c24 = 1209;

    @androidx.annotation.ColorRes
    public static final int lux_c25 = 1210;

    @androidx.annotation.ColorRes
    public static final int lux_c26 = 1211;

    @androidx.annotation.ColorRes
    public static final int lux_c27 = 1212;

    @androidx.annotation.ColorRes
    public static final int lux_c28 = 1213;

    @androidx.annotation.ColorRes
    public static final int lux_c29 = 1214;

    @androidx.annotation.ColorRes
    public static final int lux_c3 = 1215;

    @androidx.annotation.ColorRes
    public static final int lux_c30 = 1216;

    @androidx.annotation.ColorRes
    public static final int lux_c31 = 1217;

    @androidx.annotation.ColorRes
    public static final int lux_c32 = 1218;

    @androidx.annotation.ColorRes
    public static final int lux_c32_30 = 1219;

    @androidx.annotation.ColorRes
    public static final int lux_c33 = 1220;

    @androidx.annotation.ColorRes
    public static final int lux_c34 = 1221;

    @androidx.annotation.ColorRes
    public static final int lux_c35 = 1222;

    @androidx.annotation.ColorRes
    public static final int lux_c36 = 1223;

    @androidx.annotation.ColorRes
    public static final int lux_c37 = 1224;

    @androidx.annotation.ColorRes
    public static final int lux_c38 = 1225;

    @androidx.annotation.ColorRes
    public static final int lux_c39 = 1226;

    @androidx.annotation.ColorRes
    public static final int lux_c4 = 1227;

    @androidx.annotation.ColorRes
    public static final int lux_c40 = 1228;

    @androidx.annotation.ColorRes
    public static final int lux_c41 = 1229;

    @androidx.annotation.ColorRes
    public static final int lux_c42 = 1230;

    @androidx.annotation.ColorRes
    public static final int lux_c42_10 = 1231;

    @androidx.annotation.ColorRes
    public static final int lux_c43 = 1232;

    @androidx.annotation.ColorRes
    public static final int lux_c44 = 1233;

    @androidx.annotation.ColorRes
    public static final int lux_c45 = 1234;

    @androidx.annotation.ColorRes
    public static final int lux_c46 = 1235;

    @androidx.annotation.ColorRes
    public static final int lux_c47 = 1236;

    @androidx.annotation.ColorRes
    public static final int lux_c48 = 1237;

    @androidx.annotation.ColorRes
    public static final int lux_c49 = 1238;

    @androidx.annotation.ColorRes
    public static final int lux_c4_30 = 1239;

    @androidx.annotation.ColorRes
    public static final int lux_c4_70 = 1240;

    /**
     * lux_c5 is 1241, followed by lux_c50 and its suffixed forms at 1242 to 1244.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c5 = 1241;

    @androidx.annotation.ColorRes
    public static final int lux_c50 = 1242;

    @androidx.annotation.ColorRes
    public static final int lux_c50_10 = 1243;

    @androidx.annotation.ColorRes
    public static final int lux_c50_8 = 1244;

    @androidx.annotation.ColorRes
    public static final int lux_c51 = 1245;

    @androidx.annotation.ColorRes
    public static final int lux_c51_10 = 1246;

    @androidx.annotation.ColorRes
    public static final int lux_c51_8 = 1247;

    @androidx.annotation.ColorRes
    public static final int lux_c52 = 1248;

    @androidx.annotation.ColorRes
    public static final int lux_c52_10 = 1249;

    @androidx.annotation.ColorRes
    public static final int lux_c52_8 = 1250;

    @androidx.annotation.ColorRes
    public static final int lux_c53 = 1251;

    @androidx.annotation.ColorRes
    public static final int lux_c53_10 = 1252;

    @androidx.annotation.ColorRes
    public static final int lux_c53_8 = 1253;

    @androidx.annotation.ColorRes
    public static final int lux_c54 = 1254;

    @androidx.annotation.ColorRes
    public static final int lux_c54_10 = 1255;

    @androidx.annotation.ColorRes
    public static final int lux_c55 = 1256;

    @androidx.annotation.ColorRes
    public static final int lux_c56 = 1257;

    @androidx.annotation.ColorRes
    public static final int lux_c57 = 1258;

    @androidx.annotation.ColorRes
    public static final int lux_c58 = 1259;

    @androidx.annotation.ColorRes
    public static final int lux_c59 = 1260;

    @androidx.annotation.ColorRes
    public static final int lux_c5_30 = 1261;

    @androidx.annotation.ColorRes
    public static final int lux_c6 = 1262;

    @androidx.annotation.ColorRes
    public static final int lux_c60 = 1263;

    @androidx.annotation.ColorRes
    public static final int lux_c64 = 1264;

    @androidx.annotation.ColorRes
    public static final int lux_c64_a = 1265;

    @androidx.annotation.ColorRes
    public static final int lux_c64_b = 1266;

    @androidx.annotation.ColorRes
    public static final int lux_c65 = 1267;

    @androidx.annotation.ColorRes
    public static final int lux_c66 = 1268;

    @androidx.annotation.ColorRes
    public static final int lux_c67 = 1269;

    @androidx.annotation.ColorRes
    public static final int lux_c68 = 1270;

    @androidx.annotation.ColorRes
    public static final int lux_c69 = 1271;

    @androidx.annotation.ColorRes
    public static final int lux_c7 = 1272;

    @androidx.annotation.ColorRes
    public static final int lux_c70 = 1273;

    @androidx.annotation.ColorRes
    public static final int lux_c71 = 1274;

    @androidx.annotation.ColorRes
    public static final int lux_c72 = 1275;

    @androidx.annotation.ColorRes
    public static final int lux_c72_a = 1276;

    @androidx.annotation.ColorRes
    public static final int lux_c73 = 1277;

    @androidx.annotation.ColorRes
    public static final int lux_c73_a = 1278;

    @androidx.annotation.ColorRes
    public static final int lux_c74 = 1279;

    @androidx.annotation.ColorRes
    public static final int lux_c75 = 1280;

    @androidx.annotation.ColorRes
    public static final int lux_c76 = 1281;

    @androidx.annotation.ColorRes
    public static final int lux_c77 = 1282;

    @androidx.annotation.ColorRes
    public static final int lux_c78 = 1283;

    @androidx.annotation.ColorRes
    public static final int lux_c79 = 1284;

    @androidx.annotation.ColorRes
    public static final int lux_c8 = 1285;

    @androidx.annotation.ColorRes
    public static final int lux_c80 = 1286;

    @androidx.annotation.ColorRes
    public static final int lux_c81 = 1287;

    @androidx.annotation.ColorRes
    public static final int lux_c82 = 1288;

    @androidx.annotation.ColorRes
    public static final int lux_c83 = 1289;

    /**
     * lux_c83_a is 1290, the last colour value.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c83_a = 1290;
    }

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
         * The btn_checkbox and btn_radio animations take 13 to 24.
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

        /**
         * fragment_ animations take 29 to 35.
         */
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

        @AnimRes
        public static final int lux_design_snackbar_in = 36;

        @AnimRes
        public static final int lux_design_snackbar_out = 37;

        /**
         * The lux_dialog animations take 38 to 47 and come in in/out pairs per direction. The
         * right-side entry is named lux_dialog_right_int (42) and must be referenced by that exact
         * name.
         */
        @AnimRes
        public static final int lux_dialog_bottom_in = 38;

        @AnimRes
        public static final int lux_dialog_bottom_out = 39;

        @AnimRes
        public static final int lux_dialog_left_in = 40;

        @AnimRes
        public static final int lux_dialog_left_out = 41;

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
         * The lux_filter mask and menu animations take 48 to 51.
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
         * The mtrl_ animations take 52 to 54; mtrl_card_lowers_interpolator is the last value at
         * 54.
         */
        @AnimRes
        public static final int mtrl_bottom_sheet_slide_in = 52;

        @AnimRes
        public static final int mtrl_bottom_sheet_slide_out = 53;

        @AnimRes
        public static final int mtrl_card_lowers_interpolator = 54;
    }

    public static final class attr {
        /**
         * The srlText attributes take 865 to 876.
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
         * The state_ attributes take 883 to 888.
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

        /**
         * switch_checkedThumbColor, switch_unCheckedThumbColor and switch_unCheckedTrackColor take
         * 908 to 910, the bare forms of the LuxSwitch styleable entries at 4392 to 4394.
         */
        @AttrRes
        public static final int switch_checkedThumbColor = 908;

        @AttrRes
        public static final int switch_unCheckedThumbColor = 909;

        @AttrRes
        public static final int switch_unCheckedTrackColor = 910;

        /**
         * The tab attributes take 911 to 936.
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

        /**
         * The textAppearance attributes take 938 to 959.
         */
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

        /**
         * title is 984, a different value from CollapsingToolbarLayout_title at 3963 in the
         * styleable class.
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

        /**
         * The window attributes take 1017 to 1026. Six of them match the AppCompatTheme styleable
         * entries at 3785 to 3790, but the numbers differ.
         */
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

        /**
         * yearSelectedStyle, yearStyle and yearTodayStyle take 1027 to 1029, the last attribute
         * values.
         */
        @AttrRes
        public static final int yearSelectedStyle = 1027;

        @AttrRes
        public static final int yearStyle = 1028;

        @AttrRes
        public static final int yearTodayStyle = 1029;
    }
}
