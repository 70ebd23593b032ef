/*
 * Holds int identifiers as public static final fields and has no methods or instance state. Most
 * fields are compile-time constants, so the compiler copies their values into any class that reads
 * them; changing a value here affects callers only after they are recompiled. The two fields
 * assigned in the static block are read at run time instead, and the first such read runs this
 * class's static initializer. Across the whole class, sorting the fields by value gives the same
 * order as sorting them alphabetically by name.
 */
package cc.cylatro.bluetoothselector;

/**
 * String resource ids.
 */
public final class StringResourceIds {
  /**
   * These 27 fields take consecutive values from 0x7f110000 to 0x7f11001a, one step per field in
   * name order, with no gaps. A new name that sorts inside this run cannot get a free value here
   * without renumbering.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;
  public static final int abc_action_bar_up_description = 0x7f110001;
  public static final int abc_action_menu_overflow_description = 0x7f110002;
  public static final int abc_action_mode_done = 0x7f110003;
  public static final int abc_activity_chooser_view_see_all = 0x7f110004;
  public static final int abc_activitychooserview_choose_application = 0x7f110005;
  public static final int abc_capital_off = 0x7f110006;
  public static final int abc_capital_on = 0x7f110007;
  public static final int abc_menu_alt_shortcut_label = 0x7f110008;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
  public static final int abc_menu_function_shortcut_label = 0x7f11000c;
  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
  public static final int abc_menu_space_shortcut_label = 0x7f11000f;
  public static final int abc_menu_sym_shortcut_label = 0x7f110010;
  public static final int abc_prepend_shortcut_label = 0x7f110011;
  public static final int abc_search_hint = 0x7f110012;
  public static final int abc_searchview_description_clear = 0x7f110013;
  public static final int abc_searchview_description_query = 0x7f110014;
  public static final int abc_searchview_description_search = 0x7f110015;
  public static final int abc_searchview_description_submit = 0x7f110016;
  public static final int abc_searchview_description_voice = 0x7f110017;
  public static final int abc_shareactionprovider_share_with = 0x7f110018;
  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * 0x7f11001b is skipped, and no field in the class uses that value.
   */
  public static final int album_name_all = 0x7f11001c;

  /**
   * This run keeps rising in name order but has gaps, for example from 0x7f110020 to 0x7f110025.
   * Fields in the next group fill some of those gaps, such as 0x7f110021 to 0x7f110023.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f110020;
  public static final int bottom_sheet_behavior = 0x7f110025;
  public static final int character_counter_content_description = 0x7f11004b;
  public static final int character_counter_overflowed_content_description = 0x7f11004c;
  public static final int character_counter_pattern = 0x7f11004d;
  public static final int chip_text = 0x7f11004e;
  public static final int clear_text_end_icon_content_description = 0x7f110052;
  public static final int error_icon_content_description = 0x7f110082;
  public static final int exposed_dropdown_menu_content_description = 0x7f11008b;
  public static final int fab_transformation_scrim_behavior = 0x7f11008c;
  public static final int fab_transformation_sheet_behavior = 0x7f11008d;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110092;
  public static final int icon_content_description = 0x7f11009d;
  /**
   * These 34 fields run without gaps from 0x7f1100c0 to 0x7f1100e1, so 0xe1 minus 0xc0 plus one
   * gives the count.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1100c0;
  public static final int mtrl_chip_close_icon_content_description = 0x7f1100c1;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100c2;
  public static final int mtrl_picker_a11y_next_month = 0x7f1100c3;
  public static final int mtrl_picker_a11y_prev_month = 0x7f1100c4;
  public static final int mtrl_picker_announce_current_selection = 0x7f1100c5;
  public static final int mtrl_picker_cancel = 0x7f1100c6;
  public static final int mtrl_picker_confirm = 0x7f1100c7;
  public static final int mtrl_picker_date_header_selected = 0x7f1100c8;
  public static final int mtrl_picker_date_header_title = 0x7f1100c9;
  public static final int mtrl_picker_date_header_unselected = 0x7f1100ca;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1100cb;
  public static final int mtrl_picker_invalid_format = 0x7f1100cc;
  public static final int mtrl_picker_invalid_format_example = 0x7f1100cd;
  public static final int mtrl_picker_invalid_format_use = 0x7f1100ce;
  public static final int mtrl_picker_invalid_range = 0x7f1100cf;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1100d0;
  public static final int mtrl_picker_out_of_range = 0x7f1100d1;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100d2;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100d3;
  public static final int mtrl_picker_range_header_selected = 0x7f1100d4;
  public static final int mtrl_picker_range_header_title = 0x7f1100d5;
  public static final int mtrl_picker_range_header_unselected = 0x7f1100d6;
  public static final int mtrl_picker_save = 0x7f1100d7;
  public static final int mtrl_picker_text_input_date_hint = 0x7f1100d8;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100d9;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100da;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f1100db;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f1100dc;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f1100dd;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100de;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100df;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100e0;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100e1;
  /**
   * Together with the four fields below, this takes the consecutive values 0x7f1100eb to
   * 0x7f1100ef.
   */
  public static final int password_toggle_content_description = 0x7f1100eb;
  public static final int path_password_eye = 0x7f1100ec;
  public static final int path_password_eye_mask_strike_through = 0x7f1100ed;
  public static final int path_password_eye_mask_visible = 0x7f1100ee;
  public static final int path_password_strike_through = 0x7f1100ef;
  public static final int search_menu_title = 0x7f11012b;
  public static final int status_bar_notification_info_overflow = 0x7f11012f;

  /**
   * Each value here fits into a gap in the group above, so the whole class stays in name order.
   * For example, app_name's 0x7f11001e falls between album_name_all's 0x7f11001c and
   * appbar_scrolling_view_behavior's 0x7f110020.
   */
  public static final int app_name = 0x7f11001e;
  public static final int barcodescanner_connected = 0x7f110021;
  public static final int barcodescanner_disconnected = 0x7f110022;
  public static final int barcodescanner_removed = 0x7f110023;
  public static final int button_apply = 0x7f11002b;
  public static final int button_apply_default = 0x7f11002c;
  public static final int button_back = 0x7f11002d;
  public static final int button_ok = 0x7f110035;
  public static final int button_original = 0x7f110037;
  public static final int button_preview = 0x7f110038;
  public static final int button_sure = 0x7f110043;
  public static final int button_sure_default = 0x7f110044;
  /**
   * This is a blank final, so it is not a constant expression. It cannot serve as a switch case
   * label or an annotation element value. Its value, set in the static block, is 0x7f11004f, which
   * falls between button_sure_default's 0x7f110044 and choose_barcodescanner_set_success's
   * 0x7f110050.
   */
  public static final int choose_barcodescanner_activity_title;
  public static final int choose_barcodescanner_set_success = 0x7f110050;
  /**
   * This is also a blank final, so the same limits apply. Its value, 0x7f110051, falls between
   * choose_barcodescanner_set_success's 0x7f110050 and clear_text_end_icon_content_description's
   * 0x7f110052.
   */
  public static final int choose_bluetooth_activity_title;
  public static final int empty_text = 0x7f110080;
  public static final int error_file_type = 0x7f110081;
  public static final int error_no_video_activity = 0x7f110083;
  public static final int error_over_count = 0x7f110084;
  public static final int error_over_count_default = 0x7f110085;
  public static final int error_over_original_count = 0x7f110086;
  public static final int error_over_original_size = 0x7f110087;
  public static final int error_over_quality = 0x7f110088;
  public static final int error_type_conflict = 0x7f110089;
  public static final int error_under_quality = 0x7f11008a;
  public static final int permission_request_denied = 0x7f1100f1;
  public static final int photo_grid_capture = 0x7f1100f2;

  // Assigned at class init, so these are not compile-time constants.
  static {
    // The language requires each blank static final to be assigned exactly once in a static
    // initializer. Dropping or repeating either assignment is a compile error. Reading either
    // field starts this block if it has not run yet.
    choose_barcodescanner_activity_title = 0x7f11004f;
    choose_bluetooth_activity_title = 0x7f110051;
  }
}
