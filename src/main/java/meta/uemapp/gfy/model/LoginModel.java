/*
 * Carries the account record returned from a login as a flat set of fields that Gson fills from a
 * JSON object. Most keys are PascalCase, apart from a few camelCase ones such as "canOnlineAsk".
 * Flags are boxed Booleans, so each can be true, false or null, and null means the key was absent.
 * Times and most identifiers arrive as strings and are stored without parsing. The class is
 * Serializable, so the whole record, including fields such as SessionId and PwdPay, is written out
 * together.
 */
package meta.uemapp.gfy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginModel implements Serializable {
    public static final long serialVersionUID = 5593659688748163789L;

    /**
     * Keys are matched case-sensitively, so "Account" and "account" are different keys; a mismatch
     * yields a null field, not an error.
     */
    @SerializedName("Account")
    public String account;
    /**
     * This and the other flag fields are boxed Booleans: Boolean.TRUE.equals(flag) treats a
     * missing key as false, whereas an if (flag) test throws a NullPointerException on null.
     */
    @SerializedName("AdviceAccess")
    public Boolean adviceAccess;
    @SerializedName("AwardAccess")
    public Boolean awardAccess;
    /**
     * The JSON key, the field and both accessors all use the spelling "canApplyBenifit"; the
     * annotation value must stay as written even if the field or accessors are renamed.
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
     * Stored beside CompanyId, OrgCompanyId and OriginCompanyId as separate strings; this class
     * neither relates them nor chooses between them, so which one applies is up to the caller.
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
    @SerializedName("EmpNO")
    public String empNO;
    /**
     * A Boolean here, whereas the "enabled" field of HomeConfigModel.HomeConfigInfo is a Long, so
     * the two cannot share comparison code.
     */
    @SerializedName("Enabled")
    public Boolean enabled;
    @SerializedName("ExUserId")
    public String exUserId;
    @SerializedName("Gender")
    public String gender;
    @SerializedName("JrghCompany")
    public String jrghCompany;
    /**
     * Kept as the raw JSON string; no date format is assumed here, so parsing and its failure
     * handling fall to the caller.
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
     * OrgId, PositionId, RecordId and RoleId are boxed Integers while the other identifiers are
     * Strings; a JSON number that does not fit in an int makes Gson throw a JsonSyntaxException,
     * which aborts parsing of the whole object.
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
    @SerializedName("RoleName")
    public String roleName;
    @SerializedName("SessionId")
    public String sessionId;
    @SerializedName("Team")
    public String team;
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
     * The fields from here on have "is"-prefixed names, so their accessors drop the prefix
     * (getAcceptAgreement, setAcceptAgreement); Gson reads and writes the fields by name, and the
     * annotation keeps the JSON key "IsAcceptAgreement".
     */
    @SerializedName("IsAcceptAgreement")
    public Boolean isAcceptAgreement;

    @SerializedName("IsChangedCompany")
    public Boolean isChangedCompany;
    @SerializedName("IsAuditor")
    public Boolean isAuditor;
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

    /**
     * Returns the boxed value unchanged, so it yields null, not false, when the login response
     * lacked the key.
     */
    public Boolean getAcceptAgreement() {
        return isAcceptAgreement;
    }

    public String getAccount() {
        return account;
    }

    public Boolean getAdviceAccess() {
        return adviceAccess;
    }

    public Boolean getAuditor() {
        return isAuditor;
    }

    public Boolean getAwardAccess() {
        return awardAccess;
    }

    public Boolean getCanApplyBenifit() {
        return canApplyBenifit;
    }

    public Boolean getCanContentApproval() {
        return canContentApproval;
    }

    public Boolean getCanOnlineAsk() {
        return canOnlineAsk;
    }

    public Boolean getCanPublishMeeting() {
        return canPublishMeeting;
    }

    public Boolean getCanSearchDocument() {
        return canSearchDocument;
    }

    /**
     * Paired with ChangedCompanyId, but the two are set independently, so a true flag does not by
     * itself mean the id is non-null.
     */
    public Boolean getChangedCompany() {
        return isChangedCompany;
    }

    public String getChangedCompanyId() {
        return changedCompanyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Boolean getCompetitionRulesAccess() {
        return competitionRulesAccess;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getEmpNO() {
        return empNO;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getExUserId() {
        return exUserId;
    }

    public String getGender() {
        return gender;
    }

    public String getJrghCompany() {
        return jrghCompany;
    }

    public String getLoginLastTime() {
        return loginLastTime;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Boolean getMultiOnline() {
        return isMultiOnline;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrgCompanyId() {
        return orgCompanyId;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public String getOriginCompanyId() {
        return originCompanyId;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public Integer getPositionId() {
        return positionId;
    }

    /**
     * Named after the field isPublic with its prefix removed, like the other "is" getters in this
     * class.
     */
    public Boolean getPublic() {
        return isPublic;
    }

    public Boolean getPublish() {
        return isPublish;
    }

    public String getPwdPay() {
        return pwdPay;
    }

    public Boolean getReceivePushMsg() {
        return isReceivePushMsg;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Boolean getService() {
        return isService;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTeam() {
        return team;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWeOpenId() {
        return weOpenId;
    }

    public String getWeOpenIdGzh() {
        return weOpenIdGzh;
    }

    public String getWeUnionId() {
        return weUnionId;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field isAcceptAgreement;
     * the same holds for the other "is" setters.
     */
    public void setAcceptAgreement(Boolean acceptAgreement) {
        isAcceptAgreement = acceptAgreement;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdviceAccess(Boolean adviceAccess) {
        this.adviceAccess = adviceAccess;
    }

    public void setAuditor(Boolean auditor) {
        isAuditor = auditor;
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

    public void setChangedCompany(Boolean changedCompany) {
        isChangedCompany = changedCompany;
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

    public void setMultiOnline(Boolean multiOnline) {
        isMultiOnline = multiOnline;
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

    /**
     * The parameter cannot be called "public" because that is a Java keyword, so it carries an "a"
     * prefix instead.
     */
    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    public void setPublish(Boolean publish) {
        isPublish = publish;
    }

    public void setPwdPay(String pwdPay) {
        this.pwdPay = pwdPay;
    }

    public void setReceivePushMsg(Boolean receivePushMsg) {
        isReceivePushMsg = receivePushMsg;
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

    public void setService(Boolean service) {
        isService = service;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTeam(String team) {
        this.team = team;
    }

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
