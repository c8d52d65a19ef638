package com.alsafen.UI;

import retrofit.RestAdapter;

public class ApiClient
{
    String m_AuthToken;
    public ApiService m_ApiService;
    RestAdapter m_RestAdapter;
    public static final String BASE_URL="https://api.dailymotion.com";

    /**
     * Uses the base URL of the api.url setting, by default BASE_URL, for the playlist calls.
     */
    public ApiClient()
    {
        m_RestAdapter=new RestAdapter.Builder().setEndpoint(System.getProperty("api.url", ApiClient.BASE_URL)).build();
        m_ApiService=m_RestAdapter.create(ApiService.class);
    }
    /**
     * Same service interface against another host, as used for token registration.
     */
    public ApiClient(String URL) {
        m_RestAdapter=new RestAdapter.Builder().setEndpoint(URL).build();
        m_ApiService=m_RestAdapter.create(ApiService.class);
    }
}
