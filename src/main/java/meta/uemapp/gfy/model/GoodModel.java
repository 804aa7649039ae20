/*
 * Serializable Gson model for one product: id, image, name and two prices, all Strings so values
 * are stored as sent, without numeric parsing.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodModel implements Serializable {
    public static final long serialVersionUID = -7545016338584949726L;

    /**
     * Reads the "_id" key; without this annotation Gson would look for "id" instead.
     */
    @SerializedName("_id")
    public String id;
    @SerializedName("Img")
    public String image;
    /**
     * Prices stay text, so arithmetic needs explicit parsing first, and Double.parseDouble throws
     * on null or non-numeric text.
     */
    @SerializedName("MarketPrice")
    public String marketPrice;
    @SerializedName("Name")
    public String name;
    @SerializedName("PriceSale")
    public String priceSale;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public String getPriceSale() {
        return priceSale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceSale(String priceSale) {
        this.priceSale = priceSale;
    }
}
