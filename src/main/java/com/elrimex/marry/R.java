package com.elrimex.marry;

public final class R {
    public static final class anim {
        public static final int activity_push_down_in=0x7f040000;
        public static final int activity_push_down_out=0x7f040001;
        public static final int activity_push_up_in=0x7f040002;
        public static final int activity_push_up_out=0x7f040003;
        public static final int alpha=0x7f040004;
        public static final int animationlayout=0x7f040005;
        public static final int bottom_in=0x7f040006;
        public static final int bottom_out=0x7f040007;
        public static final int centre_scale=0x7f040008;
        public static final int del_done=0x7f040009;
        public static final int gesture_alpha=0x7f04000a;
        public static final int gesture_alpha_in=0x7f04000b;
        public static final int gesture_down_in=0x7f04000c;
        public static final int gesture_left_in=0x7f04000d;
        public static final int gesture_right_out=0x7f04000e;
        public static final int gesture_up_out=0x7f04000f;
        public static final int left_in=0x7f040010;
        public static final int left_out=0x7f040011;
        public static final int popup_enter=0x7f040012;
        public static final int popup_exit=0x7f040013;
        public static final int push_left_in=0x7f040014;
        public static final int push_left_out=0x7f040015;
        public static final int push_up_in=0x7f040016;
        public static final int right_in=0x7f040017;
        public static final int right_out=0x7f040018;
        public static final int slide_down_out=0x7f040019;
        public static final int slide_up_in=0x7f04001a;
    }
    public static final class array {
        public static final int sharetuwx=0x7f0b0000;
    }
    public static final class attr {
        public static final int mode=0x7f010000;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int behindOffset=0x7f010003;
        public static final int behindWidth=0x7f010004;
        public static final int behindScrollScale=0x7f010005;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int fadeEnabled=0x7f01000a;
        public static final int fadeDegree=0x7f01000b;
        public static final int selectorEnabled=0x7f01000c;
        public static final int selectorDrawable=0x7f01000d;
        public static final int normal_height=0x7f01000e;
        public static final int expanded_height=0x7f01000f;
        public static final int grabber=0x7f010010;
        public static final int dragndrop_background=0x7f010011;
        public static final int remove_mode=0x7f010012;
        public static final int model=0x7f010013;
        public static final int touchmode=0x7f010014;
        public static final int meunwidth=0x7f010015;
    }
    public static final class color {
        public static final int background_base=0x7f060006;
        public static final int background_corners=0x7f060008;
        public static final int bg_color=0x7f06002f;
        public static final int can_click_color=0x7f06002e;
        public static final int cannot_click_color=0x7f06002d;
        public static final int choose_next=0x7f06004a;
        public static final int city_select=0x7f06000f;
        public static final int color_bind=0x7f060023;
        public static final int color_black=0x7f060007;
        public static final int color_cancel_attention=0x7f060021;
        public static final int color_cheng=0x7f060027;
        public static final int color_content=0x7f060020;
        public static final int color_green=0x7f06001e;
        public static final int color_hit=0x7f06001d;
        public static final int color_imgbackground=0x7f060026;
        public static final int color_isnewtopic=0x7f060025;
        public static final int color_quote=0x7f06001f;
        public static final int color_unbind=0x7f060024;
        public static final int color_wecatch_default=0x7f060028;
        public static final int color_white=0x7f060022;
        public static final int contents_text=0x7f060030;
        public static final int dialog_title_blue=0x7f060002;
        public static final int encode_view=0x7f060031;
        public static final int forum_color_green=0x7f06002c;
        public static final int gallery_bg=0x7f06000b;
        public static final int grgray=0x7f060048;
        public static final int grid_selected=0x7f06000e;
        public static final int header=0x7f060047;
        public static final int help_button_view=0x7f060032;
        public static final int help_view=0x7f060033;
        public static final int hint=0x7f060010;
        public static final int hint2=0x7f06001a;
        public static final int index_list=0x7f06001b;
        public static final int inside_more=0x7f06001c;
        public static final int list_divider=0x7f06000a;
        public static final int list_pressed=0x7f060016;
        public static final int message_content_font=0x7f060012;
        public static final int message_time_font=0x7f060013;
        public static final int message_time_font_2=0x7f060014;
        public static final int more_corners=0x7f060015;
        public static final int more_text=0x7f060017;
        public static final int msg_name=0x7f060018;
        public static final int orange=0x7f060011;
        public static final int post_info_bg=0x7f06000d;
        public static final int post_info_font=0x7f06000c;
        public static final int possible_result_points=0x7f060034;
        public static final int result_image_border=0x7f060035;
        public static final int result_minor_text=0x7f060036;
        public static final int result_points=0x7f060037;
        public static final int result_text=0x7f060038;
        public static final int result_view=0x7f060039;
        public static final int sbc_header_text=0x7f06003a;
        public static final int sbc_header_view=0x7f06003b;
        public static final int sbc_layout_view=0x7f06003d;
        public static final int sbc_list_item=0x7f06003c;
        public static final int sbc_page_number_text=0x7f06003e;
        public static final int sbc_snippet_text=0x7f06003f;
        public static final int share_text=0x7f060040;
        public static final int share_view=0x7f060041;
        public static final int status_text=0x7f060043;
        public static final int status_view=0x7f060042;
        public static final int stroke_corners=0x7f060009;
        public static final int text_gray=0x7f060003;
        public static final int text_light_black=0x7f060005;
        public static final int text_light_gray=0x7f060004;
        public static final int text_num_gray=0x7f060001;
        public static final int threaddetail_banban_background=0x7f06002a;
        public static final int threaddetail_huatan_cancel=0x7f06002b;
        public static final int transparent=0x7f060000;
        public static final int unchoose_next=0x7f060049;
        public static final int view_line=0x7f060019;
        public static final int viewfinder_frame=0x7f060044;
        public static final int viewfinder_laser=0x7f060045;
        public static final int viewfinder_mask=0x7f060046;
        public static final int waterfall_default=0x7f060029;
    }
    public static final class dimen {
        public static final int dialog_bottom_margin=0x7f070003;
        public static final int dialog_btn_close_right_margin=0x7f070004;
        public static final int dialog_btn_close_top_margin=0x7f070005;
        public static final int dialog_left_margin=0x7f070000;
        public static final int dialog_right_margin=0x7f070002;
        public static final int dialog_title_height=0x7f070007;
        public static final int dialog_title_logo_left_margin=0x7f070006;
        public static final int dialog_top_margin=0x7f070001;
        public static final int weibosdk_dialog_bottom_margin=0x7f07000b;
        public static final int weibosdk_dialog_left_margin=0x7f070008;
        public static final int weibosdk_dialog_right_margin=0x7f07000a;
        public static final int weibosdk_dialog_top_margin=0x7f070009;
    }
    public static final class drawable {
        public static final int advice_left=0x7f020000;
        public static final int advice_right=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int back=0x7f020003;
        public static final int back1=0x7f020004;
        public static final int back1_h=0x7f020005;
        public static final int back1_selector=0x7f020006;
        public static final int back_h=0x7f020007;
        public static final int back_selector=0x7f020008;
        public static final int bar_bg=0x7f020009;
        public static final int bg_btn=0x7f02000a;
        public static final int bg_content=0x7f02000b;
        public static final int bg_delwords=0x7f02000c;
        public static final int bg_delwords_nor=0x7f02000d;
        public static final int bg_delwords_sel=0x7f02000e;
        public static final int bg_title=0x7f02000f;
        public static final int btn1=0x7f020010;
        public static final int btn1_h=0x7f020011;
        public static final int btn1_selector=0x7f020012;
        public static final int btn2=0x7f020013;
        public static final int btn2_h=0x7f020014;
        public static final int btn2_selector=0x7f020015;
        public static final int btn3_selector=0x7f020016;
        public static final int btn_3=0x7f020017;
        public static final int btn_3_h=0x7f020018;
        public static final int btn_nineteenfloor_login=0x7f020019;
        public static final int btn_nineteenfloor_login_h=0x7f02001a;
        public static final int btn_qq_login=0x7f02001b;
        public static final int btn_qq_login_h=0x7f02001c;
        public static final int btn_send=0x7f02001d;
        public static final int btn_send_h=0x7f02001e;
        public static final int btn_sinaweibo_login=0x7f02001f;
        public static final int btn_sinaweibo_login_h=0x7f020020;
        public static final int btn_style_alert_dialog_background=0x7f020021;
        public static final int btn_style_alert_dialog_button=0x7f020022;
        public static final int btn_style_alert_dialog_button_normal=0x7f020023;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020024;
        public static final int btn_style_alert_dialog_cancel=0x7f020025;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020026;
        public static final int btn_style_alert_dialog_special=0x7f020027;
        public static final int btn_style_alert_dialog_special_normal=0x7f020028;
        public static final int btn_style_alert_dialog_special_pressed=0x7f020029;
        public static final int btn_style_one=0x7f02002a;
        public static final int btn_style_one_disabled=0x7f02002b;
        public static final int btn_style_one_focused=0x7f02002c;
        public static final int btn_style_one_normal=0x7f02002d;
        public static final int btn_style_one_pressed=0x7f02002e;
        public static final int cam1_h_selector=0x7f02002f;
        public static final int cam1_selector=0x7f020030;
        public static final int cam2_h_selector=0x7f020031;
        public static final int cam2_selector=0x7f020032;
        public static final int cam3_h_selector=0x7f020033;
        public static final int cam3_selector=0x7f020034;
        public static final int camer_1=0x7f020035;
        public static final int camer_1_h=0x7f020036;
        public static final int camer_2=0x7f020037;
        public static final int camer_2_h=0x7f020038;
        public static final int camer_3=0x7f020039;
        public static final int camer_3_h=0x7f02003a;
        public static final int check=0x7f02003b;
        public static final int check_h=0x7f02003c;
        public static final int choose_background=0x7f02003d;
        public static final int choose_mark=0x7f02003e;
        public static final int choosephoto_back=0x7f02003f;
        public static final int choosephoto_back_h=0x7f020040;
        public static final int choosephoto_back_selector=0x7f020041;
        public static final int choosephoto_background=0x7f020042;
        public static final int choosephoto_delete=0x7f020043;
        public static final int choosephoto_delete_h=0x7f020044;
        public static final int choosephoto_delete_selector=0x7f020045;
        public static final int choosephoto_photoalbum=0x7f020046;
        public static final int choosephoto_photoalbum_h=0x7f020047;
        public static final int choosephoto_photoalbum_selector=0x7f020048;
        public static final int choosephoto_takingphoto=0x7f020049;
        public static final int choosephoto_takingphoto_h=0x7f02004a;
        public static final int choosephoto_takingphoto_selector=0x7f02004b;
        public static final int close_normal=0x7f02004c;
        public static final int close_press=0x7f02004d;
        public static final int close_selector=0x7f02004e;
        public static final int corners_background=0x7f02004f;
        public static final int create_jump_selector=0x7f020050;
        public static final int create_next_selector=0x7f020051;
        public static final int create_title_bg=0x7f020052;
        public static final int dc_bg=0x7f020053;
        public static final int default_avatar=0x7f020054;
        public static final int default_img=0x7f020055;
        public static final int del_pic=0x7f020056;
        public static final int delete2=0x7f020057;
        public static final int delete2_hover=0x7f020058;
        public static final int delete2_selector=0x7f020059;
        public static final int dialog_bg=0x7f02005a;
        public static final int dingwei_icon2x=0x7f02005b;
        public static final int dot_gray=0x7f02005c;
        public static final int dot_white=0x7f02005d;
        public static final int dota=0x7f02005e;
        public static final int down=0x7f02005f;
        public static final int duigou=0x7f020060;
        public static final int expression_choose=0x7f020061;
        public static final int expression_gridview_bg=0x7f020062;
        public static final int file=0x7f020063;
        public static final int folder=0x7f020064;
        public static final int friendstext_style=0x7f020065;
        public static final int friendswedding_bg=0x7f020066;
        public static final int gif_tianmixinfu=0x7f020067;
        public static final int gif_xianhuazhufu=0x7f020068;
        public static final int gif_xinhunkuaile=0x7f020069;
        public static final int gif_xinrenqinqin=0x7f02006a;
        public static final int gif_yongjietongxin=0x7f02006b;
        public static final int gif_zaoshengguizi=0x7f02006c;
        public static final int gif_zhujiuganbei=0x7f02006d;
        public static final int gifpng_tianmixingfu=0x7f02006e;
        public static final int gifpng_xianhuazhufu=0x7f02006f;
        public static final int gifpng_xinhunkuaile=0x7f020070;
        public static final int gifpng_xinrenqinqin=0x7f020071;
        public static final int gifpng_yongjietongxin=0x7f020072;
        public static final int gifpng_zaoshengguizi=0x7f020073;
        public static final int gifpng_zhujiuganbei=0x7f020074;
        public static final int guide1=0x7f020075;
        public static final int guide2=0x7f020076;
        public static final int guide3=0x7f020077;
        public static final int guide4=0x7f020078;
        public static final int guide_input=0x7f020079;
        public static final int hui=0x7f02007a;
        public static final int ic_launcher=0x7f02007b;
        public static final int ic_pulltorefresh_arrow=0x7f02007c;
        public static final int ic_pulltorefresh_arrow_up=0x7f02007d;
        public static final int icon=0x7f02007e;
        public static final int icon_19lou=0x7f02007f;
        public static final int icon_delwords=0x7f020080;
        public static final int icon_mteam=0x7f020081;
        public static final int image_background=0x7f020082;
        public static final int index_addfwguide=0x7f020083;
        public static final int index_isnew_message=0x7f020084;
        public static final int index_isnewmessage=0x7f020085;
        public static final int index_marryday_background=0x7f020086;
        public static final int index_msguide=0x7f020087;
        public static final int index_switch=0x7f020088;
        public static final int index_switch_h=0x7f020089;
        public static final int index_viewpager_background=0x7f02008a;
        public static final int input=0x7f02008b;
        public static final int input_background=0x7f02008c;
        public static final int input_edit_background=0x7f02008d;
        public static final int input_expression=0x7f02008e;
        public static final int input_expression_h=0x7f02008f;
        public static final int input_expression_selector=0x7f020090;
        public static final int input_location_btn=0x7f020091;
        public static final int input_selector=0x7f020092;
        public static final int input_taking_photo=0x7f020093;
        public static final int input_taking_photo_h=0x7f020094;
        public static final int input_takingphoto_selector=0x7f020095;
        public static final int invite_btn=0x7f020096;
        public static final int invite_btn_h=0x7f020097;
        public static final int invite_btn_selector=0x7f020098;
        public static final int jump_btn=0x7f020099;
        public static final int jump_btn_h=0x7f02009a;
        public static final int left_edit=0x7f02009b;
        public static final int left_edit_h=0x7f02009c;
        public static final int left_edit_selector=0x7f02009d;
        public static final int left_editguide=0x7f02009e;
        public static final int left_friendswedding=0x7f02009f;
        public static final int left_friendswedding_h=0x7f0200a0;
        public static final int left_friendswedding_selector=0x7f0200a1;
        public static final int left_mywedding=0x7f0200a2;
        public static final int left_mywedding_h=0x7f0200a3;
        public static final int left_mywedding_selector=0x7f0200a4;
        public static final int left_setting_selector=0x7f0200a5;
        public static final int load=0x7f0200a6;
        public static final int loading_bg=0x7f0200a7;
        public static final int loading_bottom=0x7f0200a8;
        public static final int location_search_selector=0x7f0200a9;
        public static final int location_serch_bt=0x7f0200aa;
        public static final int location_serch_bt_h=0x7f0200ab;
        public static final int login_confirm=0x7f0200ac;
        public static final int login_confirm_h=0x7f0200ad;
        public static final int login_confirm_selector=0x7f0200ae;
        public static final int login_line=0x7f0200af;
        public static final int logo=0x7f0200b0;
        public static final int love=0x7f0200b1;
        public static final int love_1=0x7f0200b2;
        public static final int love_2=0x7f0200b3;
        public static final int love_c=0x7f0200b4;
        public static final int man=0x7f0200b5;
        public static final int man_h=0x7f0200b6;
        public static final int map_location_unknow=0x7f0200b7;
        public static final int menu_btn=0x7f0200b8;
        public static final int menu_btn_h=0x7f0200b9;
        public static final int menu_btn_selector=0x7f0200ba;
        public static final int merryinfo_map_background=0x7f0200bb;
        public static final int merryinfo_noaddress=0x7f0200bc;
        public static final int merryinfo_nomap=0x7f0200bd;
        public static final int message_avatar=0x7f0200be;
        public static final int message_post=0x7f0200bf;
        public static final int message_post_h=0x7f0200c0;
        public static final int message_post_selector=0x7f0200c1;
        public static final int message_receive=0x7f0200c2;
        public static final int message_receive_h=0x7f0200c3;
        public static final int message_receive_selector=0x7f0200c4;
        public static final int message_top_background=0x7f0200c5;
        public static final int message_top_bg=0x7f0200c6;
        public static final int mm_btn_text=0x7f0200c7;
        public static final int mm_style_one_btn_text=0x7f0200c8;
        public static final int mm_style_two_btn_text=0x7f0200c9;
        public static final int mm_trans=0x7f0200ca;
        public static final int modify_adress=0x7f0200cb;
        public static final int modify_adress_h=0x7f0200cc;
        public static final int modify_adress_selector=0x7f0200cd;
        public static final int modify_bg=0x7f0200ce;
        public static final int modify_bg_h=0x7f0200cf;
        public static final int modify_bg_selector=0x7f0200d0;
        public static final int modify_birdegroom=0x7f0200d1;
        public static final int modify_birdegroom_h=0x7f0200d2;
        public static final int modify_birdegroom_selector=0x7f0200d3;
        public static final int modify_theme=0x7f0200d4;
        public static final int modify_theme_h=0x7f0200d5;
        public static final int modify_theme_selector=0x7f0200d6;
        public static final int modify_time=0x7f0200d7;
        public static final int modify_time_h=0x7f0200d8;
        public static final int modify_time_selector=0x7f0200d9;
        public static final int nav_bg_line=0x7f0200da;
        public static final int new_num_1=0x7f0200db;
        public static final int new_update=0x7f0200dc;
        public static final int next_btn=0x7f0200dd;
        public static final int next_btn_h=0x7f0200de;
        public static final int nineteenfloor_login_selector=0x7f0200df;
        public static final int notice=0x7f0200e0;
        public static final int pop=0x7f0200e1;
        public static final int popup=0x7f0200e2;
        public static final int popup_down=0x7f0200e3;
        public static final int popup_left=0x7f0200e4;
        public static final int popup_middle=0x7f0200e5;
        public static final int popup_right=0x7f0200e6;
        public static final int popup_side=0x7f0200e7;
        public static final int popview_bg_4=0x7f0200e8;
        public static final int popview_bkg=0x7f0200e9;
        public static final int qq_login_selector=0x7f0200ea;
        public static final int rc_item_bg=0x7f0200eb;
        public static final int reply_bg_input01=0x7f0200ec;
        public static final int right=0x7f0200ed;
        public static final int right_address=0x7f0200ee;
        public static final int right_btn=0x7f0200ef;
        public static final int right_btn_h=0x7f0200f0;
        public static final int right_btn_selector=0x7f0200f1;
        public static final int right_h=0x7f0200f2;
        public static final int right_inviteguide=0x7f0200f3;
        public static final int right_selector=0x7f0200f4;
        public static final int right_sms=0x7f0200f5;
        public static final int right_sms_h=0x7f0200f6;
        public static final int right_sms_selector=0x7f0200f7;
        public static final int right_time=0x7f0200f8;
        public static final int right_weixin=0x7f0200f9;
        public static final int right_weixin_h=0x7f0200fa;
        public static final int right_weixin_selector=0x7f0200fb;
        public static final int save=0x7f0200fc;
        public static final int save_bg=0x7f0200fd;
        public static final int save_h=0x7f0200fe;
        public static final int save_selector=0x7f0200ff;
        public static final int search_ico=0x7f020100;
        public static final int send=0x7f020101;
        public static final int send_btn_selector=0x7f020102;
        public static final int send_can=0x7f020103;
        public static final int send_can_h=0x7f020104;
        public static final int send_fail=0x7f020105;
        public static final int send_h=0x7f020106;
        public static final int send_success=0x7f020107;
        public static final int sendcan_btn_selector=0x7f020108;
        public static final int set_back_bg=0x7f020109;
        public static final int set_back_bg_h=0x7f02010a;
        public static final int set_back_selector=0x7f02010b;
        public static final int set_bg=0x7f02010c;
        public static final int setting=0x7f02010d;
        public static final int setting_bg=0x7f02010e;
        public static final int setting_h=0x7f02010f;
        public static final int shadow=0x7f020110;
        public static final int shadowright=0x7f020111;
        public static final int shareicon=0x7f020112;
        public static final int sinaweibo_login_selector=0x7f020113;
        public static final int small_mark=0x7f020114;
        public static final int tab3_bg=0x7f020115;
        public static final int threaddetail_input=0x7f020116;
        public static final int title_logo=0x7f020117;
        public static final int touxiang=0x7f020118;
        public static final int touxiang_default=0x7f020119;
        public static final int un_choose=0x7f02011a;
        public static final int up=0x7f02011b;
        public static final int up_back=0x7f02011c;
        public static final int up_back_h=0x7f02011d;
        public static final int up_back_selector=0x7f02011e;
        public static final int upavatar_bg=0x7f02011f;
        public static final int update_back_selector=0x7f020120;
        public static final int weibosdk_dialog_bg=0x7f020121;
        public static final int woman=0x7f020122;
        public static final int woman_h=0x7f020123;
    }
    public static final class id {
        public static final int Layout=0x7f0a016f;
        public static final int ListViewMessage=0x7f0a00e8;
        public static final int RelativeLayout_mywedding=0x7f0a006a;
        public static final int TextView=0x7f0a0103;
        public static final int about_top_layout=0x7f0a0029;
        public static final int accout_layoyt=0x7f0a0154;
        public static final int accout_name=0x7f0a0155;
        public static final int add=0x7f0a00b6;
        public static final int address=0x7f0a00db;
        public static final int address_text=0x7f0a00da;
        public static final int advice_list_view=0x7f0a003a;
        public static final int albummore_activity=0x7f0a001d;
        public static final int albumthreads_activity=0x7f0a001c;
        public static final int applyphone_activity=0x7f0a0025;
        public static final int authorize=0x7f0a00b5;
        public static final int avatar_layout=0x7f0a014d;
        public static final int avater_kuang=0x7f0a0150;
        public static final int avater_set=0x7f0a014f;
        public static final int avater_set2=0x7f0a014e;
        public static final int back=0x7f0a0095;
        public static final int backBtn=0x7f0a00af;
        public static final int bbs_activity=0x7f0a0011;
        public static final int bg=0x7f0a00e6;
        public static final int bmapsView=0x7f0a00ba;
        public static final int body=0x7f0a004b;
        public static final int bottomlayout=0x7f0a00e9;
        public static final int btn=0x7f0a0100;
        public static final int btnClose=0x7f0a015f;
        public static final int btnListLoadErr=0x7f0a00aa;
        public static final int btnSend=0x7f0a0160;
        public static final int btn_text_content=0x7f0a004f;
        public static final int button1=0x7f0a007a;
        public static final int button2=0x7f0a015c;
        public static final int button3=0x7f0a015d;
        public static final int button_back=0x7f0a00e5;
        public static final int button_delete=0x7f0a00e2;
        public static final int button_photoalbum=0x7f0a00e3;
        public static final int button_takingphoto=0x7f0a00e4;
        public static final int buttonx=0x7f0a0078;
        public static final int cache_layout=0x7f0a0156;
        public static final int camera_view=0x7f0a0115;
        public static final int chooseSexLin=0x7f0a0144;
        public static final int commoninterface=0x7f0a00b8;
        public static final int company_internet_content_text=0x7f0a0033;
        public static final int company_internet_layout=0x7f0a0031;
        public static final int company_internet_text=0x7f0a0032;
        public static final int company_text=0x7f0a002e;
        public static final int confirm=0x7f0a016a;
        public static final int confirmBtn=0x7f0a00be;
        public static final int confirmRel=0x7f0a013f;
        public static final int content_bg=0x7f0a0065;
        public static final int content_list=0x7f0a0041;
        public static final int create_wedding_title=0x7f0a013e;
        public static final int customer_service_phone_content_text=0x7f0a0036;
        public static final int customer_service_phone_text=0x7f0a0035;
        public static final int date1=0x7f0a00d8;
        public static final int date2=0x7f0a00d9;
        public static final int datePicker1=0x7f0a0140;
        public static final int downLoadErrMsgBox=0x7f0a00a8;
        public static final int downLoadErrText=0x7f0a00a9;
        public static final int downloadStatusBox=0x7f0a00a6;
        public static final int download_icon=0x7f0a0046;
        public static final int download_name=0x7f0a0047;
        public static final int editText1=0x7f0a00bf;
        public static final int edittext1=0x7f0a016b;
        public static final int edittext2=0x7f0a016c;
        public static final int erwei=0x7f0a0051;
        public static final int etEdit=0x7f0a0168;
        public static final int exit=0x7f0a00b9;
        public static final int exit_account=0x7f0a015a;
        public static final int expressionGridView=0x7f0a008f;
        public static final int expression_image=0x7f0a008e;
        public static final int expression_img=0x7f0a0090;
        public static final int feed_layout=0x7f0a0158;
        public static final int feed_name=0x7f0a0159;
        public static final int flPic=0x7f0a0165;
        public static final int fleamarket_text=0x7f0a002a;
        public static final int fling=0x7f0a0006;
        public static final int forum_postlist_activity=0x7f0a0012;
        public static final int frameLayout1=0x7f0a0143;
        public static final int frameLayout_friendswedding=0x7f0a007e;
        public static final int friendsweddingListView=0x7f0a007f;
        public static final int friendswedding_bg=0x7f0a006f;
        public static final int full=0x7f0a000b;
        public static final int fullscreen=0x7f0a0003;
        public static final int gallery_guide=0x7f0a0074;
        public static final int get_attention_activity=0x7f0a0023;
        public static final int get_fans_activity=0x7f0a0022;
        public static final int gooddetailactivity=0x7f0a0026;
        public static final int goodslist_activity=0x7f0a001e;
        public static final int his_home_activity=0x7f0a0021;
        public static final int hui=0x7f0a00d2;
        public static final int icon=0x7f0a00a2;
        public static final int image=0x7f0a0062;
        public static final int imageView=0x7f0a00e0;
        public static final int imageView1=0x7f0a0050;
        public static final int imageView2=0x7f0a005a;
        public static final int imageView3=0x7f0a005b;
        public static final int imageView6=0x7f0a0157;
        public static final int image_adv=0x7f0a00ac;
        public static final int image_loading_bg=0x7f0a00ae;
        public static final int image_marry=0x7f0a0083;
        public static final int imagesLine=0x7f0a0059;
        public static final int imgView=0x7f0a00df;
        public static final int img_isnew=0x7f0a006e;
        public static final int img_message=0x7f0a006d;
        public static final int img_noaddress=0x7f0a00dc;
        public static final int img_nomap=0x7f0a00de;
        public static final int index_activity=0x7f0a000e;
        public static final int index_switch1=0x7f0a0085;
        public static final int index_switch2=0x7f0a0086;
        public static final int index_switch3=0x7f0a0087;
        public static final int inforLine=0x7f0a00c0;
        public static final int inforText=0x7f0a00c1;
        public static final int input_bar=0x7f0a003b;
        public static final int input_bar_layout=0x7f0a00eb;
        public static final int input_button=0x7f0a0060;
        public static final int input_expression_layout=0x7f0a00ec;
        public static final int input_first=0x7f0a008c;
        public static final int input_text=0x7f0a005f;
        public static final int invent=0x7f0a0053;
        public static final int invent_code=0x7f0a009e;
        public static final int invent_man=0x7f0a00a0;
        public static final int invent_me1=0x7f0a0097;
        public static final int invent_me3=0x7f0a0099;
        public static final int invent_me5=0x7f0a009b;
        public static final int invent_me7=0x7f0a009d;
        public static final int invent_message_int=0x7f0a0096;
        public static final int invent_messagec_code=0x7f0a0092;
        public static final int invent_num=0x7f0a0098;
        public static final int invent_ok=0x7f0a009f;
        public static final int invent_res=0x7f0a0091;
        public static final int invent_women=0x7f0a00a1;
        public static final int invent_xinlang=0x7f0a009a;
        public static final int invent_xinniang=0x7f0a009c;
        public static final int is_send_img=0x7f0a00f5;
        public static final int ivDelPic=0x7f0a0167;
        public static final int ivImage=0x7f0a0166;
        public static final int layout_bottom=0x7f0a00e1;
        public static final int layout_content=0x7f0a0064;
        public static final int layout_left=0x7f0a00c2;
        public static final int layout_right=0x7f0a012a;
        public static final int layout_setting=0x7f0a014b;
        public static final int left=0x7f0a0000;
        public static final int left_bg=0x7f0a00c3;
        public static final int left_button=0x7f0a0067;
        public static final int left_edit=0x7f0a00cc;
        public static final int left_edit_textView=0x7f0a00cd;
        public static final int left_friendswedding=0x7f0a00cf;
        public static final int left_friendswedding_text=0x7f0a00d0;
        public static final int left_mywedding=0x7f0a00cb;
        public static final int left_mywedding_text=0x7f0a00ce;
        public static final int left_new=0x7f0a00c5;
        public static final int left_setting=0x7f0a00c4;
        public static final int left_user=0x7f0a00c7;
        public static final int left_user_icon=0x7f0a00c9;
        public static final int left_user_name=0x7f0a00ca;
        public static final int left_user_relativeLayout=0x7f0a00c6;
        public static final int left_user_textView=0x7f0a00c8;
        public static final int leftright=0x7f0a000a;
        public static final int line=0x7f0a005e;
        public static final int line2=0x7f0a00b3;
        public static final int line_about=0x7f0a0030;
        public static final int linearLayout=0x7f0a014c;
        public static final int linearLayout2=0x7f0a0040;
        public static final int linear_bg=0x7f0a00ad;
        public static final int linear_main=0x7f0a00ab;
        public static final int list=0x7f0a0080;
        public static final int listview=0x7f0a00a5;
        public static final int llImage=0x7f0a0161;
        public static final int ll_text_limit_unit=0x7f0a0163;
        public static final int load_img_btn=0x7f0a0077;
        public static final int loginBtn=0x7f0a00b4;
        public static final int loginInfo=0x7f0a0055;
        public static final int login_activity=0x7f0a001a;
        public static final int logo_img=0x7f0a002f;
        public static final int map_relativeLayout=0x7f0a00dd;
        public static final int margin=0x7f0a0002;
        public static final int message_activity=0x7f0a0018;
        public static final int message_bg=0x7f0a00d1;
        public static final int message_layout=0x7f0a006c;
        public static final int message_list=0x7f0a00ea;
        public static final int message_set_title=0x7f0a00e7;
        public static final int message_title_left=0x7f0a00d4;
        public static final int message_title_main=0x7f0a00d5;
        public static final int message_title_right=0x7f0a00d6;
        public static final int modify_LinearLayout=0x7f0a0101;
        public static final int modify_bg=0x7f0a0102;
        public static final int modify_gridView=0x7f0a0104;
        public static final int myForum_gridView_item=0x7f0a0061;
        public static final int my_activity=0x7f0a001b;
        public static final int myfavoritethread_activity=0x7f0a0014;
        public static final int mymessage_activity=0x7f0a0016;
        public static final int myname=0x7f0a0153;
        public static final int mynotice_activity=0x7f0a0015;
        public static final int myphotosactivity=0x7f0a0028;
        public static final int mypost_activity=0x7f0a0013;
        public static final int myreply_activity=0x7f0a0017;
        public static final int name=0x7f0a0063;
        public static final int name_layoyt=0x7f0a0151;
        public static final int nearby_activity=0x7f0a0019;
        public static final int nextBtn=0x7f0a014a;
        public static final int none=0x7f0a0005;
        public static final int notification_background=0x7f0a010d;
        public static final int notification_icon=0x7f0a010f;
        public static final int notification_layout=0x7f0a010e;
        public static final int notification_name=0x7f0a0111;
        public static final int notification_title=0x7f0a0110;
        public static final int notify_icon=0x7f0a0112;
        public static final int notify_pb=0x7f0a0114;
        public static final int notify_text=0x7f0a0113;
        public static final int outRel=0x7f0a00bb;
        public static final int password_edittext=0x7f0a00b2;
        public static final int password_text=0x7f0a00b1;
        public static final int path=0x7f0a00a3;
        public static final int photo_activity=0x7f0a000f;
        public static final int photo_bottom=0x7f0a0116;
        public static final int photo_browse=0x7f0a0117;
        public static final int photo_confirm=0x7f0a0119;
        public static final int photo_delete_1=0x7f0a011b;
        public static final int photo_delete_2=0x7f0a011d;
        public static final int photo_delete_3=0x7f0a011f;
        public static final int photo_image=0x7f0a008d;
        public static final int photo_image_1=0x7f0a011a;
        public static final int photo_image_2=0x7f0a011c;
        public static final int photo_image_3=0x7f0a011e;
        public static final int photo_take=0x7f0a0118;
        public static final int picturecount=0x7f0a00a4;
        public static final int popTextView1=0x7f0a0120;
        public static final int popinfo=0x7f0a005c;
        public static final int popup_layout=0x7f0a0042;
        public static final int popup_text=0x7f0a0043;
        public static final int post_Layout=0x7f0a00ed;
        public static final int post_activity=0x7f0a0010;
        public static final int post_avatar=0x7f0a00f4;
        public static final int post_content_Layout=0x7f0a00ee;
        public static final int post_content_Layout2=0x7f0a00f0;
        public static final int post_content_gif=0x7f0a00f1;
        public static final int post_content_img=0x7f0a00f2;
        public static final int post_content_text=0x7f0a00ef;
        public static final int post_content_time=0x7f0a00f3;
        public static final int post_name=0x7f0a00f6;
        public static final int preview_view=0x7f0a004c;
        public static final int progBar=0x7f0a00a7;
        public static final int progressBar=0x7f0a0076;
        public static final int progressBar1=0x7f0a0054;
        public static final int pull_to_load_image=0x7f0a0107;
        public static final int pull_to_load_progress=0x7f0a0106;
        public static final int pull_to_load_text=0x7f0a0108;
        public static final int pull_to_refresh_header=0x7f0a0105;
        public static final int pull_to_refresh_image=0x7f0a010b;
        public static final int pull_to_refresh_progress=0x7f0a0109;
        public static final int pull_to_refresh_text=0x7f0a010a;
        public static final int pull_to_refresh_updated_at=0x7f0a010c;
        public static final int readd=0x7f0a00b7;
        public static final int receive_Layout=0x7f0a00f7;
        public static final int receive_avatar=0x7f0a00f8;
        public static final int receive_content_Layout=0x7f0a00f9;
        public static final int receive_content_Layout2=0x7f0a00fb;
        public static final int receive_content_gif=0x7f0a00fc;
        public static final int receive_content_img=0x7f0a00fd;
        public static final int receive_content_text=0x7f0a00fa;
        public static final int receive_content_time=0x7f0a00fe;
        public static final int receive_name=0x7f0a00ff;
        public static final int refresh_footer=0x7f0a0121;
        public static final int refresh_footer_image=0x7f0a0123;
        public static final int refresh_footer_progress=0x7f0a0122;
        public static final int refresh_footer_text=0x7f0a0124;
        public static final int refresh_header=0x7f0a0125;
        public static final int refresh_header_image=0x7f0a0127;
        public static final int refresh_header_progress=0x7f0a0126;
        public static final int refresh_header_text=0x7f0a0128;
        public static final int register_activity=0x7f0a0024;
        public static final int relativeLayout1=0x7f0a0066;
        public static final int relatlaytalkdetail=0x7f0a003c;
        public static final int right=0x7f0a0001;
        public static final int right_address=0x7f0a0139;
        public static final int right_address_icon=0x7f0a0138;
        public static final int right_bg=0x7f0a0129;
        public static final int right_bride=0x7f0a0131;
        public static final int right_bride_LinearLayout=0x7f0a0130;
        public static final int right_bride_icon=0x7f0a0133;
        public static final int right_bride_name=0x7f0a0134;
        public static final int right_bride_textView=0x7f0a0132;
        public static final int right_bridegroom=0x7f0a012c;
        public static final int right_bridegroom_LinearLayout=0x7f0a012b;
        public static final int right_bridegroom_icon=0x7f0a012e;
        public static final int right_bridegroom_name=0x7f0a012f;
        public static final int right_bridegroom_textView=0x7f0a012d;
        public static final int right_button=0x7f0a0069;
        public static final int right_invitation_code=0x7f0a013a;
        public static final int right_sms=0x7f0a013d;
        public static final int right_time=0x7f0a0137;
        public static final int right_time_icon=0x7f0a0136;
        public static final int right_time_linearLayout=0x7f0a0135;
        public static final int right_two_dimensional_code=0x7f0a013b;
        public static final int right_weixin=0x7f0a013c;
        public static final int rlTitle=0x7f0a015e;
        public static final int rlTotal=0x7f0a0162;
        public static final int sItemIcon=0x7f0a007d;
        public static final int scaledImage=0x7f0a0075;
        public static final int selected_view=0x7f0a0004;
        public static final int serchBar=0x7f0a00bc;
        public static final int serchLin=0x7f0a00bd;
        public static final int service_phone_layout=0x7f0a0034;
        public static final int setNameLin=0x7f0a0147;
        public static final int set_title=0x7f0a0068;
        public static final int setting_top=0x7f0a0037;
        public static final int sexMan=0x7f0a0145;
        public static final int sexWoMan=0x7f0a0146;
        public static final int slide=0x7f0a0007;
        public static final int slideLeft=0x7f0a0009;
        public static final int slideRight=0x7f0a0008;
        public static final int slidingmenumain=0x7f0a0169;
        public static final int soft_copyright_text=0x7f0a002d;
        public static final int soft_version_text=0x7f0a002b;
        public static final int switch_layout=0x7f0a0084;
        public static final int tag_index=0x7f0a000c;
        public static final int tag_status=0x7f0a000d;
        public static final int takingphotosactivity=0x7f0a0027;
        public static final int text=0x7f0a00d7;
        public static final int textView=0x7f0a0170;
        public static final int textView1=0x7f0a0039;
        public static final int textView2=0x7f0a0056;
        public static final int textView3=0x7f0a0057;
        public static final int textView4=0x7f0a0141;
        public static final int textView_name=0x7f0a0152;
        public static final int text_name=0x7f0a0093;
        public static final int textcache=0x7f0a005d;
        public static final int threaddetail_activity=0x7f0a001f;
        public static final int threaddetailweb_activity=0x7f0a0020;
        public static final int timePicker1=0x7f0a0142;
        public static final int title=0x7f0a0079;
        public static final int title_left_btn=0x7f0a0038;
        public static final int title_left_btn_layout=0x7f0a004e;
        public static final int title_right_btn=0x7f0a0058;
        public static final int title_text=0x7f0a016d;
        public static final int top_layout=0x7f0a0094;
        public static final int top_line=0x7f0a00d3;
        public static final int totalText=0x7f0a007b;
        public static final int tv_text_limit=0x7f0a0164;
        public static final int txtName=0x7f0a003d;
        public static final int txtTalk=0x7f0a003f;
        public static final int txtTime=0x7f0a003e;
        public static final int update_notification_progressbar=0x7f0a004a;
        public static final int update_notification_progressblock=0x7f0a0049;
        public static final int update_notification_progresstext=0x7f0a0048;
        public static final int upimg_title=0x7f0a015b;
        public static final int username_edittext=0x7f0a00b0;
        public static final int username_edittext1=0x7f0a0148;
        public static final int username_edittext2=0x7f0a0149;
        public static final int username_text=0x7f0a0044;
        public static final int username_value=0x7f0a0045;
        public static final int vPager=0x7f0a006b;
        public static final int version_id_about_text=0x7f0a002c;
        public static final int view1_text=0x7f0a0082;
        public static final int view1_time=0x7f0a0081;
        public static final int view2_count=0x7f0a0088;
        public static final int view2_textView2=0x7f0a0089;
        public static final int view3_count=0x7f0a008a;
        public static final int view3_textView2=0x7f0a008b;
        public static final int viewBookList=0x7f0a007c;
        public static final int viewfinder_view=0x7f0a004d;
        public static final int webView=0x7f0a016e;
        public static final int weddingdiff=0x7f0a0072;
        public static final int weddingdiff_icon=0x7f0a0073;
        public static final int weddingname=0x7f0a0070;
        public static final int weddingtime=0x7f0a0071;
        public static final int witnessesListView=0x7f0a0173;
        public static final int witnesses_LinearLayout=0x7f0a0171;
        public static final int witnesses_bg=0x7f0a0172;
        public static final int witnesses_gridView=0x7f0a0174;
        public static final int xinlang=0x7f0a0052;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int advice_layout=0x7f030001;
        public static final int advicelist_post_item=0x7f030002;
        public static final int advicelist_reply_item=0x7f030003;
        public static final int alert_dialog_menu_layout=0x7f030004;
        public static final int alert_dialog_menu_list_layout=0x7f030005;
        public static final int alert_dialog_menu_list_layout_cancel=0x7f030006;
        public static final int alert_dialog_menu_list_layout_special=0x7f030007;
        public static final int alert_dialog_menu_list_layout_title=0x7f030008;
        public static final int alert_dialog_text_entry=0x7f030009;
        public static final int app_download_notification=0x7f03000a;
        public static final int base_layout=0x7f03000b;
        public static final int camera=0x7f03000c;
        public static final int choose_login_layout=0x7f03000d;
        public static final int create_visit_layout=0x7f03000e;
        public static final int create_wedding_title=0x7f03000f;
        public static final int custom_text_view=0x7f030010;
        public static final int feedback_bar=0x7f030011;
        public static final int filelist_item=0x7f030012;
        public static final int friends_index_layout=0x7f030013;
        public static final int friendswedding_item=0x7f030014;
        public static final int guide_layout=0x7f030015;
        public static final int image_browse_layout=0x7f030016;
        public static final int image_gridview_layout=0x7f030017;
        public static final int image_item_adapter=0x7f030018;
        public static final int index_layout=0x7f030019;
        public static final int index_layout_view1=0x7f03001a;
        public static final int index_layout_view2=0x7f03001b;
        public static final int index_layout_view3=0x7f03001c;
        public static final int input_bar=0x7f03001d;
        public static final int input_expression_gridview=0x7f03001e;
        public static final int input_expression_gridview_item=0x7f03001f;
        public static final int invent_res_item=0x7f030020;
        public static final int invent_res_layout=0x7f030021;
        public static final int inventcode_layout=0x7f030022;
        public static final int inventtwo_layout=0x7f030023;
        public static final int list_row=0x7f030024;
        public static final int list_view=0x7f030025;
        public static final int loading=0x7f030026;
        public static final int loading_layout=0x7f030027;
        public static final int login_layout=0x7f030028;
        public static final int main_layout=0x7f030029;
        public static final int map_layout=0x7f03002a;
        public static final int menu=0x7f03002b;
        public static final int merryinfo_layout=0x7f03002c;
        public static final int message_choosephoto_layout=0x7f03002d;
        public static final int message_layout=0x7f03002e;
        public static final int message_layout_post_item=0x7f03002f;
        public static final int message_layout_receive_item=0x7f030030;
        public static final int modify_item=0x7f030031;
        public static final int modifyweddinginfo_layout=0x7f030032;
        public static final int new_refresh_footer=0x7f030033;
        public static final int new_refresh_header=0x7f030034;
        public static final int notification=0x7f030035;
        public static final int notification_layout=0x7f030036;
        public static final int notification_post_layout=0x7f030037;
        public static final int photo_layout=0x7f030038;
        public static final int point_bg=0x7f030039;
        public static final int popview=0x7f03003a;
        public static final int refresh_footer=0x7f03003b;
        public static final int refresh_header=0x7f03003c;
        public static final int rightmenu=0x7f03003d;
        public static final int set_date_layout=0x7f03003e;
        public static final int set_name_layout=0x7f03003f;
        public static final int setting_layout=0x7f030040;
        public static final int share_dialog_upavatar=0x7f030041;
        public static final int share_mblog_view=0x7f030042;
        public static final int slidingmenumain=0x7f030043;
        public static final int update_wedding_layout=0x7f030044;
        public static final int webview=0x7f030045;
        public static final int witnesses_item=0x7f030046;
        public static final int witnesses_layout=0x7f030047;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int realm_properties=0x7f050001;
    }
    public static final class string {
        public static final int about_us=0x7f080051;
        public static final int achieve_auth_code=0x7f08007c;
        public static final int activate_accounts=0x7f080071;
        public static final int add=0x7f08000e;
        public static final int advice=0x7f080052;
        public static final int advice_edittext_hiddn=0x7f08005f;
        public static final int app_id=0x7f0800f0;
        public static final int app_market=0x7f080056;
        public static final int app_name=0x7f080005;
        public static final int apply_auth=0x7f080076;
        public static final int apply_information_question=0x7f080075;
        public static final int apply_information_send=0x7f080074;
        public static final int apply_phone_information=0x7f08007b;
        public static final int attention=0x7f080000;
        public static final int auth_code=0x7f080078;
        public static final int auth_code_hint=0x7f080079;
        public static final int authorize=0x7f08000d;
        public static final int back=0x7f080046;
        public static final int btn_register=0x7f080064;
        public static final int call_contact_phone_msg=0x7f0800c6;
        public static final int call_service_phone_msg=0x7f0800c5;
        public static final int cancel=0x7f080003;
        public static final int cancel_favorite=0x7f080089;
        public static final int choose=0x7f0800e0;
        public static final int choose_forum=0x7f0800e6;
        public static final int close=0x7f080007;
        public static final int common=0x7f080010;
        public static final int company=0x7f08005c;
        public static final int company_internet=0x7f08005d;
        public static final int complete=0x7f08004f;
        public static final int complete_auth=0x7f080077;
        public static final int content_share_text=0x7f08009e;
        public static final int create_accounts=0x7f080072;
        public static final int cursor=0x7f0800c1;
        public static final int customer_service_phone=0x7f08005e;
        public static final int decide=0x7f080084;
        public static final int del_pic=0x7f08000c;
        public static final int delauthorize=0x7f080011;
        public static final int delete_all=0x7f080001;
        public static final int detail=0x7f08008d;
        public static final int dialog_add_album=0x7f0800e5;
        public static final int dialog_apply_cancel=0x7f0800db;
        public static final int dialog_apply_msg=0x7f0800d9;
        public static final int dialog_apply_open=0x7f0800da;
        public static final int dialog_apply_title=0x7f0800d8;
        public static final int dialog_binding=0x7f0800cd;
        public static final int dialog_bookmark=0x7f0800e7;
        public static final int dialog_bookmark_title=0x7f0800e8;
        public static final int dialog_call=0x7f0800dd;
        public static final int dialog_cancel=0x7f0800dc;
        public static final int dialog_choose_pic=0x7f0800e9;
        public static final int dialog_city_change=0x7f0800df;
        public static final int dialog_confirm=0x7f0800d6;
        public static final int dialog_dail=0x7f0800d5;
        public static final int dialog_del_album=0x7f0800e4;
        public static final int dialog_del_myfavorite_title=0x7f0800c4;
        public static final int dialog_del_mymsg_msg=0x7f0800c2;
        public static final int dialog_del_notice_msg=0x7f0800c3;
        public static final int dialog_exit_msg=0x7f0800ce;
        public static final int dialog_loading=0x7f0800c9;
        public static final int dialog_logining=0x7f0800cc;
        public static final int dialog_logout_msg=0x7f0800c7;
        public static final int dialog_newly_msg=0x7f0800d1;
        public static final int dialog_noconn_msg=0x7f0800cf;
        public static final int dialog_open=0x7f0800d7;
        public static final int dialog_posting=0x7f0800c8;
        public static final int dialog_rom=0x7f0800e1;
        public static final int dialog_saving=0x7f0800ca;
        public static final int dialog_sdcard_miss=0x7f0800d4;
        public static final int dialog_sending=0x7f0800d3;
        public static final int dialog_sms=0x7f0800de;
        public static final int dialog_submiting=0x7f0800cb;
        public static final int dialog_update_msg=0x7f0800d2;
        public static final int edit=0x7f08008b;
        public static final int err_advice_miss=0x7f0800ab;
        public static final int err_back=0x7f0800b5;
        public static final int err_baidumap_error=0x7f0800b7;
        public static final int err_baidumap_key=0x7f0800b6;
        public static final int err_category_miss=0x7f0800a7;
        public static final int err_comment_size_error=0x7f0800bc;
        public static final int err_fatal=0x7f0800aa;
        public static final int err_getimage_error=0x7f0800b8;
        public static final int err_id_miss=0x7f0800ad;
        public static final int err_login_id_miss=0x7f0800ac;
        public static final int err_mail_address=0x7f0800b2;
        public static final int err_messagecode_miss=0x7f0800b1;
        public static final int err_network=0x7f0800a8;
        public static final int err_password=0x7f0800b3;
        public static final int err_password_miss=0x7f0800b0;
        public static final int err_phonenum_maxerr=0x7f0800af;
        public static final int err_phonenum_miss=0x7f0800ae;
        public static final int err_photo_miss=0x7f0800a6;
        public static final int err_post_fail=0x7f0800b9;
        public static final int err_search_miss=0x7f0800bb;
        public static final int err_system=0x7f0800a9;
        public static final int err_update_fail=0x7f0800ba;
        public static final int err_username_size=0x7f0800b4;
        public static final int existed=0x7f080091;
        public static final int exit=0x7f080057;
        public static final int exit_dialog_msg=0x7f0800d0;
        public static final int fasong=0x7f08004c;
        public static final int favorite=0x7f080088;
        public static final int gengai=0x7f08008c;
        public static final int hello=0x7f080004;
        public static final int id_suggest=0x7f080069;
        public static final int loading=0x7f080099;
        public static final int login=0x7f080045;
        public static final int logout=0x7f080049;
        public static final int mail_address=0x7f08007e;
        public static final int mail_address_hint=0x7f08007f;
        public static final int meet_code_name=0x7f0800f9;
        public static final int meet_one_name=0x7f0800fb;
        public static final int meet_two_name=0x7f0800fa;
        public static final int more=0x7f080047;
        public static final int more_adviceHint=0x7f0800f6;
        public static final int more_friends=0x7f0800a0;
        public static final int more_genxing=0x7f0800a2;
        public static final int more_getfriends=0x7f0800a1;
        public static final int more_geting=0x7f0800a5;
        public static final int more_invent_friendempty=0x7f0800a4;
        public static final int more_newmsg=0x7f0800bd;
        public static final int more_nineteeninvent=0x7f0800a3;
        public static final int more_refresh=0x7f0800c0;
        public static final int more_select=0x7f0800bf;
        public static final int more_update1=0x7f0800be;
        public static final int my_delete=0x7f0800e2;
        public static final int my_exit=0x7f0800e3;
        public static final int my_update_fail=0x7f0800f8;
        public static final int my_update_success=0x7f0800f7;
        public static final int nearby=0x7f080048;
        public static final int notify_content=0x7f08009d;
        public static final int notify_content_post=0x7f08009c;
        public static final int notify_title=0x7f08009a;
        public static final int notify_title_post=0x7f08009b;
        public static final int offline=0x7f08009f;
        public static final int ok=0x7f080002;
        public static final int original_price=0x7f080085;
        public static final int other_method_login=0x7f080068;
        public static final int password=0x7f080061;
        public static final int password_confirm=0x7f08007d;
        public static final int password_confirm_hint=0x7f080082;
        public static final int password_edittext_hint=0x7f080066;
        public static final int password_register=0x7f08006e;
        public static final int password_register_hint=0x7f080081;
        public static final int phone=0x7f08006f;
        public static final int phone_hint=0x7f080070;
        public static final int phonenum_input=0x7f080083;
        public static final int please_login=0x7f080009;
        public static final int preference_default_iat_engine=0x7f0800f2;
        public static final int preference_key_iat_engine=0x7f0800f1;
        public static final int priceUnit=0x7f080087;
        public static final int price_unit=0x7f080086;
        public static final int pull_for_more=0x7f080094;
        public static final int pull_for_refresh=0x7f080097;
        public static final int pull_to_refresh_footer_pull_label=0x7f0800ee;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f0800ef;
        public static final int pull_to_refresh_footer_release_label=0x7f0800ed;
        public static final int pull_to_refresh_pull_label=0x7f0800ea;
        public static final int pull_to_refresh_refreshing_label=0x7f0800ec;
        public static final int pull_to_refresh_release_label=0x7f0800eb;
        public static final int qq_title=0x7f080092;
        public static final int qq_title_riht_btn=0x7f080093;
        public static final int readd=0x7f08000f;
        public static final int refister_new_user=0x7f080050;
        public static final int register=0x7f080062;
        public static final int register_accounts=0x7f080063;
        public static final int register_information=0x7f080073;
        public static final int release_for_more=0x7f080095;
        public static final int release_for_refresh=0x7f080098;
        public static final int save=0x7f08008f;
        public static final int save_success=0x7f080090;
        public static final int search=0x7f08004a;
        public static final int search_all_forum=0x7f080033;
        public static final int search_borad=0x7f08001e;
        public static final int search_borad_count=0x7f080021;
        public static final int search_city=0x7f080015;
        public static final int search_cityinfo=0x7f08002b;
        public static final int search_forum=0x7f080024;
        public static final int search_index_borad=0x7f08001f;
        public static final int search_msgdetail=0x7f080027;
        public static final int search_msgdetail_count=0x7f080028;
        public static final int search_msglist=0x7f080026;
        public static final int search_msglist_count=0x7f080025;
        public static final int search_my_borad=0x7f080020;
        public static final int search_noticelist=0x7f080029;
        public static final int search_noticelist_count=0x7f08002a;
        public static final int search_oneborad=0x7f080023;
        public static final int search_oneborad_count=0x7f080022;
        public static final int search_post=0x7f08001d;
        public static final int search_postlist=0x7f08002c;
        public static final int search_postlist_count=0x7f08002d;
        public static final int search_user=0x7f08001c;
        public static final int select_alluserinfo=0x7f080035;
        public static final int select_city=0x7f080018;
        public static final int select_city_by_group=0x7f08001b;
        public static final int select_city_by_priority=0x7f08001a;
        public static final int select_city_count=0x7f080019;
        public static final int select_fleamarketdetail=0x7f080037;
        public static final int select_forum_groupid=0x7f080031;
        public static final int select_foruminfo=0x7f080030;
        public static final int select_forumpostlist=0x7f08003c;
        public static final int select_forumpostlist_count=0x7f08003d;
        public static final int select_message=0x7f080012;
        public static final int select_message_withfloornum_count=0x7f080013;
        public static final int select_message_withfloornum_info=0x7f080014;
        public static final int select_myforuminfo=0x7f080034;
        public static final int select_myphotoslist=0x7f08003f;
        public static final int select_myphotosnextlist=0x7f080040;
        public static final int select_oneforuminfo=0x7f080032;
        public static final int select_postdetail=0x7f080036;
        public static final int select_postdetail_count=0x7f080038;
        public static final int select_postdetail_fav=0x7f08003e;
        public static final int select_postdraftlist=0x7f080041;
        public static final int select_postlist=0x7f080039;
        public static final int select_postlist_bytid=0x7f08003b;
        public static final int select_postlist_count=0x7f08003a;
        public static final int select_postlistcount=0x7f080042;
        public static final int select_postsending=0x7f080043;
        public static final int select_province=0x7f080016;
        public static final int select_province_count=0x7f080017;
        public static final int select_userinfo=0x7f08002e;
        public static final int select_userinfo_fromuid=0x7f08002f;
        public static final int send=0x7f080006;
        public static final int send_auth_code=0x7f08007a;
        public static final int send_failed=0x7f08000b;
        public static final int send_sucess=0x7f08000a;
        public static final int sending_request=0x7f0800fc;
        public static final int sendmsg=0x7f08004e;
        public static final int sendthread=0x7f08004d;
        public static final int share_dialog_title=0x7f080008;
        public static final int soft_copyright=0x7f08005b;
        public static final int soft_new=0x7f080059;
        public static final int soft_version=0x7f080058;
        public static final int soft_weibo=0x7f08005a;
        public static final int submit=0x7f08004b;
        public static final int submit_success=0x7f08008a;
        public static final int switch_city=0x7f080053;
        public static final int switch_user=0x7f080054;
        public static final int tab_for_refresh=0x7f080096;
        public static final int thread_detail=0x7f08008e;
        public static final int use_qq_login=0x7f08006a;
        public static final int use_sina_login=0x7f08006b;
        public static final int use_tengxunweibo_login=0x7f08006c;
        public static final int user_name=0x7f08006d;
        public static final int user_name_hint=0x7f080080;
        public static final int user_register=0x7f080067;
        public static final int userid=0x7f080060;
        public static final int userid_edittext_hint=0x7f080065;
        public static final int version_name=0x7f080044;
        public static final int version_update=0x7f080055;
        public static final int way_1=0x7f0800f3;
        public static final int way_2=0x7f0800f4;
        public static final int way_3=0x7f0800f5;
    }
    public static final class style {
        public static final int Animation=0x7f090005;
        public static final int AppTheme=0x7f090001;
        public static final int ContentOverlay=0x7f090000;
        public static final int DataSheetAnimation=0x7f090008;
        public static final int MMButton=0x7f09000b;
        public static final int MMLineActionButton=0x7f090009;
        public static final int MMLineButton=0x7f09000a;
        public static final int MMTheme_DataSheet=0x7f090007;
        public static final int MyAnimBottom=0x7f090003;
        public static final int MyDialog=0x7f09000c;
        public static final int MyXunFeiDialogStyle=0x7f090004;
        public static final int PopupAnimation=0x7f090006;
        public static final int Theme=0x7f090002;
    }
    public static final class styleable {
        /** Attributes that can be used with a SlideModelView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SlideModelView_model com.elrimex.marry:model}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideModelView_touchmode com.elrimex.marry:touchmode}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideModelView_meunwidth com.elrimex.marry:meunwidth}</code></td><td></td></tr>
           </table>
           @see #SlideModelView_model
           @see #SlideModelView_touchmode
           @see #SlideModelView_meunwidth
         */
        public static final int[] SlideModelView = {
            0x7f010013, 0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset to the <code>model</code>
          attribute's value.</p>
          @see #SlideModelView
          @attr name com.elrimex.marry:model

        */
        public static final int SlideModelView_model = 0;
        /**
          <p>This symbol is the offset to the <code>touchmode</code>
          attribute's value.</p>
          @see #SlideModelView
          @attr name com.elrimex.marry:touchmode

        */
        public static final int SlideModelView_touchmode = 1;
        /**
          <p>This symbol is the offset to the <code>meunwidth</code>
          attribute's value.</p>
          @see #SlideModelView
          @attr name com.elrimex.marry:meunwidth

        */
        public static final int SlideModelView_meunwidth = 2;
        /** Attributes that can be used with a SlidingMenu.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SlidingMenu_mode com.elrimex.marry:mode}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewAbove com.elrimex.marry:viewAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewBehind com.elrimex.marry:viewBehind}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindOffset com.elrimex.marry:behindOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindWidth com.elrimex.marry:behindWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindScrollScale com.elrimex.marry:behindScrollScale}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeAbove com.elrimex.marry:touchModeAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeBehind com.elrimex.marry:touchModeBehind}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowDrawable com.elrimex.marry:shadowDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowWidth com.elrimex.marry:shadowWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeEnabled com.elrimex.marry:fadeEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeDegree com.elrimex.marry:fadeDegree}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorEnabled com.elrimex.marry:selectorEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorDrawable com.elrimex.marry:selectorDrawable}</code></td><td></td></tr>
           </table>
           @see #SlidingMenu_mode
           @see #SlidingMenu_viewAbove
           @see #SlidingMenu_viewBehind
           @see #SlidingMenu_behindOffset
           @see #SlidingMenu_behindWidth
           @see #SlidingMenu_behindScrollScale
           @see #SlidingMenu_touchModeAbove
           @see #SlidingMenu_touchModeBehind
           @see #SlidingMenu_shadowDrawable
           @see #SlidingMenu_shadowWidth
           @see #SlidingMenu_fadeEnabled
           @see #SlidingMenu_fadeDegree
           @see #SlidingMenu_selectorEnabled
           @see #SlidingMenu_selectorDrawable
         */
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset to the <code>mode</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:mode

        */
        public static final int SlidingMenu_mode = 0;
        /**
          <p>This symbol is the offset to the <code>viewAbove</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:viewAbove

        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
          <p>This symbol is the offset to the <code>viewBehind</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:viewBehind

        */
        public static final int SlidingMenu_viewBehind = 2;
        /**
          <p>This symbol is the offset to the <code>behindOffset</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:behindOffset

        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
          <p>This symbol is the offset to the <code>behindWidth</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:behindWidth

        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
          <p>This symbol is the offset to the <code>behindScrollScale</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:behindScrollScale

        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
          <p>This symbol is the offset to the <code>touchModeAbove</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:touchModeAbove

        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
          <p>This symbol is the offset to the <code>touchModeBehind</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:touchModeBehind

        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
          <p>This symbol is the offset to the <code>shadowDrawable</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:shadowDrawable

        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
          <p>This symbol is the offset to the <code>shadowWidth</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:shadowWidth

        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
          <p>This symbol is the offset to the <code>fadeEnabled</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:fadeEnabled

        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
          <p>This symbol is the offset to the <code>fadeDegree</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:fadeDegree

        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
          <p>This symbol is the offset to the <code>selectorEnabled</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:selectorEnabled

        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
          <p>This symbol is the offset to the <code>selectorDrawable</code>
          attribute's value.</p>
          @see #SlidingMenu
          @attr name com.elrimex.marry:selectorDrawable

        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /** Attributes that can be used with a TouchListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TouchListView_normal_height com.elrimex.marry:normal_height}</code></td><td></td></tr>
           <tr><td><code>{@link #TouchListView_expanded_height com.elrimex.marry:expanded_height}</code></td><td></td></tr>
           <tr><td><code>{@link #TouchListView_grabber com.elrimex.marry:grabber}</code></td><td></td></tr>
           <tr><td><code>{@link #TouchListView_dragndrop_background com.elrimex.marry:dragndrop_background}</code></td><td></td></tr>
           <tr><td><code>{@link #TouchListView_remove_mode com.elrimex.marry:remove_mode}</code></td><td></td></tr>
           </table>
           @see #TouchListView_normal_height
           @see #TouchListView_expanded_height
           @see #TouchListView_grabber
           @see #TouchListView_dragndrop_background
           @see #TouchListView_remove_mode
         */
        public static final int[] TouchListView = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012
        };
        /**
          <p>This symbol is the offset to the <code>normal_height</code>
          attribute's value.</p>
          @see #TouchListView
          @attr name com.elrimex.marry:normal_height

        */
        public static final int TouchListView_normal_height = 0;
        /**
          <p>This symbol is the offset to the <code>expanded_height</code>
          attribute's value.</p>
          @see #TouchListView
          @attr name com.elrimex.marry:expanded_height

        */
        public static final int TouchListView_expanded_height = 1;
        /**
          <p>This symbol is the offset to the <code>grabber</code>
          attribute's value.</p>
          @see #TouchListView
          @attr name com.elrimex.marry:grabber

        */
        public static final int TouchListView_grabber = 2;
        /**
          <p>This symbol is the offset to the <code>dragndrop_background</code>
          attribute's value.</p>
          @see #TouchListView
          @attr name com.elrimex.marry:dragndrop_background

        */
        public static final int TouchListView_dragndrop_background = 3;
        /**
          <p>This symbol is the offset to the <code>remove_mode</code>
          attribute's value.</p>
          @see #TouchListView
          @attr name com.elrimex.marry:remove_mode

        */
        public static final int TouchListView_remove_mode = 4;
    }
}
