/*
 * Holds one user's account, company, organisation, role and permission data as a flat record with
 * no logic of its own. Each field has exactly one getter and one setter that read or write it
 * directly, with no validation, defaults or copying. Gson maps each field through its
 * @SerializedName key, and Java serialization uses the fixed serialVersionUID, so both the
 * annotation strings and the field types define the stored shape.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable user record whose fields are mapped through @SerializedName annotations. Most keys start with a
 * capital letter, but the can* keys start lowercase, so the exact annotation strings must be kept
 * as written when adding or renaming fields.
 */
public class UserInfo implements Serializable {
    /**
     * A fixed value lets older serialized instances still be read after compatible changes such as
     * adding a field. Changing a field's type can still stop older data from reading back.
     */
    public static final long serialVersionUID = 829339524473549671L;
    /**
     * Fields are ordered alphabetically by key, ignoring case, rather than grouped by meaning.
     * Keep that order when adding new ones so related keys stay easy to find.
     */
    @SerializedName("Account")
    public String account;
    /**
     * Every flag in this record is a boxed Boolean, so a key missing from the JSON leaves it null
     * rather than false. Test with Boolean.TRUE.equals or a null check before unboxing.
     */
    @SerializedName("AdviceAccess")
    public Boolean adviceAccess;
    @SerializedName("AwardAccess")
    public Boolean awardAccess;
    /**
     * Gson compares keys case-sensitively, so a capitalised variant of this key would not match
     * and the field would stay null.
     */
    @SerializedName("canApplyBenifit")
    public Boolean canApplyBenifit;
    @SerializedName("canContentApproval")
    public Boolean canContentApproval;
    @SerializedName("canOnlineAsk")
    public Boolean canOnlineAsk;
    @SerializedName("canPublishMeeting")
    public Boolean canPublishMeeting;
    @SerializedName("canSearchDocument")
    public Boolean canSearchDocument;
    /**
     * Stored separately from companyId, orgCompanyId and originCompanyId. Nothing in this class
     * links these company ids, so code that sets one must set any others it relies on.
     */
    @SerializedName("ChangedCompanyId")
    public String changedCompanyId;
    @SerializedName("CompanyId")
    public String companyId;
    @SerializedName("CompanyName")
    public String companyName;
    @SerializedName("CompetitionRulesAccess")
    public Boolean competitionRulesAccess;
    @SerializedName("Department")
    public String department;
    @SerializedName("Email")
    public String email;
    /**
     * The key is EmpNO with a capital NO, and the field copies that casing, giving getEmpNO and
     * setEmpNO rather than getEmpNo.
     */
    @SerializedName("EmpNO")
    public String empNO;
    @SerializedName("Enabled")
    public Boolean enabled;
    @SerializedName("ExUserId")
    public String exUserId;
    @SerializedName("Gender")
    public String gender;
    /**
     * For this key and the other Is-prefixed keys, the field keeps the is prefix but the accessors
     * drop it, as in getAcceptAgreement and setAcceptAgreement. JavaBeans introspection therefore
     * sees the property acceptAgreement.
     */
    @SerializedName("IsAcceptAgreement")
    public Boolean isAcceptAgreement;
    @SerializedName("IsAuditor")
    public Boolean isAuditor;
    @SerializedName("IsChangedCompany")
    public Boolean isChangedCompany;
    @SerializedName("IsMultiOnline")
    public Boolean isMultiOnline;
    @SerializedName("IsPublic")
    public Boolean isPublic;
    @SerializedName("IsPublish")
    public Boolean isPublish;
    @SerializedName("IsReceivePushMsg")
    public Boolean isReceivePushMsg;
    @SerializedName("IsService")
    public Boolean isService;
    @SerializedName("JrghCompany")
    public String jrghCompany;
    /**
     * Held as a String, not parsed into a date, so comparing or formatting it requires parsing it
     * first.
     */
    @SerializedName("LoginLastTime")
    public String loginLastTime;
    @SerializedName("MaritalStatus")
    public String maritalStatus;
    @SerializedName("MobilePhone")
    public String mobilePhone;
    @SerializedName("NickName")
    public String nickName;
    @SerializedName("OrgCompanyId")
    public String orgCompanyId;
    /**
     * The organisation, position, record and role ids are Integer, unlike the String company and
     * user ids. A fractional or non-numeric JSON value for them makes Gson throw while parsing the
     * whole record.
     */
    @SerializedName("OrgId")
    public Integer orgId;
    @SerializedName("OriginCompanyId")
    public String originCompanyId;
    @SerializedName("PhotoFileName")
    public String photoFileName;
    @SerializedName("PositionId")
    public Integer positionId;
    @SerializedName("PwdPay")
    public String pwdPay;
    @SerializedName("RecordId")
    public Integer recordId;
    @SerializedName("RoleId")
    public Integer roleId;
    /**
     * roleName is independent of roleId; setting one through its setter does not update the other.
     */
    @SerializedName("RoleName")
    public String roleName;
    @SerializedName("SessionId")
    public String sessionId;
    @SerializedName("Team")
    public String team;
    /**
     * userId, exUserId and the three We* identifiers are independent String fields. Nothing here
     * derives one from another, so each stays null until set or read from its own key.
     */
    @SerializedName("UserId")
    public String userId;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("WeOpenId")
    public String weOpenId;
    @SerializedName("WeOpenIdGzh")
    public String weOpenIdGzh;
    @SerializedName("WeUnionId")
    public String weUnionId;

    /**
     * Getters are ordered alphabetically by accessor name, so the is-prefixed fields appear under
     * their shortened names; for example, getAuditor sits between getAdviceAccess and
     * getAwardAccess.
     */
    public Boolean getAcceptAgreement() {
        return this.isAcceptAgreement;
    }

    public String getAccount() {
        return this.account;
    }

    public Boolean getAdviceAccess() {
        return this.adviceAccess;
    }

    /**
     * Returns the boxed flag unchanged; a null result means the value was never set, which is
     * distinct from false.
     */
    public Boolean getAuditor() {
        return this.isAuditor;
    }

    public Boolean getAwardAccess() {
        return this.awardAccess;
    }

    public Boolean getCanApplyBenifit() {
        return this.canApplyBenifit;
    }

    public Boolean getCanContentApproval() {
        return this.canContentApproval;
    }

    public Boolean getCanOnlineAsk() {
        return this.canOnlineAsk;
    }

    public Boolean getCanPublishMeeting() {
        return this.canPublishMeeting;
    }

    public Boolean getCanSearchDocument() {
        return this.canSearchDocument;
    }

    /**
     * Reads isChangedCompany, not changedCompanyId, which has its own getter next; the two names
     * differ only by the Id suffix.
     */
    public Boolean getChangedCompany() {
        return this.isChangedCompany;
    }

    public String getChangedCompanyId() {
        return this.changedCompanyId;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public Boolean getCompetitionRulesAccess() {
        return this.competitionRulesAccess;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEmpNO() {
        return this.empNO;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public String getExUserId() {
        return this.exUserId;
    }

    public String getGender() {
        return this.gender;
    }

    public String getJrghCompany() {
        return this.jrghCompany;
    }

    public String getLoginLastTime() {
        return this.loginLastTime;
    }

    public String getMaritalStatus() {
        return this.maritalStatus;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public Boolean getMultiOnline() {
        return this.isMultiOnline;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOrgCompanyId() {
        return this.orgCompanyId;
    }

    /**
     * Returns Integer, so assigning the result to an int auto-unboxes it and throws a
     * NullPointerException when the key was absent.
     */
    public Integer getOrgId() {
        return this.orgId;
    }

    public String getOriginCompanyId() {
        return this.originCompanyId;
    }

    public String getPhotoFileName() {
        return this.photoFileName;
    }

    public Integer getPositionId() {
        return this.positionId;
    }

    /**
     * The accessor name comes from dropping is from isPublic; the bare name public is a Java
     * keyword and cannot be used as a field name.
     */
    public Boolean getPublic() {
        return this.isPublic;
    }

    /**
     * getPublic and getPublish differ by two letters yet read different flags: isPublic and
     * isPublish.
     */
    public Boolean getPublish() {
        return this.isPublish;
    }

    public String getPwdPay() {
        return this.pwdPay;
    }

    public Boolean getReceivePushMsg() {
        return this.isReceivePushMsg;
    }

    public Integer getRecordId() {
        return this.recordId;
    }

    public Integer getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public Boolean getService() {
        return this.isService;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getTeam() {
        return this.team;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getWeOpenId() {
        return this.weOpenId;
    }

    public String getWeOpenIdGzh() {
        return this.weOpenIdGzh;
    }

    public String getWeUnionId() {
        return this.weUnionId;
    }

    /**
     * Setters follow the same alphabetical order as the getters. Each one overwrites its field
     * with the argument, including null, without any check.
     */
    public void setAcceptAgreement(Boolean isAcceptAgreement) {
        this.isAcceptAgreement = isAcceptAgreement;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdviceAccess(Boolean adviceAccess) {
        this.adviceAccess = adviceAccess;
    }

    public void setAuditor(Boolean isAuditor) {
        this.isAuditor = isAuditor;
    }

    public void setAwardAccess(Boolean awardAccess) {
        this.awardAccess = awardAccess;
    }

    public void setCanApplyBenifit(Boolean canApplyBenifit) {
        this.canApplyBenifit = canApplyBenifit;
    }

    public void setCanContentApproval(Boolean canContentApproval) {
        this.canContentApproval = canContentApproval;
    }

    public void setCanOnlineAsk(Boolean canOnlineAsk) {
        this.canOnlineAsk = canOnlineAsk;
    }

    public void setCanPublishMeeting(Boolean canPublishMeeting) {
        this.canPublishMeeting = canPublishMeeting;
    }

    public void setCanSearchDocument(Boolean canSearchDocument) {
        this.canSearchDocument = canSearchDocument;
    }

    /**
     * Writes isChangedCompany only; changedCompanyId is set separately through
     * setChangedCompanyId, so changing one leaves the other as it was.
     */
    public void setChangedCompany(Boolean isChangedCompany) {
        this.isChangedCompany = isChangedCompany;
    }

    public void setChangedCompanyId(String changedCompanyId) {
        this.changedCompanyId = changedCompanyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompetitionRulesAccess(Boolean competitionRulesAccess) {
        this.competitionRulesAccess = competitionRulesAccess;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmpNO(String empNO) {
        this.empNO = empNO;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setExUserId(String exUserId) {
        this.exUserId = exUserId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setJrghCompany(String jrghCompany) {
        this.jrghCompany = jrghCompany;
    }

    public void setLoginLastTime(String loginLastTime) {
        this.loginLastTime = loginLastTime;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMultiOnline(Boolean isMultiOnline) {
        this.isMultiOnline = isMultiOnline;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrgCompanyId(String orgCompanyId) {
        this.orgCompanyId = orgCompanyId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setOriginCompanyId(String originCompanyId) {
        this.originCompanyId = originCompanyId;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
    }

    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setPublish(Boolean isPublish) {
        this.isPublish = isPublish;
    }

    public void setPwdPay(String pwdPay) {
        this.pwdPay = pwdPay;
    }

    public void setReceivePushMsg(Boolean isReceivePushMsg) {
        this.isReceivePushMsg = isReceivePushMsg;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setService(Boolean isService) {
        this.isService = isService;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    /**
     * Replaces only userId; exUserId and the We* identifiers keep their current values.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeOpenId(String weOpenId) {
        this.weOpenId = weOpenId;
    }

    public void setWeOpenIdGzh(String weOpenIdGzh) {
        this.weOpenIdGzh = weOpenIdGzh;
    }

    public void setWeUnionId(String weUnionId) {
        this.weUnionId = weUnionId;
    }
}
