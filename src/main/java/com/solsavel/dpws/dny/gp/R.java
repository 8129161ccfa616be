package com.solsavel.dpws.dny.gp;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int unitySurfaceView = 2131231879;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2132017159;
  }

  public static final class style {
    private style() {}

    public static int BaseUnityTheme = 2131886373;
    public static int UnityThemeSelector = 2131886854;
    public static int UnityThemeSelector_Translucent = 2131886855;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int app_icon_round = 2131623937;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_icon = 2131165326;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820580;
    public static int cb_create_entrygame = 2131820631;
    public static int cb_create_role = 2131820632;
    public static int cb_create_select = 2131820633;
    public static int cb_level_up = 2131820634;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820641;
    public static int ez_facebook_app_id = 2131820777;
    public static int ez_facebook_client_token = 2131820778;
    public static int facebook_app_id = 2131820781;
    public static int facebook_client_token = 2131820782;
    public static int game_view_content_description = 2131820787;
    public static int gcm_defaultSenderId = 2131820788;
    public static int google_api_key = 2131820790;
    public static int google_app_id = 2131820791;
    public static int google_crash_reporting_api_key = 2131820792;
    public static int google_storage_bucket = 2131820793;
    public static int project_id = 2131821118;
    public static int server_client_id = 2131821153;
  }


}
