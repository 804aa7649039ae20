/*
 * Response holder with two field sets that Gson keeps apart by case. Plain fields are keyed by
 * their own names under default naming, m-prefixed fields by "Success", "Code", "Message" and
 * "Data", and detail by "d".
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

public class BaseModel<T> {
    public String msg;
    public int code;
    public boolean success;
    public T data;
    public String message;
    @SerializedName("d")
    public String detail;

    @SerializedName("Success")
    public boolean mSuccess;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("Message")
    public String mMessage;

    @SerializedName("Data")
    public T mData;

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the lowercase "message" field, never mMessage read from "Message".
     */
    public String getMessage() {
        return message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
