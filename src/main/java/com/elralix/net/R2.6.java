package com.elralix.net;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;

/**
 * Holds integer ids for animation and attribute resources, grouped by resource kind in nested
 * classes. Every field is a static final int set from a literal, so each is a compile-time
 * constant. That lets it appear where Java accepts only constants, such as annotation arguments
 * and switch case labels. javac copies such a constant's value into every class that reads it, so
 * changing a number here takes effect only after those classes are recompiled too.
 */
public final class R2 {
    /**
     * Animation ids run from 1 to 16 with no gaps, in ASCII order of the field names. The entries
     * are sorted by name and each is numbered one above the one before it. So an entry added by
     * name in the middle would push every later value up by one, and existing callers would keep
     * the old numbers until rebuilt.
     */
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
        @AnimRes
        public static final int design_bottom_sheet_slide_in = 13;
        @AnimRes
        public static final int design_bottom_sheet_slide_out = 14;
        @AnimRes
        public static final int design_snackbar_in = 15;
        /**
         * Last animation id. The attr ids start at 219, so no value in this file falls between 17
         * and 218, and the two nested classes never share a number.
         */
        @AnimRes
        public static final int design_snackbar_out = 16;
    }
    /**
     * Attribute ids run from 219 to 550 with no gaps, ordered by name in ASCII order. Upper-case
     * letters sort before '_' and lower-case letters, which is why layoutManager comes before
     * layout_anchor and iconTintMode before iconifiedByDefault. Each field is one higher than the
     * field above it. So the value of any attr can be worked out from its position, for example
     * windowNoTitle at 219 + 331 = 550. An insertion or removal in the middle of the list shifts
     * every later id. Code that has inlined one of those ids keeps the old value until it is
     * recompiled.
     */
    public static final class attr {
        @AttrRes
        public static final int fabAlignmentMode = 219;
        @AttrRes
        public static final int fabCradleMargin = 220;
        @AttrRes
        public static final int fabCradleRoundedCornerRadius = 221;
        @AttrRes
        public static final int fabCradleVerticalOffset = 222;
        @AttrRes
        public static final int fabCustomSize = 223;
        @AttrRes
        public static final int fabSize = 224;
        @AttrRes
        public static final int fastScrollEnabled = 225;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 226;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 227;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 228;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 229;
        @AttrRes
        public static final int firstBaselineToTopHeight = 230;
        @AttrRes
        public static final int floatingActionButtonStyle = 231;
        @AttrRes
        public static final int font = 232;
        @AttrRes
        public static final int fontFamily = 233;
        @AttrRes
        public static final int fontProviderAuthority = 234;
        @AttrRes
        public static final int fontProviderCerts = 235;
        @AttrRes
        public static final int fontProviderFetchStrategy = 236;
        @AttrRes
        public static final int fontProviderFetchTimeout = 237;
        @AttrRes
        public static final int fontProviderPackage = 238;
        @AttrRes
        public static final int fontProviderQuery = 239;
        @AttrRes
        public static final int fontStyle = 240;
        @AttrRes
        public static final int fontVariationSettings = 241;
        @AttrRes
        public static final int fontWeight = 242;
        @AttrRes
        public static final int foregroundInsidePadding = 243;
        @AttrRes
        public static final int gapBetweenBars = 244;
        @AttrRes
        public static final int goIcon = 245;
        @AttrRes
        public static final int headerLayout = 246;
        /**
         * height, icon, layout, menu, theme, title and other one-word names are still attribute
         * ids here, not sizes, drawables or layouts. Their values follow the same one-step
         * sequence as the rest.
         */
        @AttrRes
        public static final int height = 247;
        @AttrRes
        public static final int helperText = 248;
        @AttrRes
        public static final int helperTextEnabled = 249;
        @AttrRes
        public static final int helperTextTextAppearance = 250;
        @AttrRes
        public static final int hideMotionSpec = 251;
        @AttrRes
        public static final int hideOnContentScroll = 252;
        @AttrRes
        public static final int hideOnScroll = 253;
        @AttrRes
        public static final int hintAnimationEnabled = 254;
        @AttrRes
        public static final int hintEnabled = 255;
        @AttrRes
        public static final int hintTextAppearance = 256;
        @AttrRes
        public static final int homeAsUpIndicator = 257;
        @AttrRes
        public static final int homeLayout = 258;
        @AttrRes
        public static final int hoveredFocusedTranslationZ = 259;
        @AttrRes
        public static final int icon = 260;
        @AttrRes
        public static final int iconEndPadding = 261;
        @AttrRes
        public static final int iconGravity = 262;
        @AttrRes
        public static final int iconPadding = 263;
        @AttrRes
        public static final int iconSize = 264;
        @AttrRes
        public static final int iconStartPadding = 265;
        @AttrRes
        public static final int iconTint = 266;
        @AttrRes
        public static final int iconTintMode = 267;
        @AttrRes
        public static final int iconifiedByDefault = 268;
        @AttrRes
        public static final int imageButtonStyle = 269;
        @AttrRes
        public static final int indeterminateProgressStyle = 270;
        @AttrRes
        public static final int initialActivityCount = 271;
        @AttrRes
        public static final int insetForeground = 272;
        @AttrRes
        public static final int isLightTheme = 273;
        @AttrRes
        public static final int itemBackground = 274;
        @AttrRes
        public static final int itemHorizontalPadding = 275;
        @AttrRes
        public static final int itemHorizontalTranslationEnabled = 276;
        @AttrRes
        public static final int itemIconPadding = 277;
        @AttrRes
        public static final int itemIconSize = 278;
        @AttrRes
        public static final int itemIconTint = 279;
        @AttrRes
        public static final int itemPadding = 280;
        @AttrRes
        public static final int itemSpacing = 281;
        @AttrRes
        public static final int itemTextAppearance = 282;
        @AttrRes
        public static final int itemTextAppearanceActive = 283;
        @AttrRes
        public static final int itemTextAppearanceInactive = 284;
        @AttrRes
        public static final int itemTextColor = 285;
        @AttrRes
        public static final int keylines = 286;
        @AttrRes
        public static final int labelVisibilityMode = 287;
        @AttrRes
        public static final int lastBaselineToBottomHeight = 288;
        @AttrRes
        public static final int layout = 289;
        @AttrRes
        public static final int layoutManager = 290;
        @AttrRes
        public static final int layout_anchor = 291;
        @AttrRes
        public static final int layout_anchorGravity = 292;
        @AttrRes
        public static final int layout_behavior = 293;
        @AttrRes
        public static final int layout_collapseMode = 294;
        @AttrRes
        public static final int layout_collapseParallaxMultiplier = 295;
        @AttrRes
        public static final int layout_constrainedHeight = 296;
        @AttrRes
        public static final int layout_constrainedWidth = 297;
        /**
         * The layout_constraint entries keep side and target together in one name, such as
         * Bottom_toTopOf. Each combination gets its own id, so the ids for Bottom_toBottomOf and
         * Bottom_toTopOf differ by one. They are not derived from each other.
         */
        @AttrRes
        public static final int layout_constraintBaseline_creator = 298;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf = 299;
        @AttrRes
        public static final int layout_constraintBottom_creator = 300;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf = 301;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf = 302;
        @AttrRes
        public static final int layout_constraintCircle = 303;
        @AttrRes
        public static final int layout_constraintCircleAngle = 304;
        @AttrRes
        public static final int layout_constraintCircleRadius = 305;
        @AttrRes
        public static final int layout_constraintDimensionRatio = 306;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf = 307;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf = 308;
        @AttrRes
        public static final int layout_constraintGuide_begin = 309;
        @AttrRes
        public static final int layout_constraintGuide_end = 310;
        @AttrRes
        public static final int layout_constraintGuide_percent = 311;
        @AttrRes
        public static final int layout_constraintHeight_default = 312;
        @AttrRes
        public static final int layout_constraintHeight_max = 313;
        @AttrRes
        public static final int layout_constraintHeight_min = 314;
        @AttrRes
        public static final int layout_constraintHeight_percent = 315;
        @AttrRes
        public static final int layout_constraintHorizontal_bias = 316;
        @AttrRes
        public static final int layout_constraintHorizontal_chainStyle = 317;
        @AttrRes
        public static final int layout_constraintHorizontal_weight = 318;
        @AttrRes
        public static final int layout_constraintLeft_creator = 319;
        @AttrRes
        public static final int layout_constraintLeft_toLeftOf = 320;
        @AttrRes
        public static final int layout_constraintLeft_toRightOf = 321;
        @AttrRes
        public static final int layout_constraintRight_creator = 322;
        @AttrRes
        public static final int layout_constraintRight_toLeftOf = 323;
        @AttrRes
        public static final int layout_constraintRight_toRightOf = 324;
        @AttrRes
        public static final int layout_constraintStart_toEndOf = 325;
        @AttrRes
        public static final int layout_constraintStart_toStartOf = 326;
        @AttrRes
        public static final int layout_constraintTop_creator = 327;
        @AttrRes
        public static final int layout_constraintTop_toBottomOf = 328;
        @AttrRes
        public static final int layout_constraintTop_toTopOf = 329;
        @AttrRes
        public static final int layout_constraintVertical_bias = 330;
        @AttrRes
        public static final int layout_constraintVertical_chainStyle = 331;
        @AttrRes
        public static final int layout_constraintVertical_weight = 332;
        @AttrRes
        public static final int layout_constraintWidth_default = 333;
        @AttrRes
        public static final int layout_constraintWidth_max = 334;
        @AttrRes
        public static final int layout_constraintWidth_min = 335;
        @AttrRes
        public static final int layout_constraintWidth_percent = 336;
        @AttrRes
        public static final int layout_dodgeInsetEdges = 337;
        @AttrRes
        public static final int layout_editor_absoluteX = 338;
        @AttrRes
        public static final int layout_editor_absoluteY = 339;
        @AttrRes
        public static final int layout_goneMarginBottom = 340;
        @AttrRes
        public static final int layout_goneMarginEnd = 341;
        @AttrRes
        public static final int layout_goneMarginLeft = 342;
        @AttrRes
        public static final int layout_goneMarginRight = 343;
        @AttrRes
        public static final int layout_goneMarginStart = 344;
        @AttrRes
        public static final int layout_goneMarginTop = 345;
        @AttrRes
        public static final int layout_insetEdge = 346;
        @AttrRes
        public static final int layout_keyline = 347;
        @AttrRes
        public static final int layout_optimizationLevel = 348;
        @AttrRes
        public static final int layout_scrollFlags = 349;
        @AttrRes
        public static final int layout_scrollInterpolator = 350;
        @AttrRes
        public static final int liftOnScroll = 351;
        @AttrRes
        public static final int lineHeight = 352;
        @AttrRes
        public static final int lineSpacing = 353;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 354;
        @AttrRes
        public static final int listDividerAlertDialog = 355;
        @AttrRes
        public static final int listItemLayout = 356;
        @AttrRes
        public static final int listLayout = 357;
        @AttrRes
        public static final int listMenuViewStyle = 358;
        @AttrRes
        public static final int listPopupWindowStyle = 359;
        @AttrRes
        public static final int listPreferredItemHeight = 360;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 361;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 362;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 363;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 364;
        @AttrRes
        public static final int logo = 365;
        @AttrRes
        public static final int logoDescription = 366;
        @AttrRes
        public static final int materialButtonStyle = 367;
        @AttrRes
        public static final int materialCardViewStyle = 368;
        @AttrRes
        public static final int maxActionInlineWidth = 369;
        @AttrRes
        public static final int maxButtonHeight = 370;
        @AttrRes
        public static final int maxImageSize = 371;
        @AttrRes
        public static final int measureWithLargestChild = 372;
        @AttrRes
        public static final int menu = 373;
        @AttrRes
        public static final int multiChoiceItemLayout = 374;
        @AttrRes
        public static final int navigationContentDescription = 375;
        @AttrRes
        public static final int navigationIcon = 376;
        @AttrRes
        public static final int navigationMode = 377;
        @AttrRes
        public static final int navigationViewStyle = 378;
        @AttrRes
        public static final int numericModifiers = 379;
        @AttrRes
        public static final int overlapAnchor = 380;
        @AttrRes
        public static final int paddingBottomNoButtons = 381;
        @AttrRes
        public static final int paddingEnd = 382;
        @AttrRes
        public static final int paddingStart = 383;
        @AttrRes
        public static final int paddingTopNoTitle = 384;
        @AttrRes
        public static final int panelBackground = 385;
        @AttrRes
        public static final int panelMenuListTheme = 386;
        @AttrRes
        public static final int panelMenuListWidth = 387;
        @AttrRes
        public static final int passwordToggleContentDescription = 388;
        @AttrRes
        public static final int passwordToggleDrawable = 389;
        @AttrRes
        public static final int passwordToggleEnabled = 390;
        @AttrRes
        public static final int passwordToggleTint = 391;
        @AttrRes
        public static final int passwordToggleTintMode = 392;
        @AttrRes
        public static final int popupMenuStyle = 393;
        @AttrRes
        public static final int popupTheme = 394;
        @AttrRes
        public static final int popupWindowStyle = 395;
        @AttrRes
        public static final int preserveIconSpacing = 396;
        @AttrRes
        public static final int pressedTranslationZ = 397;
        @AttrRes
        public static final int progressBarPadding = 398;
        @AttrRes
        public static final int progressBarStyle = 399;
        @AttrRes
        public static final int queryBackground = 400;
        @AttrRes
        public static final int queryHint = 401;
        @AttrRes
        public static final int radioButtonStyle = 402;
        @AttrRes
        public static final int ratingBarStyle = 403;
        @AttrRes
        public static final int ratingBarStyleIndicator = 404;
        @AttrRes
        public static final int ratingBarStyleSmall = 405;
        @AttrRes
        public static final int reverseLayout = 406;
        @AttrRes
        public static final int rippleColor = 407;
        @AttrRes
        public static final int scrimAnimationDuration = 408;
        @AttrRes
        public static final int scrimBackground = 409;
        @AttrRes
        public static final int scrimVisibleHeightTrigger = 410;
        @AttrRes
        public static final int searchHintIcon = 411;
        @AttrRes
        public static final int searchIcon = 412;
        @AttrRes
        public static final int searchViewStyle = 413;
        @AttrRes
        public static final int seekBarStyle = 414;
        @AttrRes
        public static final int selectableItemBackground = 415;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 416;
        @AttrRes
        public static final int showAsAction = 417;
        @AttrRes
        public static final int showDividers = 418;
        @AttrRes
        public static final int showMotionSpec = 419;
        @AttrRes
        public static final int showText = 420;
        @AttrRes
        public static final int showTitle = 421;
        @AttrRes
        public static final int singleChoiceItemLayout = 422;
        @AttrRes
        public static final int singleLine = 423;
        @AttrRes
        public static final int singleSelection = 424;
        @AttrRes
        public static final int snackbarButtonStyle = 425;
        @AttrRes
        public static final int snackbarStyle = 426;
        @AttrRes
        public static final int spanCount = 427;
        @AttrRes
        public static final int spinBars = 428;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 429;
        @AttrRes
        public static final int spinnerStyle = 430;
        @AttrRes
        public static final int splitTrack = 431;
        @AttrRes
        public static final int srcCompat = 432;
        @AttrRes
        public static final int stackFromEnd = 433;
        /**
         * The state_ names are ordinary entries in this list. They get sequential ids like every
         * other attribute, with no separate range.
         */
        @AttrRes
        public static final int state_above_anchor = 434;
        @AttrRes
        public static final int state_collapsed = 435;
        @AttrRes
        public static final int state_collapsible = 436;
        @AttrRes
        public static final int state_liftable = 437;
        @AttrRes
        public static final int state_lifted = 438;
        @AttrRes
        public static final int statusBarBackground = 439;
        @AttrRes
        public static final int statusBarScrim = 440;
        @AttrRes
        public static final int strokeColor = 441;
        @AttrRes
        public static final int strokeWidth = 442;
        @AttrRes
        public static final int subMenuArrow = 443;
        @AttrRes
        public static final int submitBackground = 444;
        @AttrRes
        public static final int subtitle = 445;
        @AttrRes
        public static final int subtitleTextAppearance = 446;
        @AttrRes
        public static final int subtitleTextColor = 447;
        @AttrRes
        public static final int subtitleTextStyle = 448;
        @AttrRes
        public static final int suggestionRowLayout = 449;
        @AttrRes
        public static final int switchMinWidth = 450;
        @AttrRes
        public static final int switchPadding = 451;
        @AttrRes
        public static final int switchStyle = 452;
        @AttrRes
        public static final int switchTextAppearance = 453;
        @AttrRes
        public static final int tabBackground = 454;
        @AttrRes
        public static final int tabContentStart = 455;
        @AttrRes
        public static final int tabGravity = 456;
        @AttrRes
        public static final int tabIconTint = 457;
        @AttrRes
        public static final int tabIconTintMode = 458;
        @AttrRes
        public static final int tabIndicator = 459;
        @AttrRes
        public static final int tabIndicatorAnimationDuration = 460;
        @AttrRes
        public static final int tabIndicatorColor = 461;
        @AttrRes
        public static final int tabIndicatorFullWidth = 462;
        @AttrRes
        public static final int tabIndicatorGravity = 463;
        @AttrRes
        public static final int tabIndicatorHeight = 464;
        @AttrRes
        public static final int tabInlineLabel = 465;
        @AttrRes
        public static final int tabMaxWidth = 466;
        @AttrRes
        public static final int tabMinWidth = 467;
        @AttrRes
        public static final int tabMode = 468;
        @AttrRes
        public static final int tabPadding = 469;
        @AttrRes
        public static final int tabPaddingBottom = 470;
        @AttrRes
        public static final int tabPaddingEnd = 471;
        @AttrRes
        public static final int tabPaddingStart = 472;
        @AttrRes
        public static final int tabPaddingTop = 473;
        @AttrRes
        public static final int tabRippleColor = 474;
        @AttrRes
        public static final int tabSelectedTextColor = 475;
        @AttrRes
        public static final int tabStyle = 476;
        @AttrRes
        public static final int tabTextAppearance = 477;
        @AttrRes
        public static final int tabTextColor = 478;
        @AttrRes
        public static final int tabUnboundedRipple = 479;
        @AttrRes
        public static final int textAllCaps = 480;
        @AttrRes
        public static final int textAppearanceBody1 = 481;
        @AttrRes
        public static final int textAppearanceBody2 = 482;
        @AttrRes
        public static final int textAppearanceButton = 483;
        @AttrRes
        public static final int textAppearanceCaption = 484;
        @AttrRes
        public static final int textAppearanceHeadline1 = 485;
        @AttrRes
        public static final int textAppearanceHeadline2 = 486;
        @AttrRes
        public static final int textAppearanceHeadline3 = 487;
        @AttrRes
        public static final int textAppearanceHeadline4 = 488;
        @AttrRes
        public static final int textAppearanceHeadline5 = 489;
        @AttrRes
        public static final int textAppearanceHeadline6 = 490;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 491;
        @AttrRes
        public static final int textAppearanceListItem = 492;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 493;
        @AttrRes
        public static final int textAppearanceListItemSmall = 494;
        @AttrRes
        public static final int textAppearanceOverline = 495;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 496;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 497;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 498;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 499;
        @AttrRes
        public static final int textAppearanceSubtitle1 = 500;
        @AttrRes
        public static final int textAppearanceSubtitle2 = 501;
        @AttrRes
        public static final int textColorAlertDialogListItem = 502;
        @AttrRes
        public static final int textColorSearchUrl = 503;
        @AttrRes
        public static final int textEndPadding = 504;
        @AttrRes
        public static final int textInputStyle = 505;
        @AttrRes
        public static final int textStartPadding = 506;
        @AttrRes
        public static final int theme = 507;
        @AttrRes
        public static final int thickness = 508;
        @AttrRes
        public static final int thumbTextPadding = 509;
        @AttrRes
        public static final int thumbTint = 510;
        @AttrRes
        public static final int thumbTintMode = 511;
        @AttrRes
        public static final int tickMark = 512;
        @AttrRes
        public static final int tickMarkTint = 513;
        @AttrRes
        public static final int tickMarkTintMode = 514;
        @AttrRes
        public static final int tint = 515;
        @AttrRes
        public static final int tintMode = 516;
        @AttrRes
        public static final int title = 517;
        @AttrRes
        public static final int titleEnabled = 518;
        @AttrRes
        public static final int titleMargin = 519;
        @AttrRes
        public static final int titleMarginBottom = 520;
        @AttrRes
        public static final int titleMarginEnd = 521;
        @AttrRes
        public static final int titleMarginStart = 522;
        @AttrRes
        public static final int titleMarginTop = 523;
        @AttrRes
        public static final int titleMargins = 524;
        @AttrRes
        public static final int titleTextAppearance = 525;
        @AttrRes
        public static final int titleTextColor = 526;
        @AttrRes
        public static final int titleTextStyle = 527;
        @AttrRes
        public static final int toolbarId = 528;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 529;
        @AttrRes
        public static final int toolbarStyle = 530;
        @AttrRes
        public static final int tooltipForegroundColor = 531;
        @AttrRes
        public static final int tooltipFrameBackground = 532;
        @AttrRes
        public static final int tooltipText = 533;
        @AttrRes
        public static final int track = 534;
        @AttrRes
        public static final int trackTint = 535;
        @AttrRes
        public static final int trackTintMode = 536;
        @AttrRes
        public static final int ttcIndex = 537;
        @AttrRes
        public static final int useCompatPadding = 538;
        @AttrRes
        public static final int viewInflaterClass = 539;
        @AttrRes
        public static final int voiceIcon = 540;
        @AttrRes
        public static final int windowActionBar = 541;
        @AttrRes
        public static final int windowActionBarOverlay = 542;
        @AttrRes
        public static final int windowActionModeOverlay = 543;
        @AttrRes
        public static final int windowFixedHeightMajor = 544;
        @AttrRes
        public static final int windowFixedHeightMinor = 545;
        @AttrRes
        public static final int windowFixedWidthMajor = 546;
        @AttrRes
        public static final int windowFixedWidthMinor = 547;
        @AttrRes
        public static final int windowMinWidthMajor = 548;
        @AttrRes
        public static final int windowMinWidthMinor = 549;
        /**
         * Highest id in this file. Any new value that must not collide with the ones above has to
         * be 551 or more, or come from renumbering the whole sequence.
         */
        @AttrRes
        public static final int windowNoTitle = 550;
    }
}
