package com.amazon.sdk.support;

import android.app.Application;
import android.content.Context;

/**
 * An extension of {@link android.app.Application} that calls
 * {@link AmazonSupport#run(Context)} as soon as its base context is attached,
 * in order to initialize the SDK.
 */
public class AmazonSupportApplication extends Application {
	@Override
	protected void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// This runs after super.attachBaseContext so the context, including its class loader, is
		// usable, and before the Application's onCreate.
		AmazonSupport.run(this);
	}
}
