package com.video.trimmercutter;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int imageanimation = 2130771997;

        private anim() {
        }
    }

    public static final class attr {
        public static int aspectRatioX = 2130903100;
        public static int aspectRatioY = 2130903101;
        public static int fixAspectRatio = 2130903498;
        public static int guidelines = 2130903553;

        private attr() {
        }
    }

    public static final class bool {
        public static int ga_autoActivityTracking = 2130968581;
        public static int ga_reportUncaughtExceptions = 2130968582;

        private bool() {
        }
    }

    public static final class color {
        public static int audio_size_color = 2131034141;
        public static int bg_audio_hm = 2131034146;
        public static int bg_audiocutview_hm = 2131034147;
        public static int bg_color_bottom = 2131034148;
        public static int bg_compression_view_color = 2131034149;
        public static int bg_et_save_dialog = 2131034150;
        public static int bg_tab_item_color = 2131034151;
        public static int bg_video_hm = 2131034152;
        public static int bg_videocutview_hm = 2131034153;
        public static int black = 2131034154;
        public static int blue = 2131034155;
        public static int blue2 = 2131034156;
        public static int blue_light = 2131034157;
        public static int bt_text = 2131034168;
        public static int colorAccent = 2131034175;
        public static int colorControlActivated = 2131034176;
        public static int colorControlNormal = 2131034177;
        public static int colorPrimary = 2131034178;
        public static int colorPrimaryDark = 2131034179;
        public static int colorSwitchThumbNormal = 2131034180;
        public static int default_screen_bg = 2131034192;
        public static int dialog_title_color = 2131034231;
        public static int gray = 2131034240;
        public static int green = 2131034241;
        public static int ic_launcher_background = 2131034244;
        public static int light_gray_header_color = 2131034245;
        public static int list_bg_dark = 2131034246;
        public static int list_bg_light = 2131034247;
        public static int navy_blue = 2131034871;
        public static int red = 2131034883;
        public static int rounded_container_bg = 2131034886;
        public static int rounded_container_border = 2131034887;
        public static int seekbar_bg_color = 2131034892;
        public static int seekbar_bg_color_slice = 2131034893;
        public static int seekbar_progress_color = 2131034894;
        public static int selected_item_bg = 2131034895;
        public static int trans = 2131034904;
        public static int white = 2131034905;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131100389;
        public static int activity_vertical_margin = 2131100390;
        public static int add_btn_height = 2131100391;
        public static int add_btn_width = 2131100392;
        public static int card_height = 2131100396;
        public static int card_spacing = 2131100397;
        public static int default_margin = 2131100410;
        public static int dialog_height = 2131100459;
        public static int fab_margin = 2131100462;
        public static int first_layout_height = 2131100466;
        public static int header_text_size = 2131100467;
        public static int hmarge = 2131100475;
        public static int hstart = 2131100476;
        public static int iv_width = 2131100480;
        public static int margin_10 = 2131100843;
        public static int margin_15 = 2131100844;
        public static int margin_20 = 2131100845;
        public static int margin_25 = 2131100846;
        public static int margin_28 = 2131100847;
        public static int margin_30 = 2131100848;
        public static int margin_35 = 2131100849;
        public static int margin_40 = 2131100850;
        public static int margin_45 = 2131100851;
        public static int margin_5 = 2131100852;
        public static int margin_50 = 2131100853;
        public static int margin_6 = 2131100854;
        public static int margin_60 = 2131100855;
        public static int margin_7 = 2131100856;
        public static int margin_8 = 2131100857;
        public static int nav_header_height = 2131101091;
        public static int nav_header_vertical_spacing = 2131101092;
        public static int second_layout_height = 2131101108;
        public static int size_110px = 2131101109;
        public static int sort_view_height = 2131101110;
        public static int third_margin = 2131101115;
        public static int title_btn_width = 2131101116;
        public static int tv_size_10 = 2131101125;
        public static int tv_size_12 = 2131101126;
        public static int tv_size_13 = 2131101127;
        public static int tv_size_14 = 2131101128;
        public static int tv_size_15 = 2131101129;
        public static int tv_size_16 = 2131101130;
        public static int tv_size_17 = 2131101131;
        public static int tv_size_18 = 2131101132;
        public static int tv_size_19 = 2131101133;
        public static int tv_size_20 = 2131101134;
        public static int tv_size_21px = 2131101135;
        public static int tv_size_22 = 2131101136;
        public static int tv_size_24 = 2131101137;
        public static int tv_size_26 = 2131101138;
        public static int tv_size_36px = 2131101139;
        public static int tv_size_40 = 2131101140;
        public static int tv_size_42 = 2131101141;
        public static int tv_size_8 = 2131101142;
        public static int tv_size_88px = 2131101143;
        public static int tv_size_9 = 2131101144;
        public static int tv_size_90_px = 2131101145;
        public static int wbt = 2131101146;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int audio_thumb_2 = 2131165306;
        public static int audiolist_thumb = 2131165307;
        public static int back_pressed = 2131165310;
        public static int back_unpressed = 2131165311;
        public static int bg_crop_item = 2131165312;
        public static int bg_crop_item_selected = 2131165313;
        public static int bg_cursor = 2131165314;
        public static int bg_custom_ripple = 2131165315;
        public static int bg_et_view = 2131165316;
        public static int bg_folder_browse = 2131165317;
        public static int bg_notnow_rate = 2131165318;
        public static int bg_tabview_hm = 2131165319;
        public static int bg_tabview_not_selected_hm = 2131165320;
        public static int bg_view_mycreation = 2131165321;
        public static int btn_back_selector = 2131165322;
        public static int btn_close_selector = 2131165327;
        public static int btn_delete_selector = 2131165328;
        public static int btn_more_selector = 2131165329;
        public static int btn_select_sort = 2131165334;
        public static int btn_share_selector = 2131165335;
        public static int change_search = 2131165336;
        public static int circle_bg = 2131165337;
        public static int delete_presed = 2131165357;
        public static int delete_unpresed = 2131165358;
        public static int empty_audio_file_icon = 2131165364;
        public static int empty_video_icon = 2131165365;
        public static int grid_line = 2131165368;
        public static int ic_close_search = 2131165372;
        public static int ic_close_searchpressed = 2131165373;
        public static int ic_crop_16_9 = 2131165374;
        public static int ic_crop_4_3 = 2131165375;
        public static int ic_crop_custom = 2131165376;
        public static int ic_crop_landscape = 2131165377;
        public static int ic_crop_portrait = 2131165378;
        public static int ic_crop_square = 2131165379;
        public static int ic_file1 = 2131165380;
        public static int ic_file2 = 2131165381;
        public static int ic_no_crop = 2131165390;
        public static int ic_rate_fill = 2131165391;
        public static int ic_rate_unfill = 2131165392;
        public static int ic_storage_icon = 2131165394;
        public static int iv_close_btn = 2131165395;
        public static int iv_creation_icon_hm = 2131165396;
        public static int iv_crop_video = 2131165397;
        public static int iv_date_asc = 2131165398;
        public static int iv_date_desc = 2131165399;
        public static int iv_duration_asce = 2131165400;
        public static int iv_duration_desc = 2131165401;
        public static int iv_folder_icon = 2131165402;
        public static int iv_hm_titlebg = 2131165403;
        public static int iv_icon_audiocut_bghm = 2131165404;
        public static int iv_icon_audiocut_hm = 2131165405;
        public static int iv_icon_videocut_bghm = 2131165406;
        public static int iv_icon_videocut_hm = 2131165407;
        public static int iv_menu_sort_press = 2131165408;
        public static int iv_menu_sort_unpress = 2131165409;
        public static int iv_play_icon = 2131165410;
        public static int iv_selected = 2131165411;
        public static int iv_size_asce = 2131165412;
        public static int iv_size_desc = 2131165413;
        public static int iv_title_asce = 2131165414;
        public static int iv_title_desc = 2131165415;
        public static int iv_uncheck_video_creation = 2131165416;
        public static int iv_video_trim = 2131165417;
        public static int pause = 2131165491;
        public static int play = 2131165492;
        public static int playback_indicator = 2131165493;
        public static int red_btn_press = 2131165494;
        public static int red_btn_unpress = 2131165495;
        public static int red_rounded_bg = 2131165496;
        public static int ripple_icon = 2131165497;
        public static int rounded_courner = 2131165498;
        public static int search_press = 2131165499;
        public static int search_unpress = 2131165500;
        public static int selection_border = 2131165501;
        public static int share_presed = 2131165502;
        public static int share_unpresed = 2131165503;
        public static int splash_bg = 2131165504;
        public static int splash_text = 2131165505;
        public static int splashscreen_icon = 2131165506;
        public static int thumblerseek1 = 2131165508;
        public static int timecode = 2131165509;
        public static int timecode_shadow = 2131165510;
        public static int type_bkgnd_alarm = 2131165513;
        public static int type_bkgnd_music = 2131165514;
        public static int type_bkgnd_notification = 2131165515;
        public static int type_bkgnd_ringtone = 2131165516;
        public static int type_bkgnd_unsupported = 2131165517;
        public static int waveform_selected = 2131165518;
        public static int waveform_unselected = 2131165519;
        public static int waveform_unselected_bkgnd_overlay = 2131165520;

        private drawable() {
        }
    }

    public static final class font {
        public static int heebo_medium = 2131230720;
        public static int heebo_regular = 2131230721;
        public static int playball = 2131230722;

        private font() {
        }
    }

    public static final class id {
        public static int VideogridView = 2131296270;
        public static int ad_advertiser = 2131296325;
        public static int ad_app_icon = 2131296326;
        public static int ad_body = 2131296327;
        public static int ad_call_to_action = 2131296328;
        public static int ad_headline = 2131296329;
        public static int ad_media = 2131296330;
        public static int ad_price = 2131296331;
        public static int ad_stars = 2131296332;
        public static int ad_store = 2131296333;
        public static int ad_view_container = 2131296334;
        public static int back = 2131296352;
        public static int btnBack = 2131296365;
        public static int btnPlay = 2131296366;
        public static int btnPlayVideo = 2131296367;
        public static int btnShare = 2131296368;
        public static int btn_audioplay_share = 2131296369;
        public static int btn_back = 2131296370;
        public static int btn_delete = 2131296371;
        public static int btn_more = 2131296372;
        public static int btn_no = 2131296373;
        public static int btn_yes = 2131296374;
        public static int buttonply = 2131296376;
        public static int cancelnamedialog = 2131296379;
        public static int cropVideoView = 2131296406;
        public static int cropView = 2131296407;
        public static int crop_video_start = 2131296408;
        public static int date_asce = 2131296413;
        public static int date_desc = 2131296414;
        public static int date_modified_ascending = 2131296415;
        public static int date_modified_descending = 2131296416;
        public static int default_asce = 2131296422;
        public static int default_desc = 2131296423;
        public static int duration = 2131296444;
        public static int duration_asce = 2131296445;
        public static int duration_desc = 2131296446;
        public static int et_search_video = 2131296459;
        public static int et_video_title = 2131296460;
        public static int file_name = 2131296465;
        public static int fl_adplaceholder = 2131296476;
        public static int fl_audiocutter = 2131296477;
        public static int fl_bottom_view_selection = 2131296478;
        public static int fl_empty_videolist = 2131296479;
        public static int fl_main = 2131296480;
        public static int fl_message_view = 2131296481;
        public static int fl_message_view_video = 2131296482;
        public static int fl_selection_view = 2131296483;
        public static int fl_videolist = 2131296484;
        public static int fl_view_empty = 2131296485;
        public static int fl_view_not_empty = 2131296486;
        public static int fl_view_videocutter = 2131296487;
        public static int icon_media = 2131296513;
        public static int image = 2131296518;
        public static int image_preview = 2131296519;
        public static int img_thumbnail = 2131296520;
        public static int ivScreen = 2131296527;
        public static int iv_10 = 2131296528;
        public static int iv_11 = 2131296529;
        public static int iv_12 = 2131296530;
        public static int iv_3 = 2131296531;
        public static int iv_4 = 2131296532;
        public static int iv_5 = 2131296533;
        public static int iv_6 = 2131296534;
        public static int iv_9 = 2131296535;
        public static int iv_back_search_view = 2131296536;
        public static int iv_browse = 2131296537;
        public static int iv_browse_empty = 2131296538;
        public static int iv_reset_et = 2131296539;
        public static int iv_search = 2131296540;
        public static int iv_select_all_creation_videos = 2131296541;
        public static int iv_selection = 2131296542;
        public static int iv_sort = 2131296543;
        public static int iv_stop_cropping = 2131296544;
        public static int lav = 2131296548;
        public static int left_pointer = 2131296552;
        public static int lineview = 2131296558;
        public static int listview = 2131296561;
        public static int llClose = 2131296562;
        public static int llPrivacy = 2131296563;
        public static int llRate = 2131296564;
        public static int llSetting = 2131296565;
        public static int ll_action_tabs = 2131296566;
        public static int ll_actionbarview = 2131296567;
        public static int ll_close_search = 2131296568;
        public static int ll_delete_videos = 2131296569;
        public static int ll_main = 2131296570;
        public static int ll_main_view = 2131296571;
        public static int ll_my_creation = 2131296572;
        public static int ll_original = 2131296573;
        public static int ll_search_view = 2131296574;
        public static int ll_share = 2131296575;
        public static int ll_videoformat = 2131296576;
        public static int namedialog = 2131296638;
        public static int nameview = 2131296639;
        public static int off = 2131296656;
        public static int on = 2131296660;
        public static int onTouch = 2131296661;
        public static int pager = 2131296665;
        public static int privacypolicyweb = 2131296680;
        public static int progress_all_videos = 2131296681;
        public static int progress_bar = 2131296682;
        public static int progress_loaded = 2131296685;
        public static int progress_view = 2131296686;
        public static int progressshape = 2131296687;
        public static int rate_later = 2131296689;
        public static int rate_never = 2131296690;
        public static int rate_now = 2131296691;
        public static int rel_outer = 2131296694;
        public static int right_pointer = 2131296701;
        public static int rl_videoplayer = 2131296703;
        public static int rv_audiolist = 2131296706;
        public static int rv_cropping_options = 2131296707;
        public static int rv_search_filter = 2131296708;
        public static int sbVideo = 2131296712;
        public static int seekBar1 = 2131296744;
        public static int seek_bar = 2131296745;
        public static int size_asce = 2131296754;
        public static int size_desc = 2131296755;
        public static int sv1 = 2131296785;
        public static int sv2 = 2131296786;
        public static int tabbag = 2131296788;
        public static int tabname = 2131296789;
        public static int tabs = 2131296790;
        public static int textView1 = 2131296811;
        public static int textView10 = 2131296812;
        public static int textView11 = 2131296813;
        public static int textView12 = 2131296814;
        public static int textView2 = 2131296815;
        public static int textView3 = 2131296816;
        public static int textView4 = 2131296817;
        public static int textView5 = 2131296818;
        public static int textView6 = 2131296819;
        public static int textView7 = 2131296820;
        public static int textView8 = 2131296821;
        public static int textView9 = 2131296822;
        public static int title_asce = 2131296835;
        public static int title_desc = 2131296836;
        public static int top = 2131296839;
        public static int trim_cardview_back_dialog = 2131296850;
        public static int trimbut = 2131296851;
        public static int tvAspectCustom = 2131296852;
        public static int tvInfo1 = 2131296853;
        public static int tvInfo2 = 2131296854;
        public static int tvInfo3 = 2131296855;
        public static int tvInfo4 = 2131296856;
        public static int tvInfo5 = 2131296857;
        public static int tvProgress = 2131296858;
        public static int tvSize = 2131296859;
        public static int tvSize1 = 2131296860;
        public static int tvVideolistname = 2131296861;
        public static int tv_browse_video = 2131296862;
        public static int tv_crop_title = 2131296863;
        public static int tv_delete_view_my_creation = 2131296864;
        public static int tv_duration_count = 2131296865;
        public static int tv_empty_searchview = 2131296866;
        public static int tv_file_size_audio = 2131296867;
        public static int tv_file_size_video = 2131296868;
        public static int tv_navads = 2131296869;
        public static int tv_percentage_count = 2131296870;
        public static int tv_title = 2131296871;
        public static int tv_title_cropoptions = 2131296872;
        public static int tv_title_delete = 2131296873;
        public static int tv_title_file = 2131296874;
        public static int tv_video_count_for_delete = 2131296875;
        public static int tvt = 2131296876;
        public static int txt2 = 2131296877;
        public static int txtFinish = 2131296878;
        public static int txtRestore = 2131296879;
        public static int txtSkip = 2131296880;
        public static int videoView1 = 2131296886;
        public static int view_not_selected = 2131296887;
        public static int vvScreen = 2131296895;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_migrate = 2131492892;
        public static int activity_mycreation = 2131492893;
        public static int activity_privacy_policy = 2131492894;
        public static int activity_splash = 2131492895;
        public static int ad_unified = 2131492896;
        public static int all_audio_itemview = 2131492898;
        public static int all_videos_itemview = 2131492899;
        public static int crop_options_itemview = 2131492902;
        public static int delete_dialog = 2131492904;
        public static int dialog_back = 2131492920;
        public static int dialog_savefile_name = 2131492921;
        public static int dialog_stop_cropping = 2131492922;
        public static int fragment_audio = 2131492924;
        public static int fragment_browse = 2131492925;
        public static int fragment_video = 2131492926;
        public static int home_activity = 2131492927;
        public static int homescreen_rateus = 2131492928;
        public static int lay_cut_audio = 2131492929;
        public static int lay_cut_video = 2131492930;
        public static int lay_select_audio = 2131492931;
        public static int lay_select_video = 2131492932;
        public static int lay_share_audio = 2131492933;
        public static int lay_share_video = 2131492934;
        public static int my_creation_item_audio = 2131492986;
        public static int my_creation_item_video = 2131492987;
        public static int popup_hm = 2131493004;
        public static int popup_sort_options = 2131493005;
        public static int preview_rateus = 2131493006;
        public static int tab_view = 2131493012;
        public static int view_crop = 2131493013;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int check_seekbar = 2131623936;
        public static int ic_launcher = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_round = 2131623939;
        public static int left_side = 2131623940;
        public static int right_side = 2131623941;
        public static int seekbar_thumb = 2131623942;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int migrate = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static int _16_9 = 2131820544;
        public static int _4_3 = 2131820545;
        public static int ad_attribution = 2131820573;
        public static int addUrl1 = 2131820574;
        public static int app_folder = 2131820576;
        public static int app_id = 2131820577;
        public static int app_name = 2131820578;
        public static int app_open = 2131820579;
        public static int audio_title_mycreation = 2131820581;
        public static int banner_audio_cut = 2131820582;
        public static int banner_audio_video_preview = 2131820583;
        public static int banner_my_creation = 2131820584;
        public static int banner_select_audio_video = 2131820585;
        public static int browse = 2131820592;
        public static int cropaudio_prefix = 2131820616;
        public static int cropvideo_prefix = 2131820617;
        public static int custom = 2131820618;
        public static int cutaudio = 2131820619;
        public static int cutvideo = 2131820620;
        public static int developer_id = 2131820621;
        public static int empty_audio_mycreation = 2131820622;
        public static int empty_video_mycreation = 2131820623;
        public static int folder_name = 2131820632;
        public static int full_audio_cut_done = 2131820633;
        public static int full_my_creationback = 2131820634;
        public static int full_video_cut_done = 2131820635;
        public static int ga_trackingId = 2131820636;
        public static int hello = 2131820637;
        public static int hm_audio_title = 2131820639;
        public static int hm_creation_title = 2131820640;
        public static int hm_video_title = 2131820641;
        public static int landscape = 2131820644;
        public static int menu_privacy_policy = 2131820682;
        public static int menu_rate = 2131820683;
        public static int menu_share = 2131820684;
        public static int native_compress_video = 2131820748;
        public static int native_home = 2131820750;
        public static int no_crop = 2131820754;
        public static int portrait = 2131820771;
        public static int preview_audio = 2131820772;
        public static int previewvideo = 2131820773;
        public static int search = 2131820783;
        public static int selectaudio = 2131820788;
        public static int selectvideo = 2131820789;
        public static int sort = 2131820792;
        public static int sort_eight = 2131820793;
        public static int sort_eleven = 2131820794;
        public static int sort_five = 2131820795;
        public static int sort_four = 2131820796;
        public static int sort_nine = 2131820797;
        public static int sort_one = 2131820798;
        public static int sort_seven = 2131820799;
        public static int sort_six = 2131820800;
        public static int sort_ten = 2131820801;
        public static int sort_three = 2131820802;
        public static int sort_twelve = 2131820803;
        public static int sort_two = 2131820804;
        public static int square = 2131820805;
        public static int sub_folder_audio = 2131820807;
        public static int sub_folder_video = 2131820808;
        public static int subtitle_hm = 2131820809;
        public static int subtitle_hm1 = 2131820810;
        public static int subtitle_hm2 = 2131820811;
        public static int title_hm = 2131820812;
        public static int video_title_mycreation = 2131820814;

        private string() {
        }
    }

    public static final class style {
        public static int AppBar = 2131886092;
        public static int AppTheme_creationscreen = 2131886093;
        public static int AppTheme_select_activity = 2131886094;
        public static int AppTheme_without_action_bar = 2131886095;
        public static int AppTheme_without_action_bar_AdAttribution = 2131886096;
        public static int Theme_AppTheme = 2131886632;
        public static int Theme_App_Base = 2131886609;
        public static int theme_videoscreen_inside = 2131887199;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CropVideoView = new int[]{2130903100, 2130903101, 2130903498, 2130903553};
        public static int CropVideoView_aspectRatioX = 0;
        public static int CropVideoView_aspectRatioY = 1;
        public static int CropVideoView_fixAspectRatio = 2;
        public static int CropVideoView_guidelines = 3;

        private styleable() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132017154;

        private xml() {
        }
    }
}
