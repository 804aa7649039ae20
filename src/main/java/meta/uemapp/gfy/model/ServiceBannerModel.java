/*
 * Holds an image path and an optional url for one banner item; it has no @SerializedName keys, so
 * any mapping uses the field names.
 */
package meta.uemapp.gfy.model;

import java.io.Serializable;

public class ServiceBannerModel implements Serializable{
    /**
     * 公司服务图片轮播模型
     */
    public String imagePath;
    //跳转网页URL
    public String url;
    public static final long serialVersionUID = 6092620043582423628L;

    /**
     * Leaves url null, so getUrl() returns null for an image-only item.
     */
    public ServiceBannerModel(String imagePath) {
        this.imagePath = imagePath;
    }
    /**
     * Sets both fields; passing null for url gives the same result as the one-argument form.
     */
    public ServiceBannerModel(String imagePath, String url) {
        this.imagePath = imagePath;
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
