/*
 * A Gson holder for the key accessToken; the getter returns it unchanged, or null when the key is
 * missing.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bearer token that the login ticket is exchanged for.
 */
public class LoginTicketModel {
    @SerializedName("accessToken")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
