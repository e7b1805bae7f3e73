package net.fennefen.mobile;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int dp_base = 2131099737;
        public static int dp_blue = 2131099738;
        public static int dp_brand = 2131099739;
        public static int dp_brand_dark = 2131099740;
        public static int dp_brand_light = 2131099741;
        public static int dp_gold = 2131099742;
        public static int dp_muted = 2131099743;
        public static int dp_red = 2131099744;
        public static int dp_scrim = 2131099745;
        public static int dp_subtle = 2131099746;
        public static int dp_surf1 = 2131099747;
        public static int dp_surf2 = 2131099748;
        public static int dp_surf3 = 2131099749;
        public static int dp_surf4 = 2131099750;
        public static int dp_text = 2131099751;
        public static int dp_void = 2131099752;
        public static int ic_launcher_background = 2131099767;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int card_bg = 2131230849;
        public static int chip_bg = 2131230850;
        public static int ic_forward = 2131230944;
        public static int ic_launcher_fg = 2131230946;
        public static int ic_rewind = 2131230954;
        public static int input_bg = 2131230957;
        public static int logo_fennefen = 2131230958;
        public static int pill_copper = 2131231031;
        public static int pill_outline = 2131231032;
        public static int pill_red = 2131231033;
        public static int quality_badge = 2131231034;
        public static int scrim_bottom = 2131231035;
        public static int scrim_top = 2131231036;
        public static int source_btn = 2131231037;
    }

    public static final class id {
        private id() {
        }

        public static int about = 2131361806;
        public static int backdrop = 2131361881;
        public static int btnBack = 2131361893;
        public static int btnPlay = 2131361894;
        public static int btnRetry = 2131361895;
        public static int btnSave = 2131361896;
        public static int btnSearch = 2131361897;
        public static int btnSettings = 2131361898;
        public static int btnSpeed = 2131361899;
        public static int btnTest = 2131361900;
        public static int cast = 2131361907;
        public static int code = 2131361925;
        public static int empty = 2131361982;
        public static int epMeta = 2131361988;
        public static int epTitle = 2131361989;
        public static int episodes = 2131361990;
        public static int errorBox = 2131361991;
        public static int errorText = 2131361992;
        public static int lblCast = 2131362100;
        public static int lblSources = 2131362101;
        public static int loading = 2131362110;
        public static int logo = 2131362111;
        public static int meta = 2131362141;
        public static int name = 2131362175;
        public static int overview = 2131362215;
        public static int photo = 2131362227;
        public static int player = 2131362229;
        public static int poster = 2131362233;
        public static int progress = 2131362235;
        public static int quality = 2131362238;
        public static int query = 2131362239;
        public static int results = 2131362244;
        public static int role = 2131362250;
        public static int rowItems = 2131362252;
        public static int rowTitle = 2131362253;
        public static int rows = 2131362255;
        public static int seasons = 2131362276;
        public static int serverUrl = 2131362280;
        public static int sources = 2131362295;
        public static int stateBox = 2131362314;
        public static int stateText = 2131362315;
        public static int status = 2131362318;
        public static int still = 2131362320;
        public static int swipe = 2131362327;
        public static int tagline = 2131362342;
        public static int title = 2131362361;
        public static int topBar = 2131362366;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_detail = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_player = 2131558430;
        public static int activity_search = 2131558431;
        public static int activity_settings = 2131558432;
        public static int item_card = 2131558461;
        public static int item_cast = 2131558462;
        public static int item_episode = 2131558463;
        public static int item_season = 2131558464;
        public static int item_source = 2131558465;
        public static int player_controls = 2131558532;
        public static int row_catalog = 2131558533;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820572;
        public static int cast = 2131820587;
        public static int episodes = 2131820592;
        public static int loading = 2131820655;
        public static int no_sources = 2131820756;
        public static int retry = 2131820762;
        public static int save = 2131820763;
        public static int search_hint = 2131820764;
        public static int server_url = 2131820769;
        public static int settings = 2131820770;
        public static int sources = 2131820773;
        public static int test_connection = 2131820775;
        public static int watch_now = 2131820776;
    }

    public static final class style {
        private style() {
        }

        public static int DoomBody = 2131886370;
        public static int DoomDisplay = 2131886371;
        public static int DoomLabel = 2131886372;
        public static int DoomSectionTitle = 2131886373;
        public static int DoomTitle = 2131886374;
        public static int Theme_FenneFen = 2131886673;
        public static int Theme_FenneFen_Player = 2131886674;
    }
}
