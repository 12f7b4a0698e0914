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
 * Element(File dir, boolean isDirectory, File zip, DexFile dexFile)
 */
public class HiddenDexElementsImpl4_3 extends HiddenDexElements 
{
    public HiddenDexElementsImpl4_3(Object[] dexElements, Class<? extends Object> dexElementClass) 
    {
        super(dexElements, dexElementClass);
    }

    @Override
    protected Object createDexElement(File fileReference, ZipFile zipFile, DexFile dexFile) throws HiddenAccessException 
    {
        try
        {
            // The signature has a boolean between the two File parameters; the zipFile argument is
            // unused in this variant.
            Constructor<? extends Object> constructor =
                    m_dexElementClass.getDeclaredConstructor(File.class, boolean.class, File.class, DexFile.class);
            // The constructor is not public, so access checks are lifted before calling it.
            constructor.setAccessible(true);
            // Argument order must match the declared signature exactly (File, boolean, File,
            // DexFile) or newInstance throws IllegalArgumentException.
            return constructor.newInstance(fileReference, false, fileReference, dexFile);    // the file reference is passed as a non-directory
        }
        catch(Exception e)
        {
            // All reflective failures are wrapped so callers catch a single checked exception
            // type.
            throw new HiddenAccessException("Unable to create a dex element", e);
        }
    }
}
