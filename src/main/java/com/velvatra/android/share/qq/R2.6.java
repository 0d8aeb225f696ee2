package com.velvatra.android.share.qq;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Every field in this class is a static final int with a constant initializer, so Java treats it
 * as a compile-time constant. Each user gets a copy of the number at compile time, so changing a
 * value here has no effect on classes that were compiled earlier until they are rebuilt.
 * Compile-time constants are also the only ints allowed in annotation arguments and switch case
 * labels.
 */
public final class R2 {

    /**
     * The style ids fill the range 3478 to 3554 with no gaps or repeats, in declaration order.
     * This range does not overlap the string ids, so a number alone shows which class it came
     * from.
     */
    public static final class style {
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
        @StyleRes
        public static final int Widget_Support_CoordinatorLayout = 3549;
        /**
         * These entries continue the same run of numbers after the Widget_ styles. Adding a style
         * in the middle means renumbering everything after it, or picking an unused number outside
         * 3478 to 3554, so that no two style ids are equal.
         */
        @StyleRes
        public static final int lux_picker_dialog_theme = 3550;
        @StyleRes
        public static final int lux_picker_view_scale_anim = 3551;
        @StyleRes
        public static final int lux_picker_view_slide_anim = 3552;
        /**
         * These are the last two style ids, 3553 and 3554.
         */
        @StyleRes
        public static final int share_dialogActivityAnimation = 3553;
        @StyleRes
        public static final int share_transparent = 3554;
    }

    /**
     * Together the string ids cover every number from 2633 to 2810 exactly once, 178 values in
     * all. They are not declared in numeric order, so neither the position of a field nor the
     * field before it shows its value. Two equal values would make a switch over these constants
     * fail to compile with a duplicate case label.
     */
    public static final class string {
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
        @StringRes
        public static final int app_name = 2674;
        @StringRes
        public static final int appbar_scrolling_view_behavior = 2675;
        /**
         * The numbers jump from 2675 to 2697 here. The 21 values in between belong to the
         * basepopup_ and base_util_ entries declared near the end of this class, so the range has
         * no hole.
         */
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
         * This entry is out of sequence. It holds 2805, which falls between srl_header_update
         * (2804) and ypp_adapter_app_name (2806), and not between its neighbours here (2787 above,
         * 2788 below).
         */
        @StringRes
        public static final int status_bar_notification_info_overflow = 2805;
        /**
         * The srl_ entries run from 2788 to 2804 without gaps, continuing directly after
         * search_menu_title (2787).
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
        /**
         * The ypp_adapter_ entries hold 2806 to 2810, the highest string ids in this class.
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
        /**
         * The basepopup_ entries together hold 2688 to 2696, nine values in a shuffled order. For
         * example, basepopup_error_decorview is declared fourth but has the lowest value, 2688.
         * Look up the number of an entry directly and do not infer it from its neighbours.
         */
        @StringRes
        public static final int basepopup_error_destroyed = 2689;
        @StringRes
        public static final int basepopup_error_thread = 2691;
        @StringRes
        public static final int basepopup_error_non_act_context = 2690;
        @StringRes
        public static final int basepopup_error_decorview = 2688;
        @StringRes
        public static final int basepopup_shown_successful = 2694;
        @StringRes
        public static final int basepopup_has_been_shown = 2692;
        @StringRes
        public static final int basepopup_host = 2693;
        @StringRes
        public static final int basepopup_window_prepared = 2696;
        @StringRes
        public static final int basepopup_window_not_prepare = 2695;
        /**
         * The base_util_ entries together hold 2676 to 2687, twelve values in a shuffled order.
         * For example, base_util_day is declared first but holds 2682, while base_util__hour__min,
         * declared third, holds the lowest value, 2676. With basepopup_ above, they fill the gap
         * between appbar_scrolling_view_behavior (2675) and bottom_sheet_behavior (2697).
         */
        @StringRes
        public static final int base_util_day = 2682;
        @StringRes
        public static final int base_util_month = 2686;
        @StringRes
        public static final int base_util__hour__min = 2676;
        @StringRes
        public static final int base_util__min__sec = 2679;
        @StringRes
        public static final int base_util_day_hour_min = 2683;
        @StringRes
        public static final int base_util__hour_min__sec = 2677;
        @StringRes
        public static final int base_util__hour_sec = 2678;
        @StringRes
        public static final int base_util_day_hour_min__sec = 2684;
        @StringRes
        public static final int base_util_unknow = 2687;
        @StringRes
        public static final int base_util_apply_for_per = 2680;
        @StringRes
        public static final int base_util_apply_hint = 2681;
        /**
         * base_util_go_open (2685) is the last declared field, but 2810 is the highest string id.
         */
        @StringRes
        public static final int base_util_go_open = 2685;
    }
}
