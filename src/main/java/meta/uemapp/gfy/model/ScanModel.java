package meta.uemapp.gfy.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Has no @SerializedName keys, so it is filled in code or by default field-name mapping.
 */
public class ScanModel implements Serializable {
    public String url;
    /**
     * Values are untyped Objects; readers must cast and check types themselves.
     */
    public HashMap<String,Object> param;
    public Integer type;
    public static final long serialVersionUID = -7967544199796543695L;

    public HashMap<String, Object> getParam() {
        return param;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
