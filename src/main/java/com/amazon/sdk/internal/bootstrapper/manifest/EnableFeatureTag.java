package com.amazon.sdk.internal.bootstrapper.manifest;

import android.content.res.XmlResourceParser;
import android.util.Log;

/**
 * <enable-feature> tag definition or each <application> tag in the extension package.
 * 
 * Example:
 * <enable-feature name="com.amazon.device.ads.AdRegistration" required="true"/>
 * 
 * The name attribute is set to the id of some SDK component.
 * <uses-library> tags are also accepted.
 * 
 * Required attribute is optional -- defaults to true for <uses-library>, false otherwise.
 *  
 */
public class EnableFeatureTag
{
    private static final String AMAZON_NAMESPACE = "http://schemas.android.com/apk/res/amazon";
    private static final String AMAZON_LEGACY_NAMESPACE = "http://schemas.amazon.com/apk/res/android";
    
    // Standard android namespace
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    
    
    private static final String ENABLE_FEATURE_TAG_NAME = "enable-feature";
    
    // In AndroidManifest.xml, uses-library tags declare libraries that the app requires
    private static final String USES_LIBRARY_TAG_NAME = "uses-library";
    
    private static final String LOGCAT_TAG = "EnableFeatureTag";
    
    private final String m_name;
    private final boolean m_isRequired;
    
    /**
     * Reads a <enable-feature> or <uses-library> element. Unlike AmazonLibraryTag, any attribute
     * other than name and required throws IllegalArgumentException.
     */
    public static EnableFeatureTag newInstance(final XmlResourceParser parser)
    {
        if (!isCurrentTag(parser))
        {
            final String name = parser.getName();
            throw new IllegalArgumentException("Cannot create EnableFeatureTag from this XML element: " + name);
        }
        
        String name = null;
        Boolean required = null;
        
        // The isRequired flag defaults to true for <uses-library>, otherwise it defaults to false
        boolean isRequiredDefaultValue = false;
        
        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            final String attributeName = parser.getAttributeName(i);
            if ("name".equals(attributeName))
            {
                if (name != null)
                {
                    throw new IllegalArgumentException("The 'name' attribute cannot appear more than once in the '" + ENABLE_FEATURE_TAG_NAME + "' tag.");
                }
                name = parser.getAttributeValue(i);
            }
            else if ("required".equals(attributeName))
            {
                if (required != null)
                {
                    throw new IllegalArgumentException("The 'required' attribute cannot appear more than once in the '" + ENABLE_FEATURE_TAG_NAME + "' tag.");
                }
                final String requiredValue = parser.getAttributeValue(i);
                // Only "true", ignoring case, yields true; other text becomes false.
                required = Boolean.valueOf(requiredValue);
            }
            else
            {
                throw new IllegalArgumentException("Unknown attribute for '" + ENABLE_FEATURE_TAG_NAME + "': " + attributeName);
            }
        }
        
        if (required == null)
        {
            // A <uses-library> tag without the attribute is treated as required
            required = USES_LIBRARY_TAG_NAME.equals(parser.getName()) ? true : isRequiredDefaultValue;
        }
        
        Log.d(LOGCAT_TAG, "enable-feature tag found: { name = " + name + ", isRequired = " + required + " }");
        
        // A missing name makes the constructor throw, so every instance has a non-empty name.
        return new EnableFeatureTag(name, required);
    }
    
    /**
     * @param parser XmlResourceParser -- cannot be null
     * @return true if the parser is currently at the <enable-feature> tag.  
     *         false otherwise.
     */
    public static boolean isCurrentTag(final XmlResourceParser parser)
    {
        if (parser == null)
        {
            throw new IllegalArgumentException("parser cannot be null");
        }
        
        final String tagName = parser.getName();
        // <enable-feature> must use one of the two Amazon namespaces; a wrong namespace is logged
        // and the tag skipped.
        if (ENABLE_FEATURE_TAG_NAME.equals(tagName)) {
            if (AMAZON_NAMESPACE.equals(parser.getNamespace()) || AMAZON_LEGACY_NAMESPACE.equals(parser.getNamespace())) {
                return true;
            }
            logIncorrectNamespace(parser.getName(), parser.getNamespace());
        } else if (USES_LIBRARY_TAG_NAME.equals(tagName)) {
            final String namespace = parser.getNamespace();
            // A missing namespace is accepted as well
            if (namespace == null || namespace.isEmpty() || ANDROID_NAMESPACE.equals(namespace)) {
                return true;
            }
            logIncorrectNamespace(parser.getName(), parser.getNamespace());
        }
        
        return false;
    }
    
    private static void logIncorrectNamespace(final String tagName, final String tagNamespace)
    {
        Log.w(LOGCAT_TAG, String.format("Found <%s> tag with the incorrect namespace of '%s'. Skipping processing...", tagName, tagNamespace));
    }
    
    private EnableFeatureTag(final String name, final boolean isRequired)
    {
        // Rejects both a missing and an empty 'name' attribute.
        if (name == null || name.length() <= 0)
        {
            throw new IllegalArgumentException("The 'name' attribute for <" + ENABLE_FEATURE_TAG_NAME + "> cannot be empty");
        }
        
        m_name = name;
        m_isRequired = isRequired;
    }

    public String getName()
    {
        return m_name;
    }
    
    public boolean isRequired()
    {
        return m_isRequired;
    }
}
