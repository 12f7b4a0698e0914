package com.talvafen.trovedroid.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * \S+ runs to the next white space, so trailing punctuation stays in the URL. The scheme
     * matches in any case.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);

    private StringUtils() {}

    /** True for null, empty, or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The first http or https URL in free text, or null. */
    public static String extractUrl(String text) {
        if (text == null) return null;
        Matcher matcher = URL_PATTERN.matcher(text);
        // Only the leftmost match is returned; later URLs are ignored.
        return matcher.find() ? matcher.group() : null;
    }
}
