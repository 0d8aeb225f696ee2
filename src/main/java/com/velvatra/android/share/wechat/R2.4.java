package com.velvatra.android.share.wechat;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/**
 * Every field in this file is a static final int with a literal initializer, so each one is a
 * compile-time constant. javac copies the number into any class that reads it instead of loading
 * the field at run time. A changed value therefore reaches a caller only after that caller is
 * recompiled, and a stale caller silently keeps the old number. Being constants, these fields are
 * also legal as switch case labels and as annotation arguments, which fields assigned at run time
 * are not.
 */
public final class R2 {

    /**
     * The nested class is named in lower case so that uses read R2.color.name, in the same shape
     * as the platform's R.color.name. Values here run from 1036 to 1290 with no gap, 255 fields in
     * all. They rise by one in the character-code order of the field names.
     */
    public static final class color {

        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 1036;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 1037;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 1038;
        @ColorRes
        public static final int abc_btn_colored_text_material = 1039;
        @ColorRes
        public static final int abc_color_highlight_material = 1040;
        @ColorRes
        public static final int abc_decor_view_status_guard = 1041;
        @ColorRes
        public static final int abc_decor_view_status_guard_light = 1042;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 1043;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 1044;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 1045;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 1046;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 1047;
        @ColorRes
        public static final int abc_primary_text_material_dark = 1048;
        @ColorRes
        public static final int abc_primary_text_material_light = 1049;
        @ColorRes
        public static final int abc_search_url_text = 1050;
        @ColorRes
        public static final int abc_search_url_text_normal = 1051;
        @ColorRes
        public static final int abc_search_url_text_pressed = 1052;
        @ColorRes
        public static final int abc_search_url_text_selected = 1053;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 1054;
        @ColorRes
        public static final int abc_secondary_text_material_light = 1055;
        @ColorRes
        public static final int abc_tint_btn_checkable = 1056;
        /**
         * Because values follow name order, adding a name changes later values. A name slotted
         * between abc_tint_default (1057) and abc_tint_edittext (1058) would take 1058 and push
         * every later color up by one, so the list would end at 1291 instead of 1290. Every class
         * compiled against the old numbers must then be rebuilt.
         */
        @ColorRes
        public static final int abc_tint_default = 1057;
        @ColorRes
        public static final int abc_tint_edittext = 1058;
        @ColorRes
        public static final int abc_tint_seek_thumb = 1059;
        @ColorRes
        public static final int abc_tint_spinner = 1060;
        @ColorRes
        public static final int abc_tint_switch_thumb = 1061;
        @ColorRes
        public static final int abc_tint_switch_track = 1062;
        @ColorRes
        public static final int accent_material_dark = 1063;
        @ColorRes
        public static final int accent_material_light = 1064;
        @ColorRes
        public static final int androidx_core_ripple_material_light = 1065;
        @ColorRes
        public static final int androidx_core_secondary_text_default_material_light = 1066;
        @ColorRes
        public static final int background_floating_material_dark = 1067;
        @ColorRes
        public static final int background_floating_material_light = 1068;
        @ColorRes
        public static final int background_material_dark = 1069;
        @ColorRes
        public static final int background_material_light = 1070;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 1071;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 1072;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 1073;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 1074;
        @ColorRes
        public static final int bright_foreground_material_dark = 1075;
        @ColorRes
        public static final int bright_foreground_material_light = 1076;
        @ColorRes
        public static final int button_material_dark = 1077;
        @ColorRes
        public static final int button_material_light = 1078;
        @ColorRes
        public static final int cardview_dark_background = 1079;
        @ColorRes
        public static final int cardview_light_background = 1080;
        @ColorRes
        public static final int cardview_shadow_end_color = 1081;
        @ColorRes
        public static final int cardview_shadow_start_color = 1082;
        @ColorRes
        public static final int checkbox_themeable_attribute_color = 1083;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 1084;
        @ColorRes
        public static final int design_box_stroke_color = 1085;
        @ColorRes
        public static final int design_dark_default_color_background = 1086;
        @ColorRes
        public static final int design_dark_default_color_error = 1087;
        @ColorRes
        public static final int design_dark_default_color_on_background = 1088;
        @ColorRes
        public static final int design_dark_default_color_on_error = 1089;
        @ColorRes
        public static final int design_dark_default_color_on_primary = 1090;
        @ColorRes
        public static final int design_dark_default_color_on_secondary = 1091;
        @ColorRes
        public static final int design_dark_default_color_on_surface = 1092;
        @ColorRes
        public static final int design_dark_default_color_primary = 1093;
        @ColorRes
        public static final int design_dark_default_color_primary_dark = 1094;
        @ColorRes
        public static final int design_dark_default_color_primary_variant = 1095;
        @ColorRes
        public static final int design_dark_default_color_secondary = 1096;
        @ColorRes
        public static final int design_dark_default_color_secondary_variant = 1097;
        @ColorRes
        public static final int design_dark_default_color_surface = 1098;
        @ColorRes
        public static final int design_default_color_background = 1099;
        @ColorRes
        public static final int design_default_color_error = 1100;
        @ColorRes
        public static final int design_default_color_on_background = 1101;
        @ColorRes
        public static final int design_default_color_on_error = 1102;
        @ColorRes
        public static final int design_default_color_on_primary = 1103;
        @ColorRes
        public static final int design_default_color_on_secondary = 1104;
        @ColorRes
        public static final int design_default_color_on_surface = 1105;
        @ColorRes
        public static final int design_default_color_primary = 1106;
        @ColorRes
        public static final int design_default_color_primary_dark = 1107;
        @ColorRes
        public static final int design_default_color_primary_variant = 1108;
        @ColorRes
        public static final int design_default_color_secondary = 1109;
        @ColorRes
        public static final int design_default_color_secondary_variant = 1110;
        @ColorRes
        public static final int design_default_color_surface = 1111;
        @ColorRes
        public static final int design_error = 1112;
        @ColorRes
        public static final int design_fab_shadow_end_color = 1113;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 1114;
        @ColorRes
        public static final int design_fab_shadow_start_color = 1115;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 1116;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 1117;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 1118;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 1119;
        @ColorRes
        public static final int design_icon_tint = 1120;
        @ColorRes
        public static final int design_snackbar_background_color = 1121;
        @ColorRes
        public static final int design_tint_password_toggle = 1122;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 1123;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 1124;
        @ColorRes
        public static final int dim_foreground_material_dark = 1125;
        @ColorRes
        public static final int dim_foreground_material_light = 1126;
        @ColorRes
        public static final int error_color_material_dark = 1127;
        @ColorRes
        public static final int error_color_material_light = 1128;
        @ColorRes
        public static final int foreground_material_dark = 1129;
        @ColorRes
        public static final int foreground_material_light = 1130;
        @ColorRes
        public static final int highlighted_text_material_dark = 1131;
        @ColorRes
        public static final int highlighted_text_material_light = 1132;
        @ColorRes
        public static final int lux_button_default_common_color = 1133;
        @ColorRes
        public static final int lux_button_default_main_color = 1134;
        @ColorRes
        public static final int lux_button_default_sub_color = 1135;
        @ColorRes
        public static final int lux_button_default_sub_stroke_color = 1136;
        @ColorRes
        public static final int lux_c1 = 1137;
        @ColorRes
        public static final int lux_c10 = 1138;
        /**
         * The order is by character code, not by the numeric suffix. lux_c10 (1138) is followed
         * directly by lux_c100 (1139), not by lux_c11.
         */
        @ColorRes
        public static final int lux_c100 = 1139;
        @ColorRes
        public static final int lux_c100_10 = 1140;
        @ColorRes
        public static final int lux_c100_20 = 1141;
        @ColorRes
        public static final int lux_c100_30 = 1142;
        @ColorRes
        public static final int lux_c100_40 = 1143;
        @ColorRes
        public static final int lux_c100_50 = 1144;
        @ColorRes
        public static final int lux_c100_60 = 1145;
        @ColorRes
        public static final int lux_c100_70 = 1146;
        @ColorRes
        public static final int lux_c100_80 = 1147;
        @ColorRes
        public static final int lux_c100_90 = 1148;
        @ColorRes
        public static final int lux_c101 = 1149;
        @ColorRes
        public static final int lux_c102 = 1150;
        @ColorRes
        public static final int lux_c103 = 1151;
        @ColorRes
        public static final int lux_c104 = 1152;
        @ColorRes
        public static final int lux_c105 = 1153;
        @ColorRes
        public static final int lux_c106 = 1154;
        @ColorRes
        public static final int lux_c107 = 1155;
        @ColorRes
        public static final int lux_c108 = 1156;
        @ColorRes
        public static final int lux_c109 = 1157;
        @ColorRes
        public static final int lux_c109_a = 1158;
        /**
         * lux_c10_50 sits after lux_c109_a rather than next to lux_c10, because '_' sorts after
         * every digit. By the same rule, lux_c1_0 (1176) comes after lux_c16 (1175).
         */
        @ColorRes
        public static final int lux_c10_50 = 1159;
        @ColorRes
        public static final int lux_c11 = 1160;
        @ColorRes
        public static final int lux_c12 = 1161;
        @ColorRes
        public static final int lux_c12_10 = 1162;
        @ColorRes
        public static final int lux_c12_20 = 1163;
        @ColorRes
        public static final int lux_c12_30 = 1164;
        @ColorRes
        public static final int lux_c12_40 = 1165;
        @ColorRes
        public static final int lux_c12_50 = 1166;
        @ColorRes
        public static final int lux_c12_60 = 1167;
        @ColorRes
        public static final int lux_c12_70 = 1168;
        @ColorRes
        public static final int lux_c12_80 = 1169;
        @ColorRes
        public static final int lux_c12_90 = 1170;
        @ColorRes
        public static final int lux_c12_95 = 1171;
        @ColorRes
        public static final int lux_c13 = 1172;
        @ColorRes
        public static final int lux_c14 = 1173;
        @ColorRes
        public static final int lux_c15 = 1174;
        @ColorRes
        public static final int lux_c16 = 1175;
        @ColorRes
        public static final int lux_c1_0 = 1176;
        @ColorRes
        public static final int lux_c1_10 = 1177;
        @ColorRes
        public static final int lux_c1_20 = 1178;
        /**
         * A name that is a prefix of another sorts first: lux_c1_3 (1179) precedes lux_c1_30
         * (1180). It also follows lux_c1_20 (1178), because '3' sorts after '2' whatever comes
         * next.
         */
        @ColorRes
        public static final int lux_c1_3 = 1179;
        @ColorRes
        public static final int lux_c1_30 = 1180;
        @ColorRes
        public static final int lux_c1_40 = 1181;
        @ColorRes
        public static final int lux_c1_50 = 1182;
        @ColorRes
        public static final int lux_c1_6 = 1183;
        @ColorRes
        public static final int lux_c1_60 = 1184;
        @ColorRes
        public static final int lux_c1_70 = 1185;
        @ColorRes
        public static final int lux_c1_75 = 1186;
        @ColorRes
        public static final int lux_c1_80 = 1187;
        @ColorRes
        public static final int lux_c1_90 = 1188;
        @ColorRes
        public static final int lux_c2 = 1189;
        @ColorRes
        public static final int lux_c20 = 1190;
        @ColorRes
        public static final int lux_c20_10 = 1191;
        @ColorRes
        public static final int lux_c20_30 = 1192;
        @ColorRes
        public static final int lux_c20_5 = 1193;
        @ColorRes
        public static final int lux_c20_50 = 1194;
        @ColorRes
        public static final int lux_c20_a = 1195;
        @ColorRes
        public static final int lux_c20_b = 1196;
        @ColorRes
        public static final int lux_c20_c = 1197;
        @ColorRes
        public static final int lux_c21 = 1198;
        @ColorRes
        public static final int lux_c21_a = 1199;
        @ColorRes
        public static final int lux_c21_b = 1200;
        @ColorRes
        public static final int lux_c21_c = 1201;
        @ColorRes
        public static final int lux_c22 = 1202;
        @ColorRes
        public static final int lux_c22_a = 1203;
        @ColorRes
        public static final int lux_c22_b = 1204;
        @ColorRes
        public static final int lux_c23 = 1205;
        @ColorRes
        public static final int lux_c23_a = 1206;
        @ColorRes
        public static final int lux_c23_a_80 = 1207;
        @ColorRes
        public static final int lux_c23_b = 1208;
        @ColorRes
        public static final int lux_c24 = 1209;
        @ColorRes
        public static final int lux_c25 = 1210;
        @ColorRes
        public static final int lux_c26 = 1211;
        @ColorRes
        public static final int lux_c27 = 1212;
        @ColorRes
        public static final int lux_c28 = 1213;
        @ColorRes
        public static final int lux_c29 = 1214;
        @ColorRes
        public static final int lux_c3 = 1215;
        @ColorRes
        public static final int lux_c30 = 1216;
        @ColorRes
        public static final int lux_c31 = 1217;
        @ColorRes
        public static final int lux_c32 = 1218;
        @ColorRes
        public static final int lux_c32_30 = 1219;
        @ColorRes
        public static final int lux_c33 = 1220;
        @ColorRes
        public static final int lux_c34 = 1221;
        @ColorRes
        public static final int lux_c35 = 1222;
        @ColorRes
        public static final int lux_c36 = 1223;
        @ColorRes
        public static final int lux_c37 = 1224;
        @ColorRes
        public static final int lux_c38 = 1225;
        @ColorRes
        public static final int lux_c39 = 1226;
        @ColorRes
        public static final int lux_c4 = 1227;
        @ColorRes
        public static final int lux_c40 = 1228;
        @ColorRes
        public static final int lux_c41 = 1229;
        @ColorRes
        public static final int lux_c42 = 1230;
        @ColorRes
        public static final int lux_c42_10 = 1231;
        @ColorRes
        public static final int lux_c43 = 1232;
        @ColorRes
        public static final int lux_c44 = 1233;
        @ColorRes
        public static final int lux_c45 = 1234;
        @ColorRes
        public static final int lux_c46 = 1235;
        @ColorRes
        public static final int lux_c47 = 1236;
        @ColorRes
        public static final int lux_c48 = 1237;
        @ColorRes
        public static final int lux_c49 = 1238;
        @ColorRes
        public static final int lux_c4_30 = 1239;
        @ColorRes
        public static final int lux_c4_70 = 1240;
        @ColorRes
        public static final int lux_c5 = 1241;
        @ColorRes
        public static final int lux_c50 = 1242;
        @ColorRes
        public static final int lux_c50_10 = 1243;
        @ColorRes
        public static final int lux_c50_8 = 1244;
        @ColorRes
        public static final int lux_c51 = 1245;
        @ColorRes
        public static final int lux_c51_10 = 1246;
        @ColorRes
        public static final int lux_c51_8 = 1247;
        @ColorRes
        public static final int lux_c52 = 1248;
        @ColorRes
        public static final int lux_c52_10 = 1249;
        @ColorRes
        public static final int lux_c52_8 = 1250;
        @ColorRes
        public static final int lux_c53 = 1251;
        @ColorRes
        public static final int lux_c53_10 = 1252;
        @ColorRes
        public static final int lux_c53_8 = 1253;
        @ColorRes
        public static final int lux_c54 = 1254;
        @ColorRes
        public static final int lux_c54_10 = 1255;
        @ColorRes
        public static final int lux_c55 = 1256;
        @ColorRes
        public static final int lux_c56 = 1257;
        @ColorRes
        public static final int lux_c57 = 1258;
        @ColorRes
        public static final int lux_c58 = 1259;
        @ColorRes
        public static final int lux_c59 = 1260;
        @ColorRes
        public static final int lux_c5_30 = 1261;
        @ColorRes
        public static final int lux_c6 = 1262;
        @ColorRes
        public static final int lux_c60 = 1263;
        @ColorRes
        public static final int lux_c64 = 1264;
        @ColorRes
        public static final int lux_c64_a = 1265;
        @ColorRes
        public static final int lux_c64_b = 1266;
        @ColorRes
        public static final int lux_c65 = 1267;
        @ColorRes
        public static final int lux_c66 = 1268;
        @ColorRes
        public static final int lux_c67 = 1269;
        @ColorRes
        public static final int lux_c68 = 1270;
        @ColorRes
        public static final int lux_c69 = 1271;
        @ColorRes
        public static final int lux_c7 = 1272;
        @ColorRes
        public static final int lux_c70 = 1273;
        @ColorRes
        public static final int lux_c71 = 1274;
        @ColorRes
        public static final int lux_c72 = 1275;
        @ColorRes
        public static final int lux_c72_a = 1276;
        @ColorRes
        public static final int lux_c73 = 1277;
        @ColorRes
        public static final int lux_c73_a = 1278;
        @ColorRes
        public static final int lux_c74 = 1279;
        @ColorRes
        public static final int lux_c75 = 1280;
        @ColorRes
        public static final int lux_c76 = 1281;
        @ColorRes
        public static final int lux_c77 = 1282;
        @ColorRes
        public static final int lux_c78 = 1283;
        @ColorRes
        public static final int lux_c79 = 1284;
        @ColorRes
        public static final int lux_c8 = 1285;
        @ColorRes
        public static final int lux_c80 = 1286;
        @ColorRes
        public static final int lux_c81 = 1287;
        @ColorRes
        public static final int lux_c82 = 1288;
        @ColorRes
        public static final int lux_c83 = 1289;
        /**
         * Last color, so a new name sorting after lux_c83_a would take 1291. No two fields in this
         * class may share a value. A switch that used both as case labels would fail to compile
         * with a duplicate label, and anything keyed on the int could not tell them apart.
         */
        @ColorRes
        public static final int lux_c83_a = 1290;

    }

    /**
     * Same layout as color, in lower case to read as R2.dimen.name. Values run from 1754 to 1802
     * with no gap, 49 fields in all, in character-code order of the names. This range does not
     * overlap the color range, so a given int matches at most one field across the two classes.
     */
    public static final class dimen {

        @DimenRes
        public static final int mtrl_switch_thumb_elevation = 1754;
        @DimenRes
        public static final int mtrl_textinput_box_bottom_offset = 1755;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_medium = 1756;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_small = 1757;
        @DimenRes
        public static final int mtrl_textinput_box_label_cutout_padding = 1758;
        @DimenRes
        public static final int mtrl_textinput_box_padding_end = 1759;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_default = 1760;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_focused = 1761;
        @DimenRes
        public static final int mtrl_textinput_counter_margin_start = 1762;
        @DimenRes
        public static final int mtrl_textinput_end_icon_margin_start = 1763;
        @DimenRes
        public static final int mtrl_textinput_outline_box_expanded_padding = 1764;
        @DimenRes
        public static final int mtrl_textinput_start_icon_margin_end = 1765;
        @DimenRes
        public static final int mtrl_toolbar_default_height = 1766;
        /**
         * Upper-case letters take part in the order by character code. mtrl_tooltip_arrowSize
         * (1767) precedes mtrl_tooltip_cornerSize (1768), which precedes mtrl_tooltip_minHeight
         * (1769). A case-only rename can move a field and shift the values of the fields after it.
         */
        @DimenRes
        public static final int mtrl_tooltip_arrowSize = 1767;
        @DimenRes
        public static final int mtrl_tooltip_cornerSize = 1768;
        @DimenRes
        public static final int mtrl_tooltip_minHeight = 1769;
        @DimenRes
        public static final int mtrl_tooltip_minWidth = 1770;
        @DimenRes
        public static final int mtrl_tooltip_padding = 1771;
        @DimenRes
        public static final int mtrl_transition_shared_axis_slide_distance = 1772;
        @DimenRes
        public static final int notification_action_icon_size = 1773;
        @DimenRes
        public static final int notification_action_text_size = 1774;
        @DimenRes
        public static final int notification_big_circle_margin = 1775;
        @DimenRes
        public static final int notification_content_margin_start = 1776;
        @DimenRes
        public static final int notification_large_icon_height = 1777;
        @DimenRes
        public static final int notification_large_icon_width = 1778;
        @DimenRes
        public static final int notification_main_column_padding_top = 1779;
        @DimenRes
        public static final int notification_media_narrow_margin = 1780;
        @DimenRes
        public static final int notification_right_icon_size = 1781;
        @DimenRes
        public static final int notification_right_side_padding_top = 1782;
        @DimenRes
        public static final int notification_small_icon_background_padding = 1783;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 1784;
        @DimenRes
        public static final int notification_subtext_size = 1785;
        @DimenRes
        public static final int notification_top_pad = 1786;
        @DimenRes
        public static final int notification_top_pad_large_text = 1787;
        @DimenRes
        public static final int small_corner_size = 1788;
        /**
         * sp_14 is placed by the same rule: it falls after small_corner_size (1788) because 'p'
         * sorts after 'm', and before subtitle_corner_radius (1790) because 'p' sorts before 'u'.
         */
        @DimenRes
        public static final int sp_14 = 1789;
        @DimenRes
        public static final int subtitle_corner_radius = 1790;
        @DimenRes
        public static final int subtitle_outline_width = 1791;
        @DimenRes
        public static final int subtitle_shadow_offset = 1792;
        @DimenRes
        public static final int subtitle_shadow_radius = 1793;
        @DimenRes
        public static final int test_mtrl_calendar_day_cornerSize = 1794;
        @DimenRes
        public static final int tooltip_corner_radius = 1795;
        @DimenRes
        public static final int tooltip_horizontal_padding = 1796;
        @DimenRes
        public static final int tooltip_margin = 1797;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 1798;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 1799;
        @DimenRes
        public static final int tooltip_vertical_padding = 1800;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 1801;
        /**
         * Last dimension, so a new name sorting after tooltip_y_offset_touch would take 1803.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 1802;
    }

}
