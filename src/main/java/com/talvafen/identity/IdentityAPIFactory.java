/*
 * Builds an IdentityAPI client for one login: the HTTPS endpoint comes from the EnvSettings passed
 * to the constructor, and every request made through the returned client carries a Cookie built
 * from the credentials given to getIdentityAPI. Each call creates a separate client.
 */
package com.talvafen.identity;

import com.talvafen.trovedroid.EnvSettings;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

@Singleton
public class IdentityAPIFactory {

    private EnvSettings envSettings;

    @Inject
    public IdentityAPIFactory(EnvSettings envSettings) {
        this.envSettings = envSettings;
    }

    public IdentityAPI getIdentityAPI(final String loginId, final String secureToken) {

        String apiUrl = "https://" + envSettings.getIdentityHostname();

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override public void intercept(RequestFacade request) {
                // Values are inserted as given, so loginId "a" and secureToken "b" produce
                // "wapo_login_id=a; wapo_secure_login_id=b".
                request.addHeader("Cookie", "wapo_login_id=" + loginId + "; wapo_secure_login_id=" + secureToken);
            }
        };

        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setEndpoint(apiUrl)
                        .setRequestInterceptor(requestInterceptor)
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .build();

        return restAdapter.create(IdentityAPI.class);
    }
}
