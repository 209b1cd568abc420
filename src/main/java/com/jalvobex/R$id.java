/*
 * Holds only named int constants, so other code can use a readable name in place of a raw
 * identifier number. The class has no methods and no run-time state, and every field is public
 * static final with a literal value. The values lie between 2131361792 and 2131362714, a span of
 * 923 integers, and the class declares 923 fields. Each field is a compile-time constant, so javac
 * copies its value into any class that reads it. A changed literal here therefore reaches those
 * classes only after they are recompiled as well.
 */
package com.jalvobex;

/**
 * The class is final and declares no constructor, so Java supplies a default one, but an instance
 * would hold nothing because every member is static. Each literal is a positive int well inside
 * range: the largest, 2131362714, is 16120933 below Integer.MAX_VALUE (2147483647), so none wraps.
 * Declaration order does not set the values. actionbar_search (2131362222) is declared before
 * banner (2131361801), which is 421 lower.
 */
public final class R$id {
	/**
	 * Offsets from the lowest constant, gridview at 2131361792, help place a value: for
	 * actionbar_search, 2131362222 - 2131361792 = 430. Because the field is a constant variable,
	 * readers get 2131362222 baked in when they are compiled, not read from this class at run
	 * time.
	 */
	public static final int actionbar_search = 2131362222;
	/**
	 * banner and begin hold the adjacent values 2131361801 and 2131361802 (offsets 9 and 10). Java
	 * does not link neighbouring values, so each constant stands alone and changes only when its
	 * own literal is edited.
	 */
	public static final int banner = 2131361801;
	public static final int begin = 2131361802;
	/**
	 * bold (2131361806) lies inside the run of short names from banner at 2131361801 to top at
	 * 2131361825. both, at 2131361812, is six above it.
	 */
	public static final int bold = 2131361806;
	public static final int both = 2131361812;
	public static final int bottom = 2131361824;
	public static final int arrow = 2131362463;
	public static final int anthology_list = 2131362489;
	public static final int app_name = 2131362527;
	public static final int alert = 2131362493;
	/**
	 * From auto_switch_listview down to loading_progress, the nineteen fields count downward
	 * through 2131362026 to 2131362007. That span holds twenty integers, and the one value not
	 * used here, 2131362024, belongs to rl_auto_dialog further down.
	 */
	public static final int auto_switch_listview = 2131362026;
	public static final int auto_hint = 2131362025;
	/**
	 * auto_source_url breaks the downward order of its neighbours. Its value, 2131362014, falls
	 * between auto_relativelayout (2131362015) and tv_parsing (2131362013), so moving this line
	 * elsewhere would not change any value.
	 */
	public static final int auto_source_url = 2131362014;
	public static final int auto_item_more = 2131362023;
	public static final int auto_failed = 2131362022;
	public static final int auto_inside = 2131362021;
	public static final int auto_definition = 2131362020;
	public static final int rl_def = 2131362019;
	public static final int auto_web_type = 2131362018;
	public static final int ll_webtype = 2131362017;
	public static final int ll_def = 2131362016;
	public static final int auto_relativelayout = 2131362015;
	/**
	 * auto_progress (2131362012) is declared before tv_parsing (2131362013), even though the lines
	 * around it count downward. The literal, not the position, fixes each value.
	 */
	public static final int auto_progress = 2131362012;
	public static final int tv_parsing = 2131362013;
	public static final int ll_pb_tv = 2131362011;
	public static final int refresh = 2131362010;
	public static final int forward = 2131362009;
	public static final int back = 2131362008;
	public static final int loading_progress = 2131362007;
	/**
	 * A shared btn_ prefix does not mean nearby values. btn_download is 2131362458 and
	 * btn_start_play is 2131361956, 502 apart.
	 */
	public static final int btn_download = 2131362458;
	public static final int btn_start_play = 2131361956;
	public static final int btn_goback = 2131361882;
	public static final int btn_offline_check = 2131362654;
	public static final int btn_edit = 2131361906;
	/**
	 * btn_delete (2131361896) and btn_select_all (2131361895) are numeric neighbours of
	 * ll_fav_bottom (2131361894) and lv_video_expandlist (2131361897), which are declared
	 * elsewhere in the class.
	 */
	public static final int btn_delete = 2131361896;
	public static final int btn_select_all = 2131361895;
	public static final int btn_share = 2131362267;
	public static final int btn_col_toggle = 2131362266;
	/**
	 * The nine bottom_ fields in this stretch take the consecutive values 2131362027 to
	 * 2131362035, starting right after the top of the auto_ run at 2131362026. btn_play, declared
	 * among them, is 2131362371, which is 344 higher.
	 */
	public static final int bottom_ll_play = 2131362031;
	public static final int bottom_tv_play = 2131362032;
	public static final int btn_play = 2131362371;
	public static final int bottom_im_def = 2131362028;
	public static final int bottom_tv_def = 2131362029;
	public static final int bottom_rl_def = 2131362027;
	public static final int bottom_tv_nosrc = 2131362030;
	public static final int bottom_iv_offline = 2131362034;
	public static final int bottom_tv_offline = 2131362035;
	public static final int bottom_ll_offline = 2131362033;
	/**
	 * tv_tvdetail_episode and tv_tvdetail_currim are the consecutive values 2131362274 and
	 * 2131362275. They sit between video_view (2131362273) and rl_cover (2131362276), both
	 * declared in the alphabetical part of the class.
	 */
	public static final int tv_tvdetail_episode = 2131362274;
	public static final int tv_tvdetail_currim = 2131362275;
	/**
	 * The eight fields from dialog_title to txt_disclaimer_content fill 2131362036 through
	 * 2131362043 with no gap, just after bottom_tv_offline at 2131362035. They are declared out of
	 * numeric order: dialog_title, first in the group, holds its highest value.
	 */
	public static final int dialog_title = 2131362043;
	public static final int txt_title = 2131362036;
	public static final int pb_view_loading = 2131362041;
	public static final int tv_view_loading = 2131362042;
	public static final int custom_view = 2131362040;
	/**
	 * btn_cancel (2131362038) and btn_cancle (2131362488) are separate fields 450 apart. Either
	 * name compiles, so choosing one where the other was meant yields a different number without
	 * any error.
	 */
	public static final int btn_cancel = 2131362038;
	public static final int btn_accept = 2131362039;
	public static final int txt_disclaimer_content = 2131362037;
	/**
	 * tv_content (2131362049) is the lowest of these eight tv_ and cb_ fields, and tv_cancel is
	 * one above it. The group ends at tv_loc_delete with 2131362056.
	 */
	public static final int tv_cancel = 2131362050;
	public static final int tv_content = 2131362049;
	public static final int tv_delete = 2131362051;
	public static final int tv_loc_content = 2131362052;
	public static final int cb_del_loc = 2131362053;
	public static final int tv_confirm_del = 2131362054;
	public static final int tv_loc_cancel = 2131362055;
	public static final int tv_loc_delete = 2131362056;
	/**
	 * These five fields hold 2131362044 to 2131362048, just after dialog_title's 2131362043.
	 * Together with the eight tv_ and cb_ fields above, they fill 2131362044 to 2131362056:
	 * thirteen values for thirteen constants.
	 */
	public static final int button_definition = 2131362048;
	public static final int message = 2131362044;
	public static final int rightbn = 2131362047;
	public static final int leftbn = 2131362046;
	public static final int btns = 2131362045;
	/**
	 * episodes_scroll and episodes_ll (2131362057, 2131362058) continue straight on from
	 * tv_loc_delete at 2131362056. img_detail_guide, img_detail_guide1 and img_detail_guide2
	 * follow at 2131362059 to 2131362061.
	 */
	public static final int episodes_scroll = 2131362057;
	public static final int episodes_ll = 2131362058;
	public static final int img_detail_guide2 = 2131362061;
	public static final int img_detail_guide1 = 2131362060;
	public static final int img_detail_guide = 2131362059;
	/**
	 * The thirteen fields from head_inner to headview_cb_collect use 2131362062 to 2131362074 with
	 * no gap. headview_tv_score (2131362072) is declared between headview_tv2 (2131362067) and
	 * headview_tv3 (2131362068), so declaration order and numeric order differ.
	 */
	public static final int head_inner = 2131362074;
	public static final int headview_blurim = 2131362073;
	public static final int headview_rl_score = 2131362071;
	public static final int detail_header_inner_layout = 2131362062;
	public static final int headview_titlebar = 2131362063;
	public static final int headview_cover = 2131362064;
	public static final int headview_cover_fadeim = 2131362065;
	public static final int headview_tv1 = 2131362066;
	public static final int headview_tv2 = 2131362067;
	public static final int headview_tv_score = 2131362072;
	public static final int headview_tv3 = 2131362068;
	public static final int headview_tv4 = 2131362069;
	public static final int headview_cb_collect = 2131362070;
	public static final int indicator = 2131361840;
	public static final int tv_episode = 2131362341;
	/**
	 * indicator_tv_recommend, indicator_tv_intro, indicator_v and indicator_tv_comment hold
	 * 2131362077 to 2131362080. The rest of that numeric run is declared further down:
	 * indicator_ll (2131362075), indicator_tv_episode (2131362076), indicator_rl (2131362081) and
	 * indicator_img (2131362082).
	 */
	public static final int indicator_tv_recommend = 2131362077;
	public static final int detail_indicator = 2131361799;
	public static final int indicator_tv_comment = 2131362080;
	public static final int indicator_tv_intro = 2131362078;
	public static final int indicator_v = 2131362079;
	/**
	 * detail_bottom_layout (2131361848) and pop (2131361849) are consecutive. detail_layout, at
	 * 2131361845, is three lower and sits between lv_source (2131361844) and stickynav
	 * (2131361846).
	 */
	public static final int detail_bottom_layout = 2131361848;
	public static final int detail_layout = 2131361845;
	public static final int pop = 2131361849;
	public static final int vw = 2131362086;
	public static final int tv_intro_desc = 2131362083;
	/**
	 * detailplay_full_controller begins a run at 2131362092, and this stretch continues it up to
	 * introduction_intro at 2131362131. Inside that run, 2131362107 and 2131362109 belong to
	 * full_hd_layout and dlna, which are declared in the alphabetical part below.
	 */
	public static final int detailplay_full_controller = 2131362092;
	public static final int full_top = 2131362093;
	public static final int full_download = 2131362095;
	public static final int full_download_img = 2131362096;
	public static final int full_left = 2131362094;
	public static final int full_favorite_img = 2131362099;
	public static final int full_download_text = 2131362097;
	public static final int full_favorite = 2131362098;
	public static final int full_favorite_text = 2131362100;
	/**
	 * full_rewind, full_play and full_forward take 2131362110 to 2131362112 in the order they are
	 * declared, and full_progress_text comes next at 2131362113.
	 */
	public static final int full_rewind = 2131362110;
	public static final int full_play = 2131362111;
	public static final int full_forward = 2131362112;
	public static final int full_progress_text = 2131362113;
	public static final int full_bottom = 2131362101;
	public static final int full_play_seekbar_layout = 2131362102;
	public static final int full_play_seekbar = 2131362103;
	public static final int full_play_skip_begin = 2131362104;
	public static final int full_play_skip_end = 2131362105;
	public static final int play_controller_seekbar = 2131362106;
	public static final int full_content = 2131362115;
	public static final int full_hd = 2131362108;
	/**
	 * full_loworhigh, full_high_text and full_low_text are 2131362121 to 2131362123.
	 * introduction_title follows at 2131362124, so the eight introduction_ constants below close
	 * the run at 2131362131.
	 */
	public static final int full_loworhigh = 2131362121;
	public static final int full_high_text = 2131362122;
	public static final int full_low_text = 2131362123;
	public static final int full_introduction_bar = 2131362120;
	public static final int introduction_title = 2131362124;
	public static final int introduction_score = 2131362125;
	/**
	 * introduction_info01 to introduction_info05 rise by one with their suffix, 2131362126 to
	 * 2131362130. Suffix and value do not agree everywhere, as intro_tv4 and intro_tv5 show
	 * further down.
	 */
	public static final int introduction_info01 = 2131362126;
	public static final int introduction_info02 = 2131362127;
	public static final int introduction_info03 = 2131362128;
	public static final int introduction_info04 = 2131362129;
	public static final int introduction_info05 = 2131362130;
	public static final int introduction_intro = 2131362131;
	public static final int full_content_introduction = 2131362118;
	public static final int full_videos_bar = 2131362119;
	public static final int full_content_videos = 2131362117;
	public static final int full_bar = 2131362116;
	public static final int full_right = 2131362114;
	public static final int detail_guide = 2131361850;
	/**
	 * The five lowest values, 2131361792 to 2131361796, belong to gridview, webview, scrollview,
	 * expandlistviewlayout_1 and expandlistviewlayout_2. These fields are declared in five
	 * separate places in the class.
	 */
	public static final int expandlistviewlayout_1 = 2131361795;
	/**
	 * expandgroup, rlayout and group_arraw take 2131361875 to 2131361877. group_cb (2131361878)
	 * and group_address (2131361879), declared further down, continue the same run.
	 */
	public static final int expandgroup = 2131361875;
	public static final int rlayout = 2131361876;
	public static final int group_arraw = 2131361877;
	public static final int iv_skip = 2131361853;
	public static final int pbar_worldcup = 2131361851;
	public static final int vp_guide = 2131361852;
	public static final int top_titlebar = 2131361847;
	/**
	 * top_titlebar_goback, top_titlebar_title and top_titlebar_tomainpage hold 2131362089 to
	 * 2131362091, just below detailplay_full_controller at 2131362092. top_titlebar itself is
	 * 2131361847, which is 242 lower.
	 */
	public static final int top_titlebar_title = 2131362090;
	public static final int top_titlebar_tomainpage = 2131362091;
	public static final int top_titlebar_goback = 2131362089;
	public static final int fl_inner = 2131362591;
	public static final int focus2 = 2131361804;
	public static final int fullback = 2131361805;
	/**
	 * normal (2131361808) is declared before italic (2131361807). Together with monospace, sans
	 * and serif up to 2131361811, these names belong to an unbroken run of 25 values from banner
	 * (2131361801) to top (2131361825).
	 */
	public static final int normal = 2131361808;
	public static final int italic = 2131361807;
	public static final int monospace = 2131361809;
	public static final int sans = 2131361810;
	public static final int serif = 2131361811;
	public static final int disabled = 2131361813;
	/**
	 * pullDownFromTop through pullUpFromBottom take 2131361815 to 2131361818. manualOnly, declared
	 * far below, holds 2131361814, between disabled (2131361813) and this group.
	 */
	public static final int pullDownFromTop = 2131361815;
	public static final int pullFromEnd = 2131361816;
	public static final int pullFromStart = 2131361817;
	public static final int pullUpFromBottom = 2131361818;
	public static final int flip = 2131361819;
	public static final int rotate = 2131361820;
	public static final int none = 2131361821;
	public static final int triangle = 2131361822;
	public static final int underline = 2131361823;
	/**
	 * categoryimage, categoryname and newimage (2131361826 to 2131361828) begin just after top at
	 * 2131361825. titlebar, drawer_layout and content_frame then hold 2131361829 to 2131361831, up
	 * to filter_layout at 2131361832.
	 */
	public static final int categoryimage = 2131361826;
	public static final int categoryname = 2131361827;
	public static final int newimage = 2131361828;
	/**
	 * The eight filter fields, from filter_clean to filter_layout and including rl_line, fill
	 * 2131361832 to 2131361839 exactly. filter_layout, declared last, has the lowest value.
	 */
	public static final int filter_clean = 2131361838;
	public static final int filter_textview2 = 2131361837;
	public static final int filter_textview1 = 2131361836;
	public static final int filter_first_level = 2131361833;
	public static final int rl_line = 2131361839;
	public static final int filter_textview0 = 2131361835;
	public static final int filter_show_alltext = 2131361834;
	public static final int filter_layout = 2131361832;
	/**
	 * view_pager, left_drawer, pop_layout and lv_source run from 2131361841 to 2131361844. That is
	 * one past indicator at 2131361840, which is itself 48 above the base value 2131361792.
	 */
	public static final int view_pager = 2131361841;
	public static final int left_drawer = 2131361842;
	public static final int pop_layout = 2131361843;
	public static final int lv_source = 2131361844;
	public static final int stickynav = 2131361846;
	public static final int ll_fav_bottom = 2131361894;
	public static final int vv = 2131361893;
	/**
	 * Leaving out rl_nodoing, the twelve fields from ll_fav_bottom to tv_star_title fill
	 * 2131361883 to 2131361894. tv_star_title, declared last, holds the lowest of them.
	 */
	public static final int rl_freespace = 2131361890;
	public static final int cb_delete_file = 2131361892;
	public static final int rl_delete_file = 2131361891;
	public static final int tv_nodata = 2131361887;
	public static final int tv_refresh = 2131361885;
	public static final int tv_edit = 2131361884;
	public static final int rl_empty = 2131361886;
	public static final int rl_fav_bottom = 2131361889;
	public static final int tv_scan = 2131361888;
	/**
	 * rl_nodoing (2131362211) is declared among values near 2131361890. Numerically it sits
	 * between lv_offline_content (2131362210) and tv_nodoing (2131362212).
	 */
	public static final int rl_nodoing = 2131362211;
	public static final int tv_star_title = 2131361883;
	public static final int scrollview = 2131361794;
	/**
	 * ll_favorite_rl (2131361904) is one above rb_my (2131361903), and ll_tab (2131361898) is one
	 * below main_tab_group (2131361899).
	 */
	public static final int ll_favorite_rl = 2131361904;
	public static final int ll_tab = 2131361898;
	public static final int tv_letter = 2131361919;
	public static final int tv_filter = 2131361917;
	public static final int lv = 2131361923;
	/**
	 * btn_filter is 2131362653, beside txt_app_name (2131362652) and btn_offline_check
	 * (2131362654), not beside tv_filter at 2131361917.
	 */
	public static final int btn_filter = 2131362653;
	public static final int rl_table = 2131361927;
	public static final int find_tag_titlebar = 2131361924;
	public static final int ll_shake_bottom = 2131361925;
	public static final int btn_change_all = 2131361926;
	/**
	 * The ten fields from offline_title to gv_video fill 2131361907 to 2131361916 exactly.
	 * offline_title holds the lowest value and pbar_view the highest.
	 */
	public static final int offline_title = 2131361907;
	public static final int vp_indicator = 2131361911;
	public static final int tv_done = 2131361909;
	public static final int tv_doing = 2131361910;
	public static final int ll_header = 2131361908;
	public static final int footerbar = 2131361914;
	public static final int pbar_view = 2131361916;
	public static final int ll_content = 2131361912;
	public static final int error_page_layout = 2131361915;
	public static final int gv_video = 2131361913;
	public static final int drawer_filter = 2131361918;
	/**
	 * rg_filter_group, at 2131362610, is followed by rb_latest, rb_hottest and rb_grades
	 * (2131362611 to 2131362613). ll_filter (2131362609) sits just below it.
	 */
	public static final int rg_filter_group = 2131362610;
	public static final int rb_explodepoint = 2131361901;
	public static final int lv_stars = 2131361920;
	public static final int lv_offline_content = 2131362210;
	public static final int lv_rank = 2131362218;
	public static final int lv_letter = 2131361921;
	public static final int tv_desc = 2131361930;
	public static final int tv_src = 2131361936;
	/**
	 * main_tab_group (2131361899) is followed in value by rb_recommend, rb_explodepoint,
	 * rb_channel and rb_my at 2131361900 to 2131361903. rb_tv, rb_variety and rb_grades sit more
	 * than 700 higher, near rank_tab_group (2131362603).
	 */
	public static final int main_tab_group = 2131361899;
	public static final int rb_tv = 2131362605;
	public static final int rb_variety = 2131362607;
	public static final int rb_grades = 2131362613;
	public static final int rb_my = 2131361903;
	public static final int rb_channel = 2131361902;
	/**
	 * rg_production and rb_production are 2131362628 and 2131362629. rb_intro follows at
	 * 2131362630, just below tr_row0 at 2131362631.
	 */
	public static final int rg_production = 2131362628;
	public static final int rb_production = 2131362629;
	/**
	 * header_explode_ and icon_ values alternate over 2131362300 to 2131362307. For example,
	 * header_explode_star_database is 2131362300, icon_database 2131362301,
	 * header_explode_searchmoive 2131362302 and icon_searchmoive 2131362303.
	 */
	public static final int header_explode_bangumi = 2131362304;
	public static final int header_explode_star_database = 2131362300;
	/**
	 * error (2131362586), errorTxt (2131362588) and go_download (2131362590) belong to a run whose
	 * gaps are filled by content (2131362585), net_error_flag (2131362587), try_agin (2131362589)
	 * and fl_inner (2131362591). linearlay_select_definition, at 2131362583, is two below content.
	 */
	public static final int go_download = 2131362590;
	public static final int error = 2131362586;
	public static final int linearlay_select_definition = 2131362583;
	/**
	 * From tv_definition at 2131361937 to lv_tv_episodes at 2131361945, the nine values belong to
	 * the nine fields declared here other than tv_controller_title, which holds 2131362418.
	 */
	public static final int tv_controller_title = 2131362418;
	public static final int tv_definition = 2131361937;
	public static final int hs_parent = 2131361938;
	public static final int sv_tv_episodes = 2131361939;
	public static final int ll_episodes = 2131361940;
	/**
	 * v_divider (2131361942) and v_divier (2131362229) are different fields, 287 apart. Java
	 * matches names exactly, so one spelling cannot stand in for the other.
	 */
	public static final int v_divider = 2131361942;
	public static final int ll_source_episodes = 2131361941;
	public static final int rl = 2131361944;
	public static final int gv_tv_episodes = 2131361943;
	public static final int lv_tv_episodes = 2131361945;
	/**
	 * The eleven fields here, together with btn_start_play (2131361956), fill 2131361946 to
	 * 2131361957. progressbar closes that run just before the gesture_ group starts at 2131361958.
	 */
	public static final int play_fragment = 2131361949;
	public static final int elv_drama_data = 2131361947;
	public static final int fullScreenVideolayout = 2131361946;
	public static final int play_upper_layout = 2131361948;
	public static final int play_upper = 2131361951;
	public static final int play_lower = 2131361952;
	public static final int progressbar = 2131361957;
	public static final int screen_container = 2131361953;
	public static final int play_ad_layout = 2131361950;
	public static final int count_down = 2131361954;
	public static final int screen_mask = 2131361955;
	/**
	 * rl_loading (2131361976) and progress (2131361977) follow subtitle_image at 2131361975, and
	 * ad_container continues at 2131361978.
	 */
	public static final int progress = 2131361977;
	public static final int rl_loading = 2131361976;
	/**
	 * The nine gesture_ fields take 2131361958 to 2131361966 in the order they are declared, so
	 * their values and their lines agree here.
	 */
	public static final int gesture_layout_progress = 2131361958;
	public static final int gesture_backward_progress = 2131361959;
	public static final int gesture_tip_progress = 2131361960;
	public static final int gesture_forward_progress = 2131361961;
	public static final int gesture_cur_progress = 2131361962;
	public static final int gesture_total_progress = 2131361963;
	public static final int gesture_layout_volumn = 2131361964;
	public static final int gesture_icon_volumn = 2131361965;
	public static final int gesture_percent_volumn = 2131361966;
	/**
	 * video_root to subtitle_text fill 2131361967 to 2131361975. Two pairs are swapped against
	 * declaration order: video_loading_speed (2131361972) comes before video_loading_text
	 * (2131361971), and subtitle_text (2131361974) comes before subtitle_image (2131361975).
	 */
	public static final int video_root = 2131361967;
	public static final int video = 2131361968;
	public static final int video_loading = 2131361969;
	public static final int video_loading_progress = 2131361970;
	public static final int video_loading_speed = 2131361972;
	public static final int video_loading_text = 2131361971;
	public static final int subtitle_container = 2131361973;
	public static final int subtitle_image = 2131361975;
	public static final int subtitle_text = 2131361974;
	/**
	 * The nineteen fields from tv_title to ad_loading all fall within 2131361978 to 2131361996,
	 * one value each. ad_container holds the lowest value and pause_del the highest.
	 */
	public static final int tv_title = 2131361984;
	public static final int pause_layout = 2131361994;
	public static final int pause_img = 2131361995;
	public static final int pause_del = 2131361996;
	public static final int img_tuiguang = 2131361983;
	public static final int ad_icon = 2131361979;
	public static final int img_ad_corner = 2131361980;
	public static final int tv_promtion = 2131361982;
	public static final int tv_ad_title = 2131361981;
	public static final int ad_container = 2131361978;
	public static final int ad_video_layout = 2131361985;
	public static final int ad_video_click = 2131361986;
	public static final int ad_video_first = 2131361987;
	public static final int ad_video_second = 2131361988;
	public static final int ad_image = 2131361989;
	public static final int ad_time = 2131361990;
	public static final int ad_mute = 2131361991;
	public static final int ad_vip = 2131361992;
	public static final int ad_loading = 2131361993;
	/**
	 * ad_time_text (2131362003), ad_close (2131362002), request_loading (2131362001),
	 * text_bottom_ad (2131362000) and text_top_ad (2131361999) sit directly above
	 * wifiTopViewHalfViewAd (2131361998). ad_rl, at 2131362431, lies far outside that group.
	 */
	public static final int ad_time_text = 2131362003;
	public static final int ad_close = 2131362002;
	public static final int ad_rl = 2131362431;
	public static final int request_loading = 2131362001;
	public static final int text_top_ad = 2131361999;
	public static final int text_bottom_ad = 2131362000;
	/**
	 * title, webView and web_address take 2131362004 to 2131362006, leading straight into
	 * loading_progress at 2131362007, where the auto_ run begins.
	 */
	public static final int title = 2131362004;
	/**
	 * webView (2131362005) and webview (2131361793) are distinct fields because Java names are
	 * case-sensitive. Using the wrong capitalisation still compiles but gives a value 212 away.
	 */
	public static final int webView = 2131362005;
	public static final int web_address = 2131362006;
	public static final int back_iv = 2131362422;
	/**
	 * The four webview_title_ buttons hold 2131362705 to 2131362708, with exit at the low end.
	 * webview_rl (2131362704) is one below them and line_v (2131362709) one above.
	 */
	public static final int webview_title_back_ibtn = 2131362706;
	public static final int webview_title_farword_ibtn = 2131362707;
	public static final int webview_title_refresh_ibtn = 2131362708;
	public static final int webview_title_exit_ibtn = 2131362705;
	public static final int txt_page_url = 2131362398;
	/**
	 * img_icon (2131362144) starts a stretch with no gaps, passing txt_progress (2131362151),
	 * btn_confirm (2131362152), pb_freespace and tv_freespace (2131362153, 2131362154) and
	 * bannerad (2131362155), and running on to listview at 2131362163.
	 */
	public static final int img_icon = 2131362144;
	public static final int tv_icon = 2131362181;
	public static final int im_net_erro = 2131362137;
	public static final int tv_go = 2131362203;
	public static final int listview = 2131362163;
	public static final int titilebar = 2131362226;
	public static final int pb_freespace = 2131362153;
	public static final int tv_freespace = 2131362154;
	public static final int layout_episode = 2131362487;
	/**
	 * bannerad (2131362155) and banner (2131361801) are unrelated constants, 354 apart, despite
	 * the shared stem.
	 */
	public static final int bannerad = 2131362155;
	public static final int tv_web_icon = 2131362156;
	public static final int tv_loading = 2131362157;
	public static final int tv_src_web = 2131362158;
	public static final int progress_layout = 2131362550;
	public static final int lv_defs = 2131362484;
	public static final int bt_play = 2131362500;
	/**
	 * gridview holds the smallest value in the class, 2131361792, which every offset mentioned
	 * here is measured from.
	 */
	public static final int gridview = 2131361792;
	public static final int bt_del = 2131362502;
	public static final int id_guide = 2131362201;
	/**
	 * btn_cancle (2131362488) is 450 above btn_cancel (2131362038), and livetv_btn_cancle is yet
	 * another value, 2131361870. Each name stands for its own literal.
	 */
	public static final int btn_cancle = 2131362488;
	public static final int pbar_my = 2131362318;
	public static final int shake_view_list = 2131362269;
	public static final int controller_layout_top_right = 2131362467;
	public static final int controller_layout = 2131362465;
	/**
	 * notificationImage, notificationTitle, notificationPercent and notificationProgress take
	 * 2131362522 to 2131362525. progress_text (2131362526), app_name (2131362527) and
	 * progress_value (2131362528) follow them.
	 */
	public static final int notificationTitle = 2131362523;
	/**
	 * The error-related fields cover 2131362555 to 2131362570 with no gap. The run goes from
	 * no_play_error (2131362555), through request_error, vip_not_login_error, vip_login_error and
	 * jump_error, to ip_error (2131362569) and ip_error_text (2131362570).
	 */
	public static final int ip_error_text = 2131362570;
	public static final int vip_error_text2 = 2131362562;
	public static final int vip_error_text1 = 2131362561;
	public static final int vip_login_error_button = 2131362565;
	public static final int lock_dedicated_progressbar = 2131362486;
	/**
	 * brightness_layout (2131362548) through loading (2131362554) form one run. volume_verseekbar
	 * sits at 2131362553, between volume_layout (2131362552) and loading.
	 */
	public static final int volume_verseekbar = 2131362553;
	public static final int tv_record = 2131362505;
	public static final int my_setting_rl = 2131362208;
	public static final int my_setting_icon = 2131362209;
	public static final int ll_group = 2131362272;
	/**
	 * date_time (2131362471) and battery_level (2131362472) have livetv_ counterparts far lower,
	 * at 2131361867 and 2131361868. Each pair keeps its own values.
	 */
	public static final int date_time = 2131362471;
	public static final int img_src = 2131362390;
	/**
	 * progress_seekbar (2131362478) opens a run that continues through play_pause, nextepisode,
	 * timing, cb_favorite, layout_defs and lv_defs to lockbtn at 2131362485.
	 */
	public static final int progress_seekbar = 2131362478;
	public static final int middle = 2131362197;
	public static final int txt_progress = 2131362151;
	public static final int id_container_rl = 2131361857;
	public static final int lv_comment = 2131362686;
	/**
	 * pull_to_refresh_image, pull_to_refresh_progress, text_pull, pull_to_refresh_text and
	 * pull_to_refresh_sub_text take 2131362592 to 2131362596. fl_inner, at 2131362591, sits just
	 * below them.
	 */
	public static final int pull_to_refresh_sub_text = 2131362596;
	public static final int tv_bg = 2131362379;
	public static final int tv_tag = 2131362284;
	public static final int content_wv = 2131362703;
	public static final int detail_header_topview = 2131361797;
	public static final int pro_download = 2131362147;
	public static final int pro_container = 2131362150;
	public static final int gv_episodes = 2131362401;
	public static final int listview_episodes = 2131362622;
	public static final int my_header_search_iv = 2131362314;
	/**
	 * livetv_indicator (2131361856) is part of a run from livetv_titlebar (2131361855) to
	 * livetv_btn_cancle (2131361870). Within it, id_container_rl (2131361857) and pbar
	 * (2131361859) are declared elsewhere.
	 */
	public static final int livetv_indicator = 2131361856;

	public static final int left = 2131362579;
	/**
	 * tv_1 to tv_5 hold 2131362173 to 2131362177 in suffix order, although tv_3 is declared first.
	 */
	public static final int tv_3 = 2131362175;
	public static final int tv_1 = 2131362173;
	public static final int tv_2 = 2131362174;
	public static final int tv_4 = 2131362176;
	public static final int tv_5 = 2131362177;
	public static final int icon_searchmoive = 2131362303;
	public static final int tv_correct = 2131362168;
	public static final int ll_dot = 2131362310;
	public static final int scroll_viewpager = 2131362309;
	public static final int my_header_threeview = 2131362319;
	public static final int play_rightnow_container = 2131362389;
	public static final int star_titlebar = 2131361922;
	/**
	 * tv_category1 to tv_category4 are 2131362324 to 2131362327, directly after rl_category at
	 * 2131362323.
	 */
	public static final int tv_category1 = 2131362324;
	public static final int tv_category2 = 2131362325;
	public static final int tv_category3 = 2131362326;
	public static final int tv_category4 = 2131362327;
	public static final int tv_more = 2131362287;

	/**
	 * From act_movie_offline_titlebar on, the remaining names are declared in character order
	 * rather than value order. Because of that, tv_tag10 sits between tv_tag1 and tv_tag2, and
	 * textView4 comes before text_pull.
	 */
	public static final int tv_subtitle = 2131362280;
	public static final int act_movie_offline_titlebar = 2131361931;
	public static final int ad_time_mute = 2131362537;
	public static final int ad_timer = 2131362580;
	public static final int ad_timer_layout = 2131362578;
	public static final int battery_level = 2131362472;
	public static final int brightness_layout = 2131362548;
	public static final int brightness_verseekbar = 2131362549;
	public static final int btn_back_offlinenew = 2131361905;
	public static final int btn_clear_search = 2131362142;
	public static final int btn_click_retry = 2131362138;
	public static final int btn_close = 2131362399;
	public static final int btn_complaintguide = 2131362194;
	public static final int btn_confirm = 2131362152;
	public static final int btn_definition = 2131362407;
	public static final int btn_goto_taopian = 2131362167;
	public static final int btn_history = 2131362459;
	public static final int btn_rem_top_download = 2131362221;
	public static final int btn_rem_top_search = 2131362220;
	public static final int btn_report_bottom = 2131362625;
	public static final int btn_search = 2131362141;
	public static final int btn_serviceagreement = 2131362193;
	public static final int btn_switchsrc = 2131362496;
	public static final int btn_tryagain = 2131362495;
	public static final int buttom = 2131362494;
	public static final int button1 = 2131362450;
	public static final int button2 = 2131362451;
	public static final int button3 = 2131362452;
	public static final int bv_level = 2131362421;
	public static final int cb_anthology = 2131362468;
	public static final int cb_definition = 2131362469;
	public static final int cb_favorite = 2131362482;
	public static final int cb_select = 2131362339;
	/**
	 * The eight cb_setting_ values are spaced out from 2131362228 to 2131362250 because fields
	 * such as v_divier, textView2 and textview_next take the values between them.
	 */
	public static final int cb_setting_auto_download = 2131362239;
	public static final int cb_setting_automatic_next = 2131362234;
	public static final int cb_setting_complete_notice = 2131362244;
	public static final int cb_setting_orientation = 2131362237;
	public static final int cb_setting_push = 2131362247;
	public static final int cb_setting_traceless = 2131362250;
	public static final int cb_setting_wifi_download = 2131362231;
	public static final int cb_setting_wifi_play = 2131362228;
	public static final int cb_start_pause = 2131362447;
	public static final int childline = 2131362357;
	public static final int childrlayout = 2131362351;
	public static final int content = 2131362585;
	public static final int content_container = 2131362385;
	public static final int content_frame = 2131361831;
	public static final int controller_layout_bottom = 2131362477;
	public static final int controller_layout_top = 2131362466;
	public static final int controller_layout_top_left = 2131362473;
	public static final int curr_epg = 2131362348;
	public static final int currim = 2131362381;
	public static final int cus_view_history = 2131362316;
	public static final int customVp = 2131361798;
	public static final int detail_innerscrollview = 2131361800;
	public static final int dlna = 2131362109;
	public static final int download_rate = 2131362470;
	public static final int drawer_layout = 2131361830;
	public static final int elv_short_video = 2131362198;
	public static final int entrance_img = 2131362343;
	public static final int entrance_item = 2131362342;
	public static final int entrance_ll = 2131362311;
	public static final int entrance_name = 2131362344;
	public static final int entrance_new = 2131362345;
	/**
	 * episode_gridview (2131362132), episode_expandable (2131362133) and episode_listview
	 * (2131362134) are consecutive. episodes_gridview, one letter longer, is 2131362687.
	 */
	public static final int episode_expandable = 2131362133;
	public static final int episode_gridview = 2131362132;
	public static final int episode_listview = 2131362134;
	public static final int episodes_gridview = 2131362687;
	public static final int errorTxt = 2131362588;
	public static final int error_page = 2131362195;
	public static final int et_searchbox = 2131362140;
	public static final int expandlistviewlayout_2 = 2131361796;
	public static final int favorite_view_list = 2131362204;
	public static final int fl_history = 2131362497;
	public static final int float_id = 2131362271;
	public static final int focus = 2131361803;
	public static final int folers_view = 2131362448;
	/**
	 * full_back through full_time take 2131362540 to 2131362545. This is a second full_ run, apart
	 * from the 2131362092 to 2131362131 run near the top of the class.
	 */
	public static final int full_back = 2131362540;
	public static final int full_battery = 2131362544;
	public static final int full_hd_layout = 2131362107;
	public static final int full_mletv = 2131362542;
	public static final int full_net = 2131362543;
	public static final int full_sound_icon = 2131362538;
	public static final int full_sound_seekbar = 2131362539;
	public static final int full_time = 2131362545;
	public static final int full_title = 2131362541;
	public static final int goto_web = 2131362476;
	public static final int gpline = 2131361880;
	public static final int gridview_above = 2131362196;
	public static final int group_address = 2131361879;
	public static final int group_cb = 2131361878;
	/**
	 * guide1 to guide4 are 2131362615 to 2131362618, between ll_filter_list (2131362614) and
	 * view_baseinfor (2131362619).
	 */
	public static final int guide1 = 2131362615;
	public static final int guide2 = 2131362616;
	public static final int guide3 = 2131362617;
	public static final int guide4 = 2131362618;
	public static final int gv_filter_items = 2131362430;
	public static final int gv_hotword = 2131362161;
	public static final int header_explode_searchmoive = 2131362302;
	public static final int header_explode_uniquetag = 2131362306;
	public static final int headview_titlebar_goback = 2131362085;
	public static final int headview_titlebar_title = 2131362087;
	public static final int headview_titlebar_tomainpage = 2131362088;
	public static final int homepage_autoimg_fl = 2131362308;
	public static final int hot_cover = 2131362334;
	public static final int hot_name = 2131362336;
	public static final int hot_neterror_view = 2131362330;
	public static final int hot_netsetting_view = 2131362331;
	public static final int hot_refresh_success_text = 2131362333;
	public static final int hot_refresh_success_view = 2131362332;
	public static final int hot_tag = 2131362335;
	public static final int hot_type = 2131362182;
	public static final int hscroll = 2131362650;
	public static final int icon_database = 2131362301;
	public static final int icon_fan = 2131362305;
	public static final int icon_right = 2131362455;
	public static final int icon_search_left = 2131362454;
	public static final int icon_tag = 2131362307;
	public static final int id_go_channel = 2131362292;
	public static final int id_habdpick_animatoion = 2131362297;
	public static final int id_habdpick_change = 2131362293;
	public static final int id_habdpick_keyword1 = 2131362295;
	public static final int id_habdpick_keyword2 = 2131362296;
	public static final int id_habdpick_type = 2131362291;
	public static final int id_handpick_type_rl = 2131362290;
	public static final int id_middle = 2131362393;
	public static final int id_wave = 2131362294;
	public static final int image = 2131362498;
	public static final int in_title = 2131362202;
	public static final int in_titlebar = 2131361928;
	public static final int indicator_img = 2131362082;
	public static final int indicator_ll = 2131362075;
	public static final int indicator_rl = 2131362081;
	public static final int indicator_tv_episode = 2131362076;
	public static final int intro_tv1 = 2131362688;
	public static final int intro_tv2 = 2131362689;
	public static final int intro_tv3 = 2131362690;
	/**
	 * intro_tv4 is 2131362692 and intro_tv5 is 2131362691, so the suffix does not match value
	 * order here. intro_tv1 to intro_tv3 run 2131362688 to 2131362690.
	 */
	public static final int intro_tv4 = 2131362692;
	public static final int intro_tv5 = 2131362691;
	public static final int ip_error = 2131362569;
	public static final int item_checkbox = 2131362356;
	public static final int item_collection_chk = 2131362363;
	public static final int item_duration = 2131362355;
	public static final int item_left = 2131362288;
	public static final int item_middle = 2131362298;
	public static final int item_middle_right = 2131362299;
	public static final int item_right = 2131362289;
	public static final int item_size = 2131362354;
	public static final int item_title = 2131362353;
	public static final int iv_cover = 2131362277;
	public static final int iv_cover_play = 2131362384;
	public static final int iv_download = 2131362406;
	public static final int iv_fast_backward = 2131362409;
	public static final int iv_fast_forward = 2131362411;
	public static final int iv_focus = 2131362508;
	public static final int iv_go = 2131362515;
	public static final int iv_icon = 2131362184;
	public static final int iv_item_cover = 2131362383;
	public static final int iv_item_fav_cover = 2131362359;
	public static final int iv_local = 2131362512;
	public static final int iv_next = 2131362412;
	public static final int iv_offline = 2131362441;
	public static final int iv_play_or_pause = 2131362410;
	public static final int iv_previous = 2131362408;
	public static final int iv_push_cover = 2131362597;
	public static final int iv_record = 2131362504;
	public static final int iv_select = 2131362391;
	public static final int iv_setting = 2131362405;
	public static final int iv_tick1 = 2131362427;
	public static final int iv_update_status = 2131362360;
	public static final int iv_volume = 2131362413;
	public static final int iv_webview_anim = 2131361860;
	public static final int iv_week = 2131362712;
	public static final int jump_error = 2131362566;
	public static final int jump_error_button = 2131362568;
	public static final int jump_error_text = 2131362567;
	public static final int layout_back = 2131362474;
	public static final int layout_controller_album = 2131362584;
	public static final int layout_controller_bar = 2131362582;
	public static final int layout_controller_title = 2131362581;
	public static final int layout_defs = 2131362483;
	public static final int layout_error = 2131362491;
	public static final int layout_guidebg = 2131362492;
	public static final int layout_progressbar = 2131362402;
	public static final int layout_root = 2131362464;
	public static final int letv_webview_title = 2131362423;
	public static final int line = 2131362322;
	public static final int line_gray = 2131362621;
	public static final int line_v = 2131362709;
	public static final int linearlayout_row = 2131362350;
	public static final int listview_play_record = 2131362623;
	public static final int listview_storage_paths = 2131362143;
	public static final int livetv_back = 2131361863;
	public static final int livetv_battery_level = 2131361868;
	public static final int livetv_btn_cancle = 2131361870;
	public static final int livetv_date_time = 2131361867;
	public static final int livetv_layout_episode = 2131361869;
	public static final int livetv_lv = 2131362205;
	public static final int livetv_lv_im = 2131362346;
	public static final int livetv_name = 2131361864;
	public static final int livetv_program_name = 2131361865;
	public static final int livetv_right_top = 2131361866;
	public static final int livetv_titlebar = 2131361855;
	public static final int livetv_top_layout = 2131361862;
	public static final int livetv_view_pager = 2131361858;
	public static final int ll = 2131361933;
	public static final int ll_about = 2131362187;
	public static final int ll_all_start_pause = 2131362214;
	public static final int ll_btn = 2131362192;
	public static final int ll_btn_container = 2131362457;
	public static final int ll_download_content = 2131362600;
	public static final int ll_fav_bottom_cl = 2131362217;
	public static final int ll_filter = 2131362609;
	public static final int ll_filter_list = 2131362614;
	public static final int ll_footerView = 2131362169;
	public static final int ll_left = 2131362328;
	public static final int ll_offline_bottom = 2131362213;
	public static final int ll_report_bottom = 2131362624;
	public static final int ll_right = 2131362329;
	public static final int ll_source = 2131361934;
	public static final int ll_tv_episodes = 2131362172;
	public static final int loading = 2131362554;
	public static final int lock = 2131362547;
	public static final int lockbtn = 2131362485;
	public static final int lv_episodes = 2131362400;
	public static final int lv_searchResult = 2131362224;
	public static final int lv_video = 2131362200;
	public static final int lv_video_expandlist = 2131361897;
	public static final int manualOnly = 2131361814;
	public static final int more_layout = 2131362180;
	public static final int my_adview = 2131362207;
	public static final int my_expand_icon = 2131362516;
	public static final int my_header = 2131362206;
	public static final int my_header_divider = 2131362517;
	public static final int my_header_hs_ll = 2131362651;
	public static final int my_movie_tage = 2131362317;
	public static final int my_offline_icon = 2131362519;
	public static final int my_offline_name = 2131362520;
	public static final int my_offline_num = 2131362521;
	public static final int my_offline_rl = 2131362518;
	public static final int name = 2131362501;
	public static final int net_error_flag = 2131362587;
	public static final int net_error_layout = 2131362199;
	public static final int next_epg = 2131362349;
	public static final int nextepisode = 2131362480;
	public static final int no_play_error = 2131362555;
	public static final int no_play_error_icon = 2131362556;
	public static final int notificationImage = 2131362522;
	public static final int notificationPercent = 2131362524;
	public static final int notificationProgress = 2131362525;
	/**
	 * operation_volume_brightness, operation_bg, operation_full and operation_percent hold
	 * 2131361871 to 2131361874. operation_info, at 2131362490, is outside that block.
	 */
	public static final int operation_bg = 2131361872;
	public static final int operation_full = 2131361873;
	public static final int operation_info = 2131362490;
	public static final int operation_percent = 2131361874;
	public static final int operation_volume_brightness = 2131361871;
	public static final int opt_rl = 2131362698;
	public static final int option = 2131362529;
	public static final int option_list = 2131362531;
	public static final int pb = 2131362499;
	public static final int pb_download = 2131362443;
	public static final int pb_download_grey = 2131362444;
	public static final int pb_footer = 2131362170;
	public static final int pb_playhistory = 2131362373;
	public static final int pbar = 2131361859;
	public static final int play_ad_img = 2131362533;
	public static final int play_ad_loading_layout = 2131362536;
	public static final int play_ad_pause_del = 2131362534;
	public static final int play_ad_time = 2131362535;
	public static final int play_ad_videoview = 2131362532;
	public static final int play_epsiode_progress = 2131362461;
	public static final int play_gestrue = 2131362546;
	public static final int play_pause = 2131362479;
	public static final int player = 2131361861;
	public static final int player_episode_item_txt = 2131362575;
	/**
	 * player_episode_item_txt01 to player_episode_item_txt04 take 2131362571 to 2131362574.
	 * player_episode_item_txt (2131362575) and player_movie_item_txt (2131362576) come after them.
	 */
	public static final int player_episode_item_txt01 = 2131362571;
	public static final int player_episode_item_txt02 = 2131362572;
	public static final int player_episode_item_txt03 = 2131362573;
	public static final int player_episode_item_txt04 = 2131362574;
	public static final int player_movie_item_txt = 2131362576;
	public static final int pro_tv = 2131362425;
	public static final int progressBar1 = 2131362337;
	public static final int progress_text = 2131362526;
	public static final int progress_value = 2131362528;
	public static final int ptr_listview = 2131362713;
	public static final int pull_to_refresh_image = 2131362592;
	public static final int pull_to_refresh_progress = 2131362593;
	public static final int pull_to_refresh_text = 2131362595;
	public static final int pulldown_footer_loading = 2131362684;
	public static final int pulldown_footer_text = 2131362685;
	public static final int rank_tab_group = 2131362603;
	public static final int rb_anim = 2131362606;
	public static final int rb_hottest = 2131362612;
	public static final int rb_intro = 2131362630;
	public static final int rb_latest = 2131362611;
	public static final int rb_movie = 2131362604;
	public static final int rb_recommend = 2131361900;
	public static final int rb_score = 2131362366;
	public static final int recommend_gridview = 2131362697;
	public static final int recommend_gridview2 = 2131362701;
	public static final int recommend_tv_more_more = 2131362696;
	public static final int recommend_tv_optimization = 2131362699;
	public static final int recommend_tv_tag = 2131362694;
	public static final int request_error = 2131362557;
	public static final int request_error_btn = 2131362559;
	public static final int request_error_text = 2131362558;
	public static final int rl_auto_dialog = 2131362024;
	/**
	 * rl_ fields are spread across the whole range, from rl_top at 2131361881 to rl_group at
	 * 2131362711, so the prefix does not point to a value block.
	 */
	public static final int rl_cache_dir = 2131362241;
	public static final int rl_category = 2131362323;
	public static final int rl_center = 2131362315;
	public static final int rl_clear = 2131362251;
	public static final int rl_content = 2131362268;
	public static final int rl_cover = 2131362276;
	public static final int rl_download = 2131362601;
	public static final int rl_episode = 2131362281;
	public static final int rl_error_page = 2131362135;
	public static final int rl_external = 2131362426;
	public static final int rl_failure_guide = 2131362165;
	public static final int rl_focus = 2131362507;
	public static final int rl_group = 2131362711;
	public static final int rl_home_searchbox = 2131362139;
	public static final int rl_iconandname = 2131362320;
	public static final int rl_item = 2131362347;
	public static final int rl_item_fv = 2131362358;
	public static final int rl_item_movie_searchresult = 2131362396;
	public static final int rl_item_offlinedoing = 2131362440;
	public static final int rl_item_offlinedone = 2131362434;
	public static final int rl_item_playhistory = 2131362370;
	public static final int rl_item_tv_searchresult = 2131362620;
	public static final int rl_item_user = 2131362376;
	public static final int rl_local = 2131362511;
	public static final int rl_name = 2131362364;
	public static final int rl_orientation = 2131362235;
	public static final int rl_record = 2131362503;
	public static final int rl_search = 2131362453;
	public static final int rl_source_click = 2131361935;
	public static final int rl_subtitle = 2131362285;
	public static final int rl_title = 2131361932;
	public static final int rl_top = 2131361881;
	public static final int rl_version_check = 2131362254;
	public static final int rl_webview_anim = 2131362710;
	public static final int rootview = 2131361854;
	public static final int search_empty_view = 2131362225;
	public static final int search_history_association = 2131362223;
	public static final int seekbar_progress = 2131362403;
	public static final int seekbar_volume = 2131362414;
	public static final int selected = 2131362530;
	public static final int siv_cover = 2131362279;
	public static final int subtitle = 2131362382;
	public static final int tab_indicator = 2131362219;
	public static final int tag_rl = 2131362693;
	public static final int textView = 2131362227;
	public static final int textView1 = 2131362338;
	public static final int textView2 = 2131362230;
	public static final int textView4 = 2131362238;
	public static final int text_pull = 2131362594;
	public static final int textview_next = 2131362233;
	public static final int thumbnail = 2131362352;
	public static final int timing = 2131362481;
	public static final int title_bar = 2131362460;
	public static final int title_text = 2131362462;
	public static final int titlebar = 2131361829;
	public static final int titlebar_detail = 2131362084;
	public static final int top = 2131361825;
	public static final int top_listview = 2131361929;
	public static final int total = 2131362551;
	/**
	 * tr_row0 to tr_row7 and tv_tag0 to tv_tag10 interleave over 2131362631 to 2131362649:
	 * nineteen values for nineteen fields. For example, tr_row1 (2131362634) follows tv_tag0 and
	 * tv_tag1 (2131362632, 2131362633).
	 */
	public static final int tr_row0 = 2131362631;
	public static final int tr_row1 = 2131362634;
	public static final int tr_row2 = 2131362636;
	public static final int tr_row3 = 2131362639;
	public static final int tr_row4 = 2131362641;
	public static final int tr_row5 = 2131362644;
	public static final int tr_row6 = 2131362646;
	public static final int tr_row7 = 2131362648;
	public static final int try_agin = 2131362589;
	public static final int tv1_focus = 2131362510;
	public static final int tv1_local = 2131362514;
	public static final int tv1_record = 2131362506;
	public static final int tv_about = 2131362264;
	public static final int tv_actor = 2131362395;
	public static final int tv_album = 2131362417;
	public static final int tv_anthology = 2131362340;
	public static final int tv_appname = 2131362185;
	public static final int tv_area = 2131362377;
	public static final int tv_arrow = 2131362378;
	public static final int tv_cache_size = 2131362252;
	public static final int tv_clear_history = 2131362164;
	public static final int tv_comment_content = 2131362367;
	public static final int tv_comment_date = 2131362368;
	public static final int tv_comment_more = 2131362369;
	public static final int tv_comment_title = 2131362365;
	public static final int tv_controller_site = 2131362419;
	public static final int tv_count = 2131362374;
	public static final int tv_date = 2131362397;
	public static final int tv_declaration1 = 2131362190;
	public static final int tv_declaration2 = 2131362191;
	public static final int tv_desc1 = 2131362386;
	public static final int tv_desc2 = 2131362387;
	public static final int tv_desc3 = 2131362388;
	public static final int tv_download = 2131362420;
	public static final int tv_download_icon = 2131362602;
	public static final int tv_download_speed = 2131362445;
	public static final int tv_emptyresult = 2131362270;
	public static final int tv_external = 2131362428;
	public static final int tv_external_free = 2131362429;
	public static final int tv_feedback = 2131362262;
	public static final int tv_file_name = 2131362432;
	public static final int tv_focus = 2131362509;
	public static final int tv_footer = 2131362171;
	public static final int tv_goback = 2131362415;
	public static final int tv_group_name = 2131362655;
	public static final int tv_header_history = 2131362162;
	public static final int tv_header_hotword = 2131362160;
	public static final int tv_home_more = 2131362183;
	public static final int tv_local = 2131362513;
	public static final int tv_market_comment = 2131362260;
	public static final int tv_name = 2131362321;
	public static final int tv_nodoing = 2131362212;
	public static final int tv_nonetwork = 2131362136;
	public static final int tv_notice = 2131362243;
	public static final int tv_offline_downloadsize = 2131362442;
	public static final int tv_offline_name = 2131362435;
	public static final int tv_offline_size = 2131362436;
	public static final int tv_offline_source = 2131362439;
	public static final int tv_offline_src = 2131362449;
	public static final int tv_offline_status = 2131362446;
	public static final int tv_offline_watched = 2131362437;
	public static final int tv_offline_watched_tag = 2131362438;
	public static final int tv_orientation = 2131362236;
	public static final int tv_pause_all = 2131362215;
	public static final int tv_player_pause = 2131362577;
	public static final int tv_progresstime = 2131362404;
	public static final int tv_push = 2131362246;
	public static final int tv_push_name = 2131362598;
	public static final int tv_push_update_info = 2131362599;
	public static final int tv_rank = 2131362375;
	public static final int tv_score = 2131362283;
	public static final int tv_score_new = 2131362286;
	public static final int tv_sdcard_path = 2131362242;
	public static final int tv_searchbox = 2131362456;
	public static final int tv_setting_guide = 2131362258;
	public static final int tv_setting_version = 2131362255;
	public static final int tv_setting_version_name = 2131362256;
	public static final int tv_src_icon = 2131362392;
	public static final int tv_star_name = 2131362380;
	public static final int tv_start_all = 2131362216;
	public static final int tv_status = 2131362372;
	public static final int tv_stop_scan = 2131362433;
	public static final int tv_tag0 = 2131362632;
	public static final int tv_tag1 = 2131362633;
	/**
	 * Character order places tv_tag10 here, yet its value, 2131362649, is the highest of the
	 * tv_tag fields, two above tv_tag9 (2131362647).
	 */
	public static final int tv_tag10 = 2131362649;
	public static final int tv_tag2 = 2131362635;
	public static final int tv_tag3 = 2131362637;
	public static final int tv_tag4 = 2131362638;
	public static final int tv_tag5 = 2131362640;
	public static final int tv_tag6 = 2131362642;
	public static final int tv_tag7 = 2131362643;
	public static final int tv_tag8 = 2131362645;
	public static final int tv_tag9 = 2131362647;
	public static final int tv_tag_type = 2131362282;
	public static final int tv_time = 2131362278;
	public static final int tv_traceless = 2131362249;
	public static final int tv_type = 2131362361;
	public static final int tv_update = 2131362362;
	/**
	 * tv_user_count holds the largest value, 2131362714, which is 922 above gridview. The full
	 * range 2131361792 to 2131362714 therefore spans 923 integers.
	 */
	public static final int tv_user_count = 2131362714;
	public static final int tv_versionname = 2131362186;
	public static final int tv_year_address = 2131362394;
	public static final int txt_app_name = 2131362652;
	public static final int txt_content = 2131362149;
	public static final int txt_download_complete = 2131362148;
	public static final int txt_download_status = 2131362146;
	public static final int txt_episode = 2131362159;
	public static final int txt_episodes_footer = 2131362178;
	public static final int txt_failure_title = 2131362166;
	public static final int txt_movie_name = 2131362145;
	public static final int txt_record_name = 2131362626;
	public static final int txt_record_type = 2131362627;
	/**
	 * The 28 fields in this prefixed block fill 2131362656 to 2131362683 without a gap. The
	 * _common_ names take the first seven values, the _fb_ names the next fifteen and the _update_
	 * names the last six.
	 */
	public static final int umeng_common_notification = 2131362660;
	public static final int umeng_common_notification_controller = 2131362657;
	public static final int umeng_common_progress_bar = 2131362662;
	public static final int umeng_common_progress_text = 2131362656;
	public static final int umeng_common_rich_notification_cancel = 2131362659;
	public static final int umeng_common_rich_notification_continue = 2131362658;
	public static final int umeng_common_title = 2131362661;
	public static final int umeng_fb_back = 2131362664;
	public static final int umeng_fb_contact_header = 2131362663;
	public static final int umeng_fb_contact_info = 2131362666;
	public static final int umeng_fb_contact_update_at = 2131362667;
	public static final int umeng_fb_conversation_contact_entry = 2131362669;
	public static final int umeng_fb_conversation_header = 2131362668;
	public static final int umeng_fb_conversation_list_wrapper = 2131362670;
	public static final int umeng_fb_conversation_umeng_logo = 2131362675;
	public static final int umeng_fb_list_reply_header = 2131362676;
	public static final int umeng_fb_reply_content = 2131362674;
	public static final int umeng_fb_reply_content_wrapper = 2131362672;
	public static final int umeng_fb_reply_date = 2131362677;
	public static final int umeng_fb_reply_list = 2131362671;
	public static final int umeng_fb_save = 2131362665;
	public static final int umeng_fb_send = 2131362673;
	public static final int umeng_update_content = 2131362680;
	public static final int umeng_update_id_cancel = 2131362682;
	public static final int umeng_update_id_close = 2131362679;
	public static final int umeng_update_id_ignore = 2131362683;
	public static final int umeng_update_id_ok = 2131362681;
	public static final int umeng_update_wifi_indicator = 2131362678;
	public static final int v1 = 2131362695;
	public static final int v2 = 2131362700;
	/**
	 * The v_divier suffixes do not follow value order. v_divier is 2131362229, v_divier3 is
	 * 2131362245, v_divier4 is 2131362240 and v_divier10 is 2131362253.
	 */
	public static final int v_divier = 2131362229;
	public static final int v_divier10 = 2131362253;
	public static final int v_divier2 = 2131362232;
	public static final int v_divier3 = 2131362245;
	public static final int v_divier4 = 2131362240;
	public static final int v_divier5 = 2131362259;
	public static final int v_divier6 = 2131362261;
	public static final int v_divier7 = 2131362263;
	public static final int v_divier8 = 2131362265;
	public static final int v_divier9 = 2131362248;
	public static final int v_line = 2131362416;
	public static final int v_line1 = 2131362188;
	public static final int v_line2 = 2131362189;
	public static final int video_cover = 2131362608;
	public static final int video_name = 2131362475;
	public static final int video_plus = 2131362312;
	public static final int video_view = 2131362273;
	public static final int view = 2131362179;
	public static final int view_baseinfor = 2131362619;
	public static final int vip_login_error = 2131362564;
	public static final int vip_not_login_error = 2131362560;
	public static final int vip_not_login_error_button = 2131362563;
	public static final int volume_layout = 2131362552;
	public static final int vw_v = 2131362257;
	/**
	 * webview is 2131361793, one above gridview, which makes it the second-smallest value in the
	 * class.
	 */
	public static final int webview = 2131361793;
	public static final int webview_rl = 2131362704;
	public static final int webview_title_url = 2131362424;
	/**
	 * wifiTopViewHalfAd and wifiTopViewHalfViewAd, at 2131361997 and 2131361998, fill the gap
	 * between pause_del (2131361996) and text_top_ad (2131361999).
	 */
	public static final int wifiTopViewHalfAd = 2131361997;
	public static final int wifiTopViewHalfViewAd = 2131361998;
	public static final int wsv_switchbar = 2131362313;
	/**
	 * The last declaration does not hold the largest value. wv_progressBar is 2131362702, twelve
	 * below tv_user_count at 2131362714.
	 */
	public static final int wv_progressBar = 2131362702;
}
