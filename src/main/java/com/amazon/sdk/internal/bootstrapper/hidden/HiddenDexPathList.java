package com.amazon.sdk.internal.bootstrapper.hidden;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

/**
 * This class is a wrapper for the hidden API that deals with
 * DexPathList class.
 */
public class HiddenDexPathList {

    /**
     * Reads the pathList field declared by PathClassLoader's superclass, which the given loader
     * must have.
     */
    public static HiddenDexPathList getInstance(ClassLoader classloader) throws HiddenAccessException {
        if (classloader == null) {
            throw new IllegalArgumentException("classloader cannot be null");
        }
        
        try {
            final Field pathListField = PathClassLoader.class.getSuperclass().getDeclaredField("pathList");
            pathListField.setAccessible(true);

            // A missing path list is rejected with IllegalArgumentException.
            final Object dexPathList = pathListField.get(classloader);
            if (dexPathList == null) {
                throw new IllegalArgumentException("dexPathList cannot be null");
            }
            
            final Field dexElementsField = dexPathList.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            
            return new HiddenDexPathList(dexPathList, dexElementsField);
        } catch (NoSuchFieldException exception) {
            // A NoSuchFieldException from either field lookup ends up with this message.
            throw new HiddenAccessException("DexPathList does not have expected field called dexElements.", exception);
        } catch (Exception exception) {
            throw new HiddenAccessException(exception);
        }
    }

    /**
     * Initializes this object.
     * 
     * @param dexPathList The backing DexPathList object instance.
     * @param dexElementsField The dexElements field of the DexPathList class of which dexPathList is an 
     *     instance.
     */
    private HiddenDexPathList(Object dexPathList, Field dexElementsField) {
        this.m_dexPathList = dexPathList;
        this.m_dexElementsField = dexElementsField;
    }

    /**
     * Get the DexElements associated with this DexPathList.
     * 
     * @return The DexElements of this DexPathList.
     * @throws HiddenAccessException if any hidden API has changed to the extent that this method
     *     throws an exception.
     */
    public HiddenDexElements getDexElements() throws HiddenAccessException {
        try {
            // The array is read fresh on every call, so changes made elsewhere are seen.
            final Object[] dexElements = (Object[]) this.m_dexElementsField.get(this.m_dexPathList);
            return HiddenDexElements.newInstance(dexElements);
        } catch (Exception exception) {
            throw new HiddenAccessException(exception);
        }
    } // end getDexElements
    
    /**
     * Set the DexElements of this DexPathList.
     * 
     * @param newDexElementsArray The new array of dex elements of this DexPathList.
     * @throws HiddenAccessException if any hidden API has changed to the extent that this method throws an exception.
     */
    public void setDexElements(Object newDexElementsArray) throws HiddenAccessException {
        // A null array is rejected before it can reach the hidden field.
        if (newDexElementsArray == null) {
            throw new IllegalArgumentException("newDexElementsArray cannot be null");
        }
        
        try {
            // This replaces the whole array, so the new array must have the runtime's element
            // component type.
            this.m_dexElementsField.set(this.m_dexPathList, newDexElementsArray);
        } catch (Exception exception) {
            throw new HiddenAccessException(exception);
        }
    } // end setDexElements
    
    // ---------------------------------------------
    // private static constants, enums, inner class
    // and methods 
    // ---------------------------------------------
    private static final String LOGGER_TAG = "HiddenDexPathList";
    
    private final Object m_dexPathList;
    private final Field m_dexElementsField;
}
