package com.umeng;

public final class R {

	private R() {
	}

    public static final class drawable {
    	
    	private drawable(){
    		
    	}
    	

        public static final int umeng_socialize_back_icon = 2131231878;

        public static final int umeng_socialize_btn_bg = 2131231879;

        public static final int umeng_socialize_copy = 2131231880;

        public static final int umeng_socialize_copyurl = 2131231881;

        public static final int umeng_socialize_delete = 2131231882;
        
        public static final int umeng_socialize_edit_bg = 2131231883;

        public static final int umeng_socialize_menu_default = 2131231885;

        public static final int umeng_socialize_more = 2131231886;

        public static final int umeng_socialize_share_music = 2131231889;

        public static final int umeng_socialize_share_video = 2131231890;
        
        public static final int umeng_socialize_share_web = 2131231891;

    }

    public static final class id {

        private id() {

        }

        public static final int progress_bar_parent = 2131296978;

        public static final int root = 2131297306;

        public static final int socialize_image_view = 2131297369;

        public static final int socialize_text_view = 2131297370;

        public static final int umeng_back = 2131297806;

        public static final int umeng_del = 2131297807;

        public static final int umeng_image_edge = 2131297808;

        public static final int umeng_share_btn = 2131297809;

        public static final int umeng_share_icon = 2131297810;

        public static final int umeng_socialize_follow = 2131297811;

        public static final int umeng_socialize_follow_check = 2131297812;

        public static final int umeng_socialize_share_bottom_area = 2131297813;

        public static final int umeng_socialize_share_edittext = 2131297814;

        public static final int umeng_socialize_share_titlebar = 2131297815;

        public static final int umeng_socialize_share_word_num = 2131297816;

        public static final int umeng_socialize_titlebar = 2131297817;

        public static final int umeng_title = 2131297818;

        public static final int umeng_web_title = 2131297819;

        public static final int webView = 2131297933;

    }

    public static final class layout {

        private layout() {

        }

        public static final int socialize_share_menu_item = 2131493397;

        public static final int umeng_socialize_oauth_dialog = 2131493413;

        public static final int umeng_socialize_share = 2131493414;

    }

    public static final class string {

        private string() {

        }
        
        public static final int app_name = 2131755880;

        public static final int umeng_socialize_sharetodouban = 2131756748;

        public static final int umeng_socialize_sharetolinkin = 2131756749;

        public static final int umeng_socialize_sharetorenren = 2131756750;

        public static final int umeng_socialize_sharetosina = 2131756751;

        public static final int umeng_socialize_sharetotencent = 2131756752;

        public static final int umeng_socialize_sharetotwitter = 2131756753;

    }

    public static final class style {

        private style() {

        }

        public static final int Theme_UMDefault = 2131821026;

        public static final int umeng_socialize_popup_dialog = 2131821274;
    }

}
