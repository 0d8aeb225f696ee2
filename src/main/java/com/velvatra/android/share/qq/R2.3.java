package com.velvatra.android.share.qq;
import androidx.annotation.StyleableRes;

/**
 * Every field is a static final int with a constant initializer, so javac copies its value into
 * each class that reads it. After changing a value here, recompile every user, or they keep the
 * old number.
 */
public final class R2 {
    /**
     * Field names follow the pattern <styleable>_<attribute>. The part after the first underscore
     * is the attribute name exactly as written, with its own prefix (lux_, cell_, switch_,
     * LuxWheelView_ or none).
     */
    public static final class styleable {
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
         * The numbering is not contiguous. LinearLayoutCompat_showDividers is 4242, but the next
         * entry is 4247. Adding 1 to a field is therefore not a way to reach the next attribute;
         * always name the field.
         */
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4247;
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 4248;
        /**
         * From here to 4290, each value is exactly one more than the one above, for example 4249
         * to 4290 across LuxBanner and LuxBaseCell. That holds only inside this run, as the jumps
         * at 4242 and 4457 show.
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
         * The LuxBaseCell attributes use a cell_ prefix rather than lux_. The switch entries at
         * 4282 and 4283 belong to this cell, not to LuxSwitch.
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
         * The four background color entries are told apart only by their suffix (disable, normal,
         * pressed, selected) and run 4291 to 4294 in that order.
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
         * LuxIndicator repeats attribute names found under LuxBanner, such as lux_indicatorShape
         * at 4324 here and 4257 there. Pick the field whose styleable matches the TypedArray being
         * read.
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
         * Names with the android_ segment stand for framework attributes, such as
         * android:background, read through this styleable. Those without it are attributes the
         * styleable declares itself.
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
         * The LuxOnlinePoint attributes have no lux_ prefix, unlike most Lux entries, so their XML
         * names are borderWidth, offlineColor and so on.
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
         * The attribute part of these names is LuxWheelView_dividerColor and so on, with the
         * second prefix included. Layout XML must use that full attribute name, not dividerColor
         * alone.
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
        @StyleableRes
        public static final int LuxRoundFrameLayout_lux_bottomLeftRadius = 4362;
        @StyleableRes
        public static final int LuxRoundFrameLayout_lux_bottomRightRadius = 4363;
        /**
         * LuxRoundFrameLayout has a single lux_radius beside the four per-corner radii, 4362 to
         * 4366. The same attribute name lux_radius appears under LuxButton, LuxLabelView,
         * LuxSearchBar and LuxTextFiled, each with its own index, for example 4296 and 4377.
         */
        @StyleableRes
        public static final int LuxRoundFrameLayout_lux_radius = 4364;
        @StyleableRes
        public static final int LuxRoundFrameLayout_lux_topLeftRadius = 4365;
        @StyleableRes
        public static final int LuxRoundFrameLayout_lux_topRightRadius = 4366;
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
         * LuxSwitch attributes use a switch_ prefix. Only three colors are listed here, 4392 to
         * 4394.
         */
        @StyleableRes
        public static final int LuxSwitch_switch_checkedThumbColor = 4392;
        @StyleableRes
        public static final int LuxSwitch_switch_unCheckedThumbColor = 4393;
        @StyleableRes
        public static final int LuxSwitch_switch_unCheckedTrackColor = 4394;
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
         * The styleable name is spelled LuxTextFiled. Callers must use that exact spelling to
         * match these fields.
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
         * MaterialAlertDialog and MaterialAlertDialogTheme are separate styleables. An index from
         * one group must not be used to read a TypedArray obtained for the other.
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
         * These five entries, 4427 to 4431, are consecutive within MaterialAlertDialogTheme.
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
        @StyleableRes
        public static final int MaterialAutoCompleteTextView_android_inputType = 4432;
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
        @StyleableRes
        public static final int MaterialButtonToggleGroup_checkedButton = 4454;
        @StyleableRes
        public static final int MaterialButtonToggleGroup_selectionRequired = 4455;
        @StyleableRes
        public static final int MaterialButtonToggleGroup_singleSelection = 4456;
        @StyleableRes
        public static final int MaterialCalendar_android_windowFullscreen = 4457;
        /**
         * Another jump: MaterialCalendar_android_windowFullscreen is 4457 and this entry is 4466.
         * Code that walks a range of these numbers in a loop would land on values that no field
         * here holds.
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
}
