package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;
import java.util.List;

public class HomeMallSortModel implements Serializable {
    public static final long serialVersionUID = -1394275361466022696L;

    /**
     * The wire key is spelled "categorys" while the field is "categories"; keep the key as is or
     * the list deserializes as null.
     */
    @c_2("categorys")
    public List<MallSortInfo> categories;

    public List<MallSortInfo> getCategories() {
        return categories;
    }

    public void setCategories(List<MallSortInfo> categories) {
        this.categories = categories;
    }


    /**
     * One category row. Wire keys here start with a capital letter, unlike the outer key, so each
     * must be copied exactly.
     */
    public static class MallSortInfo implements Serializable {
        public static final long serialVersionUID = 5748036658328859242L;

        @c_2("CatGrade")
        public Long catGrade;
        @c_2("CatId")
        public Long catId;
        @c_2("CatName")
        public String catName;
        /**
         * Links a row to its parent by catId, so a flat list can be rebuilt into a tree; no shown
         * code checks that the parent exists.
         */
        @c_2("CatParentId")
        public Long catParentId;
        @c_2("CatType")
        public Long catType;
        /**
         * Nullable Long; treat null as unknown rather than zero unless the caller decides
         * otherwise.
         */
        @c_2("GoodsCount")
        public Long goodsCount;
        @c_2("ProjectId")
        public Long projectId;
        @c_2("ShopId")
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
