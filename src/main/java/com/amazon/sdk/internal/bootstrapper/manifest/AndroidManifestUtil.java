/*
 * Reads the binary AndroidManifest.xml of the running app or of an external apk to get one of
 * three things: its package name, its amazon-library tag, or the enable-feature and uses-library
 * entries under application that the platform does not already provide. Each entry point gets an
 * asset manager and opens a pull parser on the manifest. It then walks the document with
 * fast-forward helpers: first to the manifest start tag, then to application, then to the wanted
 * child tags, each search bounded by the depth of the enclosing element. Parsers, and asset
 * managers built for an external apk, are closed in finally blocks.
 */
package com.amazon.sdk.internal.bootstrapper.manifest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAccessException;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAssetManagerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AndroidManifestUtil {

    private static final String ANDROID_MANIFEST_FILENAME = "AndroidManifest.xml";
    private static final String LOGCAT_TAG = "AndroidManifestUtil";
    /**
     * Holds the system shared library names. It is filled on the first platform check and then
     * reused for the rest of the process, whatever context later calls pass.
     */
    private static Set<String> sAndroidPlatformFeatures = null;

    /**
     * Finds the enabled feature elements declared by the manifest. Uses the android assets manager to load the manifest.
     * 
     * @param context the context
     * 
     * @return the {@link EnableFeatureTag} elements declared by the app's AndroidManifest. These are the SDK components that the app wants to 
     * be enabled
     */
    public static List<EnableFeatureTag> getEnableFeatureElements(final Context context) {
    	// Uses the context's own asset manager, which belongs to the context and so is not closed
    	// here, unlike in the external-apk overload.
    	return getEnableFeatureElements(context, context.getAssets());
    }
    
    /**
     * Finds the enabled feature elements declared by the manifest in a external apk.
     *
     * @param context the context
     * @param externalPackage path to an external apk
     * 
     * @return the {@link EnableFeatureTag} elements declared by an external apk.
     */
    public static List<EnableFeatureTag> getEnableFeatureElements(Context context, String externalPackage)
            throws HiddenAccessException {
        AssetManager assetMgr = createAssetManagerFromExternalPath(context, externalPackage);
        try {
            return getEnableFeatureElements(context, assetMgr);
        } finally {
            // This asset manager was created only for this call, so it is closed once parsing
            // ends, even after an exception.
            assetMgr.close();
        }
    }
    
	/**
	 * Parse errors are logged, not thrown, so the caller gets the features collected before the
	 * failure, or an empty list. IllegalArgumentException from EnableFeatureTag.newInstance is not
	 * caught and propagates.
	 */
	private static List<EnableFeatureTag> getEnableFeatureElements(Context context, AssetManager assetMgr) {
        final List<EnableFeatureTag> elements = new LinkedList<EnableFeatureTag>();

        XmlResourceParser parser = null;
        try {
            parser = createAndroidManifestXmlParser(assetMgr);
            
            fastForwardUntilManifestTag(parser);
            
            fastForwardUntilApplicationTag(parser);
            // The depth of the application start tag bounds the feature scan, which stops at the
            // end tag with this depth; for application directly under manifest this is 2.
            final int applicationDepthLevel = parser.getDepth();
            
            while(fastForwardUntilNextFeatureTagFound(parser, applicationDepthLevel)) {
            	EnableFeatureTag tag = EnableFeatureTag.newInstance(parser);
            	// Features whose name is a system shared library are dropped, since the platform
            	// already provides them.
            	if (!isPlatformFeature(context, tag)) {
            		elements.add(tag);
            	}
            }
        } catch (final IOException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } catch (final XmlPullParserException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return elements;
    }
	
	/**
	 * Determines if the feature specified is a feature that is provided by the android platform.
	 */
	private static boolean isPlatformFeature(final Context context, final EnableFeatureTag tag) {
		// Starts as true and is cleared only when the name is absent from the platform set, so the
		// result is simply membership in that set.
		boolean isPlatformFeature = true;
		Set<String> androidPlatformFeatures = getPlatformFeatures(context);
		if (androidPlatformFeatures.contains(tag.getName())) {
			Log.i(LOGCAT_TAG, String.format("Ignoring feature %s because it's provided by the platform", tag.getName()));
		} else {
			isPlatformFeature = false;
		}
		
		return isPlatformFeature;
	}
	
	private static Set<String> getPlatformFeatures(final Context context) {
	    if (sAndroidPlatformFeatures  == null) {
		    final PackageManager packageManager = context.getPackageManager();
		    final String[] libraries = packageManager.getSystemSharedLibraryNames();
		    // getSystemSharedLibraryNames can return null; the empty set then means no feature
		    // counts as a platform feature.
		    if (libraries == null) {
		    	sAndroidPlatformFeatures  = new HashSet<String>();
		    } else {
		    	sAndroidPlatformFeatures  = new HashSet<String>(Arrays.asList(libraries));
		    }
	    }
	    return sAndroidPlatformFeatures;
    }
	
	/**
	 * Gets the package name for the apk.
	 * 
	 * @param context the context
	 * @param apkPath the absolute path or path to the apk
	 * @return the package name, or null if the manifest could not be processed
	 */
	public static String getPackageNameFromApk(final Context context, final String apkPath) {
	    AssetManager assetMgr = null;
	    XmlResourceParser parser = null;
	    // Any of the three caught exception types yields null; other runtime exceptions still
	    // propagate after the finally block closes the resources.
	    try {
            assetMgr = createAssetManagerFromExternalPath(context, apkPath);
            parser = createAndroidManifestXmlParser(assetMgr);
            fastForwardUntilManifestTag(parser);
            
            return getPackageNameFromManifestTag(parser);
        } catch (final IOException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } catch (final XmlPullParserException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } catch (final HiddenAccessException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } finally {
            closeManifest(parser, assetMgr);
        }
	    
	    return null;
	}
	
	public static AmazonLibraryTag getAmazonLibraryTagFromApk(final Context context, final String apkPath) {
	    AmazonLibraryTag amazonLibraryTag = null;
	    AssetManager assetMgr = null;
	    XmlResourceParser parser = null;
	    
	    try {
	        assetMgr = createAssetManagerFromExternalPath(context, apkPath);
	        parser = createAndroidManifestXmlParser(assetMgr);
	        fastForwardUntilManifestTag(parser);
	        
	        // Read now, while the parser sits on the manifest start tag, because the later
	        // fast-forward calls move the parser past it. The value becomes the default library
	        // name.
	        final String packageName = getPackageNameFromManifestTag(parser);
	        fastForwardUntilApplicationTag(parser);
	        // Searches all descendants of application, not only direct children, and throws if
	        // application closes first.
	        fastForwardUntilAmazonLibraryTag(parser);
	        
	        // An IllegalArgumentException from newInstance, such as one raised for a duplicate
	        // attribute, is not caught here and reaches the caller; the caught exception types
	        // leave the result null.
	        amazonLibraryTag = AmazonLibraryTag.newInstance(parser, packageName);
        } catch (final IOException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } catch (final XmlPullParserException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } catch (final HiddenAccessException e) {
            Log.e(LOGCAT_TAG, "Error processing AndroidManifest", e);
        } finally {
            closeManifest(parser, assetMgr);
        }
	    
	    return amazonLibraryTag;
	}
	
	/**
	 * Either argument may be null when opening failed before it was assigned, hence the separate
	 * checks.
	 */
	private static void closeManifest(final XmlResourceParser parser, final AssetManager assetMgr) {
	    // Both were opened over the apk for this one call, so nothing else holds them.
	    if (parser != null) {
	        parser.close();
	    }
	    if (assetMgr != null) {
	        assetMgr.close();
	    }
	}
	
	private static AssetManager createAssetManagerFromExternalPath(
	        final Context context,
	        final String assetPath) throws HiddenAccessException {
		final HiddenAssetManagerFactory assetFactory = HiddenAssetManagerFactory.newInstance(context);
		// Passes the single path to the factory as a one-element list and unwraps the resulting
		// AssetManager; factory failures surface as HiddenAccessException.
		return assetFactory.createAssetManager(Collections.singletonList(assetPath)).getAssetManager();
	}
	
	private static XmlResourceParser createAndroidManifestXmlParser(final AssetManager assetMgr) throws IOException {
	    return assetMgr.openXmlResourceParser(ANDROID_MANIFEST_FILENAME);
	}
	
	/**
	 * Skips the tokens before the root element, such as START_DOCUMENT, and requires the first
	 * start tag to be named manifest. An empty document or any other root throws
	 * XmlPullParserException.
	 */
	private static void fastForwardUntilManifestTag(final XmlResourceParser parser) throws XmlPullParserException, IOException {
	    int type;
	    do {
            type = parser.next();
            if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
            	break;
            }
        } while (true);

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found for <manifest>");
        }

        if (!isManifestTag(parser)) {
            throw new XmlPullParserException("First tag expected to be the <manifest> tag.");
        }
	}
	
	/**
	 * Must be called while the parser is on the manifest start tag. A missing package attribute
	 * throws, and both callers catch this and return null.
	 */
	private static String getPackageNameFromManifestTag(final XmlResourceParser parser) throws XmlPullParserException {
	    for (int i = 0; i < parser.getAttributeCount(); i++) {
            final String name = parser.getAttributeName(i);

            if ("package".equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
	    throw new XmlPullParserException(String.format("Missing required package field on element: %s", parser.getName()));
	}
	
	private static void fastForwardUntilApplicationTag(final XmlResourceParser parser) throws XmlPullParserException, IOException {
	    int type;
        // outerDepth is the manifest depth, so the scan covers everything inside manifest and
        // fails at the manifest end tag; at an END_TAG the parser reports the same depth as its
        // start tag. The first start tag named application wins, at any depth.
        final int outerDepth = parser.getDepth();
        do {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= outerDepth)) {
                throw new XmlPullParserException("No application tag was not found");
            }

            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }

            // Found an application tag.  Return the parser control to the application element.
            if (isApplicationTag(parser)) {
                break;
            }
        } while (true);
	}
	
	/**
	 * Returns true with the parser on the next feature tag, or false when application closes or
	 * the document ends. Non-feature start tags have their whole subtree skipped, so only direct
	 * children of application are tested, although children of a returned feature tag are stepped
	 * into on the next call.
	 */
	private static boolean fastForwardUntilNextFeatureTagFound(final XmlResourceParser parser, final int applicationDepthLevel) throws IOException, XmlPullParserException {
		int type;
        do {
            type = parser.next();
            // For <application><meta-data/><uses-library/></application>, meta-data is skipped to
            // its end tag and uses-library returns true. The next call then sees uses-library's
            // end tag at depth 3 and continues, then reaches application's end tag at depth 2 and
            // returns false.
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= applicationDepthLevel)) {
                // End of the XML document or no more sibling tags exists.
    			return false; 
            }

            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }

            // Found a feature tag.  Return the parser control to the feature element.
            if (EnableFeatureTag.isCurrentTag(parser)) {
            	return true;
            }
        	fastForwardUntilTagClose(parser);
        } while (true);
	}
	
	private static void fastForwardUntilAmazonLibraryTag(final XmlResourceParser parser) throws IOException, XmlPullParserException {
	    int type;
        // innerDepth is the application depth. Unlike the feature scan, this search does not skip
        // nested subtrees, so an amazon-library tag at any depth inside application matches.
        final int innerDepth = parser.getDepth();
        do
        {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= innerDepth))
            {
                throw new XmlPullParserException("Unable to find an amazon-library tag");
            }

            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT)
            {
                continue;
            }

            if (isAmazonLibraryTag(parser))
            {
                break;
            }
        } while (true);
	}
	
	private static boolean isAmazonLibraryTag(final XmlResourceParser parser) {
	    return AmazonLibraryTag.isCurrentTag(parser);
	}
	
	/**
	 * Consumes tokens up to the end tag that matches the current start tag, and each nested start
	 * tag recurses to consume its own end tag first. For <a><b/></a> entered at a, b's start
	 * recurses and returns at b's end, and a's end then returns here.
	 */
	private static void fastForwardUntilTagClose(final XmlResourceParser parser) throws XmlPullParserException, IOException {
        int type;
        do {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT || type == XmlPullParser.END_TAG) {
                return;
            }
            if (type == XmlPullParser.START_TAG) {
                fastForwardUntilTagClose(parser);
            }
        } while (true);
    }
	
	
	 /**
     * Checks whether the parser is currently at the <manifest> tag.
     */
    private static boolean isManifestTag(final XmlResourceParser parser)
    {
        if (parser == null)
        {
            throw new IllegalArgumentException("parser cannot be null");
        }
        // Only the tag name is compared; the namespace is not checked.
        return "manifest".equals(parser.getName());
    }
    
    private static boolean isApplicationTag(final XmlResourceParser parser)
    {
        if (parser == null)
        {
            throw new IllegalArgumentException("parser cannot be null");
        }
        return "application".equals(parser.getName());
    }
}
