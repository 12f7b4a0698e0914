package com.amazon.sdk.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.amazon.sdk.internal.bootstrapper.AlertManager;

/**
 * Activity entry point for Amazon SDK support. Usage requires one of the
 * following scenarios.
 * <p/>
 * 1) Set meta property com.amazon.callback.activity on this activity in the
 * AndroidManifest.xml to the activity to be started by this activity.
 * <p/>
 * 2) Start this activity with an intent extra com.amazon.callback.activity set
 * to the activity to be started by this activity.
 * <p/>
 * For either scenario, the com.amazon.callback.activity value should be a
 * fully qualified class name starting with a lowercase letter. Partially
 * qualified class names such as ".MyApp" and "MyApp" are also accepted and
 * will be treated as referencing a class within the application package.
 */
public class AmazonSupportActivityPrototype extends Activity {
	static final String LOGGER_TAG = "AmazonSupportActivity";

	private AmazonPlatformDownloader mPlatformDownloader;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this stays ahead of
		// any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

	}

	@Override
	public void onResume() {
		super.onResume();


			// This runs in onResume rather than onCreate, so the device check and the launch are
			// repeated each time the activity comes back to the foreground.
			if (AmazonSupport.isAmazonDevice()) {
				Log.d(LOGGER_TAG,
						"Amazon device detected. Skipping classloading logic...");

				startMainActivity();
			} else {

				if (AmazonSupport.isDeliveryAPKInstalled(this)) {
					initSdk();
				} else {
					Log.d(LOGGER_TAG, "Amazon delivery apk not found");

					// The activity is left open behind this dialog, and its only button finishes
					// it.
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							});
					builder.setMessage("Please install the Amazon Platform apk and try again.");
					builder.setTitle("Amazon Platform apk not found!");
					final AlertDialog dialog = builder.create();
					dialog.show();

				}
			}

	}

	private void initSdk() {
		// AmazonSupport.run may finish this activity, which the check below relies on.
		AmazonSupport.run(this);

		// Do not attempt to relaunch MainActivity if this Activity is already
		// finishing
		if (!isFinishing()) {
			startMainActivity();
		}
	}

	private void startMainActivity() {
		try {
			// A null intent means no usable class name was found. A name that no activity of the app
			// answers to makes startActivity throw, which the catch below reports.
			final Intent intent = getDestinationActivity();
			if (intent != null) {

				startActivity(intent);
				finish();
			} else {
				Log.e(LOGGER_TAG,
						"Unable to find the app's main activity");
				AlertManager.handleError(this,
						"Unable to find the app's main activity.");

			}
		} catch (final PackageManager.NameNotFoundException | ActivityNotFoundException e) {
			Log.e(LOGGER_TAG, "Unable to invoke app's main activity", e);
			AlertManager.handleError(this, "Unable to invoke app's main activity.");
		}

	}

	private Intent getDestinationActivity() throws PackageManager.NameNotFoundException {
		final String activityClassName = getDestinationActivityClassName();

		return (activityClassName == null) ? null : //
				new Intent().setClassName(this, activityClassName);
	}

	/**
	 * Manifest metadata takes precedence. The intent extra is read only when there is no metadata
	 * or it lacks the key. An invalid metadata value returns null without falling back to the
	 * extra.
	 */
	private String getDestinationActivityClassName() {

		Bundle metadata = getActivityMetadata();
		if (metadata != null) {
			String activityName = metadata
					.getString("com.amazon.callback.activity");

			if (activityName != null) {
				return buildFullyQualifiedClassName(activityName);
			} else {
				Log.d(LOGGER_TAG, "activity name is null");
			}
		} else {
			Log.d(LOGGER_TAG, "metadata is null");
		}

		return buildFullyQualifiedClassName(getIntent().getStringExtra(
				"com.amazon.callback.activity"));
	}

	/**
	 * Examples with package "p": ".MyApp" gives "p.MyApp", "MyApp" gives "p.MyApp", and "a.b.C" is
	 * returned unchanged. The first character is lowercased before testing, so "A.b.C" is also
	 * accepted, while "1a.B" returns null. Null or empty input returns null.
	 */
	private String buildFullyQualifiedClassName(
			final String partiallyQualifiedClassname) {
		if (partiallyQualifiedClassname == null
				|| partiallyQualifiedClassname.isEmpty()) {

			return null;
		} else {
			final char c = partiallyQualifiedClassname.toLowerCase().charAt(0);
			if (c == '.') {
				return getPackageName() + partiallyQualifiedClassname;
			} else if (!partiallyQualifiedClassname.contains(".")) {
				return getPackageName() + "."
						+ partiallyQualifiedClassname;
			} else if (c >= 'a' && c <= 'z') {
				return partiallyQualifiedClassname;
			} else {
				Log.d(LOGGER_TAG,
						String.format(
								"Invalid format for partially qualified classname: %s",
								partiallyQualifiedClassname));
				return null;
			}
		}
	}

	/**
	 * Returns null when the component cannot be found or declares no meta-data.
	 */
	public Bundle getActivityMetadata() {

		try {
			ActivityInfo ai = getPackageManager().getActivityInfo(
					getComponentName(), PackageManager.GET_META_DATA);
			return ai != null ? ai.metaData : null;
		} catch (PackageManager.NameNotFoundException nnfe) {
			// no metadata available for this component
		}
		return null;
	}

}
