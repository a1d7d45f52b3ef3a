/*
 * Declares the rhyme and user-suggestion HTTP calls for Retrofit, which ApiClient turns into a
 * working RhymeService bound to its base URL and Gson converter. Every method issues a GET whose
 * parameters travel as query-string values. Each returns an unexecuted Call that the caller must
 * execute or enqueue to get the converted body.
 */
package com.talvomex.hoenickf.doppelreim.api;

import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface RhymeService
{

    /**
     * Primitive parameters such as count are always sent; with Retrofit, a null String argument
     * leaves its query parameter out of the URL.
     */
    @GET("rhyme/v2/")
    Call<ResponseModel> searchRhymes(@Query("isApiRequest") boolean isApiRequest,
                                    @Query("searchterm") String searchterm,
                                    @Query("numberOfResults") int count,
                                    @Query("language") String language,
                                    @Query("version") String version,
                                    @Query("username") String username,
                                    @Query("password") String password,
                                    @Query("matchType") String matchType,
                                    @Query("genre") String genreCode);

    @GET("userSuggestion/v1/add")
    Call<AddSuggestionResponseEnum> addSuggestion(@Query("searchterm") String searchterm,
                                                 @Query("resultterm") String resultterm,
                                                 @Query("userid") String userId,
                                                 @Query("language") String language);

    @GET("userSuggestion/v1/getNextSuggestion")
    Call<RhymeSuggestionDto> getNextSuggestion(@Query("userid") String userId, @Query("language") String language);

    // vote on a suggestion
    @GET("userSuggestion/v1/vote")
    Call<String> vote(@Query("suggestionid") Long suggestionId,
                     @Query("userid") String userId,
                     @Query("voteup") Boolean voteUp);

    /**
     * Gson converts the JSON array reply into a list of the same DTO that getNextSuggestion
     * returns singly.
     */
    @GET("userSuggestion/v1/getSuggestionsFromUser")
    Call<List<RhymeSuggestionDto>> getSuggestionsFromUser(@Query("userid") String userid, @Query("language") String language);
}
