package com.amazon.sdk.internal.bootstrapper.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Amazon Platform Libraries are embedded with several applications to provide functionality to all
 * apps that utilize that specific platform. This class is used to provide insights into the components
 * of a specific library. This can be used to confirm that the library contains both managed and native code. 
 */
public class AmazonPlatformLibraryFile extends ZipFile {
  
  /**
   * This constructor is a direct pass-through of the super
   * constructor. For more details:
   * <code>super(File file)</code>
   * 
   * @param file source
   * @throws ZipException zip exception
   * @throws IOException io exception
   */
  public AmazonPlatformLibraryFile(File file) throws ZipException, IOException {
    super(file);
  }

  /**
   * This constructor is a direct pass-through of the super
   * constructor. For more details:
   * <code>super(String name)</code>
   * 
   * @param name source
   * @throws IOException io exception
   */
  public AmazonPlatformLibraryFile(String name) throws IOException {
    super(name);
  }

  /**
   * This constructor is a direct pass-through of the super
   * constructor. For more details:
   * <code>super(File file, int mode)</code>
   * 
   * @param file source
   * @param mode the mode to open a file with
   * @throws IOException io exception
   */
  public AmazonPlatformLibraryFile(File file, int mode) throws IOException {
    super(file, mode);
  }

  
  /**
   * Utilities can be embedded with either managed, native or both types of code. This method allows
   * clients to check the existance of a managed library without the need to extract the packaged apk.
   * 
   * @return true if there is at least one file that appears to be a compiled class
   */
  public boolean containsManagedCode() {
    // Checks only for a top-level classes.dex; extra dex files are not looked for.
    return getEntry("classes.dex") != null;
  }
  
  
  /**
   * This method allows clients to check the existance of resources without the need to extract
   * the packaged apk.
   * 
   * @return true if the library has a "res" entry or entries under "res/"
   */
  public boolean containsResources() {
    return containsFolder("res");
  } 
  
  /**
   * Utilities can be embedded with either managed, native or both types of code. This method allows
   * clients to check the existance of native libraries without the need to extract the packaged apk.
   * 
   * @return true if the library has a "jni" entry or entries under "jni/"
   */
  public boolean containsNativeCode(){
    return containsFolder("jni");
  }

  private boolean containsFolder(final String folder) {
    // Archives such as packaged apps often store only the files under a folder, with no entry
    // for the folder itself.
    final Enumeration<? extends ZipEntry> entries = entries();
    while (entries.hasMoreElements()) {
      final String name = entries.nextElement().getName();
      if (name.equals(folder) || name.startsWith(folder + "/")) {
        return true;
      }
    }
    return false;
  }
}
