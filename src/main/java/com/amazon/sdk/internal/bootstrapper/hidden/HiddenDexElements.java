package com.amazon.sdk.internal.bootstrapper.hidden;

import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.VersionManager;
import com.amazon.sdk.internal.bootstrapper.hidden.impl.HiddenDexElementsImpl;
import com.amazon.sdk.internal.bootstrapper.hidden.impl.HiddenDexElementsImpl4_2_2;
import com.amazon.sdk.internal.bootstrapper.hidden.impl.HiddenDexElementsImpl4_3;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

/**
 * Wrapper class to handle the hidden DexElements.
 * 
 * 
 */
public  abstract class HiddenDexElements {
  
    /**
     * The backing array is never modified; adding an element produces a new array.
     */
    final Object[] m_dexElements;
    protected final Class<? extends Object> m_dexElementClass;
    
    
    // ---------------------------------------------
    // ctor and initialize
    // ---------------------------------------------
    /**
     * Create and initialize a new instance of this object.
     * 
     * @param dexElements The dexElements used to create this instance.
     * @return A new instance of this object.
     */
    static HiddenDexElements newInstance(Object[] dexElements) {
        if (dexElements == null) {
            throw new IllegalArgumentException("dexElements cannot be null");
        }
        
        // Reads the element class from the live array, so it matches the runtime's hidden element
        // type.
        final Class<? extends Object> dexElementClass = dexElements.getClass().getComponentType();
        final HiddenDexElements instance;
        // The newest matching implementation is checked first, because a 4.3 device also passes
        // the 4.2.2 check.
        if (VersionManager.getInstance().isGreaterThanOrEqualToVersion43()) {
            instance = new HiddenDexElementsImpl4_3(dexElements, dexElementClass);
        } else if (VersionManager.getInstance().isGreaterThanOrEqualToVersion422()) {
            instance = new HiddenDexElementsImpl4_2_2(dexElements, dexElementClass);
        } else {
            instance = new HiddenDexElementsImpl(dexElements, dexElementClass);
        }
        
        return instance;
    }

    /**
     * Initialize this object.
     * 
     * @param dexElements The dex elements to initialize this object to.
     */
    protected HiddenDexElements(Object[] dexElements, Class<? extends Object> dexElementClass) {
        this.m_dexElements = dexElements;
        this.m_dexElementClass = dexElementClass;
    }
    
    // ---------------------------------------------
    // public methods
    // ---------------------------------------------
    /**
     * Check if the only the given path has already been inserted into the dex element paths list.
     * 
     * @param path The path to check.
     * @return True if the path has been inserted already. False otherwise.
     * @throws HiddenAccessException If cannot access the hidden API.
     */
    public boolean pathAlreadyInserted(String path) throws HiddenAccessException {
        final boolean valueToReturn;
        
        try {
            // Comparing canonical paths lets different spellings of the same file match.
            final String normalizedPath = new File(path).getCanonicalPath();
            final Field fileField = this.m_dexElementClass.getDeclaredField("file");
            fileField.setAccessible(true);
            
            if (this.m_dexElements != null && this.m_dexElements.length != 0) {
                boolean pathFound = false;
                for (final Object dexElement : this.m_dexElements) {
                    final File fileFieldValue = (File) fileField.get(dexElement);
                    // This call happens before the null check below, so an element with a null
                    // file throws here, and that is wrapped as HiddenAccessException.
                    Log.d(LOGGER_TAG, "path element found: " + fileFieldValue.getAbsolutePath());

                    if (fileFieldValue != null && normalizedPath.equals(fileFieldValue.getCanonicalPath())) {
                        pathFound = true;
                        break;
                    }
                }
                valueToReturn = pathFound;
            } else {
                Log.d(LOGGER_TAG, "dex elements length is 0");
                valueToReturn = false;
            }

        } catch (Exception exception) {
            throw new HiddenAccessException(exception);
        }
        
        return valueToReturn;
    } // end pathAlreadyInserted
    
    /**
     * Adds a new dex element to the back of an array of dex elements.
     * 
     * @param file The file used to create the new dex element.
     * @param jarFile The jar file in the dex element.
     * @param dexFile The dex file.
     * @return A new array of dex elements. The newly created dex element is at the end of the new array.
     * @throws HiddenAccessException if there is an error in creating the new dex element.
     */
    public Object addDexElementToBackOfNewArray(File file, ZipFile jarFile, DexFile dexFile) 
            throws HiddenAccessException {

        try {
            // Creates an array one slot longer; the original array is left untouched, and the
            // caller must install the new one.
            final int oldLength = this.m_dexElements.length;
            final Object newDexElementsArray = Array.newInstance(this.m_dexElementClass, oldLength + 1);

            // Copy the elements over to the new array.
            System.arraycopy(this.m_dexElements, 0, newDexElementsArray, 0, this.m_dexElements.length);

            // Create the new dex element
            final Object dexElement = createDexElement(file, jarFile, dexFile);

            // Add the new dex element to the end of the new dex elements array.
            Array.set(newDexElementsArray, oldLength, dexElement);
            
            return newDexElementsArray;
        } catch (Exception exception) {
            throw new HiddenAccessException(exception);
        }


                
    }
    
    // ---------------------------------------------
    // non-public methods
    // ---------------------------------------------
    /**
     * Creates a new dex element.
     * 
     * @param file The file used to create the new dex element.
     * @param jarFile The jar file in the dex element.
     * @param dexFile The dex file.
     * @return A new dex element object.
     * @throws HiddenAccessException if there is an error in creating the new dex element object.
     */
    protected abstract Object createDexElement(File file, ZipFile jarFile, DexFile dexFile) 
            throws HiddenAccessException;
    
    // ---------------------------------------------
    // private static constants, enums, inner class
    // and methods 
    // ---------------------------------------------
    private static final String LOGGER_TAG = "HiddenDexElements";
}
