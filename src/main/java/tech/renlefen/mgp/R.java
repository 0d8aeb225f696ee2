package tech.renlefen.mgp;

public final class R {

    public static final class attr {
        public static final int auto_play = 2130968704;
        public static final int bottomEnabled = 2130968772;
        public static final int bottomLeftEnabled = 2130968773;
        public static final int bottomRightEnabled = 2130968775;
        public static final int cornerRadius = 2130968991;
        public static final int rd_bottom_left_radius = 2130970133;
        public static final int rd_bottom_right_radius = 2130970134;
        public static final int rd_radius = 2130970135;
        public static final int rd_stroke_color = 2130970136;
        public static final int rd_stroke_mode = 2130970137;
        public static final int rd_stroke_width = 2130970138;
        public static final int rd_top_left_radius = 2130970139;
        public static final int rd_top_right_radius = 2130970140;
        public static final int topEnabled = 2130970582;
        public static final int topLeftEnabled = 2130970583;
        public static final int topRightEnabled = 2130970584;
    }

    public static final class color {
        public static final int fsm_mgp_btn_continue_wait = 2131100103;
        public static final int fsm_mgp_game_loading_test_view_square_stroke = 2131100104;
        public static final int fsm_mgp_loading_big_bg = 2131100105;
        public static final int fsm_mgp_loading_reload_game = 2131100106;
        public static final int fsm_mgp_loading_tip_fail = 2131100107;
        public static final int fsm_mgp_loading_tip_loading = 2131100108;
        public static final int fsm_mgp_open_setting_view_text_hint = 2131100109;
        public static final int fsm_mgp_text_black = 2131100110;
    }

    public static final class dimen {
        public static final int album_dp_10 = 2131165268;
        public static final int album_dp_4 = 2131165269;
    }

    public static final class drawable {
        public static final int fsm_mgp_game_continue_wait_btn = 2131231041;
        public static final int fsm_mgp_game_loading_bg = 2131231042;
        public static final int fsm_mgp_game_loading_progress = 2131231043;
        public static final int fsm_mgp_game_loading_progress_bg = 2131231044;
        public static final int fsm_mgp_game_loading_retry_btn = 2131231045;
        public static final int fsm_mgp_game_running_sud_test_logo = 2131231046;
        public static final int fsm_mgp_progress_indeterminate_horizontal = 2131231047;
    }

    public static final class id {
        public static final int big_loading_pic = 2131362097;
        public static final int circle = 2131362439;
        public static final int container_progress = 2131362592;
        public static final int fsm_mgp_container_timeout = 2131363031;
        public static final int fsm_mgp_game_loading_progress = 2131363032;
        public static final int fsm_mgp_game_running_only_test = 2131363033;
        public static final int fsm_mgp_tv_continue_wait = 2131363034;
        public static final int fsm_mgp_tv_timeout_reload = 2131363035;
        public static final int fsm_mgp_tv_timeout_tip = 2131363036;
        public static final int loading_panel = 2131364168;
        public static final int loading_pic = 2131364169;
        public static final int loading_progress = 2131364170;
        public static final int loading_tip = 2131364172;
        public static final int loading_tip_result = 2131364173;
        public static final int overlay = 2131364543;
        public static final int padding = 2131364548;
        public static final int reload_btn = 2131364810;
    }

    public static final class layout {
        public static final int fsm_mgp_game_loading_layout = 2131558585;
        public static final int fsm_mgp_game_running_sud_test_logo = 2131558586;
    }

    public static final class string {
        public static final int fsm_mgp_continue_wait = 2131952018;
        public static final int fsm_mgp_continue_wait_tip = 2131952019;
        public static final int fsm_mgp_game_loading_stage_get_mginfo = 2131952020;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_fail = 2131952021;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_finish = 2131952022;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_start = 2131952023;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_fail = 2131952024;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_finish = 2131952025;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_downloading = 2131952026;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_start = 2131952027;
        public static final int fsm_mgp_game_loading_stage_loadPackage_launch_game = 2131952028;
        public static final int fsm_mgp_game_loading_stage_load_core_download_fail = 2131952029;
        public static final int fsm_mgp_game_loading_stage_load_core_download_fail_retry = 2131952030;
        public static final int fsm_mgp_game_loading_stage_load_core_download_finish = 2131952031;
        public static final int fsm_mgp_game_loading_stage_load_core_download_start = 2131952032;
        public static final int fsm_mgp_game_loading_stage_load_core_install_download_fail = 2131952033;
        public static final int fsm_mgp_game_loading_stage_load_core_install_start = 2131952034;
        public static final int fsm_mgp_game_loading_view_download_update_progress = 2131952035;
        public static final int fsm_mgp_game_running_sud_test_tip = 2131952036;
        public static final int fsm_mgp_loading_reload_game = 2131952037;
        public static final int fsm_mgp_loading_tip_fail = 2131952038;
        public static final int fsm_mgp_loading_tip_fail_upgrade = 2131952039;
        public static final int fsm_mgp_loading_tip_loading = 2131952040;
    }

    public static final class style {
        public static final int fsm_mgp_Interface_Interaction_Toast = 2132018059;
        public static final int fsm_mgp_open_setting_view = 2132018060;
        public static final int fsm_mgp_update_progress_horizontal = 2132018061;
    }

    public static final class styleable {
        public static final int fsm_mgp_Interface_interaction_GitImageView_auto_play = 0;
        public static final int fsm_mgp_RoundFrameLayout_bottomEnabled = 0;
        public static final int fsm_mgp_RoundFrameLayout_bottomLeftEnabled = 1;
        public static final int fsm_mgp_RoundFrameLayout_bottomRightEnabled = 2;
        public static final int fsm_mgp_RoundFrameLayout_cornerRadius = 3;
        public static final int fsm_mgp_RoundFrameLayout_topEnabled = 4;
        public static final int fsm_mgp_RoundFrameLayout_topLeftEnabled = 5;
        public static final int fsm_mgp_RoundFrameLayout_topRightEnabled = 6;
        public static final int fsm_mgp_RoundImageView_rd_bottom_left_radius = 0;
        public static final int fsm_mgp_RoundImageView_rd_bottom_right_radius = 1;
        public static final int fsm_mgp_RoundImageView_rd_radius = 2;
        public static final int fsm_mgp_RoundImageView_rd_stroke_color = 3;
        public static final int fsm_mgp_RoundImageView_rd_stroke_mode = 4;
        public static final int fsm_mgp_RoundImageView_rd_stroke_width = 5;
        public static final int fsm_mgp_RoundImageView_rd_top_left_radius = 6;
        public static final int fsm_mgp_RoundImageView_rd_top_right_radius = 7;
        public static final int[] fsm_mgp_Interface_interaction_GitImageView = new int[]{2130968704};
        public static final int[] fsm_mgp_RoundFrameLayout = new int[]{2130968772, 2130968773, 2130968775, 2130968991,
                2130970582, 2130970583, 2130970584};
        public static final int[] fsm_mgp_RoundImageView = new int[]{2130970133, 2130970134, 2130970135, 2130970136,
                2130970137, 2130970138, 2130970139, 2130970140};
    }
}
