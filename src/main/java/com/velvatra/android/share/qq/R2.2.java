package com.velvatra.android.share.qq;
import androidx.annotation.StyleableRes;

/**
 * Every field below is a static final int set to a literal, so each is a compile-time constant
 * that javac copies into the classes that use it. Changing a value here has no effect on callers
 * that are already compiled until they are rebuilt as well.
 */
public final class R2 {

    public static final class styleable {
      /**
       * Within a group the values rise by one per field; for example, ConstraintLayout_Layout runs
       * from 4014 to 4034. No two fields shown share a value. That matters for switches, since
       * duplicate case labels would not compile.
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
      @StyleableRes
      public static final int ConstraintLayout_Layout_layout_optimizationLevel = 4034;


      @StyleableRes
      public static final int ConstraintLayout_placeholder_content = 4035;
      @StyleableRes
      public static final int ConstraintLayout_placeholder_emptyVisibility = 4036;


      /**
       * ConstraintSet repeats many attribute names from ConstraintLayout_Layout under its own
       * values, 4037 to 4116. For example, layout_constraintStart_toEndOf is 4014 in
       * ConstraintLayout_Layout and 4097 here. The group prefix, not the attribute name alone,
       * selects the constant.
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
      @StyleableRes
      public static final int ConstraintSet_layout_goneMarginTop = 4116;


      @StyleableRes
      public static final int CoordinatorLayout_keylines = 4117;
      @StyleableRes
      public static final int CoordinatorLayout_statusBarBackground = 4118;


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


      @StyleableRes
      public static final int DesignTheme_bottomSheetDialogTheme = 4126;
      @StyleableRes
      public static final int DesignTheme_bottomSheetStyle = 4127;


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
       * ExtendedFloatingActionButton_elevation (4136) and FloatingActionButton_elevation (4169)
       * share an attribute name but not a value.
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


      @StyleableRes
      public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 4141;
      @StyleableRes
      public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 4142;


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
       * This field has the same suffix as
       * ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide but not the same value:
       * 4182 here against 4141 there.
       */
      @StyleableRes
      public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4182;


      @StyleableRes
      public static final int FlowLayout_itemSpacing = 4183;
      @StyleableRes
      public static final int FlowLayout_lineSpacing = 4184;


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
       * FontFamilyFont lists the same five attribute names twice, with and without the android_
       * prefix: 4192 to 4196 and 4197 to 4201. Each pair holds two different values, so a match on
       * one never matches the other.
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


      @StyleableRes
      public static final int ForegroundLinearLayout_android_foreground = 4202;
      @StyleableRes
      public static final int ForegroundLinearLayout_android_foregroundGravity = 4203;
      @StyleableRes
      public static final int ForegroundLinearLayout_foregroundInsidePadding = 4204;


      /**
       * Fragment and FragmentContainerView both have android_name and android_tag, with different
       * values: 4206 and 4207 here, 4208 and 4209 below.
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


      @StyleableRes
      public static final int FrameContentContainer_auto_reset_area = 4210;
      @StyleableRes
      public static final int FrameContentContainer_auto_reset_enable = 4211;
      @StyleableRes
      public static final int FrameContentContainer_edit_view = 4212;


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


      @StyleableRes
      public static final int GradientColorItem_android_color = 4225;
      @StyleableRes
      public static final int GradientColorItem_android_offset = 4226;


      @StyleableRes
      public static final int Insets_paddingBottomSystemWindowInsets = 4227;
      @StyleableRes
      public static final int Insets_paddingLeftSystemWindowInsets = 4228;
      @StyleableRes
      public static final int Insets_paddingRightSystemWindowInsets = 4229;


      @StyleableRes
      public static final int LinearConstraintLayout_android_orientation = 4230;


      /**
       * LinearContentContainer repeats the three attribute names of FrameContentContainer, but
       * with 4231 to 4233 instead of 4210 to 4212.
       */
      @StyleableRes
      public static final int LinearContentContainer_auto_reset_area = 4231;
      @StyleableRes
      public static final int LinearContentContainer_auto_reset_enable = 4232;
      @StyleableRes
      public static final int LinearContentContainer_edit_view = 4233;


      @StyleableRes
      public static final int LinearLayoutCompat_android_baselineAligned = 4234;
      @StyleableRes
      public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 4235;


      /**
       * This group starts at 4243, not at 4236, which would follow the preceding value 4235. Code
       * must not derive one constant from another by adding an offset; refer to each one by name.
       */
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4243;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_height = 4244;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_weight = 4245;
      @StyleableRes
      public static final int LinearLayoutCompat_Layout_android_layout_width = 4246;

    }
}
