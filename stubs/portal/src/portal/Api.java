// Stand-in for the app's backend (portal server): the endpoints and their in-memory state, seeded from seed.json.
package portal;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class Api {
    private static final String IMG = "http://app.portal.example/img/";
    private static final String FILES = "http://app.portal.example/files/";
    private static final long CODE_TTL_MS = 10 * 60 * 1000;

    private final Map<String, Object> seed;
    private final Packages packages;
    private final List<Map<String, Object>> games, users, comments;
    private final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();            // token -> uid
    private final Map<String, String> identities = new HashMap<>();        // type:reg_key -> uid
    private final Map<String, Map<String, Object>> oauth = new HashMap<>(); // oauth_key -> {type, reg_key, img, request_code}
    private final Map<String, Object[]> codes = new HashMap<>();           // iphone|type -> {code, expiry ms}
    private final List<Map<String, Object>> outbox = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid, nextCommentId;

    Api(Map<String, Object> seed, Packages packages) {
        this.seed = seed;
        this.packages = packages;
        games = list(seed.get("games"));
        users = list(seed.get("users"));
        comments = list(seed.get("comments"));
        for (Map<String, Object> c : list(seed.get("categories"))) categories.put(s(c, "id"), c);
        for (Map<String, Object> i : list(seed.get("identities"))) identities.put(s(i, "type") + ":" + s(i, "reg_key"), s(i, "uid"));
        for (Map<String, Object> u : users) {
            nextUid = Math.max(nextUid, Integer.parseInt(s(u, "uid")) + 1);
            u.putIfAbsent("img", img("avatar-" + s(u, "uid")));
        }
        for (Map<String, Object> c : comments) nextCommentId = Math.max(nextCommentId, Integer.parseInt(s(c, "id")) + 1);
        // a channel's "archive": n adds n older articles to it (ids <classid>01...), so its list has more pages
        List<Map<String, Object>> news = list(seed.get("news"));
        for (Map<String, Object> c : list(seed.get("news_channels"))) {
            for (int i = 1; i <= n(c, "archive"); i++) {
                news.add(Json.obj("id", String.format("%s%02d", s(c, "classid"), i), "classid", s(c, "classid"),
                        "title", s(c, "classname") + "回顾第" + i + "期", "time", String.format("2024-04-%02d 08:00", 30 - i),
                        "smalltext", "往期" + s(c, "classname") + "精选。", "body", "往期" + s(c, "classname") + "第" + i + "期。"));
            }
        }
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static long n(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? 0 : ((Number) v).longValue();
    }

    private static double d(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    static Map<String, Object> ok(Object data) {
        return Json.obj("status", 1, "info", "ok", "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("status", 0, "info", msg, "msg", msg);
    }

    private static String img(String name) {
        return IMG + name + ".png";
    }

    private static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** page starts at 1; page <= 0 returns everything; pagesize defaults to 20. */
    private static <T> List<T> page(List<T> all, Main.Req r) {
        int page = toInt(r.p("page"), 1);
        int size = toInt(r.p("pagesize"), 20);
        if (size <= 0) size = 20;
        if (page <= 0) return all;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Map<String, Object> user(String uid) {
        for (Map<String, Object> u : users) if (s(u, "uid").equals(uid)) return u;
        return null;
    }

    private Map<String, Object> session(Main.Req r) {
        String uid = r.p("token").isEmpty() ? null : tokens.get(r.p("token"));
        return uid == null ? null : user(uid);
    }

    private Map<String, Object> game(String id) {
        for (Map<String, Object> g : games) if (s(g, "id").equals(id) && !"1".equals(s(g, "is_ad_show"))) return g;
        return null;
    }

    // ---- routing ----

    synchronized Main.Resp handle(Main.Req r) {
        String key = r.host + r.path;
        if (key.startsWith("app.portal.example/img/") && key.endsWith(".png")) {
            return new Main.Resp(200, "image/png", packages.png(key.substring(23, key.length() - 4)));
        }
        if (key.startsWith("app.portal.example/avatar/") && avatars.containsKey(key.substring(26))) {
            String name = key.substring(26);
            return new Main.Resp(200, name.endsWith(".png") ? "image/png" : "image/jpeg", avatars.get(name));
        }
        if (key.startsWith("www.portal.example/news/") && key.endsWith(".html")) {
            for (Map<String, Object> a : list(seed.get("news"))) {
                if (key.equals("www.portal.example/news/" + s(a, "id") + ".html")) {
                    return html(s(a, "title"), "<p>" + s(a, "time") + "</p><p>" + s(a, "body") + "</p>");
                }
            }
        }
        if (key.equals("www.useragreement.example/aa.html")) return html("用户协议", s(seed, "agreement"));
        Function<Main.Req, Object> h = switch (key) {
            case "app.portal.example/app/game/list" -> this::gameList;
            case "app.portal.example/app/game/detail" -> this::gameDetail;
            case "app.portal.example/app/game/category_list" -> this::categoryList;
            case "app.portal.example/app/game/column_list" -> x -> ok(page(list(seed.get("columns")), x));
            case "app.portal.example/app/game/click_count" -> this::clickCount;
            case "app.portal.example/app/public/get_ad" -> this::getAd;
            case "app.portal.example/app/public/get_config" -> this::getConfig;
            case "app.portal.example/app/public/version_testing" -> x -> ok(version(x.p("version")));
            case "app.portal.example/app/fuli/fuli_category" -> x -> ok(seed.get("fuli_categories"));
            case "app.portal.example/app/fuli/fuli_list" -> this::fuliList;
            case "app.portal.example/app/fuli/ruanjian_list" -> this::softwareList;
            case "app.portal.example/app/comment/list" -> this::commentList;
            case "app.portal.example/app/comment/detail" -> this::commentDetail;
            case "app.portal.example/app/comment/comment" -> this::postComment;
            case "sdk.portal.example/app/public/register" -> this::register;
            case "sdk.portal.example/app/public/login" -> this::login;
            case "sdk.portal.example/app/public/bind" -> this::bind;
            case "sdk.portal.example/app/public/sdk_login" -> this::sdkLogin;
            case "sdk.portal.example/app/public/get_code" -> this::getCode;
            case "sdk.portal.example/app/public/check_iphone" -> this::checkIphone;
            case "sdk.portal.example/app/public/verification_code" -> this::verificationCode;
            case "sdk.portal.example/app/public/resetpassword" -> this::resetPassword;
            case "sdk.portal.example/app/member/index" -> this::memberIndex;
            case "sdk.portal.example/app/member/update" -> this::memberUpdate;
            case "sdk.portal.example/app/member/update_password" -> this::updatePassword;
            case "sdk.portal.example/app/member/update_iphone" -> this::updateIphone;
            case "sdk.portal.example/app/member/logout" -> this::logout;
            case "sdk.portal.example/app/gift/get_list" -> this::giftList;
            case "sdk.gamebox.example/app/member/update_image" -> this::updateImage;
            case "sms.portal.example/outbox" -> this::smsOutbox;
            case "www.portal.example/guangxi/api/subject.php" -> this::subjects;
            case "www.portal.example/guangxi/api/subject_games.php" -> this::subjectGames;
            case "www.portal.example/e/admin-92game/getdb.php" -> x -> ok(Json.obj("modules", seed.get("news_channels")));
            case "www.portal.example/e/admin-92game/getnewsinfo.php" -> this::newsInfo;
            case "www.portal.example/gx/app/getVersion" -> x -> ok(version(null));
            default -> null;
        };
        if (h == null) return Main.json(404, fail("接口不存在"));
        boolean signed = (r.host.equals("app.portal.example") || r.host.equals("sdk.portal.example"))
                && !r.path.equals("/app/game/click_count");
        if (signed && !unsign(r)) return Main.json(200, fail("签名错误"));
        return Main.json(200, h.apply(r));
    }

    /** Decodes an RC4 `data` form if present, then checks `sign`. */
    private static boolean unsign(Main.Req r) {
        if (r.params.containsKey("data") && !r.params.containsKey("sign")) {
            String form = Rc4.decrypt(r.params.get("data"), Rc4.RC4_KEY);
            if (form == null) return false;
            r.params = new LinkedHashMap<>();
            Main.parseForm(form, r.params);
        }
        return Rc4.sign(r.params).equals(r.params.get("sign"));
    }

    private static Main.Resp html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Main.Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- games ----

    private Map<String, Object> gameItem(Map<String, Object> g) {
        if ("1".equals(s(g, "is_ad_show"))) {
            return Json.obj("id", s(g, "id"), "name", "", "icon", "", "img", img(s(g, "img")), "is_ad_show", "1",
                    "jump_type", s(g, "jump_type"), "jump_data", s(g, "jump_data"), "game_tag", new ArrayList<>(),
                    "type_title", "", "package_size", "", "package_name", "", "package_url", "", "package_url_param", new ArrayList<>());
        }
        List<Object> tags = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Map<String, Object> colors = (Map<String, Object>) seed.get("tag_colors");
        for (Object t : (List<?>) g.get("tags")) tags.add(Json.obj("title", t, "color_1", colors.get(t)));
        String id = s(g, "id");
        return Json.obj("id", id, "name", s(g, "name"), "icon", img("icon-" + id), "img", img("banner-" + id),
                "is_ad_show", "0", "jump_type", "3", "jump_data", id, "game_tag", tags,
                "type_title", s(categories.get(s(g, "type")), "type_title"),
                "package_size", String.format(Locale.ROOT, "%.1f", packages.length(s(g, "file")) / 1048576.0),
                "package_name", s(g, "package_name"), "package_url", FILES + s(g, "file"),
                "package_url_param", g.get("headers") == null ? new ArrayList<>() : g.get("headers"),
                "download_num_total", s(g, "downloads"));
    }

    private Object gameList(Main.Req r) {
        String type = r.p("type"), column = r.p("params_keyword"), kw = r.p("keywork").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if ("1".equals(s(g, "is_ad_show")) && column.isEmpty()) continue;
            if (!type.isEmpty() && !type.equals(s(g, "type"))) continue;
            if (!column.isEmpty() && !((List<?>) g.get("columns")).contains(column)) continue;
            if (!kw.isEmpty() && !s(g, "name").toLowerCase(Locale.ROOT).contains(kw)) continue;
            found.add(g);
        }
        Comparator<Map<String, Object>> order = switch (r.p("order")) {
            case "5" -> Comparator.comparingLong(g -> -n(g, "add_time"));
            case "4" -> Comparator.comparingLong(g -> -n(g, "downloads"));
            case "2" -> Comparator.comparingDouble(g -> -d(g, "score"));
            case "3" -> Comparator.comparingLong(g -> g.get("file") == null ? 0 : -packages.length(s(g, "file")));
            default -> null;
        };
        if (order != null) found.sort(order);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : page(found, r)) out.add(gameItem(g));
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private Object gameDetail(Main.Req r) {
        Map<String, Object> g = game(r.p("id"));
        if (g == null) return fail("游戏不存在");
        String id = s(g, "id");
        Map<String, Object> data = gameItem(g);
        data.put("language", g.containsKey("language") ? s(g, "language") : "中文");
        // plain text: GameDetail_fragment shows both in TextViews
        data.put("game_info", s(g, "intro"));
        data.put("game_describe", "【游戏特色】" + String.join("、", (List<String>) g.get("tags")) + "\n"
                + s(g, "name") + "：" + s(g, "intro"));
        data.put("img_list", List.of(img("shot-" + id + "-1"), img("shot-" + id + "-2"), img("shot-" + id + "-3")));
        return ok(data);
    }

    private Object categoryList(Main.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : categories.values()) out.add(Json.obj("id", s(c, "id"), "title", s(c, "title"), "icon", img("cat-" + s(c, "id"))));
        return ok(page(out, r));
    }

    private Object clickCount(Main.Req r) {
        Map<String, Object> g = game(r.p("game_id"));
        if (g == null) return fail("游戏不存在");
        g.put("downloads", n(g, "downloads") + 1);
        return ok(Json.obj("download_num_total", s(g, "downloads")));
    }

    // ---- public ----

    @SuppressWarnings("unchecked")
    private Object getAd(Main.Req r) {
        List<Map<String, Object>> ads = list(((Map<String, Object>) seed.get("ads")).get(r.p("post_alias")));
        if (ads.isEmpty()) return fail("广告位不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : ads) {
            out.add(Json.obj("img", img(s(a, "img")), "jump_type", s(a, "jump_type"), "jump_data", s(a, "jump_data")));
        }
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private Object getConfig(Main.Req r) {
        Object v = ((Map<String, Object>) seed.get("config")).get(r.p("key"));
        return v == null ? fail("配置不存在") : ok(v);
    }

    /** client: the version the app sends to version_testing (a client older than force_below must update), null for getVersion. */
    @SuppressWarnings("unchecked")
    private Object version(String client) {
        Map<String, Object> v = (Map<String, Object>) seed.get("version");
        Map<String, Object> out = Json.obj("version", s(v, "version"));
        if (client != null) out.put("isForceUpdate", older(client, s(v, "force_below")) ? 1 : (int) n(v, "isForceUpdate"));
        out.put("downloadUrl", FILES + s(v, "file"));
        out.put("remark", s(v, "remark"));
        return out;
    }

    /** Dot-separated numbers compared in order, e.g. 0.9.5 is older than 1.0. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0, q = i < y.length ? toInt(y[i], 0) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    // ---- welfare and software ----

    private Object fuliList(Main.Req r) {
        String kw = r.p("keywork").toLowerCase(Locale.ROOT), cat = r.p("article_youhuitype3");
        Map<String, String> catTitles = new HashMap<>();
        for (Map<String, Object> c : list(seed.get("fuli_categories"))) catTitles.put(s(c, "id"), s(c, "title"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list(seed.get("articles"))) {
            if (!cat.isEmpty() && !cat.equals(s(a, "category"))) continue;
            if (!kw.isEmpty() && !(s(a, "title") + "\n" + s(a, "vicetitle")).toLowerCase(Locale.ROOT).contains(kw)) continue;
            long reads = n(a, "read_count");
            out.add(Json.obj("id", s(a, "id"), "status", "1", "article_thumbnail", img("art-" + s(a, "id")),
                    "article_title", s(a, "title"), "article_vicetitle", s(a, "vicetitle"), "article_mall", s(a, "mall"),
                    "article_read_count", (int) reads,
                    "article_read_count_str", reads >= 10000 ? String.format(Locale.ROOT, "%.1f万", reads / 10000.0) : String.valueOf(reads),
                    "article_format_date", s(a, "date"),
                    "article_html", "<p><b>" + s(a, "title") + "</b></p><p>" + s(a, "vicetitle") + "，来自" + s(a, "mall") + "。</p>",
                    "article_link", s(a, "link"), "article_category", catTitles.get(s(a, "category"))));
        }
        return ok(page(out, r));
    }

    private Object softwareList(Main.Req r) {
        String kw = r.p("keywork").toLowerCase(Locale.ROOT), tag = r.p("tagid");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list(seed.get("software"))) {
            if (!tag.isEmpty() && !tag.equals(s(p, "tag"))) continue;
            if (!kw.isEmpty() && !s(p, "title").toLowerCase(Locale.ROOT).contains(kw)) continue;
            List<Object> images = new ArrayList<>();
            for (int i = 1; i <= n(p, "images"); i++) images.add(img("soft-" + s(p, "id") + "-" + i));
            out.add(Json.obj("id", s(p, "id"), "title", s(p, "title"), "images", Json.write(images),
                    "add_time", s(p, "time"), "createTime", String.valueOf(n(p, "time") * 1000), "detail", s(p, "detail")));
        }
        return ok(page(out, r));
    }

    // ---- comments ----

    private String userJson(String uid) {
        Map<String, Object> u = user(uid);
        return Json.write(Json.obj("img", u == null ? "" : s(u, "img"), "nickname", u == null ? "" : s(u, "nickname"), "uid", uid));
    }

    private Map<String, Object> commentItem(Map<String, Object> c) {
        Map<String, Object> m = Json.obj("id", s(c, "id"), "uid", s(c, "uid"), "content", s(c, "content"),
                "add_time", s(c, "add_time"), "user", userJson(s(c, "uid")));
        if (!"0".equals(s(c, "pid"))) {
            String form = s(c, "form_uid").isEmpty() ? "0" : s(c, "form_uid");
            Map<String, Object> fu = user(form);
            m.put("form_nickname", form.equals("0") || fu == null ? "" : s(fu, "nickname"));
            m.put("form_uid", form);
        }
        return m;
    }

    private List<Map<String, Object>> replies(String pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments) if (s(c, "pid").equals(pid)) out.add(c);
        out.sort(Comparator.comparingLong(c -> n(c, "add_time")));
        return out;
    }

    private Map<String, Object> comment(String id) {
        for (Map<String, Object> c : comments) if (s(c, "id").equals(id)) return c;
        return null;
    }

    private Object commentList(Main.Req r) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : comments) if (s(c, "game_id").equals(r.p("game_id")) && "0".equals(s(c, "pid"))) top.add(c);
        top.sort(Comparator.comparingLong((Map<String, Object> c) -> n(c, "add_time")).thenComparingInt(c -> Integer.parseInt(s(c, "id"))));
        Collections.reverse(top);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : page(top, r)) {
            Map<String, Object> item = commentItem(c);
            List<Object> huifu = new ArrayList<>();
            for (Map<String, Object> rep : replies(s(c, "id"))) huifu.add(commentItem(rep));
            item.put("huifu", huifu);
            out.add(item);
        }
        return ok(out);
    }

    private Object commentDetail(Main.Req r) {
        Map<String, Object> c = comment(r.p("pid"));
        if (c == null) return fail("评论不存在");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> rep : page(replies(s(c, "id")), r)) data.add(commentItem(rep));
        return ok(Json.obj("detail", commentItem(c), "data", data));
    }

    private Object postComment(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        String content = r.p("content").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        if (game(r.p("game_id")) == null) return fail("游戏不存在");
        Map<String, Object> c = Json.obj("id", String.valueOf(nextCommentId), "game_id", r.p("game_id"), "pid", "0",
                "uid", s(u, "uid"), "content", content, "add_time", System.currentTimeMillis() / 1000);
        if (!r.p("id").isEmpty()) {
            Map<String, Object> thread = comment(r.p("id"));
            if (thread == null) return fail("评论不存在");
            if (!"0".equals(s(thread, "pid"))) thread = comment(s(thread, "pid"));
            String to = r.p("uid");
            if (!to.isEmpty() && !to.equals(s(thread, "uid")) && user(to) == null) return fail("用户不存在");
            c.put("game_id", s(thread, "game_id"));
            c.put("pid", s(thread, "id"));
            c.put("form_uid", to.isEmpty() || to.equals(s(thread, "uid")) ? "0" : to);
        }
        nextCommentId++;
        comments.add(c);
        return ok(Json.obj("id", s(c, "id")));
    }

    // ---- accounts ----

    private Map<String, Object> loginData(Map<String, Object> u, String token) {
        return Json.obj("uid", s(u, "uid"), "username", s(u, "username"), "img", s(u, "img"), "nickname", s(u, "nickname"),
                "iphone", s(u, "iphone"), "is_reset", (int) n(u, "is_reset"), "token", token);
    }

    private Map<String, Object> newToken(Map<String, Object> u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = Rc4.md5Hex(s(u, "uid") + ":" + java.util.HexFormat.of().formatHex(b));
        tokens.put(token, s(u, "uid"));
        return ok(loginData(u, token));
    }

    private Map<String, Object> byName(String username) {
        for (Map<String, Object> u : users) if (s(u, "username").equals(username)) return u;
        return null;
    }

    private Map<String, Object> byPhone(String iphone) {
        for (Map<String, Object> u : users) if (!iphone.isEmpty() && s(u, "iphone").equals(iphone)) return u;
        return null;
    }

    private static String formError(String username, String password) {
        if (username.length() < 6) return "用户名长度不能少于6位";
        if (password.length() < 6) return "密码长度不能少于6位";
        return null;
    }

    private Map<String, Object> createUser(String username, String password, String img, String requestCode) {
        String uid = String.valueOf(nextUid++);
        Map<String, Object> u = Json.obj("uid", uid, "username", username, "password", password, "nickname", username,
                "iphone", "", "img", img.isEmpty() ? img("avatar-" + uid) : img, "sex", "", "birthday_time", "",
                "request_code", requestCode, "gifts", new ArrayList<>());
        users.add(u);
        return u;
    }

    private Object register(Main.Req r) {
        String err = formError(r.p("username"), r.p("password"));
        if (err != null) return fail(err);
        if (byName(r.p("username")) != null) return fail("用户名已存在");
        return newToken(createUser(r.p("username"), r.p("password"), "", r.p("request_code")));
    }

    private Object login(Main.Req r) {
        if ("1".equals(r.p("third_party"))) {
            String type = r.p("type");
            if (!List.of("weixin", "qq", "sina").contains(type) || r.p("reg_key").isEmpty()) return fail("授权信息错误");
            String uid = identities.get(type + ":" + r.p("reg_key"));
            if (uid != null) return newToken(user(uid));
            byte[] b = new byte[12];
            random.nextBytes(b);
            String key = java.util.HexFormat.of().formatHex(b);
            oauth.put(key, Json.obj("type", type, "reg_key", r.p("reg_key"), "img", r.p("img"), "request_code", r.p("request_code")));
            return ok(Json.obj("uid", "0", "oauth_key", key, "oauth_type", type));
        }
        Map<String, Object> u = byName(r.p("name"));
        if (u == null || r.p("password").isEmpty() || !s(u, "password").equals(r.p("password"))) return fail("账号或密码错误");
        return newToken(u);
    }

    private Object bind(Main.Req r) {
        Map<String, Object> o = oauth.get(r.p("reg_key"));
        if (o == null) return fail("授权已失效，请重新登录");
        String err = formError(r.p("username"), r.p("password"));
        if (err != null) return fail(err);
        Map<String, Object> u = byName(r.p("username"));
        if (u != null && !s(u, "password").equals(r.p("password"))) return fail("用户名已存在");
        if (u == null) u = createUser(r.p("username"), r.p("password"), s(o, "img"), s(o, "request_code"));
        identities.put(s(o, "type") + ":" + s(o, "reg_key"), s(u, "uid"));
        oauth.remove(r.p("reg_key"));
        return newToken(u);
    }

    private Object sdkLogin(Main.Req r) {
        Map<String, Object> u = session(r);
        return u == null ? fail("请先登录") : ok(loginData(u, r.p("token")));
    }

    private Object getCode(Main.Req r) {
        String iphone = r.p("iphone");
        if (!iphone.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(iphone + "|" + r.p("type"), new Object[]{code, System.currentTimeMillis() + CODE_TTL_MS});
        outbox.add(0, Json.obj("iphone", iphone, "type", r.p("type"), "code", code, "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return ok("");
    }

    private boolean codeValid(Main.Req r) {
        Object[] c = codes.get(r.p("iphone") + "|" + r.p("type"));
        return c != null && c[0].equals(r.p("code")) && (Long) c[1] > System.currentTimeMillis();
    }

    private Object smsOutbox(Main.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : outbox) if (r.p("iphone").isEmpty() || r.p("iphone").equals(s(m, "iphone"))) out.add(m);
        return ok(out);
    }

    private Object checkIphone(Main.Req r) {
        return Json.obj("status", 1, "info", "ok", "code", byPhone(r.p("iphone")) != null ? 1 : 0);
    }

    private Object verificationCode(Main.Req r) {
        return codeValid(r) ? ok("") : fail("验证码错误");
    }

    private Object resetPassword(Main.Req r) {
        if (!codeValid(r)) return fail("验证码错误");
        Map<String, Object> u = byPhone(r.p("iphone"));
        if (u == null) return fail("该手机号未绑定账号");
        if (r.p("new_password").length() < 6) return fail("密码长度不能少于6位");
        u.put("password", r.p("new_password"));
        codes.remove(r.p("iphone") + "|" + r.p("type"));
        return ok("");
    }

    // ---- member ----

    private Object memberIndex(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        return ok(Json.obj("uid", s(u, "uid"), "img", s(u, "img"), "nickname", s(u, "nickname"), "username", s(u, "username"),
                "sex", s(u, "sex"), "birthday_time", s(u, "birthday_time"), "iphone", s(u, "iphone"),
                "request_code", s(u, "request_code")));
    }

    private Object memberUpdate(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        u.put("birthday_time", r.p("birthday_time"));
        u.put("sex", r.p("sex"));
        u.put("nickname", r.p("nickname"));
        return ok("");
    }

    private Object updatePassword(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        if (!s(u, "password").equals(r.p("old_password"))) return fail("原密码错误");
        if (r.p("new_password").length() < 6) return fail("密码长度不能少于6位");
        u.put("password", r.p("new_password"));
        return ok("");
    }

    private Object updateIphone(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        if (!codeValid(r)) return fail("验证码错误");
        Map<String, Object> other = byPhone(r.p("iphone"));
        if (other != null && other != u) return fail("该手机号已被其他账号绑定");
        u.put("iphone", r.p("iphone"));
        codes.remove(r.p("iphone") + "|" + r.p("type"));
        return ok("");
    }

    private Object logout(Main.Req r) {
        if (session(r) == null) return fail("请先登录");
        tokens.remove(r.p("token"));
        return ok("");
    }

    private Object giftList(Main.Req r) {
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : list(u.get("gifts"))) {
            out.add(Json.obj("id", s(g, "id"), "img", img("icon-" + s(g, "game")), "name", s(g, "name"),
                    "start_time", s(g, "start_time"), "end_time", s(g, "end_time"), "words_exp", s(g, "words_exp"), "card_no", s(g, "card_no")));
        }
        return ok(page(out, r));
    }

    /** multipart/form-data: fields token, idfa, v_param, channel and the file part header_img. */
    private Object updateImage(Main.Req r) {
        String ct = r.headers.getOrDefault("content-type", "");
        int b = ct.indexOf("boundary=");
        byte[] file = null;
        String ext = "jpg";
        if (b >= 0) {
            String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep);
                String value = part.substring(sep + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (name.group(1).equals("header_img")) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                    java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(head);
                    if (fn.find() && List.of("jpg", "jpeg", "png", "gif", "webp").contains(fn.group(1).toLowerCase(Locale.ROOT))) {
                        ext = fn.group(1).toLowerCase(Locale.ROOT);
                    }
                } else {
                    r.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        Map<String, Object> u = session(r);
        if (u == null) return fail("请先登录");
        if (file == null || file.length == 0) return fail("请选择图片");
        int count = 1;
        while (avatars.containsKey(s(u, "uid") + "-" + count + "." + ext)) count++;
        String name = s(u, "uid") + "-" + count + "." + ext;
        avatars.put(name, file);
        u.put("img", "http://app.portal.example/avatar/" + name);
        return ok(s(u, "img"));
    }

    // ---- news ----

    private Object subjects(Main.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sj : list(seed.get("subjects"))) {
            out.add(Json.obj("id", s(sj, "id"), "image", img("subject-" + s(sj, "id")), "title", s(sj, "title"), "content", s(sj, "content")));
        }
        return ok(page(out, r));
    }

    @SuppressWarnings("unchecked")
    private Object subjectGames(Main.Req r) {
        for (Map<String, Object> sj : list(seed.get("subjects"))) {
            if (!s(sj, "id").equals(r.p("id"))) continue;
            List<Object> out = new ArrayList<>();
            for (Object id : (List<Object>) sj.get("games")) {
                Map<String, Object> g = game((String) id);
                Map<String, Object> item = gameItem(g);
                List<Object> props = new ArrayList<>();
                for (Object t : (List<Object>) g.get("tags")) props.add(Json.obj("name", t));
                out.add(Json.obj("id", item.get("id"), "name", item.get("name"), "icon", item.get("icon"), "properties", props,
                        "typeName", s(categories.get(s(g, "type")), "title"), "packageSize", item.get("package_size"),
                        "packageUrl", item.get("package_url"), "packageName", item.get("package_name")));
            }
            return ok(Json.obj("games", page(out, r)));
        }
        return fail("专题不存在");
    }

    private Object newsInfo(Main.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list(seed.get("news"))) {
            if (!r.p("newsid").isEmpty() && !r.p("newsid").equals(s(a, "classid"))) continue;
            out.add(Json.obj("id", s(a, "id"), "classid", s(a, "classid"), "titlepic", img("news-" + s(a, "id")), "title", s(a, "title"),
                    "newstime", s(a, "time"), "smalltext", s(a, "smalltext"), "titleurl", "http://www.portal.example/news/" + s(a, "id") + ".html"));
        }
        return ok(Json.obj("modules", page(out, r)));
    }
}
