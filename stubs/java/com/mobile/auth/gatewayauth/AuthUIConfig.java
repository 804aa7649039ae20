/*
 * Stand-in for com.mobile.auth.gatewayauth.AuthUIConfig of the one-click phone login SDK (see
 * PhoneNumberAuthHelper): how the stand-in login page (LoginAuthActivity) lays out its own parts,
 * the masked number, the login button and the agreement row. Offsets, sizes and margins are dp,
 * text sizes sp; drawables and animations are named resources of packageName. The stand-in page
 * has no navigation bar, slogan, logo, account switch or agreement web page, so the settings for
 * those are kept only.
 */
package com.mobile.auth.gatewayauth;

import android.view.Gravity;

/**
 * Holds login-page settings in package-private fields that start at the defaults given here, so a
 * Builder call changes only the one setting it names. create returns the same instance the Builder
 * fills, and later Builder calls keep changing it.
 */
public class AuthUIConfig {
    /**
     * Boxed so that null can mean no colour was set. webViewStatusBarColor is a plain int, so an
     * unset value there reads as 0.
     */
    Integer statusBarColor;
    boolean navHidden;
    int webNavTextSizeDp;
    int webViewStatusBarColor;
    boolean sloganHidden;
    boolean logoHidden;
    boolean switchAccHidden;
    boolean privacyState;
    int privacyOffsetY = 320;
    int numberColor = 0xff333333;
    int numberSize = 23;
    int numFieldOffsetY = 150;
    int logBtnOffsetY = 250;
    int logBtnHeight = 44;
    int logBtnMarginLeftAndRight = 24;
    String logBtnBackgroundPath;
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = 0xffffffff;
    int logBtnTextSize = 16;
    String uncheckedImgPath;
    String checkedImgPath;
    int checkBoxWidth = 18;
    int checkBoxHeight = 18;
    int privacyBaseColor = 0xff999999;
    int privacyColor = 0xff333333;
    String vendorPrivacyPrefix = "《";
    String vendorPrivacySuffix = "》";
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;
    int protocolLayoutGravity = Gravity.CENTER_HORIZONTAL;
    String protocolAction;
    String packageName;
    int privacyTextSize = 12;
    int privacyMargin = 28;
    String authPageInEnterAnim;
    String authPageInExitAnim;
    String authPageOutEnterAnim;
    String authPageOutExitAnim;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setStatusBarColor(int color) {
            c.statusBarColor = color;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            c.navHidden = hidden;
            return this;
        }

        public Builder setWebNavTextSizeDp(int size) {
            c.webNavTextSizeDp = size;
            return this;
        }

        public Builder setWebViewStatusBarColor(int color) {
            c.webViewStatusBarColor = color;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            c.sloganHidden = hidden;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            c.logoHidden = hidden;
            return this;
        }

        /** Whether the agreement box starts ticked. */
        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            c.privacyOffsetY = offsetY;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            c.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            c.logBtnMarginLeftAndRight = margin;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String drawableName) {
            c.logBtnBackgroundPath = drawableName;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            c.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            c.switchAccHidden = hidden;
            return this;
        }

        public Builder setUncheckedImgPath(String drawableName) {
            c.uncheckedImgPath = drawableName;
            return this;
        }

        public Builder setCheckedImgPath(String drawableName) {
            c.checkedImgPath = drawableName;
            return this;
        }

        public Builder setCheckBoxWidth(int width) {
            c.checkBoxWidth = width;
            return this;
        }

        public Builder setCheckBoxHeight(int height) {
            c.checkBoxHeight = height;
            return this;
        }

        /** The agreement text's colour, and the colour of the agreement names in it. */
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            c.privacyBaseColor = baseColor;
            c.privacyColor = privacyColor;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            c.vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            c.vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyOneName = name;
            c.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.appPrivacyTwoName = name;
            c.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setProtocolLayoutGravity(int gravity) {
            c.protocolLayoutGravity = gravity;
            return this;
        }

        public Builder setProtocolAction(String action) {
            c.protocolAction = action;
            return this;
        }

        public Builder setPackageName(String packageName) {
            c.packageName = packageName;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyMargin(int margin) {
            c.privacyMargin = margin;
            return this;
        }

        /** Animations (by name) as the page opens: its own enter, and the exit of the screen below. */
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            c.authPageInEnterAnim = enterAnim;
            c.authPageInExitAnim = exitAnim;
            return this;
        }

        /** Animations (by name) as the page closes: the enter of the screen below, and its own exit. */
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            c.authPageOutEnterAnim = enterAnim;
            c.authPageOutExitAnim = exitAnim;
            return this;
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
