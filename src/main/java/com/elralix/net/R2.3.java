package com.elralix.net;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/*
 * Resource identifier constants for the styleable attributes (TextInputLayout, ThemeEnforcement,
 * Toolbar, View, ViewBackgroundHelper, ViewStubCompat) and for the style resources (AppCompat and
 * MaterialComponents themes, dialogs, and widgets).
 */
public final class R2 {
  /**
   * Named in lower case like the style class inside Android's own R, so a reference reads
   * R2.style.Name in the same shape as R.style.Name. Every field is static final int set from a
   * literal, which makes each one a compile-time constant. That lets it appear in annotation
   * arguments and switch case labels. It also means javac copies the number into every class that
   * reads it, so a changed value only reaches a caller once that caller is recompiled.
   */
  public static final class style {
    @StyleRes
    public static final int AlertDialog_AppCompat = 1312;

    @StyleRes
    public static final int AlertDialog_AppCompat_Light = 1313;

    @StyleRes
    public static final int Animation_AppCompat_Dialog = 1314;

    @StyleRes
    public static final int Animation_AppCompat_DropDownUp = 1315;

    @StyleRes
    public static final int Animation_AppCompat_Tooltip = 1316;

    @StyleRes
    public static final int Animation_Design_BottomSheetDialog = 1317;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat = 1318;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat_Light = 1319;

    @StyleRes
    public static final int Base_Animation_AppCompat_Dialog = 1320;

    @StyleRes
    public static final int Base_Animation_AppCompat_DropDownUp = 1321;

    @StyleRes
    public static final int Base_Animation_AppCompat_Tooltip = 1322;

    @StyleRes
    public static final int Base_CardView = 1323;

    @StyleRes
    public static final int Base_DialogWindowTitleBackground_AppCompat = 1324;

    @StyleRes
    public static final int Base_DialogWindowTitle_AppCompat = 1325;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat = 1326;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body1 = 1327;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body2 = 1328;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Button = 1329;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Caption = 1330;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display1 = 1331;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display2 = 1332;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display3 = 1333;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display4 = 1334;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Headline = 1335;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Inverse = 1336;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large = 1337;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 1338;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1339;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1340;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium = 1341;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 1342;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Menu = 1343;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult = 1344;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 1345;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 1346;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small = 1347;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 1348;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead = 1349;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 1350;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title = 1351;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 1352;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Tooltip = 1353;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 1354;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1355;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1356;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 1357;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1358;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1359;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 1360;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 1361;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1362;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 1363;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 1364;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 1365;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 1366;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 1367;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 1368;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 1369;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1370;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1371;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1372;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 1373;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat = 1374;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 1375;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark = 1376;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 1377;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 1378;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 1379;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Light = 1380;

    @StyleRes
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 1381;

    @StyleRes
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 1382;

    /**
     * The Base_ThemeOverlay_* entries (1374–1382) come before Base_Theme_* (1383 onward). This is
     * because the character 'O' sorts before '_', not because of any link between the two groups.
     */
    @StyleRes
    public static final int Base_Theme_AppCompat = 1383;

    @StyleRes
    public static final int Base_Theme_AppCompat_CompactMenu = 1384;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog = 1385;

    @StyleRes
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 1386;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_Alert = 1387;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 1388;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 1389;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light = 1390;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 1391;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog = 1392;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 1393;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 1394;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 1395;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 1396;

    @StyleRes
    public static final int Base_Theme_MaterialComponents = 1397;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Bridge = 1398;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_CompactMenu = 1399;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog = 1400;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 1401;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 1402;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 1403;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 1404;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light = 1405;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 1406;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 1407;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1408;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 1409;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 1410;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 1411;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 1412;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 1413;

    /**
     * The V14, V21, V22, V23, V26, V28 and V7 segments are only part of each name. Every such name
     * has its own id here, and nothing in this class picks between them by API level.
     */
    @StyleRes
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 1414;

    @StyleRes
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 1415;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents = 1416;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 1417;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 1418;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light = 1419;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 1420;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1421;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 1422;

    @StyleRes
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 1423;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat = 1424;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Dialog = 1425;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light = 1426;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 1427;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat = 1428;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat_Light = 1429;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat = 1430;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat_Light = 1431;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat = 1432;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat_Light = 1433;

    @StyleRes
    public static final int Base_V26_Widget_AppCompat_Toolbar = 1434;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat = 1435;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat_Light = 1436;

    @StyleRes
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 1437;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat = 1438;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Dialog = 1439;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light = 1440;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 1441;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 1442;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_EditText = 1443;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_Toolbar = 1444;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar = 1445;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 1446;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 1447;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 1448;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 1449;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton = 1450;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 1451;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 1452;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionMode = 1453;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActivityChooserView = 1454;

    @StyleRes
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 1455;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button = 1456;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar = 1457;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 1458;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless = 1459;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 1460;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 1461;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Colored = 1462;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Small = 1463;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 1464;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 1465;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 1466;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 1467;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 1468;

    @StyleRes
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 1469;

    @StyleRes
    public static final int Base_Widget_AppCompat_EditText = 1470;

    @StyleRes
    public static final int Base_Widget_AppCompat_ImageButton = 1471;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar = 1472;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 1473;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 1474;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 1475;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1476;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 1477;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 1478;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 1479;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListMenuView = 1480;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListPopupWindow = 1481;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView = 1482;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_DropDown = 1483;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_Menu = 1484;

    /**
     * The style constants run from 1312 to 1485 with no gaps, one per field in declaration order:
     * 1485 - 1312 + 1 = 174 entries. Any new value inside that range would equal an existing one.
     * Two such constants used as case labels in one switch would then fail to compile as
     * duplicates.
     */
    @StyleRes
    public static final int Base_Widget_AppCompat_PopupMenu = 1485;
  }

  /**
   * Names take the form <Styleable>_<attribute>. An android_ segment marks a framework attribute,
   * as in Toolbar_android_gravity, as opposed to an app attribute of the same styleable, such as
   * Toolbar_buttonGravity. The values run from 2570 to 2632 with no gaps: 2632 - 2570 + 1 = 63
   * entries. That is 20 for TextInputLayout, 3 for ThemeEnforcement, 29 for Toolbar, 5 for View, 3
   * for ViewBackgroundHelper and 3 for ViewStubCompat. This range does not overlap 1312–1485, so a
   * style constant and a styleable constant never compare equal.
   */
  public static final class styleable {
    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusTopStart = 2570;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeColor = 2571;

    @StyleableRes
    public static final int TextInputLayout_boxStrokeWidth = 2572;

    @StyleableRes
    public static final int TextInputLayout_counterEnabled = 2573;

    @StyleableRes
    public static final int TextInputLayout_counterMaxLength = 2574;

    @StyleableRes
    public static final int TextInputLayout_counterOverflowTextAppearance = 2575;

    @StyleableRes
    public static final int TextInputLayout_counterTextAppearance = 2576;

    @StyleableRes
    public static final int TextInputLayout_errorEnabled = 2577;

    @StyleableRes
    public static final int TextInputLayout_errorTextAppearance = 2578;

    @StyleableRes
    public static final int TextInputLayout_helperText = 2579;

    @StyleableRes
    public static final int TextInputLayout_helperTextEnabled = 2580;

    @StyleableRes
    public static final int TextInputLayout_helperTextTextAppearance = 2581;

    @StyleableRes
    public static final int TextInputLayout_hintAnimationEnabled = 2582;

    @StyleableRes
    public static final int TextInputLayout_hintEnabled = 2583;

    @StyleableRes
    public static final int TextInputLayout_hintTextAppearance = 2584;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleContentDescription = 2585;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleDrawable = 2586;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleEnabled = 2587;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleTint = 2588;

    @StyleableRes
    public static final int TextInputLayout_passwordToggleTintMode = 2589;

    /**
     * ThemeEnforcement_android_textAppearance (2590) is a separate entry from the
     * Base_TextAppearance_* style constants. One names an attribute inside a styleable and the
     * others name styles, so they are not interchangeable even though the words overlap.
     */
    @StyleableRes
    public static final int ThemeEnforcement_android_textAppearance = 2590;

    @StyleableRes
    public static final int ThemeEnforcement_enforceMaterialTheme = 2591;

    @StyleableRes
    public static final int ThemeEnforcement_enforceTextAppearance = 2592;

    @StyleableRes
    public static final int Toolbar_android_gravity = 2593;

    @StyleableRes
    public static final int Toolbar_android_minHeight = 2594;

    @StyleableRes
    public static final int Toolbar_buttonGravity = 2595;

    @StyleableRes
    public static final int Toolbar_collapseContentDescription = 2596;

    @StyleableRes
    public static final int Toolbar_collapseIcon = 2597;

    @StyleableRes
    public static final int Toolbar_contentInsetEnd = 2598;

    @StyleableRes
    public static final int Toolbar_contentInsetEndWithActions = 2599;

    @StyleableRes
    public static final int Toolbar_contentInsetLeft = 2600;

    @StyleableRes
    public static final int Toolbar_contentInsetRight = 2601;

    @StyleableRes
    public static final int Toolbar_contentInsetStart = 2602;

    @StyleableRes
    public static final int Toolbar_contentInsetStartWithNavigation = 2603;

    @StyleableRes
    public static final int Toolbar_logo = 2604;

    @StyleableRes
    public static final int Toolbar_logoDescription = 2605;

    @StyleableRes
    public static final int Toolbar_maxButtonHeight = 2606;

    @StyleableRes
    public static final int Toolbar_navigationContentDescription = 2607;

    @StyleableRes
    public static final int Toolbar_navigationIcon = 2608;

    @StyleableRes
    public static final int Toolbar_popupTheme = 2609;

    @StyleableRes
    public static final int Toolbar_subtitle = 2610;

    @StyleableRes
    public static final int Toolbar_subtitleTextAppearance = 2611;

    @StyleableRes
    public static final int Toolbar_subtitleTextColor = 2612;

    @StyleableRes
    public static final int Toolbar_title = 2613;

    @StyleableRes
    public static final int Toolbar_titleMargin = 2614;

    @StyleableRes
    public static final int Toolbar_titleMarginBottom = 2615;

    @StyleableRes
    public static final int Toolbar_titleMarginEnd = 2616;

    @StyleableRes
    public static final int Toolbar_titleMarginStart = 2617;

    @StyleableRes
    public static final int Toolbar_titleMarginTop = 2618;

    /**
     * Entries are ordered by character code, and upper-case letters sort before lower-case ones.
     * So titleMarginBottom through titleMarginTop (2615–2618) come before titleMargins (2619),
     * even though titleMargins reads as the shorter, more general name.
     */
    @StyleableRes
    public static final int Toolbar_titleMargins = 2619;

    @StyleableRes
    public static final int Toolbar_titleTextAppearance = 2620;

    @StyleableRes
    public static final int Toolbar_titleTextColor = 2621;

    /**
     * View_android_theme (2623) and View_theme (2626) are two distinct constants, one for the
     * framework attribute and one for the app attribute. Reading one never yields the other's
     * value.
     */
    @StyleableRes
    public static final int View_android_focusable = 2622;

    @StyleableRes
    public static final int View_android_theme = 2623;

    @StyleableRes
    public static final int View_paddingEnd = 2624;

    @StyleableRes
    public static final int View_paddingStart = 2625;

    @StyleableRes
    public static final int View_theme = 2626;

    /**
     * ViewBackgroundHelper_backgroundTint and _backgroundTintMode follow android_background in
     * sorted order. They sit next to it at 2628 and 2629.
     */
    @StyleableRes
    public static final int ViewBackgroundHelper_android_background = 2627;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTint = 2628;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTintMode = 2629;

    /**
     * ViewStubCompat's three entries close the styleable range, with ViewStubCompat_android_layout
     * at 2632.
     */
    @StyleableRes
    public static final int ViewStubCompat_android_id = 2630;

    @StyleableRes
    public static final int ViewStubCompat_android_inflatedId = 2631;

    @StyleableRes
    public static final int ViewStubCompat_android_layout = 2632;
  }
}
