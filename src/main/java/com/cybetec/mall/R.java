package com.cybetec.mall;

public final class R {
    public static final class drawable {
        public static final int ee_center_bg=0x7f02002a;
        public static final int ee_center_border=0x7f02002b;
        public static final int ee_center_buy=0x7f02002c;
        public static final int ee_center_buy_normal_bmp=0x7f02002d;
        public static final int ee_center_buy_press_bmp=0x7f02002e;
        public static final int ee_center_chips_bmp=0x7f02002f;
        public static final int ee_center_close=0x7f020030;
        public static final int ee_center_close_normal=0x7f020031;
        public static final int ee_center_close_select=0x7f020032;
        public static final int ee_center_commodity_body_bmp=0x7f020033;
        public static final int ee_center_commodity_body_bmp_01=0x7f020034;
        public static final int ee_center_commodity_body_bmp_02=0x7f020035;
        public static final int ee_center_commodity_body_bmp_03=0x7f020036;
        public static final int ee_center_commodity_head=0x7f020037;
        public static final int ee_center_commodity_head_bmp=0x7f020038;
        public static final int ee_center_diamond_bmp=0x7f020039;
        public static final int ee_center_foot=0x7f02003a;
        public static final int ee_center_head=0x7f02003b;
        public static final int ee_center_hot_bmp=0x7f02003c;
        public static final int ee_center_logo=0x7f02003d;
        public static final int ee_center_mall_bg=0x7f02003e;
        public static final int ee_center_mall_radio=0x7f02003f;
        public static final int ee_center_paymentmethod=0x7f020040;
        public static final int ee_center_radio_normal=0x7f020041;
        public static final int ee_center_radio_select=0x7f020042;
        public static final int ee_center_score=0x7f020043;
        public static final int ee_center_score_bmp=0x7f020044;
        public static final int ee_center_score_default=0x7f020045;
        public static final int ee_center_shadow=0x7f020046;
        public static final int ee_center_top=0x7f020047;
        public static final int ee_center_user=0x7f020048;
        public static final int ee_centeracount_bmp=0x7f020049;
        public static final int ee_centerbg=0x7f02004a;
        public static final int ee_centerbg_bmp=0x7f02004b;
        public static final int ee_malltop_bmp=0x7f02004c;
        public static final int egame_blue_button_normal=0x7f02004d;
        public static final int egame_blue_button_press=0x7f02004e;
        public static final int egame_close_button_normal=0x7f02004f;
        public static final int egame_close_button_press=0x7f020050;
        public static final int egame_fee_btn_close_selector=0x7f020051;
        public static final int egame_fee_btn_selector=0x7f020052;
        public static final int egame_fee_one_confirm_layout=0x7f020053;
        public static final int egame_icon_arrow=0x7f020054;
        public static final int egame_logo_icon=0x7f020055;
        public static final int egameonlinefee=0x7f020056;
        public static final int egameonlinepaylist=0x7f020057;
        public static final int egamewebfee_btn_green_selector=0x7f020058;
        public static final int egamewebfee_close=0x7f020059;
        public static final int egamewebfee_greenoff=0x7f02005a;
        public static final int egamewebfee_greenon=0x7f02005b;
        public static final int egamewebfee_input_bg=0x7f02005c;
        public static final int egamewebfee_list=0x7f02005d;
        public static final int egamewebfee_list_selector=0x7f02005e;
        public static final int egamewebfee_listchufa=0x7f02005f;
        public static final int egamewebfee_listseled=0x7f020060;
        public static final int egamewebfee_titlebar=0x7f020061;
        public static final int egamewebfee_top=0x7f020062;
        public static final int egamewebfee_top_line=0x7f020063;
        public static final int ic_launcher=0x7f020064;
        public static final int pop_up_box_bg=0x7f02019c;
    }
    public static final class id {
        public static final int alipay=0x7f0c0342;
        public static final int btnClose=0x7f0c0080;
        public static final int card_confim=0x7f0c033f;
        public static final int card_fifty=0x7f0c0339;
        public static final int card_five_hundred=0x7f0c033c;
        public static final int card_hundred=0x7f0c033a;
        public static final int card_number=0x7f0c033d;
        public static final int card_pwd=0x7f0c033e;
        public static final int card_ten=0x7f0c0336;
        public static final int card_thirty=0x7f0c0338;
        public static final int card_three_hundred=0x7f0c033b;
        public static final int card_twenty=0x7f0c0337;
        public static final int charge_money=0x7f0c0332;
        public static final int close=0x7f0c0331;
        public static final int cm_card=0x7f0c0333;
        public static final int ct_card=0x7f0c0335;
        public static final int cu_card=0x7f0c0334;
        public static final int footer=0x7f0c0330;
        public static final int gdViewPayment=0x7f0c0086;
        public static final int imgIcon=0x7f0c0082;
        public static final int line=0x7f0c032f;
        public static final int one_btn1=0x7f0c032a;
        public static final int one_btn2=0x7f0c032b;
        public static final int one_layout=0x7f0c0325;
        public static final int one_text1=0x7f0c0326;
        public static final int one_text2=0x7f0c0327;
        public static final int one_text3=0x7f0c0328;
        public static final int one_text4=0x7f0c0329;
        public static final int smspay=0x7f0c0340;
        public static final int szpay=0x7f0c0341;
        public static final int title=0x7f0c0324;
        public static final int two_btn=0x7f0c032e;
        public static final int two_layout=0x7f0c032c;
        public static final int two_text=0x7f0c032d;
        public static final int txtDetail=0x7f0c0083;
        public static final int txtMsg=0x7f0c0085;
        public static final int txtName=0x7f0c0084;
        public static final int txtTitle=0x7f0c007f;
        public static final int webView=0x7f0c0081;
    }
    public static final class layout {
        public static final int ee_center_webview=0x7f030006;
        public static final int ee_payment_types=0x7f030007;
    }
    public static final class string {
        public static final int account=0x7f0a0246;
        public static final int app_name=0x7f0a0245;
        public static final int checkfail=0x7f0a024b;
        public static final int checking=0x7f0a024a;
        public static final int installpay=0x7f0a024d;
        public static final int installpayfail=0x7f0a024e;
        public static final int loading=0x7f0a0247;
        public static final int loadpayinfo=0x7f0a0250;
        public static final int loginupdatefail=0x7f0a024c;
        public static final int mall=0x7f0a0253;
        public static final int mallnotfound=0x7f0a0252;
        public static final int neednotinit=0x7f0a0249;
        public static final int payfail=0x7f0a024f;
        public static final int submitorder=0x7f0a0251;
        public static final int zero=0x7f0a0248;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0034;
        public static final int AppTheme=0x7f0b0035;
        public static final int MyDialog=0x7f0b0036;
        public static final int egame_dialog_theme=0x7f0b0037;
    }
}
