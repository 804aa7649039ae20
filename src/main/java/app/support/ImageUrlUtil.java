/*
 * String helpers: a six-character random password of letters and digits, turning relative paths
 * into absolute URLs on the app's host, regex checks for names, digits, phone numbers and image
 * file names, and a dotted version comparison. Many short methods are other names that forward to
 * one of these.
 */
package app.support;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtil {

    /**
     * 生成6位由小写字母和数字组成的随机密码
     */
    public static StringBuilder generateRandomPassword() {
        // 定义字母和数字的集合
        final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
        final String DIGITS = "0123456789";

        StringBuilder password = new StringBuilder();
        SecureRandom random = new SecureRandom();

        // 前5位随机生成，第6位保证至少有一个字母和数字
        for (int i = 0; i < 6; i++) {
            // Example: after "abcde" no digit is found, so a digit is appended; after "12345" a
            // letter is appended; after "a3k9q" both kinds exist, so a coin flip picks which one.
            if (i == 5) {
                boolean number = Pattern.compile("[0-9]").matcher(password.toString()).find();
                if (!number) {
                    password.append(DIGITS.charAt(random.nextInt(DIGITS.length())));

                } else {
                    boolean letter = Pattern.compile("[a-z]").matcher(password.toString()).find();

                    if (!letter) {
                        password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));

                    } else {
                        if (random.nextBoolean()) {
                            password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
                        } else {
                            password.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
                        }
                    }
                }
            } else {
                // Each earlier position is a letter or a digit with equal chance, followed by a
                // uniform pick within that set.
                if (random.nextBoolean()) {
                    password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
                } else {
                    password.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
                }
            }

        }

        return password;
    }

    public static String getBaseUrl() {
        // The host URL is 25 characters including its trailing slash, so keeping the first 24
        // drops that slash.
        return "https://app.shop.example/".substring(0, 24);
    }

    /**
     * Empty or null input is returned as is.
     */
    public static String completeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;

        // Anything starting with "http" is treated as already absolute.
        if (url.startsWith("http")) {
            return url;
        }

        // 以斜杠开头时使用去掉末尾斜杠的基础地址
        String baseUrl = url.startsWith("/") ? getBaseUrl() : "https://app.shop.example/";

        // Example: "/img/a.png" is joined to the base without its slash, and "img/a.png" to the
        // base with its slash; both give the same full URL with a single slash.
        return String.format("%s%s", baseUrl, url);
    }

    // The names below are the ones callers use; each is the member beside it that does the work.
    public static String getImageUrl(String url) { return completeUrl(url); }
    public static String toFullUrl(String url) { return completeUrl(url); }
    public static String toImageUrl(String url) { return completeUrl(url); }
    public static String resolveUrl(String url) { return completeUrl(url); }
    public static String normalizeUrl(String url) { return completeUrl(url); }
    public static String formatUrl(String url) { return completeUrl(url); }

    public static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name))
            return false;

        // 1 to 20 characters, each an ASCII letter, a digit or a Chinese character in the range
        // u4e00 to u9fa5.
        String regex = "^[A-Za-z0-9\\u4e00-\\u9fa5]{1,20}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean containsOnlyNameChars(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Same character set as isValidName, but any length of at least one.
        String regex = "[A-Za-z0-9\\u4e00-\\u9fa5]+";
        return Pattern.matches(regex, input);
    }

    public static boolean isImageFile(String filename) {

        if (filename == null || filename.trim().length() == 0)
            return false;

        // Pattern.matches requires the whole string to fit, so the name must end in one of these
        // lowercase extensions. No dot is required, and "A.PNG" does not match.
        String regex = ".*?(gif|jpeg|png|jpg|bmp)";
        return Pattern.matches(regex, filename);
    }

    public static boolean isImageUrl(String url) { return isImageFile(url); }
    public static boolean isAccount(String name) { return isValidName(name); }
    public static boolean isAccountChars(String input) { return containsOnlyNameChars(input); }
    /**
     * Returns isPhoneNumber's result.
     */
    public static boolean isWeakPassword(String phone) { return isPhoneNumber(phone); }
    public static String generatePassword() { return generateRandomPassword().toString(); }
    public static boolean isVersionMatch(String str1, String str2) { return isVersionNewer(str1, str2); }
    public static boolean isVersionLower(String str1, String str2) { return isVersionNewer(str1, str2); }

    public static boolean isDigits(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String regex = "[0-9]+";
        return Pattern.matches(regex, input);
    }

    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Exactly 11 digits, the first of which is 1.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isVersionNewer(String str1, String str2) {
        // 判断是否为空
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }

        // 取两个版本号中较短的段数
        int maxLen = Math.min(str1.split("\\.").length, str2.split("\\.").length);

        // 逐个比较每个部分的大小
        for (int i = 0; i < maxLen; i++) {
            int v1 = Integer.parseInt(str1.split("\\.")[i]);
            int v2 = Integer.parseInt(str2.split("\\.")[i]);
            if (v1 > v2) {
                return true;
            } else if (v1 < v2) {
                return false;
            }
        }

        // 前面各段都相同时，段数更多的版本更新
        return str1.split("\\.").length > str2.split("\\.").length;
    }
}
