/*
 * A Gson holder for the key fileName; it is null when the response carries no such key.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

/**
 * The file name under which a submitted signature was saved.
 */
public class SignSuccessModel {
    @SerializedName("fileName")
    public String fileName;

    public String getFileName() {
        return fileName;
    }
}
