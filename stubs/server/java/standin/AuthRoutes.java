/*
 * Handlers are bound through ServerStandIn.on on two hosts. Each one reads the request, looks up
 * or changes the shared Data, and answers through d(...) or model(...). Sign-in has a fixed order:
 * CheckLoginInfo decrypts the info, checks it by login type and files a PendingLogin under the
 * encrypted text for ten minutes; api/native/login takes that entry once and opens a Session
 * indexed by auth cookie and by ticket; app.login.ticket then trades the ticket for an access
 * token. Department and company changes work only while that user has an unexpired pending login.
 * A new password renews aesData, which the auto-login type compares, and the password routes then
 * call ServerStandIn.endSessions.
 */
package standin;

import static standin.ServerStandIn.d;
import static standin.ServerStandIn.data;
import static standin.ServerStandIn.entity;
import static standin.ServerStandIn.fail;
import static standin.ServerStandIn.log;
import static standin.ServerStandIn.model;
import static standin.ServerStandIn.modelFail;
import static standin.ServerStandIn.now;
import static standin.ServerStandIn.number;
import static standin.ServerStandIn.obj;
import static standin.ServerStandIn.ok;
import static standin.ServerStandIn.on;
import static standin.ServerStandIn.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the app server's sign-in side: account check, the RSA-encrypted login (password,
 * SMS code, auto-login, one-click token, WeChat), department and company choice, the session and
 * its access ticket, WeChat code exchange, password change and disabling, account cancelling and
 * the company search.
 */
final class AuthRoutes {

    static final String API = "api.portal.example";
    static final String APIV2 = "apiv2.backend.example";
    static final String MSG_DISABLED = "您的账号已经被禁用，请联系管理员解除限制";
    static final String MSG_NO_ACCOUNT = "您的账号不存在！";
    static final String MSG_WRONG_PASSWORD = "账号或密码错误";
    static final String MSG_RELOGIN = "登录信息已失效，请重新登录";
    static final long PENDING_MILLIS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The merchant of the WeChat pay orders; its key is made per run. */
    static final String WX_PARTNER_ID = "standin-mch";
    private static final String WX_MERCHANT_KEY = UUID.randomUUID().toString().replace("-", "");
    private static PrivateKey privateKey;

    private AuthRoutes() {
    }

    static void register() {
        // AccountViewModel2.enableAccount {account} -> BaseEntity<EnableModel>
        on(API, "/api/native/enable", r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null) return d(fail(MSG_NO_ACCOUNT));
            return d(entity(true, "", obj("Enabled", u.enabled), Collections.singletonList(u.firstLogin ? 1 : 0)));
        });

        // LoginViewModel.loginWithParams {info} -> BaseEntity<LoginModel>
        on(API, "/Authentication/AuthLogin.aspx/CheckLoginInfo", r -> {
            String info = r.s("info");
            String[] f = decryptFields(info);
            if (f == null) return d(fail("信息校验失败，请重试"));
            String type = field(f, 2);
            Data.User u;
            switch (type) {
                case "1": {
                    u = data.userByLogin(field(f, 0));
                    if (u == null || !u.password.equals(field(f, 1))) return d(fail(MSG_WRONG_PASSWORD));
                    if (!u.enabled) return d(fail(MSG_DISABLED));
                    if (u.pwdDisabled) return d(fail("账号密码登录已禁用，请使用短信验证码登录"));
                    if (u.firstLogin) return d(fail("首次登录请先修改初始密码"));
                    break;
                }
                case "2": {
                    u = data.userByLogin(field(f, 0));
                    if (u == null) return d(fail("该手机号未注册"));
                    if (!takeSmsCode(u.mobile, field(f, 1))) return d(fail("验证码错误或已过期"));
                    break;
                }
                case "3": {
                    u = data.userByLogin(field(f, 0));
                    if (u == null || u.aesData == null || !u.aesData.equals(field(f, 1))) return d(fail(MSG_RELOGIN));
                    break;
                }
                case "5": {
                    String token = field(f, 1);
                    // A one-click token is accepted here as this fixed prefix followed by the
                    // user's mobile number; no carrier service is asked to check it.
                    String prefix = "standin-onekey:";
                    if (!token.startsWith(prefix)) return d(fail("一键登录失败，请使用其他方式登录"));
                    u = data.userByLogin(token.substring(prefix.length()));
                    if (u == null || !token.substring(prefix.length()).equals(u.mobile)) return d(fail("该手机号未注册"));
                    break;
                }
                case "6": {
                    u = data.userByUnionId(field(f, 4));
                    if (u == null) {
                        for (Data.User x : data.users) {
                            if (!x.cancelled && x.weOpenId != null && x.weOpenId.equals(field(f, 8))) u = x;
                        }
                    }
                    if (u == null) return d(fail("微信未绑定账号"));
                    break;
                }
                default:
                    return d(fail("不支持的登录方式"));
            }
            if (!u.enabled) return d(fail(MSG_DISABLED));
            // a password or SMS login from the bind screen carries the WeChat identity to bind
            if ((type.equals("1") || type.equals("2")) && !field(f, 4).isEmpty()) u.weUnionId = field(f, 4);
            if ((type.equals("1") || type.equals("2")) && !field(f, 8).isEmpty()) u.weOpenId = field(f, 8);
            Data.PendingLogin p = new Data.PendingLogin();
            p.userId = u.userId;
            p.loginType = type;
            p.expiresAt = System.currentTimeMillis() + PENDING_MILLIS;
            data.pendingLogins.put(info, p);
            return d(ok(loginModel(u)));
        });

        // LoginViewModel.querySorts {companyId, jrghCompany, fcpid} -> BaseEntity<SortModel>
        on(API, "/Authentication/AuthLogin.aspx/GetCompanyDepartment", r -> {
            String jrgh = r.s("jrghCompany");
            if (jrgh.isEmpty()) return d(fail("无需选择部门"));
            Data.Company c = data.company(jrgh);
            if (c == null || c.departments == null || c.departments.list.isEmpty()) return d(fail("该单位未设置部门"));
            List<Object> list = new ArrayList<>();
            for (Data.Sort s : c.departments.list) list.add(obj("CName", s.cName, "Sort", s.sort, "Class", s.classX));
            List<Object> child = new ArrayList<>();
            for (Data.Sub s : c.departments.childList) child.add(obj("Name", s.name));
            return d(ok(obj("list", list, "childList", child)));
        });

        // LoginViewModel.updateDepartments {userId, department1, department2} -> BaseEntity
        on(API, "/Authentication/AuthLogin.aspx/SaveCompanyDepartment_Jrgh", r -> {
            Data.User u = pendingUser(r.s("userId"));
            if (u == null) return d(fail(MSG_RELOGIN));
            Data.Company c = data.company(u.companyId);
            String d1 = r.s("department1"), d2 = r.s("department2");
            Data.Sort chosen = null;
            if (c != null && c.departments != null) {
                for (Data.Sort s : c.departments.list) if (s.cName.equals(d1)) chosen = s;
            }
            if (chosen == null) return d(fail("请选择部门"));
            if ("2".equals(chosen.classX)) {
                boolean found = false;
                for (Data.Sub s : c.departments.childList) if (s.name.equals(d2)) found = true;
                if (!found) return d(fail("请选择所在分会"));
            }
            u.department = d2.isEmpty() ? d1 : d1 + "/" + d2;
            return d(entity(true, "保存成功", null, null));
        });

        // LoginViewModel.queryCompanies {account} -> BaseEntity<List<NormalCompanyInfo>>
        on(API, "/Authentication/AuthLogin.aspx/GetCompanySelect", r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null) return d(fail(MSG_NO_ACCOUNT));
            List<Object> list = new ArrayList<>();
            if (u.companyIds.size() > 1) {
                for (String id : u.companyIds) {
                    Data.Company c = data.company(id);
                    if (c != null) list.add(obj("CompanyName", c.name, "CompanyId", c.id, "Select", c.id.equals(u.companyId)));
                }
            }
            return d(ok(list));
        });

        // LoginViewModel.updateAccountCompany (and queryAccountCompany) {account, companyId} -> BaseEntity
        ServerStandIn.Handler changeCompany = r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null || pendingUser(u.userId) == null) return d(fail(MSG_RELOGIN));
            String companyId = r.s("companyId");
            if (!u.companyIds.contains(companyId)) return d(fail("您不属于该单位"));
            u.companyId = companyId;
            return d(entity(true, "切换成功", null, null));
        };
        on(API, "/Authentication/AuthLogin.aspx/UpdateUserCompanyId", changeCompany);
        on(API, "/Authentication/AuthLogin.aspx/UpdateUserCompany", changeCompany);

        // LoginViewModel.loginWithTicket {info, loginStr, agentId, device} -> BaseEntity<UserModel>
        on(API, "/api/native/login", r -> {
            Data.PendingLogin p = data.pendingLogins.remove(r.s("info"));
            Data.User u = p == null || p.expiresAt < System.currentTimeMillis() ? null : data.userById(p.userId);
            if (u == null) return d(fail(MSG_RELOGIN));
            if (!u.enabled) return d(fail(MSG_DISABLED));
            JsonElement device = r.body().get("device");
            if (device != null && device.isJsonObject()) {
                JsonObject dev = device.getAsJsonObject().deepCopy();
                dev.addProperty("agentId", r.s("agentId"));
                dev.addProperty("loginTime", now());
                u.devices.add(dev);
            }
            u.lastLoginTime = now();
            // a service account logs in to the company it picked (SelectCompanyActivity's LoginModel)
            if (u.service) {
                JsonObject chosen = com.google.gson.JsonParser.parseString(r.s("loginStr")).getAsJsonObject();
                if (chosen.has("CompanyId") && !chosen.get("CompanyId").isJsonNull()) u.companyId = chosen.get("CompanyId").getAsString();
            }
            if (u.aesData == null) u.aesData = token();
            Data.Session s = new Data.Session();
            s.userId = u.userId;
            s.authCookie = token();
            s.ticket = token();
            s.expiresAt = System.currentTimeMillis() + data.sessionDays * 24L * 3600 * 1000;
            data.sessions.put(s.authCookie, s);
            data.tickets.put(s.ticket, s);
            String expires = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(s.expiresAt));
            Map<String, Object> cookie = obj("Auth_UemBoc", s.authCookie, "meta_tubs_userinfo", s.ticket);
            List<Object> ext = new ArrayList<>();
            ext.add(obj("Name", "Auth_UemBoc", "Domain", ".service.example"));
            return d(ok(obj("AesData", u.aesData, "Cookie", cookie, "CookieExpiresTime", expires, "CookieExt", ext, "UserInfo", loginModel(u))));
        });

        // LoginViewModel.queryLoginTicket: POST "<ticket>" (a JSON string) -> BaseModel<LoginTicketModel>
        on(APIV2, "/api/auth/app.login.ticket", r -> {
            String ticket = r.bodyJson != null && r.bodyJson.isJsonPrimitive() ? r.bodyJson.getAsString() : "";
            Data.Session s = data.tickets.get(ticket);
            if (s == null || s.expiresAt < System.currentTimeMillis() || data.userById(s.userId) == null) {
                return modelFail("登录票据无效或已过期");
            }
            if (s.accessToken == null) {
                s.accessToken = token();
                data.sessions.put(s.accessToken, s);
            }
            return model(obj("accessToken", s.accessToken));
        });

        // LoginViewModel.loginEncrypted {info, platform, appid, device} -> BaseEntity<UserModel>;
        // Message "bind" when the WeChat identity has no account yet
        on(API, "/api/native/wx/bind/check", r -> {
            String[] f = decryptFields(r.s("info"));
            if (f == null) return d(fail("信息校验失败，请重试"));
            String unionId = decode(f[0]), openId = f.length > 1 ? decode(f[1]) : "";
            Data.User u = data.userByUnionId(unionId);
            if (u == null) {
                for (Data.User x : data.users) if (!x.cancelled && openId.equals(x.weOpenId)) u = x;
            }
            if (u == null) return d(entity(true, "bind", null, null));
            if (!u.enabled) return d(fail(MSG_DISABLED));
            return d(entity(true, "", null, null));
        });

        // LoginViewModel.queryWechatAuth: GET ?code&config -> BaseModel<WxIdModel>
        on(APIV2, "/api/wechat/select/auth", r -> {
            // Codes are looked up in the seed's wechatCodes list rather than exchanged with
            // WeChat, and each one answers only once; after that it fails with "code been used".
            String code = r.query.getOrDefault("code", "");
            for (Data.WechatCode c : data.wechatCodes) {
                if (c.code.equals(code)) {
                    if (c.used) return modelFail("code been used");
                    c.used = true;
                    return model(obj("openId", c.openId, "unionId", c.unionId));
                }
            }
            return modelFail("invalid code");
        });

        // WeChatPay.startPrepay {payId, amount, remark, appId}: the app server's WeChat order for a
        // page's payment -> model {partnerid, prepayid, noncestr, timestamp, package, sign}, signed
        // the WeChat way (MD5 of the sorted fields and the merchant key, upper case)
        on(APIV2, "/api/wechat/pay/prepay", r -> {
            if (r.s("payId").isEmpty()) return modelFail("缺少支付单号");
            double amount;
            try {
                amount = Double.parseDouble(r.s("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (!(amount > 0)) return modelFail("支付金额错误");
            // No order is placed with WeChat Pay: the prepay id is a local counter with a wx
            // prefix and the sign uses a key made at start-up, so the WeChat app cannot complete a
            // real payment from it.
            String prepayId = "wx" + (data.nextId++);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String signed = "appid=" + r.s("appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID
                    + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + WX_MERCHANT_KEY;
            String sign = HomeRoutes.hex(HomeRoutes.md5(signed.getBytes(StandardCharsets.UTF_8))).toUpperCase();
            log("WeChat order " + prepayId + " for " + r.s("payId") + ": " + amount);
            return model(obj("partnerid", WX_PARTNER_ID, "prepayid", prepayId, "noncestr", nonce, "timestamp", timestamp,
                    "package", "Sign=WXPay", "sign", sign));
        });

        // LoginViewModel/AccountViewModel.checkAccount {account}: sends the SMS code -> BaseEntity
        on(API, "/Authentication/AuthLogin.aspx/GetVerifyCodeNew", r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null || u.mobile == null || u.mobile.isEmpty()) return d(fail("该手机号未注册"));
            if (!u.enabled) return d(fail(MSG_DISABLED));
            Data.SmsCode c = new Data.SmsCode();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.expiresAt = System.currentTimeMillis() + data.smsCodeMinutes * 60_000L;
            data.smsCodes.put(u.mobile, c);
            // The code is only logged, never sent by SMS, so it has to be read from the log. It
            // stays valid for smsCodeMinutes and is removed once takeSmsCode accepts it.
            log("SMS to " + u.mobile + ": " + c.code);
            return d(entity(true, "短信已发送", null, null));
        });

        // AccountViewModel.register {account, pwd, oldPwd, verifyCode, vmode}: sets a new password
        // after the SMS code (or the old password) proves the owner -> BaseEntity
        on(API, "/Authentication/AuthChangePwd.aspx/Operate_ModifyPwd", r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null) return d(fail(MSG_NO_ACCOUNT));
            String code = r.s("verifyCode"), oldPwd = r.s("oldPwd");
            if (!code.isEmpty()) {
                if (!takeSmsCode(u.mobile, code)) return d(fail("验证码错误或已过期"));
            } else if (oldPwd.isEmpty() || !oldPwd.equals(u.password)) {
                return d(fail("原密码错误"));
            }
            String problem = setPassword(u, r.s("pwd"));
            if (problem != null) return d(fail(problem));
            ServerStandIn.endSessions(u, null);
            return d(entity(true, "密码修改成功", null, null));
        });

        // AccountViewModel.login {account, pwd}: checks the password; ArrayValue [1] while the
        // initial password is still in use -> BaseEntity
        on(API, "/Authentication/AuthLogin.aspx/Operate_IsFirstLogin", r -> {
            Data.User u = data.userByLogin(r.s("account"));
            if (u == null || !u.password.equals(r.s("pwd"))) return d(fail(MSG_WRONG_PASSWORD));
            if (!u.enabled) return d(fail(MSG_DISABLED));
            return d(entity(true, "", null, Collections.singletonList(u.firstLogin ? 1 : 0)));
        });

        // no caller: ArrayValue [1] when the session user's password is weak
        on(API, "/Authentication/AuthLogin.aspx/Operate_IsNeedModifyPwd", r -> {
            Data.User u = user(r);
            return d(entity(true, "", null, Collections.singletonList(isWeak(u.password) && !u.pwdDisabled ? 1 : 0)));
        });

        // HomeViewModel2.modifyPassword {} -> BaseEntity<ModifyPwdModel>
        on(API, "/Authentication/AuthLogin.aspx/Operate_ModifyPwd", r -> {
            Data.User u = user(r);
            boolean tip = isWeak(u.password) && !u.pwdDisabled;
            return d(ok(obj("phone", u.mobile, "isTipModifyPwd", tip ? "1" : "0")));
        });

        // HomeViewModel2.changePassword {pwd} -> BaseEntity<String>
        on(API, "/Authentication/AuthLogin.aspx/Operate_ModifyAutoPwd", r -> {
            Data.User u = user(r);
            String problem = setPassword(u, r.s("pwd"));
            if (problem != null) return d(fail(problem));
            ServerStandIn.endSessions(u, ServerStandIn.session(r));
            return d(entity(true, "修改密码成功", "", null));
        });

        // HomeViewModel2.disableAccount {disable:true}: turns password login off -> BaseEntity<String>
        on(API, "/Authentication/AuthLogin.aspx/Operate_SetPwdDisabled", r -> {
            Data.User u = user(r);
            JsonElement e = r.body().get("disable");
            u.pwdDisabled = e == null || e.isJsonNull() || e.getAsBoolean();
            return d(entity(true, u.pwdDisabled ? "禁用成功" : "启用成功", "", null));
        });

        // CenterViewModel.loadCenterEntity {} (cancel the account) -> BaseEntity<String>; no
        // declaration had this, the path is chosen here
        on(API, "/Authentication/AuthLogin.aspx/Operate_CancelAccount", r -> {
            Data.User u = user(r);
            u.cancelled = true;
            ServerStandIn.endSessions(u, null);
            return d(entity(true, "注销成功", "", null));
        });

        // CompanySelectViewModel.loadCompanies {pageIndex, keyword} -> BaseEntity<SelectCompanyModel>
        on(API, "/Authentication/CompanySel2.aspx/GetCompanyList", r -> {
            String keyword = r.s("keyword").trim();
            List<Object> matches = new ArrayList<>();
            for (Data.Company c : data.companies) {
                if (keyword.isEmpty() || c.name.contains(keyword) || (c.fullName != null && c.fullName.contains(keyword))) {
                    matches.add(obj("CompanyId", c.id, "CompanyName", c.name, "FullName", c.fullName));
                }
            }
            int index = (int) Math.max(1, number(r.body(), "pageIndex", 1));
            int size = (int) Math.max(1, number(r.body(), "pageSize", 10));
            int from = Math.min(matches.size(), (index - 1) * size), to = Math.min(matches.size(), from + size);
            return d(ok(obj("ListData", matches.subList(from, to), "IsNextPage", to < matches.size())));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** LoginModel / UserInfo of a user (the same keys). */
    static Map<String, Object> loginModel(Data.User u) {
        Data.Company c = data.company(u.companyId);
        boolean needsDepartment = c != null && c.departments != null && !c.departments.list.isEmpty()
                && (u.department == null || u.department.isEmpty());
        return obj("Account", u.account, "UserId", u.userId, "UserName", u.userName, "NickName", u.nickName,
                "MobilePhone", u.mobile, "Email", u.email, "Gender", u.gender, "EmpNO", "",
                "CompanyId", u.companyId, "CompanyName", c == null ? "" : c.name,
                "OrgCompanyId", u.companyId, "OriginCompanyId", u.companyId, "ChangedCompanyId", "",
                "Department", u.department, "JrghCompany", needsDepartment ? c.id : "",
                "Enabled", u.enabled, "RecordId", u.recordId, "RoleName", u.roleName == null ? "会员" : u.roleName,
                "PhotoFileName", u.avatarPath == null ? "" : u.avatarPath, "LoginLastTime", u.lastLoginTime,
                "WeUnionId", u.weUnionId, "WeOpenId", u.weOpenId,
                "IsAcceptAgreement", u.acceptedAgreement, "IsAuditor", u.auditor, "IsService", u.service,
                "IsMultiOnline", true, "IsPublic", false, "IsPublish", false, "IsReceivePushMsg", true,
                "IsChangedCompany", false, "canApplyBenifit", true, "canOnlineAsk", true);
    }

    /** The user with a login checked in the last minutes (between CheckLoginInfo and api/native/login). */
    static Data.User pendingUser(String userId) {
        long now = System.currentTimeMillis();
        for (Data.PendingLogin p : data.pendingLogins.values()) {
            if (p.userId.equals(userId) && p.expiresAt >= now) return data.userById(userId);
        }
        return null;
    }

    static boolean takeSmsCode(String mobile, String code) {
        Data.SmsCode c = mobile == null ? null : data.smsCodes.get(mobile);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) return false;
        data.smsCodes.remove(mobile);
        return true;
    }

    /** Weak: shorter than 6 (the app's generated passwords have 6), or not both letters and digits. */
    static boolean isWeak(String pwd) {
        return pwd == null || pwd.length() < 6 || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*[0-9].*");
    }

    /** Sets a new password (6 to 20 characters, not the old one); returns the problem or null. */
    static String setPassword(Data.User u, String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return "密码长度应为6-20位";
        if (pwd.equals(u.password)) return "新密码不能与原密码相同";
        u.password = pwd;
        u.firstLogin = false;
        u.pwdDisabled = false;
        u.aesData = token();
        return null;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String field(String[] f, int i) {
        if (i >= f.length) return "";
        return i == 1 || i == 2 ? decode(f[i]) : f[i];
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Decrypts the info (hex or base64 of RSA/ECB/PKCS1 blocks) and splits it at commas; null if it fails. */
    static String[] decryptFields(String info) {
        String plain = decrypt(info);
        return plain == null ? null : plain.split(",", -1);
    }

    static String decrypt(String info) {
        if (info == null || info.trim().isEmpty()) return null;
        try {
            String t = info.trim();
            byte[] cipherBytes;
            if (t.length() % 2 == 0 && t.matches("[0-9A-Fa-f]+")) {
                cipherBytes = new byte[t.length() / 2];
                for (int i = 0; i < cipherBytes.length; i++) {
                    cipherBytes[i] = (byte) Integer.parseInt(t.substring(2 * i, 2 * i + 2), 16);
                }
            } else {
                cipherBytes = Base64.getMimeDecoder().decode(t);
            }
            PrivateKey key = privateKey();
            int block = (((RSAPrivateCrtKey) key).getModulus().bitLength() + 7) / 8;
            if (cipherBytes.length == 0 || cipherBytes.length % block != 0) return null;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < cipherBytes.length; off += block) {
                out.write(cipher.doFinal(cipherBytes, off, block));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            String b64 = new String(Files.readAllBytes(ServerStandIn.dataDir().resolve("rsa_private_key.b64")), StandardCharsets.US_ASCII);
            byte[] der = Base64.getMimeDecoder().decode(b64.trim());
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }
}
