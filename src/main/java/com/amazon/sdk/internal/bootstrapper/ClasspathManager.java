package com.amazon.sdk.internal.bootstrapper;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.db.AmazonLibraryMetadata;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAccessException;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenDexElements;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenDexPathList;
import com.amazon.sdk.internal.bootstrapper.util.AmazonPlatformLibraryFile;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Responsible for inserting library files into the application's classpath.
 */
public class ClasspathManager {

    private static final String LOGGER_TAG = "ClasspathManager";

    private final Context m_context;

    private final File m_libraryDir;

    /**
     * Creates a new instance of {@link ClasspathManager}.
     *
     * @param context Android context.
     * @return new instance of {@link ClasspathManager}, created if necessary.
     */
    public static ClasspathManager newInstance(final Context context) {
        final AmazonPlatformConstants constants = AmazonPlatformConstants.getInstance(context);
        final File libraryDir = new File(constants.getLibraryDir());

        if (!libraryDir.exists()) {
            // mkdirs failing is only logged. Later steps that write under this directory may then
            // fail with IO errors.
            final boolean created = libraryDir.mkdirs();
            if (!created) {
                Log.w(LOGGER_TAG, "Unable to create library directories");
            }
        }

        return new ClasspathManager(context, libraryDir);
    }

    private ClasspathManager(final Context context, final File libraryDir) {
        m_context = context;
        m_libraryDir = libraryDir;
    }

    /**
     * Inserts the given list of paths to jars or APKs into the application's classpath.
     * @param jarPathList list of paths to jars or APKs to be inserted into the classpath.
     * @throws HiddenAccessException thrown when unable to access hidden packages for classpath
     *  manipulation.
     * @throws ClasspathManagerException thrown when an error occurs while modifying the classpath of
     *  the host application.
     */
    public void addPathListToClasspath(final List<AmazonLibraryMetadata> jarPathList)
            throws HiddenAccessException, ClasspathManagerException {
        for (AmazonLibraryMetadata library : jarPathList) {
            addLibraryFileToClasspath(library.getPath(), library.getOptimizedPath());
        }
    }

    /**
     * Inserts the given path to a jar or an uninstalled APK into the application's classpath.
     *
     * @param library The contents of a row in the Amazon Library Database representing the library to be added.
     * @throws HiddenAccessException thrown when unable to access hidden packages for classpath
     *  manipulation.
     * @throws ClasspathManagerException thrown when an error occurs while modifying the classpath of the application.
     */
    public void addUninstalledApkToClasspath(final AmazonLibraryMetadata library) throws ClasspathManagerException,
            HiddenAccessException {
        addLibraryFileToClasspath(library.getPath(), library.getOptimizedPath());
    }

    private void addLibraryFileToClasspath(final String libraryPath, final String optimizedPath)
            throws ClasspathManagerException, HiddenAccessException {
        try {
            final File optimizedFile = new File(optimizedPath);
            // When there is no optimized file, a library with no managed code has nothing to load
            // and is skipped. A library with code gets optimized locally by loadDexFile.
            if (!optimizedFile.exists()) {
                // Without an optimized file, libraries without managed code are skipped
                final AmazonPlatformLibraryFile libraryFile = new AmazonPlatformLibraryFile(libraryPath);
                if (!libraryFile.containsManagedCode()) {
                    return;
                }
                Log.w(LOGGER_TAG, String.format(
                        "'%s' doesn't exist. '%s' to be optimized locally.",
                        optimizedPath, libraryPath));
            }

            // Get the PathList of the application's class loader
            final PathClassLoader classLoader = getApplicationClassLoader(m_context);

            final HiddenDexPathList dexPathList = HiddenDexPathList.getInstance(classLoader);
            // Get the dexElements, which tells the VM where to find the classes
            final HiddenDexElements dexElements = dexPathList.getDexElements();

            // This check makes the method idempotent, so inserting the same library path twice
            // does not add a duplicate dex element.
            if (dexElements.pathAlreadyInserted(libraryPath)) {
                // The path is already on the class path no further work is necessary.
                Log.v(LOGGER_TAG, "path for library has already been inserted for: " + libraryPath);
            } else {
                // need to append a new dex element to the class loader's path list

                final File jarOrApkFile;
                final ZipFile zipFile;
                final DexFile dexFile;

                try {
                    jarOrApkFile = new File(libraryPath);
                    // The ZipFile is opened before the dex load and closed again if that fails.
                    zipFile = new ZipFile(jarOrApkFile);

                    try {
                        // Create a new dex file from this jar or apk
                        dexFile = loadDexFile(jarOrApkFile, optimizedPath);
                    } catch (final IOException ioException) {
                        zipFile.close();
                        throw ioException;
                    }
                } catch (final IOException ioException) {
                    throw new ClasspathManagerException(ioException);
                }

                // The new element goes at the back of the array, so classes already on the
                // application path win over same-named classes in libraries.
                final Object newDexElementsArray = dexElements.addDexElementToBackOfNewArray(jarOrApkFile, zipFile,
                        dexFile);

                // Update the classloader with the new dex elements
                dexPathList.setDexElements(newDexElementsArray);
            }

        } catch (final IOException ioException) {
            throw new ClasspathManagerException(ioException);
        }
    }

    private PathClassLoader getApplicationClassLoader(final Context applicationContext)
            throws ClasspathManagerException {
        final ClassLoader classLoader = applicationContext.getClassLoader();

        // Dex element injection only works on a PathClassLoader. Any other loader type stops the
        // process here instead of failing later inside the hidden-API access.
        if (!(classLoader instanceof PathClassLoader)) {
            throw new ClasspathManagerException("Unexpected classLoader found. Expected an instance of "
                    + "PathClassLoader but found: " + classLoader.getClass());
        }

        return (PathClassLoader) classLoader;
    }

    @TargetApi(3)
    private DexFile loadDexFile(final File jar, final String odexPath) throws IOException {

        final File optFile = localizeOdexPath(odexPath);

        DexFile result;

        try {
            result = DexFile.loadDex(jar.getAbsolutePath(),
                    optFile.getAbsolutePath(),
                    0);

        } catch (final Exception ex) {
            // If there is an issue parsing this existing ODEX file, remove the optimized dex path
            // file and re-create the optimized odex file.
            Log.e(LOGGER_TAG, String.format("Failed to load dex file: %s (%s)",
                    jar.getAbsolutePath(),
                    optFile.getAbsolutePath()), ex);
            // The optimized file is removed so the second loadDex regenerates it. Any failure on
            // the retry propagates to the caller.
            optFile.delete();

            result = DexFile.loadDex(jar.getAbsolutePath(),
                    optFile.getAbsolutePath(),
                    0);
        }

        return result;
    }

    /**
     * Maps the ODEX path to a path in the application's library directory and, if the mapped file
     * doesn't exist yet, creates a symlink there to the original ODEX file. The delivery APK uses the
     * original path.
     * @param originalOdex Path of the original ODEX file.
     * @return The ODEX file to use.
     */
    private File localizeOdexPath(final String originalOdex) {
        final File localizedOdex;
        // The delivery APK uses the original ODEX path directly. Other apps use a link inside
        // their own library directory.
        if (isDeliveryAPK()) {
            localizedOdex = new File(originalOdex);
        } else {
            final File originalOdexFile = new File(originalOdex);
            localizedOdex = getLocalizedFile(originalOdexFile);
            // An existing file or link is reused as is and is never recreated. A failed symlink
            // only logs a warning, so loadDex may then write a real file at that path.
            if (!localizedOdex.exists()) {
                createMissingDirectories(localizedOdex);
                createSymLink(originalOdexFile, localizedOdex);
            }

        }
        return localizedOdex;
    }

    /**
     * Generates a file path which represents the local application directory version of
     * the indicated file.
     * @param originalOdex Indicates the file to be selected.
     * @return A {@link File} in the library directory at the file's path relative to its grandparent directory.
     */
    private File getLocalizedFile(final File originalOdex) {
        // This keeps the last two path elements. For example, /x/a/b/lib.odex becomes
        // <libraryDir>/b/lib.odex.
        final String relativePath = originalOdex.getParentFile()
            .getParentFile()
            .toURI()
            .relativize(originalOdex.toURI()).getPath();
        return new File(m_libraryDir, relativePath);
    }

    private boolean isDeliveryAPK() {
        return AmazonPlatformConstants.DELIVERY_APK_PACKAGE_NAME.equals(m_context.getPackageName());
    }

    private void createMissingDirectories(final File odex) {
        final File parent = odex.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Creates a symbolic link from the source file to the destination file.
     * @param source Source file to link.
     * @param destination Output path for the link.
     */
    private void createSymLink(final File source, final File destination) {
        final List<String> command = new ArrayList<String>();
        command.add("ln");
        command.add("-s");
        command.add(source.getAbsolutePath());
        command.add(destination.getAbsolutePath());

        Process process = null;
        try {
            Log.d(LOGGER_TAG, String.format("Creating symlink from %s to %s", source, destination));

            // The command is passed as an argument array, so paths containing spaces are not split
            // by a shell.
            process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));

            // waitFor blocks until ln exits. A non-zero exit is turned into an IOException
            // carrying the stderr text, which is then logged just below.
            final int resultCode = process.waitFor();
            if (resultCode != 0) {
                throw new IOException(String.format("Exit Code %d: %s", resultCode, getErrorString(process)));
            }
        } catch (final InterruptedException e1) {
            final String message = String.format("Failed to create a symlink from %s to %s", source, destination);
            Log.w(LOGGER_TAG, message, e1);
        } catch (final IOException e1) {
            final String message = String.format("Failed to create a symlink from %s to %s", source, destination);
            Log.w(LOGGER_TAG, message, e1);
        } finally {
            // Releases the process and closes its streams.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private String getErrorString(final Process process) throws IOException {
        final InputStream errorStream = process.getErrorStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            // Line breaks are dropped, so multi-line stderr output is joined into a single string.
            while (null != line) {
                builder.append(line);
                line = reader.readLine();
            }
            return builder.toString();
        } finally {
            try {
                errorStream.close();
            } catch (IOException exception) {
                /* Ignore failures to close the error stream. */
            }
        }
    }
}
