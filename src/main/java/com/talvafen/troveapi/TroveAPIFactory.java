/*
 * Builds Retrofit clients for the Trove API from injected environment settings and user state,
 * attaching the user's credentials as headers on every request.
 */
package com.talvafen.troveapi;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.TroveUserState;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

@Singleton
public class TroveAPIFactory {
	private TroveUserState troveUserState;
	private EnvSettings envSettings;

	@Inject
	public TroveAPIFactory(TroveUserState troveUserState, EnvSettings envSettings) {
		this.troveUserState = troveUserState;
		this.envSettings = envSettings;
	}

	/**
	 * Builds a new client on each call and copies the login id and token at that moment, so an
	 * existing client keeps sending old values after the user state changes.
	 */
	public TroveAPI getTroveAPI() {
		final String troveApiUrl = "https://" + this.envSettings.getTroveAPIHostname();

		final String loginId = this.troveUserState.getLoginId();
		final String secureToken = this.troveUserState.getSecureLoginId();

		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Trove-User-ID", loginId);
				request.addHeader("Trove-Authorization", secureToken);
			}
		};

		// Logging is off, so the authorization header never reaches the log.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(troveApiUrl)
				.setRequestInterceptor(requestInterceptor)
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.build();
		return restAdapter.create(TroveAPI.class);
	}
}
