/*
 * Retrofit interface for logging events as a GET to /events with a map of query parameters, either
 * delivered to a callback or returned from a blocking call.
 */
package com.talvafen.eventservice;

import com.talvafen.eventservice.models.EventServiceResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.QueryMap;

public interface EventService {
    @GET("/events")
    @Headers("Content-Type: application/json")
    void logEvent(@QueryMap Map<String, String> queryParams, Callback<EventServiceResponse> callback);

    @GET("/events")
    @Headers("Content-Type: application/json")
    EventServiceResponse logEvent(@QueryMap Map<String, String> queryParams);
}
