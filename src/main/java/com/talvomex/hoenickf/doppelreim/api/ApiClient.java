package com.talvomex.hoenickf.doppelreim.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Central access point to the rhyme API.
 * Inits the retrofit service with the appropriate gson implementation.
 */
public class ApiClient {

    /**
     * Assigned in the static block, so getService never returns null. If initService throws there,
     * the class fails to load.
     */
    private static RhymeService service;

    // fallback hosts, currently unused
    private static final List<String> fallbackHosts = Arrays.asList("203.0.113.10","");

    static
    {
        initService();
    }

    /**
     * Returns the current instance. A later initService call replaces it, but callers keep any
     * reference they already hold.
     */
    public static RhymeService getService()
    {
        return service;
    }

    /**
     * init the retrofit service.
     */
    public static void initService()
    {
        Gson gson = new GsonBuilder().setLenient().create();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.url", "https://api.wordplay.example/"))
                                 .addConverterFactory(GsonConverterFactory.create(gson))
                                 .build();
        service = retrofit.create(RhymeService.class);
    }
}
