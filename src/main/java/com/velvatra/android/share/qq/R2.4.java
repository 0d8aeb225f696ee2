package com.velvatra.android.share.qq;
import androidx.annotation.StyleRes;

/**
 * Holds int constants grouped by resource kind in nested classes. Every field is public static
 * final with a literal value, so each is a compile-time constant. Such constants can appear where
 * Java demands one, such as annotation arguments and switch case labels. The values are copied
 * into every class that reads them at compile time. A changed value therefore only reaches callers
 * that are recompiled against this file.
 */
public final class R2 {

    /**
     * Only the style group is declared here. Every constant in it runs one apart, from 2844 at the
     * top to 3052 at the bottom, in listing order. The listing follows the character-code order of
     * the names. For example, Base_ThemeOverlay_AppCompat (2882) comes before Base_Theme_AppCompat
     * (2894) because 'O' sorts before '_'. A new entry therefore belongs at its sorted position,
     * and the numbers after it shift by one. Nothing in the code enforces the order or the
     * uniqueness of values. A duplicate or out-of-order number still compiles.
     */
    public static final class style {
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
         * The Base_Theme_ names start here, after all Base_ThemeOverlay_ names, because '_' sorts
         * after 'O'. A theme and its overlay with the same suffix are therefore not adjacent. For
         * example, Base_ThemeOverlay_AppCompat_Dialog is 2886 and Base_Theme_AppCompat_Dialog is
         * 2896.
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
         * Names with a version segment sort by character, not by number. So the order runs V11,
         * V12, V14, V21, V22, V23, V26, V28, and V7 comes last at 2962 through 2969, because '7'
         * sorts after '2'. Looking up a V7 entry by numeric order will not find it between V28 and
         * the unversioned names.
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
         * Base_Widget_ names follow every Base_V entry because 'W' sorts after 'V'. Within them,
         * Base_Widget_AppCompat_ (2970 to 3027) precedes Base_Widget_Design_ (3028), which
         * precedes Base_Widget_MaterialComponents_ (3029 to 3039).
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
         * The names without the Base_ prefix start here. They continue the same numbering without
         * a gap, so 3039 is followed directly by 3040. Comparing two constants reveals nothing
         * about whether either one is a Base_ style.
         */
        @StyleRes
        public final static int CardView = 3040;
        @StyleRes
        public final static int CardView_Dark = 3041;
        @StyleRes
        public final static int CardView_Light = 3042;
        @StyleRes
        public final static int EmptyTheme = 3043;
        /**
         * The Lux names keep the same character ordering. All LuxButtonStyle... entries (3044 to
         * 3046) sort before LuxLoading..., LuxPull... and LuxTextFiled..., and those sort before
         * every Lux_ entry. That is why Lux_DialogBottomStyle (3050) comes after
         * LuxTextFiledStyleDefault (3049) and not beside LuxLoadingDialogStyle (3047).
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
        /**
         * Lux_DialogBottomStyle, Lux_DialogCenterScale and Lux_DialogLeftStyle are the last three
         * values, 3050 to 3052, ordered by the letter after "Dialog". Any entry added after
         * Lux_DialogLeftStyle in sort order would take 3053. An entry sorting earlier would push
         * the values after it up by one, and callers already compiled would keep the old numbers.
         */
        @StyleRes
        public final static int Lux_DialogBottomStyle = 3050;
        @StyleRes
        public final static int Lux_DialogCenterScale = 3051;
        @StyleRes
        public final static int Lux_DialogLeftStyle = 3052;
    }
}
