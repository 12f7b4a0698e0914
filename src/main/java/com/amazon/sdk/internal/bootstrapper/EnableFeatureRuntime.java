package com.amazon.sdk.internal.bootstrapper;

import android.content.Context;
import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.db.AmazonLibraryMetadata;
import com.amazon.sdk.internal.bootstrapper.exception.RequiredLibraryNotFoundException;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAccessException;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAssetManagerFactory;
import com.amazon.sdk.internal.bootstrapper.manifest.AndroidManifestUtil;
import com.amazon.sdk.internal.bootstrapper.manifest.EnableFeatureTag;
import com.amazon.sdk.internal.bootstrapper.security.AmazonSupportSecurityException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A class to represent the "Enable Feature" (EF) runtime for the application. This is the service
 * (EF) that knows which libraries to load and where to find them.
 */
public class EnableFeatureRuntime {

    /** The corresponding class name for log tags. */
    private static final String LOGGER_TAG = "EnableFeatureRuntime";

    private final Context mContext;
    private final ClasspathManager mClasspathManager;
    private final HiddenAssetManagerFactory mAssetManagerFactory;
    private final AmazonPlatformContentResolverClient mPlatformClient;

    /**
     * Construct a new {@link EnableFeatureRuntime}. This should only be created via
     * the newInstance methods.
     *
     * @param context Application context.
     * @param classpathManager Responsible for class path manipulation.
     * @param assetManagerFactory Factory for asset manager injection.
     * @param platformClient Client for querying library metadata.
     */
    private EnableFeatureRuntime(final Context context,
            final ClasspathManager classpathManager,
            final HiddenAssetManagerFactory assetManagerFactory,
            final AmazonPlatformContentResolverClient platformClient) {
        mContext = context;
        mClasspathManager = classpathManager;
        mAssetManagerFactory = assetManagerFactory;
        mPlatformClient = platformClient;
    }

    /**
     * Run the EFR via Bootstrap. Errors are logged and shown to the user.
     * @param context Application context.
     */
    public static void runViaBootstrap(final Context context) {

        try {
            // newInstance verifies the content provider before any classpath change, so an
            // untrusted source is caught before anything is loaded.
            EnableFeatureRuntime efr = EnableFeatureRuntime.newInstance(context);
            efr.run();
        } catch(HiddenAccessException exception) {
            Log.e(LOGGER_TAG, "Unable to initialize application.", exception);
            AlertManager.handleError(context, "Unable to initialize application.");
        } catch(AmazonSupportSecurityException exception) {
            Log.e(LOGGER_TAG, "Unable to verify trusted library source.", exception);
            AlertManager.handleError(context, "Unable to verify trusted library source.");
        } catch (IOException exception) {
            Log.e(LOGGER_TAG, "Unable to access libraries.", exception);
            AlertManager.handleError(context, "Unable to access libraries.");
        } catch (ClasspathManagerException exception) {
            Log.e(LOGGER_TAG, "Unable to load libraries on the classpath.", exception);
            AlertManager.handleError(context, "Unable to load libraries on the classpath.");
        } catch (RequiredLibraryNotFoundException exception) {
            Log.e(LOGGER_TAG, "Unable to find required libraries.", exception);
            AlertManager.handleError(context, "Unable to find required libraries.");
        } catch (Exception exception) {
            Log.e(LOGGER_TAG, "Unknown error occurred.", exception);
            AlertManager.handleError(context, "Unknown error occurred.");
        }
    }

    /**
     * Constructs a new Enable Feature Runtime with the given context.
     *
     * @param context Application context.
     * @return A new {@link EnableFeatureRuntime} instance.
     * @throws HiddenAccessException thrown if a hidden method can't be accessed.
     * @throws AmazonSupportSecurityException thrown if the content provider cannot be verified.
     */
    private static EnableFeatureRuntime newInstance(final Context context)
            throws HiddenAccessException, AmazonSupportSecurityException {
        final AmazonPlatformContentResolverClient platformClient =
                AmazonPlatformContentResolverClient.newInstance(context);
        return newInstance(context, platformClient);
    }

    /**
     * Constructs a new Enable Feature Runtime with the given context and platform client.
     *
     * @param context Application context.
     * @param platformClient Content provider client for the library source.
     * @return A new {@link EnableFeatureRuntime} instance.
     * @throws HiddenAccessException thrown if a hidden method can't be accessed.
     * @throws AmazonSupportSecurityException thrown if the library source cannot be verified.
     */
    private static EnableFeatureRuntime newInstance(final Context context,
                                                    final AmazonPlatformContentResolverClient platformClient)
        throws HiddenAccessException, AmazonSupportSecurityException {

        final ClasspathManager classpathManager = ClasspathManager.newInstance(context);
        final HiddenAssetManagerFactory assetManagerFactory = HiddenAssetManagerFactory.newInstance(context);

        return new EnableFeatureRuntime(context, classpathManager, assetManagerFactory, platformClient);
    }

    /**
     * Modify the application classpath to load the necessary libraries. Then adds the libraries'
     * resources to the asset managers.
     *
     * @throws HiddenAccessException thrown when unable to inject libraries.
     * @throws ClasspathManagerException thrown when an error occurs while modifying the classpath.
     * @throws AmazonSupportSecurityException thrown if library verification fails.
     * @throws RequiredLibraryNotFoundException thrown if a required library is not present.
     * @throws IOException thrown if an IO error occurs during library load.
     */
    void run() throws HiddenAccessException, ClasspathManagerException,
                      AmazonSupportSecurityException, RequiredLibraryNotFoundException, IOException {

        final List<EnableFeatureTag> featureList = AndroidManifestUtil.getEnableFeatureElements(mContext);
        final List<AmazonLibraryMetadata> libraryList = getLibrariesForFeatures(featureList);

        // This modifies the classpath and adds the indicated libraries
        mClasspathManager.addPathListToClasspath(libraryList);

        // Add the libraries' resources to the asset managers
        mAssetManagerFactory.addSharedResourcesToAssetManagers(libraryList);
    }

    /**
     * Initialize the indicated service with libraries and resources.
     * @param context Application context.
     * @param serviceName Name of the service to initialize.
     * @return A {@link File} representing the service APK.
     * @throws HiddenAccessException thrown if classpath modification fails.
     * @throws ClasspathManagerException thrown if an intermediate step fails (path injection).
     * @throws AmazonSupportSecurityException thrown if library verification fails.
     * @throws RequiredLibraryNotFoundException thrown if a required library is not resolved.
     * @throws IOException thrown if the library file can't be read or isn't on disk.
     */
    static File initService(final Context context, final String serviceName)
        throws HiddenAccessException, ClasspathManagerException,
               AmazonSupportSecurityException, RequiredLibraryNotFoundException, IOException {
        final EnableFeatureRuntime efr = newInstance(context);
        return efr.initService(serviceName);
    }

    /**
     * Initializes the indicated service. Loads their libraries and resources (if any).
     * @param serviceName Name of the service to initialize.
     * @return A {@link File} pointing to the service APK.
     * @throws HiddenAccessException thrown if access to hidden APIs failed.
     * @throws ClasspathManagerException thrown if library injection fails.
     * @throws AmazonSupportSecurityException thrown if library verification fails.
     * @throws RequiredLibraryNotFoundException thrown if a required library is not resolved.
     * @throws IOException thrown if the library file can't be read or isn't on disk.
     */
    private File initService(final String serviceName) throws HiddenAccessException,
            ClasspathManagerException, AmazonSupportSecurityException, RequiredLibraryNotFoundException, IOException {
        final List<AmazonLibraryMetadata> libraryPathList = getLibrariesForService(serviceName);
        mClasspathManager.addPathListToClasspath(libraryPathList);
        mAssetManagerFactory.replaceSharedResources(libraryPathList);
        // The service itself is inserted first into the ordered set, so index 0 is always the
        // service APK. The set is never empty at this point.
        return new File(libraryPathList.get(0).getPath());
    }

    /**
     * Fetch paths to library files as well as metadata.
     *
     * @param featureList The features whose libraries are to be fetched.
     *
     * @return The metadata containing the location of essential files.
     *
     * @throws AmazonSupportSecurityException If the content provider cannot be verified.
     * @throws RequiredLibraryNotFoundException If the required libraries cannot be found.
     * @throws IOException If any IO errors occur during library verification.
     */
    private List<AmazonLibraryMetadata> getLibrariesForFeatures(final List<EnableFeatureTag> featureList)
            throws IOException, RequiredLibraryNotFoundException, AmazonSupportSecurityException, HiddenAccessException {
        // A LinkedHashSet keeps discovery order for loading and drops duplicates by equals on the
        // metadata.
        final LinkedHashSet<AmazonLibraryMetadata> result = new LinkedHashSet<AmazonLibraryMetadata>();
        getLibrariesForFeatures(featureList, result);
        return new ArrayList<AmazonLibraryMetadata>(result);
    }

    private List<AmazonLibraryMetadata> getLibrariesForService(final String serviceName) throws IOException,
    AmazonSupportSecurityException, RequiredLibraryNotFoundException, HiddenAccessException {
        final LinkedHashSet<AmazonLibraryMetadata> result = new LinkedHashSet<AmazonLibraryMetadata>();

        // Services are looked up with a "service_" prefix.
        final String name = String.format("service_%s", serviceName);
        AmazonLibraryMetadata service = mPlatformClient.getLibrary(name);
        if (service == null) {
            // A missing service is always fatal, unlike features, where only required ones are
            // fatal.
            throw new RequiredLibraryNotFoundException(serviceName, "Required service not found: " + serviceName);
        }

        result.addAll(Collections.singletonList(service));

        // Add any additional features the service requires.
        final List<EnableFeatureTag> featureList = AndroidManifestUtil.getEnableFeatureElements(mContext,
                service.getPath());

        getLibrariesForFeatures(featureList, result);

        return new ArrayList<AmazonLibraryMetadata>(result);
    }

    private void getLibrariesForFeatures(final List<EnableFeatureTag> featureList,
            final LinkedHashSet<AmazonLibraryMetadata> libraries) throws IOException,
            RequiredLibraryNotFoundException, AmazonSupportSecurityException, HiddenAccessException {
        for (EnableFeatureTag featureTag : featureList) {
            try {
                final AmazonLibraryMetadata fetchedLibrary = mPlatformClient.getLibrary(featureTag.getName());

                if (fetchedLibrary == null) {
                    if (featureTag.isRequired()) {
                        throw new RequiredLibraryNotFoundException(featureTag.getName(),
                                "Required library not found: " + featureTag.getName());
                    }
                    continue;
                }

                // Skipping libraries already in the set also stops endless recursion when
                // libraries depend on each other in a cycle.
                if (libraries.contains(fetchedLibrary)) {
                    /*
                     * If it already exists in the path list, continue without re-fetching since it's
                     * a waste of time.
                     */
                    continue;
                }

                // The library is added before its own dependencies are resolved. This puts a
                // parent ahead of its dependencies in load order and also marks it as visited.
                libraries.add(fetchedLibrary);

                // Add any additional features the library requires.
                final List<EnableFeatureTag> libFeatureList = AndroidManifestUtil
                        .getEnableFeatureElements(mContext, fetchedLibrary.getPath());

                // The recursion depth grows with the length of the dependency chain.
                getLibrariesForFeatures(libFeatureList, libraries);

            } catch (final AmazonSupportSecurityException ex) {
                // A security or IO failure on an optional feature only skips that feature.
                // Libraries it already added during recursion stay in the set.
                if (featureTag.isRequired()) {
                    throw ex;
                } else {
                    Log.w(LOGGER_TAG, "Unable to verify non-required library (" + featureTag.getName()
                            + "). Skipping...", ex);
                }
            } catch (final IOException ioException) {
                if (featureTag.isRequired()) {
                    throw ioException;
                } else {
                    Log.w(LOGGER_TAG, "Unable to read non-required library (" + featureTag.getName()
                            + "). Skipping...", ioException);
                }
            }
        }
    }
}
