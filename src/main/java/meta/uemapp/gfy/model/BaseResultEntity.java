/*
 * Response envelope like BaseEntity, but the payload of type T comes from "Result" instead of
 * "ResultData", and getMessage does no logging. ArrayValue is a list of Integer whatever T is.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResultEntity<T> {
    @SerializedName("ArrayValue")
    public List<Integer> arrayValue;
    @SerializedName("IsSuccess")
    public Boolean isSuccess;
    @SerializedName("Message")
    public String message;
    @SerializedName("Result")
    public T result;

    public List<Integer> getArrayValue() {
        return arrayValue;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    /**
     * Boxed, so this is null when "IsSuccess" was absent, and unboxing it directly throws
     * NullPointerException.
     */
    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setArrayValue(List<Integer> arrayValue) {
        this.arrayValue = arrayValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }
}
