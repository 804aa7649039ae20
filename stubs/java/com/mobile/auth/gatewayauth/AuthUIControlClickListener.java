/* Stand-in for com.mobile.auth.gatewayauth.AuthUIControlClickListener of the one-click phone login SDK (see PhoneNumberAuthHelper). */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    /** A tap on the login page: code "700002" the login button, "700003" the agreement box; jsonString holds "isChecked". */
    void onClick(String code, Context context, String jsonString);
}
