package com.velvatra.android.share.qq;

// Holds the nested resource-id holders for dimension and color constants.
public final class R2 {
  /**
   * Each field here is static final with a literal value, so javac copies the number into every
   * class that reads it. Renumbering an entry only takes effect elsewhere once those classes are
   * recompiled.
   */
  public static final class color {
    /**
     * The ColorRes annotation records for lint that the value names a color resource. The stored
     * number is the same with or without it.
     */
    @androidx.annotation.ColorRes
    public static final int abc_background_cache_hint_selector_material_dark = 1036;

    @androidx.annotation.ColorRes
    public static final int abc_background_cache_hint_selector_material_light = 1037;

    @androidx.annotation.ColorRes
    public static final int abc_btn_colored_borderless_text_material = 1038;

    @androidx.annotation.ColorRes
    public static final int abc_btn_colored_text_material = 1039;

    @androidx.annotation.ColorRes
    public static final int abc_color_highlight_material = 1040;

    @androidx.annotation.ColorRes
    public static final int abc_decor_view_status_guard = 1041;

    @androidx.annotation.ColorRes
    public static final int abc_decor_view_status_guard_light = 1042;

    @androidx.annotation.ColorRes
    public static final int abc_hint_foreground_material_dark = 1043;

    @androidx.annotation.ColorRes
    public static final int abc_hint_foreground_material_light = 1044;

    @androidx.annotation.ColorRes
    public static final int abc_input_method_navigation_guard = 1045;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_disable_only_material_dark = 1046;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_disable_only_material_light = 1047;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_material_dark = 1048;

    @androidx.annotation.ColorRes
    public static final int abc_primary_text_material_light = 1049;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text = 1050;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_normal = 1051;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_pressed = 1052;

    @androidx.annotation.ColorRes
    public static final int abc_search_url_text_selected = 1053;

    @androidx.annotation.ColorRes
    public static final int abc_secondary_text_material_dark = 1054;

    @androidx.annotation.ColorRes
    public static final int abc_secondary_text_material_light = 1055;

    @androidx.annotation.ColorRes
    public static final int abc_tint_btn_checkable = 1056;

    @androidx.annotation.ColorRes
    public static final int abc_tint_default = 1057;

    @androidx.annotation.ColorRes
    public static final int abc_tint_edittext = 1058;

    @androidx.annotation.ColorRes
    public static final int abc_tint_seek_thumb = 1059;

    @androidx.annotation.ColorRes
    public static final int abc_tint_spinner = 1060;

    @androidx.annotation.ColorRes
    public static final int abc_tint_switch_thumb = 1061;

    @androidx.annotation.ColorRes
    public static final int abc_tint_switch_track = 1062;

    @androidx.annotation.ColorRes
    public static final int accent_material_dark = 1063;

    @androidx.annotation.ColorRes
    public static final int accent_material_light = 1064;

    @androidx.annotation.ColorRes
    public static final int androidx_core_ripple_material_light = 1065;

    @androidx.annotation.ColorRes
    public static final int androidx_core_secondary_text_default_material_light = 1066;

    @androidx.annotation.ColorRes
    public static final int background_floating_material_dark = 1067;

    @androidx.annotation.ColorRes
    public static final int background_floating_material_light = 1068;

    @androidx.annotation.ColorRes
    public static final int background_material_dark = 1069;

    @androidx.annotation.ColorRes
    public static final int background_material_light = 1070;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_disabled_material_dark = 1071;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_disabled_material_light = 1072;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_inverse_material_dark = 1073;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_inverse_material_light = 1074;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_material_dark = 1075;

    @androidx.annotation.ColorRes
    public static final int bright_foreground_material_light = 1076;

    @androidx.annotation.ColorRes
    public static final int button_material_dark = 1077;

    @androidx.annotation.ColorRes
    public static final int button_material_light = 1078;

    @androidx.annotation.ColorRes
    public static final int cardview_dark_background = 1079;

    @androidx.annotation.ColorRes
    public static final int cardview_light_background = 1080;

    @androidx.annotation.ColorRes
    public static final int cardview_shadow_end_color = 1081;

    @androidx.annotation.ColorRes
    public static final int cardview_shadow_start_color = 1082;

    @androidx.annotation.ColorRes
    public static final int checkbox_themeable_attribute_color = 1083;

    @androidx.annotation.ColorRes
    public static final int design_bottom_navigation_shadow_color = 1084;

    @androidx.annotation.ColorRes
    public static final int design_box_stroke_color = 1085;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_background = 1086;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_error = 1087;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_background = 1088;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_error = 1089;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_primary = 1090;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_secondary = 1091;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_on_surface = 1092;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary = 1093;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary_dark = 1094;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_primary_variant = 1095;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_secondary = 1096;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_secondary_variant = 1097;

    @androidx.annotation.ColorRes
    public static final int design_dark_default_color_surface = 1098;

    @androidx.annotation.ColorRes
    public static final int design_default_color_background = 1099;

    @androidx.annotation.ColorRes
    public static final int design_default_color_error = 1100;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_background = 1101;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_error = 1102;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_primary = 1103;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_secondary = 1104;

    @androidx.annotation.ColorRes
    public static final int design_default_color_on_surface = 1105;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary = 1106;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary_dark = 1107;

    @androidx.annotation.ColorRes
    public static final int design_default_color_primary_variant = 1108;

    @androidx.annotation.ColorRes
    public static final int design_default_color_secondary = 1109;

    @androidx.annotation.ColorRes
    public static final int design_default_color_secondary_variant = 1110;

    @androidx.annotation.ColorRes
    public static final int design_default_color_surface = 1111;

    @androidx.annotation.ColorRes
    public static final int design_error = 1112;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_end_color = 1113;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_mid_color = 1114;

    @androidx.annotation.ColorRes
    public static final int design_fab_shadow_start_color = 1115;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_end_inner_color = 1116;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_end_outer_color = 1117;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_top_inner_color = 1118;

    @androidx.annotation.ColorRes
    public static final int design_fab_stroke_top_outer_color = 1119;

    @androidx.annotation.ColorRes
    public static final int design_icon_tint = 1120;

    @androidx.annotation.ColorRes
    public static final int design_snackbar_background_color = 1121;

    @androidx.annotation.ColorRes
    public static final int design_tint_password_toggle = 1122;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_disabled_material_dark = 1123;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_disabled_material_light = 1124;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_material_dark = 1125;

    @androidx.annotation.ColorRes
    public static final int dim_foreground_material_light = 1126;

    @androidx.annotation.ColorRes
    public static final int error_color_material_dark = 1127;

    @androidx.annotation.ColorRes
    public static final int error_color_material_light = 1128;

    @androidx.annotation.ColorRes
    public static final int foreground_material_dark = 1129;

    @androidx.annotation.ColorRes
    public static final int foreground_material_light = 1130;

    @androidx.annotation.ColorRes
    public static final int highlighted_text_material_dark = 1131;

    @androidx.annotation.ColorRes
    public static final int highlighted_text_material_light = 1132;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_common_color = 1133;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_main_color = 1134;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_sub_color = 1135;

    @androidx.annotation.ColorRes
    public static final int lux_button_default_sub_stroke_color = 1136;

    /**
     * Entries follow the plain string order of their names, not the numeric order of the suffix.
     * So lux_c1 is 1137, lux_c10 is 1138 and lux_c100 is 1139, while lux_c2 only comes at 1189.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1 = 1137;

    @androidx.annotation.ColorRes
    public static final int lux_c10 = 1138;

    @androidx.annotation.ColorRes
    public static final int lux_c100 = 1139;

    @androidx.annotation.ColorRes
    public static final int lux_c100_10 = 1140;

    @androidx.annotation.ColorRes
    public static final int lux_c100_20 = 1141;

    @androidx.annotation.ColorRes
    public static final int lux_c100_30 = 1142;

    @androidx.annotation.ColorRes
    public static final int lux_c100_40 = 1143;

    @androidx.annotation.ColorRes
    public static final int lux_c100_50 = 1144;

    @androidx.annotation.ColorRes
    public static final int lux_c100_60 = 1145;

    @androidx.annotation.ColorRes
    public static final int lux_c100_70 = 1146;

    @androidx.annotation.ColorRes
    public static final int lux_c100_80 = 1147;

    @androidx.annotation.ColorRes
    public static final int lux_c100_90 = 1148;

    @androidx.annotation.ColorRes
    public static final int lux_c101 = 1149;

    @androidx.annotation.ColorRes
    public static final int lux_c102 = 1150;

    @androidx.annotation.ColorRes
    public static final int lux_c103 = 1151;

    @androidx.annotation.ColorRes
    public static final int lux_c104 = 1152;

    @androidx.annotation.ColorRes
    public static final int lux_c105 = 1153;

    @androidx.annotation.ColorRes
    public static final int lux_c106 = 1154;

    @androidx.annotation.ColorRes
    public static final int lux_c107 = 1155;

    @androidx.annotation.ColorRes
    public static final int lux_c108 = 1156;

    @androidx.annotation.ColorRes
    public static final int lux_c109 = 1157;

    @androidx.annotation.ColorRes
    public static final int lux_c109_a = 1158;

    /**
     * lux_c10_50 (1159) comes after lux_c109_a (1158) because the character '9' sorts before '_'.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c10_50 = 1159;

    @androidx.annotation.ColorRes
    public static final int lux_c11 = 1160;

    @androidx.annotation.ColorRes
    public static final int lux_c12 = 1161;

    @androidx.annotation.ColorRes
    public static final int lux_c12_10 = 1162;

    @androidx.annotation.ColorRes
    public static final int lux_c12_20 = 1163;

    @androidx.annotation.ColorRes
    public static final int lux_c12_30 = 1164;

    @androidx.annotation.ColorRes
    public static final int lux_c12_40 = 1165;

    @androidx.annotation.ColorRes
    public static final int lux_c12_50 = 1166;

    @androidx.annotation.ColorRes
    public static final int lux_c12_60 = 1167;

    @androidx.annotation.ColorRes
    public static final int lux_c12_70 = 1168;

    @androidx.annotation.ColorRes
    public static final int lux_c12_80 = 1169;

    @androidx.annotation.ColorRes
    public static final int lux_c12_90 = 1170;

    @androidx.annotation.ColorRes
    public static final int lux_c12_95 = 1171;

    @androidx.annotation.ColorRes
    public static final int lux_c13 = 1172;

    @androidx.annotation.ColorRes
    public static final int lux_c14 = 1173;

    @androidx.annotation.ColorRes
    public static final int lux_c15 = 1174;

    @androidx.annotation.ColorRes
    public static final int lux_c16 = 1175;

    /**
     * By the same rule, lux_c1_0 gets 1176 and comes right after lux_c16 at 1175, not next to
     * lux_c1. To keep ids ascending in name order, a new name goes at its sorted place and every
     * later id in the class moves up by one.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1_0 = 1176;

    @androidx.annotation.ColorRes
    public static final int lux_c1_10 = 1177;

    @androidx.annotation.ColorRes
    public static final int lux_c1_20 = 1178;

    /**
     * lux_c1_3 (1179) sits between lux_c1_20 and lux_c1_30 because the suffixes are compared
     * character by character: "3" comes after "20" and before "30".
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1_3 = 1179;

    @androidx.annotation.ColorRes
    public static final int lux_c1_30 = 1180;

    @androidx.annotation.ColorRes
    public static final int lux_c1_40 = 1181;

    @androidx.annotation.ColorRes
    public static final int lux_c1_50 = 1182;

    /**
     * lux_c1_6 (1183) likewise falls between lux_c1_50 and lux_c1_60, not after lux_c1_3.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c1_6 = 1183;

    @androidx.annotation.ColorRes
    public static final int lux_c1_60 = 1184;

    @androidx.annotation.ColorRes
    public static final int lux_c1_70 = 1185;

    @androidx.annotation.ColorRes
    public static final int lux_c1_75 = 1186;

    @androidx.annotation.ColorRes
    public static final int lux_c1_80 = 1187;

    @androidx.annotation.ColorRes
    public static final int lux_c1_90 = 1188;

    @androidx.annotation.ColorRes
    public static final int lux_c2 = 1189;

    @androidx.annotation.ColorRes
    public static final int lux_c20 = 1190;

    @androidx.annotation.ColorRes
    public static final int lux_c20_10 = 1191;

    @androidx.annotation.ColorRes
    public static final int lux_c20_30 = 1192;

    @androidx.annotation.ColorRes
    public static final int lux_c20_5 = 1193;

    @androidx.annotation.ColorRes
    public static final int lux_c20_50 = 1194;

    @androidx.annotation.ColorRes
    public static final int lux_c20_a = 1195;

    @androidx.annotation.ColorRes
    public static final int lux_c20_b = 1196;

    @androidx.annotation.ColorRes
    public static final int lux_c20_c = 1197;

    @androidx.annotation.ColorRes
    public static final int lux_c21 = 1198;

    @androidx.annotation.ColorRes
    public static final int lux_c21_a = 1199;

    @androidx.annotation.ColorRes
    public static final int lux_c21_b = 1200;

    @androidx.annotation.ColorRes
    public static final int lux_c21_c = 1201;

    @androidx.annotation.ColorRes
    public static final int lux_c22 = 1202;

    @androidx.annotation.ColorRes
    public static final int lux_c22_a = 1203;

    @androidx.annotation.ColorRes
    public static final int lux_c22_b = 1204;

    @androidx.annotation.ColorRes
    public static final int lux_c23 = 1205;

    @androidx.annotation.ColorRes
    public static final int lux_c23_a = 1206;

    @androidx.annotation.ColorRes
    public static final int lux_c23_a_80 = 1207;

    @androidx.annotation.ColorRes
    public static final int lux_c23_b = 1208;

    @androidx.annotation.ColorRes
    public static final int lux_c24 = 1209;

    @androidx.annotation.ColorRes
    public static final int lux_c25 = 1210;

    @androidx.annotation.ColorRes
    public static final int lux_c26 = 1211;

    @androidx.annotation.ColorRes
    public static final int lux_c27 = 1212;

    @androidx.annotation.ColorRes
    public static final int lux_c28 = 1213;

    @androidx.annotation.ColorRes
    public static final int lux_c29 = 1214;

    /**
     * lux_c3 follows lux_c29 with 1215 directly after 1214. Every one-digit name lands after all
     * longer names that share its first digit.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c3 = 1215;

    @androidx.annotation.ColorRes
    public static final int lux_c30 = 1216;

    @androidx.annotation.ColorRes
    public static final int lux_c31 = 1217;

    @androidx.annotation.ColorRes
    public static final int lux_c32 = 1218;

    @androidx.annotation.ColorRes
    public static final int lux_c32_30 = 1219;

    @androidx.annotation.ColorRes
    public static final int lux_c33 = 1220;

    @androidx.annotation.ColorRes
    public static final int lux_c34 = 1221;

    @androidx.annotation.ColorRes
    public static final int lux_c35 = 1222;

    @androidx.annotation.ColorRes
    public static final int lux_c36 = 1223;

    @androidx.annotation.ColorRes
    public static final int lux_c37 = 1224;

    @androidx.annotation.ColorRes
    public static final int lux_c38 = 1225;

    @androidx.annotation.ColorRes
    public static final int lux_c39 = 1226;

    @androidx.annotation.ColorRes
    public static final int lux_c4 = 1227;

    @androidx.annotation.ColorRes
    public static final int lux_c40 = 1228;

    @androidx.annotation.ColorRes
    public static final int lux_c41 = 1229;

    @androidx.annotation.ColorRes
    public static final int lux_c42 = 1230;

    @androidx.annotation.ColorRes
    public static final int lux_c42_10 = 1231;

    @androidx.annotation.ColorRes
    public static final int lux_c43 = 1232;

    @androidx.annotation.ColorRes
    public static final int lux_c44 = 1233;

    @androidx.annotation.ColorRes
    public static final int lux_c45 = 1234;

    @androidx.annotation.ColorRes
    public static final int lux_c46 = 1235;

    @androidx.annotation.ColorRes
    public static final int lux_c47 = 1236;

    @androidx.annotation.ColorRes
    public static final int lux_c48 = 1237;

    @androidx.annotation.ColorRes
    public static final int lux_c49 = 1238;

    @androidx.annotation.ColorRes
    public static final int lux_c4_30 = 1239;

    @androidx.annotation.ColorRes
    public static final int lux_c4_70 = 1240;

    @androidx.annotation.ColorRes
    public static final int lux_c5 = 1241;

    @androidx.annotation.ColorRes
    public static final int lux_c50 = 1242;

    @androidx.annotation.ColorRes
    public static final int lux_c50_10 = 1243;

    /**
     * lux_c50_8 (1244) follows lux_c50_10 (1243) because '1' sorts before '8'. The same pairing
     * repeats for lux_c51 to lux_c53.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c50_8 = 1244;

    @androidx.annotation.ColorRes
    public static final int lux_c51 = 1245;

    @androidx.annotation.ColorRes
    public static final int lux_c51_10 = 1246;

    @androidx.annotation.ColorRes
    public static final int lux_c51_8 = 1247;

    @androidx.annotation.ColorRes
    public static final int lux_c52 = 1248;

    @androidx.annotation.ColorRes
    public static final int lux_c52_10 = 1249;

    @androidx.annotation.ColorRes
    public static final int lux_c52_8 = 1250;

    @androidx.annotation.ColorRes
    public static final int lux_c53 = 1251;

    @androidx.annotation.ColorRes
    public static final int lux_c53_10 = 1252;

    @androidx.annotation.ColorRes
    public static final int lux_c53_8 = 1253;

    @androidx.annotation.ColorRes
    public static final int lux_c54 = 1254;

    @androidx.annotation.ColorRes
    public static final int lux_c54_10 = 1255;

    @androidx.annotation.ColorRes
    public static final int lux_c55 = 1256;

    @androidx.annotation.ColorRes
    public static final int lux_c56 = 1257;

    @androidx.annotation.ColorRes
    public static final int lux_c57 = 1258;

    @androidx.annotation.ColorRes
    public static final int lux_c58 = 1259;

    @androidx.annotation.ColorRes
    public static final int lux_c59 = 1260;

    @androidx.annotation.ColorRes
    public static final int lux_c5_30 = 1261;

    @androidx.annotation.ColorRes
    public static final int lux_c6 = 1262;

    /**
     * lux_c60 (1263) and lux_c64 (1264) are consecutive ids even though no names lux_c61 to
     * lux_c63 exist. Numbering tracks entry position, not the number in the name.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c60 = 1263;

    @androidx.annotation.ColorRes
    public static final int lux_c64 = 1264;

    @androidx.annotation.ColorRes
    public static final int lux_c64_a = 1265;

    @androidx.annotation.ColorRes
    public static final int lux_c64_b = 1266;

    @androidx.annotation.ColorRes
    public static final int lux_c65 = 1267;

    @androidx.annotation.ColorRes
    public static final int lux_c66 = 1268;

    @androidx.annotation.ColorRes
    public static final int lux_c67 = 1269;

    @androidx.annotation.ColorRes
    public static final int lux_c68 = 1270;

    @androidx.annotation.ColorRes
    public static final int lux_c69 = 1271;

    @androidx.annotation.ColorRes
    public static final int lux_c7 = 1272;

    @androidx.annotation.ColorRes
    public static final int lux_c70 = 1273;

    @androidx.annotation.ColorRes
    public static final int lux_c71 = 1274;

    @androidx.annotation.ColorRes
    public static final int lux_c72 = 1275;

    @androidx.annotation.ColorRes
    public static final int lux_c72_a = 1276;

    @androidx.annotation.ColorRes
    public static final int lux_c73 = 1277;

    @androidx.annotation.ColorRes
    public static final int lux_c73_a = 1278;

    @androidx.annotation.ColorRes
    public static final int lux_c74 = 1279;

    @androidx.annotation.ColorRes
    public static final int lux_c75 = 1280;

    @androidx.annotation.ColorRes
    public static final int lux_c76 = 1281;

    @androidx.annotation.ColorRes
    public static final int lux_c77 = 1282;

    @androidx.annotation.ColorRes
    public static final int lux_c78 = 1283;

    @androidx.annotation.ColorRes
    public static final int lux_c79 = 1284;

    @androidx.annotation.ColorRes
    public static final int lux_c8 = 1285;

    @androidx.annotation.ColorRes
    public static final int lux_c80 = 1286;

    @androidx.annotation.ColorRes
    public static final int lux_c81 = 1287;

    @androidx.annotation.ColorRes
    public static final int lux_c82 = 1288;

    @androidx.annotation.ColorRes
    public static final int lux_c83 = 1289;

    /**
     * This is the last color id. The dimen class starts at 1754, so no value in this file is
     * shared by the two classes.
     */
    @androidx.annotation.ColorRes
    public static final int lux_c83_a = 1290;

  }

  /**
   * These dimension ids follow the same rules as the color ids: compile-time constants copied into
   * readers, ascending in string order of name, no gaps and no repeats.
   */
  public static final class dimen {
    /**
     * The DimenRes annotation records for lint that the value names a dimension resource, so it is
     * kept apart from the color ids above. The number itself is unaffected.
     */
    @androidx.annotation.DimenRes
    public static final int mtrl_switch_thumb_elevation = 1754;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_bottom_offset = 1755;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_corner_radius_medium = 1756;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_corner_radius_small = 1757;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_label_cutout_padding = 1758;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_padding_end = 1759;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_stroke_width_default = 1760;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_box_stroke_width_focused = 1761;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_counter_margin_start = 1762;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_end_icon_margin_start = 1763;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_outline_box_expanded_padding = 1764;

    @androidx.annotation.DimenRes
    public static final int mtrl_textinput_start_icon_margin_end = 1765;

    @androidx.annotation.DimenRes
    public static final int mtrl_toolbar_default_height = 1766;

    /**
     * Mixed-case names such as mtrl_tooltip_arrowSize stay in the same string order as the rest:
     * arrowSize (1767), cornerSize (1768), minHeight (1769), minWidth (1770).
     */
    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_arrowSize = 1767;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_cornerSize = 1768;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_minHeight = 1769;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_minWidth = 1770;

    @androidx.annotation.DimenRes
    public static final int mtrl_tooltip_padding = 1771;

    @androidx.annotation.DimenRes
    public static final int mtrl_transition_shared_axis_slide_distance = 1772;

    /**
     * The notification_ names (1773 to 1787) are ordered by their full text. So
     * notification_top_pad (1786) comes before notification_top_pad_large_text (1787), because a
     * name sorts ahead of any longer name it is a prefix of.
     */
    @androidx.annotation.DimenRes
    public static final int notification_action_icon_size = 1773;

    @androidx.annotation.DimenRes
    public static final int notification_action_text_size = 1774;

    @androidx.annotation.DimenRes
    public static final int notification_big_circle_margin = 1775;

    @androidx.annotation.DimenRes
    public static final int notification_content_margin_start = 1776;

    @androidx.annotation.DimenRes
    public static final int notification_large_icon_height = 1777;

    @androidx.annotation.DimenRes
    public static final int notification_large_icon_width = 1778;

    @androidx.annotation.DimenRes
    public static final int notification_main_column_padding_top = 1779;

    @androidx.annotation.DimenRes
    public static final int notification_media_narrow_margin = 1780;

    @androidx.annotation.DimenRes
    public static final int notification_right_icon_size = 1781;

    @androidx.annotation.DimenRes
    public static final int notification_right_side_padding_top = 1782;

    @androidx.annotation.DimenRes
    public static final int notification_small_icon_background_padding = 1783;

    @androidx.annotation.DimenRes
    public static final int notification_small_icon_size_as_large = 1784;

    @androidx.annotation.DimenRes
    public static final int notification_subtext_size = 1785;

    @androidx.annotation.DimenRes
    public static final int notification_top_pad = 1786;

    @androidx.annotation.DimenRes
    public static final int notification_top_pad_large_text = 1787;

    @androidx.annotation.DimenRes
    public static final int small_corner_size = 1788;

    @androidx.annotation.DimenRes
    public static final int sp_14 = 1789;

    @androidx.annotation.DimenRes
    public static final int subtitle_corner_radius = 1790;

    @androidx.annotation.DimenRes
    public static final int subtitle_outline_width = 1791;

    @androidx.annotation.DimenRes
    public static final int subtitle_shadow_offset = 1792;

    @androidx.annotation.DimenRes
    public static final int subtitle_shadow_radius = 1793;

    @androidx.annotation.DimenRes
    public static final int test_mtrl_calendar_day_cornerSize = 1794;

    @androidx.annotation.DimenRes
    public static final int tooltip_corner_radius = 1795;

    @androidx.annotation.DimenRes
    public static final int tooltip_horizontal_padding = 1796;

    @androidx.annotation.DimenRes
    public static final int tooltip_margin = 1797;

    @androidx.annotation.DimenRes
    public static final int tooltip_precise_anchor_extra_offset = 1798;

    @androidx.annotation.DimenRes
    public static final int tooltip_precise_anchor_threshold = 1799;

    @androidx.annotation.DimenRes
    public static final int tooltip_vertical_padding = 1800;

    @androidx.annotation.DimenRes
    public static final int tooltip_y_offset_non_touch = 1801;

    /**
     * This is the last dimension id. Any entry added after it in sorted order gets 1803.
     */
    @androidx.annotation.DimenRes
    public static final int tooltip_y_offset_touch = 1802;

  }
}
