/*
 * Gson reads the key Enabled. When the key is absent, enabled stays false and the account reads as
 * not enabled.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an account may log in (api/native/enable).
 */
public class EnableModel {
    @SerializedName("Enabled")
    public boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
