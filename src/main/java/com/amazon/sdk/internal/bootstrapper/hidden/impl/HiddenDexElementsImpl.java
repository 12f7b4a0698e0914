/*
 * Creates one platform dex-element object by reflection through the element class's constructor
 * taking a File, a ZipFile and a DexFile, and passes the caller's three values straight through.
 * The element array and the element class reach the superclass through the constructor.
 */
package com.amazon.sdk.internal.bootstrapper.hidden.impl;

import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAccessException;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenDexElements;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.zip.ZipFile;

/**
 * Creates dex elements through the constructor with the signature:
 * 
 * Element(File dir, ZipFile zip, DexFile dexFile)
 */
public class HiddenDexElementsImpl extends HiddenDexElements 
{
    public HiddenDexElementsImpl(Object[] dexElements, Class<? extends Object> dexElementClass) 
    {
        super(dexElements, dexElementClass);
    }

    @Override
    protected Object createDexElement(File fileReference, ZipFile zipFile, DexFile dexFile) throws HiddenAccessException 
    {
        try
        {
            Constructor<? extends Object> constructor =
                    m_dexElementClass.getDeclaredConstructor(File.class, ZipFile.class, DexFile.class);
            // Lets the constructor be called even when it is not public; without this, newInstance
            // on a non-public constructor fails with IllegalAccessException.
            constructor.setAccessible(true);
            return constructor.newInstance(fileReference, zipFile, dexFile);
        }
        catch(Exception e)
        {
            throw new HiddenAccessException("Unable to create a dex element", e);
        }
    }
}
