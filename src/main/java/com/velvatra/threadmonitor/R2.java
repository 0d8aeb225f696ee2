/*
 * Declares a fixed table of int constants, split into twelve static nested holder classes by
 * resource kind, with each constant tagged by the matching androidx resource-type annotation so
 * Android lint can check where the value is passed. The values form one unbroken run from 1 to
 * 1674 with no repeats. Each holder owns a contiguous block, and the blocks follow the
 * alphabetical order of the holder names, anim first and styleable last, even though the holders
 * appear here in a different order. There is no behaviour, no mutable state and no call order to
 * respect; callers simply read R2.kind.name. Because every field is static final int with a
 * literal initializer, Java treats it as a compile-time constant and copies the number into each
 * class that reads it.
 */
package com.velvatra.threadmonitor;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * R2 has no fields or methods of its own; it only scopes the holders, so the same simple name can
 * live under two kinds without a clash, as with attr.icon = 170 and id.icon = 710, or attr.title =
 * 285 and id.title = 782. Being final, it cannot be extended. Because readers get these numbers
 * inlined at compile time, editing a value here has no effect on an already compiled class that
 * uses it until that class is compiled again.
 */
public final class R2 {
	public static final class attr {
		/**
		 * actionBarDivider = 26 is the lowest attr value. Since all blocks are packed end to end,
		 * a new attr name sorting ahead of it would take 26 and push every later value, in this
		 * holder and in every holder numbered after it, up by one, leaving only anim unchanged.
		 */
		@AttrRes
		public static final int actionBarDivider = 26;
		@AttrRes
		public static final int actionBarItemBackground = 27;
		@AttrRes
		public static final int actionBarPopupTheme = 28;
		@AttrRes
		public static final int actionBarSize = 29;
		@AttrRes
		public static final int actionBarSplitStyle = 30;
		@AttrRes
		public static final int actionBarStyle = 31;
		@AttrRes
		public static final int actionBarTabBarStyle = 32;
		@AttrRes
		public static final int actionBarTabStyle = 33;
		@AttrRes
		public static final int actionBarTabTextStyle = 34;
		@AttrRes
		public static final int actionBarTheme = 35;
		@AttrRes
		public static final int actionBarWidgetTheme = 36;
		@AttrRes
		public static final int actionButtonStyle = 37;
		@AttrRes
		public static final int actionDropDownStyle = 38;
		@AttrRes
		public static final int actionLayout = 39;
		@AttrRes
		public static final int actionMenuTextAppearance = 40;
		/**
		 * actionMenuTextAppearance = 40 precedes actionMenuTextColor = 41 because the names first
		 * differ at 'A' versus 'C'; the same character-by-character rule orders every pair in this
		 * block.
		 */
		@AttrRes
		public static final int actionMenuTextColor = 41;
		@AttrRes
		public static final int actionModeBackground = 42;
		@AttrRes
		public static final int actionModeCloseButtonStyle = 43;
		@AttrRes
		public static final int actionModeCloseContentDescription = 44;
		@AttrRes
		public static final int actionModeCloseDrawable = 45;
		@AttrRes
		public static final int actionModeCopyDrawable = 46;
		@AttrRes
		public static final int actionModeCutDrawable = 47;
		@AttrRes
		public static final int actionModeFindDrawable = 48;
		@AttrRes
		public static final int actionModePasteDrawable = 49;
		@AttrRes
		public static final int actionModePopupWindowStyle = 50;
		@AttrRes
		public static final int actionModeSelectAllDrawable = 51;
		@AttrRes
		public static final int actionModeShareDrawable = 52;
		@AttrRes
		public static final int actionModeSplitBackground = 53;
		@AttrRes
		public static final int actionModeStyle = 54;
		@AttrRes
		public static final int actionModeTheme = 55;
		/**
		 * actionModeWebSearchDrawable = 56 closes the fifteen actionMode names that start at
		 * actionModeBackground = 42; actionOverflowButtonStyle = 57 follows because "actionO"
		 * sorts after "actionM".
		 */
		@AttrRes
		public static final int actionModeWebSearchDrawable = 56;
		@AttrRes
		public static final int actionOverflowButtonStyle = 57;
		@AttrRes
		public static final int actionOverflowMenuStyle = 58;
		@AttrRes
		public static final int actionProviderClass = 59;
		@AttrRes
		public static final int actionViewClass = 60;
		@AttrRes
		public static final int activityChooserViewStyle = 61;
		/**
		 * The four alertDialog names take 62 to 65 in the order ButtonGroupStyle, CenterButtons,
		 * Style, Theme, decided by the first letter after "alertDialog".
		 */
		@AttrRes
		public static final int alertDialogButtonGroupStyle = 62;
		@AttrRes
		public static final int alertDialogCenterButtons = 63;
		@AttrRes
		public static final int alertDialogStyle = 64;
		@AttrRes
		public static final int alertDialogTheme = 65;
		@AttrRes
		public static final int allowStacking = 66;
		/**
		 * alpha = 67 shares its word with styleable ColorStateListItem_alpha = 1456, but the two
		 * numbers have no arithmetic link; each comes only from its place in its own sorted block.
		 */
		@AttrRes
		public static final int alpha = 67;
		@AttrRes
		public static final int alphabeticModifiers = 68;
		@AttrRes
		public static final int arrowHeadLength = 69;
		@AttrRes
		public static final int arrowShaftLength = 70;
		@AttrRes
		public static final int autoCompleteTextViewStyle = 71;
		/**
		 * The five autoSize names take 72 to 76, and the styleable AppCompatTextView_autoSize
		 * entries carry the same suffixes in the same order at 1308 to 1312. Across this run the
		 * gap is a steady 1236, for example 74 against 1310, but that holds only because both runs
		 * are unbroken and must not be relied on elsewhere.
		 */
		@AttrRes
		public static final int autoSizeMaxTextSize = 72;
		@AttrRes
		public static final int autoSizeMinTextSize = 73;
		@AttrRes
		public static final int autoSizePresetSizes = 74;
		@AttrRes
		public static final int autoSizeStepGranularity = 75;
		@AttrRes
		public static final int autoSizeTextType = 76;
		/**
		 * background = 77 opens the b names; background, backgroundSplit, backgroundStacked,
		 * backgroundTint and backgroundTintMode take 77 to 81, the bare word first as the shared
		 * prefix.
		 */
		@AttrRes
		public static final int background = 77;
		@AttrRes
		public static final int backgroundSplit = 78;
		@AttrRes
		public static final int backgroundStacked = 79;
		@AttrRes
		public static final int backgroundTint = 80;
		@AttrRes
		public static final int backgroundTintMode = 81;
		@AttrRes
		public static final int barLength = 82;
		@AttrRes
		public static final int borderlessButtonStyle = 83;
		/**
		 * The buttonBar names run 84 to 88: ButtonStyle, NegativeButtonStyle, NeutralButtonStyle,
		 * PositiveButtonStyle, then Style. Negative precedes Neutral because 'g' is lower than 'u'
		 * at their first difference.
		 */
		@AttrRes
		public static final int buttonBarButtonStyle = 84;
		@AttrRes
		public static final int buttonBarNegativeButtonStyle = 85;
		@AttrRes
		public static final int buttonBarNeutralButtonStyle = 86;
		@AttrRes
		public static final int buttonBarPositiveButtonStyle = 87;
		@AttrRes
		public static final int buttonBarStyle = 88;
		/**
		 * buttonCompat = 89 comes right after buttonBarStyle = 88 since "buttonB" sorts below
		 * "buttonC"; the remaining button names then continue through buttonTintMode = 96.
		 */
		@AttrRes
		public static final int buttonCompat = 89;
		@AttrRes
		public static final int buttonGravity = 90;
		@AttrRes
		public static final int buttonIconDimen = 91;
		@AttrRes
		public static final int buttonPanelSideLayout = 92;
		@AttrRes
		public static final int buttonStyle = 93;
		@AttrRes
		public static final int buttonStyleSmall = 94;
		@AttrRes
		public static final int buttonTint = 95;
		@AttrRes
		public static final int buttonTintMode = 96;
		@AttrRes
		public static final int checkboxStyle = 97;
		@AttrRes
		public static final int checkedTextViewStyle = 98;
		@AttrRes
		public static final int closeIcon = 99;
		@AttrRes
		public static final int closeItemLayout = 100;
		@AttrRes
		public static final int collapseContentDescription = 101;
		@AttrRes
		public static final int collapseIcon = 102;
		/**
		 * Inside attr, color = 103 is an int field, while R2.color is the nested colour holder;
		 * Java keeps field and type names apart, so both exist, and the qualified forms
		 * R2.attr.color and R2.color always say which one is meant.
		 */
		@AttrRes
		public static final int color = 103;
		/**
		 * The ten color attributes take 104 to 113; colorPrimary = 111 precedes colorPrimaryDark =
		 * 112 by the prefix rule, and the three colorControl names take 107 to 109 in the order
		 * Activated, Highlight, Normal.
		 */
		@AttrRes
		public static final int colorAccent = 104;
		@AttrRes
		public static final int colorBackgroundFloating = 105;
		@AttrRes
		public static final int colorButtonNormal = 106;
		@AttrRes
		public static final int colorControlActivated = 107;
		@AttrRes
		public static final int colorControlHighlight = 108;
		@AttrRes
		public static final int colorControlNormal = 109;
		@AttrRes
		public static final int colorError = 110;
		@AttrRes
		public static final int colorPrimary = 111;
		@AttrRes
		public static final int colorPrimaryDark = 112;
		@AttrRes
		public static final int colorSwitchThumbNormal = 113;
		@AttrRes
		public static final int commitIcon = 114;
		@AttrRes
		public static final int contentDescription = 115;
		/**
		 * The six contentInset names take 116 to 121 in text order End, EndWithActions, Left,
		 * Right, Start, StartWithNavigation, so start and end variants are not adjacent pairs.
		 */
		@AttrRes
		public static final int contentInsetEnd = 116;
		@AttrRes
		public static final int contentInsetEndWithActions = 117;
		@AttrRes
		public static final int contentInsetLeft = 118;
		@AttrRes
		public static final int contentInsetRight = 119;
		@AttrRes
		public static final int contentInsetStart = 120;
		@AttrRes
		public static final int contentInsetStartWithNavigation = 121;
		@AttrRes
		public static final int controlBackground = 122;
		@AttrRes
		public static final int coordinatorLayoutStyle = 123;
		@AttrRes
		public static final int customNavigationLayout = 124;
		@AttrRes
		public static final int defaultQueryHint = 125;
		@AttrRes
		public static final int dialogCornerRadius = 126;
		@AttrRes
		public static final int dialogPreferredPadding = 127;
		@AttrRes
		public static final int dialogTheme = 128;
		@AttrRes
		public static final int displayOptions = 129;
		@AttrRes
		public static final int divider = 130;
		@AttrRes
		public static final int dividerHorizontal = 131;
		@AttrRes
		public static final int dividerPadding = 132;
		@AttrRes
		public static final int dividerVertical = 133;
		/**
		 * The drawable names from 134 to 142 interleave plain and Compat forms by text:
		 * drawableRightCompat = 137, drawableSize = 138, drawableStartCompat = 139, because "Si"
		 * sorts below "St". Grouping by meaning would give a different order, so positions here
		 * follow spelling only.
		 */
		@AttrRes
		public static final int drawableBottomCompat = 134;
		@AttrRes
		public static final int drawableEndCompat = 135;
		@AttrRes
		public static final int drawableLeftCompat = 136;
		@AttrRes
		public static final int drawableRightCompat = 137;
		@AttrRes
		public static final int drawableSize = 138;
		@AttrRes
		public static final int drawableStartCompat = 139;
		@AttrRes
		public static final int drawableTint = 140;
		@AttrRes
		public static final int drawableTintMode = 141;
		@AttrRes
		public static final int drawableTopCompat = 142;
		/**
		 * drawerArrowStyle = 143 sits among the d names; the related styleable DrawerArrowToggle
		 * group is numbered independently, so nothing about it can be read from this value.
		 */
		@AttrRes
		public static final int drawerArrowStyle = 143;
		@AttrRes
		public static final int dropDownListViewStyle = 144;
		@AttrRes
		public static final int dropdownListPreferredItemHeight = 145;
		@AttrRes
		public static final int editTextBackground = 146;
		@AttrRes
		public static final int editTextColor = 147;
		@AttrRes
		public static final int editTextStyle = 148;
		@AttrRes
		public static final int elevation = 149;
		@AttrRes
		public static final int expandActivityOverflowButtonDrawable = 150;
		@AttrRes
		public static final int firstBaselineToTopHeight = 151;
		@AttrRes
		public static final int font = 152;
		@AttrRes
		public static final int fontFamily = 153;
		/**
		 * The seven fontProvider names take 154 to 160, and styleable FontFamily_fontProvider
		 * entries repeat them in the same order at 1480 to 1486, a steady offset of 1326 across
		 * these two runs only.
		 */
		@AttrRes
		public static final int fontProviderAuthority = 154;
		@AttrRes
		public static final int fontProviderCerts = 155;
		@AttrRes
		public static final int fontProviderFetchStrategy = 156;
		@AttrRes
		public static final int fontProviderFetchTimeout = 157;
		@AttrRes
		public static final int fontProviderPackage = 158;
		@AttrRes
		public static final int fontProviderQuery = 159;
		@AttrRes
		public static final int fontProviderSystemFontFamily = 160;
		@AttrRes
		public static final int fontStyle = 161;
		@AttrRes
		public static final int fontVariationSettings = 162;
		@AttrRes
		public static final int fontWeight = 163;
		@AttrRes
		public static final int gapBetweenBars = 164;
		@AttrRes
		public static final int goIcon = 165;
		@AttrRes
		public static final int height = 166;
		@AttrRes
		public static final int hideOnContentScroll = 167;
		@AttrRes
		public static final int homeAsUpIndicator = 168;
		@AttrRes
		public static final int homeLayout = 169;
		/**
		 * icon = 170 shares its name with id.icon = 710. Static-importing both holders would make
		 * a bare icon ambiguous, which Java rejects at compile time, so qualified references such
		 * as R2.attr.icon keep the intended kind explicit.
		 */
		@AttrRes
		public static final int icon = 170;
		@AttrRes
		public static final int iconTint = 171;
		@AttrRes
		public static final int iconTintMode = 172;
		@AttrRes
		public static final int iconifiedByDefault = 173;
		@AttrRes
		public static final int imageButtonStyle = 174;
		@AttrRes
		public static final int indeterminateProgressStyle = 175;
		/**
		 * initialActivityCount = 176 matches styleable ActivityChooserView_initialActivityCount =
		 * 1271 by name; the values differ because each holder numbers its own sorted entries.
		 */
		@AttrRes
		public static final int initialActivityCount = 176;
		@AttrRes
		public static final int isLightTheme = 177;
		@AttrRes
		public static final int itemPadding = 178;
		@AttrRes
		public static final int keylines = 179;
		@AttrRes
		public static final int lastBaselineToBottomHeight = 180;
		/**
		 * layout = 181 sorts before layout_anchor = 182 because it is the prefix of all six
		 * layout_ names, which take 182 to 187. The styleable CoordinatorLayout_Layout_ entries
		 * list the same six in the same order at 1466 to 1471.
		 */
		@AttrRes
		public static final int layout = 181;
		@AttrRes
		public static final int layout_anchor = 182;
		@AttrRes
		public static final int layout_anchorGravity = 183;
		@AttrRes
		public static final int layout_behavior = 184;
		@AttrRes
		public static final int layout_dodgeInsetEdges = 185;
		@AttrRes
		public static final int layout_insetEdge = 186;
		@AttrRes
		public static final int layout_keyline = 187;
		@AttrRes
		public static final int lineHeight = 188;
		@AttrRes
		public static final int listChoiceBackgroundIndicator = 189;
		@AttrRes
		public static final int listChoiceIndicatorMultipleAnimated = 190;
		@AttrRes
		public static final int listChoiceIndicatorSingleAnimated = 191;
		@AttrRes
		public static final int listDividerAlertDialog = 192;
		@AttrRes
		public static final int listItemLayout = 193;
		@AttrRes
		public static final int listLayout = 194;
		@AttrRes
		public static final int listMenuViewStyle = 195;
		@AttrRes
		public static final int listPopupWindowStyle = 196;
		/**
		 * The seven listPreferredItem names take 197 to 203: three Height variants, then Padding
		 * End, Left, Right, Start, so End and Start are split by Left and Right.
		 */
		@AttrRes
		public static final int listPreferredItemHeight = 197;
		@AttrRes
		public static final int listPreferredItemHeightLarge = 198;
		@AttrRes
		public static final int listPreferredItemHeightSmall = 199;
		@AttrRes
		public static final int listPreferredItemPaddingEnd = 200;
		@AttrRes
		public static final int listPreferredItemPaddingLeft = 201;
		@AttrRes
		public static final int listPreferredItemPaddingRight = 202;
		@AttrRes
		public static final int listPreferredItemPaddingStart = 203;
		@AttrRes
		public static final int logo = 204;
		@AttrRes
		public static final int logoDescription = 205;
		@AttrRes
		public static final int maxButtonHeight = 206;
		@AttrRes
		public static final int measureWithLargestChild = 207;
		@AttrRes
		public static final int menu = 208;
		@AttrRes
		public static final int multiChoiceItemLayout = 209;
		@AttrRes
		public static final int navigationContentDescription = 210;
		@AttrRes
		public static final int navigationIcon = 211;
		@AttrRes
		public static final int navigationMode = 212;
		@AttrRes
		public static final int numericModifiers = 213;
		@AttrRes
		public static final int overlapAnchor = 214;
		@AttrRes
		public static final int paddingBottomNoButtons = 215;
		@AttrRes
		public static final int paddingEnd = 216;
		@AttrRes
		public static final int paddingStart = 217;
		@AttrRes
		public static final int paddingTopNoTitle = 218;
		@AttrRes
		public static final int panelBackground = 219;
		@AttrRes
		public static final int panelMenuListTheme = 220;
		@AttrRes
		public static final int panelMenuListWidth = 221;
		@AttrRes
		public static final int popupMenuStyle = 222;
		@AttrRes
		public static final int popupTheme = 223;
		@AttrRes
		public static final int popupWindowStyle = 224;
		@AttrRes
		public static final int preserveIconSpacing = 225;
		@AttrRes
		public static final int progressBarPadding = 226;
		@AttrRes
		public static final int progressBarStyle = 227;
		@AttrRes
		public static final int queryBackground = 228;
		@AttrRes
		public static final int queryHint = 229;
		@AttrRes
		public static final int radioButtonStyle = 230;
		@AttrRes
		public static final int ratingBarStyle = 231;
		@AttrRes
		public static final int ratingBarStyleIndicator = 232;
		@AttrRes
		public static final int ratingBarStyleSmall = 233;
		@AttrRes
		public static final int searchHintIcon = 234;
		@AttrRes
		public static final int searchIcon = 235;
		@AttrRes
		public static final int searchViewStyle = 236;
		@AttrRes
		public static final int seekBarStyle = 237;
		/**
		 * selectableItemBackground = 238 precedes selectableItemBackgroundBorderless = 239 by the
		 * prefix rule.
		 */
		@AttrRes
		public static final int selectableItemBackground = 238;
		@AttrRes
		public static final int selectableItemBackgroundBorderless = 239;
		/**
		 * The show names take 240 to 243 as AsAction, Dividers, Text, Title; Text precedes Title
		 * because 'e' is lower than 'i'.
		 */
		@AttrRes
		public static final int showAsAction = 240;
		@AttrRes
		public static final int showDividers = 241;
		@AttrRes
		public static final int showText = 242;
		@AttrRes
		public static final int showTitle = 243;
		@AttrRes
		public static final int singleChoiceItemLayout = 244;
		@AttrRes
		public static final int spinBars = 245;
		@AttrRes
		public static final int spinnerDropDownItemStyle = 246;
		@AttrRes
		public static final int spinnerStyle = 247;
		@AttrRes
		public static final int splitTrack = 248;
		@AttrRes
		public static final int srcCompat = 249;
		/**
		 * state_above_anchor = 250 sits between srcCompat = 249 and statusBarBackground = 251;
		 * against "statusBar" the first difference is 'e' versus 'u', so the underscore never gets
		 * compared.
		 */
		@AttrRes
		public static final int state_above_anchor = 250;
		@AttrRes
		public static final int statusBarBackground = 251;
		@AttrRes
		public static final int subMenuArrow = 252;
		@AttrRes
		public static final int submitBackground = 253;
		/**
		 * subtitle = 254 heads the four subtitle names, 254 to 257, followed by TextAppearance,
		 * TextColor and TextStyle in that order.
		 */
		@AttrRes
		public static final int subtitle = 254;
		@AttrRes
		public static final int subtitleTextAppearance = 255;
		@AttrRes
		public static final int subtitleTextColor = 256;
		@AttrRes
		public static final int subtitleTextStyle = 257;
		@AttrRes
		public static final int suggestionRowLayout = 258;
		@AttrRes
		public static final int switchMinWidth = 259;
		@AttrRes
		public static final int switchPadding = 260;
		@AttrRes
		public static final int switchStyle = 261;
		@AttrRes
		public static final int switchTextAppearance = 262;
		/**
		 * textAllCaps = 263 precedes the textAppearance names starting at 264 because "textAl"
		 * sorts below "textAp".
		 */
		@AttrRes
		public static final int textAllCaps = 263;
		@AttrRes
		public static final int textAppearanceLargePopupMenu = 264;
		@AttrRes
		public static final int textAppearanceListItem = 265;
		@AttrRes
		public static final int textAppearanceListItemSecondary = 266;
		@AttrRes
		public static final int textAppearanceListItemSmall = 267;
		@AttrRes
		public static final int textAppearancePopupMenuHeader = 268;
		@AttrRes
		public static final int textAppearanceSearchResultSubtitle = 269;
		@AttrRes
		public static final int textAppearanceSearchResultTitle = 270;
		@AttrRes
		public static final int textAppearanceSmallPopupMenu = 271;
		/**
		 * textColorAlertDialogListItem = 272 and textColorSearchUrl = 273 are followed by
		 * textLocale = 274, then theme = 275, as "textL" sorts below "th".
		 */
		@AttrRes
		public static final int textColorAlertDialogListItem = 272;
		@AttrRes
		public static final int textColorSearchUrl = 273;
		@AttrRes
		public static final int textLocale = 274;
		/**
		 * theme = 275 is an attr field; the same word appears in styleable as View_android_theme =
		 * 1665 and View_theme = 1668, and the shared word never implies a shared number because
		 * each number is used once in the whole file.
		 */
		@AttrRes
		public static final int theme = 275;
		@AttrRes
		public static final int thickness = 276;
		@AttrRes
		public static final int thumbTextPadding = 277;
		@AttrRes
		public static final int thumbTint = 278;
		@AttrRes
		public static final int thumbTintMode = 279;
		@AttrRes
		public static final int tickMark = 280;
		@AttrRes
		public static final int tickMarkTint = 281;
		@AttrRes
		public static final int tickMarkTintMode = 282;
		@AttrRes
		public static final int tint = 283;
		@AttrRes
		public static final int tintMode = 284;
		/**
		 * title = 285 opens ten title names ending at titleTextStyle = 294. titleMargins = 291
		 * lands after titleMarginTop = 290 because upper-case 'T' (84) is lower than lower-case
		 * 's' (115), so case decides order wherever names first differ by it.
		 */
		@AttrRes
		public static final int title = 285;
		@AttrRes
		public static final int titleMargin = 286;
		@AttrRes
		public static final int titleMarginBottom = 287;
		@AttrRes
		public static final int titleMarginEnd = 288;
		@AttrRes
		public static final int titleMarginStart = 289;
		@AttrRes
		public static final int titleMarginTop = 290;
		@AttrRes
		public static final int titleMargins = 291;
		@AttrRes
		public static final int titleTextAppearance = 292;
		@AttrRes
		public static final int titleTextColor = 293;
		@AttrRes
		public static final int titleTextStyle = 294;
		@AttrRes
		public static final int toolbarNavigationButtonStyle = 295;
		@AttrRes
		public static final int toolbarStyle = 296;
		@AttrRes
		public static final int tooltipForegroundColor = 297;
		@AttrRes
		public static final int tooltipFrameBackground = 298;
		@AttrRes
		public static final int tooltipText = 299;
		@AttrRes
		public static final int track = 300;
		@AttrRes
		public static final int trackTint = 301;
		@AttrRes
		public static final int trackTintMode = 302;
		@AttrRes
		public static final int ttcIndex = 303;
		/**
		 * viewInflaterClass = 304 sits between ttcIndex = 303 and voiceIcon = 305 by its first
		 * letter.
		 */
		@AttrRes
		public static final int viewInflaterClass = 304;
		@AttrRes
		public static final int voiceIcon = 305;
		@AttrRes
		public static final int windowActionBar = 306;
		@AttrRes
		public static final int windowActionBarOverlay = 307;
		@AttrRes
		public static final int windowActionModeOverlay = 308;
		/**
		 * The six window size names take 309 to 314: FixedHeight Major and Minor, FixedWidth Major
		 * and Minor, MinWidth Major and Minor, with Major before Minor because 'a' is lower than
		 * 'i'.
		 */
		@AttrRes
		public static final int windowFixedHeightMajor = 309;
		@AttrRes
		public static final int windowFixedHeightMinor = 310;
		@AttrRes
		public static final int windowFixedWidthMajor = 311;
		@AttrRes
		public static final int windowFixedWidthMinor = 312;
		@AttrRes
		public static final int windowMinWidthMajor = 313;
		@AttrRes
		public static final int windowMinWidthMinor = 314;
		/**
		 * windowNoTitle = 315 is the last attr value; the next number, 316, is
		 * bool.abc_action_bar_embed_tabs, so there is no gap between the attr and bool blocks.
		 */
		@AttrRes
		public static final int windowNoTitle = 315;
	}

	public static final class string {
		/**
		 * abc_action_bar_home_description = 848 is the first string; abc_ names fill 848 to 874,
		 * and the two names without that prefix come last at 875 and 876 because 'a' sorts below
		 * 's'.
		 */
		@StringRes
		public static final int abc_action_bar_home_description = 848;
		@StringRes
		public static final int abc_action_bar_up_description = 849;
		@StringRes
		public static final int abc_action_menu_overflow_description = 850;
		@StringRes
		public static final int abc_action_mode_done = 851;
		@StringRes
		public static final int abc_activity_chooser_view_see_all = 852;
		@StringRes
		public static final int abc_activitychooserview_choose_application = 853;
		@StringRes
		public static final int abc_capital_off = 854;
		@StringRes
		public static final int abc_capital_on = 855;
		/**
		 * The nine menu shortcut label names take 856 to 864 in text order of the key word: alt,
		 * ctrl, delete, enter, function, meta, shift, space, sym. abc_prepend_shortcut_label
		 * follows at 865 because "prepend" sorts after "menu".
		 */
		@StringRes
		public static final int abc_menu_alt_shortcut_label = 856;
		@StringRes
		public static final int abc_menu_ctrl_shortcut_label = 857;
		@StringRes
		public static final int abc_menu_delete_shortcut_label = 858;
		@StringRes
		public static final int abc_menu_enter_shortcut_label = 859;
		@StringRes
		public static final int abc_menu_function_shortcut_label = 860;
		@StringRes
		public static final int abc_menu_meta_shortcut_label = 861;
		@StringRes
		public static final int abc_menu_shift_shortcut_label = 862;
		@StringRes
		public static final int abc_menu_space_shortcut_label = 863;
		@StringRes
		public static final int abc_menu_sym_shortcut_label = 864;
		@StringRes
		public static final int abc_prepend_shortcut_label = 865;
		@StringRes
		public static final int abc_search_hint = 866;
		@StringRes
		public static final int abc_searchview_description_clear = 867;
		@StringRes
		public static final int abc_searchview_description_query = 868;
		@StringRes
		public static final int abc_searchview_description_search = 869;
		@StringRes
		public static final int abc_searchview_description_submit = 870;
		@StringRes
		public static final int abc_searchview_description_voice = 871;
		@StringRes
		public static final int abc_shareactionprovider_share_with = 872;
		@StringRes
		public static final int abc_shareactionprovider_share_with_application = 873;
		@StringRes
		public static final int abc_toolbar_collapse_description = 874;
		@StringRes
		public static final int search_menu_title = 875;
		/**
		 * status_bar_notification_info_overflow = 876 is the top string value;
		 * integer.status_bar_notification_info_maxnum = 799 shares most of its name but lives in
		 * another holder with an unrelated value.
		 */
		@StringRes
		public static final int status_bar_notification_info_overflow = 876;
	}

	public static final class layout {
		/**
		 * abc_action_bar_title_item = 800 starts the block; the 28 abc_ layouts take 800 to 827,
		 * custom_dialog takes 828, notification_ names take 829 to 843, and the select_dialog and
		 * support names take 844 to 847.
		 */
		@LayoutRes
		public static final int abc_action_bar_title_item = 800;
		@LayoutRes
		public static final int abc_action_bar_up_container = 801;
		@LayoutRes
		public static final int abc_action_menu_item_layout = 802;
		@LayoutRes
		public static final int abc_action_menu_layout = 803;
		@LayoutRes
		public static final int abc_action_mode_bar = 804;
		@LayoutRes
		public static final int abc_action_mode_close_item_material = 805;
		@LayoutRes
		public static final int abc_activity_chooser_view = 806;
		@LayoutRes
		public static final int abc_activity_chooser_view_list_item = 807;
		@LayoutRes
		public static final int abc_alert_dialog_button_bar_material = 808;
		@LayoutRes
		public static final int abc_alert_dialog_material = 809;
		@LayoutRes
		public static final int abc_alert_dialog_title_material = 810;
		@LayoutRes
		public static final int abc_cascading_menu_item_layout = 811;
		@LayoutRes
		public static final int abc_dialog_title_material = 812;
		@LayoutRes
		public static final int abc_expanded_menu_layout = 813;
		@LayoutRes
		public static final int abc_list_menu_item_checkbox = 814;
		@LayoutRes
		public static final int abc_list_menu_item_icon = 815;
		@LayoutRes
		public static final int abc_list_menu_item_layout = 816;
		@LayoutRes
		public static final int abc_list_menu_item_radio = 817;
		@LayoutRes
		public static final int abc_popup_menu_header_item_layout = 818;
		@LayoutRes
		public static final int abc_popup_menu_item_layout = 819;
		@LayoutRes
		public static final int abc_screen_content_include = 820;
		/**
		 * abc_screen_simple = 821 precedes abc_screen_simple_overlay_action_mode = 822 by the
		 * prefix rule, abc_screen_content_include = 820 precedes both since 'c' is lower than 's',
		 * and abc_screen_toolbar follows at 823 because 't' is higher.
		 */
		@LayoutRes
		public static final int abc_screen_simple = 821;
		@LayoutRes
		public static final int abc_screen_simple_overlay_action_mode = 822;
		@LayoutRes
		public static final int abc_screen_toolbar = 823;
		@LayoutRes
		public static final int abc_search_dropdown_item_icons_2line = 824;
		@LayoutRes
		public static final int abc_search_view = 825;
		@LayoutRes
		public static final int abc_select_dialog_material = 826;
		@LayoutRes
		public static final int abc_tooltip = 827;
		@LayoutRes
		public static final int custom_dialog = 828;
		/**
		 * notification_action = 829 and notification_action_tombstone = 830 follow the prefix
		 * rule; the two media names follow at 831 and 832 because "media" sorts after "action",
		 * and the notification_template_ names fill 833 to 843.
		 */
		@LayoutRes
		public static final int notification_action = 829;
		@LayoutRes
		public static final int notification_action_tombstone = 830;
		@LayoutRes
		public static final int notification_media_action = 831;
		@LayoutRes
		public static final int notification_media_cancel_action = 832;
		@LayoutRes
		public static final int notification_template_big_media = 833;
		@LayoutRes
		public static final int notification_template_big_media_custom = 834;
		@LayoutRes
		public static final int notification_template_big_media_narrow = 835;
		@LayoutRes
		public static final int notification_template_big_media_narrow_custom = 836;
		@LayoutRes
		public static final int notification_template_custom_big = 837;
		@LayoutRes
		public static final int notification_template_icon_group = 838;
		@LayoutRes
		public static final int notification_template_lines_media = 839;
		@LayoutRes
		public static final int notification_template_media = 840;
		@LayoutRes
		public static final int notification_template_media_custom = 841;
		@LayoutRes
		public static final int notification_template_part_chronometer = 842;
		@LayoutRes
		public static final int notification_template_part_time = 843;
		@LayoutRes
		public static final int select_dialog_item_material = 844;
		@LayoutRes
		public static final int select_dialog_multichoice_material = 845;
		@LayoutRes
		public static final int select_dialog_singlechoice_material = 846;
		/**
		 * support_simple_spinner_dropdown_item = 847 is the last layout; any change to the count
		 * of layouts shifts every string, style and styleable value above it.
		 */
		@LayoutRes
		public static final int support_simple_spinner_dropdown_item = 847;
	}

	public static final class integer {
		/**
		 * abc_config_activityDefaultDur = 795 comes before abc_config_activityShortDur = 796
		 * because 'D' is lower than 'S'; cancel_button_image_alpha = 797 precedes
		 * config_tooltipAnimTime = 798 since "ca" sorts below "co".
		 */
		@IntegerRes
		public static final int abc_config_activityDefaultDur = 795;
		@IntegerRes
		public static final int abc_config_activityShortDur = 796;
		@IntegerRes
		public static final int cancel_button_image_alpha = 797;
		@IntegerRes
		public static final int config_tooltipAnimTime = 798;
		@IntegerRes
		public static final int status_bar_notification_info_maxnum = 799;
	}

	public static final class id {
		/**
		 * accessibility_action_clickable_span = 631 sorts before every
		 * accessibility_custom_action_ name because "action" is lower than "custom".
		 */
		@IdRes
		public static final int accessibility_action_clickable_span = 631;
		/**
		 * The 32 accessibility_custom_action_ names, suffixes 0 to 31, are ordered as text, not as
		 * numbers: _0 = 632, _1 = 633, _10 to _19 = 634 to 643, _2 = 644, _20 to _29 = 645 to 654,
		 * _3 = 655, _30 = 656, _31 = 657, then _4 to _9 = 658 to 663. Suffix n therefore does not
		 * map to 632 + n; _2 is 644, not 634, so the n-th action must be looked up by name rather
		 * than by adding an offset.
		 */
		@IdRes
		public static final int accessibility_custom_action_0 = 632;
		@IdRes
		public static final int accessibility_custom_action_1 = 633;
		@IdRes
		public static final int accessibility_custom_action_10 = 634;
		@IdRes
		public static final int accessibility_custom_action_11 = 635;
		@IdRes
		public static final int accessibility_custom_action_12 = 636;
		@IdRes
		public static final int accessibility_custom_action_13 = 637;
		@IdRes
		public static final int accessibility_custom_action_14 = 638;
		@IdRes
		public static final int accessibility_custom_action_15 = 639;
		@IdRes
		public static final int accessibility_custom_action_16 = 640;
		@IdRes
		public static final int accessibility_custom_action_17 = 641;
		@IdRes
		public static final int accessibility_custom_action_18 = 642;
		@IdRes
		public static final int accessibility_custom_action_19 = 643;
		/**
		 * accessibility_custom_action_2 = 644 lands after _19 = 643 because the strings first
		 * differ at the digit after the underscore, where '2' is higher than '1', and the second
		 * digit of 19 is never compared.
		 */
		@IdRes
		public static final int accessibility_custom_action_2 = 644;
		@IdRes
		public static final int accessibility_custom_action_20 = 645;
		@IdRes
		public static final int accessibility_custom_action_21 = 646;
		@IdRes
		public static final int accessibility_custom_action_22 = 647;
		@IdRes
		public static final int accessibility_custom_action_23 = 648;
		@IdRes
		public static final int accessibility_custom_action_24 = 649;
		@IdRes
		public static final int accessibility_custom_action_25 = 650;
		@IdRes
		public static final int accessibility_custom_action_26 = 651;
		@IdRes
		public static final int accessibility_custom_action_27 = 652;
		@IdRes
		public static final int accessibility_custom_action_28 = 653;
		@IdRes
		public static final int accessibility_custom_action_29 = 654;
		@IdRes
		public static final int accessibility_custom_action_3 = 655;
		@IdRes
		public static final int accessibility_custom_action_30 = 656;
		@IdRes
		public static final int accessibility_custom_action_31 = 657;
		@IdRes
		public static final int accessibility_custom_action_4 = 658;
		@IdRes
		public static final int accessibility_custom_action_5 = 659;
		@IdRes
		public static final int accessibility_custom_action_6 = 660;
		@IdRes
		public static final int accessibility_custom_action_7 = 661;
		@IdRes
		public static final int accessibility_custom_action_8 = 662;
		/**
		 * accessibility_custom_action_9 = 663 closes the run; it is the last of the 32 names even
		 * though 31 is the largest suffix.
		 */
		@IdRes
		public static final int accessibility_custom_action_9 = 663;
		/**
		 * action0 = 664 sorts before action_bar = 665 because the digit '0' (48) is lower than the
		 * underscore (95).
		 */
		@IdRes
		public static final int action0 = 664;
		/**
		 * The seven action_bar ids take 665 to 671: action_bar itself first as the shared prefix,
		 * then activity_content, container, root, spinner, subtitle and title.
		 */
		@IdRes
		public static final int action_bar = 665;
		@IdRes
		public static final int action_bar_activity_content = 666;
		@IdRes
		public static final int action_bar_container = 667;
		@IdRes
		public static final int action_bar_root = 668;
		@IdRes
		public static final int action_bar_spinner = 669;
		@IdRes
		public static final int action_bar_subtitle = 670;
		@IdRes
		public static final int action_bar_title = 671;
		@IdRes
		public static final int action_container = 672;
		@IdRes
		public static final int action_context_bar = 673;
		@IdRes
		public static final int action_divider = 674;
		@IdRes
		public static final int action_image = 675;
		@IdRes
		public static final int action_menu_divider = 676;
		@IdRes
		public static final int action_menu_presenter = 677;
		@IdRes
		public static final int action_mode_bar = 678;
		@IdRes
		public static final int action_mode_bar_stub = 679;
		@IdRes
		public static final int action_mode_close_button = 680;
		@IdRes
		public static final int action_text = 681;
		@IdRes
		public static final int actions = 682;
		@IdRes
		public static final int activity_chooser_view_content = 683;
		@IdRes
		public static final int add = 684;
		@IdRes
		public static final int alertTitle = 685;
		@IdRes
		public static final int async = 686;
		@IdRes
		public static final int blocking = 687;
		@IdRes
		public static final int bottom = 688;
		@IdRes
		public static final int buttonPanel = 689;
		@IdRes
		public static final int cancel_action = 690;
		@IdRes
		public static final int checkbox = 691;
		@IdRes
		public static final int checked = 692;
		@IdRes
		public static final int chronometer = 693;
		/**
		 * content = 694 and contentPanel = 695, then custom = 696 and customPanel = 697, each bare
		 * word taking the lower number ahead of its extension.
		 */
		@IdRes
		public static final int content = 694;
		@IdRes
		public static final int contentPanel = 695;
		@IdRes
		public static final int custom = 696;
		@IdRes
		public static final int customPanel = 697;
		@IdRes
		public static final int decor_content_parent = 698;
		@IdRes
		public static final int default_activity_button = 699;
		@IdRes
		public static final int dialog_button = 700;
		@IdRes
		public static final int edit_query = 701;
		@IdRes
		public static final int end = 702;
		@IdRes
		public static final int end_padder = 703;
		@IdRes
		public static final int expand_activities_button = 704;
		@IdRes
		public static final int expanded_menu = 705;
		@IdRes
		public static final int forever = 706;
		@IdRes
		public static final int fragment_container_view_tag = 707;
		@IdRes
		public static final int group_divider = 708;
		@IdRes
		public static final int home = 709;
		/**
		 * icon = 710 matches attr.icon = 170 by name only; icon_group = 711 follows because icon
		 * is its prefix.
		 */
		@IdRes
		public static final int icon = 710;
		@IdRes
		public static final int icon_group = 711;
		@IdRes
		public static final int image = 712;
		@IdRes
		public static final int info = 713;
		@IdRes
		public static final int italic = 714;
		@IdRes
		public static final int left = 715;
		/**
		 * line1 = 716 and line3 = 717 are adjacent numbers, because values go only to the names
		 * listed, one after another, so digits inside a name say nothing about the spacing of
		 * values.
		 */
		@IdRes
		public static final int line1 = 716;
		@IdRes
		public static final int line3 = 717;
		/**
		 * listMode = 718 comes before list_item = 719 since 'M' (77) is lower than '_' (95).
		 */
		@IdRes
		public static final int listMode = 718;
		@IdRes
		public static final int list_item = 719;
		@IdRes
		public static final int media_actions = 720;
		@IdRes
		public static final int message = 721;
		@IdRes
		public static final int multiply = 722;
		@IdRes
		public static final int none = 723;
		@IdRes
		public static final int normal = 724;
		@IdRes
		public static final int notification_background = 725;
		@IdRes
		public static final int notification_main_column = 726;
		@IdRes
		public static final int notification_main_column_container = 727;
		@IdRes
		public static final int off = 728;
		@IdRes
		public static final int on = 729;
		@IdRes
		public static final int parentPanel = 730;
		@IdRes
		public static final int progress_circular = 731;
		@IdRes
		public static final int progress_horizontal = 732;
		@IdRes
		public static final int radio = 733;
		@IdRes
		public static final int right = 734;
		@IdRes
		public static final int right_icon = 735;
		@IdRes
		public static final int right_side = 736;
		@IdRes
		public static final int screen = 737;
		/**
		 * scrollIndicatorDown = 738 and scrollIndicatorUp = 739 precede scrollView = 740 because
		 * "scrollI" sorts below "scrollV".
		 */
		@IdRes
		public static final int scrollIndicatorDown = 738;
		@IdRes
		public static final int scrollIndicatorUp = 739;
		@IdRes
		public static final int scrollView = 740;
		/**
		 * The ten search_ ids take 741 to 750: badge, bar, button, close_btn, edit_frame, go_btn,
		 * mag_icon, plate, src_text, voice_btn. badge precedes bar since 'd' is lower than 'r'.
		 */
		@IdRes
		public static final int search_badge = 741;
		@IdRes
		public static final int search_bar = 742;
		@IdRes
		public static final int search_button = 743;
		@IdRes
		public static final int search_close_btn = 744;
		@IdRes
		public static final int search_edit_frame = 745;
		@IdRes
		public static final int search_go_btn = 746;
		@IdRes
		public static final int search_mag_icon = 747;
		@IdRes
		public static final int search_plate = 748;
		@IdRes
		public static final int search_src_text = 749;
		@IdRes
		public static final int search_voice_btn = 750;
		@IdRes
		public static final int select_dialog_listview = 751;
		@IdRes
		public static final int shortcut = 752;
		@IdRes
		public static final int spacer = 753;
		@IdRes
		public static final int special_effects_controller_view_tag = 754;
		@IdRes
		public static final int split_action_bar = 755;
		@IdRes
		public static final int src_atop = 756;
		@IdRes
		public static final int src_in = 757;
		@IdRes
		public static final int src_over = 758;
		@IdRes
		public static final int start = 759;
		@IdRes
		public static final int status_bar_latest_event_content = 760;
		@IdRes
		public static final int submenuarrow = 761;
		@IdRes
		public static final int submit_area = 762;
		@IdRes
		public static final int tabMode = 763;
		/**
		 * The thirteen tag_ ids take 764 to 776; tag_on_receive_content_listener = 769 precedes
		 * tag_on_receive_content_mime_types = 770 because 'l' is lower than 'm'.
		 */
		@IdRes
		public static final int tag_accessibility_actions = 764;
		@IdRes
		public static final int tag_accessibility_clickable_spans = 765;
		@IdRes
		public static final int tag_accessibility_heading = 766;
		@IdRes
		public static final int tag_accessibility_pane_title = 767;
		@IdRes
		public static final int tag_on_apply_window_listener = 768;
		@IdRes
		public static final int tag_on_receive_content_listener = 769;
		@IdRes
		public static final int tag_on_receive_content_mime_types = 770;
		@IdRes
		public static final int tag_screen_reader_focusable = 771;
		@IdRes
		public static final int tag_state_description = 772;
		@IdRes
		public static final int tag_transition_group = 773;
		@IdRes
		public static final int tag_unhandled_key_event_manager = 774;
		@IdRes
		public static final int tag_unhandled_key_listeners = 775;
		@IdRes
		public static final int tag_window_insets_animation_callback = 776;
		/**
		 * text = 777 and text2 = 778 precede textSpacerNoButtons = 779 and textSpacerNoTitle =
		 * 780, because the digit '2' (50) is lower than 'S' (83).
		 */
		@IdRes
		public static final int text = 777;
		@IdRes
		public static final int text2 = 778;
		@IdRes
		public static final int textSpacerNoButtons = 779;
		@IdRes
		public static final int textSpacerNoTitle = 780;
		@IdRes
		public static final int time = 781;
		/**
		 * title = 782 matches attr.title = 285 by name only; title_template = 784 follows
		 * titleDividerNoCustom = 783 because 'D' is lower than '_'.
		 */
		@IdRes
		public static final int title = 782;
		@IdRes
		public static final int titleDividerNoCustom = 783;
		@IdRes
		public static final int title_template = 784;
		@IdRes
		public static final int top = 785;
		@IdRes
		public static final int topPanel = 786;
		@IdRes
		public static final int unchecked = 787;
		@IdRes
		public static final int uniform = 788;
		@IdRes
		public static final int up = 789;
		/**
		 * The three view_tree_ owner ids take 790 to 792, and visible_removing_fragment_view_tag =
		 * 793 follows them because "vie" sorts below "vis".
		 */
		@IdRes
		public static final int view_tree_lifecycle_owner = 790;
		@IdRes
		public static final int view_tree_saved_state_registry_owner = 791;
		@IdRes
		public static final int view_tree_view_model_store_owner = 792;
		@IdRes
		public static final int visible_removing_fragment_view_tag = 793;
		/**
		 * wrap_content = 794 is the last id; integer's first value 795 follows with no gap.
		 */
		@IdRes
		public static final int wrap_content = 794;
	}

	public static final class drawable {
		/**
		 * abc_ab_share_pack_mtrl_alpha = 530 is the first drawable; after "abc_a" it compares 'b'
		 * against the 'c' of "action", so it sorts ahead of every abc_action name.
		 */
		@DrawableRes
		public static final int abc_ab_share_pack_mtrl_alpha = 530;
		@DrawableRes
		public static final int abc_action_bar_item_background_material = 531;
		@DrawableRes
		public static final int abc_btn_borderless_material = 532;
		/**
		 * abc_btn_check_material = 533 precedes abc_btn_check_material_anim = 534 by the prefix
		 * rule, and the two abc_btn_check_to_on_ names follow at 535 and 536 because 'm' is lower
		 * than 't'.
		 */
		@DrawableRes
		public static final int abc_btn_check_material = 533;
		@DrawableRes
		public static final int abc_btn_check_material_anim = 534;
		@DrawableRes
		public static final int abc_btn_check_to_on_mtrl_000 = 535;
		@DrawableRes
		public static final int abc_btn_check_to_on_mtrl_015 = 536;
		@DrawableRes
		public static final int abc_btn_colored_material = 537;
		@DrawableRes
		public static final int abc_btn_default_mtrl_shape = 538;
		@DrawableRes
		public static final int abc_btn_radio_material = 539;
		@DrawableRes
		public static final int abc_btn_radio_material_anim = 540;
		@DrawableRes
		public static final int abc_btn_radio_to_on_mtrl_000 = 541;
		@DrawableRes
		public static final int abc_btn_radio_to_on_mtrl_015 = 542;
		/**
		 * abc_btn_switch_to_on_mtrl_00001 = 543 and abc_btn_switch_to_on_mtrl_00012 = 544 are
		 * consecutive values even though their numeric suffixes differ by eleven; only the listed
		 * names receive numbers.
		 */
		@DrawableRes
		public static final int abc_btn_switch_to_on_mtrl_00001 = 543;
		@DrawableRes
		public static final int abc_btn_switch_to_on_mtrl_00012 = 544;
		@DrawableRes
		public static final int abc_cab_background_internal_bg = 545;
		@DrawableRes
		public static final int abc_cab_background_top_material = 546;
		@DrawableRes
		public static final int abc_cab_background_top_mtrl_alpha = 547;
		@DrawableRes
		public static final int abc_control_background_material = 548;
		@DrawableRes
		public static final int abc_dialog_material_background = 549;
		@DrawableRes
		public static final int abc_edit_text_material = 550;
		@DrawableRes
		public static final int abc_ic_ab_back_material = 551;
		@DrawableRes
		public static final int abc_ic_arrow_drop_right_black_24dp = 552;
		@DrawableRes
		public static final int abc_ic_clear_material = 553;
		@DrawableRes
		public static final int abc_ic_commit_search_api_mtrl_alpha = 554;
		@DrawableRes
		public static final int abc_ic_go_search_api_material = 555;
		@DrawableRes
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 556;
		@DrawableRes
		public static final int abc_ic_menu_cut_mtrl_alpha = 557;
		@DrawableRes
		public static final int abc_ic_menu_overflow_material = 558;
		@DrawableRes
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 559;
		@DrawableRes
		public static final int abc_ic_menu_selectall_mtrl_alpha = 560;
		@DrawableRes
		public static final int abc_ic_menu_share_mtrl_alpha = 561;
		@DrawableRes
		public static final int abc_ic_search_api_material = 562;
		@DrawableRes
		public static final int abc_ic_voice_search_api_material = 563;
		/**
		 * abc_item_background_holo_dark = 564 and its light twin 565 show the pattern used across
		 * these holders: for names that differ only in dark or light, dark takes the lower value
		 * since 'd' is lower than 'l'.
		 */
		@DrawableRes
		public static final int abc_item_background_holo_dark = 564;
		@DrawableRes
		public static final int abc_item_background_holo_light = 565;
		@DrawableRes
		public static final int abc_list_divider_material = 566;
		@DrawableRes
		public static final int abc_list_divider_mtrl_alpha = 567;
		@DrawableRes
		public static final int abc_list_focused_holo = 568;
		@DrawableRes
		public static final int abc_list_longpressed_holo = 569;
		@DrawableRes
		public static final int abc_list_pressed_holo_dark = 570;
		@DrawableRes
		public static final int abc_list_pressed_holo_light = 571;
		/**
		 * The six abc_list_selector_ names take 572 to 577; background_transition and disabled
		 * variants precede the plain holo pair because 'b' and 'd' sort below 'h'.
		 */
		@DrawableRes
		public static final int abc_list_selector_background_transition_holo_dark = 572;
		@DrawableRes
		public static final int abc_list_selector_background_transition_holo_light = 573;
		@DrawableRes
		public static final int abc_list_selector_disabled_holo_dark = 574;
		@DrawableRes
		public static final int abc_list_selector_disabled_holo_light = 575;
		@DrawableRes
		public static final int abc_list_selector_holo_dark = 576;
		@DrawableRes
		public static final int abc_list_selector_holo_light = 577;
		@DrawableRes
		public static final int abc_menu_hardkey_panel_mtrl_mult = 578;
		@DrawableRes
		public static final int abc_popup_background_mtrl_mult = 579;
		@DrawableRes
		public static final int abc_ratingbar_indicator_material = 580;
		@DrawableRes
		public static final int abc_ratingbar_material = 581;
		@DrawableRes
		public static final int abc_ratingbar_small_material = 582;
		@DrawableRes
		public static final int abc_scrubber_control_off_mtrl_alpha = 583;
		@DrawableRes
		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 584;
		@DrawableRes
		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 585;
		@DrawableRes
		public static final int abc_scrubber_primary_mtrl_alpha = 586;
		@DrawableRes
		public static final int abc_scrubber_track_mtrl_alpha = 587;
		@DrawableRes
		public static final int abc_seekbar_thumb_material = 588;
		@DrawableRes
		public static final int abc_seekbar_tick_mark_material = 589;
		@DrawableRes
		public static final int abc_seekbar_track_material = 590;
		@DrawableRes
		public static final int abc_spinner_mtrl_am_alpha = 591;
		@DrawableRes
		public static final int abc_spinner_textfield_background_material = 592;
		@DrawableRes
		public static final int abc_star_black_48dp = 593;
		@DrawableRes
		public static final int abc_star_half_black_48dp = 594;
		@DrawableRes
		public static final int abc_switch_thumb_material = 595;
		@DrawableRes
		public static final int abc_switch_track_mtrl_alpha = 596;
		@DrawableRes
		public static final int abc_tab_indicator_material = 597;
		@DrawableRes
		public static final int abc_tab_indicator_mtrl_alpha = 598;
		@DrawableRes
		public static final int abc_text_cursor_material = 599;
		@DrawableRes
		public static final int abc_text_select_handle_left_mtrl = 600;
		@DrawableRes
		public static final int abc_text_select_handle_middle_mtrl = 601;
		@DrawableRes
		public static final int abc_text_select_handle_right_mtrl = 602;
		@DrawableRes
		public static final int abc_textfield_activated_mtrl_alpha = 603;
		@DrawableRes
		public static final int abc_textfield_default_mtrl_alpha = 604;
		@DrawableRes
		public static final int abc_textfield_search_activated_mtrl_alpha = 605;
		@DrawableRes
		public static final int abc_textfield_search_default_mtrl_alpha = 606;
		@DrawableRes
		public static final int abc_textfield_search_material = 607;
		/**
		 * abc_vector_test = 608 is the last abc_ drawable; btn_ names follow at 609 to 616, the
		 * notification_ drawables at 617 to 627, notify_panel_notification_icon_bg at 628 and the
		 * two tooltip frames at 629 and 630.
		 */
		@DrawableRes
		public static final int abc_vector_test = 608;
		@DrawableRes
		public static final int btn_checkbox_checked_mtrl = 609;
		@DrawableRes
		public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 610;
		@DrawableRes
		public static final int btn_checkbox_unchecked_mtrl = 611;
		@DrawableRes
		public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 612;
		@DrawableRes
		public static final int btn_radio_off_mtrl = 613;
		@DrawableRes
		public static final int btn_radio_off_to_on_mtrl_animation = 614;
		@DrawableRes
		public static final int btn_radio_on_mtrl = 615;
		@DrawableRes
		public static final int btn_radio_on_to_off_mtrl_animation = 616;
		@DrawableRes
		public static final int notification_action_background = 617;
		@DrawableRes
		public static final int notification_bg = 618;
		@DrawableRes
		public static final int notification_bg_low = 619;
		@DrawableRes
		public static final int notification_bg_low_normal = 620;
		@DrawableRes
		public static final int notification_bg_low_pressed = 621;
		@DrawableRes
		public static final int notification_bg_normal = 622;
		@DrawableRes
		public static final int notification_bg_normal_pressed = 623;
		@DrawableRes
		public static final int notification_icon_background = 624;
		@DrawableRes
		public static final int notification_template_icon_bg = 625;
		@DrawableRes
		public static final int notification_template_icon_low_bg = 626;
		@DrawableRes
		public static final int notification_tile_bg = 627;
		/**
		 * notify_panel_notification_icon_bg = 628 follows every notification_ name because
		 * "notify" and "notification" first differ at 'y' against 'i'.
		 */
		@DrawableRes
		public static final int notify_panel_notification_icon_bg = 628;
		@DrawableRes
		public static final int tooltip_frame_dark = 629;
		@DrawableRes
		public static final int tooltip_frame_light = 630;
	}

	public static final class dimen {
		/**
		 * abc_action_bar_content_inset_material = 406 starts the block; abc_ names fill 406 to
		 * 486, compat_ names 487 to 493, the alpha names 494 to 502, notification_ names 503 to
		 * 517, subtitle_ names 518 to 521 and tooltip_ names 522 to 529.
		 */
		@DimenRes
		public static final int abc_action_bar_content_inset_material = 406;
		@DimenRes
		public static final int abc_action_bar_content_inset_with_nav = 407;
		@DimenRes
		public static final int abc_action_bar_default_height_material = 408;
		@DimenRes
		public static final int abc_action_bar_default_padding_end_material = 409;
		@DimenRes
		public static final int abc_action_bar_default_padding_start_material = 410;
		@DimenRes
		public static final int abc_action_bar_elevation_material = 411;
		@DimenRes
		public static final int abc_action_bar_icon_vertical_padding_material = 412;
		@DimenRes
		public static final int abc_action_bar_overflow_padding_end_material = 413;
		@DimenRes
		public static final int abc_action_bar_overflow_padding_start_material = 414;
		@DimenRes
		public static final int abc_action_bar_stacked_max_height = 415;
		@DimenRes
		public static final int abc_action_bar_stacked_tab_max_width = 416;
		@DimenRes
		public static final int abc_action_bar_subtitle_bottom_margin_material = 417;
		@DimenRes
		public static final int abc_action_bar_subtitle_top_margin_material = 418;
		@DimenRes
		public static final int abc_action_button_min_height_material = 419;
		@DimenRes
		public static final int abc_action_button_min_width_material = 420;
		@DimenRes
		public static final int abc_action_button_min_width_overflow_material = 421;
		@DimenRes
		public static final int abc_alert_dialog_button_bar_height = 422;
		@DimenRes
		public static final int abc_alert_dialog_button_dimen = 423;
		@DimenRes
		public static final int abc_button_inset_horizontal_material = 424;
		@DimenRes
		public static final int abc_button_inset_vertical_material = 425;
		@DimenRes
		public static final int abc_button_padding_horizontal_material = 426;
		@DimenRes
		public static final int abc_button_padding_vertical_material = 427;
		@DimenRes
		public static final int abc_cascading_menus_min_smallest_width = 428;
		@DimenRes
		public static final int abc_config_prefDialogWidth = 429;
		@DimenRes
		public static final int abc_control_corner_material = 430;
		@DimenRes
		public static final int abc_control_inset_material = 431;
		@DimenRes
		public static final int abc_control_padding_material = 432;
		/**
		 * The twelve abc_dialog_ dimensions take 433 to 444; each Major entry precedes its Minor
		 * twin, for example abc_dialog_fixed_height_major = 434 and abc_dialog_fixed_height_minor
		 * = 435.
		 */
		@DimenRes
		public static final int abc_dialog_corner_radius_material = 433;
		@DimenRes
		public static final int abc_dialog_fixed_height_major = 434;
		@DimenRes
		public static final int abc_dialog_fixed_height_minor = 435;
		@DimenRes
		public static final int abc_dialog_fixed_width_major = 436;
		@DimenRes
		public static final int abc_dialog_fixed_width_minor = 437;
		@DimenRes
		public static final int abc_dialog_list_padding_bottom_no_buttons = 438;
		@DimenRes
		public static final int abc_dialog_list_padding_top_no_title = 439;
		@DimenRes
		public static final int abc_dialog_min_width_major = 440;
		@DimenRes
		public static final int abc_dialog_min_width_minor = 441;
		@DimenRes
		public static final int abc_dialog_padding_material = 442;
		@DimenRes
		public static final int abc_dialog_padding_top_material = 443;
		@DimenRes
		public static final int abc_dialog_title_divider_material = 444;
		@DimenRes
		public static final int abc_disabled_alpha_material_dark = 445;
		@DimenRes
		public static final int abc_disabled_alpha_material_light = 446;
		@DimenRes
		public static final int abc_dropdownitem_icon_width = 447;
		@DimenRes
		public static final int abc_dropdownitem_text_padding_left = 448;
		@DimenRes
		public static final int abc_dropdownitem_text_padding_right = 449;
		@DimenRes
		public static final int abc_edit_text_inset_bottom_material = 450;
		@DimenRes
		public static final int abc_edit_text_inset_horizontal_material = 451;
		@DimenRes
		public static final int abc_edit_text_inset_top_material = 452;
		@DimenRes
		public static final int abc_floating_window_z = 453;
		@DimenRes
		public static final int abc_list_item_height_large_material = 454;
		@DimenRes
		public static final int abc_list_item_height_material = 455;
		@DimenRes
		public static final int abc_list_item_height_small_material = 456;
		@DimenRes
		public static final int abc_list_item_padding_horizontal_material = 457;
		@DimenRes
		public static final int abc_panel_menu_list_width = 458;
		@DimenRes
		public static final int abc_progress_bar_height_material = 459;
		@DimenRes
		public static final int abc_search_view_preferred_height = 460;
		@DimenRes
		public static final int abc_search_view_preferred_width = 461;
		@DimenRes
		public static final int abc_seekbar_track_background_height_material = 462;
		@DimenRes
		public static final int abc_seekbar_track_progress_height_material = 463;
		@DimenRes
		public static final int abc_select_dialog_padding_start_material = 464;
		@DimenRes
		public static final int abc_star_big = 465;
		@DimenRes
		public static final int abc_star_medium = 466;
		@DimenRes
		public static final int abc_star_small = 467;
		@DimenRes
		public static final int abc_switch_padding = 468;
		/**
		 * The text size names run 469 to 486 in text order: body_1 = 469 and body_2 = 470 precede
		 * button = 471 since 'o' is lower than 'u', and display_1 to display_4 take 473 to 476.
		 */
		@DimenRes
		public static final int abc_text_size_body_1_material = 469;
		@DimenRes
		public static final int abc_text_size_body_2_material = 470;
		@DimenRes
		public static final int abc_text_size_button_material = 471;
		@DimenRes
		public static final int abc_text_size_caption_material = 472;
		@DimenRes
		public static final int abc_text_size_display_1_material = 473;
		@DimenRes
		public static final int abc_text_size_display_2_material = 474;
		@DimenRes
		public static final int abc_text_size_display_3_material = 475;
		@DimenRes
		public static final int abc_text_size_display_4_material = 476;
		@DimenRes
		public static final int abc_text_size_headline_material = 477;
		@DimenRes
		public static final int abc_text_size_large_material = 478;
		@DimenRes
		public static final int abc_text_size_medium_material = 479;
		@DimenRes
		public static final int abc_text_size_menu_header_material = 480;
		@DimenRes
		public static final int abc_text_size_menu_material = 481;
		@DimenRes
		public static final int abc_text_size_small_material = 482;
		/**
		 * abc_text_size_subhead_material = 483 precedes abc_text_size_subtitle_material_toolbar =
		 * 484 since 'h' is lower than 't'; the two title names follow at 485 and 486, the shorter
		 * title_material first.
		 */
		@DimenRes
		public static final int abc_text_size_subhead_material = 483;
		@DimenRes
		public static final int abc_text_size_subtitle_material_toolbar = 484;
		@DimenRes
		public static final int abc_text_size_title_material = 485;
		@DimenRes
		public static final int abc_text_size_title_material_toolbar = 486;
		@DimenRes
		public static final int compat_button_inset_horizontal_material = 487;
		@DimenRes
		public static final int compat_button_inset_vertical_material = 488;
		@DimenRes
		public static final int compat_button_padding_horizontal_material = 489;
		@DimenRes
		public static final int compat_button_padding_vertical_material = 490;
		@DimenRes
		public static final int compat_control_corner_material = 491;
		@DimenRes
		public static final int compat_notification_large_icon_max_height = 492;
		@DimenRes
		public static final int compat_notification_large_icon_max_width = 493;
		/**
		 * The alpha names from 494 to 502 group by leading word in the order disabled, highlight,
		 * hint, hint_pressed; highlight_alpha_material_colored = 496 comes before the dark variant
		 * at 497 because 'c' is lower than 'd'.
		 */
		@DimenRes
		public static final int disabled_alpha_material_dark = 494;
		@DimenRes
		public static final int disabled_alpha_material_light = 495;
		@DimenRes
		public static final int highlight_alpha_material_colored = 496;
		@DimenRes
		public static final int highlight_alpha_material_dark = 497;
		@DimenRes
		public static final int highlight_alpha_material_light = 498;
		@DimenRes
		public static final int hint_alpha_material_dark = 499;
		@DimenRes
		public static final int hint_alpha_material_light = 500;
		@DimenRes
		public static final int hint_pressed_alpha_material_dark = 501;
		@DimenRes
		public static final int hint_pressed_alpha_material_light = 502;
		/**
		 * The fifteen notification_ dimensions take 503 to 517; notification_top_pad = 516
		 * precedes notification_top_pad_large_text = 517 by the prefix rule.
		 */
		@DimenRes
		public static final int notification_action_icon_size = 503;
		@DimenRes
		public static final int notification_action_text_size = 504;
		@DimenRes
		public static final int notification_big_circle_margin = 505;
		@DimenRes
		public static final int notification_content_margin_start = 506;
		@DimenRes
		public static final int notification_large_icon_height = 507;
		@DimenRes
		public static final int notification_large_icon_width = 508;
		@DimenRes
		public static final int notification_main_column_padding_top = 509;
		@DimenRes
		public static final int notification_media_narrow_margin = 510;
		@DimenRes
		public static final int notification_right_icon_size = 511;
		@DimenRes
		public static final int notification_right_side_padding_top = 512;
		@DimenRes
		public static final int notification_small_icon_background_padding = 513;
		@DimenRes
		public static final int notification_small_icon_size_as_large = 514;
		@DimenRes
		public static final int notification_subtext_size = 515;
		@DimenRes
		public static final int notification_top_pad = 516;
		@DimenRes
		public static final int notification_top_pad_large_text = 517;
		@DimenRes
		public static final int subtitle_corner_radius = 518;
		@DimenRes
		public static final int subtitle_outline_width = 519;
		@DimenRes
		public static final int subtitle_shadow_offset = 520;
		@DimenRes
		public static final int subtitle_shadow_radius = 521;
		@DimenRes
		public static final int tooltip_corner_radius = 522;
		@DimenRes
		public static final int tooltip_horizontal_padding = 523;
		@DimenRes
		public static final int tooltip_margin = 524;
		@DimenRes
		public static final int tooltip_precise_anchor_extra_offset = 525;
		@DimenRes
		public static final int tooltip_precise_anchor_threshold = 526;
		@DimenRes
		public static final int tooltip_vertical_padding = 527;
		@DimenRes
		public static final int tooltip_y_offset_non_touch = 528;
		/**
		 * tooltip_y_offset_touch = 529 ends the dimen block, with tooltip_y_offset_non_touch just
		 * below at 528 because 'n' is lower than 't'; drawable begins at 530.
		 */
		@DimenRes
		public static final int tooltip_y_offset_touch = 529;
	}

	public static final class color {
		/**
		 * abc_background_cache_hint_selector_material_dark = 318 opens the block; as in the other
		 * holders, the dark name of a pair takes the lower value than its light twin at 319.
		 */
		@ColorRes
		public static final int abc_background_cache_hint_selector_material_dark = 318;
		@ColorRes
		public static final int abc_background_cache_hint_selector_material_light = 319;
		@ColorRes
		public static final int abc_btn_colored_borderless_text_material = 320;
		@ColorRes
		public static final int abc_btn_colored_text_material = 321;
		@ColorRes
		public static final int abc_color_highlight_material = 322;
		@ColorRes
		public static final int abc_decor_view_status_guard = 323;
		@ColorRes
		public static final int abc_decor_view_status_guard_light = 324;
		@ColorRes
		public static final int abc_hint_foreground_material_dark = 325;
		@ColorRes
		public static final int abc_hint_foreground_material_light = 326;
		@ColorRes
		public static final int abc_primary_text_disable_only_material_dark = 327;
		@ColorRes
		public static final int abc_primary_text_disable_only_material_light = 328;
		@ColorRes
		public static final int abc_primary_text_material_dark = 329;
		@ColorRes
		public static final int abc_primary_text_material_light = 330;
		/**
		 * abc_search_url_text = 331 and its normal, pressed and selected variants at 332 to 334
		 * follow the prefix rule, the bare name first.
		 */
		@ColorRes
		public static final int abc_search_url_text = 331;
		@ColorRes
		public static final int abc_search_url_text_normal = 332;
		@ColorRes
		public static final int abc_search_url_text_pressed = 333;
		@ColorRes
		public static final int abc_search_url_text_selected = 334;
		@ColorRes
		public static final int abc_secondary_text_material_dark = 335;
		@ColorRes
		public static final int abc_secondary_text_material_light = 336;
		@ColorRes
		public static final int abc_tint_btn_checkable = 337;
		@ColorRes
		public static final int abc_tint_default = 338;
		@ColorRes
		public static final int abc_tint_edittext = 339;
		@ColorRes
		public static final int abc_tint_seek_thumb = 340;
		@ColorRes
		public static final int abc_tint_spinner = 341;
		@ColorRes
		public static final int abc_tint_switch_track = 342;
		/**
		 * accent_material_dark = 343 and accent_material_light = 344 precede
		 * androidx_core_ripple_material_light = 345 because "ac" sorts below "an".
		 */
		@ColorRes
		public static final int accent_material_dark = 343;
		@ColorRes
		public static final int accent_material_light = 344;
		@ColorRes
		public static final int androidx_core_ripple_material_light = 345;
		@ColorRes
		public static final int androidx_core_secondary_text_default_material_light = 346;
		@ColorRes
		public static final int background_floating_material_dark = 347;
		@ColorRes
		public static final int background_floating_material_light = 348;
		@ColorRes
		public static final int background_material_dark = 349;
		@ColorRes
		public static final int background_material_light = 350;
		@ColorRes
		public static final int bright_foreground_disabled_material_dark = 351;
		@ColorRes
		public static final int bright_foreground_disabled_material_light = 352;
		@ColorRes
		public static final int bright_foreground_inverse_material_dark = 353;
		@ColorRes
		public static final int bright_foreground_inverse_material_light = 354;
		@ColorRes
		public static final int bright_foreground_material_dark = 355;
		@ColorRes
		public static final int bright_foreground_material_light = 356;
		@ColorRes
		public static final int button_material_dark = 357;
		@ColorRes
		public static final int button_material_light = 358;
		@ColorRes
		public static final int dim_foreground_disabled_material_dark = 359;
		@ColorRes
		public static final int dim_foreground_disabled_material_light = 360;
		@ColorRes
		public static final int dim_foreground_material_dark = 361;
		@ColorRes
		public static final int dim_foreground_material_light = 362;
		@ColorRes
		public static final int error_color_material_dark = 363;
		@ColorRes
		public static final int error_color_material_light = 364;
		@ColorRes
		public static final int foreground_material_dark = 365;
		@ColorRes
		public static final int foreground_material_light = 366;
		@ColorRes
		public static final int highlighted_text_material_dark = 367;
		@ColorRes
		public static final int highlighted_text_material_light = 368;
		@ColorRes
		public static final int material_blue_grey_800 = 369;
		@ColorRes
		public static final int material_blue_grey_900 = 370;
		@ColorRes
		public static final int material_blue_grey_950 = 371;
		@ColorRes
		public static final int material_deep_teal_200 = 372;
		@ColorRes
		public static final int material_deep_teal_500 = 373;
		/**
		 * The material_grey_ names are ordered as text: 100 = 374, 300 = 375, 50 = 376, 600 = 377,
		 * 800 = 378, 850 = 379, 900 = 380. material_grey_50 lands between 300 and 600 because its
		 * first digit '5' lies between '3' and '6', so the number inside a name cannot predict its
		 * value.
		 */
		@ColorRes
		public static final int material_grey_100 = 374;
		@ColorRes
		public static final int material_grey_300 = 375;
		@ColorRes
		public static final int material_grey_50 = 376;
		@ColorRes
		public static final int material_grey_600 = 377;
		@ColorRes
		public static final int material_grey_800 = 378;
		@ColorRes
		public static final int material_grey_850 = 379;
		@ColorRes
		public static final int material_grey_900 = 380;
		@ColorRes
		public static final int notification_action_color_filter = 381;
		@ColorRes
		public static final int notification_icon_bg_color = 382;
		@ColorRes
		public static final int notification_material_background_media_default_color = 383;
		/**
		 * The eight primary_ colours take 384 to 391: primary_dark pair, primary_material pair,
		 * then primary_text default and disabled pairs, following 'd', 'm', 't' after "primary_".
		 */
		@ColorRes
		public static final int primary_dark_material_dark = 384;
		@ColorRes
		public static final int primary_dark_material_light = 385;
		@ColorRes
		public static final int primary_material_dark = 386;
		@ColorRes
		public static final int primary_material_light = 387;
		@ColorRes
		public static final int primary_text_default_material_dark = 388;
		@ColorRes
		public static final int primary_text_default_material_light = 389;
		@ColorRes
		public static final int primary_text_disabled_material_dark = 390;
		@ColorRes
		public static final int primary_text_disabled_material_light = 391;
		@ColorRes
		public static final int ripple_material_dark = 392;
		@ColorRes
		public static final int ripple_material_light = 393;
		@ColorRes
		public static final int secondary_text_default_material_dark = 394;
		@ColorRes
		public static final int secondary_text_default_material_light = 395;
		@ColorRes
		public static final int secondary_text_disabled_material_dark = 396;
		@ColorRes
		public static final int secondary_text_disabled_material_light = 397;
		/**
		 * The six switch_thumb_ colours take 398 to 403 in pairs: disabled, material, normal, with
		 * dark before light inside each pair.
		 */
		@ColorRes
		public static final int switch_thumb_disabled_material_dark = 398;
		@ColorRes
		public static final int switch_thumb_disabled_material_light = 399;
		@ColorRes
		public static final int switch_thumb_material_dark = 400;
		@ColorRes
		public static final int switch_thumb_material_light = 401;
		@ColorRes
		public static final int switch_thumb_normal_material_dark = 402;
		@ColorRes
		public static final int switch_thumb_normal_material_light = 403;
		@ColorRes
		public static final int tooltip_background_dark = 404;
		/**
		 * tooltip_background_light = 405 ends the colour block, and dimen starts at 406.
		 */
		@ColorRes
		public static final int tooltip_background_light = 405;
	}

	public static final class bool {
		/**
		 * abc_action_bar_embed_tabs = 316 precedes abc_config_actionMenuItemAllCaps = 317 because
		 * "action" sorts below "config".
		 */
		@BoolRes
		public static final int abc_action_bar_embed_tabs = 316;
		@BoolRes
		public static final int abc_config_actionMenuItemAllCaps = 317;
	}

	public static final class anim {
		/**
		 * abc_fade_in = 1 precedes abc_fade_out = 2 because "in" sorts below "out"; the abc_
		 * animations take 1 to 12 and the btn_ animation parts 13 to 24.
		 */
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
		 * The btn_ animation parts group by target state: checkbox to_checked 13 to 15, checkbox
		 * to_unchecked 16 to 18, radio to_off 19 to 21, radio to_on 22 to 24, since "checked"
		 * sorts below "unchecked" and "off" below "on".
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
		/**
		 * fragment_fast_out_extra_slow_in = 25 is the last animation; attr's first value 26
		 * follows directly.
		 */
		@AnimRes
		public static final int fragment_fast_out_extra_slow_in = 25;
	}

	public static final class style {
		/**
		 * AlertDialog_AppCompat = 877 starts the block. Style names are sorted as whole strings by
		 * character code, so the underscore (95) sorts above digits and upper-case letters but
		 * below lower-case letters, which explains most of the surprising positions further down.
		 */
		@StyleRes
		public static final int AlertDialog_AppCompat = 877;
		@StyleRes
		public static final int AlertDialog_AppCompat_Light = 878;
		@StyleRes
		public static final int Animation_AppCompat_Dialog = 879;
		@StyleRes
		public static final int Animation_AppCompat_DropDownUp = 880;
		@StyleRes
		public static final int Animation_AppCompat_Tooltip = 881;
		@StyleRes
		public static final int Base_AlertDialog_AppCompat = 882;
		@StyleRes
		public static final int Base_AlertDialog_AppCompat_Light = 883;
		@StyleRes
		public static final int Base_Animation_AppCompat_Dialog = 884;
		@StyleRes
		public static final int Base_Animation_AppCompat_DropDownUp = 885;
		@StyleRes
		public static final int Base_Animation_AppCompat_Tooltip = 886;
		/**
		 * Base_DialogWindowTitleBackground_AppCompat = 887 precedes
		 * Base_DialogWindowTitle_AppCompat = 888: at their first difference 'B' (66) is lower than
		 * '_' (95), so a longer word can sort ahead of a shorter one that continues with an
		 * underscore.
		 */
		@StyleRes
		public static final int Base_DialogWindowTitleBackground_AppCompat = 887;
		@StyleRes
		public static final int Base_DialogWindowTitle_AppCompat = 888;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat = 889;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Body1 = 890;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Body2 = 891;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Button = 892;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Caption = 893;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display1 = 894;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display2 = 895;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display3 = 896;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display4 = 897;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Headline = 898;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Inverse = 899;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Large = 900;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = 901;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 902;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 903;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium = 904;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 905;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Menu = 906;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_SearchResult = 907;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 908;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 909;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Small = 910;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Small_Inverse = 911;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Subhead = 912;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 913;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Title = 914;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Title_Inverse = 915;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Tooltip = 916;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 917;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 918;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 919;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 920;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 921;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 922;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 923;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_Button = 924;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 925;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 926;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 927;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 928;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 929;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 930;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 931;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_Switch = 932;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 933;
		@StyleRes
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 934;
		@StyleRes
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 935;
		@StyleRes
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 936;
		/**
		 * Base_ThemeOverlay_AppCompat = 937 and its variants through 943 come before
		 * Base_Theme_AppCompat = 944, because 'O' (79) is lower than '_' (95).
		 */
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat = 937;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = 938;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_Dark = 939;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 940;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_Dialog = 941;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 942;
		@StyleRes
		public static final int Base_ThemeOverlay_AppCompat_Light = 943;
		@StyleRes
		public static final int Base_Theme_AppCompat = 944;
		@StyleRes
		public static final int Base_Theme_AppCompat_CompactMenu = 945;
		@StyleRes
		public static final int Base_Theme_AppCompat_Dialog = 946;
		@StyleRes
		public static final int Base_Theme_AppCompat_DialogWhenLarge = 947;
		@StyleRes
		public static final int Base_Theme_AppCompat_Dialog_Alert = 948;
		@StyleRes
		public static final int Base_Theme_AppCompat_Dialog_FixedSize = 949;
		@StyleRes
		public static final int Base_Theme_AppCompat_Dialog_MinWidth = 950;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light = 951;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_DarkActionBar = 952;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_Dialog = 953;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 954;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 955;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 956;
		@StyleRes
		public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 957;
		/**
		 * The Base_V names from 958 to 979 sort by the characters after 'V': V21 at 958 to 962,
		 * then V22, V23, V26 and V28, and V7 last at 972 to 979, because '7' is compared against
		 * '2' and is higher, whatever the numbers mean.
		 */
		@StyleRes
		public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 958;
		@StyleRes
		public static final int Base_V21_Theme_AppCompat = 959;
		@StyleRes
		public static final int Base_V21_Theme_AppCompat_Dialog = 960;
		@StyleRes
		public static final int Base_V21_Theme_AppCompat_Light = 961;
		@StyleRes
		public static final int Base_V21_Theme_AppCompat_Light_Dialog = 962;
		@StyleRes
		public static final int Base_V22_Theme_AppCompat = 963;
		@StyleRes
		public static final int Base_V22_Theme_AppCompat_Light = 964;
		@StyleRes
		public static final int Base_V23_Theme_AppCompat = 965;
		@StyleRes
		public static final int Base_V23_Theme_AppCompat_Light = 966;
		@StyleRes
		public static final int Base_V26_Theme_AppCompat = 967;
		@StyleRes
		public static final int Base_V26_Theme_AppCompat_Light = 968;
		@StyleRes
		public static final int Base_V26_Widget_AppCompat_Toolbar = 969;
		@StyleRes
		public static final int Base_V28_Theme_AppCompat = 970;
		@StyleRes
		public static final int Base_V28_Theme_AppCompat_Light = 971;
		@StyleRes
		public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 972;
		@StyleRes
		public static final int Base_V7_Theme_AppCompat = 973;
		@StyleRes
		public static final int Base_V7_Theme_AppCompat_Dialog = 974;
		@StyleRes
		public static final int Base_V7_Theme_AppCompat_Light = 975;
		@StyleRes
		public static final int Base_V7_Theme_AppCompat_Light_Dialog = 976;
		@StyleRes
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 977;
		@StyleRes
		public static final int Base_V7_Widget_AppCompat_EditText = 978;
		@StyleRes
		public static final int Base_V7_Widget_AppCompat_Toolbar = 979;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionBar = 980;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionBar_Solid = 981;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionBar_TabBar = 982;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionBar_TabText = 983;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionBar_TabView = 984;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionButton = 985;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 986;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionButton_Overflow = 987;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActionMode = 988;
		@StyleRes
		public static final int Base_Widget_AppCompat_ActivityChooserView = 989;
		@StyleRes
		public static final int Base_Widget_AppCompat_AutoCompleteTextView = 990;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button = 991;
		/**
		 * Base_Widget_AppCompat_ButtonBar = 992 and Base_Widget_AppCompat_ButtonBar_AlertDialog =
		 * 993 fall between Base_Widget_AppCompat_Button = 991 and
		 * Base_Widget_AppCompat_Button_Borderless = 994 because 'B' is lower than '_'.
		 */
		@StyleRes
		public static final int Base_Widget_AppCompat_ButtonBar = 992;
		@StyleRes
		public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 993;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button_Borderless = 994;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 995;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 996;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button_Colored = 997;
		@StyleRes
		public static final int Base_Widget_AppCompat_Button_Small = 998;
		@StyleRes
		public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 999;
		@StyleRes
		public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 1000;
		@StyleRes
		public static final int Base_Widget_AppCompat_CompoundButton_Switch = 1001;
		@StyleRes
		public static final int Base_Widget_AppCompat_DrawerArrowToggle = 1002;
		@StyleRes
		public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 1003;
		@StyleRes
		public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 1004;
		@StyleRes
		public static final int Base_Widget_AppCompat_EditText = 1005;
		@StyleRes
		public static final int Base_Widget_AppCompat_ImageButton = 1006;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar = 1007;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 1008;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 1009;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 1010;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1011;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 1012;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_PopupMenu = 1013;
		@StyleRes
		public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 1014;
		@StyleRes
		public static final int Base_Widget_AppCompat_ListMenuView = 1015;
		@StyleRes
		public static final int Base_Widget_AppCompat_ListPopupWindow = 1016;
		@StyleRes
		public static final int Base_Widget_AppCompat_ListView = 1017;
		@StyleRes
		public static final int Base_Widget_AppCompat_ListView_DropDown = 1018;
		@StyleRes
		public static final int Base_Widget_AppCompat_ListView_Menu = 1019;
		@StyleRes
		public static final int Base_Widget_AppCompat_PopupMenu = 1020;
		@StyleRes
		public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 1021;
		@StyleRes
		public static final int Base_Widget_AppCompat_PopupWindow = 1022;
		@StyleRes
		public static final int Base_Widget_AppCompat_ProgressBar = 1023;
		@StyleRes
		public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 1024;
		@StyleRes
		public static final int Base_Widget_AppCompat_RatingBar = 1025;
		@StyleRes
		public static final int Base_Widget_AppCompat_RatingBar_Indicator = 1026;
		@StyleRes
		public static final int Base_Widget_AppCompat_RatingBar_Small = 1027;
		@StyleRes
		public static final int Base_Widget_AppCompat_SearchView = 1028;
		@StyleRes
		public static final int Base_Widget_AppCompat_SearchView_ActionBar = 1029;
		@StyleRes
		public static final int Base_Widget_AppCompat_SeekBar = 1030;
		@StyleRes
		public static final int Base_Widget_AppCompat_SeekBar_Discrete = 1031;
		@StyleRes
		public static final int Base_Widget_AppCompat_Spinner = 1032;
		@StyleRes
		public static final int Base_Widget_AppCompat_Spinner_Underlined = 1033;
		@StyleRes
		public static final int Base_Widget_AppCompat_TextView = 1034;
		@StyleRes
		public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 1035;
		@StyleRes
		public static final int Base_Widget_AppCompat_Toolbar = 1036;
		@StyleRes
		public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 1037;
		/**
		 * The Platform_ names take 1038 to 1047, between the Base_ run and the RtlOverlay_ run
		 * since 'P' lies between 'B' and 'R'; Platform_V21 and Platform_V25 follow
		 * Platform_ThemeOverlay because 'V' is higher than 'T'.
		 */
		@StyleRes
		public static final int Platform_AppCompat = 1038;
		@StyleRes
		public static final int Platform_AppCompat_Light = 1039;
		@StyleRes
		public static final int Platform_ThemeOverlay_AppCompat = 1040;
		@StyleRes
		public static final int Platform_ThemeOverlay_AppCompat_Dark = 1041;
		@StyleRes
		public static final int Platform_ThemeOverlay_AppCompat_Light = 1042;
		@StyleRes
		public static final int Platform_V21_AppCompat = 1043;
		@StyleRes
		public static final int Platform_V21_AppCompat_Light = 1044;
		@StyleRes
		public static final int Platform_V25_AppCompat = 1045;
		@StyleRes
		public static final int Platform_V25_AppCompat_Light = 1046;
		@StyleRes
		public static final int Platform_Widget_AppCompat_Spinner = 1047;
		/**
		 * RtlOverlay_ names take 1048 to 1062 and precede RtlUnderlay_ at 1063 and 1064 since 'O'
		 * is lower than 'U'; inside the run, Search_DropDown entries at 1058 to 1062 follow
		 * SearchView_MagIcon = 1057 because 'V' (86) is lower than '_' (95).
		 */
		@StyleRes
		public static final int RtlOverlay_DialogWindowTitle_AppCompat = 1048;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 1049;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 1050;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 1051;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 1052;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 1053;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 1054;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 1055;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 1056;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 1057;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 1058;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 1059;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 1060;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 1061;
		@StyleRes
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 1062;
		@StyleRes
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 1063;
		@StyleRes
		public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 1064;
		/**
		 * TextAppearance_AppCompat = 1065 heads the TextAppearance_ run that ends at 1125; it
		 * shares its suffix with Base_TextAppearance_AppCompat = 889, and the two values differ
		 * only by how many names sort between them.
		 */
		@StyleRes
		public static final int TextAppearance_AppCompat = 1065;
		@StyleRes
		public static final int TextAppearance_AppCompat_Body1 = 1066;
		@StyleRes
		public static final int TextAppearance_AppCompat_Body2 = 1067;
		@StyleRes
		public static final int TextAppearance_AppCompat_Button = 1068;
		@StyleRes
		public static final int TextAppearance_AppCompat_Caption = 1069;
		@StyleRes
		public static final int TextAppearance_AppCompat_Display1 = 1070;
		@StyleRes
		public static final int TextAppearance_AppCompat_Display2 = 1071;
		@StyleRes
		public static final int TextAppearance_AppCompat_Display3 = 1072;
		@StyleRes
		public static final int TextAppearance_AppCompat_Display4 = 1073;
		@StyleRes
		public static final int TextAppearance_AppCompat_Headline = 1074;
		@StyleRes
		public static final int TextAppearance_AppCompat_Inverse = 1075;
		@StyleRes
		public static final int TextAppearance_AppCompat_Large = 1076;
		@StyleRes
		public static final int TextAppearance_AppCompat_Large_Inverse = 1077;
		/**
		 * TextAppearance_AppCompat_Light_SearchResult_Subtitle = 1078 sits after
		 * TextAppearance_AppCompat_Large_Inverse = 1077 and before TextAppearance_AppCompat_Medium
		 * = 1082, because "Li" sorts above "La" and below "Me".
		 */
		@StyleRes
		public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 1078;
		@StyleRes
		public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 1079;
		@StyleRes
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1080;
		@StyleRes
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1081;
		@StyleRes
		public static final int TextAppearance_AppCompat_Medium = 1082;
		@StyleRes
		public static final int TextAppearance_AppCompat_Medium_Inverse = 1083;
		@StyleRes
		public static final int TextAppearance_AppCompat_Menu = 1084;
		@StyleRes
		public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 1085;
		@StyleRes
		public static final int TextAppearance_AppCompat_SearchResult_Title = 1086;
		@StyleRes
		public static final int TextAppearance_AppCompat_Small = 1087;
		@StyleRes
		public static final int TextAppearance_AppCompat_Small_Inverse = 1088;
		@StyleRes
		public static final int TextAppearance_AppCompat_Subhead = 1089;
		@StyleRes
		public static final int TextAppearance_AppCompat_Subhead_Inverse = 1090;
		@StyleRes
		public static final int TextAppearance_AppCompat_Title = 1091;
		@StyleRes
		public static final int TextAppearance_AppCompat_Title_Inverse = 1092;
		@StyleRes
		public static final int TextAppearance_AppCompat_Tooltip = 1093;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 1094;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1095;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1096;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 1097;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1098;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1099;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 1100;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 1101;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 1102;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_Button = 1103;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1104;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_Button_Colored = 1105;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 1106;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_DropDownItem = 1107;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 1108;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 1109;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 1110;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_Switch = 1111;
		@StyleRes
		public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1112;
		/**
		 * TextAppearance_Compat_Notification = 1113 and its nine variants, up to 1122, come after
		 * every TextAppearance_AppCompat_ name because "AppCompat" and "Compat" first differ at
		 * 'A' against 'C'.
		 */
		@StyleRes
		public static final int TextAppearance_Compat_Notification = 1113;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Info = 1114;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Info_Media = 1115;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Line2 = 1116;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Line2_Media = 1117;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Media = 1118;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Time = 1119;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Time_Media = 1120;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Title = 1121;
		@StyleRes
		public static final int TextAppearance_Compat_Notification_Title_Media = 1122;
		@StyleRes
		public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1123;
		@StyleRes
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1124;
		@StyleRes
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 1125;
		/**
		 * ThemeOverlay_AppCompat = 1126 and its variants up to 1134 precede Theme_AppCompat = 1135
		 * through the same 'O' against '_' comparison seen with the Base_ names.
		 */
		@StyleRes
		public static final int ThemeOverlay_AppCompat = 1126;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_ActionBar = 1127;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_Dark = 1128;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 1129;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_DayNight = 1130;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 1131;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_Dialog = 1132;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_Dialog_Alert = 1133;
		@StyleRes
		public static final int ThemeOverlay_AppCompat_Light = 1134;
		/**
		 * Theme_AppCompat = 1135 starts the Theme_ run ending at 1156; the DayNight variants at
		 * 1137 to 1143 come before the Dialog variants starting at 1144 since 'a' is lower than
		 * 'i'.
		 */
		@StyleRes
		public static final int Theme_AppCompat = 1135;
		@StyleRes
		public static final int Theme_AppCompat_CompactMenu = 1136;
		@StyleRes
		public static final int Theme_AppCompat_DayNight = 1137;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_DarkActionBar = 1138;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_Dialog = 1139;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 1140;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_Dialog_Alert = 1141;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 1142;
		@StyleRes
		public static final int Theme_AppCompat_DayNight_NoActionBar = 1143;
		@StyleRes
		public static final int Theme_AppCompat_Dialog = 1144;
		@StyleRes
		public static final int Theme_AppCompat_DialogWhenLarge = 1145;
		@StyleRes
		public static final int Theme_AppCompat_Dialog_Alert = 1146;
		@StyleRes
		public static final int Theme_AppCompat_Dialog_MinWidth = 1147;
		@StyleRes
		public static final int Theme_AppCompat_Empty = 1148;
		@StyleRes
		public static final int Theme_AppCompat_Light = 1149;
		@StyleRes
		public static final int Theme_AppCompat_Light_DarkActionBar = 1150;
		@StyleRes
		public static final int Theme_AppCompat_Light_Dialog = 1151;
		@StyleRes
		public static final int Theme_AppCompat_Light_DialogWhenLarge = 1152;
		@StyleRes
		public static final int Theme_AppCompat_Light_Dialog_Alert = 1153;
		@StyleRes
		public static final int Theme_AppCompat_Light_Dialog_MinWidth = 1154;
		@StyleRes
		public static final int Theme_AppCompat_Light_NoActionBar = 1155;
		@StyleRes
		public static final int Theme_AppCompat_NoActionBar = 1156;
		/**
		 * Widget_AppCompat_ names take 1157 to 1229; the Widget_AppCompat_Light_ entries at 1183
		 * to 1204 fall between ImageButton = 1182 and ListMenuView = 1205 because "Lig" sorts
		 * below "Lis".
		 */
		@StyleRes
		public static final int Widget_AppCompat_ActionBar = 1157;
		@StyleRes
		public static final int Widget_AppCompat_ActionBar_Solid = 1158;
		@StyleRes
		public static final int Widget_AppCompat_ActionBar_TabBar = 1159;
		@StyleRes
		public static final int Widget_AppCompat_ActionBar_TabText = 1160;
		@StyleRes
		public static final int Widget_AppCompat_ActionBar_TabView = 1161;
		@StyleRes
		public static final int Widget_AppCompat_ActionButton = 1162;
		@StyleRes
		public static final int Widget_AppCompat_ActionButton_CloseMode = 1163;
		@StyleRes
		public static final int Widget_AppCompat_ActionButton_Overflow = 1164;
		@StyleRes
		public static final int Widget_AppCompat_ActionMode = 1165;
		@StyleRes
		public static final int Widget_AppCompat_ActivityChooserView = 1166;
		@StyleRes
		public static final int Widget_AppCompat_AutoCompleteTextView = 1167;
		@StyleRes
		public static final int Widget_AppCompat_Button = 1168;
		@StyleRes
		public static final int Widget_AppCompat_ButtonBar = 1169;
		@StyleRes
		public static final int Widget_AppCompat_ButtonBar_AlertDialog = 1170;
		@StyleRes
		public static final int Widget_AppCompat_Button_Borderless = 1171;
		@StyleRes
		public static final int Widget_AppCompat_Button_Borderless_Colored = 1172;
		@StyleRes
		public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 1173;
		@StyleRes
		public static final int Widget_AppCompat_Button_Colored = 1174;
		@StyleRes
		public static final int Widget_AppCompat_Button_Small = 1175;
		@StyleRes
		public static final int Widget_AppCompat_CompoundButton_CheckBox = 1176;
		@StyleRes
		public static final int Widget_AppCompat_CompoundButton_RadioButton = 1177;
		@StyleRes
		public static final int Widget_AppCompat_CompoundButton_Switch = 1178;
		@StyleRes
		public static final int Widget_AppCompat_DrawerArrowToggle = 1179;
		@StyleRes
		public static final int Widget_AppCompat_DropDownItem_Spinner = 1180;
		@StyleRes
		public static final int Widget_AppCompat_EditText = 1181;
		@StyleRes
		public static final int Widget_AppCompat_ImageButton = 1182;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar = 1183;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_Solid = 1184;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 1185;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = 1186;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 1187;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabText = 1188;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1189;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabView = 1190;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 1191;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionButton = 1192;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 1193;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = 1194;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = 1195;
		@StyleRes
		public static final int Widget_AppCompat_Light_ActivityChooserView = 1196;
		@StyleRes
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = 1197;
		@StyleRes
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 1198;
		@StyleRes
		public static final int Widget_AppCompat_Light_ListPopupWindow = 1199;
		@StyleRes
		public static final int Widget_AppCompat_Light_ListView_DropDown = 1200;
		@StyleRes
		public static final int Widget_AppCompat_Light_PopupMenu = 1201;
		@StyleRes
		public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 1202;
		@StyleRes
		public static final int Widget_AppCompat_Light_SearchView = 1203;
		@StyleRes
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 1204;
		@StyleRes
		public static final int Widget_AppCompat_ListMenuView = 1205;
		@StyleRes
		public static final int Widget_AppCompat_ListPopupWindow = 1206;
		@StyleRes
		public static final int Widget_AppCompat_ListView = 1207;
		@StyleRes
		public static final int Widget_AppCompat_ListView_DropDown = 1208;
		@StyleRes
		public static final int Widget_AppCompat_ListView_Menu = 1209;
		@StyleRes
		public static final int Widget_AppCompat_PopupMenu = 1210;
		@StyleRes
		public static final int Widget_AppCompat_PopupMenu_Overflow = 1211;
		@StyleRes
		public static final int Widget_AppCompat_PopupWindow = 1212;
		@StyleRes
		public static final int Widget_AppCompat_ProgressBar = 1213;
		@StyleRes
		public static final int Widget_AppCompat_ProgressBar_Horizontal = 1214;
		@StyleRes
		public static final int Widget_AppCompat_RatingBar = 1215;
		@StyleRes
		public static final int Widget_AppCompat_RatingBar_Indicator = 1216;
		@StyleRes
		public static final int Widget_AppCompat_RatingBar_Small = 1217;
		@StyleRes
		public static final int Widget_AppCompat_SearchView = 1218;
		@StyleRes
		public static final int Widget_AppCompat_SearchView_ActionBar = 1219;
		@StyleRes
		public static final int Widget_AppCompat_SeekBar = 1220;
		@StyleRes
		public static final int Widget_AppCompat_SeekBar_Discrete = 1221;
		@StyleRes
		public static final int Widget_AppCompat_Spinner = 1222;
		@StyleRes
		public static final int Widget_AppCompat_Spinner_DropDown = 1223;
		@StyleRes
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 1224;
		@StyleRes
		public static final int Widget_AppCompat_Spinner_Underlined = 1225;
		@StyleRes
		public static final int Widget_AppCompat_TextView = 1226;
		@StyleRes
		public static final int Widget_AppCompat_TextView_SpinnerItem = 1227;
		@StyleRes
		public static final int Widget_AppCompat_Toolbar = 1228;
		@StyleRes
		public static final int Widget_AppCompat_Toolbar_Button_Navigation = 1229;
		/**
		 * Widget_Compat_NotificationActionContainer = 1230 and
		 * Widget_Compat_NotificationActionText = 1231 follow every Widget_AppCompat_ name since
		 * 'A' is lower than 'C', and Widget_Support_CoordinatorLayout = 1232 closes the style
		 * block since 'C' is lower than 'S'.
		 */
		@StyleRes
		public static final int Widget_Compat_NotificationActionContainer = 1230;
		@StyleRes
		public static final int Widget_Compat_NotificationActionText = 1231;
		@StyleRes
		public static final int Widget_Support_CoordinatorLayout = 1232;
	}

	public static final class styleable {
		/**
		 * ActionBar_background = 1233 starts the ActionBar group of 29 entries ending at
		 * ActionBar_titleTextStyle = 1261; inside a group the attribute names follow character
		 * order, so background, backgroundSplit and backgroundStacked take 1233 to 1235.
		 */
		@StyleableRes
		public static final int ActionBar_background = 1233;
		@StyleableRes
		public static final int ActionBar_backgroundSplit = 1234;
		@StyleableRes
		public static final int ActionBar_backgroundStacked = 1235;
		@StyleableRes
		public static final int ActionBar_contentInsetEnd = 1236;
		@StyleableRes
		public static final int ActionBar_contentInsetEndWithActions = 1237;
		@StyleableRes
		public static final int ActionBar_contentInsetLeft = 1238;
		@StyleableRes
		public static final int ActionBar_contentInsetRight = 1239;
		@StyleableRes
		public static final int ActionBar_contentInsetStart = 1240;
		@StyleableRes
		public static final int ActionBar_contentInsetStartWithNavigation = 1241;
		@StyleableRes
		public static final int ActionBar_customNavigationLayout = 1242;
		@StyleableRes
		public static final int ActionBar_displayOptions = 1243;
		@StyleableRes
		public static final int ActionBar_divider = 1244;
		@StyleableRes
		public static final int ActionBar_elevation = 1245;
		@StyleableRes
		public static final int ActionBar_height = 1246;
		@StyleableRes
		public static final int ActionBar_hideOnContentScroll = 1247;
		@StyleableRes
		public static final int ActionBar_homeAsUpIndicator = 1248;
		@StyleableRes
		public static final int ActionBar_homeLayout = 1249;
		@StyleableRes
		public static final int ActionBar_icon = 1250;
		@StyleableRes
		public static final int ActionBar_indeterminateProgressStyle = 1251;
		@StyleableRes
		public static final int ActionBar_itemPadding = 1252;
		@StyleableRes
		public static final int ActionBar_logo = 1253;
		@StyleableRes
		public static final int ActionBar_navigationMode = 1254;
		@StyleableRes
		public static final int ActionBar_popupTheme = 1255;
		@StyleableRes
		public static final int ActionBar_progressBarPadding = 1256;
		@StyleableRes
		public static final int ActionBar_progressBarStyle = 1257;
		@StyleableRes
		public static final int ActionBar_subtitle = 1258;
		@StyleableRes
		public static final int ActionBar_subtitleTextStyle = 1259;
		@StyleableRes
		public static final int ActionBar_title = 1260;
		@StyleableRes
		public static final int ActionBar_titleTextStyle = 1261;
		/**
		 * ActionBarLayout_android_layout_gravity = 1262 forms a one-entry group placed after the
		 * whole ActionBar group; the same group-first rule puts CoordinatorLayout_Layout_ after
		 * CoordinatorLayout_, FontFamilyFont_ after FontFamily_ and FragmentContainerView_ after
		 * Fragment_.
		 */
		@StyleableRes
		public static final int ActionBarLayout_android_layout_gravity = 1262;
		@StyleableRes
		public static final int ActionMenuItemView_android_minWidth = 1263;
		@StyleableRes
		public static final int ActionMode_background = 1264;
		@StyleableRes
		public static final int ActionMode_backgroundSplit = 1265;
		@StyleableRes
		public static final int ActionMode_closeItemLayout = 1266;
		@StyleableRes
		public static final int ActionMode_height = 1267;
		@StyleableRes
		public static final int ActionMode_subtitleTextStyle = 1268;
		@StyleableRes
		public static final int ActionMode_titleTextStyle = 1269;
		@StyleableRes
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 1270;
		@StyleableRes
		public static final int ActivityChooserView_initialActivityCount = 1271;
		/**
		 * The eight AlertDialog_ styleable entries take 1272 to 1279, with
		 * AlertDialog_android_layout first because 'a' is the lowest leading letter;
		 * style.AlertDialog_AppCompat = 877 shares the group word but belongs to another holder.
		 */
		@StyleableRes
		public static final int AlertDialog_android_layout = 1272;
		@StyleableRes
		public static final int AlertDialog_buttonIconDimen = 1273;
		@StyleableRes
		public static final int AlertDialog_buttonPanelSideLayout = 1274;
		@StyleableRes
		public static final int AlertDialog_listItemLayout = 1275;
		@StyleableRes
		public static final int AlertDialog_listLayout = 1276;
		@StyleableRes
		public static final int AlertDialog_multiChoiceItemLayout = 1277;
		@StyleableRes
		public static final int AlertDialog_showTitle = 1278;
		@StyleableRes
		public static final int AlertDialog_singleChoiceItemLayout = 1279;
		/**
		 * The six AnimatedStateListDrawableCompat_android_ entries at 1280 to 1285 carry the same
		 * suffixes in the same order as the StateListDrawable_android_ entries at 1597 to 1602, a
		 * constant gap of 317 across these two runs only.
		 */
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 1280;
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_dither = 1281;
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 1282;
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 1283;
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 1284;
		@StyleableRes
		public static final int AnimatedStateListDrawableCompat_android_visible = 1285;
		@StyleableRes
		public static final int AnimatedStateListDrawableItem_android_drawable = 1286;
		@StyleableRes
		public static final int AnimatedStateListDrawableItem_android_id = 1287;
		@StyleableRes
		public static final int AnimatedStateListDrawableTransition_android_drawable = 1288;
		@StyleableRes
		public static final int AnimatedStateListDrawableTransition_android_fromId = 1289;
		@StyleableRes
		public static final int AnimatedStateListDrawableTransition_android_reversible = 1290;
		@StyleableRes
		public static final int AnimatedStateListDrawableTransition_android_toId = 1291;
		/**
		 * AppCompatImageView_android_src = 1292 precedes srcCompat = 1293, tint = 1294 and
		 * tintMode = 1295, since "an" sorts below "sr" and "ti".
		 */
		@StyleableRes
		public static final int AppCompatImageView_android_src = 1292;
		@StyleableRes
		public static final int AppCompatImageView_srcCompat = 1293;
		@StyleableRes
		public static final int AppCompatImageView_tint = 1294;
		@StyleableRes
		public static final int AppCompatImageView_tintMode = 1295;
		@StyleableRes
		public static final int AppCompatSeekBar_android_thumb = 1296;
		@StyleableRes
		public static final int AppCompatSeekBar_tickMark = 1297;
		@StyleableRes
		public static final int AppCompatSeekBar_tickMarkTint = 1298;
		@StyleableRes
		public static final int AppCompatSeekBar_tickMarkTintMode = 1299;
		/**
		 * The seven AppCompatTextHelper_android_ entries take 1300 to 1306;
		 * AppCompatTextView_android_textAppearance follows at 1307 because "Helper" sorts below
		 * "View".
		 */
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableBottom = 1300;
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableEnd = 1301;
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableLeft = 1302;
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableRight = 1303;
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableStart = 1304;
		@StyleableRes
		public static final int AppCompatTextHelper_android_drawableTop = 1305;
		@StyleableRes
		public static final int AppCompatTextHelper_android_textAppearance = 1306;
		@StyleableRes
		public static final int AppCompatTextView_android_textAppearance = 1307;
		@StyleableRes
		public static final int AppCompatTextView_autoSizeMaxTextSize = 1308;
		@StyleableRes
		public static final int AppCompatTextView_autoSizeMinTextSize = 1309;
		@StyleableRes
		public static final int AppCompatTextView_autoSizePresetSizes = 1310;
		@StyleableRes
		public static final int AppCompatTextView_autoSizeStepGranularity = 1311;
		@StyleableRes
		public static final int AppCompatTextView_autoSizeTextType = 1312;
		@StyleableRes
		public static final int AppCompatTextView_drawableBottomCompat = 1313;
		@StyleableRes
		public static final int AppCompatTextView_drawableEndCompat = 1314;
		@StyleableRes
		public static final int AppCompatTextView_drawableLeftCompat = 1315;
		@StyleableRes
		public static final int AppCompatTextView_drawableRightCompat = 1316;
		@StyleableRes
		public static final int AppCompatTextView_drawableStartCompat = 1317;
		@StyleableRes
		public static final int AppCompatTextView_drawableTint = 1318;
		@StyleableRes
		public static final int AppCompatTextView_drawableTintMode = 1319;
		@StyleableRes
		public static final int AppCompatTextView_drawableTopCompat = 1320;
		@StyleableRes
		public static final int AppCompatTextView_firstBaselineToTopHeight = 1321;
		@StyleableRes
		public static final int AppCompatTextView_fontFamily = 1322;
		@StyleableRes
		public static final int AppCompatTextView_fontVariationSettings = 1323;
		@StyleableRes
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 1324;
		@StyleableRes
		public static final int AppCompatTextView_lineHeight = 1325;
		@StyleableRes
		public static final int AppCompatTextView_textAllCaps = 1326;
		@StyleableRes
		public static final int AppCompatTextView_textLocale = 1327;
		/**
		 * The AppCompatTheme group spans 1328 to 1454, 127 entries, the largest group here. Its
		 * attribute parts mostly repeat attr names, but the offset is not constant because the
		 * group and attr do not hold the same set of names: attr.actionBarDivider = 26 pairs by
		 * name with 1328, a gap of 1302, while attr.windowNoTitle = 315 pairs with 1454, a gap of
		 * 1139.
		 */
		@StyleableRes
		public static final int AppCompatTheme_actionBarDivider = 1328;
		@StyleableRes
		public static final int AppCompatTheme_actionBarItemBackground = 1329;
		@StyleableRes
		public static final int AppCompatTheme_actionBarPopupTheme = 1330;
		@StyleableRes
		public static final int AppCompatTheme_actionBarSize = 1331;
		@StyleableRes
		public static final int AppCompatTheme_actionBarSplitStyle = 1332;
		@StyleableRes
		public static final int AppCompatTheme_actionBarStyle = 1333;
		@StyleableRes
		public static final int AppCompatTheme_actionBarTabBarStyle = 1334;
		@StyleableRes
		public static final int AppCompatTheme_actionBarTabStyle = 1335;
		@StyleableRes
		public static final int AppCompatTheme_actionBarTabTextStyle = 1336;
		@StyleableRes
		public static final int AppCompatTheme_actionBarTheme = 1337;
		@StyleableRes
		public static final int AppCompatTheme_actionBarWidgetTheme = 1338;
		@StyleableRes
		public static final int AppCompatTheme_actionButtonStyle = 1339;
		@StyleableRes
		public static final int AppCompatTheme_actionDropDownStyle = 1340;
		@StyleableRes
		public static final int AppCompatTheme_actionMenuTextAppearance = 1341;
		@StyleableRes
		public static final int AppCompatTheme_actionMenuTextColor = 1342;
		@StyleableRes
		public static final int AppCompatTheme_actionModeBackground = 1343;
		@StyleableRes
		public static final int AppCompatTheme_actionModeCloseButtonStyle = 1344;
		@StyleableRes
		public static final int AppCompatTheme_actionModeCloseContentDescription = 1345;
		@StyleableRes
		public static final int AppCompatTheme_actionModeCloseDrawable = 1346;
		@StyleableRes
		public static final int AppCompatTheme_actionModeCopyDrawable = 1347;
		@StyleableRes
		public static final int AppCompatTheme_actionModeCutDrawable = 1348;
		@StyleableRes
		public static final int AppCompatTheme_actionModeFindDrawable = 1349;
		@StyleableRes
		public static final int AppCompatTheme_actionModePasteDrawable = 1350;
		@StyleableRes
		public static final int AppCompatTheme_actionModePopupWindowStyle = 1351;
		@StyleableRes
		public static final int AppCompatTheme_actionModeSelectAllDrawable = 1352;
		@StyleableRes
		public static final int AppCompatTheme_actionModeShareDrawable = 1353;
		@StyleableRes
		public static final int AppCompatTheme_actionModeSplitBackground = 1354;
		@StyleableRes
		public static final int AppCompatTheme_actionModeStyle = 1355;
		@StyleableRes
		public static final int AppCompatTheme_actionModeTheme = 1356;
		@StyleableRes
		public static final int AppCompatTheme_actionModeWebSearchDrawable = 1357;
		@StyleableRes
		public static final int AppCompatTheme_actionOverflowButtonStyle = 1358;
		@StyleableRes
		public static final int AppCompatTheme_actionOverflowMenuStyle = 1359;
		@StyleableRes
		public static final int AppCompatTheme_activityChooserViewStyle = 1360;
		@StyleableRes
		public static final int AppCompatTheme_alertDialogButtonGroupStyle = 1361;
		@StyleableRes
		public static final int AppCompatTheme_alertDialogCenterButtons = 1362;
		@StyleableRes
		public static final int AppCompatTheme_alertDialogStyle = 1363;
		@StyleableRes
		public static final int AppCompatTheme_alertDialogTheme = 1364;
		/**
		 * AppCompatTheme_android_windowAnimationStyle = 1365 and
		 * AppCompatTheme_android_windowIsFloating = 1366 sit among plain names by character order:
		 * "android" sorts after "alertDialogTheme" since 'n' is higher than 'l', and before
		 * "autoCompleteTextViewStyle" since 'n' is lower than 'u'.
		 */
		@StyleableRes
		public static final int AppCompatTheme_android_windowAnimationStyle = 1365;
		@StyleableRes
		public static final int AppCompatTheme_android_windowIsFloating = 1366;
		@StyleableRes
		public static final int AppCompatTheme_autoCompleteTextViewStyle = 1367;
		@StyleableRes
		public static final int AppCompatTheme_borderlessButtonStyle = 1368;
		@StyleableRes
		public static final int AppCompatTheme_buttonBarButtonStyle = 1369;
		@StyleableRes
		public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 1370;
		@StyleableRes
		public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 1371;
		@StyleableRes
		public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 1372;
		@StyleableRes
		public static final int AppCompatTheme_buttonBarStyle = 1373;
		@StyleableRes
		public static final int AppCompatTheme_buttonStyle = 1374;
		@StyleableRes
		public static final int AppCompatTheme_buttonStyleSmall = 1375;
		@StyleableRes
		public static final int AppCompatTheme_checkboxStyle = 1376;
		@StyleableRes
		public static final int AppCompatTheme_checkedTextViewStyle = 1377;
		@StyleableRes
		public static final int AppCompatTheme_colorAccent = 1378;
		@StyleableRes
		public static final int AppCompatTheme_colorBackgroundFloating = 1379;
		@StyleableRes
		public static final int AppCompatTheme_colorButtonNormal = 1380;
		@StyleableRes
		public static final int AppCompatTheme_colorControlActivated = 1381;
		@StyleableRes
		public static final int AppCompatTheme_colorControlHighlight = 1382;
		@StyleableRes
		public static final int AppCompatTheme_colorControlNormal = 1383;
		@StyleableRes
		public static final int AppCompatTheme_colorError = 1384;
		@StyleableRes
		public static final int AppCompatTheme_colorPrimary = 1385;
		@StyleableRes
		public static final int AppCompatTheme_colorPrimaryDark = 1386;
		@StyleableRes
		public static final int AppCompatTheme_colorSwitchThumbNormal = 1387;
		@StyleableRes
		public static final int AppCompatTheme_controlBackground = 1388;
		@StyleableRes
		public static final int AppCompatTheme_dialogCornerRadius = 1389;
		@StyleableRes
		public static final int AppCompatTheme_dialogPreferredPadding = 1390;
		@StyleableRes
		public static final int AppCompatTheme_dialogTheme = 1391;
		@StyleableRes
		public static final int AppCompatTheme_dividerHorizontal = 1392;
		@StyleableRes
		public static final int AppCompatTheme_dividerVertical = 1393;
		@StyleableRes
		public static final int AppCompatTheme_dropDownListViewStyle = 1394;
		@StyleableRes
		public static final int AppCompatTheme_dropdownListPreferredItemHeight = 1395;
		@StyleableRes
		public static final int AppCompatTheme_editTextBackground = 1396;
		@StyleableRes
		public static final int AppCompatTheme_editTextColor = 1397;
		@StyleableRes
		public static final int AppCompatTheme_editTextStyle = 1398;
		@StyleableRes
		public static final int AppCompatTheme_homeAsUpIndicator = 1399;
		@StyleableRes
		public static final int AppCompatTheme_imageButtonStyle = 1400;
		@StyleableRes
		public static final int AppCompatTheme_listChoiceBackgroundIndicator = 1401;
		@StyleableRes
		public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 1402;
		@StyleableRes
		public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 1403;
		@StyleableRes
		public static final int AppCompatTheme_listDividerAlertDialog = 1404;
		@StyleableRes
		public static final int AppCompatTheme_listMenuViewStyle = 1405;
		@StyleableRes
		public static final int AppCompatTheme_listPopupWindowStyle = 1406;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemHeight = 1407;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemHeightLarge = 1408;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemHeightSmall = 1409;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemPaddingEnd = 1410;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemPaddingLeft = 1411;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemPaddingRight = 1412;
		@StyleableRes
		public static final int AppCompatTheme_listPreferredItemPaddingStart = 1413;
		@StyleableRes
		public static final int AppCompatTheme_panelBackground = 1414;
		@StyleableRes
		public static final int AppCompatTheme_panelMenuListTheme = 1415;
		@StyleableRes
		public static final int AppCompatTheme_panelMenuListWidth = 1416;
		@StyleableRes
		public static final int AppCompatTheme_popupMenuStyle = 1417;
		@StyleableRes
		public static final int AppCompatTheme_popupWindowStyle = 1418;
		@StyleableRes
		public static final int AppCompatTheme_radioButtonStyle = 1419;
		@StyleableRes
		public static final int AppCompatTheme_ratingBarStyle = 1420;
		@StyleableRes
		public static final int AppCompatTheme_ratingBarStyleIndicator = 1421;
		@StyleableRes
		public static final int AppCompatTheme_ratingBarStyleSmall = 1422;
		@StyleableRes
		public static final int AppCompatTheme_searchViewStyle = 1423;
		@StyleableRes
		public static final int AppCompatTheme_seekBarStyle = 1424;
		@StyleableRes
		public static final int AppCompatTheme_selectableItemBackground = 1425;
		@StyleableRes
		public static final int AppCompatTheme_selectableItemBackgroundBorderless = 1426;
		@StyleableRes
		public static final int AppCompatTheme_spinnerDropDownItemStyle = 1427;
		@StyleableRes
		public static final int AppCompatTheme_spinnerStyle = 1428;
		@StyleableRes
		public static final int AppCompatTheme_switchStyle = 1429;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceLargePopupMenu = 1430;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceListItem = 1431;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceListItemSecondary = 1432;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceListItemSmall = 1433;
		@StyleableRes
		public static final int AppCompatTheme_textAppearancePopupMenuHeader = 1434;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 1435;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceSearchResultTitle = 1436;
		@StyleableRes
		public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 1437;
		@StyleableRes
		public static final int AppCompatTheme_textColorAlertDialogListItem = 1438;
		@StyleableRes
		public static final int AppCompatTheme_textColorSearchUrl = 1439;
		@StyleableRes
		public static final int AppCompatTheme_toolbarNavigationButtonStyle = 1440;
		@StyleableRes
		public static final int AppCompatTheme_toolbarStyle = 1441;
		@StyleableRes
		public static final int AppCompatTheme_tooltipForegroundColor = 1442;
		@StyleableRes
		public static final int AppCompatTheme_tooltipFrameBackground = 1443;
		@StyleableRes
		public static final int AppCompatTheme_viewInflaterClass = 1444;
		@StyleableRes
		public static final int AppCompatTheme_windowActionBar = 1445;
		@StyleableRes
		public static final int AppCompatTheme_windowActionBarOverlay = 1446;
		@StyleableRes
		public static final int AppCompatTheme_windowActionModeOverlay = 1447;
		@StyleableRes
		public static final int AppCompatTheme_windowFixedHeightMajor = 1448;
		@StyleableRes
		public static final int AppCompatTheme_windowFixedHeightMinor = 1449;
		@StyleableRes
		public static final int AppCompatTheme_windowFixedWidthMajor = 1450;
		@StyleableRes
		public static final int AppCompatTheme_windowFixedWidthMinor = 1451;
		@StyleableRes
		public static final int AppCompatTheme_windowMinWidthMajor = 1452;
		@StyleableRes
		public static final int AppCompatTheme_windowMinWidthMinor = 1453;
		/**
		 * AppCompatTheme_windowNoTitle = 1454 closes that group just as windowNoTitle = 315 closes
		 * attr; ButtonBarLayout_allowStacking follows at 1455.
		 */
		@StyleableRes
		public static final int AppCompatTheme_windowNoTitle = 1454;
		@StyleableRes
		public static final int ButtonBarLayout_allowStacking = 1455;
		/**
		 * ColorStateListItem_alpha = 1456 precedes ColorStateListItem_android_alpha = 1457 because
		 * "alpha" and "android_alpha" first differ at 'l' against 'n'; both mention alpha yet are
		 * separate entries with separate values.
		 */
		@StyleableRes
		public static final int ColorStateListItem_alpha = 1456;
		@StyleableRes
		public static final int ColorStateListItem_android_alpha = 1457;
		@StyleableRes
		public static final int ColorStateListItem_android_color = 1458;
		@StyleableRes
		public static final int CompoundButton_android_button = 1459;
		@StyleableRes
		public static final int CompoundButton_buttonCompat = 1460;
		@StyleableRes
		public static final int CompoundButton_buttonTint = 1461;
		@StyleableRes
		public static final int CompoundButton_buttonTintMode = 1462;
		/**
		 * CoordinatorLayout_keylines = 1463 and CoordinatorLayout_statusBarBackground = 1464 form
		 * a two-entry group of their own, and the CoordinatorLayout_Layout_ group begins right
		 * after at 1465.
		 */
		@StyleableRes
		public static final int CoordinatorLayout_keylines = 1463;
		@StyleableRes
		public static final int CoordinatorLayout_statusBarBackground = 1464;
		/**
		 * CoordinatorLayout_Layout_android_layout_gravity = 1465 opens the seven-entry group and
		 * precedes layout_anchor = 1466 because 'a' is lower than 'l'.
		 */
		@StyleableRes
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 1465;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_anchor = 1466;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 1467;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_behavior = 1468;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 1469;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 1470;
		@StyleableRes
		public static final int CoordinatorLayout_Layout_layout_keyline = 1471;
		/**
		 * The eight DrawerArrowToggle entries are packed at 1472 to 1479, while the attr names
		 * with the same words are scattered from arrowHeadLength = 69 to thickness = 276; packing
		 * depends on the group, not on where a word falls in attr.
		 */
		@StyleableRes
		public static final int DrawerArrowToggle_arrowHeadLength = 1472;
		@StyleableRes
		public static final int DrawerArrowToggle_arrowShaftLength = 1473;
		@StyleableRes
		public static final int DrawerArrowToggle_barLength = 1474;
		@StyleableRes
		public static final int DrawerArrowToggle_color = 1475;
		@StyleableRes
		public static final int DrawerArrowToggle_drawableSize = 1476;
		@StyleableRes
		public static final int DrawerArrowToggle_gapBetweenBars = 1477;
		@StyleableRes
		public static final int DrawerArrowToggle_spinBars = 1478;
		@StyleableRes
		public static final int DrawerArrowToggle_thickness = 1479;
		/**
		 * FontFamily_fontProviderAuthority = 1480 opens a seven-entry group whose suffixes all
		 * begin with fontProvider, so their order is decided by the text after that: Authority,
		 * Certs, FetchStrategy, FetchTimeout, Package, Query, SystemFontFamily.
		 */
		@StyleableRes
		public static final int FontFamily_fontProviderAuthority = 1480;
		@StyleableRes
		public static final int FontFamily_fontProviderCerts = 1481;
		@StyleableRes
		public static final int FontFamily_fontProviderFetchStrategy = 1482;
		@StyleableRes
		public static final int FontFamily_fontProviderFetchTimeout = 1483;
		@StyleableRes
		public static final int FontFamily_fontProviderPackage = 1484;
		@StyleableRes
		public static final int FontFamily_fontProviderQuery = 1485;
		@StyleableRes
		public static final int FontFamily_fontProviderSystemFontFamily = 1486;
		/**
		 * The FontFamilyFont group holds ten entries: five android_ names at 1487 to 1491, then
		 * the same five words without the prefix at 1492 to 1496, so each plain entry is exactly
		 * five above its android_ partner, for example font = 1492 against android_font = 1487.
		 */
		@StyleableRes
		public static final int FontFamilyFont_android_font = 1487;
		@StyleableRes
		public static final int FontFamilyFont_android_fontStyle = 1488;
		@StyleableRes
		public static final int FontFamilyFont_android_fontVariationSettings = 1489;
		@StyleableRes
		public static final int FontFamilyFont_android_fontWeight = 1490;
		@StyleableRes
		public static final int FontFamilyFont_android_ttcIndex = 1491;
		@StyleableRes
		public static final int FontFamilyFont_font = 1492;
		@StyleableRes
		public static final int FontFamilyFont_fontStyle = 1493;
		@StyleableRes
		public static final int FontFamilyFont_fontVariationSettings = 1494;
		@StyleableRes
		public static final int FontFamilyFont_fontWeight = 1495;
		@StyleableRes
		public static final int FontFamilyFont_ttcIndex = 1496;
		/**
		 * Fragment_android_id = 1497, name = 1498 and tag = 1499 come before
		 * FragmentContainerView_android_name = 1500 and tag = 1501 under the group-first rule.
		 */
		@StyleableRes
		public static final int Fragment_android_id = 1497;
		@StyleableRes
		public static final int Fragment_android_name = 1498;
		@StyleableRes
		public static final int Fragment_android_tag = 1499;
		@StyleableRes
		public static final int FragmentContainerView_android_name = 1500;
		@StyleableRes
		public static final int FragmentContainerView_android_tag = 1501;
		/**
		 * The twelve GradientColor_android_ entries take 1502 to 1513, and the two
		 * GradientColorItem_ entries follow at 1514 and 1515.
		 */
		@StyleableRes
		public static final int GradientColor_android_centerColor = 1502;
		@StyleableRes
		public static final int GradientColor_android_centerX = 1503;
		@StyleableRes
		public static final int GradientColor_android_centerY = 1504;
		@StyleableRes
		public static final int GradientColor_android_endColor = 1505;
		@StyleableRes
		public static final int GradientColor_android_endX = 1506;
		@StyleableRes
		public static final int GradientColor_android_endY = 1507;
		@StyleableRes
		public static final int GradientColor_android_gradientRadius = 1508;
		@StyleableRes
		public static final int GradientColor_android_startColor = 1509;
		@StyleableRes
		public static final int GradientColor_android_startX = 1510;
		@StyleableRes
		public static final int GradientColor_android_startY = 1511;
		@StyleableRes
		public static final int GradientColor_android_tileMode = 1512;
		@StyleableRes
		public static final int GradientColor_android_type = 1513;
		@StyleableRes
		public static final int GradientColorItem_android_color = 1514;
		@StyleableRes
		public static final int GradientColorItem_android_offset = 1515;
		/**
		 * The LinearLayoutCompat group takes 1516 to 1524: five android_ attributes first, then
		 * divider, dividerPadding, measureWithLargestChild and showDividers; the
		 * LinearLayoutCompat_Layout group follows at 1525 to 1528.
		 */
		@StyleableRes
		public static final int LinearLayoutCompat_android_baselineAligned = 1516;
		@StyleableRes
		public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 1517;
		@StyleableRes
		public static final int LinearLayoutCompat_android_gravity = 1518;
		@StyleableRes
		public static final int LinearLayoutCompat_android_orientation = 1519;
		@StyleableRes
		public static final int LinearLayoutCompat_android_weightSum = 1520;
		@StyleableRes
		public static final int LinearLayoutCompat_divider = 1521;
		@StyleableRes
		public static final int LinearLayoutCompat_dividerPadding = 1522;
		@StyleableRes
		public static final int LinearLayoutCompat_measureWithLargestChild = 1523;
		@StyleableRes
		public static final int LinearLayoutCompat_showDividers = 1524;
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 1525;
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_height = 1526;
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 1527;
		@StyleableRes
		public static final int LinearLayoutCompat_Layout_android_layout_width = 1528;
		/**
		 * ListPopupWindow_ entries at 1529 and 1530 follow the LinearLayoutCompat groups because
		 * "Lin" sorts below "Lis".
		 */
		@StyleableRes
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 1529;
		@StyleableRes
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 1530;
		/**
		 * The three Menu groups are ordered by the letter after "Menu": MenuGroup at 1531 to 1536,
		 * MenuItem at 1537 to 1559, MenuView at 1560 to 1568.
		 */
		@StyleableRes
		public static final int MenuGroup_android_checkableBehavior = 1531;
		@StyleableRes
		public static final int MenuGroup_android_enabled = 1532;
		@StyleableRes
		public static final int MenuGroup_android_id = 1533;
		@StyleableRes
		public static final int MenuGroup_android_menuCategory = 1534;
		@StyleableRes
		public static final int MenuGroup_android_orderInCategory = 1535;
		@StyleableRes
		public static final int MenuGroup_android_visible = 1536;
		/**
		 * Within MenuItem, actionLayout, actionProviderClass, actionViewClass and
		 * alphabeticModifiers take 1537 to 1540 ahead of the android_ names at 1541 to 1553,
		 * because "ac" and "al" sort below "an"; contentDescription and the rest follow from 1554.
		 */
		@StyleableRes
		public static final int MenuItem_actionLayout = 1537;
		@StyleableRes
		public static final int MenuItem_actionProviderClass = 1538;
		@StyleableRes
		public static final int MenuItem_actionViewClass = 1539;
		@StyleableRes
		public static final int MenuItem_alphabeticModifiers = 1540;
		@StyleableRes
		public static final int MenuItem_android_alphabeticShortcut = 1541;
		@StyleableRes
		public static final int MenuItem_android_checkable = 1542;
		@StyleableRes
		public static final int MenuItem_android_checked = 1543;
		@StyleableRes
		public static final int MenuItem_android_enabled = 1544;
		@StyleableRes
		public static final int MenuItem_android_icon = 1545;
		@StyleableRes
		public static final int MenuItem_android_id = 1546;
		@StyleableRes
		public static final int MenuItem_android_menuCategory = 1547;
		@StyleableRes
		public static final int MenuItem_android_numericShortcut = 1548;
		@StyleableRes
		public static final int MenuItem_android_onClick = 1549;
		@StyleableRes
		public static final int MenuItem_android_orderInCategory = 1550;
		@StyleableRes
		public static final int MenuItem_android_title = 1551;
		@StyleableRes
		public static final int MenuItem_android_titleCondensed = 1552;
		@StyleableRes
		public static final int MenuItem_android_visible = 1553;
		@StyleableRes
		public static final int MenuItem_contentDescription = 1554;
		@StyleableRes
		public static final int MenuItem_iconTint = 1555;
		@StyleableRes
		public static final int MenuItem_iconTintMode = 1556;
		@StyleableRes
		public static final int MenuItem_numericModifiers = 1557;
		@StyleableRes
		public static final int MenuItem_showAsAction = 1558;
		@StyleableRes
		public static final int MenuItem_tooltipText = 1559;
		@StyleableRes
		public static final int MenuView_android_headerBackground = 1560;
		@StyleableRes
		public static final int MenuView_android_horizontalDivider = 1561;
		@StyleableRes
		public static final int MenuView_android_itemBackground = 1562;
		@StyleableRes
		public static final int MenuView_android_itemIconDisabledAlpha = 1563;
		@StyleableRes
		public static final int MenuView_android_itemTextAppearance = 1564;
		@StyleableRes
		public static final int MenuView_android_verticalDivider = 1565;
		@StyleableRes
		public static final int MenuView_android_windowAnimationStyle = 1566;
		@StyleableRes
		public static final int MenuView_preserveIconSpacing = 1567;
		@StyleableRes
		public static final int MenuView_subMenuArrow = 1568;
		@StyleableRes
		public static final int PopupWindow_android_popupAnimationStyle = 1569;
		@StyleableRes
		public static final int PopupWindow_android_popupBackground = 1570;
		@StyleableRes
		public static final int PopupWindow_overlapAnchor = 1571;
		@StyleableRes
		public static final int PopupWindowBackgroundState_state_above_anchor = 1572;
		@StyleableRes
		public static final int RecycleListView_paddingBottomNoButtons = 1573;
		@StyleableRes
		public static final int RecycleListView_paddingTopNoTitle = 1574;
		/**
		 * The SearchView group takes 1575 to 1591, its four android_ entries first, then closeIcon
		 * = 1579 and the other plain names.
		 */
		@StyleableRes
		public static final int SearchView_android_focusable = 1575;
		@StyleableRes
		public static final int SearchView_android_imeOptions = 1576;
		@StyleableRes
		public static final int SearchView_android_inputType = 1577;
		@StyleableRes
		public static final int SearchView_android_maxWidth = 1578;
		@StyleableRes
		public static final int SearchView_closeIcon = 1579;
		@StyleableRes
		public static final int SearchView_commitIcon = 1580;
		@StyleableRes
		public static final int SearchView_defaultQueryHint = 1581;
		@StyleableRes
		public static final int SearchView_goIcon = 1582;
		@StyleableRes
		public static final int SearchView_iconifiedByDefault = 1583;
		@StyleableRes
		public static final int SearchView_layout = 1584;
		@StyleableRes
		public static final int SearchView_queryBackground = 1585;
		@StyleableRes
		public static final int SearchView_queryHint = 1586;
		@StyleableRes
		public static final int SearchView_searchHintIcon = 1587;
		@StyleableRes
		public static final int SearchView_searchIcon = 1588;
		@StyleableRes
		public static final int SearchView_submitBackground = 1589;
		@StyleableRes
		public static final int SearchView_suggestionRowLayout = 1590;
		@StyleableRes
		public static final int SearchView_voiceIcon = 1591;
		@StyleableRes
		public static final int Spinner_android_dropDownWidth = 1592;
		@StyleableRes
		public static final int Spinner_android_entries = 1593;
		@StyleableRes
		public static final int Spinner_android_popupBackground = 1594;
		@StyleableRes
		public static final int Spinner_android_prompt = 1595;
		@StyleableRes
		public static final int Spinner_popupTheme = 1596;
		@StyleableRes
		public static final int StateListDrawable_android_constantSize = 1597;
		@StyleableRes
		public static final int StateListDrawable_android_dither = 1598;
		@StyleableRes
		public static final int StateListDrawable_android_enterFadeDuration = 1599;
		@StyleableRes
		public static final int StateListDrawable_android_exitFadeDuration = 1600;
		@StyleableRes
		public static final int StateListDrawable_android_variablePadding = 1601;
		@StyleableRes
		public static final int StateListDrawable_android_visible = 1602;
		@StyleableRes
		public static final int StateListDrawableItem_android_drawable = 1603;
		/**
		 * The SwitchCompat group takes 1604 to 1617; its three android_ entries, textOff, textOn
		 * and thumb, lead, and the plain thumb names at 1612 to 1614 sit after showText,
		 * splitTrack and the switch names.
		 */
		@StyleableRes
		public static final int SwitchCompat_android_textOff = 1604;
		@StyleableRes
		public static final int SwitchCompat_android_textOn = 1605;
		@StyleableRes
		public static final int SwitchCompat_android_thumb = 1606;
		@StyleableRes
		public static final int SwitchCompat_showText = 1607;
		@StyleableRes
		public static final int SwitchCompat_splitTrack = 1608;
		@StyleableRes
		public static final int SwitchCompat_switchMinWidth = 1609;
		@StyleableRes
		public static final int SwitchCompat_switchPadding = 1610;
		@StyleableRes
		public static final int SwitchCompat_switchTextAppearance = 1611;
		@StyleableRes
		public static final int SwitchCompat_thumbTextPadding = 1612;
		@StyleableRes
		public static final int SwitchCompat_thumbTint = 1613;
		@StyleableRes
		public static final int SwitchCompat_thumbTintMode = 1614;
		@StyleableRes
		public static final int SwitchCompat_track = 1615;
		@StyleableRes
		public static final int SwitchCompat_trackTint = 1616;
		@StyleableRes
		public static final int SwitchCompat_trackTintMode = 1617;
		/**
		 * TextAppearance_android_fontFamily = 1618 begins a styleable group that shares its
		 * leading word with style.TextAppearance_AppCompat = 1065; they live in different holders,
		 * so qualified code cannot mix them up.
		 */
		@StyleableRes
		public static final int TextAppearance_android_fontFamily = 1618;
		@StyleableRes
		public static final int TextAppearance_android_shadowColor = 1619;
		@StyleableRes
		public static final int TextAppearance_android_shadowDx = 1620;
		@StyleableRes
		public static final int TextAppearance_android_shadowDy = 1621;
		@StyleableRes
		public static final int TextAppearance_android_shadowRadius = 1622;
		@StyleableRes
		public static final int TextAppearance_android_textColor = 1623;
		@StyleableRes
		public static final int TextAppearance_android_textColorHint = 1624;
		@StyleableRes
		public static final int TextAppearance_android_textColorLink = 1625;
		@StyleableRes
		public static final int TextAppearance_android_textFontWeight = 1626;
		@StyleableRes
		public static final int TextAppearance_android_textSize = 1627;
		@StyleableRes
		public static final int TextAppearance_android_textStyle = 1628;
		@StyleableRes
		public static final int TextAppearance_android_typeface = 1629;
		/**
		 * TextAppearance_fontFamily = 1630 is twelve above TextAppearance_android_fontFamily =
		 * 1618, exactly the number of android_ entries, 1618 to 1629, sorted ahead of it in this
		 * group.
		 */
		@StyleableRes
		public static final int TextAppearance_fontFamily = 1630;
		@StyleableRes
		public static final int TextAppearance_fontVariationSettings = 1631;
		@StyleableRes
		public static final int TextAppearance_textAllCaps = 1632;
		@StyleableRes
		public static final int TextAppearance_textLocale = 1633;
		/**
		 * The Toolbar group takes 1634 to 1663, 30 entries; its titleMargin names at 1656 to 1661
		 * keep the same order as attr's 286 to 291, including titleMargins after titleMarginTop.
		 */
		@StyleableRes
		public static final int Toolbar_android_gravity = 1634;
		@StyleableRes
		public static final int Toolbar_android_minHeight = 1635;
		@StyleableRes
		public static final int Toolbar_buttonGravity = 1636;
		@StyleableRes
		public static final int Toolbar_collapseContentDescription = 1637;
		@StyleableRes
		public static final int Toolbar_collapseIcon = 1638;
		@StyleableRes
		public static final int Toolbar_contentInsetEnd = 1639;
		@StyleableRes
		public static final int Toolbar_contentInsetEndWithActions = 1640;
		@StyleableRes
		public static final int Toolbar_contentInsetLeft = 1641;
		@StyleableRes
		public static final int Toolbar_contentInsetRight = 1642;
		@StyleableRes
		public static final int Toolbar_contentInsetStart = 1643;
		@StyleableRes
		public static final int Toolbar_contentInsetStartWithNavigation = 1644;
		@StyleableRes
		public static final int Toolbar_logo = 1645;
		@StyleableRes
		public static final int Toolbar_logoDescription = 1646;
		@StyleableRes
		public static final int Toolbar_maxButtonHeight = 1647;
		@StyleableRes
		public static final int Toolbar_menu = 1648;
		@StyleableRes
		public static final int Toolbar_navigationContentDescription = 1649;
		@StyleableRes
		public static final int Toolbar_navigationIcon = 1650;
		@StyleableRes
		public static final int Toolbar_popupTheme = 1651;
		@StyleableRes
		public static final int Toolbar_subtitle = 1652;
		@StyleableRes
		public static final int Toolbar_subtitleTextAppearance = 1653;
		@StyleableRes
		public static final int Toolbar_subtitleTextColor = 1654;
		@StyleableRes
		public static final int Toolbar_title = 1655;
		@StyleableRes
		public static final int Toolbar_titleMargin = 1656;
		@StyleableRes
		public static final int Toolbar_titleMarginBottom = 1657;
		@StyleableRes
		public static final int Toolbar_titleMarginEnd = 1658;
		@StyleableRes
		public static final int Toolbar_titleMarginStart = 1659;
		@StyleableRes
		public static final int Toolbar_titleMarginTop = 1660;
		@StyleableRes
		public static final int Toolbar_titleMargins = 1661;
		@StyleableRes
		public static final int Toolbar_titleTextAppearance = 1662;
		@StyleableRes
		public static final int Toolbar_titleTextColor = 1663;
		/**
		 * The View group takes 1664 to 1668 and holds the word theme twice: android_theme = 1665
		 * and theme = 1668, the plain one last because 't' is its highest leading letter.
		 */
		@StyleableRes
		public static final int View_android_focusable = 1664;
		@StyleableRes
		public static final int View_android_theme = 1665;
		@StyleableRes
		public static final int View_paddingEnd = 1666;
		@StyleableRes
		public static final int View_paddingStart = 1667;
		@StyleableRes
		public static final int View_theme = 1668;
		/**
		 * ViewBackgroundHelper_ entries at 1669 to 1671 follow the View group under the
		 * group-first rule, and ViewStubCompat_ at 1672 to 1674 follows since 'B' is lower than
		 * 'S'.
		 */
		@StyleableRes
		public static final int ViewBackgroundHelper_android_background = 1669;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTint = 1670;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTintMode = 1671;
		@StyleableRes
		public static final int ViewStubCompat_android_id = 1672;
		@StyleableRes
		public static final int ViewStubCompat_android_inflatedId = 1673;
		/**
		 * ViewStubCompat_android_layout = 1674 is the highest value in the file, and it equals the
		 * total count of entries across all holders, which confirms the numbering started at 1 and
		 * skipped nothing.
		 */
		@StyleableRes
		public static final int ViewStubCompat_android_layout = 1674;
	}
}
