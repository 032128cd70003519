/*
 * Stand-in for the shop's server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering every endpoint the app's models call, in the envelope that
 * BaseModel reads: {"code":0,"msg":"","data":{...}}, or another code with the message of what it
 * refuses. Its data lives in memory, seeded from seed.json beside this file at each start, and each
 * answer is computed from it and from what earlier calls stored. The logged-in user is known by a
 * session cookie. Images (the placeholders here, and uploads) are served under /img/. The SMS
 * codes it "sends" stay in an outbox, readable as a gateway would show it: lastCode(mobile), or
 * GET sms/outbox. The pay services report a payment at pay/notify. Run alone: see the README.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer implements HttpHandler {

    public static final String DEFAULT_URL = "http://127.0.0.1:18080/api/";
    private static final String COOKIE = "SHOPSESSION";
    private static final int NEED_LOGIN = 1001;

    private final URI api;
    private final String root;
    private final File dir;
    private final Random random = new Random();
    private HttpServer http;

    private Map<String, List<JSONObject>> tables;
    private List<JSONObject> feedback;
    private JSONObject seed;
    private Map<String, Integer> sessions;
    private Map<String, String> codes;
    private Map<String, byte[]> images;
    private List<JSONObject> outbox;
    private List<String> deviceTokens;
    private int lastId;

    /** serverUrl: the app's server setting, e.g. http://127.0.0.1:18080/api/ */
    public ShopServer(String serverUrl) {
        this(serverUrl, new File("stubs/shopserver"));
    }

    public ShopServer(String serverUrl, File dir) {
        this.api = URI.create(serverUrl);
        this.root = api.getScheme() + "://" + api.getHost() + ":" + api.getPort() + "/";
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(args.length > 0 ? args[0] : settingUrl());
        server.start();
        System.out.println("Shop server answering at " + server.api + " (Ctrl-C stops it)");
    }

    /** The app's server_url setting, read from its resources. */
    static String settingUrl() throws IOException {
        File strings = new File("src/main/res/values/strings.xml");
        if (strings.exists()) {
            Matcher m = Pattern.compile("name=\"server_url\">([^<]+)<")
                    .matcher(new String(Files.readAllBytes(strings.toPath()), StandardCharsets.UTF_8));
            if (m.find()) {
                return m.group(1).trim();
            }
        }
        return DEFAULT_URL;
    }

    /** Starts listening with fresh data from seed.json. */
    public synchronized void start() throws Exception {
        load();
        http = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        HttpServer running;
        // Not under the lock: stop waits for the exchange in hand, which needs it to finish.
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The feedback texts the user of mobile has sent, oldest first. */
    public synchronized List<String> feedback(String mobile) {
        List<String> texts = new ArrayList<String>();
        for (JSONObject entry : feedback) {
            if (entry.optString("mobile").equals(mobile)) {
                texts.add(entry.optString("content"));
            }
        }
        return texts;
    }

    /** The last code texted to mobile, or null. */
    public synchronized String lastCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).optString("mobile").equals(mobile)) {
                return outbox.get(i).optString("code");
            }
        }
        return null;
    }

    /** The push tokens devices have sent, oldest first. */
    public synchronized List<String> deviceTokens() {
        return new ArrayList<String>(deviceTokens);
    }

    private void load() throws Exception {
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        seed = new JSONObject(text.replace("\"img/", "\"" + root + "img/"));
        tables = new HashMap<String, List<JSONObject>>();
        feedback = new ArrayList<JSONObject>();
        for (String name : new String[] {"users", "categories", "goods", "bids", "comments", "addresses",
                "amounts", "ads", "coms"}) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            JSONArray array = seed.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                rows.add(relativeTimes(array.getJSONObject(i)));
            }
            tables.put(name, rows);
        }
        sessions = new HashMap<String, Integer>();
        codes = new HashMap<String, String>();
        outbox = new ArrayList<JSONObject>();
        deviceTokens = new ArrayList<String>();
        images = new HashMap<String, byte[]>();
        for (File file : dir.listFiles()) {
            if (file.getName().endsWith(".png")) {
                images.put(file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
        lastId = 1000;
    }

    /** Seed times are written "now", "now+3600" or "now-86400" (epoch seconds from the start). */
    private static JSONObject relativeTimes(JSONObject row) throws JSONException {
        for (Iterator<String> keys = row.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = row.get(key);
            if (value instanceof String && ((String) value).matches("now([+-]\\d+)?")) {
                String offset = ((String) value).substring(3).replace("+", "");
                row.put(key, now() + (offset.isEmpty() ? 0 : Long.parseLong(offset)));
            } else if (value instanceof JSONObject) {
                relativeTimes((JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof JSONObject) {
                        relativeTimes(array.getJSONObject(i));
                    }
                }
            }
        }
        return row;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        Req req = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") && images.containsKey(path.substring(5))) {
                body = images.get(path.substring(5));
                type = "image/png";
            } else if (path.startsWith(api.getPath()) && seed.getJSONObject("pages").has(path.substring(api.getPath().length()))) {
                body = seed.getJSONObject("pages").getString(path.substring(api.getPath().length())).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                req = new Req(exchange);
                body = answer(req, path.startsWith(api.getPath()) ? path.substring(api.getPath().length()) : path);
            }
        } catch (Exception e) {
            body = envelope(500, "服务器错误：" + e, new JSONObject());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        if (req != null && req.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.newSession + "; Path=/");
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private byte[] answer(Req req, String endpoint) throws Exception {
        try {
            expireDeadlines();
            return envelope(0, "", dispatch(endpoint, req));
        } catch (Refusal refusal) {
            return envelope(refusal.code, refusal.getMessage(), new JSONObject());
        }
    }

    private static byte[] envelope(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject dispatch(String endpoint, Req r) throws Exception {
        switch (endpoint) {
            case "user/login": return login(r);
            case "user/logout": sessions.remove(r.session); return new JSONObject();
            case "user/register_code": return sendCode(r, false);
            case "user/forget_code": return sendCode(r, true);
            case "user/verify_code": checkCode(r); return new JSONObject();
            case "user/register": return register(r);
            case "user/reset_password": return resetPassword(r);
            case "user/change_password": return changePassword(r);
            case "user/update": return updateUser(r);
            case "user/apply_vendor": return applyVendor(r);
            case "user/update_token": deviceTokens.add(r.str("device_token", "缺少设备号")); return new JSONObject();
            case "user/city_list": return obj("city_list", seed.getJSONArray("city_list"));
            case "user/address_list": return obj("address_list", new JSONArray(mine(r, "addresses")));
            case "user/add_address": return saveAddress(r, new JSONObject());
            case "user/update_address": return saveAddress(r, myAddress(r));
            case "user/delete_address": table("addresses").remove(myAddress(r)); return new JSONObject();
            case "user/feedback": feedback.add(new JSONObject().put("mobile", r.user().getString("mobile"))
                    .put("content", r.str("content", "请填写反馈内容")).put("time", now())); return new JSONObject();
            case "index/ad_list": return obj("ad_list", new JSONArray(rows("ads", "type", r.integer("type"))));
            case "index/category": return categories();
            case "index/goods": return goodsList(r);
            case "shop/goods_detail": return goodsDetail(r);
            case "shop/user_goods": return userGoods(r);
            case "shop/send_bid": return sendBid(r);
            case "shop/release_goods": return releaseGoods(r);
            case "shop/me_goods_detail": return releasedDetail(r);
            case "shop/repeal_goods": return repealGoods(r);
            case "shop/comment_list": return commentList(r);
            case "shop/add_goods_comment": return addComment(r);
            case "shop/add_nice": return addNice(r);
            case "shop/amount": return amounts(r);
            case "shop/pull_amount": return pullAmount(r);
            case "shop/get_bid_list": return bidList(r);
            case "shop/refund_list": return refundList(r);
            case "shop/bid_detail": return bidDetail(r);
            case "shop/get_bid": return order(r);
            case "shop/update_bid": return updateBid(r);
            case "shop/delete_bid": return deleteBid(r);
            case "shop/seller_contract": return sellerContract(r);
            case "shop/buyer_contract": return buyerContract(r);
            case "shop/delay_pay_time": return delayPayTime(r);
            case "shop/update_bid_address": return updateBidAddress(r);
            case "shop/getComs": return obj("com_list", new JSONArray(table("coms")));
            case "shop/send_goods": return sendGoods(r);
            case "shop/logistics_detail": return logisticsDetail(r);
            case "shop/wxpay": return wxpay(r);
            case "shop/alipay": return alipay(r);
            case "pay/notify": return payNotify(r);
            case "sms/outbox": return obj("messages", new JSONArray(outbox));
            default: throw new Refusal(404, "没有这个接口：" + endpoint);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject login(Req r) throws Exception {
        String mobile = r.str("mobile", "请输入手机号");
        String password = r.str("password", "请输入密码");
        JSONObject user = first(rows("users", "mobile", mobile), "该手机号未注册");
        if (!password.equals(user.getString("password"))) {
            throw new Refusal(2, "密码错误");
        }
        r.startSession(user);
        return obj("user", userView(user));
    }

    private JSONObject sendCode(Req r, boolean registered) throws Exception {
        String mobile = r.str("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal(1, "手机号格式不正确");
        }
        if (registered != !rows("users", "mobile", mobile).isEmpty()) {
            throw new Refusal(2, registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        outbox.add(new JSONObject().put("mobile", mobile).put("code", code).put("time", now())
                .put("text", "【去卖艺】您的验证码是" + code + "，请勿告诉他人。"));
        return new JSONObject();
    }

    private String checkCode(Req r) throws Exception {
        String mobile = r.str("mobile", "请输入手机号");
        String code = r.str("code", "请输入验证码");
        if (!codes.containsKey(mobile)) {
            throw new Refusal(2, "请先获取验证码");
        }
        if (!codes.get(mobile).equals(code)) {
            throw new Refusal(2, "验证码错误");
        }
        return mobile;
    }

    private String newPassword(Req r) {
        String password = r.str("password", "请输入密码");
        if (password.length() < 6 || password.length() > 16) {
            throw new Refusal(1, "密码长度为6-16位");
        }
        return password;
    }

    private JSONObject register(Req r) throws Exception {
        String mobile = checkCode(r);
        String password = newPassword(r);
        if (!rows("users", "mobile", mobile).isEmpty()) {
            throw new Refusal(2, "该手机号已注册");
        }
        JSONObject user = new JSONObject().put("uid", ++lastId).put("mobile", mobile).put("password", password)
                .put("nickname", "用户" + mobile.substring(7)).put("hx_username", "op" + mobile)
                .put("user_type", "1").put("gid", 0).put("user_amount", 0);
        table("users").add(user);
        codes.remove(mobile);
        r.startSession(user);
        return obj("user", userView(user));
    }

    private JSONObject resetPassword(Req r) throws Exception {
        String mobile = checkCode(r);
        first(rows("users", "mobile", mobile), "该手机号未注册").put("password", newPassword(r));
        codes.remove(mobile);
        return new JSONObject();
    }

    private JSONObject changePassword(Req r) throws Exception {
        JSONObject me = r.user();
        if (!r.str("old_password", "请输入原密码").equals(me.getString("password"))) {
            throw new Refusal(2, "原密码错误");
        }
        me.put("password", newPassword(r));
        return new JSONObject();
    }

    private JSONObject updateUser(Req r) throws Exception {
        JSONObject me = r.user();
        for (String key : new String[] {"nickname", "sex", "province", "city", "avatar"}) {
            if (r.has(key)) {
                me.put(key, r.opt(key));
            }
        }
        if (r.has("age")) {
            me.put("age", r.integer("age"));
        }
        return obj("user", userView(me));
    }

    private JSONObject applyVendor(Req r) throws Exception {
        JSONObject me = r.user();
        me.put("name", r.str("name", "请填写真实姓名")).put("pid", r.str("pid", "请填写身份证号"));
        me.put("alipay", r.opt("alipay")).put("wxpay", r.opt("wxpay"));
        if (r.opt("alipay").isEmpty() && r.opt("wxpay").isEmpty()) {
            throw new Refusal(1, "请最少选择一个收款账号");
        }
        for (String photo : new String[] {"pid_avatar", "pid_avatar_two"}) {
            if (r.has(photo)) {
                me.put(photo, r.opt(photo));
            } else if (me.optString(photo).isEmpty()) {
                throw new Refusal(1, "缺少申请所需要的照片");
            }
        }
        me.put("gid", 2).put("user_type", "2");
        return obj("user", userView(me));
    }

    private JSONObject userView(JSONObject user) throws JSONException {
        JSONObject view = copy(user, "password", "user_amount");
        for (String key : new String[] {"mobile", "nickname", "avatar", "sex", "province", "city", "name", "pid",
                "alipay", "wxpay", "pid_avatar", "pid_avatar_two"}) {
            view.put(key, user.optString(key));
        }
        return view;
    }

    private JSONObject user(int uid) {
        return first(rows("users", "uid", uid), "用户不存在");
    }

    // ---------------------------------------------------------------- addresses

    private JSONObject myAddress(Req r) throws Exception {
        JSONObject address = first(rows("addresses", "address_id", r.integer("address_id")), "地址不存在");
        if (address.getInt("user_id") != r.user().getInt("uid")) {
            throw new Refusal(2, "地址不存在");
        }
        return address;
    }

    private JSONObject saveAddress(Req r, JSONObject address) throws Exception {
        int uid = r.user().getInt("uid");
        for (String key : new String[] {"consignee", "mobile", "province", "city", "street"}) {
            address.put(key, r.str(key, "请填写完整的收货信息"));
        }
        address.put("zipcode", r.integer("zipcode")).put("is_default", r.integer("is_default"));
        if (!address.has("address_id")) {
            address.put("address_id", ++lastId).put("user_id", uid);
            table("addresses").add(address);
        }
        List<JSONObject> mine = mine(r, "addresses");
        for (JSONObject other : mine) {
            if (address.getInt("is_default") == 1 && other != address) {
                other.put("is_default", 0);
            }
        }
        if (mine.size() == 1) {
            address.put("is_default", 1);
        }
        return obj("address", address);
    }

    // ---------------------------------------------------------------- goods

    private JSONObject categories() throws JSONException {
        JSONArray tree = new JSONArray();
        for (JSONObject top : rows("categories", "parent_id", 0)) {
            JSONArray subclass = new JSONArray();
            for (JSONObject sub : rows("categories", "parent_id", top.getInt("cate_id"))) {
                subclass.put(copy(sub, "parent_id"));
            }
            tree.put(copy(top, "parent_id").put("subclass", subclass));
        }
        return obj("category_list", tree);
    }

    private JSONObject goods(int goodsId) {
        return first(rows("goods", "goods_id", goodsId), "商品不存在");
    }

    /** goods_status: 0 open, 1 open with bids, 2 bargaining ended, 3 winner picked, 4 winner gave up, 5 to pay, 12 revoked. */
    private int goodsStatus(JSONObject goods) throws JSONException {
        int status = goods.optInt("goods_status");
        if (status < 2) {
            status = rows("bids", "goods_id", goods.getInt("goods_id")).isEmpty() ? 0 : 1;
            if (goods.getLong("shop_time") < now() && status == 1) {
                status = 2;
            }
        }
        return status;
    }

    private JSONObject goodsView(JSONObject goods) throws JSONException {
        JSONObject view = copy(goods, "imgs");
        JSONObject owner = user(goods.getInt("user_id"));
        view.put("nickname", owner.optString("nickname")).put("avatar", owner.optString("avatar"))
                .put("hx_username", owner.optString("hx_username"));
        view.put("cate_name", first(rows("categories", "cate_id", goods.getInt("cate_id")), "").optString("cate_name"));
        JSONArray imgs = goods.getJSONArray("imgs");
        JSONArray list = new JSONArray();
        for (int i = 0; i < imgs.length(); i++) {
            list.put(obj("img_url", imgs.getString(i)));
        }
        view.put("img_list", list).put("goods_img", imgs.optString(0, ""));
        view.put("bid_sum", rows("bids", "goods_id", goods.getInt("goods_id")).size());
        view.put("comment_sum", rows("comments", "goods_id", goods.getInt("goods_id")).size());
        view.put("goods_status", goodsStatus(goods));
        return view;
    }

    private JSONObject goodsList(Req r) throws Exception {
        int type = r.integer("type");
        int cateId = r.integer("cate_id");
        String search = r.opt("search_name");
        if (type == 3 && search.trim().isEmpty()) {
            throw new Refusal(1, "请输入搜索关键字");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject goods : table("goods")) {
            int cate = goods.getInt("cate_id");
            int parent = first(rows("categories", "cate_id", cate), "").optInt("parent_id");
            boolean match = type == 1 ? cate == cateId || parent == cateId
                    : type == 2 ? cate == cateId
                    : type != 3 || goods.getString("goods_name").contains(search.trim());
            if (match && goodsStatus(goods) != 12) {
                found.add(goodsView(goods));
            }
        }
        return page(r, found, "goods_list", "goods_sum");
    }

    private JSONObject goodsDetail(Req r) throws Exception {
        JSONObject goods = goods(r.integer("goods_id"));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : rows("comments", "goods_id", goods.getInt("goods_id"))) {
            if (comments.length() < 10) {
                comments.put(commentView(comment, r.uid()));
            }
        }
        return obj("goods", goodsView(goods).put("comment_list", comments));
    }

    private JSONObject userGoods(Req r) throws Exception {
        JSONObject owner = user(r.integer("user_id"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject goods : rows("goods", "user_id", owner.getInt("uid"))) {
            if (goodsStatus(goods) != 12) {
                found.add(goodsView(goods));
            }
        }
        return page(r, found, "goods_list", "goods_sum").put("user", userView(owner));
    }

    private JSONObject sendBid(Req r) throws Exception {
        JSONObject me = r.user();
        JSONObject goods = goods(r.integer("goods_id"));
        double amount = r.number("amount");
        if (goods.getInt("user_id") == me.getInt("uid")) {
            throw new Refusal(2, "不能对自己的商品议价");
        }
        if (goodsStatus(goods) > 1) {
            throw new Refusal(2, "该商品已结束议价");
        }
        if (amount <= 0) {
            throw new Refusal(1, "请输入正确的价格");
        }
        JSONObject bid = null;
        for (JSONObject b : rows("bids", "goods_id", goods.getInt("goods_id"))) {
            if (b.getInt("user_id") == me.getInt("uid")) {
                bid = b;
            }
        }
        if (bid == null) {
            int id = ++lastId;
            bid = new JSONObject().put("bid_id", id).put("goods_id", goods.getInt("goods_id"))
                    .put("user_id", me.getInt("uid")).put("bid_status", 1).put("order_sn", "SN" + (100000 + id));
            table("bids").add(bid);
        } else if (bid.getInt("bid_status") != 1) {
            throw new Refusal(2, "该议价已结束");
        }
        bid.put("amount", amount).put("bid_time", now());
        if (!bid.has("records")) {
            bid.put("records", new JSONArray());
        }
        bid.getJSONArray("records").put(new JSONObject().put("amount", amount).put("detail_time", now()));
        return obj("bid", bidView(bid, me.getInt("uid")));
    }

    private JSONObject releaseGoods(Req r) throws Exception {
        JSONObject me = r.user();
        if (!"2".equals(me.optString("user_type"))) {
            throw new Refusal(2, "请先申请成为卖家");
        }
        JSONObject goods = new JSONObject().put("user_id", me.getInt("uid")).put("goods_time", now()).put("goods_status", 0);
        goods.put("goods_name", r.str("goods_name", "请填写商品名称")).put("goods_content", r.str("goods_content", "请填写商品描述"));
        goods.put("cate_id", first(rows("categories", "cate_id", r.integer("cate_id")), "请选择商品分类").getInt("cate_id"));
        goods.put("city", r.str("city", "请选择所在城市"));
        goods.put("shop_price", r.number("shop_price"));
        goods.put("shop_time", r.integer("shop_time"));
        goods.put("postage_type", r.integer("postage_type"));
        if (goods.getDouble("shop_price") <= 0) {
            throw new Refusal(1, "请填写正确的参考价");
        }
        if (goods.getLong("shop_time") <= now()) {
            throw new Refusal(1, "结束时间必须晚于现在");
        }
        if (goods.getInt("postage_type") < 1 || goods.getInt("postage_type") > 3) {
            throw new Refusal(1, "请选择邮费方式");
        }
        JSONArray imgs = new JSONArray();
        for (int i = 0; r.has("img" + i); i++) {
            imgs.put(r.opt("img" + i));
        }
        if (imgs.length() == 0) {
            throw new Refusal(1, "请上传商品图片");
        }
        goods.put("imgs", imgs).put("goods_id", ++lastId);
        table("goods").add(goods);
        return obj("goods", goodsView(goods));
    }

    private JSONObject ownGoods(Req r) throws Exception {
        JSONObject goods = goods(r.integer("goods_id"));
        if (goods.getInt("user_id") != r.user().getInt("uid")) {
            throw new Refusal(2, "这不是您发布的商品");
        }
        return goods;
    }

    private JSONObject releasedDetail(Req r) throws Exception {
        JSONObject goods = ownGoods(r);
        List<JSONObject> peoples = new ArrayList<JSONObject>();
        for (JSONObject bid : rows("bids", "goods_id", goods.getInt("goods_id"))) {
            peoples.add(bidView(bid, r.uid()));
        }
        sort(peoples, r.has("order") ? r.opt("order") : "bid_time desc");
        return obj("goods", goodsView(goods)).put("peoples", new JSONArray(peoples));
    }

    private JSONObject repealGoods(Req r) throws Exception {
        JSONObject goods = ownGoods(r);
        List<JSONObject> bids = rows("bids", "goods_id", goods.getInt("goods_id"));
        for (JSONObject bid : bids) {
            if (in(bid, 2, 3, 4, 8, 9, 11, 12)) {
                throw new Refusal(2, "该商品有进行中的订单，不能撤消");
            }
        }
        for (JSONObject bid : bids) {
            if (in(bid, 1)) {
                bid.put("bid_status", 6);
            } else {
                bid.put("seller_deleted", true);
            }
        }
        goods.put("goods_status", 12);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- comments

    private JSONObject commentView(JSONObject comment, int viewer) throws JSONException {
        JSONObject view = copy(comment, "likers");
        JSONObject author = user(comment.getInt("user_id"));
        JSONArray likers = comment.optJSONArray("likers");
        boolean liked = false;
        for (int i = 0; likers != null && i < likers.length(); i++) {
            liked |= likers.getInt(i) == viewer;
        }
        return view.put("nickname", author.optString("nickname")).put("avatar", author.optString("avatar"))
                .put("is_nice", liked ? 1 : 0).put("nice_sum", likers == null ? 0 : likers.length());
    }

    private JSONObject commentList(Req r) throws Exception {
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (JSONObject comment : rows("comments", "goods_id", goods(r.integer("goods_id")).getInt("goods_id"))) {
            views.add(commentView(comment, r.uid()));
        }
        return page(r, views, "goods_comment", "comment_sum");
    }

    private JSONObject addComment(Req r) throws Exception {
        JSONObject me = r.user();
        JSONObject goods = goods(r.integer("goods_id"));
        String text = r.str("comment", "评论内容不能为空");
        JSONObject comment = new JSONObject().put("goods_comment_id", ++lastId).put("goods_id", goods.getInt("goods_id"))
                .put("user_id", me.getInt("uid")).put("comment", text).put("add_time", now()).put("likers", new JSONArray());
        table("comments").add(comment);
        return commentView(comment, me.getInt("uid"))
                .put("comment_sum", rows("comments", "goods_id", goods.getInt("goods_id")).size());
    }

    private JSONObject addNice(Req r) throws Exception {
        int me = r.user().getInt("uid");
        JSONObject comment = first(rows("comments", "goods_comment_id", r.integer("goods_comment_id")), "评论不存在");
        JSONArray likers = comment.getJSONArray("likers");
        JSONArray next = new JSONArray();
        for (int i = 0; i < likers.length(); i++) {
            if (likers.getInt(i) != me) {
                next.put(likers.getInt(i));
            }
        }
        if (next.length() == likers.length()) {
            next.put(me);
        }
        comment.put("likers", next);
        JSONObject view = commentView(comment, me);
        return new JSONObject().put("is_nice", view.getInt("is_nice")).put("nice_sum", view.getInt("nice_sum"));
    }

    // ---------------------------------------------------------------- balance

    private JSONObject amounts(Req r) throws Exception {
        JSONObject me = r.user();
        int type = r.integer("type");
        List<JSONObject> records = new ArrayList<JSONObject>();
        for (JSONObject record : rows("amounts", "uid", me.getInt("uid"))) {
            if (type == 0 || record.getInt("type") == type) {
                records.add(copy(record, "uid"));
            }
        }
        sort(records, "add_time desc");
        return page(r, records, "amount_list", "amount_count").put("user_amount", me.optDouble("user_amount", 0))
                .put("pay_type", new JSONObject().put("alipay", me.optString("alipay")).put("wxpay", me.optString("wxpay")));
    }

    private JSONObject pullAmount(Req r) throws Exception {
        JSONObject me = r.user();
        int type = r.integer("pull_amount_tpye");
        double amount = r.number("amount");
        if (type != 1 && type != 2) {
            throw new Refusal(1, "请选择提现账号");
        }
        if (me.optString(type == 1 ? "alipay" : "wxpay").isEmpty()) {
            throw new Refusal(2, "请先设置提现账号");
        }
        if (amount <= 0) {
            throw new Refusal(1, "请输入提现金额");
        }
        double balance = me.optDouble("user_amount", 0);
        if (amount > balance + 1e-9) {
            throw new Refusal(2, "提现金额超过可提现余额");
        }
        me.put("user_amount", Math.round((balance - amount) * 100) / 100.0);
        credit(me.getInt("uid"), 2, amount, type == 1 ? "提现到支付宝" : "提现到微信");
        return new JSONObject().put("user_amount", me.getDouble("user_amount"));
    }

    private void credit(int uid, int type, double amount, String remark) throws JSONException {
        table("amounts").add(new JSONObject().put("amount_id", ++lastId).put("uid", uid).put("type", type)
                .put("amount", amount).put("add_time", now()).put("remark", remark));
    }

    // ---------------------------------------------------------------- bids and orders

    private JSONObject bidView(JSONObject bid, int viewer) throws JSONException {
        JSONObject view = copy(bid, "records", "logistics", "buyer_deleted", "seller_deleted", "prepaid");
        JSONObject goods = goods(bid.getInt("goods_id"));
        int seller = goods.getInt("user_id");
        JSONObject other = user(viewer == seller ? bid.getInt("user_id") : seller);
        view.put("goods_name", goods.getString("goods_name")).put("goods_img", goods.getJSONArray("imgs").optString(0, ""))
                .put("shop_price", goods.getDouble("shop_price")).put("goods_user_id", seller)
                .put("nickname", other.optString("nickname")).put("avatar", other.optString("avatar"))
                .put("hx_username", other.optString("hx_username"))
                .put("pay_amount", bid.optDouble("amount", 0) + bid.optDouble("postage", 0));
        JSONObject desc = seed.getJSONObject("protocol_desc");
        for (Iterator<String> keys = desc.keys(); keys.hasNext();) {
            String key = keys.next();
            view.put(key, bid.optString(key, desc.getString(key)));
        }
        return view;
    }

    private boolean isSeller(JSONObject bid, int uid) throws JSONException {
        return goods(bid.getInt("goods_id")).getInt("user_id") == uid;
    }

    /** The bid of bid_id, which the logged-in user must see as buyer, seller or either (role null). */
    private JSONObject bid(Req r, String role) throws Exception {
        return access(r, first(rows("bids", "bid_id", r.integer("bid_id")), "订单不存在"), role);
    }

    private JSONObject access(Req r, JSONObject bid, String role) throws Exception {
        int me = r.user().getInt("uid");
        boolean buyer = bid.getInt("user_id") == me;
        boolean seller = isSeller(bid, me);
        if ("buyer".equals(role) ? !buyer : "seller".equals(role) ? !seller : !buyer && !seller) {
            throw new Refusal(2, "无权操作该订单");
        }
        return bid;
    }

    private static boolean in(JSONObject bid, int... statuses) throws JSONException {
        for (int status : statuses) {
            if (bid.getInt("bid_status") == status) {
                return true;
            }
        }
        return false;
    }

    private static void require(JSONObject bid, int... statuses) throws JSONException {
        if (!in(bid, statuses)) {
            throw new Refusal(2, "订单当前状态不能进行此操作");
        }
    }

    /** The deadlines of the protocol, the payment and the receipt. */
    private void expireDeadlines() throws JSONException {
        long now = now();
        for (JSONObject bid : table("bids")) {
            if (in(bid, 3) && bid.optLong("contract_shop_time") > 0 && bid.getLong("contract_shop_time") < now) {
                bid.put("bid_status", 7);
                goods(bid.getInt("goods_id")).put("goods_status", 4);
            } else if (in(bid, 4) && bid.optLong("pay_shop_time") > 0 && bid.getLong("pay_shop_time") < now) {
                bid.put("bid_status", 5);
            } else if (in(bid, 9) && bid.optLong("stop_the_goods_time") > 0 && bid.getLong("stop_the_goods_time") < now) {
                finish(bid);
            }
        }
    }

    /** The buyer has the goods: the order ends and the seller is paid. */
    private void finish(JSONObject bid) throws JSONException {
        bid.put("bid_status", 10).put("the_goods_time", now());
        JSONObject seller = user(goods(bid.getInt("goods_id")).getInt("user_id"));
        double income = bid.optDouble("amount", 0) + bid.optDouble("postage", 0);
        seller.put("user_amount", seller.optDouble("user_amount", 0) + income);
        credit(seller.getInt("uid"), 1, income, "订单收入 " + bid.getString("order_sn"));
    }

    private JSONObject bidList(Req r) throws Exception {
        int me = r.user().getInt("uid");
        int[][] tabs = {{4, 5, 8, 9, 10, 11, 12, 13}, {4}, {8}, {9}, {11, 12, 13}, {1, 2, 3, 6, 7, 15}};
        int type = r.integer("type");
        if (type < 0 || type >= tabs.length) {
            throw new Refusal(1, "订单类型错误");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject bid : table("bids")) {
            boolean buyer = bid.getInt("user_id") == me && !bid.optBoolean("buyer_deleted");
            boolean seller = type != 5 && isSeller(bid, me) && !bid.optBoolean("seller_deleted");
            if ((buyer || seller) && in(bid, tabs[type])) {
                found.add(bidView(bid, me));
            }
        }
        return page(r, found, "bid_list", "bid_list_sum");
    }

    private JSONObject refundList(Req r) throws Exception {
        int me = r.user().getInt("uid");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject bid : table("bids")) {
            if (isSeller(bid, me) && in(bid, 11, 12, 13) && !bid.optBoolean("seller_deleted")) {
                found.add(bidView(bid, me));
            }
        }
        sort(found, "refund_ask_time desc");
        return page(r, found, "refund_list", "refund_list_sum");
    }

    private JSONObject withParts(JSONObject data, JSONObject bid) throws JSONException {
        data.put("goods", goodsView(goods(bid.getInt("goods_id"))));
        List<JSONObject> address = rows("addresses", "address_id", bid.optInt("address_id", -1));
        if (!address.isEmpty()) {
            data.put("address", address.get(0));
        }
        return data;
    }

    private JSONObject bidDetail(Req r) throws Exception {
        JSONObject bid = bid(r, null);
        List<JSONObject> records = new ArrayList<JSONObject>();
        JSONArray stored = bid.optJSONArray("records");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            records.add(stored.getJSONObject(i));
        }
        sort(records, "detail_time desc");
        return withParts(obj("bid", bidView(bid, r.uid())), bid).put("price_record", new JSONArray(records));
    }

    private JSONObject order(Req r) throws Exception {
        JSONObject bid;
        if (r.integer("type") == 1) {
            List<JSONObject> orders = new ArrayList<JSONObject>();
            for (JSONObject b : rows("bids", "goods_id", r.integer("bid_id"))) {
                if (!in(b, 1, 6)) {
                    orders.add(0, b);
                }
            }
            bid = access(r, first(orders, "订单不存在"), null);
        } else {
            bid = bid(r, null);
        }
        JSONObject data = withParts(obj("bid", bidView(bid, r.uid())), bid);
        JSONObject logistics = bid.optJSONObject("logistics");
        if (logistics != null) {
            JSONArray track = logistics.getJSONArray("track");
            data.put("logistics", trackEntry(track.getJSONObject(track.length() - 1)));
        }
        return data.put("contract", seed.getJSONArray("protocols"));
    }

    private JSONObject updateBid(Req r) throws Exception {
        JSONObject bid = bid(r, null);
        int to = r.integer("bid_status");
        int from = bid.getInt("bid_status");
        boolean seller = isSeller(bid, r.uid());
        String move = (seller ? "seller " : "buyer ") + from + ">" + to;
        switch (move) {
            case "seller 1>2":
                goods(bid.getInt("goods_id")).put("goods_status", 3);
                break;
            case "seller 11>13":
            case "seller 12>13":
                bid.put("refund_success_time", now());
                break;
            case "buyer 8>11":
            case "buyer 9>12":
                bid.put("refund_ask_time", now());
                break;
            case "buyer 9>10":
                finish(bid);
                break;
            default:
                throw new Refusal(2, "订单当前状态不能进行此操作");
        }
        bid.put("bid_status", to);
        return obj("bid", bidView(bid, r.uid()));
    }

    private JSONObject deleteBid(Req r) throws Exception {
        int type = r.integer("type");
        JSONObject bid = bid(r, type == 2 ? "seller" : "buyer");
        if (type == 1) {
            require(bid, 1, 2, 3, 4);
            if (!in(bid, 1)) {
                goods(bid.getInt("goods_id")).put("goods_status", 4);
            }
            bid.put("bid_status", 7);
        } else if (type == 0 || type == 2) {
            require(bid, 5, 6, 7, 10, 13, 15);
            bid.put(type == 0 ? "buyer_deleted" : "seller_deleted", true);
        } else {
            throw new Refusal(1, "删除类型错误");
        }
        return new JSONObject();
    }

    private JSONObject sellerContract(Req r) throws Exception {
        JSONObject bid = bid(r, "seller");
        require(bid, 2, 3);
        double postage = r.number("postage");
        double refund = r.number("refund_amount");
        if (postage < 0 || refund < 0 || refund > bid.getDouble("amount") + postage) {
            throw new Refusal(1, "退款金额不能超过成交价与运费之和");
        }
        for (String key : new String[] {"logistics_desc", "pay_desc", "refund_desc", "pack_desc"}) {
            if (r.has(key)) {
                bid.put(key, r.opt(key));
            }
        }
        bid.put("postage", postage).put("refund_amount", refund).put("bid_status", 3)
                .put("contract_shop_time", now() + 86400);
        goods(bid.getInt("goods_id")).put("goods_status", 3);
        return obj("bid", bidView(bid, r.uid()));
    }

    private JSONObject buyerContract(Req r) throws Exception {
        JSONObject bid = bid(r, "buyer");
        require(bid, 3);
        if (bid.optInt("address_id", -1) < 0) {
            throw new Refusal(2, "请先选择收货地址");
        }
        bid.put("bid_status", 4).put("pay_shop_time", now() + 86400);
        goods(bid.getInt("goods_id")).put("goods_status", 5);
        return new JSONObject();
    }

    private JSONObject delayPayTime(Req r) throws Exception {
        JSONObject bid = bid(r, "seller");
        require(bid, 4);
        if (bid.optInt("is_prolong_pay_time") == 1) {
            throw new Refusal(2, "支付时间只能延长一次");
        }
        bid.put("is_prolong_pay_time", 1).put("pay_shop_time", bid.getLong("pay_shop_time") + 86400);
        return new JSONObject();
    }

    private JSONObject updateBidAddress(Req r) throws Exception {
        JSONObject bid = bid(r, "buyer");
        require(bid, 1, 2, 3);
        bid.put("address_id", myAddress(r).getInt("address_id"));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- shipping and paying

    private JSONObject sendGoods(Req r) throws Exception {
        JSONObject bid = bid(r, "seller");
        require(bid, 8);
        String name = r.str("name", "请选择物流公司");
        String no = r.str("no", "请输入运单号");
        JSONObject logistics = new JSONObject().put("name", name).put("com", r.str("com", "请选择物流公司")).put("no", no)
                .put("track", new JSONArray().put(new JSONObject().put("time", now()).put("remark", "卖家已发货，" + name + " 运单号 " + no)));
        bid.put("logistics", logistics).put("bid_status", 9).put("shipping_time", now())
                .put("stop_the_goods_time", now() + 7 * 86400);
        return new JSONObject();
    }

    private static JSONObject trackEntry(JSONObject entry) throws JSONException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(entry.getLong("time") * 1000));
        return new JSONObject().put("remark", entry.getString("remark")).put("datetime", time);
    }

    private JSONObject logisticsDetail(Req r) throws Exception {
        JSONObject bid = bid(r, null);
        JSONObject logistics = bid.optJSONObject("logistics");
        if (logistics == null) {
            return new JSONObject();
        }
        JSONArray track = logistics.getJSONArray("track");
        JSONArray entries = new JSONArray();
        for (int i = track.length() - 1; i >= 0; i--) {
            entries.put(trackEntry(track.getJSONObject(i)));
        }
        return obj("logistics", new JSONObject().put("logistics_name", logistics.getString("name"))
                .put("logistics_time", bid.getLong("shipping_time")).put("order_sn", bid.getString("order_sn"))
                .put("logistics_no", logistics.getString("no")).put("exp_list", entries));
    }

    private JSONObject toPay(Req r) throws Exception {
        JSONObject bid = bid(r, "buyer");
        require(bid, 4);
        return bid.put("prepaid", true);
    }

    private JSONObject wxpay(Req r) throws Exception {
        JSONObject bid = toPay(r);
        JSONObject req = new JSONObject().put("appid", "wxstandin0000001").put("partnerid", "1900000109")
                .put("prepayid", "wx" + bid.getString("order_sn")).put("package", "Sign=WXPay")
                .put("noncestr", UUID.randomUUID().toString().replace("-", "")).put("timestamp", String.valueOf(now()));
        return req.put("sign", sign(req.toString()));
    }

    private JSONObject alipay(Req r) throws Exception {
        JSONObject bid = toPay(r);
        String order = String.format("out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\"", bid.getString("order_sn"),
                goods(bid.getInt("goods_id")).getString("goods_name"), bidView(bid, r.uid()).getDouble("pay_amount"));
        return obj("info", order + "&sign=\"" + sign(order) + "\"&sign_type=\"MD5\"");
    }

    /** The pay services' report of a payment: out_trade_no is the order_sn, pay_type 1 WeChat, 2 Alipay. */
    private JSONObject payNotify(Req r) throws Exception {
        JSONObject bid = first(rows("bids", "order_sn", r.str("out_trade_no", "缺少订单号")), "订单不存在");
        if (!in(bid, 4) || !bid.optBoolean("prepaid")) {
            throw new Refusal(2, "订单不是待支付状态");
        }
        bid.put("bid_status", 8).put("pay_time", now()).put("pay_type", r.integer("pay_type"));
        return new JSONObject();
    }

    private static String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + "shop-stand-in-key").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- tables and lists

    private List<JSONObject> table(String name) {
        return tables.get(name);
    }

    /** The rows of table whose key equals value (as text). */
    private List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (row.has(key) && row.optString(key).equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    private List<JSONObject> mine(Req r, String table) throws Exception {
        return rows(table, "user_id", r.user().getInt("uid"));
    }

    private static JSONObject first(List<JSONObject> rows, String missing) {
        if (rows.isEmpty()) {
            if (missing.isEmpty()) {
                return new JSONObject();
            }
            throw new Refusal(2, missing);
        }
        return rows.get(0);
    }

    /** Sorts by order, "field asc|desc" ("" keeps the order as stored). */
    private static void sort(List<JSONObject> rows, String order) {
        final String[] parts = order.trim().split("\\s+");
        if (parts[0].isEmpty()) {
            return;
        }
        final int direction = parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? -1 : 1;
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return direction * Double.compare(a.optDouble(parts[0], 0), b.optDouble(parts[0], 0));
            }
        });
    }

    /** Sorts rows by the "order" param, then puts page p (from 0) of ps rows at listKey and the total at sumKey. */
    private static JSONObject page(Req r, List<JSONObject> rows, String listKey, String sumKey) throws JSONException {
        sort(rows, r.opt("order"));
        int size = r.has("ps") ? r.integer("ps") : 10;
        int from = Math.min(rows.size(), Math.max(0, r.integer("p")) * size);
        return new JSONObject().put(listKey, new JSONArray(rows.subList(from, Math.min(rows.size(), from + size))))
                .put(sumKey, rows.size());
    }

    private static JSONObject copy(JSONObject row, String... drop) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        for (String key : drop) {
            copy.remove(key);
        }
        return copy;
    }

    private static JSONObject obj(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- requests

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its params (query, form or multipart, files stored as images), its session. */
    private class Req {
        final Map<String, String> params = new HashMap<String, String>();
        String session;
        String newSession;

        Req(HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile(COOKIE + "=([\\w-]+)").matcher(cookies == null ? "" : cookies);
            session = m.find() ? m.group(1) : null;
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
            int at = indexOf(body, mark, 0);
            while (at >= 0) {
                int headStart = at + mark.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart);
                int next = indexOf(body, mark, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    params.put(name.group(1), file.find() ? store(content) : new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        /** Keeps an uploaded file as an image and gives its URL. */
        private String store(byte[] content) {
            String name = "upload" + (++lastId) + ".png";
            images.put(name, content);
            return root + "img/" + name;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        String opt(String key) {
            return has(key) ? params.get(key) : "";
        }

        String str(String key, String missing) {
            if (opt(key).trim().isEmpty()) {
                throw new Refusal(1, missing);
            }
            return params.get(key).trim();
        }

        int integer(String key) {
            return (int) number(key);
        }

        double number(String key) {
            try {
                return opt(key).isEmpty() ? 0 : Double.parseDouble(opt(key));
            } catch (NumberFormatException e) {
                throw new Refusal(1, "参数 " + key + " 不是数字");
            }
        }

        /** The logged-in user; refused when the session is unknown. */
        JSONObject user() {
            Integer uid = session == null ? null : sessions.get(session);
            if (uid == null) {
                throw new Refusal(NEED_LOGIN, "请先登录");
            }
            return ShopServer.this.user(uid);
        }

        /** The logged-in user's id, 0 when nobody is. */
        int uid() {
            return session != null && sessions.containsKey(session) ? sessions.get(session) : 0;
        }

        void startSession(JSONObject user) throws JSONException {
            newSession = UUID.randomUUID().toString();
            sessions.put(newSession, user.getInt("uid"));
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
