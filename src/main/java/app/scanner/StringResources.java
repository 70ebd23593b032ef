/*
 * Holds named int constants whose values the class never computes or checks, so other code can use
 * a name instead of repeating a number. The class is final and has no methods, so it carries
 * nothing beyond these static final fields. Values rise in declaration order, but not always by
 * one.
 */
package app.scanner;

public final class StringResources {
    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it. A change here reaches those classes only after they are recompiled.
     */
    public static final int abc_action_bar_home_description = 2131820544;

        /**
         * The abc_ entries run without gaps, from 2131820544 here up to 2131820570 for
         * abc_toolbar_collapse_description, one per field, 27 entries in all.
         */
        public static final int abc_action_bar_up_description = 2131820545;

        public static final int abc_action_menu_overflow_description = 2131820546;

        public static final int abc_action_mode_done = 2131820547;

        public static final int abc_activity_chooser_view_see_all = 2131820548;

        public static final int abc_activitychooserview_choose_application = 2131820549;

        public static final int abc_capital_off = 2131820550;

        public static final int abc_capital_on = 2131820551;

        public static final int abc_menu_alt_shortcut_label = 2131820552;

        public static final int abc_menu_ctrl_shortcut_label = 2131820553;

        public static final int abc_menu_delete_shortcut_label = 2131820554;

        public static final int abc_menu_enter_shortcut_label = 2131820555;

        public static final int abc_menu_function_shortcut_label = 2131820556;

        public static final int abc_menu_meta_shortcut_label = 2131820557;

        public static final int abc_menu_shift_shortcut_label = 2131820558;

        public static final int abc_menu_space_shortcut_label = 2131820559;

        public static final int abc_menu_sym_shortcut_label = 2131820560;

        public static final int abc_prepend_shortcut_label = 2131820561;

        public static final int abc_search_hint = 2131820562;

        public static final int abc_searchview_description_clear = 2131820563;

        public static final int abc_searchview_description_query = 2131820564;

        public static final int abc_searchview_description_search = 2131820565;

        public static final int abc_searchview_description_submit = 2131820566;

        public static final int abc_searchview_description_voice = 2131820567;

        public static final int abc_shareactionprovider_share_with = 2131820568;

        public static final int abc_shareactionprovider_share_with_application = 2131820569;

        public static final int abc_toolbar_collapse_description = 2131820570;

        /**
         * Here the sequence jumps from 2131820570 to 2131820574, so no code may derive one value
         * by adding an offset to a neighbour's.
         */
        public static final int app_name = 2131820574;

        public static final int appbar_scrolling_view_behavior = 2131820576;

        /**
         * The three barcodescanner_ entries are consecutive, from 2131820577 to 2131820579, and
         * sit between entries with gaps on both sides.
         */
        public static final int barcodescanner_connected = 2131820577;

        public static final int barcodescanner_disconnected = 2131820578;

        public static final int barcodescanner_removed = 2131820579;

        public static final int bottom_sheet_behavior = 2131820581;

        /**
         * From here the steps widen, for instance from 2131820581 to 2131820619, so a field's
         * position in the list does not fix its distance from the previous value.
         */
        public static final int character_counter_content_description = 2131820619;

        public static final int character_counter_overflowed_content_description = 2131820620;

        public static final int character_counter_pattern = 2131820621;

        public static final int chip_text = 2131820622;

        public static final int clear_text_end_icon_content_description = 2131820626;

        public static final int error_icon_content_description = 2131820674;

        public static final int exposed_dropdown_menu_content_description = 2131820683;

        public static final int fab_transformation_scrim_behavior = 2131820684;

        public static final int fab_transformation_sheet_behavior = 2131820685;

        public static final int hide_bottom_view_on_scroll_behavior = 2131820690;

        public static final int icon_content_description = 2131820701;

        /**
         * The mtrl_ entries run without gaps from 2131820736 to 2131820769, one per field, 34
         * entries.
         */
        public static final int mtrl_badge_numberless_content_description = 2131820736;

        public static final int mtrl_chip_close_icon_content_description = 2131820737;

        public static final int mtrl_exceed_max_badge_number_suffix = 2131820738;

        public static final int mtrl_picker_a11y_next_month = 2131820739;

        public static final int mtrl_picker_a11y_prev_month = 2131820740;

        public static final int mtrl_picker_announce_current_selection = 2131820741;

        public static final int mtrl_picker_cancel = 2131820742;

        public static final int mtrl_picker_confirm = 2131820743;

        public static final int mtrl_picker_date_header_selected = 2131820744;

        public static final int mtrl_picker_date_header_title = 2131820745;

        public static final int mtrl_picker_date_header_unselected = 2131820746;

        public static final int mtrl_picker_day_of_week_column_header = 2131820747;

        public static final int mtrl_picker_invalid_format = 2131820748;

        public static final int mtrl_picker_invalid_format_example = 2131820749;

        public static final int mtrl_picker_invalid_format_use = 2131820750;

        public static final int mtrl_picker_invalid_range = 2131820751;

        public static final int mtrl_picker_navigate_to_year_description = 2131820752;

        public static final int mtrl_picker_out_of_range = 2131820753;

        public static final int mtrl_picker_range_header_only_end_selected = 2131820754;

        public static final int mtrl_picker_range_header_only_start_selected = 2131820755;

        public static final int mtrl_picker_range_header_selected = 2131820756;

        public static final int mtrl_picker_range_header_title = 2131820757;

        public static final int mtrl_picker_range_header_unselected = 2131820758;

        public static final int mtrl_picker_save = 2131820759;

        public static final int mtrl_picker_text_input_date_hint = 2131820760;

        public static final int mtrl_picker_text_input_date_range_end_hint = 2131820761;

        public static final int mtrl_picker_text_input_date_range_start_hint = 2131820762;

        public static final int mtrl_picker_text_input_day_abbr = 2131820763;

        public static final int mtrl_picker_text_input_month_abbr = 2131820764;

        public static final int mtrl_picker_text_input_year_abbr = 2131820765;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820766;

        public static final int mtrl_picker_toggle_to_day_selection = 2131820767;

        public static final int mtrl_picker_toggle_to_text_input_mode = 2131820768;

        public static final int mtrl_picker_toggle_to_year_selection = 2131820769;

        /**
         * After the mtrl_ run, values resume at 2131820779, ten above
         * mtrl_picker_toggle_to_year_selection.
         */
        public static final int password_toggle_content_description = 2131820779;

        public static final int path_password_eye = 2131820780;

        public static final int path_password_eye_mask_strike_through = 2131820781;

        public static final int path_password_eye_mask_visible = 2131820782;

        public static final int path_password_strike_through = 2131820783;

        public static final int search_menu_title = 2131820843;

        /**
         * As the last field, this also holds the largest value, 2131820847. The compiler would not
         * reject a duplicate value, so only the person editing this list keeps the values
         * distinct.
         */
        public static final int status_bar_notification_info_overflow = 2131820847;
}
