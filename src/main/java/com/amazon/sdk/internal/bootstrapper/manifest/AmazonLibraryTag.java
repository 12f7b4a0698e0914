/*
 * Parses one amazon-library element of an extension's manifest into an immutable value holding a
 * name, a resource-export flag and a classpath order. isCurrentTag checks that the parser sits on
 * that element in an accepted namespace. newInstance must be called while the parser is on that
 * element; it reads the attributes, fills in defaults and validates the name through the private
 * constructor. ClasspathOrder maps the classpathOrder attribute text onto First or Last.
 */
package com.amazon.sdk.internal.bootstrapper.manifest;

import android.content.res.XmlResourceParser;
import android.util.Log;

/**
 * <amazon-library> tag definition or each <application> tag in the extension package.
 * 
 * Example:
 * <amazon-library name="package name or label of the extension" exportResources="true" />
 * 
 * If name is omitted, then we default to the package name of the extension.<br/>
 * If exportResources is omitted, then we default to false.<br/>
 * If classpathOrder is omitted, then we default to last.
 * 
 */
public class AmazonLibraryTag
{
    private static final String AMAZON_LIBRARY_TAG_NAME = "amazon-library";
    /**
     * isCurrentTag accepts either of these two namespaces; a tag in any other namespace, or in
     * none, is not recognised.
     */
    private static final String AMAZON_NAMESPACE = "http://schemas.android.com/apk/res/amazon";
    private static final String AMAZON_LEGACY_NAMESPACE = "http://schemas.amazon.com/apk/res/android";
    
    private static final String LOGCAT_TAG = "AmazonLibraryTag";
    
    /**
     * Set once in the constructor; mName is guaranteed non-null and non-empty.
     */
    private final String mName;
    private final boolean mExportResources;
    private final ClasspathOrder mOrder;
    
    public static AmazonLibraryTag newInstance(final XmlResourceParser parser, final String packageLabel)
    {
        // A null parser makes isCurrentTag throw before getName is reached.
        if (!isCurrentTag(parser))
        {
            final String name = parser.getName();
            throw new IllegalArgumentException("Cannot create AmazonLibraryTag from this XML element: " + name);
        }
        
        String name = null;
        Boolean exportResources = null;
        ClasspathOrder classpathOrder = null;
        
        // Attributes are matched by name only, whatever their namespace. Each known attribute may
        // appear once, and a second occurrence throws IllegalArgumentException; unknown attributes
        // are logged and skipped.
        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            final String attributeName = parser.getAttributeName(i);
            if ("name".equals(attributeName))
            {
                if (name != null)
                {
                    throw new IllegalArgumentException("The 'name' attribute cannot appear more than once in the '" + AMAZON_LIBRARY_TAG_NAME + "' tag.");
                }
                name = parser.getAttributeValue(i);
            }
            else if ("exportResources".equals(attributeName))
            {
                if (exportResources != null)
                {
                    throw new IllegalArgumentException("The 'exportResources' attribute cannot appear more than once in the '" + AMAZON_LIBRARY_TAG_NAME + "' tag.");
                }
                final String exportResourcesValue = parser.getAttributeValue(i);
                // Boolean.valueOf gives true only for "true" in any letter case, so values such as
                // "yes" or "1" silently become false.
                exportResources = Boolean.valueOf(exportResourcesValue);
            }
            else if ("classpathOrder".equals(attributeName))
            {
                if (classpathOrder != null)
                {
                    throw new IllegalArgumentException("The 'classpathOrder' attribute cannot appear more than once in the '" + AMAZON_LIBRARY_TAG_NAME + "' tag.");
                }
                final String classpathOrderValue = parser.getAttributeValue(i);
                // An unrecognised value throws here, so a bad classpathOrder aborts parsing
                // instead of falling back to Last.
                classpathOrder = ClasspathOrder.fromValue(classpathOrderValue);
            }
            else
            {
                Log.w(LOGCAT_TAG, String.format("Ignoring unhandled attribute: %s", attributeName));
            }
        }
        
        // If the 'name' attribute is missing, use the package name
        if (name == null)
        {
            // If packageLabel is also null or empty, the constructor rejects the tag with
            // IllegalArgumentException.
            name = packageLabel;
        }
        
        // If unspecified, default 'exportResources' to false
        exportResources = exportResources != null ? exportResources : false;
        // If unspecified, default classpathOrder to last
        classpathOrder = classpathOrder != null ? classpathOrder : ClasspathOrder.Last;
        
        Log.d(LOGCAT_TAG, String.format("amazon-library tag found: { name = %s, exportResources = %s, classpathOrder = %s", name, exportResources, classpathOrder));
        
        return new AmazonLibraryTag(name, exportResources, classpathOrder);
    }
    
    /**
     * @param parser XmlResourceParser -- cannot be null
     * @return true if the parser is currently at the <amazon-library> tag.  
     *         false otherwise.
     */
    public static boolean isCurrentTag(final XmlResourceParser parser)
    {
        if (parser == null)
        {
            throw new IllegalArgumentException("parser cannot be null");
        }
        // Both the tag name and the namespace must match; a tag named amazon-library in another
        // namespace yields false.
        return AMAZON_LIBRARY_TAG_NAME.equals(parser.getName()) && 
                (AMAZON_NAMESPACE.equals(parser.getNamespace()) || AMAZON_LEGACY_NAMESPACE.equals(parser.getNamespace()));
    }
    
    private AmazonLibraryTag(final String name, final boolean shouldExportResources, final ClasspathOrder order)
    {
        // An explicit name="" also reaches this check, because the package fallback applies only
        // when the attribute is absent.
        if (name == null || name.length() <= 0)
        {
            throw new IllegalArgumentException("The 'name' attribute for <" + AMAZON_LIBRARY_TAG_NAME + "> cannot be empty");
        }
        
        mName = name;
        mExportResources = shouldExportResources;
        mOrder = order;
    }

    public String getName()
    {
        return mName;
    }
    
    public boolean shouldExportResources()
    {
        return mExportResources;
    }
    
    public ClasspathOrder getOrder() {
        return mOrder;
    }
    
    public enum ClasspathOrder {
        First, Last;
        
        /**
         * The comparison ignores case: "FIRST" and "first" both yield First, while null or any
         * other text, such as "middle", throws IllegalArgumentException.
         */
        public static ClasspathOrder fromValue(final String value) {
            String errorMessage = String.format("Invalid classpath order '%s'; expected first or last", value);
            if (value != null ) {
                if ("first".equals(value.toLowerCase())) {
                    return ClasspathOrder.First;
                } else if ("last".equals(value.toLowerCase())) {
                    return ClasspathOrder.Last;
                }
            }
            
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
