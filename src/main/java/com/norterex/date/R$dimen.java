/*
 * Maps each named dimension resource of the app to its Android resource ID, one public static
 * final int per name. Every value uses the 0xPPTTEEEE layout, with package byte 0x7f and type byte
 * 0x09 for every field here, plus a 16-bit entry index. Callers pass these IDs to dimension
 * lookups such as Resources.getDimension or getDimensionPixelSize, which return the size scaled
 * for the device; the ID itself is not a size. The type byte differs from the 0x0e of the color
 * IDs and the 0x0b of the integer IDs, so no ID here equals one in those classes.
 */
package com.norterex.date;

/**
 * The fields are compile-time constants that Java copies into every class that reads them, so a
 * class compiled against other values keeps its old IDs until it is rebuilt.
 */
public final class R$dimen {
  /**
   * Worked example: 0x7f09001a gives package 0x7f, type 0x09 and entry 0x001a, which is 26; the
   * inset size it names is held by the resource, not by this number.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f09001a;
  /**
   * Entry 0x0001 here is one above abc_alert_dialog_button_bar_height at 0x0000 further down, and
   * abc_action_bar_progress_bar_size takes 0x0002, so alphabetical field order and ID order
   * diverge.
   */
  public static final int abc_action_bar_default_height_material = 0x7f090001;
  public static final int abc_action_bar_default_padding_end_material = 0x7f09001b;
  public static final int abc_action_bar_default_padding_start_material = 0x7f09001c;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090039;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f09003a;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f09003b;
  public static final int abc_action_bar_progress_bar_size = 0x7f090002;
  public static final int abc_action_bar_stacked_max_height = 0x7f09003c;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f09003d;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f09003e;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f09003f;
  public static final int abc_action_button_min_height_material = 0x7f090040;
  public static final int abc_action_button_min_width_material = 0x7f090041;
  public static final int abc_action_button_min_width_overflow_material = 0x7f090042;
  public static final int abc_alert_dialog_button_bar_height = 0x7f090000;
  public static final int abc_button_inset_horizontal_material = 0x7f090043;
  public static final int abc_button_inset_vertical_material = 0x7f090044;
  public static final int abc_button_padding_horizontal_material = 0x7f090045;
  public static final int abc_button_padding_vertical_material = 0x7f090046;
  /**
   * Entries 0x000a to 0x0011 run through abc_config_prefDialogWidth, the six abc_dialog fixed and
   * min_width fields and abc_search_view_text_min_width, a low run threaded among names whose
   * entries lie from 0x0039 to 0x006a.
   */
  public static final int abc_config_prefDialogWidth = 0x7f09000a;
  public static final int abc_control_corner_material = 0x7f090047;
  public static final int abc_control_inset_material = 0x7f090048;
  public static final int abc_control_padding_material = 0x7f090049;
  public static final int abc_dialog_fixed_height_major = 0x7f09000b;
  public static final int abc_dialog_fixed_height_minor = 0x7f09000c;
  public static final int abc_dialog_fixed_width_major = 0x7f09000d;
  public static final int abc_dialog_fixed_width_minor = 0x7f09000e;
  public static final int abc_dialog_list_padding_vertical_material = 0x7f09004a;
  public static final int abc_dialog_min_width_major = 0x7f09000f;
  public static final int abc_dialog_min_width_minor = 0x7f090010;
  public static final int abc_dialog_padding_material = 0x7f09004b;
  public static final int abc_dialog_padding_top_material = 0x7f09004c;
  /**
   * Although these two names mention alpha, they are declared in the dimension class under type
   * 0x09, so code that fetches them by ID goes through a dimension lookup, not a color or integer
   * one.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f09004d;
  public static final int abc_disabled_alpha_material_light = 0x7f09004e;
  public static final int abc_dropdownitem_icon_width = 0x7f09004f;
  public static final int abc_dropdownitem_text_padding_left = 0x7f090050;
  public static final int abc_dropdownitem_text_padding_right = 0x7f090051;
  public static final int abc_edit_text_inset_bottom_material = 0x7f090052;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f090053;
  public static final int abc_edit_text_inset_top_material = 0x7f090054;
  public static final int abc_floating_window_z = 0x7f090055;
  public static final int abc_list_item_padding_horizontal_material = 0x7f090056;
  public static final int abc_panel_menu_list_width = 0x7f090057;
  public static final int abc_search_view_preferred_width = 0x7f090058;
  public static final int abc_search_view_text_min_width = 0x7f090011;
  public static final int abc_seekbar_track_background_height_material = 0x7f090059;
  public static final int abc_seekbar_track_progress_height_material = 0x7f09005a;
  public static final int abc_select_dialog_padding_start_material = 0x7f09005b;
  /**
   * abc_switch_padding at 0x0036, design_navigation_padding_top_default at 0x0037 and
   * activity_horizontal_margin at 0x0038 form one run, while activity_vertical_margin is far off
   * at 0x006b.
   */
  public static final int abc_switch_padding = 0x7f090036;
  public static final int abc_text_size_body_1_material = 0x7f09005c;
  public static final int abc_text_size_body_2_material = 0x7f09005d;
  public static final int abc_text_size_button_material = 0x7f09005e;
  public static final int abc_text_size_caption_material = 0x7f09005f;
  public static final int abc_text_size_display_1_material = 0x7f090060;
  public static final int abc_text_size_display_2_material = 0x7f090061;
  public static final int abc_text_size_display_3_material = 0x7f090062;
  public static final int abc_text_size_display_4_material = 0x7f090063;
  public static final int abc_text_size_headline_material = 0x7f090064;
  public static final int abc_text_size_large_material = 0x7f090065;
  public static final int abc_text_size_medium_material = 0x7f090066;
  public static final int abc_text_size_menu_material = 0x7f090067;
  public static final int abc_text_size_small_material = 0x7f090068;
  public static final int abc_text_size_subhead_material = 0x7f090069;
  /**
   * The two toolbar text sizes take the low entries 0x0003 and 0x0004, apart from the other
   * abc_text_size_* fields, which run from 0x005c to 0x006a.
   */
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f090003;
  public static final int abc_text_size_title_material = 0x7f09006a;
  public static final int abc_text_size_title_material_toolbar = 0x7f090004;
  public static final int activity_horizontal_margin = 0x7f090038;
  public static final int activity_vertical_margin = 0x7f09006b;
  public static final int ampm_label_size = 0x7f090012;
  public static final int ampm_left_padding = 0x7f090013;
  public static final int anim_circle_indicator_height = 0x7f09006c;
  public static final int bs_grid_bottom_padding = 0x7f09006d;
  public static final int bs_grid_left_padding = 0x7f09006e;
  public static final int bs_grid_right_padding = 0x7f09006f;
  public static final int bs_grid_top_padding = 0x7f090070;
  /**
   * The three cardview fields sit at 0x0071 to 0x0073, inside the long run that starts at 0x0039.
   */
  public static final int cardview_compat_inset_shadow = 0x7f090071;
  public static final int cardview_default_elevation = 0x7f090072;
  public static final int cardview_default_radius = 0x7f090073;
  /**
   * The date_picker_* fields take 0x001d, 0x0014, 0x001e and 0x001f, and the two day_number_*
   * fields follow at 0x0020 and 0x0021.
   */
  public static final int date_picker_component_width = 0x7f09001d;
  public static final int date_picker_header_height = 0x7f090014;
  public static final int date_picker_header_text_size = 0x7f09001e;
  public static final int date_picker_view_animator_height = 0x7f09001f;
  public static final int day_number_select_circle_radius = 0x7f090020;
  public static final int day_number_size = 0x7f090021;
  public static final int default_circle_indicator_radius = 0x7f090074;
  public static final int default_circle_indicator_stroke_width = 0x7f090075;
  public static final int design_appbar_elevation = 0x7f090076;
  public static final int design_fab_border_width = 0x7f090077;
  public static final int design_fab_content_size = 0x7f090078;
  public static final int design_fab_elevation = 0x7f090079;
  public static final int design_fab_size_mini = 0x7f09007a;
  public static final int design_fab_size_normal = 0x7f09007b;
  public static final int design_fab_translation_z_pressed = 0x7f09007c;
  public static final int design_navigation_elevation = 0x7f09007d;
  public static final int design_navigation_icon_padding = 0x7f09007e;
  public static final int design_navigation_icon_size = 0x7f09007f;
  public static final int design_navigation_max_width = 0x7f090080;
  public static final int design_navigation_padding_bottom = 0x7f090081;
  public static final int design_navigation_padding_top_default = 0x7f090037;
  public static final int design_navigation_separator_vertical_padding = 0x7f090082;
  public static final int design_snackbar_action_inline_max_width = 0x7f090022;
  public static final int design_snackbar_background_corner_radius = 0x7f090023;
  public static final int design_snackbar_elevation = 0x7f090083;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f090024;
  public static final int design_snackbar_max_width = 0x7f090025;
  public static final int design_snackbar_min_width = 0x7f090026;
  public static final int design_snackbar_padding_horizontal = 0x7f090084;
  public static final int design_snackbar_padding_vertical = 0x7f090085;
  public static final int design_snackbar_padding_vertical_2lines = 0x7f090027;
  public static final int design_snackbar_text_size = 0x7f090086;
  public static final int design_tab_max_width = 0x7f090087;
  public static final int design_tab_scrollable_min_width = 0x7f090028;
  public static final int design_tab_text_size = 0x7f090088;
  public static final int design_tab_text_size_2line = 0x7f090089;
  /**
   * dialog_height at 0x0005 starts a run with left_side_width (0x0006) and the three
   * selected_date_* sizes (0x0007 to 0x0009), just after the toolbar title size at 0x0004.
   */
  public static final int dialog_height = 0x7f090005;
  public static final int disabled_alpha_material_dark = 0x7f09008a;
  public static final int disabled_alpha_material_light = 0x7f09008b;
  public static final int divider_height = 0x7f09008c;
  public static final int done_button_height = 0x7f09008d;
  public static final int done_label_size = 0x7f09008e;
  public static final int emoji_indicator_margin = 0x7f09008f;
  public static final int emoji_indicator_size = 0x7f090090;
  public static final int extra_time_label_margin = 0x7f090029;
  public static final int fab_elevation_lollipop = 0x7f090091;
  public static final int fab_margin = 0x7f090092;
  public static final int fab_scroll_threshold = 0x7f090093;
  public static final int fab_shadow_size = 0x7f090094;
  /**
   * fab_size_mini and fab_size_normal (0x0095, 0x0096) are separate entries from
   * design_fab_size_mini and design_fab_size_normal (0x007a, 0x007b), so reading one pair never
   * yields the other pair's resource.
   */
  public static final int fab_size_mini = 0x7f090095;
  public static final int fab_size_normal = 0x7f090096;
  public static final int footer_height = 0x7f090015;
  public static final int header_height = 0x7f090016;
  public static final int highlight_alpha_material_colored = 0x7f090097;
  public static final int highlight_alpha_material_dark = 0x7f090098;
  public static final int highlight_alpha_material_light = 0x7f090099;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f09009a;
  public static final int left_side_width = 0x7f090006;
  public static final int list_divider_left_gap = 0x7f09009b;
  /**
   * The minimum_margin_* and month_* fields hold consecutive entries 0x002a to 0x0031, and
   * picker_dimen, selected_calendar_layout_height and the year_label_* fields continue at 0x0032
   * to 0x0035.
   */
  public static final int minimum_margin_sides = 0x7f09002a;
  public static final int minimum_margin_top_bottom = 0x7f09002b;
  public static final int month_day_label_text_size = 0x7f09002c;
  public static final int month_label_size = 0x7f09002d;
  public static final int month_list_item_header_height = 0x7f09002e;
  public static final int month_list_item_padding = 0x7f09002f;
  public static final int month_list_item_size = 0x7f090030;
  public static final int month_select_circle_radius = 0x7f090031;
  public static final int notification_large_icon_height = 0x7f09009c;
  public static final int notification_large_icon_width = 0x7f09009d;
  public static final int notification_subtext_size = 0x7f09009e;
  public static final int page_margin = 0x7f09009f;
  public static final int picker_dimen = 0x7f090032;
  public static final int pickimage_gridlist_item_space = 0x7f0900a0;
  public static final int selected_calendar_layout_height = 0x7f090033;
  public static final int selected_date_day_size = 0x7f090007;
  public static final int selected_date_month_size = 0x7f090008;
  public static final int selected_date_year_size = 0x7f090009;
  public static final int separator_padding = 0x7f090017;
  /**
   * text_size_13 to text_size_17 take consecutive entries 0x00a1 to 0x00a5; the number in each
   * name belongs to the name only, and the size each one stands for is held by the resource.
   */
  public static final int text_size_13 = 0x7f0900a1;
  public static final int text_size_14 = 0x7f0900a2;
  public static final int text_size_15 = 0x7f0900a3;
  public static final int text_size_16 = 0x7f0900a4;
  public static final int text_size_17 = 0x7f0900a5;
  public static final int time_label_right_padding = 0x7f090018;
  public static final int time_label_size = 0x7f090019;
  public static final int year_label_height = 0x7f090034;
  /**
   * year_label_text_size ends the listing at entry 0x0035; across the class, 166 fields use
   * entries between 0x0000 and 0x00a5, a span of exactly 166 values.
   */
  public static final int year_label_text_size = 0x7f090035;
}
