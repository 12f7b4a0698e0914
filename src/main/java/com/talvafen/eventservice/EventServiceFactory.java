/*
 * Builds a new EventService client on each call, pointing Retrofit at an HTTPS endpoint taken from
 * the injected EnvSettings, with request logging turned off.
 */
package com.talvafen.eventservice;

import com.talvafen.trovedroid.EnvSettings;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Singleton
public class EventServiceFactory {

    @Inject EnvSettings envSettings;

    public EventService getEventService() {

        // Throws if envSettings has not been injected yet.
        String apiUrl = "https://" + envSettings.getEventServiceHostname();

        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setEndpoint(apiUrl)
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .build();

        return restAdapter.create(EventService.class);
    }
}
