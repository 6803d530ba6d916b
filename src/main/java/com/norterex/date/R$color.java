/*
 * Maps each named color resource of the app to the integer ID that Android resource lookups take,
 * one public static final int per name. Every value follows the standard 0xPPTTEEEE layout: 0x7f
 * for the app package, 0x0e as the type byte shared by every field here, and a 16-bit entry index.
 * The class holds no state and no methods, so callers read the fields directly and pass them to
 * calls such as Resources.getColor or ContextCompat.getColor to get the actual color.
 */
package com.norterex.date;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * if the values are renumbered, a reader that is not rebuilt against this class keeps the old ID
 * and fetches whichever resource now owns that number.
 */
public final class R$color {
  /**
   * Worked example: 0x7f0e0095 splits into package 0x7f, type 0x0e and entry 0x0095, which is 149;
   * the ID names the resource and says nothing about the color it resolves to.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e0095;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f0e0096;
  public static final int abc_color_highlight_material = 0x7f0e0097;
  /**
   * Entry 0x0000 is the lowest in the class, yet it sits fourth in the alphabetical listing, so
   * field order says nothing about ID order, and comparing or sorting these IDs tells nothing
   * about the names.
   */
  public static final int abc_input_method_navigation_guard = 0x7f0e0000;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f0e0098;
  public static final int abc_primary_text_disable_only_material_light = 0x7f0e0099;
  public static final int abc_primary_text_material_dark = 0x7f0e009a;
  public static final int abc_primary_text_material_light = 0x7f0e009b;
  /**
   * abc_search_url_text takes entry 0x009c in the upper block, while the three
   * abc_search_url_text_* fields below take entries 1 to 3; names that look related do not get
   * neighbouring IDs.
   */
  public static final int abc_search_url_text = 0x7f0e009c;
  public static final int abc_search_url_text_normal = 0x7f0e0001;
  public static final int abc_search_url_text_pressed = 0x7f0e0002;
  public static final int abc_search_url_text_selected = 0x7f0e0003;
  public static final int abc_secondary_text_material_dark = 0x7f0e009d;
  public static final int abc_secondary_text_material_light = 0x7f0e009e;
  public static final int accent_material_dark = 0x7f0e0004;
  public static final int accent_material_light = 0x7f0e0005;
  public static final int alarm_text = 0x7f0e0006;
  public static final int alarm_time = 0x7f0e0007;
  public static final int ampm_text_color = 0x7f0e0008;
  public static final int background_floating_material_dark = 0x7f0e0009;
  public static final int background_floating_material_light = 0x7f0e000a;
  public static final int background_material_dark = 0x7f0e000b;
  public static final int background_material_light = 0x7f0e000c;
  /**
   * The value 0x7f0e000d is an ID, not a color; if it reached a method that expects an ARGB int,
   * its bytes would read as alpha 0x7f, red 0x0e, green 0x00 and blue 0x0d, a half-transparent
   * tint unrelated to the resource.
   */
  public static final int black = 0x7f0e000d;
  public static final int black_alpha = 0x7f0e000e;
  public static final int blue = 0x7f0e000f;
  public static final int blue_focused = 0x7f0e0010;
  public static final int bright_foreground_disabled_material_dark = 0x7f0e0011;
  public static final int bright_foreground_disabled_material_light = 0x7f0e0012;
  public static final int bright_foreground_inverse_material_dark = 0x7f0e0013;
  public static final int bright_foreground_inverse_material_light = 0x7f0e0014;
  public static final int bright_foreground_material_dark = 0x7f0e0015;
  public static final int bright_foreground_material_light = 0x7f0e0016;
  public static final int bs_dark_divider_color = 0x7f0e0017;
  public static final int bs_divider_color = 0x7f0e0018;
  public static final int btn_blue_nor = 0x7f0e0019;
  public static final int btn_blue_pre = 0x7f0e001a;
  public static final int button_material_dark = 0x7f0e001b;
  public static final int button_material_light = 0x7f0e001c;
  public static final int calendar_bg = 0x7f0e001d;
  public static final int calendar_gray = 0x7f0e001e;
  public static final int calendar_header = 0x7f0e001f;
  public static final int calendar_selected_date_text = 0x7f0e0020;
  public static final int camera_background = 0x7f0e0021;
  public static final int cardview_dark_background = 0x7f0e0022;
  public static final int cardview_light_background = 0x7f0e0023;
  public static final int cardview_shadow_end_color = 0x7f0e0024;
  public static final int cardview_shadow_start_color = 0x7f0e0025;
  public static final int circle_background = 0x7f0e0026;
  public static final int contact_gray = 0x7f0e0027;
  public static final int dark_gray = 0x7f0e0028;
  public static final int darker_blue = 0x7f0e0029;
  /**
   * The date_picker_* names split across both blocks: the two selector fields hold entries 0x009f
   * and 0x00a0, while the text and animator fields sit at 0x002a to 0x002c.
   */
  public static final int date_picker_selector = 0x7f0e009f;
  public static final int date_picker_text_disabled = 0x7f0e002a;
  public static final int date_picker_text_normal = 0x7f0e002b;
  public static final int date_picker_view_animator = 0x7f0e002c;
  public static final int date_picker_year_selector = 0x7f0e00a0;
  public static final int default_circle_indicator_fill_color = 0x7f0e002d;
  public static final int default_circle_indicator_page_color = 0x7f0e002e;
  public static final int default_circle_indicator_stroke_color = 0x7f0e002f;
  public static final int design_fab_shadow_end_color = 0x7f0e0030;
  public static final int design_fab_shadow_mid_color = 0x7f0e0031;
  public static final int design_fab_shadow_start_color = 0x7f0e0032;
  public static final int design_fab_stroke_end_inner_color = 0x7f0e0033;
  public static final int design_fab_stroke_end_outer_color = 0x7f0e0034;
  public static final int design_fab_stroke_top_inner_color = 0x7f0e0035;
  public static final int design_fab_stroke_top_outer_color = 0x7f0e0036;
  public static final int design_snackbar_background_color = 0x7f0e0037;
  public static final int design_textinput_error_color = 0x7f0e0038;
  public static final int dim_foreground_disabled_material_dark = 0x7f0e0039;
  public static final int dim_foreground_disabled_material_light = 0x7f0e003a;
  public static final int dim_foreground_material_dark = 0x7f0e003b;
  public static final int dim_foreground_material_light = 0x7f0e003c;
  public static final int done_disabled_dark = 0x7f0e003d;
  /**
   * done_text_color and done_text_color_dark sit at 0x00a1 and 0x00a2, apart from their _normal
   * and _disabled variants at 0x003e to 0x0041, so the shared prefix ties none of these IDs to
   * another.
   */
  public static final int done_text_color = 0x7f0e00a1;
  public static final int done_text_color_dark = 0x7f0e00a2;
  public static final int done_text_color_dark_disabled = 0x7f0e003e;
  public static final int done_text_color_dark_normal = 0x7f0e003f;
  public static final int done_text_color_disabled = 0x7f0e0040;
  public static final int done_text_color_normal = 0x7f0e0041;
  public static final int eve_det_notes_bg = 0x7f0e0042;
  public static final int eve_line = 0x7f0e0043;
  public static final int event_select = 0x7f0e0044;
  public static final int foreground_material_dark = 0x7f0e0045;
  public static final int foreground_material_light = 0x7f0e0046;
  /**
   * group0 to group9 hold consecutive entries 0x0047 to 0x0050, so group0 + 3 equals group3
   * (0x7f0e004a); that arithmetic rests only on the present numbering, which this class does not
   * promise to keep.
   */
  public static final int group0 = 0x7f0e0047;
  public static final int group1 = 0x7f0e0048;
  public static final int group2 = 0x7f0e0049;
  public static final int group3 = 0x7f0e004a;
  public static final int group4 = 0x7f0e004b;
  public static final int group5 = 0x7f0e004c;
  public static final int group6 = 0x7f0e004d;
  public static final int group7 = 0x7f0e004e;
  public static final int group8 = 0x7f0e004f;
  public static final int group9 = 0x7f0e0050;
  public static final int group_calendar_delete = 0x7f0e0051;
  public static final int header_item_color = 0x7f0e0052;
  public static final int highlighted_text_material_dark = 0x7f0e0053;
  public static final int highlighted_text_material_light = 0x7f0e0054;
  public static final int hint_foreground_material_dark = 0x7f0e0055;
  public static final int hint_foreground_material_light = 0x7f0e0056;
  public static final int huangli_ji = 0x7f0e0057;
  public static final int huangli_yi = 0x7f0e0058;
  public static final int image_loading_bg_color = 0x7f0e0059;
  public static final int light_gray = 0x7f0e005a;
  public static final int line_background = 0x7f0e005b;
  public static final int line_dark = 0x7f0e005c;
  public static final int list_divider_color = 0x7f0e005d;
  public static final int list_item_bg_pre = 0x7f0e005e;
  public static final int main_black = 0x7f0e005f;
  public static final int main_black_sub = 0x7f0e0060;
  public static final int main_black_third = 0x7f0e0061;
  public static final int main_gray = 0x7f0e0062;
  public static final int main_green = 0x7f0e0063;
  public static final int main_green_wechat = 0x7f0e0064;
  public static final int main_green_wechat_pre = 0x7f0e0065;
  public static final int material_blue_500 = 0x7f0e0066;
  public static final int material_blue_grey_800 = 0x7f0e0067;
  public static final int material_blue_grey_900 = 0x7f0e0068;
  public static final int material_blue_grey_950 = 0x7f0e0069;
  public static final int material_deep_teal_200 = 0x7f0e006a;
  public static final int material_deep_teal_500 = 0x7f0e006b;
  public static final int material_grey_100 = 0x7f0e006c;
  public static final int material_grey_300 = 0x7f0e006d;
  public static final int material_grey_50 = 0x7f0e006e;
  public static final int material_grey_600 = 0x7f0e006f;
  public static final int material_grey_800 = 0x7f0e0070;
  public static final int material_grey_850 = 0x7f0e0071;
  public static final int material_grey_900 = 0x7f0e0072;
  /**
   * mcv_text_date_light at 0x00a3, and primarybar_txt further down at 0x00a4, belong to the upper
   * block even though their alphabetical neighbours have entries in the lower one.
   */
  public static final int mcv_text_date_light = 0x7f0e00a3;
  public static final int message_hint_red = 0x7f0e0073;
  public static final int neutral_pressed = 0x7f0e0074;
  public static final int numbers_text_color = 0x7f0e0075;
  public static final int primary_dark_material_dark = 0x7f0e0076;
  public static final int primary_dark_material_light = 0x7f0e0077;
  public static final int primary_material_dark = 0x7f0e0078;
  public static final int primary_material_light = 0x7f0e0079;
  public static final int primary_text_default_material_dark = 0x7f0e007a;
  public static final int primary_text_default_material_light = 0x7f0e007b;
  public static final int primary_text_disabled_material_dark = 0x7f0e007c;
  public static final int primary_text_disabled_material_light = 0x7f0e007d;
  public static final int primarybar_txt = 0x7f0e00a4;
  public static final int red = 0x7f0e007e;
  public static final int red_focused = 0x7f0e007f;
  public static final int ripple_material_dark = 0x7f0e0080;
  public static final int ripple_material_light = 0x7f0e0081;
  public static final int secondary_text_default_material_dark = 0x7f0e0082;
  public static final int secondary_text_default_material_light = 0x7f0e0083;
  public static final int secondary_text_disabled_material_dark = 0x7f0e0084;
  public static final int secondary_text_disabled_material_light = 0x7f0e0085;
  public static final int swipe_refresh_color_1 = 0x7f0e0086;
  public static final int switch_thumb_disabled_material_dark = 0x7f0e0087;
  public static final int switch_thumb_disabled_material_light = 0x7f0e0088;
  /**
   * switch_thumb_material_dark and _light carry the two highest entries, 0x00a5 and 0x00a6, while
   * the _disabled and _normal switch_thumb pairs around them sit at 0x0087 to 0x008a.
   */
  public static final int switch_thumb_material_dark = 0x7f0e00a5;
  public static final int switch_thumb_material_light = 0x7f0e00a6;
  public static final int switch_thumb_normal_material_dark = 0x7f0e0089;
  public static final int switch_thumb_normal_material_light = 0x7f0e008a;
  public static final int tb_munion_item_force = 0x7f0e008b;
  /**
   * tips0 to tips4 are consecutive, 0x008c to 0x0090, and tips_dot_bg follows at 0x0091; as with
   * the group fields, this run holds only for the current values.
   */
  public static final int tips0 = 0x7f0e008c;
  public static final int tips1 = 0x7f0e008d;
  public static final int tips2 = 0x7f0e008e;
  public static final int tips3 = 0x7f0e008f;
  public static final int tips4 = 0x7f0e0090;
  public static final int tips_dot_bg = 0x7f0e0091;
  public static final int transparent = 0x7f0e0092;
  public static final int transparent_black = 0x7f0e0093;
  /**
   * white closes the lower block at entry 0x0094; the 167 fields of the class use entries between
   * 0x0000 and 0x00a6, a span of exactly 167 values.
   */
  public static final int white = 0x7f0e0094;
}
