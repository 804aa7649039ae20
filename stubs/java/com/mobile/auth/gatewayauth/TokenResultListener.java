/* Stand-in for com.mobile.auth.gatewayauth.TokenResultListener of the one-click phone login SDK (see PhoneNumberAuthHelper). Each result is TokenRet JSON. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
