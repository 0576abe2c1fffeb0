/*
 * Orders two strings by walking both in alternating runs of digits and non-digits, comparing the
 * runs pair by pair until one pair differs. Digit runs are compared as numbers without parsing, so
 * numbers of any length work. Other runs are compared by character code.
 */
package com.renvanor.infoplay.utility;

import java.util.Comparator;

/**
 * Natural order of names: runs of digits compare by number, so "L2" comes before "L10".
 */
public class AlphanumComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        // A null string sorts before any string.
        if (s1 == null || s2 == null)
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        int i = 0, j = 0;
        while (i < s1.length() && j < s2.length()) {
            String chunk1 = chunk(s1, i), chunk2 = chunk(s2, j);
            i += chunk1.length();
            j += chunk2.length();
            int result;
            if (Character.isDigit(chunk1.charAt(0)) && Character.isDigit(chunk2.charAt(0))) {
                // Strips leading zeros but keeps the last digit: "007" becomes "7" and "000"
                // becomes "0".
                String n1 = chunk1.replaceFirst("^0+(?=.)", ""), n2 = chunk2.replaceFirst("^0+(?=.)", "");
                // A shorter number is smaller, so "9" comes before "12". Numbers of equal length
                // compare by their digits.
                result = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
            } else {
                result = chunk1.compareTo(chunk2);
            }
            if (result != 0)
                return result;
        }
        // If every compared run was equal, the string with more characters left sorts later, so
        // "L2" comes before "L2a".
        return (s1.length() - i) - (s2.length() - j);
    }

    // The run of digits, or of other characters, that starts at index.
    private static String chunk(String s, int index) {
        boolean digit = Character.isDigit(s.charAt(index));
        int end = index + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digit)
            end++;
        return s.substring(index, end);
    }
}
