package standin;

import static standin.AuthRoutes.API;
import static standin.ServerStandIn.data;
import static standin.ServerStandIn.model;
import static standin.ServerStandIn.modelFail;
import static standin.ServerStandIn.number;
import static standin.ServerStandIn.obj;
import static standin.ServerStandIn.on;
import static standin.ServerStandIn.pascal;
import static standin.ServerStandIn.text;
import static standin.ServerStandIn.user;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's JSON API (answers in BaseModel "data"): user config, home
 * configuration, partner and shop entries, company, signature; the shop's categories, goods and
 * search keywords; the my-center service (MyCenterApi).
 */
final class HomeRoutes {

    static final String SHOP = "app.shop.example";

    private HomeRoutes() {
    }

    static void register() {
        // HomeViewModel2.loadUserConfig {} -> BaseModel<UserConfigModel>
        on(API, "/api/user.getconfig", r -> {
            Data.User u = user(r);
            Data.Company c = data.company(u.companyId);
            return model(obj("userId", u.userId, "companyId", u.companyId, "projectId", c == null ? 0 : c.projectId,
                    "defaultProjectId", c == null ? 0 : c.defaultProjectId, "shopUrl", data.mall.shopUrl));
        });

        // HomeViewModel2.loadHomeConfig {data:{companyid}} -> BaseModel<HomeConfigModel>
        on(API, "/api/home.getdata", r -> {
            user(r);
            String companyId = text(r.data(), "companyid");
            List<Data.HomeConfig> list = new ArrayList<>();
            for (Data.HomeConfig h : data.homeConfigs) {
                if (h.enabled != 1) continue;
                if (h.companyId != null && !h.companyId.isEmpty() && !h.companyId.equals(companyId)) continue;
                list.add(h);
            }
            list.sort(Comparator.comparingLong(h -> h.sort));
            List<Object> configs = new ArrayList<>();
            for (Data.HomeConfig h : list) {
                configs.add(obj("moduleId", h.moduleId, "moduleName", h.moduleName, "moduleType", h.moduleType,
                        "entryType", h.entryType, "entryUrl", "", "bannerUrl", h.bannerUrl, "companyId", h.companyId == null ? "" : h.companyId,
                        "enabled", h.enabled, "otherSetting", h.otherSetting == null ? "" : h.otherSetting,
                        "projectId", h.projectId, "shopId", h.shopId, "spbId", h.spbId, "sort", h.sort,
                        "remark", h.remark == null ? "" : h.remark));
            }
            return model(obj("configs", configs));
        });

        // HomeViewModel2.loadCakeEntries {} -> BaseModel<EntryCakeModel>
        on(API, "/api/home.getentry_cakess", r -> {
            Data.User u = user(r);
            String info = ServerStandIn.GSON.toJson(signed(u, obj("userId", u.userId, "mobile", u.mobile)));
            return model(obj("LoginUrl", data.entries.cakeUrl, "LoginInfo", info));
        });

        // HomeViewModel2.loadMovieEntries {} -> BaseModel<EntryMovieModel>
        on(API, "/api/home.getentry_tpp", r -> {
            Data.User u = user(r);
            String info = ServerStandIn.GSON.toJson(signed(u, obj("userId", u.userId, "mobile", u.mobile)));
            return model(obj("LoginUrl", data.entries.movieUrl, "LoginRequestData", info));
        });

        // HomeViewModel2.loadTextEntries {} -> BaseModel<String>: the partner page address
        on(API, "/api/home.getentry_fandeng", r -> {
            Data.User u = user(r);
            Map<String, Object> p = signed(u, obj("uid", u.userId));
            return model(data.entries.bookUrl + "?uid=" + p.get("uid") + "&timestamp=" + p.get("timestamp") + "&sign=" + p.get("sign"));
        });

        // HomeViewModel2.loadShopEntries / SearchViewModel.loadShopEntry
        // {data:{userId, projectId, shopId, spbId, redirectUrl}} -> BaseModel<EntryShopModel>
        on(API, "/api/home.getentry_shop", r -> {
            Data.User u = user(r);
            JsonObject in = r.data();
            if (!u.userId.equals(text(in, "userId"))) return modelFail("用户信息不一致，请重新登录");
            String redirect = text(in, "redirectUrl");
            String key = queryParam(redirect, "key1");
            if (!key.isEmpty()) rememberKeyword(u, key);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", u.userId);
            info.put("projectId", text(in, "projectId"));
            info.put("shopId", text(in, "shopId"));
            info.put("spbId", text(in, "spbId"));
            info.put("returnUrl", redirect);
            Data.Session s = ServerStandIn.session(r);
            info.put("ticket", s == null ? "" : s.ticket);
            return model(obj("loginUrl", data.entries.shopLoginUrl, "loginInfo", signed(u, info)));
        });

        // HomeViewModel2.loadCompany {data:{companyid}} -> BaseModel<HomeCompanyModel>
        on(API, "/api/company.getitem", r -> {
            user(r);
            Data.Company c = data.company(text(r.data(), "companyid"));
            if (c == null) return modelFail("单位不存在");
            return model(obj("company", obj("photoFileName", c.logo == null ? "" : c.logo, "companyId", c.id, "companyName", c.name)));
        });

        // WelfareViewModel.loadSignInfo {data:{userId}} -> BaseModel<SignModel>
        on(API, "/api/user.signature_get", r -> {
            Data.User u = user(r);
            if (!u.userId.equals(text(r.data(), "userId"))) return modelFail("用户信息不一致");
            Data.Company c = data.company(u.companyId);
            return model(obj("isSignatureReceiveCoupon", c == null ? 0 : c.signatureRequired,
                    "userSignatureData", u.signatureData, "userSignatureFile", u.signatureFile));
        });

        // WelfareViewModel.submitSign {data:{userId, signatureData}} -> BaseModel<SignSuccessModel>
        on(API, "/api/user.signature_set", r -> {
            Data.User u = user(r);
            JsonObject in = r.data();
            if (!u.userId.equals(text(in, "userId"))) return modelFail("用户信息不一致");
            byte[] image = image(text(in, "signatureData"));
            if (image == null) return modelFail("签名数据无效");
            String file = "UploadFiles/Signature/" + u.userId + "_" + data.newId() + ".png";
            data.uploads.put("/" + file.toLowerCase(), image);
            u.signatureFile = file;
            u.signatureData = text(in, "signatureData");
            return model(obj("fileName", file));
        });

        // ---- shop (GET {shopUrl}/api/...?data=...) ----

        // HomeViewModel2.loadMallSort ?data={userId, projectId} -> BaseModel<HomeMallSortModel>
        on(SHOP, "/api/project.getcategorys_hasgoods", r -> {
            long projectId = number(r.data(), "projectId", 0);
            List<Object> list = new ArrayList<>();
            for (Data.Category c : data.mall.categories) {
                if (c.projectId != projectId) continue;
                long count = goods(c.projectId, c.shopId, c.catType == 1 ? c.catId : 0, c.catType == 2 ? c.catId : 0, "").size();
                if (count == 0) continue;
                list.add(obj("CatId", c.catId, "CatName", c.catName, "CatGrade", c.catGrade, "CatParentId", c.catParentId,
                        "CatType", c.catType, "GoodsCount", count, "ProjectId", c.projectId, "ShopId", c.shopId));
            }
            return model(obj("categorys", list));
        });

        // HomeViewModel2.loadMallGoods ?data={PageIndex, PageSize, ProjectId, ShopId, CatId1, DefineId2} -> BaseModel<MallGoodsModel>
        on(SHOP, "/api/goods.query", r -> {
            JsonObject in = r.data();
            List<Data.Goods> all = goods(number(in, "ProjectId", 0), number(in, "ShopId", 0),
                    number(in, "CatId1", 0), number(in, "DefineId2", 0), text(in, "Key"));
            int index = (int) Math.max(1, number(in, "PageIndex", 1));
            int size = (int) Math.max(1, number(in, "PageSize", 20));
            int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
            List<Object> page = new ArrayList<>();
            for (Data.Goods g : all.subList(from, to)) {
                page.add(obj("_id", g.id, "Name", g.name, "Img", g.img, "MarketPrice", g.marketPrice, "PriceSale", g.priceSale));
            }
            return model(obj("goodsList", page, "goodsTotalCount", (long) all.size()));
        });

        // SearchViewModel.loadUserKeywords ?data={userId} -> BaseModel<List<String>>
        on(SHOP, "/api/goods.getsearchkey_user", r -> {
            Data.User u = user(r);
            if (!u.userId.equals(text(r.data(), "userId"))) return modelFail("用户信息不一致");
            return model(new ArrayList<>(data.mall.userKeywords.getOrDefault(u.userId, new ArrayList<>())));
        });

        // SearchViewModel.loadHotKeywords ?data={userId} -> BaseModel<List<String>>: most searched first
        on(SHOP, "/api/goods.getsearchkey_hot", r -> {
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(data.mall.hotKeywords.entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : entries) if (list.size() < 10) list.add(e.getKey());
            return model(list);
        });

        // SearchViewModel.loadRecommendedKeywords ?data={userId} -> BaseModel<List<String>>
        on(SHOP, "/api/goods.getsearchkey_tuijian", r -> model(data.mall.recommendedKeywords));

        // SearchViewModel.deleteSearchKey ?data={userId} -> BaseModel<Long>: how many were removed
        on(SHOP, "/api/goods.searchkey_delete", r -> {
            Data.User u = user(r);
            if (!u.userId.equals(text(r.data(), "userId"))) return modelFail("用户信息不一致");
            List<String> removed = data.mall.userKeywords.remove(u.userId);
            return model((long) (removed == null ? 0 : removed.size()));
        });

        // ---- my center (MyCenterApi, ?timespan&token) ----

        // CenterViewModel.loadUserInfo -> BaseModel<CenterUserModel>
        on(API, "/MyCenterApi/api/Users/GetUserInfo", r -> {
            Data.User u = user(r);
            Data.Company c = data.company(u.companyId);
            return pascal(obj("Uid", String.valueOf(u.recordId), "UserId", u.userId, "UserName", u.userName,
                    "MobilePhone", u.mobile, "Email", u.email, "Birthday", "", "CompanyId", u.companyId,
                    "CompanyName", c == null ? "" : c.name, "DepartName", u.department, "JobTitle", u.jobTitle,
                    "AvatarUrl", u.avatarPath == null ? "" : "https://portal.example/" + u.avatarPath,
                    "RoleName", u.roleName == null ? "会员" : u.roleName, "MedalCount", receivedMedals(u),
                    "IsPointsEnabeld", c != null && c.pointsEnabled, "State", u.enabled ? "正常" : "禁用",
                    "PwdModeEnabled", u.pwdDisabled ? 0 : 1, "IsEditMobile", true, "IsEditUserInfo", true,
                    "IsMultiOnline", 1, "IsAnnotation", false, "IsCorrectMobilePhone", true,
                    "IsShowCardRrecharge", false, "IsShowShareUser", false, "IsShowUserRole", false));
        });

        // CenterViewModel.loadCount -> BaseModel<CenterCountModel>
        on(API, "/MyCenterApi/api/Users/GetStatisticsInfo", r -> {
            Data.User u = user(r);
            Data.Company c = data.company(u.companyId);
            return pascal(obj("CouponCount", coupons(u).size(), "MedalCount", receivedMedals(u),
                    "PointsCount", u.points == null ? 0.0 : u.points, "IsPointsEnabeld", c != null && c.pointsEnabled));
        });

        // CenterViewModel.updateAvatar {imageBase} (PUT) -> BaseModel<String>: the new avatar address
        on(API, "/MyCenterApi/api/Users/UpLoadPhoto", r -> {
            Data.User u = user(r);
            byte[] image = image(r.s("imageBase"));
            if (image == null) return obj("Success", false, "Code", 0, "Message", "图片数据无效", "Data", null);
            String file = "UploadFiles/Avatar/" + u.userId + "_" + data.newId() + ".jpg";
            data.uploads.put("/" + file.toLowerCase(), image);
            u.avatarPath = file;
            return pascal("https://portal.example/" + file);
        });

        // CenterViewModel.loadCoupons -> BaseModel<CenterCouponModel>
        on(API, "/MyCenterApi/api/Coupon/GetAvailableCouponList", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Coupon c : coupons(user(r))) {
                list.add(obj("CouponId", c.couponId, "CouponName", c.couponName, "couponTypeName", c.couponTypeName,
                        "shopRangeName", c.shopRangeName, "Balance", c.balance));
            }
            return pascal(obj("List", list, "Total", list.size()));
        });

        // CenterViewModel.loadConsults -> BaseModel<CenterConsultModel>
        on(API, "/MyCenterApi/api/ConsultingCard/GetBadgeNumbers", r -> {
            Data.Consult c = user(r).consult;
            if (c == null) return pascal(obj("Show", false, "PsycSurplusCount", "0", "PsycConsultingCount", 0, "PsycCompletedCount", 0));
            return pascal(obj("Show", c.show, "PsycSurplusCount", c.surplus, "PsycConsultingCount", c.consulting, "PsycCompletedCount", c.completed));
        });

        // CenterViewModel.loadMessageTotal -> BaseModel<Integer>: unread notices and messages
        on(API, "/MyCenterApi/api/Notices/GetMyNoticeCount", r -> {
            Data.User u = user(r);
            return pascal(data.unreadNotices(u) + data.unreadMessages(u));
        });

        // CenterViewModel.loadDots -> BaseModel<CenterDotModel>
        on(API, "/MyCenterApi/api/Notices/GetMyOrderCount", r -> {
            Data.Orders o = user(r).orders;
            return pascal(obj("DelayPay", o == null ? 0 : o.delayPay, "DelaySend", o == null ? 0 : o.delaySend,
                    "DelayRecive", o == null ? 0 : o.delayRecive));
        });
    }

    // ---------------------------------------------------------------- helpers

    static List<Data.Goods> goods(long projectId, long shopId, long catId, long defineId, String key) {
        List<Data.Goods> list = new ArrayList<>();
        for (Data.Goods g : data.mall.goods) {
            if (projectId > 0 && g.projectId != projectId) continue;
            if (shopId > 0 && g.shopId != shopId) continue;
            if (catId > 0 && g.catId != catId) continue;
            if (defineId > 0 && !g.defineIds.contains(defineId)) continue;
            if (key != null && !key.isEmpty() && !g.name.contains(key)) continue;
            list.add(g);
        }
        return list;
    }

    static void rememberKeyword(Data.User u, String key) {
        List<String> mine = data.mall.userKeywords.computeIfAbsent(u.userId, k -> new ArrayList<>());
        mine.remove(key);
        mine.add(0, key);
        data.mall.hotKeywords.merge(key, 1, Integer::sum);
    }

    static List<Data.Coupon> coupons(Data.User u) {
        List<Data.Coupon> list = new ArrayList<>();
        for (Data.Coupon c : data.coupons) if (u.userId.equals(c.userId)) list.add(c);
        return list;
    }

    static int receivedMedals(Data.User u) {
        int n = 0;
        for (Data.MedalAward a : data.medalAwards) {
            if (u.userId.equals(a.userId) && a.receivedTime != null && !a.receivedTime.isEmpty()) n++;
        }
        return n;
    }

    /** Adds timestamp and an MD5 sign over the values, the way partner logins are signed. */
    static Map<String, Object> signed(Data.User u, Map<String, Object> values) {
        values.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Object v : values.values()) sb.append(v).append('|');
        sb.append(u.aesData);
        values.put("sign", md5(sb.toString()));
        return values;
    }

    static String md5(String s) {
        return hex(md5(s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Image bytes from base64 or a data: URL; null when it is no base64. */
    static byte[] image(String value) {
        if (value == null || value.isEmpty()) return null;
        String b64 = value.startsWith("data:") && value.contains(",") ? value.substring(value.indexOf(',') + 1) : value;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b64.trim());
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String queryParam(String url, String name) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) return "";
        for (String part : url.substring(q + 1).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                } catch (Exception e) {
                    return part.substring(eq + 1);
                }
            }
        }
        return "";
    }
}
