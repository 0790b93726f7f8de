package lantevik.streambox;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static final int slide_down_dialog = 0x7f01002c;

        public static final int slide_up_dialog = 0x7f01002d;
    }
    public static final class array {
        private array() {}

        public static final int progress_colors = 0x7f030003;
    }
    public static final class attr {
        private attr() {}

        public static final int cpb_color = 0x7f040196;

        public static final int cpb_colors = 0x7f040197;

        public static final int cpb_max_sweep_angle = 0x7f040198;

        public static final int cpb_min_sweep_angle = 0x7f040199;

        public static final int cpb_rotation_speed = 0x7f04019a;

        public static final int cpb_stroke_width = 0x7f04019b;

        public static final int cpb_sweep_speed = 0x7f04019c;

        public static final int ns_dialog_bg = 0x7f0403a4;

        public static final int ns_title = 0x7f0403a5;

        public static final int ns_title_sub = 0x7f0403a6;

        public static final int riv_border_color = 0x7f0403f7;

        public static final int riv_border_width = 0x7f0403f8;

        public static final int riv_corner_radius = 0x7f0403f9;
    }
    public static final class color {
        private color() {}

        public static final int bg_color_load = 0x7f060023;

        public static final int black = 0x7f060024;

        public static final int color_select = 0x7f06004c;

        public static final int epg_now_playing = 0x7f060084;

        public static final int epg_past = 0x7f060085;

        public static final int epg_program_bg = 0x7f060086;

        public static final int m3u_category_text = 0x7f060231;

        public static final int m3u_tab_text = 0x7f060232;

        public static final int md_classic_accent = 0x7f0602cf;

        public static final int md_classic_accent_50 = 0x7f0602d0;

        public static final int md_classic_background = 0x7f0602d1;

        public static final int md_classic_background_s = 0x7f0602d2;

        public static final int md_classic_background_tint = 0x7f0602d3;

        public static final int md_classic_border = 0x7f0602d4;

        public static final int md_classic_sub_title = 0x7f0602d5;

        public static final int md_classic_title = 0x7f0602d6;

        public static final int pb_color_home = 0x7f060322;

        public static final int white = 0x7f060339;
    }
    public static final class drawable {
        private drawable() {}

        public static final int app_logo = 0x7f08007a;

        public static final int background_focused = 0x7f08007d;

        public static final int bar_img_selector_focused = 0x7f08007e;

        public static final int bar_play_selector_focused = 0x7f08007f;

        public static final int bar_selector = 0x7f080080;

        public static final int bar_selector_focused = 0x7f080081;

        public static final int bar_selector_home = 0x7f080082;

        public static final int bar_selector_none = 0x7f080083;

        public static final int bg_autorenew = 0x7f080084;

        public static final int bg_back_player = 0x7f080085;

        public static final int bg_border_active = 0x7f080086;

        public static final int bg_border_multiple_screen = 0x7f080087;

        public static final int bg_border_wait = 0x7f080088;

        public static final int bg_box_modern = 0x7f080089;

        public static final int bg_btn = 0x7f08008a;

        public static final int bg_btn_filter = 0x7f08008b;

        public static final int bg_btn_filter_focused = 0x7f08008c;

        public static final int bg_btn_filter_remove = 0x7f08008d;

        public static final int bg_btn_focused = 0x7f08008e;

        public static final int bg_btn_modern = 0x7f08008f;

        public static final int bg_btn_play_selector = 0x7f080090;

        public static final int bg_btn_player_selector = 0x7f080091;

        public static final int bg_btn_remove = 0x7f080092;

        public static final int bg_btn_submit = 0x7f080093;

        public static final int bg_btn_submit_focused = 0x7f080094;

        public static final int bg_btn_ui = 0x7f080095;

        public static final int bg_btn_ui_focused = 0x7f080096;

        public static final int bg_btn_ui_selector = 0x7f080097;

        public static final int bg_card = 0x7f080098;

        public static final int bg_card_5 = 0x7f080099;

        public static final int bg_card_all = 0x7f08009a;

        public static final int bg_card_movies = 0x7f08009b;

        public static final int bg_card_radio = 0x7f08009c;

        public static final int bg_card_selector = 0x7f08009d;

        public static final int bg_card_series = 0x7f08009e;

        public static final int bg_card_tv = 0x7f08009f;

        public static final int bg_dark = 0x7f0800a0;

        public static final int bg_dark_panther = 0x7f0800a1;

        public static final int bg_dialog = 0x7f0800a2;

        public static final int bg_episodes_card = 0x7f0800a3;

        public static final int bg_filter = 0x7f0800a4;

        public static final int bg_focused_multiple_screen = 0x7f0800a5;

        public static final int bg_home_ibo = 0x7f0800a6;

        public static final int bg_home_last_up = 0x7f0800a7;

        public static final int bg_ibo_card = 0x7f0800a8;

        public static final int bg_ibo_card_selected = 0x7f0800a9;

        public static final int bg_ibo_card_selector = 0x7f0800aa;

        public static final int bg_ibo_connect = 0x7f0800ab;

        public static final int bg_ibo_panel = 0x7f0800ac;

        public static final int bg_ibo_plus = 0x7f0800ad;

        public static final int bg_ibo_qr = 0x7f0800ae;

        public static final int bg_ibo_value = 0x7f0800af;

        public static final int bg_line = 0x7f0800b0;

        public static final int bg_login = 0x7f0800b1;

        public static final int bg_login_btn = 0x7f0800b2;

        public static final int bg_login_btn_selector = 0x7f0800b3;

        public static final int bg_m3u_category = 0x7f0800b4;

        public static final int bg_m3u_tab = 0x7f0800b5;

        public static final int bg_movie_gradient = 0x7f0800b6;

        public static final int bg_page = 0x7f0800b7;

        public static final int bg_pill_modern = 0x7f0800b8;

        public static final int bg_player_control_bottom = 0x7f0800b9;

        public static final int bg_player_control_top = 0x7f0800ba;

        public static final int bg_player_list = 0x7f0800bb;

        public static final int bg_progress_glossy = 0x7f0800bc;

        public static final int bg_progress_movie = 0x7f0800bd;

        public static final int bg_progress_serials = 0x7f0800be;

        public static final int bg_rate = 0x7f0800bf;

        public static final int bg_selector_home = 0x7f0800c0;

        public static final int bg_setting = 0x7f0800c1;

        public static final int bg_setting_select = 0x7f0800c2;

        public static final int bg_tv_gradient = 0x7f0800c3;

        public static final int bg_ui_glossy = 0x7f0800c4;

        public static final int bg_ui_glossy_card_end = 0x7f0800c5;

        public static final int bg_ui_glossy_card_selector = 0x7f0800c6;

        public static final int bg_ui_glossy_card_start = 0x7f0800c7;

        public static final int bg_ui_glossy_icon = 0x7f0800c8;

        public static final int bg_ui_glossy_icon_focused = 0x7f0800c9;

        public static final int bg_ui_glossy_multi = 0x7f0800ca;

        public static final int bg_ui_glossy_multi_bg = 0x7f0800cb;

        public static final int bg_ui_glossy_multi_selector = 0x7f0800cc;

        public static final int bg_zap_osd = 0x7f0800cd;

        public static final int card_bg = 0x7f0800d7;

        public static final int card_ex = 0x7f0800d8;

        public static final int default_icon_backspace_white = 0x7f080125;

        public static final int focused_category_select = 0x7f08017a;

        public static final int focused_episodes = 0x7f08017b;

        public static final int focused_episodes_select = 0x7f08017c;

        public static final int focused_home_selector = 0x7f08017d;

        public static final int focused_img_selector = 0x7f08017e;

        public static final int focused_live = 0x7f08017f;

        public static final int focused_live_select = 0x7f080180;

        public static final int focused_movie = 0x7f080181;

        public static final int focused_movie_select = 0x7f080182;

        public static final int focused_none = 0x7f080183;

        public static final int focused_setting = 0x7f080184;

        public static final int focused_text = 0x7f080185;

        public static final int gradient_progress = 0x7f080188;

        public static final int gradient_progress_black_panther = 0x7f080189;

        public static final int ic_add_circle = 0x7f08018a;

        public static final int ic_ads_click = 0x7f08018b;

        public static final int ic_arrow_down = 0x7f08018d;

        public static final int ic_aspect_ratio = 0x7f08018e;

        public static final int ic_audio_track = 0x7f08018f;

        public static final int ic_autorenew = 0x7f080192;

        public static final int ic_brightness_auto = 0x7f080193;

        public static final int ic_brightness_medium = 0x7f080194;

        public static final int ic_check_circle = 0x7f08019b;

        public static final int ic_circle = 0x7f08019d;

        public static final int ic_clean_code = 0x7f08019e;

        public static final int ic_close = 0x7f0801a1;

        public static final int ic_coding_development = 0x7f0801a2;

        public static final int ic_crop = 0x7f0801a3;

        public static final int ic_default_channel = 0x7f0801a4;

        public static final int ic_direct = 0x7f0801a7;

        public static final int ic_error = 0x7f0801a8;

        public static final int ic_ethernet = 0x7f0801a9;

        public static final int ic_exit_to_app = 0x7f0801aa;

        public static final int ic_favorite = 0x7f0801ab;

        public static final int ic_favorite_border = 0x7f0801ac;

        public static final int ic_file_download = 0x7f0801ad;

        public static final int ic_filter_list = 0x7f0801ae;

        public static final int ic_folder_connection = 0x7f0801af;

        public static final int ic_grid_view = 0x7f0801b0;

        public static final int ic_language = 0x7f0801d2;

        public static final int ic_link = 0x7f0801d3;

        public static final int ic_lock = 0x7f0801d4;

        public static final int ic_login_visibility = 0x7f0801d5;

        public static final int ic_login_visibility_off = 0x7f0801d6;

        public static final int ic_maintenance = 0x7f0801da;

        public static final int ic_movie = 0x7f0801e1;

        public static final int ic_multiple_screen = 0x7f080267;

        public static final int ic_note = 0x7f080268;

        public static final int ic_outline_person = 0x7f08026a;

        public static final int ic_pause = 0x7f08026b;

        public static final int ic_people = 0x7f08026c;

        public static final int ic_person_flat = 0x7f08026d;

        public static final int ic_play = 0x7f08026e;

        public static final int ic_play_arrow = 0x7f08026f;

        public static final int ic_player_back = 0x7f080270;

        public static final int ic_player_lock = 0x7f080271;

        public static final int ic_player_setting = 0x7f080272;

        public static final int ic_player_unlock = 0x7f080273;

        public static final int ic_playlist = 0x7f080274;

        public static final int ic_profile = 0x7f080275;

        public static final int ic_radio = 0x7f080276;

        public static final int ic_reset = 0x7f080277;

        public static final int ic_round_notifications = 0x7f080278;

        public static final int ic_search = 0x7f080279;

        public static final int ic_skip_next = 0x7f08027b;

        public static final int ic_skip_previous = 0x7f08027c;

        public static final int ic_star = 0x7f08027d;

        public static final int ic_star_border = 0x7f08027e;

        public static final int ic_timer = 0x7f08027f;

        public static final int ic_timer_start = 0x7f080280;

        public static final int ic_upgrade = 0x7f080282;

        public static final int ic_user_add = 0x7f080283;

        public static final int ic_user_octagon = 0x7f080284;

        public static final int ic_video_circle = 0x7f080285;

        public static final int ic_volume_down = 0x7f08028e;

        public static final int ic_volume_off = 0x7f08028f;

        public static final int ic_volume_up = 0x7f080290;

        public static final int ic_vpn_network = 0x7f080291;

        public static final int ic_wifi = 0x7f080292;

        public static final int ic_wifi_off = 0x7f080293;

        public static final int list_channels = 0x7f080295;

        public static final int logo = 0x7f080296;

        public static final int material_design_default = 0x7f0802a4;

        public static final int progress_ring = 0x7f080307;

        public static final int screen_five = 0x7f080332;

        public static final int screen_four = 0x7f080333;

        public static final int screen_one = 0x7f080334;

        public static final int screen_three = 0x7f080335;

        public static final int screen_two = 0x7f080336;

        public static final int scrollbar = 0x7f080337;

        public static final int sim_card = 0x7f080338;

        public static final int transparent = 0x7f08033c;

        public static final int tv_banner = 0x7f08033d;

        public static final int ui_black_panther_card_bot = 0x7f08033e;

        public static final int ui_black_panther_card_bot_selector = 0x7f08033f;

        public static final int ui_black_panther_home_selector = 0x7f080340;

        public static final int ui_black_panther_home_selector_bar = 0x7f080341;

        public static final int ui_black_panther_selector = 0x7f080342;

        public static final int ui_dark_panther_svg = 0x7f080343;

        public static final int ui_glossy_focused_img_selector = 0x7f080344;

        public static final int ui_glossy_multi_bar = 0x7f080345;

        public static final int ui_glossy_multi_card = 0x7f080346;

        public static final int ui_glossy_multi_card_selector = 0x7f080347;

        public static final int ui_glossy_multi_selector = 0x7f080348;

        public static final int ui_glossy_multi_selector_none = 0x7f080349;

        public static final int user_photo = 0x7f08034a;
    }
    public static final class id {
        private id() {}

        public static final int ad_banner_container = 0x7f0a0048;

        public static final int appname = 0x7f0a005b;

        public static final int banner_promo_container = 0x7f0a0069;

        public static final int banner_promo_image = 0x7f0a006a;

        public static final int btn_buy_now = 0x7f0a007f;

        public static final int btn_cancel_filter = 0x7f0a0080;

        public static final int btn_change_pin = 0x7f0a0081;

        public static final int btn_clear_search = 0x7f0a0082;

        public static final int btn_disable_pin = 0x7f0a0083;

        public static final int btn_set_pin = 0x7f0a0084;

        public static final int btn_submit_filter = 0x7f0a0085;

        public static final int btn_submit_search = 0x7f0a0086;

        public static final int btn_try_again = 0x7f0a0087;

        public static final int card_any_name = 0x7f0a0093;

        public static final int card_title = 0x7f0a0096;

        public static final int category_name = 0x7f0a00b0;

        public static final int et_any_name = 0x7f0a0106;

        public static final int et_login_password = 0x7f0a0107;

        public static final int et_search = 0x7f0a0108;

        public static final int et_url = 0x7f0a0109;

        public static final int et_user_name = 0x7f0a010a;

        public static final int exoPlayerView = 0x7f0a010c;

        public static final int exo_resize = 0x7f0a0131;

        public static final int fd_cw = 0x7f0a0143;

        public static final int fd_live_card = 0x7f0a0144;

        public static final int fd_movie_card = 0x7f0a0145;

        public static final int fd_radio_card = 0x7f0a0146;

        public static final int fl_empty = 0x7f0a0154;

        public static final int header_title = 0x7f0a016a;

        public static final int hsv = 0x7f0a0171;

        public static final int ic_logo_catch_up = 0x7f0a0172;

        public static final int ic_logo_epg = 0x7f0a0173;

        public static final int ic_logo_multiple_screen = 0x7f0a0174;

        public static final int iv_add_btn_four = 0x7f0a0189;

        public static final int iv_add_btn_one = 0x7f0a018a;

        public static final int iv_add_btn_three = 0x7f0a018b;

        public static final int iv_add_btn_tow = 0x7f0a018c;

        public static final int iv_ads = 0x7f0a018d;

        public static final int iv_ads_close = 0x7f0a018e;

        public static final int iv_alpha = 0x7f0a018f;

        public static final int iv_app_date = 0x7f0a0190;

        public static final int iv_app_logo = 0x7f0a0191;

        public static final int iv_app_name = 0x7f0a0192;

        public static final int iv_audio_track = 0x7f0a0193;

        public static final int iv_back_page = 0x7f0a0194;

        public static final int iv_back_player = 0x7f0a0195;

        public static final int iv_bg_blur = 0x7f0a0196;

        public static final int iv_cast_button = 0x7f0a0197;

        public static final int iv_cat_lock = 0x7f0a0198;

        public static final int iv_close = 0x7f0a0199;

        public static final int iv_close_ads = 0x7f0a019a;

        public static final int iv_close_btn = 0x7f0a019b;

        public static final int iv_close_player_list = 0x7f0a019c;

        public static final int iv_cw_clear = 0x7f0a019d;

        public static final int iv_cw_poster = 0x7f0a019e;

        public static final int iv_epg_channel = 0x7f0a019f;

        public static final int iv_epg_logo = 0x7f0a01a0;

        public static final int iv_epg_test = 0x7f0a01a1;

        public static final int iv_episodes = 0x7f0a01a2;

        public static final int iv_fav = 0x7f0a01a3;

        public static final int iv_filter = 0x7f0a01a4;

        public static final int iv_guide = 0x7f0a01a5;

        public static final int iv_live_logo = 0x7f0a01a6;

        public static final int iv_live_tv = 0x7f0a01a7;

        public static final int iv_lock_player = 0x7f0a01a8;

        public static final int iv_logo = 0x7f0a01a9;

        public static final int iv_logo_3 = 0x7f0a01aa;

        public static final int iv_min_next = 0x7f0a01ab;

        public static final int iv_min_play = 0x7f0a01ac;

        public static final int iv_min_previous = 0x7f0a01ad;

        public static final int iv_movie = 0x7f0a01ae;

        public static final int iv_movie_auto_renew = 0x7f0a01af;

        public static final int iv_play = 0x7f0a01b0;

        public static final int iv_player_fav = 0x7f0a01b1;

        public static final int iv_poster = 0x7f0a01b2;

        public static final int iv_profile = 0x7f0a01b3;

        public static final int iv_profile_re = 0x7f0a01b4;

        public static final int iv_radio = 0x7f0a01b5;

        public static final int iv_radio_list = 0x7f0a01b6;

        public static final int iv_radio_logo = 0x7f0a01b7;

        public static final int iv_refresh_epg = 0x7f0a01b8;

        public static final int iv_reset = 0x7f0a01b9;

        public static final int iv_screen_five = 0x7f0a01ba;

        public static final int iv_screen_four = 0x7f0a01bb;

        public static final int iv_screen_one = 0x7f0a01bc;

        public static final int iv_screen_three = 0x7f0a01bd;

        public static final int iv_screen_two = 0x7f0a01be;

        public static final int iv_search = 0x7f0a01bf;

        public static final int iv_select_setting = 0x7f0a01c0;

        public static final int iv_series = 0x7f0a01c1;

        public static final int iv_series_auto_renew = 0x7f0a01c2;

        public static final int iv_setting = 0x7f0a01c3;

        public static final int iv_settings = 0x7f0a01c4;

        public static final int iv_star_1 = 0x7f0a01c5;

        public static final int iv_star_2 = 0x7f0a01c6;

        public static final int iv_star_3 = 0x7f0a01c7;

        public static final int iv_star_4 = 0x7f0a01c8;

        public static final int iv_star_5 = 0x7f0a01c9;

        public static final int iv_tick = 0x7f0a01ca;

        public static final int iv_tv = 0x7f0a01cb;

        public static final int iv_tv_auto_renew = 0x7f0a01cc;

        public static final int iv_users_photo = 0x7f0a01cd;

        public static final int iv_visibility = 0x7f0a01ce;

        public static final int iv_volume_four = 0x7f0a01cf;

        public static final int iv_volume_one = 0x7f0a01d0;

        public static final int iv_volume_three = 0x7f0a01d1;

        public static final int iv_volume_tow = 0x7f0a01d2;

        public static final int iv_wifi = 0x7f0a01d3;

        public static final int iv_zap_logo = 0x7f0a01d4;

        public static final int ll_aspect_ratio = 0x7f0a01e5;

        public static final int ll_canvas = 0x7f0a01e6;

        public static final int ll_catchup = 0x7f0a01e7;

        public static final int ll_center = 0x7f0a01e8;

        public static final int ll_channels_list = 0x7f0a01e9;

        public static final int ll_cw = 0x7f0a01ea;

        public static final int ll_dns_list = 0x7f0a01eb;

        public static final int ll_empty_try = 0x7f0a01ec;

        public static final int ll_epg = 0x7f0a01ed;

        public static final int ll_epg_empty = 0x7f0a01ee;

        public static final int ll_epg_row = 0x7f0a01ef;

        public static final int ll_movie_auto_renew = 0x7f0a01f0;

        public static final int ll_multiple_screen = 0x7f0a01f1;

        public static final int ll_player_list = 0x7f0a01f2;

        public static final int ll_ruler = 0x7f0a01f3;

        public static final int ll_screen_one_two = 0x7f0a01f4;

        public static final int ll_screen_three_four = 0x7f0a01f5;

        public static final int ll_series_auto_renew = 0x7f0a01f6;

        public static final int ll_single_list = 0x7f0a01f7;

        public static final int ll_toolbar_not = 0x7f0a01f8;

        public static final int ll_tv_auto_renew = 0x7f0a01f9;

        public static final int ll_url = 0x7f0a01fa;

        public static final int ll_url_add = 0x7f0a01fb;

        public static final int ll_user_add = 0x7f0a01fc;

        public static final int ll_users_list = 0x7f0a01fd;

        public static final int lock_switch = 0x7f0a01ff;

        public static final int nSoftsPlayerView = 0x7f0a0277;

        public static final int pb = 0x7f0a02a2;

        public static final int pb_ads = 0x7f0a02a3;

        public static final int pb_cw_progress = 0x7f0a02a4;

        public static final int pb_four = 0x7f0a02a5;

        public static final int pb_live_tv = 0x7f0a02a6;

        public static final int pb_min = 0x7f0a02a7;

        public static final int pb_movie = 0x7f0a02a8;

        public static final int pb_one = 0x7f0a02a9;

        public static final int pb_player = 0x7f0a02aa;

        public static final int pb_serials = 0x7f0a02ab;

        public static final int pb_splash = 0x7f0a02ac;

        public static final int pb_three = 0x7f0a02ad;

        public static final int pb_tow = 0x7f0a02ae;

        public static final int pb_web = 0x7f0a02af;

        public static final int pin_section = 0x7f0a02b3;

        public static final int player_four = 0x7f0a02b6;

        public static final int player_one = 0x7f0a02b7;

        public static final int player_three = 0x7f0a02b8;

        public static final int player_tow = 0x7f0a02b9;

        public static final int progressBar = 0x7f0a02bf;

        public static final int progress_bar = 0x7f0a02c0;

        public static final int progress_ring = 0x7f0a02c3;

        public static final int rb_episodes_list = 0x7f0a02c6;

        public static final int recycler_categories = 0x7f0a02c8;

        public static final int recycler_continue_watching = 0x7f0a02c9;

        public static final int rl_add_m3u = 0x7f0a02cf;

        public static final int rl_bottom = 0x7f0a02d0;

        public static final int rl_cat = 0x7f0a02d1;

        public static final int rl_center = 0x7f0a02d2;

        public static final int rl_data = 0x7f0a02d3;

        public static final int rl_epg_live = 0x7f0a02d4;

        public static final int rl_episodes = 0x7f0a02d5;

        public static final int rl_list_single = 0x7f0a02d6;

        public static final int rl_list_users = 0x7f0a02d7;

        public static final int rl_login_xtream = 0x7f0a02d8;

        public static final int rl_player_bottom = 0x7f0a02d9;

        public static final int rl_player_four = 0x7f0a02da;

        public static final int rl_player_list_top = 0x7f0a02db;

        public static final int rl_player_movie_top = 0x7f0a02dc;

        public static final int rl_player_top = 0x7f0a02dd;

        public static final int rl_player_two = 0x7f0a02de;

        public static final int rl_radio_player = 0x7f0a02df;

        public static final int rl_season = 0x7f0a02e0;

        public static final int rl_setting = 0x7f0a02e1;

        public static final int rl_single_stream = 0x7f0a02e2;

        public static final int rl_top = 0x7f0a02e3;

        public static final int rl_zap_osd = 0x7f0a02e4;

        public static final int rv = 0x7f0a02e7;

        public static final int rv_cat = 0x7f0a02e8;

        public static final int rv_channels = 0x7f0a02e9;

        public static final int rv_dns = 0x7f0a02ea;

        public static final int rv_epg = 0x7f0a02eb;

        public static final int rv_episodes = 0x7f0a02ec;

        public static final int rv_home_cat = 0x7f0a02ed;

        public static final int rv_live = 0x7f0a02ee;

        public static final int rv_programs = 0x7f0a02ef;

        public static final int rv_seasons = 0x7f0a02f0;

        public static final int select_catch_up = 0x7f0a0317;

        public static final int select_epg = 0x7f0a0319;

        public static final int select_live = 0x7f0a031a;

        public static final int select_movie = 0x7f0a031b;

        public static final int select_multiple_screen = 0x7f0a031c;

        public static final int select_serials = 0x7f0a031d;

        public static final int theme_bg = 0x7f0a0370;

        public static final int tv_active = 0x7f0a0385;

        public static final int tv_active_connections = 0x7f0a0386;

        public static final int tv_active_none = 0x7f0a0387;

        public static final int tv_add_user_btn = 0x7f0a0388;

        public static final int tv_add_video_btn = 0x7f0a0389;

        public static final int tv_ads_title = 0x7f0a038a;

        public static final int tv_any_name = 0x7f0a038b;

        public static final int tv_btn_ads = 0x7f0a038c;

        public static final int tv_cancel = 0x7f0a038d;

        public static final int tv_card_expiry = 0x7f0a038e;

        public static final int tv_cast = 0x7f0a038f;

        public static final int tv_cat = 0x7f0a0390;

        public static final int tv_catchup = 0x7f0a0391;

        public static final int tv_cw_title = 0x7f0a0392;

        public static final int tv_device_key = 0x7f0a0393;

        public static final int tv_device_mac = 0x7f0a0394;

        public static final int tv_directed = 0x7f0a0395;

        public static final int tv_disclaimer_2 = 0x7f0a0396;

        public static final int tv_dns = 0x7f0a0397;

        public static final int tv_do = 0x7f0a0398;

        public static final int tv_do_exit = 0x7f0a0399;

        public static final int tv_duration = 0x7f0a039a;

        public static final int tv_empty_msg = 0x7f0a039b;

        public static final int tv_epg_channel = 0x7f0a039c;

        public static final int tv_episodes = 0x7f0a039d;

        public static final int tv_exp_date = 0x7f0a039e;

        public static final int tv_genre = 0x7f0a039f;

        public static final int tv_key_value = 0x7f0a03a0;

        public static final int tv_live_name = 0x7f0a03a1;

        public static final int tv_locks_info = 0x7f0a03a2;

        public static final int tv_locks_title = 0x7f0a03a3;

        public static final int tv_mac_value = 0x7f0a03a4;

        public static final int tv_movie_auto_renew = 0x7f0a03a5;

        public static final int tv_movie_rating = 0x7f0a03a6;

        public static final int tv_movie_title = 0x7f0a03a7;

        public static final int tv_name = 0x7f0a03a8;

        public static final int tv_newest_to_first = 0x7f0a03a9;

        public static final int tv_oldest_to_first = 0x7f0a03aa;

        public static final int tv_page_title = 0x7f0a03ab;

        public static final int tv_play_movie = 0x7f0a03ac;

        public static final int tv_player_title = 0x7f0a03ad;

        public static final int tv_plot = 0x7f0a03ae;

        public static final int tv_privacy = 0x7f0a03af;

        public static final int tv_profile_name = 0x7f0a03b0;

        public static final int tv_progress_msg = 0x7f0a03b1;

        public static final int tv_progress_pct = 0x7f0a03b2;

        public static final int tv_radio_cat_name = 0x7f0a03b3;

        public static final int tv_radio_name = 0x7f0a03b4;

        public static final int tv_release = 0x7f0a03b5;

        public static final int tv_season_name = 0x7f0a03b6;

        public static final int tv_series_auto_renew = 0x7f0a03b7;

        public static final int tv_setting = 0x7f0a03b8;

        public static final int tv_terms = 0x7f0a03b9;

        public static final int tv_title = 0x7f0a03ba;

        public static final int tv_try = 0x7f0a03bb;

        public static final int tv_tv_auto_renew = 0x7f0a03bc;

        public static final int tv_upgrade_desc = 0x7f0a03bd;

        public static final int tv_user_name = 0x7f0a03be;

        public static final int tv_users_any_name = 0x7f0a03bf;

        public static final int tv_users_name = 0x7f0a03c0;

        public static final int tv_users_url = 0x7f0a03c1;

        public static final int tv_version = 0x7f0a03c2;

        public static final int tv_video_url = 0x7f0a03c3;

        public static final int tv_website = 0x7f0a03c4;

        public static final int tv_zap_epg = 0x7f0a03c5;

        public static final int tv_zap_name = 0x7f0a03c6;

        public static final int tv_zap_number = 0x7f0a03c7;

        public static final int txt_next_up = 0x7f0a03c8;

        public static final int txt_now_playing = 0x7f0a03c9;

        public static final int v_now = 0x7f0a03cf;

        public static final int vw_cat = 0x7f0a03db;

        public static final int vw_catch_up = 0x7f0a03dc;

        public static final int vw_epi_list = 0x7f0a03dd;

        public static final int vw_live = 0x7f0a03de;

        public static final int vw_live_epg = 0x7f0a03df;

        public static final int vw_live_tv = 0x7f0a03e0;

        public static final int vw_movie = 0x7f0a03e1;

        public static final int vw_multiple_screen = 0x7f0a03e2;

        public static final int vw_player_four = 0x7f0a03e3;

        public static final int vw_player_one = 0x7f0a03e4;

        public static final int vw_player_three = 0x7f0a03e5;

        public static final int vw_player_tow = 0x7f0a03e6;

        public static final int vw_serials = 0x7f0a03e7;

        public static final int web = 0x7f0a03e8;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_add_single_url = 0x7f0d001c;

        public static final int activity_catch_up = 0x7f0d001d;

        public static final int activity_categories = 0x7f0d001e;

        public static final int activity_details_movie = 0x7f0d001f;

        public static final int activity_details_series = 0x7f0d0020;

        public static final int activity_device_login = 0x7f0d0021;

        public static final int activity_epg = 0x7f0d0022;

        public static final int activity_epg_timeline = 0x7f0d0023;

        public static final int activity_interstitial = 0x7f0d0024;

        public static final int activity_live_tv = 0x7f0d0025;

        public static final int activity_multiple_screen = 0x7f0d0026;

        public static final int activity_notifications = 0x7f0d0027;

        public static final int activity_parental_control = 0x7f0d0028;

        public static final int activity_player_episodes = 0x7f0d0029;

        public static final int activity_player_live = 0x7f0d002a;

        public static final int activity_player_movie = 0x7f0d002b;

        public static final int activity_player_single = 0x7f0d002c;

        public static final int activity_profile = 0x7f0d002d;

        public static final int activity_radio = 0x7f0d002e;

        public static final int activity_select_player = 0x7f0d002f;

        public static final int activity_series = 0x7f0d00e3;

        public static final int activity_setting = 0x7f0d0030;

        public static final int activity_sign_in = 0x7f0d0031;

        public static final int activity_single_stream = 0x7f0d0032;

        public static final int activity_splash = 0x7f0d0033;

        public static final int activity_ui_black_panther = 0x7f0d0034;

        public static final int activity_ui_glossy = 0x7f0d0035;

        public static final int activity_ui_one_ui = 0x7f0d0036;

        public static final int activity_users_list = 0x7f0d0037;

        public static final int activity_web = 0x7f0d0038;

        public static final int custom_controls_live = 0x7f0d0047;

        public static final int custom_controls_none = 0x7f0d0048;

        public static final int custom_progress_dialog = 0x7f0d004a;

        public static final int dialog_app_exit = 0x7f0d005a;

        public static final int dialog_app_maintenance = 0x7f0d005b;

        public static final int dialog_app_upgrade = 0x7f0d005c;

        public static final int dialog_developer_mode = 0x7f0d005d;

        public static final int dialog_filter = 0x7f0d005e;

        public static final int dialog_popup_ads = 0x7f0d005f;

        public static final int dialog_screen = 0x7f0d0060;

        public static final int dialog_search = 0x7f0d0061;

        public static final int dialog_vpn = 0x7f0d0062;

        public static final int item_cat = 0x7f0d0071;

        public static final int item_category = 0x7f0d0072;

        public static final int item_category_header = 0x7f0d0073;

        public static final int item_category_lock = 0x7f0d0074;

        public static final int item_epg_channel = 0x7f0d0075;

        public static final int item_epg_program = 0x7f0d0076;

        public static final int item_epg_row = 0x7f0d0077;

        public static final int item_live_tv = 0x7f0d0078;

        public static final int item_movie = 0x7f0d0079;

        public static final int item_player_epi = 0x7f0d007a;

        public static final int item_player_live = 0x7f0d007b;

        public static final int item_radio = 0x7f0d007c;

        public static final int layout_add_user = 0x7f0d007d;

        public static final int layout_empty = 0x7f0d007e;

        public static final int layout_home_ui_categories = 0x7f0d007f;

        public static final int layout_progressbar = 0x7f0d0080;

        public static final int overlay_zap_osd = 0x7f0d00d6;

        public static final int row_black_panther = 0x7f0d00d7;

        public static final int row_black_panther_boder = 0x7f0d00d8;

        public static final int row_continue_watching = 0x7f0d00d9;

        public static final int row_dns_list = 0x7f0d00da;

        public static final int row_epg_listings = 0x7f0d00db;

        public static final int row_epg_live_list = 0x7f0d00dc;

        public static final int row_epg_logo = 0x7f0d00dd;

        public static final int row_episodes_list = 0x7f0d00de;

        public static final int row_seasons_list = 0x7f0d00df;

        public static final int row_setting = 0x7f0d00e0;

        public static final int row_url_list = 0x7f0d00e1;

        public static final int row_users_list = 0x7f0d00e2;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0000;

        public static final int ic_launcher_round = 0x7f0f0001;
    }
    public static final class string {
        private string() {}

        public static final int about = 0x7f12001b;

        public static final int about_text = 0x7f12001c;

        public static final int accept = 0x7f12001d;

        public static final int add_playlist = 0x7f12001e;

        public static final int add_playlist_hint = 0x7f12001f;

        public static final int add_user = 0x7f120020;

        public static final int add_video = 0x7f120021;

        public static final int added_success = 0x7f120022;

        public static final int ads_label = 0x7f120023;

        public static final int all = 0x7f120024;

        public static final int any_name = 0x7f120026;

        public static final int app_name = 0x7f120027;

        public static final int app_theme = 0x7f120028;

        public static final int apply_filter = 0x7f12002a;

        public static final int aspect_ratio = 0x7f12002b;

        public static final int audio_track = 0x7f12002c;

        public static final int buy_now = 0x7f120034;

        public static final int cancel = 0x7f12003c;

        public static final int card_connections = 0x7f12003d;

        public static final int card_holder_name = 0x7f12003f;

        public static final int cast = 0x7f120040;

        public static final int catch_up_1h = 0x7f120075;

        public static final int catch_up_2d = 0x7f120076;

        public static final int catch_up_3h = 0x7f120077;

        public static final int catch_up_home = 0x7f120078;

        public static final int catch_up_label = 0x7f120079;

        public static final int catch_up_loading = 0x7f12007a;

        public static final int catch_up_missing = 0x7f12007b;

        public static final int catch_up_title = 0x7f12007c;

        public static final int catch_up_yd = 0x7f12007d;

        public static final int categories = 0x7f12007e;

        public static final int change_pin = 0x7f12007f;

        public static final int channel_not_found = 0x7f120080;

        public static final int channels_list = 0x7f120081;

        public static final int choose_language = 0x7f120085;

        public static final int choose_multiscreen = 0x7f120086;

        public static final int clear_cache = 0x7f120087;

        public static final int clear_label = 0x7f120088;

        public static final int confirm_pin = 0x7f12009c;

        public static final int connect = 0x7f12009d;

        public static final int contact_us = 0x7f12009e;

        public static final int continue_watching = 0x7f12009f;

        public static final int dashboard_banner = 0x7f1200a1;

        public static final int date_newest_first = 0x7f1200a2;

        public static final int date_oldest_first = 0x7f1200a3;

        public static final int date_time = 0x7f1200a4;

        public static final int delete = 0x7f1200a6;

        public static final int developer_mode = 0x7f1200a7;

        public static final int device_activation = 0x7f1200a8;

        public static final int device_help_note = 0x7f1200a9;

        public static final int device_key_label = 0x7f1200aa;

        public static final int device_login = 0x7f1200ab;

        public static final int device_settings = 0x7f1200ac;

        public static final int directed_by = 0x7f1200ad;

        public static final int disable_pin = 0x7f1200ae;

        public static final int do_it_now = 0x7f1200b0;

        public static final int download_live_iv = 0x7f1200b1;

        public static final int duration = 0x7f1200b2;

        public static final int enter_4digit_pin = 0x7f1200b3;

        public static final int enter_login_details = 0x7f1200b4;

        public static final int enter_pin = 0x7f1200b5;

        public static final int epg_program_starts = 0x7f1200b6;

        public static final int epg_update_failed = 0x7f1200b7;

        public static final int epg_updated = 0x7f1200b8;

        public static final int episodes = 0x7f1200b9;

        public static final int err_cannot_empty = 0x7f1200ba;

        public static final int err_connect_net_try = 0x7f1200bb;

        public static final int err_internet_not_connected = 0x7f1200bc;

        public static final int err_invalid_url = 0x7f1200bd;

        public static final int err_no_cat_found = 0x7f1200be;

        public static final int err_no_data_found = 0x7f1200bf;

        public static final int err_pass_end_space = 0x7f1200c0;

        public static final int err_password_sort = 0x7f1200c1;

        public static final int err_playlist_url_required = 0x7f1200c2;

        public static final int err_server_error = 0x7f1200c3;

        public static final int err_server_not_connected = 0x7f1200c4;

        public static final int err_unauthorized_access = 0x7f1200c5;

        public static final int error_no_radio_selected = 0x7f1200c8;

        public static final int exit = 0x7f1200c9;

        public static final int expiration = 0x7f1200ff;

        public static final int expiry_date = 0x7f120100;

        public static final int external_dns = 0x7f120102;

        public static final int failed_prefix = 0x7f120105;

        public static final int fav_remove_success = 0x7f120109;

        public static final int fav_success = 0x7f12010a;

        public static final int favourite = 0x7f12010b;

        public static final int filter = 0x7f12010d;

        public static final int filter_remove = 0x7f12010e;

        public static final int follow_device_language = 0x7f12010f;

        public static final int gcm_defaultSenderId = 0x7f120110;

        public static final int genre = 0x7f120111;

        public static final int google_api_key = 0x7f120112;

        public static final int google_app_id = 0x7f120113;

        public static final int google_crash_reporting_api_key = 0x7f120114;

        public static final int google_storage_bucket = 0x7f120115;

        public static final int history_cleared = 0x7f120117;

        public static final int home_type_m3u = 0x7f120118;

        public static final int incorrect_pin = 0x7f12011a;

        public static final int its_time_to_upgrade = 0x7f12011c;

        public static final int language = 0x7f12011d;

        public static final int last_updated_prefix = 0x7f12011e;

        public static final int list_users = 0x7f12011f;

        public static final int live_tv_home = 0x7f120120;

        public static final int live_with_epg_home = 0x7f120121;

        public static final int locked_categories = 0x7f120126;

        public static final int locked_categories_info = 0x7f120127;

        public static final int logged_in = 0x7f120128;

        public static final int login_success = 0x7f120129;

        public static final int login_tab = 0x7f12012a;

        public static final int login_with_xtream_codes_api = 0x7f12012b;

        public static final int logout_success = 0x7f12012c;

        public static final int mac_address = 0x7f12013c;

        public static final int maintenance = 0x7f12013d;

        public static final int more_list = 0x7f12015d;

        public static final int movies_home = 0x7f12015e;

        public static final int multiple_screen = 0x7f1201b6;

        public static final int multiscreen_label = 0x7f1201b7;

        public static final int n_a = 0x7f1201b8;

        public static final int no_playlist_found = 0x7f1201bc;

        public static final int notifications = 0x7f1201bf;

        public static final int open_label = 0x7f1201cb;

        public static final int parental_control = 0x7f1201cc;

        public static final int pin_disabled = 0x7f1201d5;

        public static final int pin_locked_out = 0x7f1201d6;

        public static final int pin_must_be_4_digits = 0x7f1201d7;

        public static final int pin_set_successfully = 0x7f1201d8;

        public static final int pins_do_not_match = 0x7f1201d9;

        public static final int play = 0x7f1201da;

        public static final int play_single_stream = 0x7f1201db;

        public static final int play_single_stream_url = 0x7f1201dc;

        public static final int playlist_tab = 0x7f1201dd;

        public static final int please_wait = 0x7f1201de;

        public static final int privacy_consent_msg = 0x7f1201df;

        public static final int privacy_consent_title = 0x7f1201e0;

        public static final int privacy_policy = 0x7f1201e1;

        public static final int profile = 0x7f1201e2;

        public static final int project_id = 0x7f1201e3;

        public static final int radio = 0x7f1201e4;

        public static final int release_date = 0x7f1201e5;

        public static final int remove_success = 0x7f1201e6;

        public static final int resume_action_resume = 0x7f1201e7;

        public static final int resume_action_start_over = 0x7f1201e8;

        public static final int resume_playback_message = 0x7f1201e9;

        public static final int resume_playback_title = 0x7f1201ea;

        public static final int retry = 0x7f1201eb;

        public static final int save = 0x7f1201f3;

        public static final int save_and_load = 0x7f1201f4;

        public static final int search = 0x7f1201f5;

        public static final int search_hint = 0x7f1201f6;

        public static final int season = 0x7f1201fb;

        public static final int section_live = 0x7f1201fc;

        public static final int section_movies = 0x7f1201fd;

        public static final int section_series = 0x7f1201fe;

        public static final int series_home = 0x7f1201ff;

        public static final int set_pin = 0x7f120200;

        public static final int settings = 0x7f120201;

        public static final int single_url_label = 0x7f120204;

        public static final int sniffing_detected = 0x7f120205;

        public static final int sort_by = 0x7f120206;

        public static final int status_active = 0x7f120207;

        public static final int stream_list = 0x7f120209;

        public static final int stream_name_extension = 0x7f12020a;

        public static final int subscription_info = 0x7f12020b;

        public static final int support = 0x7f12020c;

        public static final int support_unset = 0x7f12020d;

        public static final int sure_exit = 0x7f12020e;

        public static final int tap_to_add_playlist = 0x7f12020f;

        public static final int temporarily_down_for_maintenance = 0x7f120210;

        public static final int terms_and_conditions = 0x7f120211;

        public static final int theme_black_panther = 0x7f120212;

        public static final int theme_follow_provider = 0x7f120213;

        public static final int theme_glossy = 0x7f120214;

        public static final int theme_one_ui = 0x7f120215;

        public static final int time_ago_day = 0x7f120216;

        public static final int time_ago_day1 = 0x7f120217;

        public static final int time_ago_hour = 0x7f120218;

        public static final int time_ago_hour1 = 0x7f120219;

        public static final int time_ago_min = 0x7f12021a;

        public static final int time_ago_min1 = 0x7f12021b;

        public static final int time_ago_month = 0x7f12021c;

        public static final int time_ago_month1 = 0x7f12021d;

        public static final int time_ago_sec = 0x7f12021e;

        public static final int time_ago_week = 0x7f12021f;

        public static final int time_ago_week1 = 0x7f120220;

        public static final int time_ago_year = 0x7f120221;

        public static final int time_ago_year1 = 0x7f120222;

        public static final int time_not_available = 0x7f120223;

        public static final int tmdb_api_key = 0x7f120224;

        public static final int tmdb_attribution = 0x7f120225;

        public static final int todo = 0x7f120226;

        public static final int try_again = 0x7f120227;

        public static final int try_again_later = 0x7f120228;

        public static final int turn_off_all_sniffers_tools = 0x7f120229;

        public static final int turn_off_developer_mode = 0x7f12022a;

        public static final int tv_guide = 0x7f12022b;

        public static final int unlock = 0x7f12022c;

        public static final int upgrade = 0x7f12022d;

        public static final int url_here_com_port = 0x7f12022e;

        public static final int user_list = 0x7f12022f;

        public static final int user_list_any_name = 0x7f120230;

        public static final int user_list_url = 0x7f120231;

        public static final int user_list_user_name = 0x7f120232;

        public static final int user_name = 0x7f120233;

        public static final int user_password = 0x7f120234;

        public static final int video_resize_16_9 = 0x7f120235;

        public static final int video_resize_4_3 = 0x7f120236;

        public static final int video_resize_crop = 0x7f120237;

        public static final int video_resize_fit = 0x7f120238;

        public static final int view = 0x7f120239;

        public static final int we_are_performing_scheduled = 0x7f12023b;

        public static final int website_device_values = 0x7f12023c;

        public static final int wifi_setting = 0x7f12023d;

        public static final int xxxx_xx_xx = 0x7f12023e;
    }
    public static final class style {
        private style() {}

        public static final int ButtonStyle = 0x7f130119;

        public static final int DialogAnimation = 0x7f130122;

        public static final int RatingBar_white = 0x7f130174;

        public static final int ThemeDialog = 0x7f1302bb;

        public static final int ThemeEngineDark = 0x7f1302bc;
    }
    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f150000;

        public static final int data_extraction_rules = 0x7f150001;

        public static final int network_security_config = 0x7f150003;
    }
}
