/*
 * Describes one item, with its text, icon, target URL, position and grouping, as Gson parses it
 * from a JSON object using the @SerializedName keys. Every field is a boxed type, so any key
 * missing from the JSON leaves its field null. Nothing here supplies defaults or validates values.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTabModel implements Serializable {

    public static final long serialVersionUID = 1621522716559964076L;

    @SerializedName("groupName")
    public String groupName;
    /**
     * The accessors for this field are getHomePage and setHomePage, following the bean rule that
     * drops the "is" prefix; Gson writes the field directly, so the JSON key stays "isHomePage".
     */
    @SerializedName("isHomePage")
    public Boolean isHomePage;
    @SerializedName("isShopPage")
    public Boolean isShopPage;
    @SerializedName("itemIcon")
    public String itemIcon;
    @SerializedName("itemId")
    public String itemId;
    /**
     * Boxed Integer: unboxing it, for example to sort items by an int index, throws a
     * NullPointerException if the JSON omitted the key.
     */
    @SerializedName("itemIndex")
    public Integer itemIndex;
    @SerializedName("itemText")
    public String itemText;
    @SerializedName("itemUrl")
    public String itemUrl;
    /**
     * The JSON key is all lower case, "menuid", unlike the camelCase keys around it, and must be
     * kept exactly as written.
     */
    @SerializedName("menuid")
    public Integer menuid;
    @SerializedName("recordId")
    public Integer recordId;
    @SerializedName("remark")
    public String remark;

    public String getGroupName() {
        return groupName;
    }

    public Boolean getHomePage() {
        return isHomePage;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemId() {
        return itemId;
    }

    public Integer getItemIndex() {
        return itemIndex;
    }

    public String getItemText() {
        return itemText;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public Integer getMenuid() {
        return menuid;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public String getRemark() {
        return remark;
    }

    public Boolean getShopPage() {
        return isShopPage;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHomePage(Boolean homePage) {
        isHomePage = homePage;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setMenuid(Integer menuid) {
        this.menuid = menuid;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopPage(Boolean shopPage) {
        isShopPage = shopPage;
    }
}
