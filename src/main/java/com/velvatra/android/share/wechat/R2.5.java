package com.velvatra.android.share.wechat;

import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;

/**
 * Holds integer resource constants grouped by resource type, one nested class per type. Every
 * field is static final with a literal initializer, so each is a compile-time constant. Java
 * inlines such constants into every class that reads them, so a changed value only reaches callers
 * once they are recompiled. Being constants, they can also appear in annotation arguments and
 * switch case labels.
 */
public final class R2 {

    /**
     * Boolean resource constants, numbered 1030 to 1035 with no gaps. This range does not overlap
     * the attr range (55 to 226) or the color range (1291 to 1408), so within this class no two
     * fields share a value.
     */
    public static final class bool {

        @BoolRes
        public static final int abc_action_bar_embed_tabs = 1030;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 1031;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 1032;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 1033;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 1034;

        /**
         * The blank line above is only spacing. The value continues the same run: 1034 above, 1035
         * here, and "mtrl_" still sorts after every "abc_" name.
         */
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 1035;
    }

    /**
     * Attribute constants, numbered 55 to 226 with no gaps, in the order of their names compared
     * by character code. Inserting a name in its sorted place would shift every later value by
     * one. Each shifted value is inlined into its callers, so all of them need recompiling.
     */
    public static final class attr {

        /**
         * Uppercase letters sort before lowercase ones by character code: 'L' is 76 and 'a' is 97.
         * That is why the seven LuxWheelView_ entries (55 to 61) come before actionBarDivider
         * (62).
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

        @AttrRes
        public static final int actionOverflowButtonStyle = 93;

        @AttrRes
        public static final int actionOverflowMenuStyle = 94;

        @AttrRes
        public static final int actionProviderClass = 95;

        @AttrRes
        public static final int actionTextColorAlpha = 96;

        @AttrRes
        public static final int actionViewClass = 97;

        @AttrRes
        public static final int activityChooserViewStyle = 98;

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
         * A name that is a prefix of another sorts first. So alpha (106) comes directly before
         * alphabeticModifiers (107). backgroundTint (130) and backgroundTintMode (131) follow the
         * same rule.
         */
        @AttrRes
        public static final int alpha = 106;

        @AttrRes
        public static final int alphabeticModifiers = 107;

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

        /**
         * Underscore is 95 and 'S' is 83. So every autoSize name (114 to 118) comes before
         * auto_reset_area (119) and auto_reset_enable (120), even though "auto_" looks shorter.
         */
        @AttrRes
        public static final int auto_reset_area = 119;

        @AttrRes
        public static final int auto_reset_enable = 120;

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

        @AttrRes
        public static final int barLength = 141;

        @AttrRes
        public static final int barrierAllowsGoneWidgets = 142;

        @AttrRes
        public static final int barrierDirection = 143;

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
         * 'W' (87) sorts before 'l' (108), so borderWidth (155) precedes borderlessButtonStyle
         * (156). Case, not word meaning, decides the order here.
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

        @AttrRes
        public static final int buttonStyle = 181;

        @AttrRes
        public static final int buttonStyleSmall = 182;

        @AttrRes
        public static final int buttonTint = 183;

        @AttrRes
        public static final int buttonTintMode = 184;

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
         * The cell_ attributes fill 193 to 216 as one block. They sort after cardViewStyle (192)
         * because 'e' follows 'a', and before chainUseRtl (217) because 'e' precedes 'h'.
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

        @AttrRes
        public static final int chainUseRtl = 217;

        @AttrRes
        public static final int checkboxStyle = 218;

        @AttrRes
        public static final int checkedButton = 219;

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

        @AttrRes
        public static final int chipBackgroundColor = 226;
    }

    /**
     * Color constants, numbered 1291 to 1408 with no gaps, ordered by character code like the attr
     * class. The first value here is not 1036, the value just after the bool range. So values
     * between 1036 and 1290 belong to neither bool nor color.
     */
    public static final class color {

        @ColorRes
        public static final int lux_c83_b = 1291;

        @ColorRes
        public static final int lux_c83_c = 1292;

        @ColorRes
        public static final int lux_c84 = 1293;

        @ColorRes
        public static final int lux_c85 = 1294;

        /**
         * Prefix first again: lux_c85 (1294) precedes lux_c85_95 (1295). The comparison stops at
         * the end of the shorter name.
         */
        @ColorRes
        public static final int lux_c85_95 = 1295;

        /**
         * Names compare digit by digit, not as numbers. So lux_c9 (1296) comes after lux_c85_95,
         * because '9' is greater than '8'.
         */
        @ColorRes
        public static final int lux_c9 = 1296;

        /**
         * 'e' (101) is above '9' (57), so lux_cell_line_color (1297) follows lux_c9 rather than
         * preceding the numbered entries.
         */
        @ColorRes
        public static final int lux_cell_line_color = 1297;

        @ColorRes
        public static final int lux_switchColor = 1298;

        @ColorRes
        public static final int lux_themeColor = 1299;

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

        @ColorRes
        public static final int material_grey_100 = 1305;

        @ColorRes
        public static final int material_grey_300 = 1306;

        /**
         * Text order again: grey_50 (1307) comes after grey_300 (1306), because '5' beats '3', and
         * before grey_600 (1308). A new shade must be placed by this rule, not by its numeric
         * value, to keep the sequence.
         */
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

        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 1328;

        @ColorRes
        public static final int mtrl_bottom_nav_colored_ripple_color = 1329;

        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 1330;

        @ColorRes
        public static final int mtrl_bottom_nav_ripple_color = 1331;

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

        @ColorRes
        public static final int mtrl_error = 1353;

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

        @ColorRes
        public static final int notification_action_color_filter = 1380;

        @ColorRes
        public static final int notification_icon_bg_color = 1381;

        @ColorRes
        public static final int notification_material_background_media_default_color = 1382;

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

        @ColorRes
        public static final int radiobutton_themeable_attribute_color = 1391;

        @ColorRes
        public static final int ripple_material_dark = 1392;

        @ColorRes
        public static final int ripple_material_light = 1393;

        @ColorRes
        public static final int secondary_text_default_material_dark = 1394;

        @ColorRes
        public static final int secondary_text_default_material_light = 1395;

        @ColorRes
        public static final int secondary_text_disabled_material_dark = 1396;

        @ColorRes
        public static final int secondary_text_disabled_material_light = 1397;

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

        @ColorRes
        public static final int test_mtrl_calendar_day = 1404;

        @ColorRes
        public static final int test_mtrl_calendar_day_selected = 1405;

        @ColorRes
        public static final int tooltip_background_dark = 1406;

        @ColorRes
        public static final int tooltip_background_light = 1407;

        /**
         * Last color at 1408, closing the range that starts at 1291: 118 entries in all. white
         * sorts after tooltip_background_light because 'w' follows 't'.
         */
        @ColorRes
        public static final int white = 1408;
    }
}
