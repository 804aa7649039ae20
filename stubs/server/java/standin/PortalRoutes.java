package standin;

import static standin.AuthRoutes.API;
import static standin.ServerStandIn.d;
import static standin.ServerStandIn.data;
import static standin.ServerStandIn.entity;
import static standin.ServerStandIn.fail;
import static standin.ServerStandIn.now;
import static standin.ServerStandIn.number;
import static standin.ServerStandIn.obj;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.on;
import static standin.ServerStandIn.optUser;
import static standin.ServerStandIn.user;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the portal's page methods (answers wrapped in "d"): service hall modules, module
 * token, welfare strip and claims, medals, messages, agreement, header, bottom tabs, popups,
 * union notices with their files, QR codes.
 */
final class PortalRoutes {

    private static long guestScene = 900000;

    private PortalRoutes() {
    }

    static void register() {
        // MessageViewModel.loadModules {} -> BaseEntity<List<ModuleModel>> (banners page01/page02 among them)
        on(API, "/Default.aspx/GetModuleList", r -> d(ok(modules(user(r), null))));

        // MessageViewModel.loadCategoryModules {category} -> BaseEntity<List<ModuleModel>>
        on(API, "/Default.aspx/GetModuleListByCat", r -> d(ok(modules(user(r), (int) number(r.body(), "category", 0)))));

        // MessageViewModel.loadStringArray {} -> BaseArrayEntity<String>: [module token]
        on(API, "/Default.aspx/GetModuleToken", r -> {
            user(r);
            Data.Session s = ServerStandIn.session(r);
            if (s.moduleToken == null) s.moduleToken = AuthRoutes.token();
            return d(entity(true, "", null, Collections.singletonList(s.moduleToken)));
        });

        // MessageViewModel.loadUnreadCount {} -> BaseEntity<Long>: unread notices
        on(API, "/MyCenter/EntryService.aspx/GetActivityNoticecount", r -> d(ok((long) data.unreadNotices(user(r)))));

        // MessageViewModel.loadWelfareModules {cacheSeconds} -> BaseEntity<WelfareModuleModel>
        on(API, "/MyCenter/EntryService.aspx/GetWalfareInfoWithCached", r -> {
            user(r);
            List<Object> list = new ArrayList<>();
            for (Data.WelfareModule m : data.welfareModules.list) {
                list.add(obj("IsAdd", m.isAdd, "IconImg", m.iconImg, "Param", m.param, "WelfareTypeId", m.welfareTypeId,
                        "WelfareTypeName", m.welfareTypeName, "isWelfare", m.isWelfare, "welfareUrl", m.welfareUrl));
            }
            return d(ok(obj("title", data.welfareModules.title, "list", list)));
        });

        // MessageViewModel.loadFeatureFlag {} -> BaseEntity<Boolean>: is the user a welfare auditor
        on(API, "/MyCenter/EntryService.aspx/IsWelfareAuditor", r -> d(ok(user(r).auditor)));

        // WelfareViewModel.loadWelfareList {} -> BaseArrayEntity<WelfareModel> plus ExInfo
        on(API, "/default.aspx/GetblessingInfo", r -> {
            Data.User u = user(r);
            Data.Company c = data.company(u.companyId);
            List<Object> items = new ArrayList<>();
            for (Data.WelfareItem w : data.welfareItems) {
                if (!u.userId.equals(w.userId) || w.claimed) continue;
                Map<String, Object> info = obj("BeginDate", w.beginDate, "CouponTips", w.couponTips, "CouponTypeId", w.couponTypeId,
                        "ExpiredDate", w.expiredDate, "Parvalue", w.parvalue, "Remark", w.remark,
                        "WelfareApplyId", w.applyId, "WelfareMedalId", w.medalId == null ? "" : w.medalId);
                items.add(obj("BgColor", w.bgColor, "FontColor", w.fontColor, "Guestimgsrc", w.guestimgsrc, "PictureUrl", w.pictureUrl,
                        "PopInfomation", w.popInfomation, "TitleTip", w.titleTip, "list", info));
            }
            Map<String, Object> out = entity(true, "", null, items);
            out.put("ExInfo", obj("IsWelfareShow", !items.isEmpty(), "CompanyName", c == null ? "" : c.name, "UserName", u.userName));
            return d(out);
        });

        // WelfareViewModel.loadWelfareMedal {welfareApplyId} -> BaseEntity<WelfareMedalModel>
        on(API, "/MyMedal/Detail.aspx/GetMedalInfo", r -> {
            Data.User u = user(r);
            Data.WelfareItem w = welfareItem(u, r.s("welfareApplyId"));
            Data.Medal m = w == null || w.medalId == null ? null : data.medal(w.medalId);
            if (m == null) return d(fail("奖章信息不存在"));
            return d(ok(obj("Medal", medalInfo(m))));
        });

        // WelfareViewModel.submitSignature {welfareApplyId, signatureFileName} (claim) -> BaseEntity
        on(API, "/default.aspx/RecieveWalfare2", r -> {
            Data.User u = user(r);
            Data.WelfareItem w = welfareItem(u, r.s("welfareApplyId"));
            if (w == null) return d(fail("福利不存在"));
            if (w.claimed) return d(fail("该福利已领取"));
            Data.Company c = data.company(u.companyId);
            String sign = r.s("signatureFileName");
            if (c != null && c.signatureRequired == 1 && (sign.isEmpty() || !sign.equals(u.signatureFile))) {
                return d(fail("请先完成签名"));
            }
            w.claimed = true;
            w.claimedTime = now();
            w.signatureFileName = sign;
            if (w.medalId != null && !w.medalId.isEmpty()) {
                Data.MedalAward a = new Data.MedalAward();
                a.welfareMedalUserId = Long.parseLong(data.newId());
                a.userId = u.userId;
                a.medalId = w.medalId;
                a.receivedTime = w.claimedTime;
                data.medalAwards.add(a);
            } else {
                Data.Coupon cp = new Data.Coupon();
                cp.couponId = "CP-" + data.newId();
                cp.userId = u.userId;
                cp.couponName = w.couponName;
                cp.couponTypeName = w.couponTypeName;
                cp.shopRangeName = w.shopRangeName;
                cp.balance = w.parvalue == null ? 0 : w.parvalue;
                data.coupons.add(cp);
            }
            return d(entity(true, "领取成功", null, null));
        });

        // MessageViewModel.loadMedals {account} -> BaseArrayEntity<MsgMedalInfo>
        on(API, "/Default.aspx/GetRecievedMedal_YS", r -> {
            Data.User u = user(r);
            List<Object> list = new ArrayList<>();
            for (Data.MedalAward a : data.medalAwards) {
                if (!u.userId.equals(a.userId)) continue;
                Data.Medal m = data.medal(a.medalId);
                if (m == null) continue;
                Map<String, Object> info = medalInfo(m);
                info.put("IsPopup", a.isPopup);
                info.put("ReceivedTime", a.receivedTime == null ? "" : a.receivedTime);
                info.put("WelfareMedalUserId", a.welfareMedalUserId);
                list.add(info);
            }
            return d(entity(true, "", null, list));
        });

        // MessageViewModel.deleteMessage {id = WelfareMedalUserId}: receives the medal -> BaseEntity<Boolean>
        on(API, "/Default.aspx/RecieveMedal", r -> {
            Data.User u = user(r);
            long id = number(r.body(), "id", -1);
            for (Data.MedalAward a : data.medalAwards) {
                if (a.welfareMedalUserId == id && u.userId.equals(a.userId)) {
                    if (a.receivedTime != null && !a.receivedTime.isEmpty()) return d(fail("奖章已领取"));
                    a.receivedTime = now();
                    return d(entity(true, "领取成功", true, null));
                }
            }
            return d(fail("奖章不存在"));
        });

        // MessageViewModel.loadAccountNames {account} -> BaseArrayEntity<String>: agreements to accept
        on(API, "/Authentication/AuthLogin.aspx/GetCompanyServiceAgreement", r -> {
            Data.User u = user(r);
            Data.Company c = data.company(u.companyId);
            List<String> names = new ArrayList<>();
            if (c != null && c.agreement != null && !c.agreement.isEmpty() && !u.acceptedAgreement) names.add(c.agreement);
            return d(entity(true, "", null, names));
        });

        // MessageViewModel.loadAccountFlag {account}: the agreement is accepted -> BaseEntity<Boolean>
        on(API, "/Authentication/AuthLogin.aspx/ConfirmedAgreement", r -> {
            Data.User u = user(r);
            u.acceptedAgreement = true;
            return d(ok(true));
        });

        // MessageViewModel.loadServiceTitle {companyId} -> BaseEntity<ServiceTitleModel>
        on(API, "/Default.aspx/GetAppInfo", r -> {
            user(r);
            Data.Company c = data.company(r.s("companyId"));
            if (c == null) return d(fail("单位不存在"));
            return d(ok(obj("AppName", c.appName, "AppNameStyle", c.appNameStyle)));
        });

        // MessageViewModel.loadCompanyName {companyId} -> BaseEntity<String>; succeeds for
        // companies directly under the union (the header then shows the logo)
        on(API, "/Default.aspx/IsGkCompany", r -> {
            user(r);
            Data.Company c = data.company(r.s("companyId"));
            if (c == null) return d(fail("单位不存在"));
            return d(entity(c.gk, c.gk ? "" : "非直属单位", c.name, null));
        });

        // HomeViewModel.loadHomeTabs {useCache} -> BaseEntity<List<HomeTabModel>>
        on(API, "/default.aspx/GetMainMenu", r -> {
            user(r);
            List<Object> list = new ArrayList<>();
            for (Data.Tab t : data.tabs) {
                list.add(obj("itemId", t.itemId, "itemText", t.itemText, "itemUrl", t.itemUrl, "itemIcon", t.itemIcon,
                        "itemIndex", t.itemIndex, "isHomePage", t.isHomePage, "isShopPage", t.isShopPage,
                        "groupName", t.groupName, "menuid", t.menuid, "recordId", t.recordId, "remark", t.remark));
            }
            return d(ok(list));
        });

        // MessageViewModel.checkUnread {} -> {IsSuccess, IsRead}: IsRead is true while unread
        // messages wait (the caller shows its red dot then)
        on(API, "/Default.aspx/IsMessageRead", r -> {
            Data.User u = user(r);
            return d(obj("IsSuccess", true, "Message", "", "IsRead", data.unreadMessages(u) > 0));
        });

        // HomeViewModel.requestScene / ServiceFragment loadSceneId {} -> BaseEntity<Long>: the
        // user's record id, or a new scene id for a guest
        on(API, "/Service/Common.aspx/GetRecordId", r -> {
            Data.User u = optUser(r);
            if (u != null && u.recordId != null) return d(ok((long) u.recordId));
            return d(ok(++guestScene));
        });

        // MessageViewModel.markRead {MessageId} -> BaseEntity<Boolean>
        on(API, "/Service/Common.aspx/ChangeUserMsgRead", r -> {
            Data.User u = user(r);
            long id = number(r.body(), "MessageId", -1);
            for (Data.Message m : data.messages) {
                if (m.messageId == id && u.userId.equals(m.userId)) {
                    m.isRead = true;
                    return d(ok(true));
                }
            }
            return d(fail("消息不存在"));
        });

        // MessageViewModel.loadMessages {account} -> BaseEntity<List<MsgModel>>: unread messages
        on(API, "/Service/Common.aspx/GetUserMsgNotRead", r -> {
            Data.User u = user(r);
            List<Object> list = new ArrayList<>();
            for (Data.Message m : data.messages) {
                if (!u.userId.equals(m.userId) || m.isRead || m.deleted || expired(m.expireTime)) continue;
                list.add(obj("MessageId", m.messageId, "MessageTitle", m.messageTitle, "MessageType", m.messageType,
                        "Content", m.content, "ContentView", m.contentView, "MessageFrom", m.messageFrom,
                        "IsPop", m.isPop && !expired(m.messagePopEndTime), "IsRead", m.isRead, "Deleted", m.deleted,
                        "CreateTime", m.createTime, "ExpireTime", m.expireTime, "MessagePopEndTime", m.messagePopEndTime,
                        "MsgObjectId", m.msgObjectId, "Target", m.target, "UserId", m.userId));
            }
            return d(ok(list));
        });

        // NoticeListViewModel.queryNoticePage {noticeType, pageIndex, stepId} -> BaseEntity<NoticeListModel>
        on(API, "/Notice/Notice.aspx/LoadMore", r -> {
            user(r);
            List<Data.Notice> all = noticesOfType((int) number(r.body(), "noticeType", 0));
            int index = (int) Math.max(1, number(r.body(), "pageIndex", 1));
            int size = (int) Math.max(1, number(r.body(), "pageSize", 10));
            int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
            List<Object> page = new ArrayList<>();
            for (Data.Notice n : all.subList(from, to)) {
                List<Object> content = new ArrayList<>();
                for (Data.NoticeText t : n.moreContent) content.add(obj("Title", t.title, "Text", t.text));
                page.add(obj("Id", n.noticeId, "Image", n.titleImageName == null ? "" : n.titleImageName, "Title", n.title,
                        "Date", n.publishTime, "Content", content));
            }
            return d(ok(obj("IsNextPage", to < all.size(), "ListData", page)));
        });

        // NoticeDetailViewModel.queryNoticeFiles {NoticeId} -> bare List<NoticeFileModel>
        on(API, "/Notice/NoticeItem.aspx/GetNoticeFile", r -> {
            user(r);
            Data.Notice n = data.notice(r.s("NoticeId"));
            List<Object> files = new ArrayList<>();
            if (n != null) for (Data.NoticeFile f : n.files) files.add(obj("FileId", f.fileId, "FileName", f.fileName));
            return d(files);
        });

        // NoticeViewModel/NoticeListViewModel.markNoticeRead {NoticeId}: counts the visit and
        // marks the notice read for the user -> BaseEntity
        on(API, "/Notice/NoticeItem.aspx/AddNoticeCount", r -> {
            Data.User u = user(r);
            Data.Notice n = data.notice(r.s("NoticeId"));
            if (n == null) return d(fail("公告不存在"));
            n.accessCount++;
            data.noticeReads.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(String.valueOf(n.noticeId), true);
            return d(ok(n.accessCount));
        });

        // NoticeDetailViewModel.queryNoticeDetail {noticeId} -> BaseEntity<NoticeModel>
        on(API, "/Notice/NoticeItem.aspx/GetNoticeModel", r -> {
            user(r);
            Data.Notice n = data.notice(r.s("noticeId"));
            if (n == null) return d(fail("公告不存在或已删除"));
            return d(ok(noticeModel(n)));
        });

        // NoticeViewModel.queryNoticesByType {noticeType, pageIndex, pageSize} -> BaseEntity<List<NoticeModel>>
        on(API, "/Notice/NoticeList.aspx/loadNotice", r -> {
            user(r);
            List<Data.Notice> all = noticesOfType((int) number(r.body(), "noticeType", 0));
            int index = (int) Math.max(1, number(r.body(), "pageIndex", 1));
            int size = (int) Math.max(1, number(r.body(), "pageSize", 10));
            int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
            List<Object> list = new ArrayList<>();
            for (Data.Notice n : all.subList(from, to)) list.add(noticeModel(n));
            return d(ok(list));
        });

        // NoticeViewModel.queryAllNotices {} -> bare List<NoticeModel>: the banner notices
        on(API, "/Notice/NoticeList.aspx/loadNews", r -> {
            user(r);
            List<Object> list = new ArrayList<>();
            for (Data.Notice n : data.notices) if (n.banner) list.add(noticeModel(n));
            return d(list);
        });

        // WelfareViewModel.loadPopup {pageUrl} -> BaseEntity<PopupModel>: popups of that page now
        on(API, "/Service/Common.aspx/GetPopupSetting", r -> {
            Data.User u = user(r);
            String page = pathOf(r.s("pageUrl"));
            List<Object> list = new ArrayList<>();
            for (Data.Popup p : data.popups) {
                if (!p.enabled || !page.equals(pathOf(p.pageUrl))) continue;
                if (p.companyId != null && !p.companyId.isEmpty() && !p.companyId.equals(u.companyId)) continue;
                if (!started(p.beginTime) || expired(p.endTime)) continue;
                list.add(obj("PopupId", p.popupId, "PopupTitle", p.popupTitle, "PopupContent", p.popupContent, "Type", p.type,
                        "TargetUrl", p.targetUrl, "PageUrl", p.pageUrl, "PopupCount", p.popupCount, "popCloseType", p.popCloseType,
                        "Pellucidity", p.pellucidity, "Enabled", p.enabled, "IsRead", false, "BeginTime", p.beginTime,
                        "EndTime", p.endTime, "CompanyId", p.companyId, "WelfareTypeId", p.welfareTypeId));
            }
            return d(ok(obj("ListData", list)));
        });

        // MessageViewModel.submitScan {scandata} -> BaseEntity<ScanModel>
        on(API, "/Service/AnonymousService.aspx/VerifyQRCode", r -> {
            String scan = stripScanFlag(r.s("scandata"));
            for (Data.QrCode q : data.qrCodes) {
                if (q.scanData.equals(scan)) return d(ok(obj("url", q.url, "param", q.param, "type", q.type)));
            }
            return d(fail("无法识别的二维码"));
        });

        // MessageViewModel.loadStringResult(url of a type 1 QR code, its params) through
        // fetchByUrl -> BaseEntity<String>; the path comes from the data file's QR codes
        on(API, "/Service/AnonymousService.aspx/ActivitySignIn", r -> {
            Data.User u = optUser(r);
            if (u == null) return d(fail("请先登录"));
            long id = number(r.body(), "activityId", -1);
            for (Data.Activity a : data.activities) {
                if (a.id != id) continue;
                if (a.signedUserIds.contains(u.userId)) return d(fail("您已签到，无需重复签到"));
                a.signedUserIds.add(u.userId);
                return d(entity(true, a.name + "：签到成功", now(), null));
            }
            return d(fail("活动不存在"));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Modules visible to the user's company; category null means every category. */
    static List<Object> modules(Data.User u, Integer category) {
        List<Object> list = new ArrayList<>();
        for (Data.Module m : data.modules) {
            if (category != null && m.category != category) continue;
            if (m.companyId != null && !m.companyId.isEmpty() && !m.companyId.equals(u.companyId)) continue;
            list.add(obj("ModuleId", m.moduleId, "ModuleName", m.moduleName, "DefaultUrl", m.defaultUrl,
                    "BannerUrl", m.bannerUrl == null ? "" : m.bannerUrl, "Section", m.section == null ? "" : m.section,
                    "HasChild", m.hasChild, "MiniProgram", m.miniProgram));
        }
        return list;
    }

    static Data.WelfareItem welfareItem(Data.User u, String applyId) {
        for (Data.WelfareItem w : data.welfareItems) if (w.applyId.equals(applyId) && u.userId.equals(w.userId)) return w;
        return null;
    }

    static Map<String, Object> medalInfo(Data.Medal m) {
        return obj("Id", m.id, "Title", m.title, "Content", m.content, "BackgroundImg", m.backgroundImg, "Type", m.type,
                "Remark", m.remark, "UnitSettlement", m.unitSettlement, "Postscript", m.postscript,
                "CouponTypeName", m.couponTypeName, "Parvalue", m.parvalue, "BeginDate", m.beginDate,
                "ExpiredDate", m.expiredDate, "Deleted", false);
    }

    static List<Data.Notice> noticesOfType(int type) {
        List<Data.Notice> list = new ArrayList<>();
        for (Data.Notice n : data.notices) if (n.noticeType == type) list.add(n);
        list.sort((a, b) -> b.publishTime.compareTo(a.publishTime));
        return list;
    }

    static Map<String, Object> noticeModel(Data.Notice n) {
        String typeName = n.noticeType == 0 ? "工会要闻" : n.noticeType == 3 ? "基层动态" : n.noticeType == 7 ? "职工风采" : "公告";
        return obj("NoticeId", n.noticeId, "Title", n.title, "NoticeTypeName", typeName, "Content", n.content,
                "ContentView", n.contentView, "PublishTime", n.publishTime, "TitleImageName", n.titleImageName == null ? "" : n.titleImageName,
                "AccessCount", String.valueOf(n.accessCount), "DateDistance", distance(n.publishTime));
    }

    private static String distance(String time) {
        try {
            long days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime()) / 86_400_000L;
            return days <= 0 ? "今天" : days + "天前";
        } catch (ParseException e) {
            return "";
        }
    }

    static String pathOf(String url) {
        if (url == null) return "";
        try {
            String p = URI.create(url.trim()).getPath();
            return p == null ? "" : p.toLowerCase(Locale.ROOT);
        } catch (IllegalArgumentException e) {
            return url.toLowerCase(Locale.ROOT);
        }
    }

    /** Removes the "scaninfo" flag the scanner adds to web addresses. */
    static String stripScanFlag(String scan) {
        int q = scan.indexOf('?');
        if (q < 0) return scan;
        List<String> kept = new ArrayList<>();
        for (String part : scan.substring(q + 1).split("&")) {
            if (part.isEmpty() || part.equals("scaninfo") || part.startsWith("scaninfo=")) continue;
            kept.add(part);
        }
        return scan.substring(0, q) + (kept.isEmpty() ? "" : "?" + String.join("&", kept));
    }

    private static Date parse(String time) {
        if (time == null || time.isEmpty()) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    static boolean expired(String time) {
        Date d = parse(time);
        return d != null && d.getTime() < System.currentTimeMillis();
    }

    static boolean started(String time) {
        Date d = parse(time);
        return d == null || d.getTime() <= System.currentTimeMillis();
    }
}
