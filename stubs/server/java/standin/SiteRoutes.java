package standin;

import static standin.ServerStandIn.bytes;
import static standin.ServerStandIn.data;
import static standin.ServerStandIn.fallback;
import static standin.ServerStandIn.log;
import static standin.ServerStandIn.model;
import static standin.ServerStandIn.modelFail;
import static standin.ServerStandIn.obj;
import static standin.ServerStandIn.on;
import static standin.ServerStandIn.onPrefix;
import static standin.ServerStandIn.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's other hosts: the page/route configuration (apppage.config), push-user
 * registration, the web shell's config files, the update config with its APK and hot patch, the
 * offline web-file list and files, the log upload endpoints, and every image or attachment the
 * app loads (made here: a plain PNG per path, a one-page PDF, small zip archives; the APK is the
 * build's own package of the app, named by the setting standin.apk).
 */
final class SiteRoutes {

    static final String PORTAL = "portal.example";
    /** WebConfig makes its site URLs (config, update config, web files) from the settings' paths on the shop host. */
    static final String[] SITE_HOSTS = {PORTAL, "app.shop.example"};

    static void onSite(String path, ServerStandIn.Handler h) {
        for (String host : SITE_HOSTS) on(host, path, h);
    }
    static final String[] PUSH_HOSTS = {"app.backend.example", "push.shop.example", "app.service.example"};
    static final String[] FILE_HOSTS = {"portal.example", "app.portal.example", "api.portal.example", "service.example",
            "app.service.example", "web.service.example", "app.sample.example", "static.example", "cdn.example",
            "app.shop.example", "app.union-portal.example", "localhost", "127.0.0.1"};

    private SiteRoutes() {
    }

    static void register() {
        // LoginViewModel.queryRoutes / HomeViewModel.loadPageConfig:
        // GET .../api/company.apppage.config/{companyId}?version&appType -> BaseModel<List<RouteModel>>
        ServerStandIn.Handler routes = r -> {
            String companyId = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (companyId.equalsIgnoreCase("company.apppage.config")) companyId = "";
            if (!companyId.isEmpty() && data.company(companyId) == null) return modelFail("单位不存在");
            if (!"android".equalsIgnoreCase(r.query.getOrDefault("appType", ""))) return modelFail("不支持的客户端");
            List<Object> list = new ArrayList<>();
            for (Data.Route x : data.routes) {
                list.add(obj("activityName", x.activityName, "pageName", x.pageName, "pageType", x.pageType,
                        "addrMatchType", x.addrMatchType, "pageUrl", x.pageUrl, "remark", x.remark));
            }
            return model(list);
        };
        onPrefix("apiv2.backend.example", "/api/company.apppage.config", routes);
        onPrefix("apiv2.service.example", "/api/company.apppage.config", routes);

        // LoginViewModel/PushViewModel/CompanySelectViewModel.addPushUser:
        // GET /push-api/push/user/add?Appkey&DeviceToken&MobilePhone -> BaseModel<Boolean>
        for (String host : PUSH_HOSTS) {
            on(host, "/push-api/push/user/add", r -> {
                String appKey = r.query.getOrDefault("Appkey", ""), token = r.query.getOrDefault("DeviceToken", "");
                if (appKey.isEmpty() || token.isEmpty()) return modelFail("Appkey and DeviceToken are required");
                data.pushUsers.removeIf(p -> text(p, "DeviceToken").equals(token) && text(p, "Host").equals(r.host));
                JsonObject p = new JsonObject();
                p.addProperty("Host", r.host);
                p.addProperty("Appkey", appKey);
                p.addProperty("DeviceToken", token);
                p.addProperty("MobilePhone", r.query.getOrDefault("MobilePhone", ""));
                data.pushUsers.add(p);
                return model(true);
            });
        }

        // WebConfig.loadRemoteConfig: R.string.appConfigUrl
        onSite("/appView/config.aspx", r -> data.appConfig);
        // WebConfig.loadExtConfig: R.string.appConfigExtUrl
        onSite("/appView/configExt.aspx", r -> data.appConfigExt);

        // UpdateChecker.checkUpdate: R.string.appUpdateConfigUrl on the site host -> OldUpdateBean
        onSite("/appView/updateConfig.aspx", r -> updateConfig());
        onSite("/MobileWeb/AutoUpdate/app.apk", r -> bytes("application/vnd.android.package-archive", apk()));
        onSite("/MobileWeb/AutoUpdate/patch_signed_7zip.apk", r -> bytes("application/octet-stream", patch()));

        // WebFileCache.cacheWebFiles: GET {siteHost}/api/config.getchchewebfiles?data={companyCode, lastTime}
        onSite("/api/config.getchchewebfiles", r -> {
            String lastTime = text(r.data(), "lastTime");
            List<Object> files = new ArrayList<>();
            for (Data.WebFile f : data.webFiles) {
                if (!lastTime.isEmpty() && f.modified.compareTo(lastTime) <= 0) continue;
                byte[] b = f.text.getBytes(StandardCharsets.UTF_8);
                files.add(obj("fileUrl", "https://" + PORTAL + f.path, "fileMd5", HomeRoutes.hex(HomeRoutes.md5(b)).toUpperCase(Locale.ROOT),
                        "fileSize", b.length));
            }
            return obj("code", 1, "msg", "", "data", obj("files", files));
        });

        // Logger.logError and ErrorReporter.reportInterfaceError: POST {info}
        ServerStandIn.Handler clientLog = r -> {
            JsonObject entry = r.body().deepCopy();
            entry.addProperty("host", r.host);
            entry.addProperty("time", ServerStandIn.now());
            data.clientLogs.add(entry);
            log("client log from " + r.host + ": " + ServerStandIn.text(r.body(), "info"));
            return obj("code", 1, "msg", "ok");
        };
        on("app.example", "/api/webapp.clientlog", clientLog);
        on("app.shop.example", "/api/app.common.clientlog", clientLog);

        // images, attachments and uploads on every host the app loads files from
        fallback(r -> {
            if (!"GET".equals(r.method)) return null;
            boolean known = false;
            for (String h : FILE_HOSTS) known |= h.equals(r.host);
            if (!known) return null;
            if (PORTAL.equals(r.host)) {
                for (Data.WebFile f : data.webFiles) {
                    if (f.path.equalsIgnoreCase(r.path)) return bytes(contentType(f.path), f.text.getBytes(StandardCharsets.UTF_8));
                }
            }
            byte[] uploaded = data.uploads.get(r.path.toLowerCase(Locale.ROOT));
            if (uploaded != null) return bytes(r.path.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
            String p = r.path.toLowerCase(Locale.ROOT);
            // Every image path on a known file host gets a freshly made 48x48 single-colour PNG
            // labelled image/png, even for .jpg, .gif, .webp or .bmp names, so the bytes never
            // match a stored picture and a client that checks the format against the extension
            // sees a PNG; a path and its upper-case form give the same colour because the hash is
            // taken after lower-casing.
            if (p.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$")) return bytes("image/png", png(r.path));
            if (p.endsWith(".pdf")) return bytes("application/pdf", pdf(r.path));
            // Office and text attachments all come back as one line of text naming the path, sent
            // as application/octet-stream, so a viewer that opens them as real documents will find
            // no valid file content.
            if (p.matches(".*\\.(doc|docx|xls|xlsx|ppt|pptx|txt)$")) {
                return bytes("application/octet-stream", ("standin attachment " + r.path + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- update config

    static Map<String, Object> updateConfig() {
        JsonObject u = data.update;
        Map<String, Object> out = obj("appurl", text(u, "appurl"), "version", text(u, "version"),
                "forceUpdateVersion", text(u, "forceUpdateVersion"), "updateContent", text(u, "updateContent"),
                "forceUpdateContent", text(u, "forceUpdateContent"));
        Map<String, Object> hotfix = new LinkedHashMap<>();
        JsonObject hf = u.has("hotfix") ? u.getAsJsonObject("hotfix") : new JsonObject();
        for (Map.Entry<String, JsonElement> base : hf.entrySet()) {
            List<Object> infos = new ArrayList<>();
            for (JsonElement e : base.getValue().getAsJsonArray()) {
                JsonObject h = e.getAsJsonObject();
                List<String> white = new ArrayList<>();
                JsonArray accounts = h.has("whiteAccounts") ? h.getAsJsonArray("whiteAccounts") : new JsonArray();
                for (JsonElement a : accounts) white.add(HomeRoutes.md5(a.getAsString()));
                infos.add(obj("tinkerId", text(h, "tinkerId"), "patchFile", text(h, "patchFile"),
                        "patchFileMD5", HomeRoutes.hex(HomeRoutes.md5(patch())), "mode", text(h, "mode"),
                        "whiteList", String.join(",", white), "tip", text(h, "tip"),
                        "canNotifyUserRestart", h.has("canNotifyUserRestart") && h.get("canNotifyUserRestart").getAsBoolean()));
            }
            hotfix.put(base.getKey(), infos);
        }
        out.put("hotfix", hotfix);
        return out;
    }

    // ---------------------------------------------------------------- made files

    private static byte[] apkBytes, patchBytes;

    /** The update package: the file the setting standin.apk names (the build's own target/resources.ap_). */
    static synchronized byte[] apk() {
        if (apkBytes == null) {
            try {
                apkBytes = Files.readAllBytes(Paths.get(ServerStandIn.requiredProperty("standin.apk")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return apkBytes;
    }

    static synchronized byte[] patch() {
        if (patchBytes == null) patchBytes = zip("standin-patch.txt", "server stand-in hot patch\n");
        return patchBytes;
    }

    private static byte[] zip(String entry, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                ZipEntry e = new ZipEntry(entry);
                e.setTime(0);
                z.putNextEntry(e);
                z.write(text.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 48x48 PNG of one colour picked from the path, so different pictures look different. */
    static byte[] png(String path) {
        int w = 48, h = 48;
        int hash = path.toLowerCase(Locale.ROOT).hashCode();
        byte rC = (byte) (64 + (hash & 0x7f)), gC = (byte) (64 + ((hash >> 8) & 0x7f)), bC = (byte) (64 + ((hash >> 16) & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = rC;
                raw[i++] = gC;
                raw[i++] = bC;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A one-page PDF naming the file. */
    static byte[] pdf(String path) {
        String name = path.replaceAll("[^A-Za-z0-9/._-]", "_");
        String stream = "BT /F1 12 Tf 40 780 Td (" + name + ") Tj ET";
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (p.endsWith(".css")) return "text/css; charset=utf-8";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
