package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import app.util.Logger;

import java.util.List;

/**
 * Wrapper whose payload is a single ResultData object of type T. ArrayValue here is always a list
 * of integers, whatever T is.
 */
public class BaseEntity<T> {
    @SerializedName("ArrayValue")
    public List<Integer> arrayValue;
    @SerializedName("IsSuccess")
    public Boolean isSuccess;
    @SerializedName("Message")
    public String message;
    @SerializedName("ResultData")
    public T resultData;

    public List<Integer> getArrayValue() {
        return arrayValue;
    }

    /**
     * Every read of the message is also passed to Logger.logInfo before it is returned, so this getter has a
     * side effect that a plain field read skips.
     */
    public String getMessage() {
        Logger.logInfo(message);
        return message;
    }

    public T getResultData() {
        return resultData;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setArrayValue(List<Integer> arrayValue) {
        this.arrayValue = arrayValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

}
