package com.elralix.net;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that
 * reads it. Changing a number without recompiling those readers leaves them using the old value.
 * Because the fields are constants, they can also serve as switch case labels and annotation
 * arguments. Two names with the same number in one switch would then fail to compile, so each
 * number must stay unique across the whole file.
 */
public final class R2 {

    /**
     * Each value is one step in a single counter ordered by the name's plain string sort. The
     * action names take 17 to 50, alertDialogButtonGroupStyle is 51, and autoSizeTextType is 65.
     * The last one in this class, expandedTitleTextAppearance, is 218.
     */
    public static final class attr {
        /**
         * The resource-type annotation lets lint flag an attr constant passed where a color or
         * bool id is expected. The compiler sees only an int and will not catch the mix-up.
         */
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 51;
        @AttrRes
        public static final int alertDialogCenterButtons = 52;
        @AttrRes
        public static final int alertDialogStyle = 53;
        @AttrRes
        public static final int alertDialogTheme = 54;
        @AttrRes
        public static final int allowStacking = 55;
        @AttrRes
        public static final int alpha = 56;
        @AttrRes
        public static final int alphabeticModifiers = 57;
        @AttrRes
        public static final int arrowHeadLength = 58;
        @AttrRes
        public static final int arrowShaftLength = 59;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 60;
        @AttrRes
        public static final int autoSizeMaxTextSize = 61;
        @AttrRes
        public static final int autoSizeMinTextSize = 62;
        @AttrRes
        public static final int autoSizePresetSizes = 63;
        @AttrRes
        public static final int autoSizeStepGranularity = 64;
        @AttrRes
        public static final int autoSizeTextType = 65;

        /**
         * This run, 17 to 50, is written after 51 to 65 but comes before them in number and in
         * name order. A new attr must take its number from where its name sorts, not from where it
         * is written. For example, a name sorting between actionViewClass (49) and
         * activityChooserViewStyle (50) has no free slot, so later numbers would have to move.
         */
        @AttrRes
        public static final int actionBarDivider = 17;
        @AttrRes
        public static final int actionBarItemBackground = 18;
        @AttrRes
        public static final int actionBarPopupTheme = 19;
        @AttrRes
        public static final int actionBarSize = 20;
        @AttrRes
        public static final int actionBarSplitStyle = 21;
        @AttrRes
        public static final int actionBarStyle = 22;
        @AttrRes
        public static final int actionBarTabBarStyle = 23;
        @AttrRes
        public static final int actionBarTabStyle = 24;
        @AttrRes
        public static final int actionBarTabTextStyle = 25;
        @AttrRes
        public static final int actionBarTheme = 26;
        @AttrRes
        public static final int actionBarWidgetTheme = 27;
        @AttrRes
        public static final int actionButtonStyle = 28;
        @AttrRes
        public static final int actionDropDownStyle = 29;
        @AttrRes
        public static final int actionLayout = 30;
        @AttrRes
        public static final int actionMenuTextAppearance = 31;
        @AttrRes
        public static final int actionMenuTextColor = 32;
        @AttrRes
        public static final int actionModeBackground = 33;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 34;
        @AttrRes
        public static final int actionModeCloseDrawable = 35;
        @AttrRes
        public static final int actionModeCopyDrawable = 36;
        @AttrRes
        public static final int actionModeCutDrawable = 37;
        @AttrRes
        public static final int actionModeFindDrawable = 38;
        @AttrRes
        public static final int actionModePasteDrawable = 39;
        @AttrRes
        public static final int actionModePopupWindowStyle = 40;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 41;
        @AttrRes
        public static final int actionModeShareDrawable = 42;
        @AttrRes
        public static final int actionModeSplitBackground = 43;
        @AttrRes
        public static final int actionModeStyle = 44;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 45;
        @AttrRes
        public static final int actionOverflowButtonStyle = 46;
        @AttrRes
        public static final int actionOverflowMenuStyle = 47;
        @AttrRes
        public static final int actionProviderClass = 48;
        @AttrRes
        public static final int actionViewClass = 49;
        @AttrRes
        public static final int activityChooserViewStyle = 50;
        /**
         * The count picks up at 66, right after autoSizeTextType at 65, because "background" sorts
         * after every "auto" name. Nothing is skipped between the two written blocks.
         */
        @AttrRes
        public static final int background = 66;
        @AttrRes
        public static final int backgroundSplit = 67;
        @AttrRes
        public static final int backgroundStacked = 68;
        @AttrRes
        public static final int backgroundTint = 69;
        @AttrRes
        public static final int backgroundTintMode = 70;
        @AttrRes
        public static final int barLength = 71;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 72;
        @AttrRes
        public static final int barrierDirection = 73;
        @AttrRes
        public static final int behavior_autoHide = 74;
        @AttrRes
        public static final int behavior_fitToContents = 75;
        @AttrRes
        public static final int behavior_hideable = 76;
        @AttrRes
        public static final int behavior_overlapTop = 77;
        @AttrRes
        public static final int behavior_peekHeight = 78;
        @AttrRes
        public static final int behavior_skipCollapsed = 79;
        @AttrRes
        public static final int borderWidth = 80;
        @AttrRes
        public static final int borderlessButtonStyle = 81;
        @AttrRes
        public static final int bottomAppBarStyle = 82;
        @AttrRes
        public static final int bottomNavigationStyle = 83;
        @AttrRes
        public static final int bottomSheetDialogTheme = 84;
        @AttrRes
        public static final int bottomSheetStyle = 85;
        /**
         * The box names run from 86 to 94 in string order, so boxCornerRadiusBottomEnd (89) comes
         * before boxCornerRadiusTopStart (92). The order is by characters, not by the edge the
         * name describes.
         */
        @AttrRes
        public static final int boxBackgroundColor = 86;
        @AttrRes
        public static final int boxBackgroundMode = 87;
        @AttrRes
        public static final int boxCollapsedPaddingTop = 88;
        @AttrRes
        public static final int boxCornerRadiusBottomEnd = 89;
        @AttrRes
        public static final int boxCornerRadiusBottomStart = 90;
        @AttrRes
        public static final int boxCornerRadiusTopEnd = 91;
        @AttrRes
        public static final int boxCornerRadiusTopStart = 92;
        @AttrRes
        public static final int boxStrokeColor = 93;
        @AttrRes
        public static final int boxStrokeWidth = 94;
        @AttrRes
        public static final int buttonBarButtonStyle = 95;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 96;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 97;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 98;
        @AttrRes
        public static final int buttonBarStyle = 99;
        @AttrRes
        public static final int buttonGravity = 100;
        @AttrRes
        public static final int buttonIconDimen = 101;
        @AttrRes
        public static final int buttonPanelSideLayout = 102;
        @AttrRes
        public static final int buttonStyle = 103;
        @AttrRes
        public static final int buttonStyleSmall = 104;
        @AttrRes
        public static final int buttonTint = 105;
        @AttrRes
        public static final int buttonTintMode = 106;
        @AttrRes
        public static final int cardBackgroundColor = 107;
        @AttrRes
        public static final int cardCornerRadius = 108;
        @AttrRes
        public static final int cardElevation = 109;
        @AttrRes
        public static final int cardMaxElevation = 110;
        @AttrRes
        public static final int cardPreventCornerOverlap = 111;
        @AttrRes
        public static final int cardUseCompatPadding = 112;
        @AttrRes
        public static final int cardViewStyle = 113;
        @AttrRes
        public static final int chainUseRtl = 114;
        @AttrRes
        public static final int checkboxStyle = 115;
        @AttrRes
        public static final int checkedChip = 116;
        @AttrRes
        public static final int checkedIcon = 117;
        @AttrRes
        public static final int checkedIconEnabled = 118;
        @AttrRes
        public static final int checkedIconVisible = 119;
        @AttrRes
        public static final int checkedTextViewStyle = 120;
        @AttrRes
        public static final int chipBackgroundColor = 121;
        @AttrRes
        public static final int chipCornerRadius = 122;
        @AttrRes
        public static final int chipEndPadding = 123;
        @AttrRes
        public static final int chipGroupStyle = 124;
        @AttrRes
        public static final int chipIcon = 125;
        @AttrRes
        public static final int chipIconEnabled = 126;
        @AttrRes
        public static final int chipIconSize = 127;
        @AttrRes
        public static final int chipIconTint = 128;
        @AttrRes
        public static final int chipIconVisible = 129;
        @AttrRes
        public static final int chipMinHeight = 130;
        @AttrRes
        public static final int chipSpacing = 131;
        @AttrRes
        public static final int chipSpacingHorizontal = 132;
        @AttrRes
        public static final int chipSpacingVertical = 133;
        @AttrRes
        public static final int chipStandaloneStyle = 134;
        @AttrRes
        public static final int chipStartPadding = 135;
        @AttrRes
        public static final int chipStrokeColor = 136;
        @AttrRes
        public static final int chipStrokeWidth = 137;
        @AttrRes
        public static final int chipStyle = 138;
        @AttrRes
        public static final int closeIcon = 139;
        @AttrRes
        public static final int closeIconEnabled = 140;
        @AttrRes
        public static final int closeIconEndPadding = 141;
        @AttrRes
        public static final int closeIconSize = 142;
        @AttrRes
        public static final int closeIconStartPadding = 143;
        @AttrRes
        public static final int closeIconTint = 144;
        @AttrRes
        public static final int closeIconVisible = 145;
        @AttrRes
        public static final int closeItemLayout = 146;
        @AttrRes
        public static final int collapseContentDescription = 147;
        @AttrRes
        public static final int collapseIcon = 148;
        @AttrRes
        public static final int collapsedTitleGravity = 149;
        @AttrRes
        public static final int collapsedTitleTextAppearance = 150;
        /**
         * The bare name color (151) sorts before colorAccent (152) because a shorter prefix sorts
         * first. The same rule places chipSpacing (131) ahead of chipSpacingHorizontal (132).
         */
        @AttrRes
        public static final int color = 151;
        @AttrRes
        public static final int colorAccent = 152;
        @AttrRes
        public static final int colorBackgroundFloating = 153;
        @AttrRes
        public static final int colorButtonNormal = 154;
        @AttrRes
        public static final int colorControlActivated = 155;
        @AttrRes
        public static final int colorControlHighlight = 156;
        @AttrRes
        public static final int colorControlNormal = 157;
        @AttrRes
        public static final int colorError = 158;
        @AttrRes
        public static final int colorPrimary = 159;
        @AttrRes
        public static final int colorPrimaryDark = 160;
        @AttrRes
        public static final int colorSecondary = 161;
        @AttrRes
        public static final int colorSwitchThumbNormal = 162;
        @AttrRes
        public static final int commitIcon = 163;
        @AttrRes
        public static final int constraintSet = 164;
        /**
         * constraint_referenced_ids (165) comes after constraintSet (164) because an underscore
         * sorts after any capital letter. When a new name mixes cases and underscores, compare it
         * character by character before picking a number.
         */
        @AttrRes
        public static final int constraint_referenced_ids = 165;
        @AttrRes
        public static final int content = 166;
        @AttrRes
        public static final int contentDescription = 167;
        @AttrRes
        public static final int contentInsetEnd = 168;
        @AttrRes
        public static final int contentInsetEndWithActions = 169;
        @AttrRes
        public static final int contentInsetLeft = 170;
        @AttrRes
        public static final int contentInsetRight = 171;
        @AttrRes
        public static final int contentInsetStart = 172;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 173;
        @AttrRes
        public static final int contentPadding = 174;
        @AttrRes
        public static final int contentPaddingBottom = 175;
        @AttrRes
        public static final int contentPaddingLeft = 176;
        @AttrRes
        public static final int contentPaddingRight = 177;
        @AttrRes
        public static final int contentPaddingTop = 178;
        @AttrRes
        public static final int contentScrim = 179;
        @AttrRes
        public static final int controlBackground = 180;
        @AttrRes
        public static final int coordinatorLayoutStyle = 181;
        @AttrRes
        public static final int cornerRadius = 182;
        @AttrRes
        public static final int counterEnabled = 183;
        @AttrRes
        public static final int counterMaxLength = 184;
        @AttrRes
        public static final int counterOverflowTextAppearance = 185;
        @AttrRes
        public static final int counterTextAppearance = 186;
        @AttrRes
        public static final int customNavigationLayout = 187;
        @AttrRes
        public static final int defaultQueryHint = 188;
        @AttrRes
        public static final int dialogCornerRadius = 189;
        @AttrRes
        public static final int dialogPreferredPadding = 190;
        @AttrRes
        public static final int dialogTheme = 191;
        @AttrRes
        public static final int displayOptions = 192;
        @AttrRes
        public static final int divider = 193;
        @AttrRes
        public static final int dividerHorizontal = 194;
        @AttrRes
        public static final int dividerPadding = 195;
        @AttrRes
        public static final int dividerVertical = 196;
        @AttrRes
        public static final int drawableSize = 197;
        @AttrRes
        public static final int drawerArrowStyle = 198;
        @AttrRes
        public static final int dropDownListViewStyle = 199;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 200;
        @AttrRes
        public static final int editTextBackground = 201;
        @AttrRes
        public static final int editTextColor = 202;
        @AttrRes
        public static final int editTextStyle = 203;
        @AttrRes
        public static final int elevation = 204;
        @AttrRes
        public static final int emptyVisibility = 205;
        @AttrRes
        public static final int enforceMaterialTheme = 206;
        @AttrRes
        public static final int enforceTextAppearance = 207;
        @AttrRes
        public static final int errorEnabled = 208;
        @AttrRes
        public static final int errorTextAppearance = 209;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 210;
        @AttrRes
        public static final int expanded = 211;
        @AttrRes
        public static final int expandedTitleGravity = 212;
        @AttrRes
        public static final int expandedTitleMargin = 213;
        @AttrRes
        public static final int expandedTitleMarginBottom = 214;
        @AttrRes
        public static final int expandedTitleMarginEnd = 215;
        @AttrRes
        public static final int expandedTitleMarginStart = 216;
        @AttrRes
        public static final int expandedTitleMarginTop = 217;
        @AttrRes
        public static final int expandedTitleTextAppearance = 218;

    }

    /**
     * Color ids begin at 555, one past the last bool id, 554. Together the two classes fill 551 to
     * 682 with no gap and no overlap. Numbers 219 to 550 appear in neither class. If an id goes in
     * here, every later color and any constant above 682 would shift. Callers that were not
     * recompiled would then resolve to the wrong color.
     */
    public static final class color {
        /**
         * The annotation marks the int as a color resource id for lint. It says nothing about the
         * colour itself. The number 555 is only a position in the counter.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 555;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 556;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 557;
        @ColorRes
        public static final int abc_btn_colored_text_material = 558;
        @ColorRes
        public static final int abc_color_highlight_material = 559;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 560;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 561;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 562;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 563;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 564;
        @ColorRes
        public static final int abc_primary_text_material_dark = 565;
        @ColorRes
        public static final int abc_primary_text_material_light = 566;
        @ColorRes
        public static final int abc_search_url_text = 567;
        @ColorRes
        public static final int abc_search_url_text_normal = 568;
        @ColorRes
        public static final int abc_search_url_text_pressed = 569;
        @ColorRes
        public static final int abc_search_url_text_selected = 570;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 571;
        @ColorRes
        public static final int abc_secondary_text_material_light = 572;
        @ColorRes
        public static final int abc_tint_btn_checkable = 573;
        @ColorRes
        public static final int abc_tint_default = 574;
        @ColorRes
        public static final int abc_tint_edittext = 575;
        @ColorRes
        public static final int abc_tint_seek_thumb = 576;
        @ColorRes
        public static final int abc_tint_spinner = 577;
        @ColorRes
        public static final int abc_tint_switch_track = 578;
        @ColorRes
        public static final int accent_material_dark = 579;
        @ColorRes
        public static final int accent_material_light = 580;
        @ColorRes
        public static final int background_floating_material_dark = 581;
        @ColorRes
        public static final int background_floating_material_light = 582;
        @ColorRes
        public static final int background_material_dark = 583;
        @ColorRes
        public static final int background_material_light = 584;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 585;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 586;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 587;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 588;
        @ColorRes
        public static final int bright_foreground_material_dark = 589;
        @ColorRes
        public static final int bright_foreground_material_light = 590;
        @ColorRes
        public static final int button_material_dark = 591;
        @ColorRes
        public static final int button_material_light = 592;
        @ColorRes
        public static final int cardview_dark_background = 593;
        @ColorRes
        public static final int cardview_light_background = 594;
        @ColorRes
        public static final int cardview_shadow_end_color = 595;
        @ColorRes
        public static final int cardview_shadow_start_color = 596;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 597;
        @ColorRes
        public static final int design_default_color_primary = 598;
        @ColorRes
        public static final int design_default_color_primary_dark = 599;
        @ColorRes
        public static final int design_error = 600;
        @ColorRes
        public static final int design_fab_shadow_end_color = 601;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 602;
        @ColorRes
        public static final int design_fab_shadow_start_color = 603;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 604;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 605;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 606;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 607;
        @ColorRes
        public static final int design_snackbar_background_color = 608;
        @ColorRes
        public static final int design_tint_password_toggle = 609;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 610;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 611;
        @ColorRes
        public static final int dim_foreground_material_dark = 612;
        @ColorRes
        public static final int dim_foreground_material_light = 613;
        @ColorRes
        public static final int error_color_material_dark = 614;
        @ColorRes
        public static final int error_color_material_light = 615;
        @ColorRes
        public static final int foreground_material_dark = 616;
        @ColorRes
        public static final int foreground_material_light = 617;
        @ColorRes
        public static final int highlighted_text_material_dark = 618;
        @ColorRes
        public static final int highlighted_text_material_light = 619;
        /**
         * The material_blue_grey values 800, 900 and 950 are part of the name, not the id. They
         * sort as text here, which matches numeric order only because all three have the same
         * number of digits.
         */
        @ColorRes
        public static final int material_blue_grey_800 = 620;
        @ColorRes
        public static final int material_blue_grey_900 = 621;
        @ColorRes
        public static final int material_blue_grey_950 = 622;
        @ColorRes
        public static final int material_deep_teal_200 = 623;
        @ColorRes
        public static final int material_deep_teal_500 = 624;
        /**
         * material_grey_50 is 627, after material_grey_300 at 626, because the character 5 sorts
         * after 3. Sorting these names by their numeric suffix would break the sequence that the
         * other ids follow.
         */
        @ColorRes
        public static final int material_grey_100 = 625;
        @ColorRes
        public static final int material_grey_300 = 626;
        @ColorRes
        public static final int material_grey_50 = 627;
        @ColorRes
        public static final int material_grey_600 = 628;
        @ColorRes
        public static final int material_grey_800 = 629;
        @ColorRes
        public static final int material_grey_850 = 630;
        @ColorRes
        public static final int material_grey_900 = 631;
        /**
         * From 632 to 657 the mtrl names sort together by prefix: the bottom nav, button, chip,
         * fab, scrim, tabs, text button and text input entries. A new mtrl color belongs inside
         * that range, and every id after it moves up by one.
         */
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 632;
        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 633;
        @ColorRes
        public static final int mtrl_btn_bg_color_disabled = 634;
        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 635;
        @ColorRes
        public static final int mtrl_btn_ripple_color = 636;
        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 637;
        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 638;
        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 639;
        @ColorRes
        public static final int mtrl_btn_text_color_selector = 640;
        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 641;
        @ColorRes
        public static final int mtrl_chip_background_color = 642;
        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 643;
        @ColorRes
        public static final int mtrl_chip_ripple_color = 644;
        @ColorRes
        public static final int mtrl_chip_text_color = 645;
        @ColorRes
        public static final int mtrl_fab_ripple_color = 646;
        @ColorRes
        public static final int mtrl_scrim_color = 647;
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 648;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 649;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 650;
        /**
         * mtrl_tabs_legacy_text_color_selector (651) comes after both icon selectors (649, 650)
         * and before mtrl_tabs_ripple_color (652). The letter after "mtrl_tabs_" decides the
         * place, not what the entry is used for.
         */
        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 651;
        @ColorRes
        public static final int mtrl_tabs_ripple_color = 652;
        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 653;
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 654;
        @ColorRes
        public static final int mtrl_textinput_disabled_color = 655;
        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 656;
        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 657;
        @ColorRes
        public static final int notification_action_color_filter = 658;
        @ColorRes
        public static final int notification_icon_bg_color = 659;
        @ColorRes
        public static final int notification_material_background_media_default_color = 660;
        @ColorRes
        public static final int primary_dark_material_dark = 661;
        @ColorRes
        public static final int primary_dark_material_light = 662;
        @ColorRes
        public static final int primary_material_dark = 663;
        @ColorRes
        public static final int primary_material_light = 664;
        @ColorRes
        public static final int primary_text_default_material_dark = 665;
        @ColorRes
        public static final int primary_text_default_material_light = 666;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 667;
        @ColorRes
        public static final int primary_text_disabled_material_light = 668;
        @ColorRes
        public static final int ripple_material_dark = 669;
        @ColorRes
        public static final int ripple_material_light = 670;
        @ColorRes
        public static final int secondary_text_default_material_dark = 671;
        @ColorRes
        public static final int secondary_text_default_material_light = 672;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 673;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 674;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 675;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 676;
        @ColorRes
        public static final int switch_thumb_material_dark = 677;
        @ColorRes
        public static final int switch_thumb_material_light = 678;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 679;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 680;
        @ColorRes
        public static final int tooltip_background_dark = 681;
        @ColorRes
        public static final int tooltip_background_light = 682;
    }

    /**
     * This class ends the file but holds the lowest ids in it, 551 to 554. Within the file, the
     * order of the nested classes does not follow the numbering. Only each name's place in the
     * shared counter does.
     */
    public static final class bool {
        /**
         * The annotation limits this id to places that expect a boolean resource. Like the other
         * constants, the number itself is copied into callers at compile time.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 551;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 552;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 553;
        /**
         * mtrl_btn_textappearance_all_caps (554) is the last bool, and the first color id, 555,
         * depends on it. Adding a bool after it would collide with
         * abc_background_cache_hint_selector_material_dark unless all the color ids move up as
         * well.
         */
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 554;

    }
}
