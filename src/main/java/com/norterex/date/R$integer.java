/*
 * Maps eleven named integer resources to Android resource IDs with package byte 0x7f, type byte
 * 0x0b and entries 0x0000 to 0x000a; callers read the actual numbers through an integer lookup
 * such as Resources.getInteger.
 */
package com.norterex.date;

public final class R$integer {
  public static final int abc_config_activityDefaultDur = 0x7f0b0005;
  public static final int abc_config_activityShortDur = 0x7f0b0006;
  public static final int abc_max_action_buttons = 0x7f0b0003;
  public static final int bs_grid_colum = 0x7f0b0000;
  public static final int bs_initial_grid_row = 0x7f0b0001;
  public static final int bs_initial_list_row = 0x7f0b0002;
  public static final int cancel_button_image_alpha = 0x7f0b0007;
  public static final int default_circle_indicator_orientation = 0x7f0b0008;
  public static final int design_snackbar_text_max_lines = 0x7f0b0004;
  public static final int no_limit = 0x7f0b0009;
  public static final int status_bar_notification_info_maxnum = 0x7f0b000a;
}
