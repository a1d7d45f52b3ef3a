package com.talvomex.hoenickf.doppelreim.res;

/**
 * Named resource ids, each the id of the same name in R.
 */
public class ResourceIds {
    public static class Layout {
        public static final int activity_privacy = R.layout.activity_privacy;
        public static final int activity_tinder_directional_swipe = R.layout.activity_tinder_directional_swipe;
        public static final int add_suggestion_layout = R.layout.add_suggestion_layout;
        public static final int fragment_stats = R.layout.fragment_stats;
        public static final int home_fragment_layout = R.layout.home_fragment_layout;
        public static final int reim_row = R.layout.reim_row;
        public static final int suggestion_conformation_popup = R.layout.suggestion_conformation_popup;
        public static final int suggestion_stats_row = R.layout.suggestion_stats_row;
        public static final int tinder_swipe_in_msg_view = R.layout.tinder_swipe_in_msg_view;
        public static final int tinder_swipe_out_msg_view = R.layout.tinder_swipe_out_msg_view;
    }

    public static class Id {
        public static final int acceptBtn = R.id.acceptBtn;
        public static final int adView = R.id.adView;
        public static final int checkBox = R.id.checkBox;
        public static final int downVoteTextView = R.id.downVoteTextView;
        public static final int fg_layer = R.id.fg_layer;
        public static final int info_icon = R.id.info_icon;
        public static final int langSpinner = R.id.langSpinner;
        public static final int langSpinnerSuggestionVoting = R.id.langSpinnerSuggestionVoting;
        public static final int loading = R.id.loading;
        public static final int privacy_icon = R.id.privacy_icon;
        public static final int progressBarGetSuggestion = R.id.progressBarGetSuggestion;
        public static final int refreshImageView = R.id.refreshImageView;
        public static final int reimList = R.id.reimList;
        public static final int reimSubmit = R.id.reimSubmit;
        public static final int rejectBtn = R.id.rejectBtn;
        public static final int rhymeShare = R.id.rhymeShare;
        public static final int rhymeShirt = R.id.rhymeShirt;
        public static final int save_icon = R.id.save_icon;
        public static final int settings_icon = R.id.settings_icon;
        public static final int share_icon = R.id.share_icon;
        public static final int statsProgressBar = R.id.statsProgressBar;
        public static final int statsRefreshImageView = R.id.statsRefreshImageView;
        public static final int stats_fg_layer = R.id.stats_fg_layer;
        public static final int stats_icon = R.id.stats_icon;
        public static final int stats_list = R.id.stats_list;
        public static final int suggestButton = R.id.suggestButton;
        public static final int suggestionFirstTextView = R.id.suggestionFirstTextView;
        public static final int suggestionPopupLangSpinner = R.id.suggestionPopupLangSpinner;
        public static final int suggestionSecondTextView = R.id.suggestionSecondTextView;
        public static final int suggestionSendButton = R.id.suggestionSendButton;
        public static final int suggestionText = R.id.suggestionText;
        public static final int swipeCardCopy = R.id.swipeCardCopy;
        public static final int swipeCardShare = R.id.swipeCardShare;
        public static final int swipeCardSpeaker = R.id.swipeCardSpeaker;
        public static final int swipeView = R.id.swipeView;
        public static final int tinderSuggestionHeadline = R.id.tinderSuggestionHeadline;
        public static final int tinderTopBanner = R.id.tinderTopBanner;
        public static final int tinder_icon = R.id.tinder_icon;
        public static final int tinder_toolbar = R.id.tinder_toolbar;
        public static final int typeSpinner = R.id.typeSpinner;
        public static final int upDownImageView = R.id.upDownImageView;
        public static final int upVoteTextView = R.id.upVoteTextView;
        public static final int userGenIcon = R.id.userGenIcon;
        public static final int userInput = R.id.userInput;
    }

    public static class ResourceStrings {
        public static final int app_name = R.string.app_name;
        public static final int app_url = R.string.app_url;
        public static final int empty_input_error = R.string.empty_input_error;
        public static final int generic_error = R.string.generic_error;
        public static final int low_volume_error_message = R.string.low_volume_error_message;
        public static final int new_version_error = R.string.new_version_error;
        public static final int next_suggestion_nothing_left_error = R.string.next_suggestion_nothing_left_error;
        public static final int no_results = R.string.no_results;
        public static final int resultSaved = R.string.resultSaved;
        public static final int result_empty_error = R.string.result_empty_error;
        public static final int result_too_long_error = R.string.result_too_long_error;
        public static final int rhyme_result_toast_user_generated = R.string.rhyme_result_toast_user_generated;
        public static final int search_empty_error = R.string.search_empty_error;
        public static final int search_hint = R.string.search_hint;
        public static final int search_too_long_error = R.string.search_too_long_error;
        public static final int server_error = R.string.server_error;
        public static final int share_app_message = R.string.share_app_message;
        public static final int share_hash_tags = R.string.share_hash_tags;
        public static final int share_link = R.string.share_link;
        public static final int suggestion_same_error = R.string.suggestion_same_error;
        public static final int suggestion_submitted_already_exists = R.string.suggestion_submitted_already_exists;
        public static final int suggestion_submitted_thanks = R.string.suggestion_submitted_thanks;
        public static final int user_search_no_punctuation_and_digits_error = R.string.user_search_no_punctuation_and_digits_error;
    }

    public static class ResourceArrays {
        public static final int sub_type_array = R.array.sub_type_array;
    }

    public static class ResourceDrawables {
        public static final int ic_person_black_24dp = R.drawable.ic_person_black_24dp;
    }

    public static class MenuRes {
        public static final int menu_home = R.menu.menu_home;
    }
}
