/*
 * Gson fills the seed fields from the data file and skips the transient ones, which load() then
 * creates, so the run-time maps and lists are null until load() has run. load() also gives each
 * user without a companyId the first of its companyIds. Look-ups scan the lists one by one.
 * userByLogin, userById and userByUnionId skip cancelled users, so a cancelled account can no
 * longer be found that way. A login matches the account name ignoring case or the mobile number
 * exactly. newId counts up from 10000, so its first id is 10001.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server data: the seed read from stubs/server/data.json (Gson) plus the
 * state the API changes at run time (sessions, SMS codes, read flags, claims, uploads). Kept in
 * memory only; ServerStandIn guards it with one lock.
 */
final class Data {

    static final class Company {
        String id, name, fullName, appName, appNameStyle, logo, agreement;
        boolean gk, pointsEnabled;
        long projectId, defaultProjectId;
        int signatureRequired;
        Departments departments;
    }

    static final class Departments {
        List<Sort> list = new ArrayList<>();
        List<Sub> childList = new ArrayList<>();
    }

    static final class Sort { String cName, classX; int sort; }

    static final class Sub { String name; }

    static final class User {
        String userId, account, mobile, password, userName, nickName, gender, email, department, jobTitle, roleName;
        List<String> companyIds = new ArrayList<>();
        String companyId; // current company; the first of companyIds when the seed leaves it out
        Integer recordId;
        boolean enabled, firstLogin, auditor, acceptedAgreement, pwdDisabled, cancelled, service;
        String weUnionId, weOpenId;
        Double points;
        Orders orders;
        Consult consult;
        // run-time
        String aesData, avatarPath, signatureFile, signatureData, lastLoginTime;
        List<JsonObject> devices = new ArrayList<>();
    }

    static final class Orders { int delayPay, delaySend, delayRecive; }

    static final class Consult { boolean show; String surplus; int consulting, completed; }

    static final class WechatCode { String code, openId, unionId; boolean used; }

    static final class Route { String activityName, pageName, pageUrl, remark; int pageType, addrMatchType; }

    static final class Tab {
        String itemId, itemText, itemUrl, itemIcon, groupName, remark;
        int itemIndex, menuid, recordId;
        boolean isHomePage, isShopPage;
    }

    static final class HomeConfig {
        String moduleId, moduleName, moduleType, entryType, bannerUrl, otherSetting, remark, companyId;
        long projectId, shopId, spbId, sort;
        long enabled = 1;
    }

    static final class Module {
        String moduleId, moduleName, section, defaultUrl, bannerUrl, companyId;
        int category;
        long miniProgram;
        boolean hasChild;
    }

    static final class WelfareModules { String title; List<WelfareModule> list = new ArrayList<>(); }

    static final class WelfareModule {
        long welfareTypeId;
        String welfareTypeName, iconImg, welfareUrl, param;
        boolean isWelfare, isAdd;
    }

    static final class Medal {
        String id, title, content, backgroundImg, remark, unitSettlement, postscript, couponTypeName, beginDate, expiredDate;
        long type;
        double parvalue;
    }

    static final class WelfareItem {
        String applyId, userId, titleTip, popInfomation, pictureUrl, guestimgsrc, bgColor, fontColor;
        String medalId, couponName, couponTypeName, shopRangeName, couponTips, beginDate, expiredDate, remark;
        Long couponTypeId;
        Double parvalue;
        // run-time
        boolean claimed;
        String claimedTime, signatureFileName;
    }

    static final class MedalAward { long welfareMedalUserId; String userId, medalId, receivedTime; boolean isPopup; }

    static final class Coupon { String couponId, userId, couponName, couponTypeName, shopRangeName; double balance; }

    static final class Message {
        long messageId;
        String userId, messageTitle, messageType, content, contentView, messageFrom, createTime, expireTime, messagePopEndTime, msgObjectId, target;
        boolean isPop, isRead, deleted;
    }

    static final class Notice {
        int noticeId, noticeType, accessCount;
        String title, titleImageName, publishTime, content, contentView;
        boolean banner;
        List<NoticeFile> files = new ArrayList<>();
        List<NoticeText> moreContent = new ArrayList<>();
    }

    static final class NoticeFile { String fileId, fileName; }

    static final class NoticeText { String title, text; }

    static final class Popup {
        long popupId, popupCount, popCloseType, pellucidity;
        Long welfareTypeId;
        String pageUrl, popupTitle, type, popupContent, targetUrl, beginTime, endTime, companyId;
        boolean enabled;
    }

    static final class Mall {
        String shopUrl;
        List<Category> categories = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<String> recommendedKeywords = new ArrayList<>();
        LinkedHashMap<String, Integer> hotKeywords = new LinkedHashMap<>();
        Map<String, List<String>> userKeywords = new LinkedHashMap<>();
    }

    static final class Category { long catId, catGrade, catParentId, catType, projectId, shopId; String catName; }

    static final class Goods {
        String id, name, img, marketPrice, priceSale;
        long projectId, shopId, catId;
        List<Long> defineIds = new ArrayList<>();
    }

    static final class QrCode { String scanData, url; int type; JsonObject param; }

    static final class Activity { long id; String name; List<String> signedUserIds = new ArrayList<>(); }

    static final class WebFile { String path, modified, text; }

    static final class Entries { String cakeUrl, movieUrl, bookUrl, shopLoginUrl; }

    // seed
    int sessionDays = 7;
    int smsCodeMinutes = 5;
    List<Company> companies = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<WechatCode> wechatCodes = new ArrayList<>();
    List<Route> routes = new ArrayList<>();
    List<Tab> tabs = new ArrayList<>();
    List<HomeConfig> homeConfigs = new ArrayList<>();
    List<Module> modules = new ArrayList<>();
    WelfareModules welfareModules = new WelfareModules();
    List<Medal> medals = new ArrayList<>();
    List<WelfareItem> welfareItems = new ArrayList<>();
    List<MedalAward> medalAwards = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Popup> popups = new ArrayList<>();
    Mall mall = new Mall();
    List<QrCode> qrCodes = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    JsonObject appConfig = new JsonObject();
    JsonObject appConfigExt = new JsonObject();
    JsonObject update = new JsonObject();
    List<WebFile> webFiles = new ArrayList<>();
    Entries entries = new Entries();

    // run-time state (not in the data file)
    transient Map<String, Session> sessions;          // by auth cookie and by access token
    transient Map<String, Session> tickets;           // by meta_tubs_userinfo ticket
    transient Map<String, SmsCode> smsCodes;          // by mobile
    transient Map<String, PendingLogin> pendingLogins; // by encrypted info
    transient Map<String, byte[]> uploads;             // by path (avatars, signatures)
    transient Map<String, Map<String, Boolean>> noticeReads; // userId -> noticeId -> read
    transient List<JsonObject> pushUsers, clientLogs;
    transient long nextId;

    static final class Session {
        String userId, authCookie, ticket, accessToken, moduleToken;
        long expiresAt;
    }

    static final class SmsCode { String code; long expiresAt; }

    static final class PendingLogin { String userId, loginType; long expiresAt; }

    static Data load(Path file) throws IOException {
        Data d;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, Data.class);
        }
        d.sessions = new LinkedHashMap<>();
        d.tickets = new LinkedHashMap<>();
        d.smsCodes = new LinkedHashMap<>();
        d.pendingLogins = new LinkedHashMap<>();
        d.uploads = new LinkedHashMap<>();
        d.noticeReads = new LinkedHashMap<>();
        d.pushUsers = new ArrayList<>();
        d.clientLogs = new ArrayList<>();
        d.nextId = 10000;
        for (User u : d.users) {
            if (u.companyId == null && !u.companyIds.isEmpty()) u.companyId = u.companyIds.get(0);
        }
        return d;
    }

    // ---- look-ups ----

    Company company(String id) {
        for (Company c : companies) if (c.id.equalsIgnoreCase(String.valueOf(id))) return c;
        return null;
    }

    /** An account name or a mobile number; cancelled accounts are gone. */
    User userByLogin(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        String l = login.trim();
        for (User u : users) {
            if (u.cancelled) continue;
            if (l.equalsIgnoreCase(u.account) || l.equals(u.mobile)) return u;
        }
        return null;
    }

    User userById(String id) {
        for (User u : users) if (!u.cancelled && u.userId.equals(id)) return u;
        return null;
    }

    User userByUnionId(String unionId) {
        if (unionId == null || unionId.isEmpty()) return null;
        for (User u : users) if (!u.cancelled && unionId.equals(u.weUnionId)) return u;
        return null;
    }

    Medal medal(String id) {
        for (Medal m : medals) if (m.id.equals(id)) return m;
        return null;
    }

    Notice notice(String id) {
        for (Notice n : notices) if (String.valueOf(n.noticeId).equals(String.valueOf(id).trim())) return n;
        return null;
    }

    boolean noticeRead(User u, Notice n) {
        Map<String, Boolean> m = noticeReads.get(u.userId);
        return m != null && Boolean.TRUE.equals(m.get(String.valueOf(n.noticeId)));
    }

    int unreadNotices(User u) {
        int c = 0;
        for (Notice n : notices) if (!noticeRead(u, n)) c++;
        return c;
    }

    int unreadMessages(User u) {
        int c = 0;
        for (Message m : messages) if (u.userId.equals(m.userId) && !m.isRead && !m.deleted) c++;
        return c;
    }

    String newId() {
        return String.valueOf(++nextId);
    }
}
