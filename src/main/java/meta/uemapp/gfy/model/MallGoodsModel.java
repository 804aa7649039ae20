/*
 * Holds one batch of goods parsed by Gson. The "goodsList" array becomes a list of GoodModel, and
 * "goodsTotalCount" is a separate Long that this class neither computes from the list nor checks
 * against its size.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MallGoodsModel implements Serializable {

    public static final long serialVersionUID = 8209244032811688259L;

    @SerializedName("goodsList")
    public List<GoodModel> goodsList;
    @SerializedName("goodsTotalCount")
    public Long goodsTotalCount;

    public List<GoodModel> getGoodsList() {
        return goodsList;
    }

    public Long getGoodsTotalCount() {
        return goodsTotalCount;
    }

    public void setGoodsList(List<GoodModel> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsTotalCount(Long goodsTotalCount) {
        this.goodsTotalCount = goodsTotalCount;
    }
}
