package com.belsanix.sudoku;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f05000d;
        public static final int complexity=0x7f050004;
        public static final int header=0x7f05000c;
        public static final int help=0x7f050003;
        public static final int rules=0x7f050002;
        public static final int sudoku_control_foreground=0x7f050005;
        public static final int sudoku_control_lines=0x7f050001;
        public static final int sudoku_crossed=0x7f05000b;
        public static final int sudoku_error_foreground=0x7f050008;
        public static final int sudoku_foreground=0x7f050006;
        public static final int sudoku_lines=0x7f050000;
        public static final int sudoku_marks_foreground=0x7f050007;
        public static final int sudoku_selected=0x7f05000a;
        public static final int sudoku_user_foreground=0x7f050009;
        public static final int white=0x7f05000e;
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int button_focus=0x7f020001;
        public static final int button_normal=0x7f020002;
        public static final int button_pressed=0x7f020003;
        public static final int complexity=0x7f020004;
        public static final int hint=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int lastik=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int new_game=0x7f020009;
        public static final int paper_1=0x7f02000a;
        public static final int pencil_down=0x7f02000b;
        public static final int pencil_up=0x7f02000c;
        public static final int question=0x7f02000d;
        public static final int restart=0x7f02000e;
        public static final int success=0x7f02000f;
        public static final int undo=0x7f020010;
    }
    public static final class dimen {
        public static final int complexity_buttons_text_size=0x7f070007;
        public static final int complexity_margin_sides=0x7f070003;
        public static final int complexity_text_margin_bottom=0x7f070004;
        public static final int complexity_text_size=0x7f070002;
        public static final int help_text_size=0x7f070001;
        public static final int highscores_padding=0x7f070008;
        public static final int highscores_text_size=0x7f070009;
        public static final int image_margin=0x7f07000a;
        public static final int main_menu_buttons_text_size=0x7f070006;
        public static final int main_menu_margin_sides=0x7f070005;
        public static final int rules_text_size=0x7f070000;
    }
    public static final class id {
        public static final int adView=0x7f080004;
        public static final int clear_highscores=0x7f080009;
        public static final int complexity=0x7f080006;
        public static final int complexity_easy_button=0x7f080001;
        public static final int complexity_hard_button=0x7f080003;
        public static final int complexity_medium_button=0x7f080002;
        public static final int game_exit_button=0x7f080012;
        public static final int game_help_button=0x7f080010;
        public static final int game_highscores=0x7f080011;
        public static final int game_new_button=0x7f08000e;
        public static final int game_resume_button=0x7f08000d;
        public static final int game_rules_button=0x7f08000f;
        public static final int head=0x7f080007;
        public static final int hints=0x7f08000c;
        public static final int linearLayout1=0x7f080000;
        public static final int list=0x7f080008;
        public static final int number=0x7f08000a;
        public static final int sudoku_view=0x7f080005;
        public static final int time=0x7f08000b;
    }
    public static final class layout {
        public static final int complexity_activity_layout=0x7f030000;
        public static final int game_activity_layout=0x7f030001;
        public static final int header_list_element=0x7f030002;
        public static final int help_activity_layout=0x7f030003;
        public static final int highscores_activity_layout=0x7f030004;
        public static final int list_element=0x7f030005;
        public static final int rules_activity_layout=0x7f030006;
        public static final int sudoku_activity_layout=0x7f030007;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f06001d;
        public static final int app_name=0x7f060000;
        public static final int choose_complexity=0x7f060005;
        public static final int clear=0x7f060019;
        public static final int complexity_easy=0x7f060006;
        public static final int complexity_hard=0x7f060008;
        public static final int complexity_medium=0x7f060007;
        public static final int congratulations=0x7f06000e;
        public static final int congratulations_message_begin=0x7f06000f;
        public static final int congratulations_message_end=0x7f060011;
        public static final int congratulations_message_middle=0x7f060010;
        public static final int erase_field=0x7f06000a;
        public static final int game_exit=0x7f060004;
        public static final int game_help=0x7f060003;
        public static final int game_highscores=0x7f060018;
        public static final int game_new=0x7f060001;
        public static final int game_resume=0x7f060012;
        public static final int game_rules=0x7f060002;
        public static final int help=0x7f06000d;
        public static final int highscore_hints=0x7f06001c;
        public static final int highscore_number=0x7f06001a;
        public static final int highscore_time=0x7f06001b;
        public static final int hint=0x7f06000b;
        public static final int hint_dialog=0x7f060015;
        public static final int new_game_dialog=0x7f060013;
        public static final int no=0x7f060017;
        public static final int restart_game=0x7f060009;
        public static final int restart_game_dialog=0x7f060014;
        public static final int rules=0x7f06000c;
        public static final int yes=0x7f060016;
    }
}
