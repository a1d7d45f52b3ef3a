package com.talvomex.hoenickf.doppelreim.api;

import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;

import d.b.f;
import d.b.t;

import java.util.List;

/**
 * Calls to the rhyme API; instances come from ApiClient.getService.
 */
public interface RhymeService
{

    /**
     * The Java names count and genreCode differ from the strings "numberOfResults" and "genre".
     * Keep the strings unchanged when renaming parameters.
     */
    @f(a = "rhyme/v2/")
    d.b_2<ResponseModel> searchRhymes(@t(a = "isApiRequest") boolean isApiRequest,
                                    @t(a = "searchterm") String searchterm,
                                    @t(a = "numberOfResults") int count,
                                    @t(a = "language") String language,
                                    @t(a = "version") String version,
                                    @t(a="username") String username,
                                    @t(a="password") String password,
                                    @t(a="matchType") String matchType,
                                    @t(a = "genre") String genreCode);

    /**
     * The reply is typed as AddSuggestionResponseEnum, so an answer outside its constants cannot
     * be represented.
     */
    @f(a = "userSuggestion/v1/add")
    d.b_2<AddSuggestionResponseEnum> addSuggestion(@t(a = "searchterm") String searchterm,
                                                 @t(a = "resultterm") String resultterm,
                                                 @t(a = "userid") String userId,
                                                 @t(a = "language") String language);

    @f(a = "userSuggestion/v1/getNextSuggestion")
    d.b_2<RhymeSuggestionDto> getNextSuggestion(@t(a = "userid") String userId, @t(a = "language") String language);

    // vote on a suggestion
    @f(a = "userSuggestion/v1/vote")
    d.b_2<String> vote(@t(a = "suggestionid") Long suggestionId,
                     @t(a = "userid") String userId,
                     @t(a = "voteup") Boolean voteUp);

    /**
     * Returns every suggestion for one user and language as a list, unlike getNextSuggestion's
     * single item.
     */
    @f(a = "userSuggestion/v1/getSuggestionsFromUser")
    d.b_2<List<RhymeSuggestionDto>> getSuggestionsFromUser(@t(a = "userid") String userid, @t(a = "language") String language);
}
