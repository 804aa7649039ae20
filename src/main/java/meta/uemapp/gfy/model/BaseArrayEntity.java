/*
 * Generic response envelope that Gson fills from a JSON object: a list of T under "ArrayValue",
 * plus a success flag and a message. Unlike BaseEntity, the list type follows T, and getMessage
 * has no logging side effect.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseArrayEntity<T> {
    @SerializedName("ArrayValue")
    public List<T> arrayValue;
    @SerializedName("IsSuccess")
    public Boolean isSuccess;
    @SerializedName("Message")
    public String message;

    public List<T> getArrayValue() {
        return arrayValue;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setArrayValue(List<T> arrayValue) {
        this.arrayValue = arrayValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

}
