package com.elralix.net;
import androidx.annotation.StyleableRes;

/*
 * R2, the resource-id holder. These are the styleable attribute index constants,
 * from FloatingActionButton through TextInputLayout.
 */
public final class R2 {

    /**
     * Every member is a public static final int set from a literal, so each one is a compile-time
     * constant. Classes built against this class copy the number into their own code. A changed
     * value reaches them only when they are recompiled as well. Because the fields are constant
     * expressions, they can also serve as switch case labels and annotation arguments, which a
     * non-final int field could not.
     */
    public static final class styleable {

        /**
         * Each value appears only once in this class, from 2301 up to 2569. Keep it that way. Two
         * constants sharing a value could not be told apart at run time, and using both as case
         * labels in one switch would not compile. The annotation lets lint flag an int of some
         * other resource kind passed where a styleable index is expected. At run time the field is
         * still a plain int, and the annotation does not check the number.
         */
        @StyleableRes
        public static final int FloatingActionButton_useCompatPadding = 2301;

        /**
         * Values are not strictly consecutive, so no constant may be worked out from a neighbour
         * by arithmetic. FloatingActionButton_useCompatPadding + 1 gives 2302, yet
         * FlowLayout_itemSpacing is 2303.
         */
        @StyleableRes
        public static final int FlowLayout_itemSpacing = 2303;
        @StyleableRes
        public static final int FlowLayout_lineSpacing = 2304;

        /**
         * Source order does not follow numeric order. This FontFamilyFont block runs from 2311 to
         * 2320, while the FontFamily block listed after it runs from 2305 to 2310. A value for a
         * new entry therefore cannot be read off from where it sits in the file.
         */
        @StyleableRes
        public static final int FontFamilyFont_android_font = 2311;
        @StyleableRes
        public static final int FontFamilyFont_android_fontStyle = 2312;
        @StyleableRes
        public static final int FontFamilyFont_android_fontVariationSettings = 2313;
        @StyleableRes
        public static final int FontFamilyFont_android_fontWeight = 2314;
        @StyleableRes
        public static final int FontFamilyFont_android_ttcIndex = 2315;
        /**
         * FontFamilyFont_font (2316) and FontFamilyFont_android_font (2311) are separate constants
         * with separate values. The android_ part belongs to the name, and swapping one for the
         * other passes a different number.
         */
        @StyleableRes
        public static final int FontFamilyFont_font = 2316;
        @StyleableRes
        public static final int FontFamilyFont_fontStyle = 2317;
        @StyleableRes
       public static final int FontFamilyFont_fontVariationSettings = 2318;
        @StyleableRes
        public static final int FontFamilyFont_fontWeight = 2319;
        @StyleableRes
        public static final int FontFamilyFont_ttcIndex = 2320;
        /**
         * The FontFamily entries are numbered below the FontFamilyFont entries above them, so 2310
         * here is followed numerically by 2311 at the top of the previous block.
         */
        @StyleableRes
        public static final int FontFamily_fontProviderAuthority = 2305;
        @StyleableRes
        public static final int FontFamily_fontProviderCerts = 2306;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchStrategy = 2307;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchTimeout = 2308;
        @StyleableRes
        public static final int FontFamily_fontProviderPackage = 2309;
        @StyleableRes
        public static final int FontFamily_fontProviderQuery = 2310;
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foreground = 2321;
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foregroundGravity = 2322;
        @StyleableRes
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 2323;

        @StyleableRes
        public static final int GradientColor_android_centerColor = 2324;
        @StyleableRes
        public static final int GradientColor_android_centerX = 2325;
        @StyleableRes
        public static final int GradientColor_android_centerY = 2326;
        @StyleableRes
        public static final int GradientColor_android_endColor = 2327;
        @StyleableRes
        public static final int GradientColor_android_endX = 2328;
        @StyleableRes
        public static final int GradientColor_android_endY = 2329;
        @StyleableRes
        public static final int GradientColor_android_gradientRadius = 2330;
        @StyleableRes
        public static final int GradientColor_android_startColor = 2331;
        @StyleableRes
        public static final int GradientColor_android_startX = 2332;
        @StyleableRes
        public static final int GradientColor_android_startY = 2333;
        @StyleableRes
        public static final int GradientColor_android_tileMode = 2334;
        @StyleableRes
        public static final int GradientColor_android_type = 2335;
        @StyleableRes
        public static final int GradientColorItem_android_color = 2336;
        @StyleableRes
        public static final int GradientColorItem_android_offset = 2337;
        /**
         * Three orientation constants exist under different owners: LinearConstraintLayout is
         * 2338, LinearLayoutCompat is 2342 and RecyclerView is 2461. The owner prefix decides the
         * value, so pick the constant by the owner whose attributes are being read, not by the
         * attribute name alone.
         */
        @StyleableRes
        public static final int LinearConstraintLayout_android_orientation = 2338;
        @StyleableRes
        public static final int LinearLayoutCompat_android_baselineAligned = 2339;
        @StyleableRes
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 2340;
        @StyleableRes
        public static final int LinearLayoutCompat_android_gravity = 2341;
        @StyleableRes
        public static final int LinearLayoutCompat_android_orientation = 2342;
        @StyleableRes
        public static final int LinearLayoutCompat_android_weightSum = 2343;
        @StyleableRes
        public static final int LinearLayoutCompat_divider = 2344;
        @StyleableRes
        public static final int LinearLayoutCompat_dividerPadding = 2345;
        @StyleableRes
        public static final int LinearLayoutCompat_measureWithLargestChild = 2346;
        @StyleableRes
        public static final int LinearLayoutCompat_showDividers = 2347;
        /**
         * LinearLayoutCompat_Layout is its own prefix, distinct from LinearLayoutCompat above. Its
         * numbering carries straight on from 2347 to 2348.
         */
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = 2348;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_height = 2349;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 2350;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_width = 2351;
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 2352;
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 2353;
        @StyleableRes
        public static final int MaterialButton_android_insetBottom = 2354;
        @StyleableRes
        public static final int MaterialButton_android_insetLeft = 2355;
        @StyleableRes
        public static final int MaterialButton_android_insetRight = 2356;
        @StyleableRes
        public static final int MaterialButton_android_insetTop = 2357;
        /**
         * Tint pairs recur under several owners with unrelated values. MaterialButton
         * backgroundTint and backgroundTintMode are 2358 and 2359, MaterialButton iconTint is
         * 2365, and MenuItem iconTint is 2428.
         */
        @StyleableRes
        public static final int MaterialButton_backgroundTint = 2358;
        @StyleableRes
        public static final int MaterialButton_backgroundTintMode = 2359;
        @StyleableRes
        public static final int MaterialButton_cornerRadius = 2360;
        @StyleableRes
        public static final int MaterialButton_icon = 2361;
        @StyleableRes
        public static final int MaterialButton_iconGravity = 2362;
        @StyleableRes
        public static final int MaterialButton_iconPadding = 2363;
        @StyleableRes
        public static final int MaterialButton_iconSize = 2364;
        @StyleableRes
        public static final int MaterialButton_iconTint = 2365;
        @StyleableRes
        public static final int MaterialButton_iconTintMode = 2366;
        @StyleableRes
        public static final int MaterialButton_rippleColor = 2367;
        @StyleableRes
        public static final int MaterialButton_strokeColor = 2368;
        @StyleableRes
        public static final int MaterialButton_strokeWidth = 2369;
        /**
         * strokeColor and strokeWidth also exist for MaterialButton, as 2368 and 2369. The
         * MaterialCardView pair is 2370 and 2371, so the two owners cannot share one constant.
         */
        @StyleableRes
        public static final int MaterialCardView_strokeColor = 2370;
        @StyleableRes
        public static final int MaterialCardView_strokeWidth = 2371;
        @StyleableRes
        public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 2372;
        @StyleableRes
        public static final int MaterialComponentsTheme_bottomSheetStyle = 2373;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipGroupStyle = 2374;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipStandaloneStyle = 2375;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipStyle = 2376;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorAccent = 2377;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorBackgroundFloating = 2378;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorPrimary = 2379;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorPrimaryDark = 2380;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorSecondary = 2381;
        @StyleableRes
        public static final int MaterialComponentsTheme_editTextStyle = 2382;
        @StyleableRes
        public static final int MaterialComponentsTheme_floatingActionButtonStyle = 2383;
       @StyleableRes
        public static final int MaterialComponentsTheme_materialButtonStyle = 2384;
        @StyleableRes
        public static final int MaterialComponentsTheme_materialCardViewStyle = 2385;
        @StyleableRes
        public static final int MaterialComponentsTheme_navigationViewStyle = 2386;
        @StyleableRes
        public static final int MaterialComponentsTheme_scrimBackground = 2387;
        /**
         * MaterialComponentsTheme_snackbarButtonStyle is 2388, while Snackbar_snackbarButtonStyle
         * further down is 2490. These are the same attribute name with two values.
         */
        @StyleableRes
        public static final int MaterialComponentsTheme_snackbarButtonStyle = 2388;
        @StyleableRes
        public static final int MaterialComponentsTheme_tabStyle = 2389;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceBody1 = 2390;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceBody2 = 2391;
       @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceButton = 2392;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceCaption = 2393;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 2394;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 2395;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 2396;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 2397;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 2398;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 2399;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceOverline = 2400;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 2401;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 2402;
        @StyleableRes
        public static final int MaterialComponentsTheme_textInputStyle = 2403;
        /**
         * MenuGroup and MenuItem share several attribute names with different values. For example,
         * enabled is 2405 here and 2417 for MenuItem, and id is 2406 here and 2419 for MenuItem.
         */
        @StyleableRes
        public static final int MenuGroup_android_checkableBehavior = 2404;
        @StyleableRes
        public static final int MenuGroup_android_enabled = 2405;
        @StyleableRes
        public static final int MenuGroup_android_id = 2406;
        @StyleableRes
        public static final int MenuGroup_android_menuCategory = 2407;
        @StyleableRes
        public static final int MenuGroup_android_orderInCategory = 2408;
        @StyleableRes
        public static final int MenuGroup_android_visible = 2409;
        @StyleableRes
        public static final int MenuItem_actionLayout = 2410;
        @StyleableRes
        public static final int MenuItem_actionProviderClass = 2411;
        @StyleableRes
        public static final int MenuItem_actionViewClass = 2412;
        @StyleableRes
        public static final int MenuItem_alphabeticModifiers = 2413;
        @StyleableRes
        public static final int MenuItem_android_alphabeticShortcut = 2414;
        @StyleableRes
        public static final int MenuItem_android_checkable = 2415;
        @StyleableRes
        public static final int MenuItem_android_checked = 2416;
        @StyleableRes
        public static final int MenuItem_android_enabled = 2417;
        @StyleableRes
        public static final int MenuItem_android_icon = 2418;
        @StyleableRes
        public static final int MenuItem_android_id = 2419;
        @StyleableRes
        public static final int MenuItem_android_menuCategory = 2420;
        @StyleableRes
        public static final int MenuItem_android_numericShortcut = 2421;
        @StyleableRes
        public static final int MenuItem_android_onClick = 2422;
        @StyleableRes
        public static final int MenuItem_android_orderInCategory = 2423;
        @StyleableRes
        public static final int MenuItem_android_title = 2424;
        @StyleableRes
        public static final int MenuItem_android_titleCondensed = 2425;
        @StyleableRes
        public static final int MenuItem_android_visible = 2426;
        @StyleableRes
        public static final int MenuItem_contentDescription = 2427;
        @StyleableRes
        public static final int MenuItem_iconTint = 2428;
        @StyleableRes
        public static final int MenuItem_iconTintMode = 2429;
        @StyleableRes
        public static final int MenuItem_numericModifiers = 2430;
        @StyleableRes
        public static final int MenuItem_showAsAction = 2431;
        @StyleableRes
        public static final int MenuItem_tooltipText = 2432;
       @StyleableRes
        public static final int MenuView_android_headerBackground = 2433;
        @StyleableRes
        public static final int MenuView_android_horizontalDivider = 2434;
       /**
        * MenuView_android_itemBackground is 2435, while NavigationView_itemBackground, without the
        * android_ part, is 2447.
        */
       @StyleableRes
       public static final int MenuView_android_itemBackground = 2435;
        @StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 2436;
        @StyleableRes
        public static final int MenuView_android_itemTextAppearance = 2437;
        @StyleableRes
        public static final int MenuView_android_verticalDivider = 2438;
        @StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 2439;
        @StyleableRes
        public static final int MenuView_preserveIconSpacing = 2440;
        @StyleableRes
        public static final int MenuView_subMenuArrow = 2441;
        @StyleableRes
        public static final int NavigationView_android_background = 2442;
        @StyleableRes
        public static final int NavigationView_android_fitsSystemWindows = 2443;
        /**
         * maxWidth appears under three owners: NavigationView is 2444, SearchView is 2476 and
         * SnackbarLayout is 2492.
         */
        @StyleableRes
        public static final int NavigationView_android_maxWidth = 2444;
        /**
         * NavigationView_elevation is 2445 and SnackbarLayout_elevation is 2493. The same
         * attribute name under another owner is another value.
         */
        @StyleableRes
        public static final int NavigationView_elevation = 2445;
        @StyleableRes
        public static final int NavigationView_headerLayout = 2446;
        @StyleableRes
        public static final int NavigationView_itemBackground = 2447;
        @StyleableRes
        public static final int NavigationView_itemHorizontalPadding = 2448;
        @StyleableRes
        public static final int NavigationView_itemIconPadding = 2449;
        @StyleableRes
        public static final int NavigationView_itemIconTint = 2450;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance = 2451;
        @StyleableRes
        public static final int NavigationView_itemTextColor = 2452;
        @StyleableRes
        public static final int NavigationView_menu = 2453;
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 2454;
        /**
         * PopupWindow_android_popupBackground is 2455 and Spinner_android_popupBackground is 2497.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 2455;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 2456;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 2457;
        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons = 2458;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle = 2459;
        @StyleableRes
        public static final int RecyclerView_android_descendantFocusability = 2460;
        @StyleableRes
        public static final int RecyclerView_android_orientation = 2461;
        @StyleableRes
        public static final int RecyclerView_fastScrollEnabled = 2462;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 2463;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 2464;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 2465;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 2466;
        @StyleableRes
        public static final int RecyclerView_layoutManager = 2467;
        @StyleableRes
        public static final int RecyclerView_reverseLayout = 2468;
        @StyleableRes
        public static final int RecyclerView_spanCount = 2469;
        @StyleableRes
        public static final int RecyclerView_stackFromEnd = 2470;
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 2471;
        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 2472;
        @StyleableRes
        public static final int SearchView_android_focusable = 2473;
        @StyleableRes
        public static final int SearchView_android_imeOptions = 2474;
        @StyleableRes
        public static final int SearchView_android_inputType = 2475;
        @StyleableRes
        public static final int SearchView_android_maxWidth = 2476;
        @StyleableRes
        public static final int SearchView_closeIcon = 2477;
        @StyleableRes
        public static final int SearchView_commitIcon = 2478;
        @StyleableRes
        public static final int SearchView_defaultQueryHint = 2479;
        @StyleableRes
        public static final int SearchView_goIcon = 2480;
        @StyleableRes
        public static final int SearchView_iconifiedByDefault = 2481;
        @StyleableRes
        public static final int SearchView_layout = 2482;
        @StyleableRes
        public static final int SearchView_queryBackground = 2483;
        @StyleableRes
        public static final int SearchView_queryHint = 2484;
        @StyleableRes
        public static final int SearchView_searchHintIcon = 2485;
        @StyleableRes
        public static final int SearchView_searchIcon = 2486;
        @StyleableRes
        public static final int SearchView_submitBackground = 2487;
        @StyleableRes
        public static final int SearchView_suggestionRowLayout = 2488;
        @StyleableRes
        public static final int SearchView_voiceIcon = 2489;
        /**
         * The Snackbar prefix differs from SnackbarLayout below. Snackbar_snackbarStyle is 2491,
         * and SnackbarLayout starts at 2492.
         */
        @StyleableRes
        public static final int Snackbar_snackbarButtonStyle = 2490;
        @StyleableRes
        public static final int Snackbar_snackbarStyle = 2491;
        @StyleableRes
      public static final int SnackbarLayout_android_maxWidth = 2492;
        @StyleableRes
       public static final int SnackbarLayout_elevation = 2493;
        @StyleableRes
       public static final int SnackbarLayout_maxActionInlineWidth = 2494;
        @StyleableRes
       public static final int Spinner_android_dropDownWidth = 2495;
        @StyleableRes
        public static final int Spinner_android_entries = 2496;
        @StyleableRes
        public static final int Spinner_android_popupBackground = 2497;
        @StyleableRes
        public static final int Spinner_android_prompt = 2498;
        @StyleableRes
       public static final int Spinner_popupTheme = 2499;
        @StyleableRes
       public static final int StateListDrawable_android_constantSize = 2500;
        @StyleableRes
        public static final int StateListDrawable_android_dither = 2501;
        @StyleableRes
        public static final int StateListDrawable_android_enterFadeDuration = 2502;
        @StyleableRes
       public static final int StateListDrawable_android_exitFadeDuration = 2503;
        @StyleableRes
        public static final int StateListDrawable_android_variablePadding = 2504;
        @StyleableRes
        public static final int StateListDrawable_android_visible = 2505;
        @StyleableRes
       public static final int StateListDrawableItem_android_drawable = 2506;
        @StyleableRes
        public static final int SwitchCompat_android_textOff = 2507;
        @StyleableRes
        public static final int SwitchCompat_android_textOn = 2508;
        @StyleableRes
        public static final int SwitchCompat_android_thumb = 2509;
        @StyleableRes
        public static final int SwitchCompat_showText = 2510;
        @StyleableRes
       public static final int SwitchCompat_splitTrack = 2511;
        @StyleableRes
        public static final int SwitchCompat_switchMinWidth = 2512;
        @StyleableRes
       public static final int SwitchCompat_switchPadding = 2513;
        @StyleableRes
        public static final int SwitchCompat_switchTextAppearance = 2514;
        @StyleableRes
        public static final int SwitchCompat_thumbTextPadding = 2515;
        @StyleableRes
        public static final int SwitchCompat_thumbTint = 2516;
        @StyleableRes
        public static final int SwitchCompat_thumbTintMode = 2517;
        @StyleableRes
        public static final int SwitchCompat_track = 2518;
        @StyleableRes
        public static final int SwitchCompat_trackTint = 2519;
        @StyleableRes
        public static final int SwitchCompat_trackTintMode = 2520;
        /**
         * TabItem and TabLayout are separate prefixes. TabItem ends at 2523, and TabLayout starts
         * at 2524.
         */
        @StyleableRes
        public static final int TabItem_android_icon = 2521;
        @StyleableRes
       public static final int TabItem_android_layout = 2522;
        @StyleableRes
        public static final int TabItem_android_text = 2523;
        @StyleableRes
       public static final int TabLayout_tabBackground = 2524;
        @StyleableRes
       public static final int TabLayout_tabContentStart = 2525;
        @StyleableRes
       public static final int TabLayout_tabGravity = 2526;
        @StyleableRes
       public static final int TabLayout_tabIconTint = 2527;
        @StyleableRes
       public static final int TabLayout_tabIconTintMode = 2528;
        @StyleableRes
       public static final int TabLayout_tabIndicator = 2529;
        @StyleableRes
      public static final int TabLayout_tabIndicatorAnimationDuration = 2530;
        @StyleableRes
       public static final int TabLayout_tabIndicatorColor = 2531;
        @StyleableRes
       public static final int TabLayout_tabIndicatorFullWidth = 2532;
        @StyleableRes
       public static final int TabLayout_tabIndicatorGravity = 2533;
        @StyleableRes
       public static final int TabLayout_tabIndicatorHeight = 2534;
        @StyleableRes
       public static final int TabLayout_tabInlineLabel = 2535;
        @StyleableRes
     public static final int TabLayout_tabMaxWidth = 2536;
        @StyleableRes
       public static final int TabLayout_tabMinWidth = 2537;
        @StyleableRes
       public static final int TabLayout_tabMode = 2538;
        @StyleableRes
      public static final int TabLayout_tabPadding = 2539;
        @StyleableRes
       public static final int TabLayout_tabPaddingBottom = 2540;
        @StyleableRes
      public static final int TabLayout_tabPaddingEnd = 2541;
        @StyleableRes
       public static final int TabLayout_tabPaddingStart = 2542;
        @StyleableRes
       public static final int TabLayout_tabPaddingTop = 2543;
        @StyleableRes
       public static final int TabLayout_tabRippleColor = 2544;
        @StyleableRes
     public static final int TabLayout_tabSelectedTextColor = 2545;
        @StyleableRes
       public static final int TabLayout_tabTextAppearance = 2546;
        @StyleableRes
       public static final int TabLayout_tabTextColor = 2547;
        @StyleableRes
       public static final int TabLayout_tabUnboundedRipple = 2548;
        /**
         * TextAppearance_android_fontFamily is 2549 and TextAppearance_fontFamily is 2560. This
         * repeats the split between android_ and plain names seen for FontFamilyFont.
         */
        @StyleableRes
       public static final int TextAppearance_android_fontFamily = 2549;
        @StyleableRes
       public static final int TextAppearance_android_shadowColor = 2550;
        @StyleableRes
       public static final int TextAppearance_android_shadowDx = 2551;
        @StyleableRes
       public static final int TextAppearance_android_shadowDy = 2552;
        @StyleableRes
       public static final int TextAppearance_android_shadowRadius = 2553;
        @StyleableRes
       public static final int TextAppearance_android_textColor = 2554;
        @StyleableRes
       public static final int TextAppearance_android_textColorHint = 2555;
        @StyleableRes
       public static final int TextAppearance_android_textColorLink = 2556;
        @StyleableRes
       public static final int TextAppearance_android_textSize = 2557;
        @StyleableRes
       public static final int TextAppearance_android_textStyle = 2558;
        @StyleableRes
       public static final int TextAppearance_android_typeface = 2559;
        @StyleableRes
       public static final int TextAppearance_fontFamily = 2560;
        @StyleableRes
       public static final int TextAppearance_textAllCaps = 2561;
        @StyleableRes
       public static final int TextInputLayout_android_hint = 2562;
        /**
         * TextInputLayout_android_textColorHint is 2563, not the 2555 used for
         * TextAppearance_android_textColorHint.
         */
        @StyleableRes
      public static final int TextInputLayout_android_textColorHint = 2563;
        @StyleableRes
       public static final int TextInputLayout_boxBackgroundColor = 2564;
        @StyleableRes
      public static final int TextInputLayout_boxBackgroundMode = 2565;
        @StyleableRes
      public static final int TextInputLayout_boxCollapsedPaddingTop = 2566;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 2567;
        @StyleableRes
      public static final int TextInputLayout_boxCornerRadiusBottomStart = 2568;
        /**
         * This is the highest value in the class, 2569. A new constant that keeps values unique
         * must not reuse any number from 2301 to 2569 already taken above.
         */
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 2569;
	}	
}
