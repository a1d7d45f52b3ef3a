package com.talvomex.hoenickf.doppelreim.api;

import com.google.a.f;
import com.google.a.g;

import d.m;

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
        f gson = new g().a().b();


        m retrofit = new m.a_2().a("https://api.wordplay.example/")
                                 .a(d.a.a.a_2.a(gson))
                                 .a();
        service = retrofit.a(RhymeService.class);
    }
}
