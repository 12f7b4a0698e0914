/*
 * Creates one platform dex-element object by reflection through the element class's constructor
 * taking a File, a File and a DexFile, for element classes that expect the archive as a plain File
 * rather than a ZipFile.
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
 * Element(File dir, File zip, DexFile dexFile)
 */
public class HiddenDexElementsImpl4_2_2 extends HiddenDexElements 
{
    public HiddenDexElementsImpl4_2_2(Object[] dexElements, Class<? extends Object> dexElementClass) 
    {
        super(dexElements, dexElementClass);
    }

    @Override
    protected Object createDexElement(File fileReference, ZipFile zipFile, DexFile dexFile) throws HiddenAccessException 
    {
        try
        {
            Constructor<? extends Object> constructor =
                    m_dexElementClass.getDeclaredConstructor(File.class, File.class, DexFile.class);
            constructor.setAccessible(true);
            // The given file fills both File parameters and the zipFile argument is not used,
            // because this signature takes the archive itself as a File.
            return constructor.newInstance(fileReference, fileReference, dexFile);
        }
        catch(Exception e)
        {
            throw new HiddenAccessException("Unable to create a dex element", e);
        }
    }
}
