/*
 * Maps a JSON payload of mall categories onto Java objects. Gson reads the "categorys" array into
 * a list of MallSortInfo, one per element, and each element's PascalCase keys such as "CatId" fill
 * the camelCase fields. Every number is a boxed Long, so absent keys come back as null. Both
 * classes are Serializable, so a parsed result can be passed on as one object graph.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeMallSortModel implements Serializable {
    public static final long serialVersionUID = -1394275361466022696L;

    /**
     * The JSON key is "categorys" while the field is "categories"; only the annotation value has
     * to match the payload, so the field can be renamed but the string cannot.
     */
    @SerializedName("categorys")
    public List<MallSortInfo> categories;

    public List<MallSortInfo> getCategories() {
        return categories;
    }

    public void setCategories(List<MallSortInfo> categories) {
        this.categories = categories;
    }


    public static class MallSortInfo implements Serializable {
        public static final long serialVersionUID = 5748036658328859242L;

        /**
         * Key matching is case-sensitive: a payload using "catGrade" instead of "CatGrade" leaves
         * this field null without raising any error.
         */
        @SerializedName("CatGrade")
        public Long catGrade;
        @SerializedName("CatId")
        public Long catId;
        @SerializedName("CatName")
        public String catName;
        @SerializedName("CatParentId")
        public Long catParentId;
        @SerializedName("CatType")
        public Long catType;
        /**
         * Stored as received; this class does not count or derive it from any list.
         */
        @SerializedName("GoodsCount")
        public Long goodsCount;
        @SerializedName("ProjectId")
        public Long projectId;
        @SerializedName("ShopId")
        public Long shopId;

        public Long getCatGrade() {
            return catGrade;
        }

        public Long getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public Long getCatParentId() {
            return catParentId;
        }

        public Long getCatType() {
            return catType;
        }

        public Long getGoodsCount() {
            return goodsCount;
        }

        public Long getProjectId() {
            return projectId;
        }

        public Long getShopId() {
            return shopId;
        }

        public void setCatGrade(Long catGrade) {
            this.catGrade = catGrade;
        }

        public void setCatId(Long catId) {
            this.catId = catId;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setCatParentId(Long catParentId) {
            this.catParentId = catParentId;
        }

        public void setCatType(Long catType) {
            this.catType = catType;
        }

        public void setGoodsCount(Long goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setProjectId(Long projectId) {
            this.projectId = projectId;
        }

        public void setShopId(Long shopId) {
            this.shopId = shopId;
        }
    }
}
