package com.elralix.net;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Every field below is a static final int set from a literal, so each is a compile-time constant.
 * javac copies the number into every class that reads it. A changed value reaches a caller only
 * when that caller is recompiled. Being constant expressions, these fields can also serve as
 * switch case labels and annotation arguments.
 */
public final class R2 {

    /**
     * Drawable values run from 902 to 1013 in steps of one, which makes 112 entries (1013 - 902 +
     * 1). They are numbered in the ASCII order of the field names. Inserting a name in the middle
     * therefore shifts every later number, including the whole id block that follows.
     */
    public static final class drawable {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 902;

        @DrawableRes
        public static final int abc_action_bar_item_background_material = 903;

        @DrawableRes
        public static final int abc_btn_borderless_material = 904;

        @DrawableRes
        public static final int abc_btn_check_material = 905;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 906;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 907;

        @DrawableRes
        public static final int abc_btn_colored_material = 908;

        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 909;

        @DrawableRes
        public static final int abc_btn_radio_material = 910;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 911;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 912;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 913;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 914;

        @DrawableRes
        public static final int abc_cab_background_internal_bg = 915;

        @DrawableRes
        public static final int abc_cab_background_top_material = 916;

        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 917;

        @DrawableRes
        public static final int abc_control_background_material = 918;

        @DrawableRes
        public static final int abc_dialog_material_background = 919;

        @DrawableRes
        public static final int abc_edit_text_material = 920;

        @DrawableRes
        public static final int abc_ic_ab_back_material = 921;

        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 922;

        @DrawableRes
        public static final int abc_ic_clear_material = 923;

        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 924;

        @DrawableRes
        public static final int abc_ic_go_search_api_material = 925;

        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 926;

        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 927;

        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 928;

        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 929;

        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 930;

        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 931;

        @DrawableRes
        public static final int abc_ic_search_api_material = 932;

        @DrawableRes
        public static final int abc_ic_star_black_16dp = 933;

        @DrawableRes
        public static final int abc_ic_star_black_36dp = 934;

        @DrawableRes
        public static final int abc_ic_star_black_48dp = 935;

        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 936;

        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 937;

        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 938;

        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 939;

        @DrawableRes
        public static final int abc_item_background_holo_dark = 940;

        @DrawableRes
        public static final int abc_item_background_holo_light = 941;

        @DrawableRes
        public static final int abc_list_divider_material = 942;

        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 943;

        @DrawableRes
        public static final int abc_list_focused_holo = 944;

        @DrawableRes
        public static final int abc_list_longpressed_holo = 945;

        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 946;

        @DrawableRes
        public static final int abc_list_pressed_holo_light = 947;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 948;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 949;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 950;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 951;

        @DrawableRes
        public static final int abc_list_selector_holo_dark = 952;

        @DrawableRes
        public static final int abc_list_selector_holo_light = 953;

        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 954;

        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 955;

        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 956;

        @DrawableRes
        public static final int abc_ratingbar_material = 957;

        @DrawableRes
        public static final int abc_ratingbar_small_material = 958;

        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 959;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 960;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 961;

        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 962;

        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 963;

        @DrawableRes
        public static final int abc_seekbar_thumb_material = 964;

        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 965;

        @DrawableRes
        public static final int abc_seekbar_track_material = 966;

        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 967;

        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 968;

        @DrawableRes
        public static final int abc_switch_thumb_material = 969;

        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 970;

        @DrawableRes
        public static final int abc_tab_indicator_material = 971;

        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 972;

        @DrawableRes
        public static final int abc_text_cursor_material = 973;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 974;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 975;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 976;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 977;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 978;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 979;

        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 980;

        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 981;

        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 982;

        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 983;

        @DrawableRes
        public static final int abc_textfield_search_material = 984;

        @DrawableRes
        public static final int abc_vector_test = 985;

        @DrawableRes
        public static final int avd_hide_password = 986;

        @DrawableRes
        public static final int avd_show_password = 987;

        @DrawableRes
        public static final int design_bottom_navigation_item_background = 988;

        @DrawableRes
        public static final int design_fab_background = 989;

        @DrawableRes
        public static final int design_ic_visibility = 990;

        @DrawableRes
        public static final int design_ic_visibility_off = 991;

        @DrawableRes
        public static final int design_password_eye = 992;

        @DrawableRes
        public static final int design_snackbar_background = 993;

        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 994;

        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 995;

        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 996;

        @DrawableRes
        public static final int mtrl_snackbar_background = 997;

        @DrawableRes
        public static final int mtrl_tabs_default_indicator = 998;

        @DrawableRes
        public static final int navigation_empty_icon = 999;

        @DrawableRes
        public static final int notification_action_background = 1000;

        @DrawableRes
        public static final int notification_bg = 1001;

        @DrawableRes
        public static final int notification_bg_low = 1002;

        @DrawableRes
        public static final int notification_bg_low_normal = 1003;

        @DrawableRes
        public static final int notification_bg_low_pressed = 1004;

        @DrawableRes
        public static final int notification_bg_normal = 1005;

        @DrawableRes
        public static final int notification_bg_normal_pressed = 1006;

        @DrawableRes
        public static final int notification_icon_background = 1007;

        @DrawableRes
        public static final int notification_template_icon_bg = 1008;

        @DrawableRes
        public static final int notification_template_icon_low_bg = 1009;

        @DrawableRes
        public static final int notification_tile_bg = 1010;

        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 1011;

        @DrawableRes
        public static final int tooltip_frame_dark = 1012;

        /**
         * This is the highest drawable value. The id range starts right after it at 1014, so
         * adding a drawable here without renumbering the ids would make two entries share 1014.
         */
        @DrawableRes
        public static final int tooltip_frame_light = 1013;
    }

    /**
     * Id values run from 1014 to 1178 in steps of one, which makes 165 entries (1178 - 1014 + 1).
     * The block starts exactly one above the last drawable value, 1013. No number in this file is
     * used twice, so a value alone tells which entry it is.
     */
    public static final class id {
        @IdRes
        public static final int action0 = 1014;

        @IdRes
        public static final int action_bar = 1015;

        @IdRes
        public static final int action_bar_activity_content = 1016;

        @IdRes
        public static final int action_bar_container = 1017;

        @IdRes
        public static final int action_bar_root = 1018;

        @IdRes
        public static final int action_bar_spinner = 1019;

        @IdRes
        public static final int action_bar_subtitle = 1020;

        @IdRes
        public static final int action_bar_title = 1021;

        @IdRes
        public static final int action_container = 1022;

        @IdRes
        public static final int action_context_bar = 1023;

        @IdRes
        public static final int action_divider = 1024;

        @IdRes
        public static final int action_image = 1025;

        @IdRes
        public static final int action_menu_divider = 1026;

        @IdRes
        public static final int action_menu_presenter = 1027;

        @IdRes
        public static final int action_mode_bar = 1028;

        @IdRes
        public static final int action_mode_bar_stub = 1029;

        @IdRes
        public static final int action_mode_close_button = 1030;

        @IdRes
        public static final int action_text = 1031;

        /**
         * In ASCII, '_' sorts before 's', so actions (1032) follows the action_* group rather than
         * sitting among it.
         */
        @IdRes
        public static final int actions = 1032;

        @IdRes
        public static final int activity_chooser_view_content = 1033;

        @IdRes
        public static final int add = 1034;

        @IdRes
        public static final int alertTitle = 1035;

        @IdRes
        public static final int async = 1036;

        @IdRes
        public static final int auto = 1037;

        @IdRes
        public static final int blocking = 1038;

        @IdRes
        public static final int bottom = 1039;

        @IdRes
        public static final int buttonPanel = 1040;

        @IdRes
        public static final int cancel_action = 1041;

        @IdRes
        public static final int center = 1042;

        @IdRes
        public static final int checkbox = 1043;

        @IdRes
        public static final int chronometer = 1044;

        @IdRes
        public static final int container = 1045;

        @IdRes
        public static final int content = 1046;

        @IdRes
        public static final int contentPanel = 1047;

        @IdRes
        public static final int coordinator = 1048;

        @IdRes
        public static final int custom = 1049;

        @IdRes
        public static final int customPanel = 1050;

        @IdRes
        public static final int decor_content_parent = 1051;

        @IdRes
        public static final int default_activity_button = 1052;

        @IdRes
        public static final int design_bottom_sheet = 1053;

        @IdRes
        public static final int design_menu_item_action_area = 1054;

        @IdRes
        public static final int design_menu_item_action_area_stub = 1055;

        @IdRes
        public static final int design_menu_item_text = 1056;

        @IdRes
        public static final int design_navigation_view = 1057;

        @IdRes
        public static final int edit_query = 1058;

        @IdRes
        public static final int end = 1059;

        @IdRes
        public static final int end_padder = 1060;

        @IdRes
        public static final int expand_activities_button = 1061;

        @IdRes
        public static final int expanded_menu = 1062;

        @IdRes
        public static final int fill = 1063;

        @IdRes
        public static final int filled = 1064;

        @IdRes
        public static final int fixed = 1065;

        @IdRes
        public static final int forever = 1066;

        @IdRes
        public static final int ghost_view = 1067;

        @IdRes
        public static final int gone = 1068;

        @IdRes
        public static final int group_divider = 1069;

        @IdRes
        public static final int home = 1070;

        @IdRes
        public static final int icon = 1071;

        @IdRes
        public static final int icon_group = 1072;

        @IdRes
        public static final int image = 1073;

        @IdRes
        public static final int info = 1074;

        @IdRes
        public static final int invisible = 1075;

        @IdRes
        public static final int italic = 1076;

        @IdRes
        public static final int item_touch_helper_previous_elevation = 1077;

        @IdRes
        public static final int labeled = 1078;

        @IdRes
        public static final int largeLabel = 1079;

        @IdRes
        public static final int left = 1080;

        /**
         * The numbering follows ASCII order, so lowercase and digit suffixes sort after shorter
         * prefixes. For example, line1 (1081) and line3 (1082) sit next to each other because no
         * name between them exists in this block.
         */
        @IdRes
        public static final int line1 = 1081;

        @IdRes
        public static final int line3 = 1082;

        /**
         * Uppercase letters sort before '_' in ASCII, which is why listMode (1083) comes before
         * list_item (1084). Keep that ordering rule when placing a new name, or later values will
         * not match the sequence.
         */
        @IdRes
        public static final int listMode = 1083;

        @IdRes
        public static final int list_item = 1084;

        @IdRes
        public static final int masked = 1085;

        @IdRes
        public static final int media_actions = 1086;

        @IdRes
        public static final int message = 1087;

        @IdRes
        public static final int mini = 1088;

        @IdRes
        public static final int mtrl_child_content_container = 1089;

        @IdRes
        public static final int mtrl_internal_children_alpha_tag = 1090;

        @IdRes
        public static final int multiply = 1091;

        @IdRes
        public static final int navigation_header_container = 1092;

        @IdRes
        public static final int none = 1093;

        @IdRes
        public static final int normal = 1094;

        @IdRes
        public static final int notification_background = 1095;

        @IdRes
        public static final int notification_main_column = 1096;

        @IdRes
        public static final int notification_main_column_container = 1097;

        @IdRes
        public static final int outline = 1098;

        @IdRes
        public static final int packed = 1099;

        @IdRes
        public static final int parallax = 1100;

        @IdRes
        public static final int parent = 1101;

        @IdRes
        public static final int parentPanel = 1102;

        @IdRes
        public static final int parent_matrix = 1103;

        @IdRes
        public static final int percent = 1104;

        @IdRes
        public static final int pin = 1105;

        @IdRes
        public static final int progress_circular = 1106;

        @IdRes
        public static final int progress_horizontal = 1107;

        @IdRes
        public static final int radio = 1108;

        @IdRes
        public static final int right = 1109;

        @IdRes
        public static final int right_icon = 1110;

        @IdRes
        public static final int right_side = 1111;

        @IdRes
        public static final int save_image_matrix = 1112;

        @IdRes
        public static final int save_non_transition_alpha = 1113;

        @IdRes
        public static final int save_scale_type = 1114;

        @IdRes
        public static final int screen = 1115;

        @IdRes
        public static final int scrollIndicatorDown = 1116;

        @IdRes
        public static final int scrollIndicatorUp = 1117;

        @IdRes
        public static final int scrollView = 1118;

        @IdRes
        public static final int scrollable = 1119;

        @IdRes
        public static final int search_badge = 1120;

        @IdRes
        public static final int search_bar = 1121;

        @IdRes
        public static final int search_button = 1122;

        @IdRes
        public static final int search_close_btn = 1123;

        @IdRes
        public static final int search_edit_frame = 1124;

        @IdRes
        public static final int search_go_btn = 1125;

        @IdRes
        public static final int search_mag_icon = 1126;

        @IdRes
        public static final int search_plate = 1127;

        @IdRes
        public static final int search_src_text = 1128;

        @IdRes
        public static final int search_voice_btn = 1129;

        @IdRes
        public static final int select_dialog_listview = 1130;

        @IdRes
        public static final int selected = 1131;

        @IdRes
        public static final int shortcut = 1132;

        @IdRes
        public static final int smallLabel = 1133;

        @IdRes
        public static final int snackbar_action = 1134;

        @IdRes
        public static final int snackbar_text = 1135;

        @IdRes
        public static final int spacer = 1136;

        @IdRes
        public static final int split_action_bar = 1137;

        @IdRes
        public static final int spread = 1138;

        @IdRes
        public static final int spread_inside = 1139;

        @IdRes
        public static final int src_atop = 1140;

        @IdRes
        public static final int src_in = 1141;

        @IdRes
        public static final int src_over = 1142;

        @IdRes
        public static final int start = 1143;

        @IdRes
        public static final int status_bar_latest_event_content = 1144;

        @IdRes
        public static final int stretch = 1145;

        @IdRes
        public static final int submenuarrow = 1146;

        @IdRes
        public static final int submit_area = 1147;

        @IdRes
        public static final int tabMode = 1148;

        @IdRes
        public static final int tag_transition_group = 1149;

        @IdRes
        public static final int tag_unhandled_key_event_manager = 1150;

        @IdRes
        public static final int tag_unhandled_key_listeners = 1151;

        @IdRes
        public static final int text = 1152;

        @IdRes
        public static final int text2 = 1153;

        @IdRes
        public static final int textSpacerNoButtons = 1154;

        @IdRes
        public static final int textSpacerNoTitle = 1155;

        @IdRes
        public static final int text_input_password_toggle = 1156;

        @IdRes
        public static final int textinput_counter = 1157;

        @IdRes
        public static final int textinput_error = 1158;

        @IdRes
        public static final int textinput_helper_text = 1159;

        @IdRes
        public static final int time = 1160;

        @IdRes
        public static final int title = 1161;

        @IdRes
        public static final int titleDividerNoCustom = 1162;

        @IdRes
        public static final int title_template = 1163;

        @IdRes
        public static final int top = 1164;

        @IdRes
        public static final int topPanel = 1165;

        @IdRes
        public static final int touch_outside = 1166;

        @IdRes
        public static final int transition_current_scene = 1167;

        @IdRes
        public static final int transition_layout_save = 1168;

        @IdRes
        public static final int transition_position = 1169;

        @IdRes
        public static final int transition_scene_layoutid_cache = 1170;

        @IdRes
        public static final int transition_transform = 1171;

        @IdRes
        public static final int uniform = 1172;

        @IdRes
        public static final int unlabeled = 1173;

        @IdRes
        public static final int up = 1174;

        @IdRes
        public static final int view_offset_helper = 1175;

        @IdRes
        public static final int visible = 1176;

        @IdRes
        public static final int wrap = 1177;

        /**
         * This is the highest value in the file, 1178. A new id appended after it takes 1179,
         * which keeps the ids contiguous and distinct from the drawables.
         */
        @IdRes
        public static final int wrap_content = 1178;
    }
}
