package com.zalvolio.commonui;

public final class R {
    private R() {
    }

    /**
     * Animation resource ids, to load through AnimationUtils or a transition call. The field value is
     * an id, not an animation.
     */
    public static final class anim {
        public static int anim_bottom_in = 2130837520;
        public static int anim_bottom_out = 2130837521;
        public static int anim_left_in = 2130837522;
        public static int anim_left_out = 2130837523;
        public static int anim_right_in = 2130837524;
        public static int anim_right_out = 2130837525;
        public static int anim_top_in = 2130837526;
        public static int anim_top_out = 2130837527;
        public static int shake_y_down = 2130837564;
        public static int shake_y_up = 2130837565;

        /**
         * The private constructor keeps this holder of static ids from being instantiated.
         */
        private anim() {
        }
    }

    /**
     * Attribute ids. The same four values appear in R$styleable.CommonTitleBarView and must stay equal
     * to them.
     */
    public static final class attr {
        public static int background = 2130772043;
        public static int src_left = 2130773099;
        public static int src_right = 2130773100;
        public static int text = 2130773180;

        private attr() {
        }
    }

    /**
     * Color resource ids. Resolve them through Resources or ContextCompat.getColor; passing the field
     * itself where a color is expected gives a wrong color.
     */
    public static final class color {
        public static int commonui_bar_blue_bg = 2131034212;
        public static int commonui_black = 2131034213;
        public static int commonui_black_text = 2131034214;
        public static int commonui_button_bg_disable = 2131034215;
        public static int commonui_button_blue_bg_disable = 2131034216;
        public static int commonui_button_blue_bg_pressed = 2131034217;
        public static int commonui_button_blue_bg_unpressed = 2131034218;
        public static int commonui_button_blue_text_disable = 2131034219;
        public static int commonui_button_blue_text_pressed = 2131034220;
        public static int commonui_button_blue_text_unpressed = 2131034221;
        public static int commonui_button_circle_white_text_selector = 2131034222;
        public static int commonui_button_text_white_disable = 2131034223;
        public static int commonui_button_text_white_pressed = 2131034224;
        public static int commonui_color_item_text_light_selected = 2131034225;
        public static int commonui_color_item_text_selected = 2131034226;
        public static int commonui_color_item_text_selected_33 = 2131034227;
        public static int commonui_color_pop_mask = 2131034228;
        public static int commonui_content_black_bg = 2131034229;
        public static int commonui_content_gray_bg = 2131034230;
        public static int commonui_dialog_input_bg_color = 2131034231;
        public static int commonui_dialog_vertical_line_color = 2131034232;
        public static int commonui_divide_line_color = 2131034233;
        public static int commonui_ipc_bg = 2131034234;
        public static int commonui_mark = 2131034235;
        public static int commonui_page_bg_color = 2131034236;
        public static int commonui_rv_item_content_text_color = 2131034237;
        public static int commonui_rv_item_title_text_color = 2131034238;
        public static int commonui_scan_bg = 2131034239;
        public static int commonui_search_bg = 2131034240;
        public static int commonui_text_black = 2131034241;
        public static int commonui_text_black_18 = 2131034242;
        public static int commonui_text_color_black_trans_40 = 2131034243;
        public static int commonui_text_color_black_trans_60 = 2131034244;
        public static int commonui_text_color_black_trans_70 = 2131034245;
        public static int commonui_text_color_black_trans_80 = 2131034246;
        public static int commonui_text_color_black_trans_85 = 2131034247;
        public static int commonui_text_color_black_trans_90 = 2131034248;
        public static int commonui_text_color_trans_90 = 2131034249;
        public static int commonui_text_gray = 2131034250;
        public static int commonui_text_gray_trans_80 = 2131034251;
        public static int commonui_text_hint_color = 2131034252;
        public static int commonui_title_bar_text_black = 2131034253;
        public static int commonui_title_bg = 2131034254;
        public static int commonui_title_text_black = 2131034255;
        public static int commonui_top_divider = 2131034256;
        public static int commonui_week_text_color = 2131034257;
        public static int commonui_white = 2131034258;
        public static int commonui_white_ee = 2131034259;

        private color() {
        }
    }

    /**
     * Dimension resource ids. The number in a name such as commonui_dp_16 is only part of the name.
     * The field value is an id, so read the size through Resources.getDimension or
     * getDimensionPixelSize.
     */
    public static final class dimen {
        public static int common_bar_button_content_width = 2131099765;
        public static int common_bar_height = 2131099766;
        public static int common_bar_icon_size = 2131099767;
        public static int common_lr_margin = 2131099795;
        public static int common_lr_padding = 2131099796;
        /**
         * Entries follow string order rather than size: commonui_dp_10 comes before commonui_dp_2, and
         * commonui_dp_2 comes after commonui_dp_18. Look entries up by name.
         */
        public static int commonui_dp_0 = 2131099854;
        public static int commonui_dp_1 = 2131099855;
        public static int commonui_dp_10 = 2131099856;
        public static int commonui_dp_12 = 2131099857;
        public static int commonui_dp_15 = 2131099858;
        public static int commonui_dp_16 = 2131099859;
        public static int commonui_dp_17 = 2131099860;
        public static int commonui_dp_18 = 2131099861;
        public static int commonui_dp_2 = 2131099862;
        public static int commonui_dp_24 = 2131099863;
        public static int commonui_dp_26 = 2131099864;
        public static int commonui_dp_27 = 2131099865;
        public static int commonui_dp_28 = 2131099866;
        public static int commonui_dp_3 = 2131099867;
        public static int commonui_dp_30 = 2131099868;
        public static int commonui_dp_32 = 2131099869;
        public static int commonui_dp_35 = 2131099870;
        public static int commonui_dp_351 = 2131099871;
        public static int commonui_dp_36 = 2131099872;
        public static int commonui_dp_38 = 2131099873;
        public static int commonui_dp_4 = 2131099874;
        public static int commonui_dp_40 = 2131099875;
        public static int commonui_dp_44 = 2131099876;
        public static int commonui_dp_45 = 2131099877;
        public static int commonui_dp_46 = 2131099878;
        public static int commonui_dp_48 = 2131099879;
        public static int commonui_dp_51 = 2131099880;
        public static int commonui_dp_52 = 2131099881;
        public static int commonui_dp_54 = 2131099882;
        public static int commonui_dp_56 = 2131099883;
        public static int commonui_dp_6 = 2131099884;
        public static int commonui_dp_67 = 2131099885;
        public static int commonui_dp_7 = 2131099886;
        public static int commonui_dp_76 = 2131099887;
        public static int commonui_dp_8 = 2131099888;
        public static int commonui_dp_80 = 2131099889;
        public static int commonui_dp_83 = 2131099890;
        public static int commonui_dp_86 = 2131099891;
        public static int commonui_dp_90 = 2131099892;
        public static int commonui_dp_96 = 2131099893;
        /**
         * Same string order here: 100px precedes 1040px and 104px, and 1px sits after 196px.
         */
        public static int commonui_screen_size_0px = 2131099894;
        public static int commonui_screen_size_100px = 2131099895;
        public static int commonui_screen_size_1040px = 2131099896;
        public static int commonui_screen_size_104px = 2131099897;
        public static int commonui_screen_size_108px = 2131099898;
        public static int commonui_screen_size_10px = 2131099899;
        public static int commonui_screen_size_110px = 2131099900;
        public static int commonui_screen_size_112px = 2131099901;
        public static int commonui_screen_size_114px = 2131099902;
        public static int commonui_screen_size_116px = 2131099903;
        public static int commonui_screen_size_118px = 2131099904;
        public static int commonui_screen_size_120px = 2131099905;
        public static int commonui_screen_size_124px = 2131099906;
        public static int commonui_screen_size_126px = 2131099907;
        public static int commonui_screen_size_128px = 2131099908;
        public static int commonui_screen_size_12px = 2131099909;
        public static int commonui_screen_size_130px = 2131099910;
        public static int commonui_screen_size_134px = 2131099911;
        public static int commonui_screen_size_136px = 2131099912;
        public static int commonui_screen_size_140px = 2131099913;
        public static int commonui_screen_size_142px = 2131099914;
        public static int commonui_screen_size_144px = 2131099915;
        public static int commonui_screen_size_148px = 2131099916;
        public static int commonui_screen_size_14px = 2131099917;
        public static int commonui_screen_size_150px = 2131099918;
        public static int commonui_screen_size_158px = 2131099919;
        public static int commonui_screen_size_160px = 2131099920;
        public static int commonui_screen_size_162px = 2131099921;
        public static int commonui_screen_size_168px = 2131099922;
        public static int commonui_screen_size_16px = 2131099923;
        public static int commonui_screen_size_170px = 2131099924;
        public static int commonui_screen_size_180px = 2131099925;
        public static int commonui_screen_size_186px = 2131099926;
        public static int commonui_screen_size_18px = 2131099927;
        public static int commonui_screen_size_190px = 2131099928;
        public static int commonui_screen_size_196px = 2131099929;
        public static int commonui_screen_size_1px = 2131099930;
        public static int commonui_screen_size_200px = 2131099931;
        public static int commonui_screen_size_206px = 2131099932;
        public static int commonui_screen_size_20px = 2131099933;
        public static int commonui_screen_size_210px = 2131099934;
        public static int commonui_screen_size_218px = 2131099935;
        public static int commonui_screen_size_220px = 2131099936;
        public static int commonui_screen_size_224px = 2131099937;
        public static int commonui_screen_size_226px = 2131099938;
        public static int commonui_screen_size_22px = 2131099939;
        public static int commonui_screen_size_230px = 2131099940;
        public static int commonui_screen_size_234px = 2131099941;
        public static int commonui_screen_size_240px = 2131099942;
        public static int commonui_screen_size_246px = 2131099943;
        public static int commonui_screen_size_24px = 2131099944;
        public static int commonui_screen_size_256px = 2131099945;
        public static int commonui_screen_size_260px = 2131099946;
        public static int commonui_screen_size_268px = 2131099947;
        public static int commonui_screen_size_26px = 2131099948;
        public static int commonui_screen_size_278px = 2131099949;
        public static int commonui_screen_size_284px = 2131099950;
        public static int commonui_screen_size_290px = 2131099951;
        public static int commonui_screen_size_2px = 2131099952;
        public static int commonui_screen_size_300px = 2131099953;
        public static int commonui_screen_size_30px = 2131099954;
        public static int commonui_screen_size_310px = 2131099955;
        public static int commonui_screen_size_320px = 2131099956;
        public static int commonui_screen_size_324px = 2131099957;
        public static int commonui_screen_size_32px = 2131099958;
        public static int commonui_screen_size_330px = 2131099959;
        public static int commonui_screen_size_332px = 2131099960;
        public static int commonui_screen_size_336px = 2131099961;
        public static int commonui_screen_size_340px = 2131099962;
        public static int commonui_screen_size_34px = 2131099963;
        public static int commonui_screen_size_350px = 2131099964;
        public static int commonui_screen_size_352px = 2131099965;
        public static int commonui_screen_size_360px = 2131099966;
        public static int commonui_screen_size_36px = 2131099967;
        public static int commonui_screen_size_370px = 2131099968;
        public static int commonui_screen_size_376px = 2131099969;
        public static int commonui_screen_size_380px = 2131099970;
        public static int commonui_screen_size_38px = 2131099971;
        public static int commonui_screen_size_390px = 2131099972;
        public static int commonui_screen_size_400px = 2131099973;
        public static int commonui_screen_size_40px = 2131099974;
        public static int commonui_screen_size_416px = 2131099975;
        public static int commonui_screen_size_42px = 2131099976;
        public static int commonui_screen_size_440px = 2131099977;
        public static int commonui_screen_size_44px = 2131099978;
        public static int commonui_screen_size_466px = 2131099979;
        public static int commonui_screen_size_46px = 2131099980;
        public static int commonui_screen_size_480px = 2131099981;
        public static int commonui_screen_size_48px = 2131099982;
        public static int commonui_screen_size_490px = 2131099983;
        public static int commonui_screen_size_498px = 2131099984;
        public static int commonui_screen_size_4px = 2131099985;
        public static int commonui_screen_size_500px = 2131099986;
        public static int commonui_screen_size_50px = 2131099987;
        public static int commonui_screen_size_512px = 2131099988;
        public static int commonui_screen_size_520px = 2131099989;
        public static int commonui_screen_size_52px = 2131099990;
        public static int commonui_screen_size_54px = 2131099991;
        public static int commonui_screen_size_56px = 2131099992;
        public static int commonui_screen_size_576px = 2131099993;
        public static int commonui_screen_size_58px = 2131099994;
        public static int commonui_screen_size_600px = 2131099995;
        public static int commonui_screen_size_60px = 2131099996;
        public static int commonui_screen_size_630px = 2131099997;
        public static int commonui_screen_size_648px = 2131099998;
        public static int commonui_screen_size_64px = 2131099999;
        public static int commonui_screen_size_66px = 2131100000;
        public static int commonui_screen_size_68px = 2131100001;
        public static int commonui_screen_size_6px = 2131100002;
        public static int commonui_screen_size_700px = 2131100003;
        public static int commonui_screen_size_70px = 2131100004;
        public static int commonui_screen_size_710px = 2131100005;
        public static int commonui_screen_size_72px = 2131100006;
        public static int commonui_screen_size_74px = 2131100007;
        public static int commonui_screen_size_76px = 2131100008;
        public static int commonui_screen_size_78px = 2131100009;
        public static int commonui_screen_size_800px = 2131100010;
        public static int commonui_screen_size_80px = 2131100011;
        public static int commonui_screen_size_84px = 2131100012;
        public static int commonui_screen_size_870px = 2131100013;
        public static int commonui_screen_size_88px = 2131100014;
        public static int commonui_screen_size_8px = 2131100015;
        public static int commonui_screen_size_90px = 2131100016;
        public static int commonui_screen_size_92px = 2131100017;
        public static int commonui_screen_size_94px = 2131100018;
        public static int commonui_screen_size_960px = 2131100019;
        public static int commonui_screen_size_96px = 2131100020;
        public static int commonui_screen_size_98px = 2131100021;
        /**
         * Text sizes are separate resources from the screen sizes. commonui_text_size_12px and
         * commonui_screen_size_12px have different ids.
         */
        public static int commonui_text_size_12px = 2131100022;
        public static int commonui_text_size_18px = 2131100023;
        public static int commonui_text_size_20px = 2131100024;
        public static int commonui_text_size_22px = 2131100025;
        public static int commonui_text_size_24px = 2131100026;
        public static int commonui_text_size_26px = 2131100027;
        public static int commonui_text_size_28px = 2131100028;
        public static int commonui_text_size_30px = 2131100029;
        public static int commonui_text_size_32px = 2131100030;
        public static int commonui_text_size_34px = 2131100031;
        public static int commonui_text_size_36px = 2131100032;
        public static int commonui_text_size_38px = 2131100033;
        public static int commonui_text_size_40px = 2131100034;
        public static int commonui_text_size_44px = 2131100035;
        public static int commonui_text_size_46px = 2131100036;
        public static int commonui_text_size_48px = 2131100037;
        public static int commonui_text_size_50px = 2131100038;
        public static int commonui_text_size_56px = 2131100039;
        public static int commonui_text_size_70px = 2131100040;
        /**
         * These ids are far from the commonui_ block (2131101361 against 2131100040). Ids are not
         * contiguous across names, so never derive one id from another by arithmetic.
         */
        public static int text_title_bar = 2131101361;
        public static int text_title_bar_right = 2131101362;

        private dimen() {
        }
    }

    /**
     * Drawable resource ids, passed to calls such as setImageResource or setBackgroundResource.
     */
    public static final class drawable {
        public static int commonui_button_bar_back_selector = 2131165390;
        public static int commonui_button_more_menu_selector = 2131165391;
        public static int commonui_button_search_selector = 2131165392;

        private drawable() {
        }
    }

    /**
     * View ids. findViewById with one of them returns null when the current layout holds no such view.
     */
    public static final class id {
        public static int cl_title_bar = 2131230880;
        public static int commonui_lastTouchTimeTag = 2131230889;
        public static int iv_common_title_bar_back = 2131231030;
        public static int iv_common_title_bar_right = 2131231031;
        public static int iv_common_title_bar_right2 = 2131231032;
        public static int ll_common_bar_left = 2131231060;
        public static int ll_common_bar_right = 2131231061;
        public static int statusbarutil_fake_status_bar_view = 2131231295;
        public static int statusbarutil_translucent_view = 2131231296;
        public static int tv_common_title_bar_right = 2131231366;
        public static int tv_common_title_bar_title = 2131231367;

        private id() {
        }
    }

    public static final class layout {
        /**
         * Layout id for LayoutInflater.inflate. It is not a view id.
         */
        public static int commonui_title_bar = 2131427387;

        private layout() {
        }
    }

    /**
     * Mipmap resource ids for icons. The value is an id to pass to an image call, not a bitmap.
     */
    public static final class mipmap {
        public static int commonui_ic_search = 2131558403;
        public static int commonui_ic_search_gray = 2131558404;
        public static int commonui_ic_white_three_point = 2131558405;
        public static int commonui_iv_item_simple_choice = 2131558406;
        public static int commonui_iv_left_arrow = 2131558407;
        public static int commonui_iv_left_arrow_selected = 2131558408;

        private mipmap() {
        }
    }

    /**
     * Style resource ids, applied by id, for example through Window.setWindowAnimations.
     */
    public static final class style {
        public static int BottomAnimation = 2131820838;
        public static int LeftAnimation = 2131820845;
        public static int RightAnimation = 2131820900;
        public static int TopAnimation = 2131821391;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Attribute ids in the order of the index constants below. Entry 0 equals R$attr.background, 1
         * src_left, 2 src_right and 3 text.
         */
        public static int[] CommonTitleBarView = {2130772043, 2130773099, 2130773100, 2130773180};
        /**
         * Index into the TypedArray that obtainStyledAttributes returns for CommonTitleBarView, not a
         * resource id. Reordering the array without these indexes breaks the lookups.
         */
        public static int CommonTitleBarView_background = 0;
        public static int CommonTitleBarView_src_left = 1;
        public static int CommonTitleBarView_src_right = 2;
        public static int CommonTitleBarView_text = 3;

        private styleable() {
        }
    }
}
