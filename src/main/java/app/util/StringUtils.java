/*
 * String helpers: trimming repeated prefixes and suffixes, reading and editing URL query pairs,
 * null-or-empty checks, and alias names that forward to them. The query helpers all match
 * "[?&]\s*name\s*=[^&]*" on the raw text, so a match is one separator plus a pair up to the next
 * &. They never URL-decode, and a # fragment counts as part of the value before it.
 */
package app.util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Removes repeated leading copies of trimStr. Example: trimStart("ababc", "ab") returns "c". A
     * null or empty trimStr returns the input unchanged.
     */
    public static String trimStart(String inputStr,String trimStr) {
        if (trimStr == null || trimStr.isEmpty())
            return inputStr;
        if (inputStr == null)
            return inputStr;

        int i = 0;
        int n = inputStr.length();
        int m = trimStr.length();
        // Steps forward one copy at a time while a whole copy still fits; for "ababc" with "ab" it
        // stops at i = 4 because only one character remains.
        while (n >= (i + m) && trimStr.equals(inputStr.substring(i,i+m))){
            i += m;
        }
        // When nothing matched, the same object is returned without a copy.
        if (i == 0)
            return inputStr;
        return inputStr.substring(i);
    }

    /**
     * Removes repeated trailing copies of trimStr. Example: trimEnd("cabab", "ab") returns "c".
     */
    public static String trimEnd(String inputStr,String trimStr) {
        if (trimStr == null || trimStr.isEmpty())
            return inputStr;
        if (inputStr == null)
            return inputStr;

        int n = inputStr.length();
        int m = trimStr.length();
        int i = n - m;
        // Walks back from the last full copy; i below 0 means the whole string was copies, e.g.
        // "abab" with "ab" ends at i = -2 and returns "".
        while (i >= 0 && trimStr.equals(inputStr.substring(i,i+m))){
            i -= m;
        }
        if (i == n - m)
            return inputStr;
        return inputStr.substring(0,i+m);
    }

    public static HashMap<String, String> urlGetQuery(String url)
    {
        HashMap<String, String> hash = new HashMap<String, String>();
        if (url == null)
            return hash;

        // Keys must be word characters. Spaces around the key and value are trimmed, values are
        // not URL-decoded, and a duplicate key keeps its first value.
        Pattern pattern = Pattern.compile("[?&]\\s*\\w+\\s*=[^&]*");
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            String str = matcher.group();
            int index = str.indexOf("=");
            // Index 1 skips the ? or & the match starts with, so the key is whatever lies between
            // it and the first =.
            String key = str.substring(1, index).trim();
            String value = str.substring(index + 1).trim();
            if (!hash.containsKey(key))
                hash.put(key, value);
        }
        return hash;
    }

    public static String urlGetValue(String url,String key)
    {
        // Null for a null url or a blank key, before any regex is built.
        if (url == null || key == null ||key.trim().isEmpty())
            return null;
        // The key is inserted into the regex unescaped, so regex metacharacters in it change the
        // match.
        Pattern pattern = Pattern.compile("[?&]\\s*" + key.trim() + "\\s*=[^&]*");
        Matcher matcher = pattern.matcher(url);
        // Only the first match counts, so "?a=1&a=2" gives "1"; a key present without = is not
        // found.
        if (matcher.find()) {
            String str = matcher.group();
            int index = str.indexOf("=");
            return str.substring(index + 1).trim();
        }
        return null;
    }

    public static String urlSetValue(String url,String key,String value)
    {
        if (url == null || key == null ||key.trim().isEmpty()){
            return url;
        }
        // A null value still writes the pair, as "key=" with nothing after.
        if (value == null)
            value = "";
        key = key.trim();
        Pattern pattern = Pattern.compile("[?&]\\s*" + key + "\\s*=[^&]*");
        Matcher matcher = pattern.matcher(url);
        // Examples: ("a?x=1", "x", "2") gives "a?x=2"; ("a?y=1", "x", "2") gives "a?y=1&x=2";
        // ("a", "x", "2") gives "a?x=2". Spaces around the old = are dropped in the rewrite.
        if (matcher.find()) {
            String str = matcher.group();
            // The leading ? or & is kept. String.replace replaces every identical occurrence, not
            // just the first match.
            return url.replace(str, String.format("%s%s=%s",str.substring(0,1),key,value));
        }
        else {
            // Appends the pair with ? when the URL has no query yet, or & otherwise.
            return String.format("%s%s%s=%s",url,url.indexOf('?') >= 0 ? "&" : "?",key,value);
        }
    }

    public static String urlRemoveName(String url, String name)
    {
        if (url == null || url.isEmpty() || name == null ||name.trim().isEmpty())
            return url;
        // Without a ? there is no query to edit, and the URL comes back as is.
        int index = url.indexOf("?");
        if (index < 0)
            return url;
        String query = url.substring(index);

        Pattern pattern = Pattern.compile("[?&]\\s*" + name.trim() + "\\s*=[^&]*");
        Matcher matcher = pattern.matcher(url);
        // Every matching pair is cut, so repeated names all go. Example: removing "x" from
        // "a?x=1&y=2" leaves "&y=2", which becomes "a?y=2"; removing both names leaves "" and
        // gives "a".
        while (matcher.find()) {
            String str = matcher.group();
            query = query.replace(str, "");
        }
        // Only the query part from the ? onward is edited. Whatever is left has its first
        // separator replaced with ?, and an empty query drops the ? entirely.
        return url.substring(0,index) + (query.length() != 0 ? "?" + query.substring(1) : "");
    }

    public static String urlGetPath(String url)
    {
        if (url == null || url.isEmpty())
            return url;
        // Everything before the first ?, e.g. "h/a.js?v=2" gives "h/a.js"; a # fragment with no
        // query stays.
        int index = url.indexOf("?");
        if (index < 0)
            return url;
        return url.substring(0,index);
    }

    public static String getStart(String input, int length){
        // Cuts to the first length characters only when the input is longer; null, empty or short
        // input comes back unchanged.
        if (input != null && !input.isEmpty() && length < input.length())
            return input.substring(0, Math.min(length, input.length()));
        return input;
    }

    public static boolean isNullOrEnpty(String str){
        return (str != null && !str.isEmpty()) == false;
    }
    public static String nullOrEnptyReset(String str,String resetStr){
        return nullOrEnptyReset(str,resetStr,null);
    }

    public static String nullOrEnptyReset(String str,String resetStr,String addFormat){
        if (str == null || str.isEmpty())
            return resetStr;
        // Non-empty str is returned as is, or placed into addFormat by String.format: ("5", "-",
        // "(%s)") gives "(5)" and ("", "-", "(%s)") gives "-".
        if (addFormat == null || addFormat.isEmpty())
            return str;
        return String.format(addFormat, str);
    }

    /**
     * Returns the found index plus indexAdd, or resetIndex - 1 when the text is not found. A null
     * input returns -1.
     */
    public static int indexOfReset(String str,String indexOf,int indexAdd,int resetIndex){
        if (str == null || indexOf == null)
            return -1;
        // Example: ("a=b", "=", 1, 0) finds 1 and returns 2; ("ab", "=", 1, 0) returns -1 + 0 =
        // -1.
        int i = str.indexOf(indexOf);
        if (i < 0)
            return i + resetIndex;
        return i + indexAdd;
    }

    // The names below are the ones the current version's callers use; each one is the member
    // above that does the same work.
    public static boolean isEmpty(String str) { return isNullOrEnpty(str); }
    public static boolean isNotEmpty(String str) { return !isNullOrEnpty(str); }
    /**
     * Unlike isEmpty, text with only whitespace counts as blank here.
     */
    public static boolean isBlank(String str) { return str == null || str.trim().isEmpty(); }
    public static String defaultIfNull(String str, String resetStr) { return nullOrEnptyReset(str, resetStr); }
    public static String trimPrefix(String inputStr, String prefix) { return trimStart(inputStr, prefix); }
    public static String removeQuery(String url) { return urlGetPath(url); }
    public static String getUrlWithoutQuery(String url) { return urlGetPath(url); }
    public static String getQueryParameter(String url, String key) { return urlGetValue(url, key); }
    public static String getQueryParam(String url, String key) { return urlGetValue(url, key); }
    public static String removeQueryParameter(String url, String name) { return urlRemoveName(url, name); }
    public static String normalizeUrl(String url, String name) { return urlRemoveName(url, name); }
    public static int indexOfSkip(String str, String indexOf, int indexAdd, int resetIndex) { return indexOfReset(str, indexOf, indexAdd, resetIndex); }
    public static int nthIndexOf(String str, String indexOf, int indexAdd, int resetIndex) { return indexOfReset(str, indexOf, indexAdd, resetIndex); }
    public static int indexOfFrom(String str, String indexOf, int indexAdd, int resetIndex) { return indexOfReset(str, indexOf, indexAdd, resetIndex); }
    public static String addQueryParam(String url, String key, String value) { return urlSetValue(url, key, value); }
    public static String appendParam(String url, String key, String value) { return urlSetValue(url, key, value); }
    public static String appendQueryParam(String url, String key, String value) { return urlSetValue(url, key, value); }
    public static String applyUrlParam(String url, String key, String value) { return urlSetValue(url, key, value); }
    /**
     * Sets the flag to "true", the value the app's flags carry (gfsnewlay=true).
     */
    public static String addQueryFlag(String url, String flag) { return urlSetValue(url, flag, "true"); }
    /**
     * Two-argument form of addQueryParam that always sets the value "true"; the three-argument
     * overload above takes any value.
     */
    public static String addQueryParam(String url, String flag) { return addQueryFlag(url, flag); }
}
