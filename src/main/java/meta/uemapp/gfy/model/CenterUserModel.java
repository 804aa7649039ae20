/*
 * Serializable Gson model of a member profile: identity, contact and company fields, several
 * permission and display flags, and a medal count. All fields are boxed or String, so any key
 * missing from the JSON leaves its field null. Accessors only read or assign the field, with no
 * checks or conversion.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterUserModel implements Serializable {
    /**
     * The explicit UID keeps Java serialization from deriving one from the class shape, so added
     * fields alone do not break reading stored instances.
     */
    public static final long serialVersionUID = 272524648027582886L;

    @SerializedName("AvatarUrl")
    public String avatarUrl; // 头像链接
    /**
     * Birthday stays a String; no date parsing happens here.
     */
    @SerializedName("Birthday")
    public String birthday; // 生日
    @SerializedName("CompanyId")
    public String companyId; // 公司Id
    @SerializedName("CompanyName")
    public String companyName; // 公司名称
    @SerializedName("DepartName")
    public String departName; // 部门名称
    @SerializedName("Email")
    public String email; // Email
    /**
     * Boolean flag read from "IsAnnotation"; null when the key is absent.
     */
    @SerializedName("IsAnnotation")
    public Boolean isAnnotation;
    /**
     * Boolean flag read from "IsCorrectMobilePhone"; this class does not check mobilePhone itself.
     */
    @SerializedName("IsCorrectMobilePhone")
    public Boolean isCorrectMobilePhone;
    @SerializedName("IsEditMobile")
    public Boolean isEditMobile; // 能否编辑手机号
    @SerializedName("IsEditUserInfo")
    public Boolean isEditUserInfo; // 能否编辑用户信息
    /**
     * Integer, not Boolean, despite the "Is" in its key, so callers compare numbers; the class
     * defines no meaning for the values.
     */
    @SerializedName("IsMultiOnline")
    public Integer isMultiOnline;
    @SerializedName("IsPointsEnabeld")
    public Boolean isPointsEnabeld; // 是否启用积分
    /**
     * Boolean display flag; null when "IsShowCardRrecharge" is absent, so unboxing it directly
     * throws.
     */
    @SerializedName("IsShowCardRrecharge")
    public Boolean isShowCardRrecharge; // 是否需要显示储值卡充值
    @SerializedName("IsShowShareUser")
    public Boolean isShowShareUser; // 是否需要显示分享客户
    @SerializedName("IsShowUserRole")
    public Boolean isShowUserRole; // 是否需要显示角色切换
    @SerializedName("JobTitle")
    public String jobTitle; // 职务
    @SerializedName("MedalCount")
    public Integer medalCount; // 勋章数量
    /**
     * Kept as a String, so leading zeros and a leading plus sign survive.
     */
    @SerializedName("MobilePhone")
    public String mobilePhone; // 手机号
    /**
     * Also an Integer flag, not a Boolean; null when absent.
     */
    @SerializedName("PwdModeEnabled")
    public Integer pwdModeEnabled; // 会员是否可以直接用账号登录
    @SerializedName("RoleName")
    public String roleName; // 默认角色
    /**
     * Plain String; the class gives no fixed set of values.
     */
    @SerializedName("State")
    public String state; // 是否被禁用
    /**
     * Uid and UserId come from separate keys; nothing here keeps them equal or derives one from
     * the other.
     */
    @SerializedName("Uid")
    public String uid;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("UserName")
    public String userName; // 用户名

    /**
     * Boolean getters drop the field's "is" prefix, so isAnnotation is read through getAnnotation
     * and set through setAnnotation.
     */
    public Boolean getAnnotation() {
        return isAnnotation;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Boolean getCorrectMobilePhone() {
        return isCorrectMobilePhone;
    }

    public String getDepartName() {
        return departName;
    }

    public Boolean getEditMobile() {
        return isEditMobile;
    }

    public Boolean getEditUserInfo() {
        return isEditUserInfo;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Unlike the Boolean accessors, the getter and setter for this Integer keep the "Is" prefix.
     */
    public Integer getIsMultiOnline() {
        return isMultiOnline;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public Integer getMedalCount() {
        return medalCount;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * Same "IsPointsEnabeld" key and accessor names as CenterCountModel, so both models expose the
     * flag the same way.
     */
    public Boolean getPointsEnabeld() {
        return isPointsEnabeld;
    }

    public Integer getPwdModeEnabled() {
        return pwdModeEnabled;
    }

    public String getRoleName() {
        return roleName;
    }

    public Boolean getShowCardRrecharge() {
        return isShowCardRrecharge;
    }

    public Boolean getShowShareUser() {
        return isShowShareUser;
    }

    public Boolean getShowUserRole() {
        return isShowUserRole;
    }

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the given reference as is, null included, with no validation.
     */
    public void setAnnotation(Boolean annotation) {
        isAnnotation = annotation;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCorrectMobilePhone(Boolean correctMobilePhone) {
        isCorrectMobilePhone = correctMobilePhone;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setEditMobile(Boolean editMobile) {
        isEditMobile = editMobile;
    }

    public void setEditUserInfo(Boolean editUserInfo) {
        isEditUserInfo = editUserInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsMultiOnline(Integer multiOnline) {
        isMultiOnline = multiOnline;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setMedalCount(Integer medalCount) {
        this.medalCount = medalCount;
    }

    /**
     * No format check; any String, including an empty one, is stored.
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPointsEnabeld(Boolean pointsEnabeld) {
        isPointsEnabeld = pointsEnabeld;
    }

    public void setPwdModeEnabled(Integer pwdModeEnabled) {
        this.pwdModeEnabled = pwdModeEnabled;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setShowCardRrecharge(Boolean showCardRrecharge) {
        isShowCardRrecharge = showCardRrecharge;
    }

    public void setShowShareUser(Boolean showShareUser) {
        isShowShareUser = showShareUser;
    }

    public void setShowUserRole(Boolean showUserRole) {
        isShowUserRole = showUserRole;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Like every setter here it accepts null, which a later getUserName returns unchanged.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
