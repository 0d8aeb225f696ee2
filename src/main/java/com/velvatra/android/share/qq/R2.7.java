package com.velvatra.android.share.qq;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Resource constants for this package, grouped by resource kind in nested classes. Every field is
 * a static final int with a literal value, so each one is a compile-time constant. It can appear
 * where Java requires constants, such as annotation arguments and switch case labels. Because the
 * compiler inlines such constants into the classes that use them, a changed value here only
 * reaches callers once they are recompiled.
 */
public final class R2 {
    /**
     * Drawable constants. Values run without gaps from 1803 to 1961 in the same order as the
     * names, which are sorted alphabetically. That gives 159 entries. A name added in the middle
     * would shift every later value by one, and callers that are not recompiled would keep the old
     * numbers.
     */
    public static final class drawable {
        /**
         * The DrawableRes annotation tells lint that this int names a drawable. Passing it where
         * another resource kind is expected can then be flagged. The annotation has no effect at
         * run time.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 1803;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 1804;
        @DrawableRes
        public static final int abc_btn_borderless_material = 1805;
        @DrawableRes
        public static final int abc_btn_check_material = 1806;
        @DrawableRes
        public static final int abc_btn_check_material_anim = 1807;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 1808;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 1809;
        @DrawableRes
        public static final int abc_btn_colored_material = 1810;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 1811;
        @DrawableRes
        public static final int abc_btn_radio_material = 1812;
        @DrawableRes
        public static final int abc_btn_radio_material_anim = 1813;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 1814;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 1815;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1816;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1817;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 1818;
        @DrawableRes
        public static final int abc_cab_background_top_material = 1819;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 1820;
        @DrawableRes
        public static final int abc_control_background_material = 1821;
        @DrawableRes
        public static final int abc_dialog_material_background = 1822;
        @DrawableRes
        public static final int abc_edit_text_material = 1823;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 1824;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 1825;
        @DrawableRes
        public static final int abc_ic_clear_material = 1826;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1827;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 1828;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1829;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 1830;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 1831;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1832;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1833;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 1834;
        @DrawableRes
        public static final int abc_ic_search_api_material = 1835;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 1836;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 1837;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 1838;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 1839;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 1840;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 1841;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 1842;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 1843;
        @DrawableRes
        public static final int abc_item_background_holo_light = 1844;
        @DrawableRes
        public static final int abc_list_divider_material = 1845;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 1846;
        @DrawableRes
        public static final int abc_list_focused_holo = 1847;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 1848;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 1849;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 1850;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 1851;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 1852;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 1853;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 1854;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 1855;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 1856;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1857;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 1858;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 1859;
        @DrawableRes
        public static final int abc_ratingbar_material = 1860;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 1861;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 1862;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1863;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1864;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 1865;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 1866;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 1867;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 1868;
        @DrawableRes
        public static final int abc_seekbar_track_material = 1869;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 1870;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 1871;
        @DrawableRes
        public static final int abc_star_black_48dp = 1872;
        @DrawableRes
        public static final int abc_star_half_black_48dp = 1873;
        @DrawableRes
        public static final int abc_switch_thumb_material = 1874;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 1875;
        @DrawableRes
        public static final int abc_tab_indicator_material = 1876;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 1877;
        @DrawableRes
        public static final int abc_text_cursor_material = 1878;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl = 1879;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 1880;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 1881;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl = 1882;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 1883;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 1884;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl = 1885;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 1886;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 1887;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 1888;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 1889;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 1890;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 1891;
        @DrawableRes
        public static final int abc_textfield_search_material = 1892;
        @DrawableRes
        public static final int abc_vector_test = 1893;
        @DrawableRes
        public static final int avd_hide_password = 1894;
        @DrawableRes
        public static final int avd_show_password = 1895;
        @DrawableRes
        public static final int btn_checkbox_checked_mtrl = 1896;
        @DrawableRes
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1897;
        @DrawableRes
        public static final int btn_checkbox_unchecked_mtrl = 1898;
        @DrawableRes
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1899;
        @DrawableRes
        public static final int btn_radio_off_mtrl = 1900;
        @DrawableRes
        public static final int btn_radio_off_to_on_mtrl_animation = 1901;
        @DrawableRes
        public static final int btn_radio_on_mtrl = 1902;
        @DrawableRes
        public static final int btn_radio_on_to_off_mtrl_animation = 1903;
        /**
         * This name follows the same alphabetical order as the rest, and its value continues the
         * sequence. Keep the position and the number paired if entries around it change.
         */
        @DrawableRes
        public static final int default_load_img_efefef = 1904;
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 1905;
        @DrawableRes
        public static final int design_fab_background = 1906;
        @DrawableRes
        public static final int design_ic_visibility = 1907;
        @DrawableRes
        public static final int design_ic_visibility_off = 1908;
        @DrawableRes
        public static final int design_password_eye = 1909;
        @DrawableRes
        public static final int design_snackbar_background = 1910;
        @DrawableRes
        public static final int ic_default_avatar = 1911;
        @DrawableRes
        public static final int ic_mtrl_checked_circle = 1912;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 1913;
        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 1914;
        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 1915;
        /**
         * The lux_ entries sit between ic_ and material_ purely by sort order, not by any grouping
         * of their own. Their values 1916 to 1922 simply continue the count.
         */
        @DrawableRes
        public static final int lux_dialog_custom_bg_selector = 1916;
        @DrawableRes
        public static final int lux_picker_topbar_bg = 1917;
        @DrawableRes
        public static final int lux_search_bar_edit_cursor = 1918;
        @DrawableRes
        public static final int lux_sliding_toast_shape_bg = 1919;
        @DrawableRes
        public static final int lux_toast_loading = 1920;
        @DrawableRes
        public static final int lux_toast_with_pic = 1921;
        @DrawableRes
        public static final int lux_toast_with_text = 1922;
        @DrawableRes
        public static final int material_ic_calendar_black_24dp = 1923;
        @DrawableRes
        public static final int material_ic_clear_black_24dp = 1924;
        @DrawableRes
        public static final int material_ic_edit_black_24dp = 1925;
        @DrawableRes
        public static final int material_ic_keyboard_arrow_left_black_24dp = 1926;
        @DrawableRes
        public static final int material_ic_keyboard_arrow_right_black_24dp = 1927;
        @DrawableRes
        public static final int material_ic_menu_arrow_down_black_24dp = 1928;
        @DrawableRes
        public static final int material_ic_menu_arrow_up_black_24dp = 1929;
        @DrawableRes
        public static final int mtrl_dialog_background = 1930;
        @DrawableRes
        public static final int mtrl_dropdown_arrow = 1931;
        @DrawableRes
        public static final int mtrl_ic_arrow_drop_down = 1932;
        @DrawableRes
        public static final int mtrl_ic_arrow_drop_up = 1933;
        @DrawableRes
        public static final int mtrl_ic_cancel = 1934;
        @DrawableRes
        public static final int mtrl_ic_error = 1935;
        @DrawableRes
        public static final int mtrl_popupmenu_background = 1936;
        @DrawableRes
        public static final int mtrl_popupmenu_background_dark = 1937;
        @DrawableRes
        public static final int mtrl_snackbar_background = 1938;
        @DrawableRes
        public static final int mtrl_tabs_default_indicator = 1939;
        @DrawableRes
        public static final int navigation_empty_icon = 1940;
        @DrawableRes
        public static final int notification_action_background = 1941;
        @DrawableRes
        public static final int notification_bg = 1942;
        @DrawableRes
        public static final int notification_bg_low = 1943;
        @DrawableRes
        public static final int notification_bg_low_normal = 1944;
        @DrawableRes
        public static final int notification_bg_low_pressed = 1945;
        @DrawableRes
        public static final int notification_bg_normal = 1946;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 1947;
        @DrawableRes
        public static final int notification_icon_background = 1948;
        @DrawableRes
        public static final int notification_template_icon_bg = 1949;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 1950;
        @DrawableRes
        public static final int notification_tile_bg = 1951;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 1952;
        /**
         * This entry and util_white_16_shape near the end are ordinary members of the sorted run.
         * Nothing in this class treats them differently from the library-style names around them.
         */
        @DrawableRes
        public static final int share_bg_shape_top_round24 = 1953;
        @DrawableRes
        public static final int test_custom_background = 1954;
        @DrawableRes
        public static final int tooltip_frame_dark = 1955;
        @DrawableRes
        public static final int tooltip_frame_light = 1956;
        @DrawableRes
        public static final int util_common_button_bottom_disable = 1957;
        @DrawableRes
        public static final int util_common_button_bottom_pressed = 1958;
        @DrawableRes
        public static final int util_common_button_bottom_rest = 1959;
        @DrawableRes
        public static final int util_common_button_bottom_selector = 1960;
        /**
         * This is the last drawable, 1961. Its value minus the first value, 1803, plus one equals
         * the number of drawable fields: 1961 - 1803 + 1 = 159.
         */
        @DrawableRes
        public static final int util_white_16_shape = 1961;
    }
    /**
     * View id constants. The values run from 2444 to 2461 with no gaps and follow the sorted
     * names, giving 18 entries. This range does not overlap the drawable range (1803 to 1961) or
     * the dimen range (1409 to 1492). As a result, no int here equals a constant in the other two
     * classes.
     */
    public static final class id {
        /**
         * IdRes marks the value as a view id for lint checks. Like the other resource annotations
         * in this file, it changes nothing at run time.
         */
        @IdRes
        public static final int unlabeled = 2444;
        @IdRes
        public static final int up = 2445;
        @IdRes
        public static final int useLogo = 2446;
        @IdRes
        public static final int userLine = 2447;
        @IdRes
        public static final int view_offset_helper = 2448;
        /**
         * The three view_tree_ ids are consecutive at 2449 to 2451 only because their names sort
         * next to each other.
         */
        @IdRes
        public static final int view_tree_lifecycle_owner = 2449;
        @IdRes
        public static final int view_tree_saved_state_registry_owner = 2450;
        @IdRes
        public static final int view_tree_view_model_store_owner = 2451;
        @IdRes
        public static final int visible = 2452;
        @IdRes
        public static final int visible_removing_fragment_view_tag = 2453;
        @IdRes
        public static final int white = 2454;
        @IdRes
        public static final int withText = 2455;
        @IdRes
        public static final int withinBounds = 2456;
        @IdRes
        public static final int wrap = 2457;
        @IdRes
        public static final int wrap_content = 2458;
        @IdRes
        public static final int wrap_reverse = 2459;

        /**
         * The blank line above does not break the sequence. year is 2460, directly after
         * wrap_reverse at 2459, in both name order and value order.
         */
        @IdRes
        public static final int year = 2460;
        /**
         * This is the last id, 2461. With 2444 as the first, the class holds 2461 - 2444 + 1 = 18
         * constants.
         */
        @IdRes
        public static final int zero_corner_chip = 2461;
    }
    /**
     * Dimension constants. The values run from 1409 to 1492 in the same sorted name order, giving
     * 84 entries. They lie below both the drawable and the id ranges. Code that switches over
     * values from more than one of these classes therefore cannot hit duplicate case labels.
     */
    public static final class dimen {
        /**
         * DimenRes marks the value as a dimension resource for lint. A drawable or id constant
         * passed where this kind is expected can then be flagged.
         */
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 1409;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 1410;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 1411;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 1412;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 1413;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 1414;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 1415;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 1416;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 1417;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 1418;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 1419;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 1420;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 1421;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 1422;
        @DimenRes
        public static final int abc_action_button_min_height_material = 1423;
        @DimenRes
        public static final int abc_action_button_min_width_material = 1424;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 1425;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 1426;
        @DimenRes
        public static final int abc_alert_dialog_button_dimen = 1427;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 1428;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 1429;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 1430;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 1431;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 1432;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 1433;
        @DimenRes
        public static final int abc_control_corner_material = 1434;
        @DimenRes
        public static final int abc_control_inset_material = 1435;
        @DimenRes
        public static final int abc_control_padding_material = 1436;
        @DimenRes
        public static final int abc_dialog_corner_radius_material = 1437;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 1438;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 1439;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 1440;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 1441;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 1442;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 1443;
        @DimenRes
        public static final int abc_dialog_list_padding_vertical_material = 1444;
        @DimenRes
        public static final int abc_dialog_min_width_major = 1445;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 1446;
        @DimenRes
        public static final int abc_dialog_padding_material = 1447;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 1448;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 1449;
        /**
         * The two disabled_alpha entries are dimension constants here like every other field in
         * this class. Their value is just the next number in the run, 1450 and 1451.
         */
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 1450;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 1451;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 1452;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 1453;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 1454;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 1455;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 1456;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 1457;
        @DimenRes
        public static final int abc_floating_window_z = 1458;
        @DimenRes
        public static final int abc_list_item_height_large_material = 1459;
        @DimenRes
        public static final int abc_list_item_height_material = 1460;
        @DimenRes
        public static final int abc_list_item_height_small_material = 1461;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 1462;
        @DimenRes
        public static final int abc_panel_menu_list_width = 1463;
        @DimenRes
        public static final int abc_progress_bar_height_material = 1464;
        @DimenRes
        public static final int abc_search_view_preferred_height = 1465;
        @DimenRes
        public static final int abc_search_view_preferred_width = 1466;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 1467;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 1468;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 1469;
        @DimenRes
        public static final int abc_star_big = 1470;
        @DimenRes
        public static final int abc_star_medium = 1471;
        @DimenRes
        public static final int abc_star_small = 1472;
        @DimenRes
        public static final int abc_switch_padding = 1473;
        @DimenRes
        public static final int abc_text_size_body_1_material = 1474;
        @DimenRes
        public static final int abc_text_size_body_2_material = 1475;
        @DimenRes
        public static final int abc_text_size_button_material = 1476;
        @DimenRes
        public static final int abc_text_size_caption_material = 1477;
        @DimenRes
        public static final int abc_text_size_display_1_material = 1478;
        @DimenRes
        public static final int abc_text_size_display_2_material = 1479;
        @DimenRes
        public static final int abc_text_size_display_3_material = 1480;
        @DimenRes
        public static final int abc_text_size_display_4_material = 1481;
        @DimenRes
        public static final int abc_text_size_headline_material = 1482;
        @DimenRes
        public static final int abc_text_size_large_material = 1483;
        @DimenRes
        public static final int abc_text_size_medium_material = 1484;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 1485;
        @DimenRes
        public static final int abc_text_size_menu_material = 1486;
        @DimenRes
        public static final int abc_text_size_small_material = 1487;
        @DimenRes
        public static final int abc_text_size_subhead_material = 1488;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 1489;
        @DimenRes
        public static final int abc_text_size_title_material = 1490;
        /**
         * This is the last abc_ entry, 1491. The non-prefixed name below takes the next value
         * because it sorts after every abc_ name.
         */
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 1491;

        /**
         * This is the last dimen, 1492. The blank line above does not reset the count, and 1492 -
         * 1409 + 1 = 84 matches the number of fields in this class.
         */
        @DimenRes
        public static final int action_bar_size = 1492;
    }
}
