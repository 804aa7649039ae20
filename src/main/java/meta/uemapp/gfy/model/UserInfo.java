package meta.uemapp.gfy.model;

import c.e.c.x.c_2;

import java.io.Serializable;

/**
 * Serializable user record whose fields are mapped through c_2 annotations. Most keys start with a
 * capital letter, but the can* keys start lowercase, so the exact annotation strings must be kept
 * as written when adding or renaming fields.
 */
public class UserInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    public static final long serialVersionUID = 829339524473549671L;
    /**
     * Key is "Account" with a capital A while the field is lowercase; the annotation string, not
     * the field name, is the mapped key.
     */
    @c_2("Account")
    public String account;
    @c_2("AdviceAccess")
    public Boolean adviceAccess;
    @c_2("AwardAccess")
    public Boolean awardAccess;
    /**
     * This key and the next four begin in lowercase, unlike the surrounding keys; matching is by
     * the exact string.
     */
    @c_2("canApplyBenifit")
    public Boolean canApplyBenifit;
    @c_2("canContentApproval")
    public Boolean canContentApproval;
    @c_2("canOnlineAsk")
    public Boolean canOnlineAsk;
    @c_2("canPublishMeeting")
    public Boolean canPublishMeeting;
    @c_2("canSearchDocument")
    public Boolean canSearchDocument;
    @c_2("ChangedCompanyId")
    public String changedCompanyId;
    @c_2("CompanyId")
    public String companyId;
    @c_2("CompanyName")
    public String companyName;
    @c_2("CompetitionRulesAccess")
    public Boolean competitionRulesAccess;
    @c_2("Department")
    public String department;
    @c_2("Email")
    public String email;
    /**
     * Key spelling "EmpNO" is kept exactly, including the capital NO.
     */
    @c_2("EmpNO")
    public String empNO;
    @c_2("Enabled")
    public Boolean enabled;
    @c_2("ExUserId")
    public String exUserId;
    @c_2("Gender")
    public String gender;
    /**
     * For the is* Boolean fields the getters and setters drop the "is" prefix, e.g.
     * getAcceptAgreement and setAcceptAgreement for isAcceptAgreement.
     */
    @c_2("IsAcceptAgreement")
    public Boolean isAcceptAgreement;
    @c_2("IsAuditor")
    public Boolean isAuditor;
    @c_2("IsChangedCompany")
    public Boolean isChangedCompany;
    @c_2("IsMultiOnline")
    public Boolean isMultiOnline;
    @c_2("IsPublic")
    public Boolean isPublic;
    @c_2("IsPublish")
    public Boolean isPublish;
    @c_2("IsReceivePushMsg")
    public Boolean isReceivePushMsg;
    @c_2("IsService")
    public Boolean isService;
    @c_2("JrghCompany")
    public String jrghCompany;
    @c_2("LoginLastTime")
    public String loginLastTime;
    @c_2("MaritalStatus")
    public String maritalStatus;
    @c_2("MobilePhone")
    public String mobilePhone;
    @c_2("NickName")
    public String nickName;
    @c_2("OrgCompanyId")
    public String orgCompanyId;
    /**
     * The id fields here are boxed Integer, so they may be null and are limited to the 32-bit int
     * range, unlike the Long ids in UserConfigModel.
     */
    @c_2("OrgId")
    public Integer orgId;
    @c_2("OriginCompanyId")
    public String originCompanyId;
    @c_2("PhotoFileName")
    public String photoFileName;
    @c_2("PositionId")
    public Integer positionId;
    @c_2("PwdPay")
    public String pwdPay;
    @c_2("RecordId")
    public Integer recordId;
    @c_2("RoleId")
    public Integer roleId;
    @c_2("RoleName")
    public String roleName;
    /**
     * Held as a plain String field and serialized with the rest of the object.
     */
    @c_2("SessionId")
    public String sessionId;
    @c_2("Team")
    public String team;
    @c_2("UserId")
    public String userId;
    @c_2("UserName")
    public String userName;
    @c_2("WeOpenId")
    public String weOpenId;
    @c_2("WeOpenIdGzh")
    public String weOpenIdGzh;
    @c_2("WeUnionId")
    public String weUnionId;

    /**
     * Getter names for is* fields omit the prefix, so code looking up "isAcceptAgreement" style
     * accessors will not find them.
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
     * Returns isPublic; named getPublic because "public" alone is a keyword.
     */
    public Boolean getPublic() {
        return this.isPublic;
    }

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
