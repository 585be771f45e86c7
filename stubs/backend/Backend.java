/*
 * Stands for the CrabPrince shop server (http://.../crab1021/) that the app talks to.
 * A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 with in-memory state seeded from
 * backend/seed.json. start() starts it once on a free port and sets the system property
 * "crabprince.server" (read by AppConfig.SERVER_URL); reset() re-seeds the state.
 * Paths are matched on their last two segments under any prefix (".../crab1021/async/user/login"
 * is "user/login"). Answers use the app's envelope {"status":200,"message":"...","data":...}; a
 * refused request answers HTTP 200 with another status (400, 401, 404) and a message. The user is
 * the one whose token (from user/login or user/register) is in the AccessToken header.
 * Also served: generated PNGs (any *.png), uploads/<key> (sent to qiniu/upload by the Qiniu
 * stand-in), the home page zip (home/*.zip), the update APK (apk/*.apk) and the gift/index.jsp
 * page. Run alone: java backend.Backend [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final long DAY = 86400000L;
	private static HttpServer server;
	private static String base;
	private static JsonObject db;
	private static final Map<String, byte[]> uploads = new HashMap<>();
	private static KeyPair rsa;

	public static synchronized String start() {
		if (server == null) {
			start(0);
		}
		return base;
	}

	private static void start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", Backend::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/crab1021/";
		System.setProperty("crabprince.server", base);
		reset();
	}

	public static synchronized void reset() {
		db = JsonParser.parseReader(new InputStreamReader(
				Backend.class.getResourceAsStream("/backend/seed.json"), UTF_8)).getAsJsonObject();
		uploads.clear();
		long now = System.currentTimeMillis();
		JsonObject addr = null;
		for (JsonObject a : mine("addresses", "1")) {
			if ("Y".equals(s(a, "isDefault"))) addr = deliveryInfo(a);
		}
		JsonArray orders = new JsonArray();
		for (JsonElement e : db.remove("orderSeed").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			String st = s(o, "status");
			long t = now - o.get("days").getAsLong() * DAY - 3600000L;
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement i : o.getAsJsonArray("items")) {
				items.add(item(i.getAsJsonArray().get(0).getAsString(), i.getAsJsonArray().get(1).getAsInt()));
			}
			JsonObject order = order("1", s(o, "id"), st, s(o, "type"), items, t);
			if (!st.equals("待付款") && !st.equals("已取消")) order.addProperty("paidDate", String.valueOf(t + 3600000L));
			if (st.equals("待收货") || st.equals("已收货")) order.addProperty("shipDate", String.valueOf(t + DAY));
			if ("N".equals(s(o, "type")) && addr != null) order.add("deliveryInfo", addr.deepCopy());
			orders.add(order);
		}
		db.add("orders", orders);
		JsonArray foods = new JsonArray();
		for (JsonElement e : db.remove("foodSeed").getAsJsonArray()) {
			JsonObject f = e.getAsJsonObject();
			long t = now + f.get("days").getAsLong() * DAY;
			JsonObject food = food("1", s(f, "id"), f.getAsJsonArray("dishes"), f.get("attendance").getAsInt(),
					s(f, "needBox"), "王小蟹", "13800000000", String.valueOf(t / 1000), now - 2 * DAY);
			food.addProperty("status", s(f, "status"));
			foods.add(food);
		}
		db.add("foodOrders", foods);
		for (JsonElement e : db.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			a.addProperty("publishTime", now - a.remove("days").getAsLong() * DAY);
			a.addProperty("imageUrl", "~/images/news/" + s(a, "id") + ".png");
		}
	}

	public static void main(String[] args) throws InterruptedException {
		synchronized (Backend.class) {
			start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		}
		System.out.println(base);
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static class Bin {
		final String type;
		final byte[] data;

		Bin(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JsonObject body = new JsonObject();
		String dir, name, token, msg = "操作成功";

		Req(HttpExchange ex) throws IOException {
			String[] seg = ex.getRequestURI().getPath().split("/");
			name = seg.length > 0 ? seg[seg.length - 1] : "";
			dir = seg.length > 1 ? seg[seg.length - 2] : "";
			form(ex.getRequestURI().getRawQuery());
			token = ex.getRequestHeaders().getFirst("AccessToken");
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] raw = ex.getRequestBody().readAllBytes();
			String text = new String(raw, UTF_8).trim();
			if (ct.startsWith("multipart/")) {
				multipart(raw, ct);
			} else if (text.startsWith("{")) {
				body = JsonParser.parseString(text).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : body.entrySet()) {
					if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
				}
			} else if (ct.contains("urlencoded")) {
				form(text);
			}
		}

		private void form(String q) {
			if (q == null) return;
			for (String kv : q.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		private void multipart(byte[] raw, String ct) {
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			Pattern np = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"");
			for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int i = part.indexOf("\r\n\r\n");
				if (i < 0) continue;
				String head = part.substring(0, i);
				String value = part.substring(i + 4);
				if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
				Matcher m = np.matcher(head);
				if (!m.find()) continue;
				byte[] b = value.getBytes(ISO_8859_1);
				if (head.contains("filename=")) files.put(m.group(1), b);
				else p.put(m.group(1), new String(b, UTF_8));
			}
		}

		String need(String key, String message) {
			String v = p.get(key);
			if (v == null || v.trim().isEmpty()) throw new Fail(400, message);
			return v.trim();
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(p.get(key).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		int http = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			Req r = new Req(ex);
			synchronized (Backend.class) {
				Object res = route(r);
				if (res instanceof Bin) {
					type = ((Bin) res).type;
					out = ((Bin) res).data;
				} else {
					out = envelope(200, r.msg, res);
				}
			}
		} catch (Fail f) {
			if (f.getMessage() == null) http = 404;
			out = envelope(f.status, f.getMessage() == null ? "资源不存在" : f.getMessage(), null);
		} catch (Exception e) {
			e.printStackTrace();
			out = envelope(500, "服务器错误：" + e, null);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static byte[] envelope(int status, String message, Object data) {
		JsonObject e = new JsonObject();
		e.addProperty("status", status);
		e.addProperty("message", message);
		if (data instanceof JsonElement) e.add("data", (JsonElement) data);
		else if (data instanceof Number) e.addProperty("data", (Number) data);
		else if (data != null) e.addProperty("data", data.toString());
		return text(GSON.toJson(e));
	}

	/** "~/" at the start of a string value stands for this server's base URL. */
	private static byte[] text(String s) {
		return s.replace("\"~/", "\"" + base).getBytes(UTF_8);
	}

	// ---------------------------------------------------------------- endpoints

	private static Object route(Req r) throws Exception {
		String n = r.name;
		if (r.dir.equals("uploads")) {
			byte[] b = uploads.get(n);
			if (b == null) throw new Fail(404, null);
			return new Bin("image/jpeg", b);
		}
		if (n.endsWith(".png")) return new Bin("image/png", png(n, 120, 120));
		if (r.dir.equals("home") && n.endsWith(".zip")) {
			return new Bin("application/zip", zip(new String[]{"home_html/", "home_html/index.html", "home_html/banner.png"},
					null, text(s(db, "homeHtml")), png("banner", 360, 160)));
		}
		if (r.dir.equals("apk") && n.endsWith(".apk")) {
			return new Bin("application/vnd.android.package-archive", zip(new String[]{"AndroidManifest.xml", "classes.dex"},
					("<manifest package=\"com.valvadex.CrabPrince\" android:versionName=\"" + n + "\"/>").getBytes(UTF_8), new byte[2048]));
		}
		if (r.dir.equals("gift")) {
			JsonObject o = find("orders", "tradeNo", r.need("id", "缺少礼包编号"));
			if (o == null) throw new Fail(404, null);
			StringBuilder sb = new StringBuilder("<h3>蟹王子礼包</h3><ul>");
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject i = e.getAsJsonObject();
				sb.append("<li>").append(s(i, "productName")).append(" x").append(s(i, "quantity"))
						.append("Y".equals(s(o, "_showGiftPrice")) ? " ￥" + s(i, "productPrice") : "").append("</li>");
			}
			return html("蟹王子礼包", sb + "</ul>");
		}
		switch (r.dir + "/" + n) {
			// ---------------- account
			case "user/login": {
				JsonObject u;
				String openId = r.p.get("openId");
				if (openId != null && !openId.isEmpty()) {
					u = find("users", "openId", openId);
					if (u == null) u = newUser("openId", openId);
				} else {
					String phone = r.need("phone", "请输入手机号");
					String password = r.need("password", "请输入密码");
					u = find("users", "phone", phone);
					if (u == null) throw new Fail(400, "该手机号还未注册~");
					if (!password.equals(s(u, "_password"))) throw new Fail(400, "密码错误");
				}
				JsonObject d = new JsonObject();
				d.addProperty("token", token(u));
				d.addProperty("uid", s(u, "id"));
				r.msg = "登录成功";
				return d;
			}
			case "user/register": {
				String phone = r.need("phone", "请输入手机号");
				String password = r.need("password", "请输入密码");
				if (!phone.matches("1\\d{10}")) throw new Fail(400, "请填写正确的手机号~");
				if (find("users", "phone", phone) != null) throw new Fail(400, "此号码已注册~");
				if (password.length() < 6) throw new Fail(400, "密码至少6位");
				JsonObject u = newUser("phone", phone);
				u.addProperty("_password", password);
				u.addProperty("nickName", "蟹友" + phone.substring(7));
				r.msg = "注册成功";
				return token(u);
			}
			case "user/forgot": {
				JsonObject u = find("users", "phone", r.need("phone", "请输入手机号"));
				if (u == null) throw new Fail(400, "此号码还未注册~");
				String password = r.need("password", "请输入新密码");
				if (password.length() < 6) throw new Fail(400, "密码至少6位");
				u.addProperty("_password", password);
				r.msg = "密码已重置";
				return null;
			}
			case "user/details": {
				JsonObject u = me(r);
				String uid = s(u, "id");
				JsonObject d = new JsonObject();
				d.addProperty("id", uid);
				d.addProperty("poCount", mine("orders", uid).stream().filter(o -> "待付款".equals(s(o, "status"))).count());
				d.addProperty("foCount", mine("foodOrders", uid).stream().filter(o -> "PAYABLE".equals(s(o, "status"))).count());
				d.add("user", pub(u));
				return d;
			}
			case "user/edit": {
				JsonObject u = me(r);
				for (String k : new String[]{"nickName", "headIcon", "isMale", "birthday", "email", "qq", "weichat", "phone", "openId"}) {
					String v = r.p.get(k);
					if (v == null || v.trim().isEmpty() || v.equals(s(u, k))) continue;
					if (k.equals("isMale") && !v.matches("[YN]")) throw new Fail(400, "性别只能是Y或N");
					if ((k.equals("phone") || k.equals("openId")) && find("users", k, v) != null) {
						if (k.equals("phone")) throw new Fail(400, "该手机号已被使用");
						continue;
					}
					u.addProperty(k, v.trim());
				}
				r.msg = "修改成功";
				return r.token;
			}
			case "user/upload-token": {
				String t = "up-" + hex(12);
				db.getAsJsonObject("uploadTokens").addProperty(t, uid(r));
				JsonObject d = new JsonObject();
				d.addProperty("domain", "~/uploads");
				d.addProperty("uploadToken", t);
				return d;
			}
			case "qiniu/upload": {
				String uid = s(db.getAsJsonObject("uploadTokens"), String.valueOf(r.p.get("token")));
				if (uid == null) throw new Fail(401, "bad token");
				byte[] file = r.files.get("file");
				if (file == null || file.length == 0) throw new Fail(400, "file is empty");
				String key = "u" + uid + "-" + seq() + ".jpg";
				uploads.put(key, file);
				// Only the key is returned, whereas Qiniu's default upload reply also carries a
				// hash of the file.
				return new Bin("application/json;charset=UTF-8", ("{\"key\":\"" + key + "\"}").getBytes(UTF_8));
			}
			case "user/address-list": {
				JsonArray a = new JsonArray();
				mine("addresses", uid(r)).forEach(x -> a.add(pub(x)));
				return a;
			}
			case "user/address-add": {
				String uid = uid(r);
				JsonObject a = new JsonObject();
				copyAddress(r, a);
				if (a.get("contacts") == null || a.get("phone") == null || a.get("address") == null) {
					throw new Fail(400, "请完善收货人、手机号和详细地址");
				}
				a.addProperty("id", seq());
				a.addProperty("_uid", uid);
				if (!"Y".equals(s(a, "isDefault")) && !mine("addresses", uid).isEmpty()) a.addProperty("isDefault", "N");
				else setDefault(uid, a);
				db.getAsJsonArray("addresses").add(a);
				r.msg = "添加成功";
				return null;
			}
			case "user/address-edit": {
				String uid = uid(r);
				JsonObject a = owned("addresses", "id", r.need("id", "缺少地址编号"), uid, "地址不存在");
				copyAddress(r, a);
				if ("Y".equals(s(a, "isDefault"))) setDefault(uid, a);
				r.msg = "修改成功";
				return null;
			}
			case "user/remove-address": {
				String uid = uid(r);
				JsonObject a = owned("addresses", "id", r.need("addressId", "缺少地址编号"), uid, "地址不存在");
				db.getAsJsonArray("addresses").remove(a);
				List<JsonObject> left = mine("addresses", uid);
				if ("Y".equals(s(a, "isDefault")) && !left.isEmpty()) setDefault(uid, left.get(0));
				r.msg = "删除成功";
				return null;
			}
			// ---------------- common
			case "common/existed":
				return find("users", "phone", r.need("phone", "请输入手机号")) != null ? "Y" : "N";
			case "common/resource-update": {
				JsonObject d = new JsonObject();
				String v = s(db, "homeVersion");
				d.addProperty("version", v);
				d.addProperty("url", "~/home/home_html-" + v + ".zip");
				return d;
			}
			case "common/deposit-ratio":
				return db.get("depositRatio").getAsInt();
			case "common/android-update": {
				String v = s(db, "appVersion");
				JsonObject d = new JsonObject();
				if (newer(v, r.p.get("version"))) {
					d.addProperty("version", v);
					d.addProperty("downloadUrl", "~/apk/CrabPrince-" + v + ".apk");
				}
				return d;
			}
			case "common/alipay-sign": {
				payable(r);
				TreeMap<String, String> sorted = new TreeMap<>(r.p);
				JsonObject signed = new JsonObject();
				sorted.forEach(signed::addProperty);
				StringBuilder sb = new StringBuilder();
				sorted.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append("=\"").append(v).append('"'));
				// The RSA key pair is generated here on first use and kept for the life of the
				// process, so the signature matches no key registered with Alipay, which signs
				// with the merchant's own private key.
				if (rsa == null) {
					KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
					g.initialize(1024);
					rsa = g.generateKeyPair();
				}
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initSign(rsa.getPrivate());
				sig.update(sb.toString().getBytes(UTF_8));
				JsonObject d = new JsonObject();
				d.add("signedParams", signed);
				d.addProperty("sign", Base64.getEncoder().encodeToString(sig.sign()));
				d.addProperty("signType", "RSA");
				return d;
			}
			case "common/wxpay-sign": {
				payable(r);
				r.need("total_fee", "缺少金额");
				JsonObject pay = db.getAsJsonObject("pay");
				TreeMap<String, String> m = new TreeMap<>();
				m.put("appid", s(pay, "wxAppId"));
				m.put("partnerid", s(pay, "wxPartnerId"));
				// With WeChat Pay the prepay id comes back from its unified-order call; here it is
				// random hex, so no payment session exists behind it.
				m.put("prepayid", "wx" + hex(14));
				m.put("noncestr", hex(16));
				m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				m.put("package", "Sign=WXPay");
				StringBuilder sb = new StringBuilder();
				m.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
				sb.append("key=").append(s(pay, "wxKey"));
				StringBuilder md5 = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF_8))) {
					md5.append(String.format("%02X", b));
				}
				JsonObject d = new JsonObject();
				m.forEach(d::addProperty);
				d.addProperty("sign", md5.toString());
				return d;
			}
			// ---------------- goods and cart
			case "product/list": {
				List<JsonObject> l = all("goods", g -> !"G".equals(s(g, "category")));
				String by = String.valueOf(r.p.get("filterBy"));
				if (by.equals("F")) l.sort(Comparator.comparingInt((JsonObject g) -> g.get("soldCount").getAsInt()).reversed());
				if (by.equals("C")) {
					l.sort(Comparator.comparingDouble((JsonObject g) -> price(g)));
					JsonElement range = db.getAsJsonObject("priceRanges").get(String.valueOf(r.p.get("keyword")));
					if (range != null) {
						double lo = range.getAsJsonArray().get(0).getAsDouble(), hi = range.getAsJsonArray().get(1).getAsDouble();
						l.removeIf(g -> price(g) < lo || price(g) >= hi);
					}
				}
				return page("list", l, r, Backend::goodsOut);
			}
			case "product/show":
				return goodsOut(goods(r.need("id", "缺少商品编号")));
			case "product/details": {
				JsonObject g = goods(r.need("id", "缺少商品编号"));
				JsonObject d = new JsonObject();
				d.addProperty("detail", "<p>" + s(g, "desc") + "</p><img src=\"~/images/goods/" + s(g, "productId") + "-1.png\"/>");
				return d;
			}
			case "product/present": {
				JsonArray a = new JsonArray();
				all("goods", g -> "G".equals(s(g, "category"))).forEach(g -> a.add(goodsOut(g)));
				return list("list", a, a.size());
			}
			case "shop-cart/add": {
				String uid = uid(r);
				String pid = s(goods(r.need("productId", "缺少商品编号")), "productId");
				int q = r.num("quantity", 0);
				if (q < 1) throw new Fail(400, "亲，数量至少为1哦~");
				JsonObject line = null;
				for (JsonObject c : mine("carts", uid)) {
					if (pid.equals(s(c, "itemId"))) line = c;
				}
				if (line == null) {
					line = new JsonObject();
					line.addProperty("_uid", uid);
					line.addProperty("itemId", pid);
					line.addProperty("quantity", 0);
					db.getAsJsonArray("carts").add(line);
				}
				line.addProperty("quantity", line.get("quantity").getAsInt() + q);
				r.msg = "商品已成功加入购物车";
				return null;
			}
			case "shop-cart/list-items": {
				JsonArray a = new JsonArray();
				mine("carts", uid(r)).forEach(c -> a.add(item(s(c, "itemId"), c.get("quantity").getAsInt())));
				return a;
			}
			case "shop-cart/remove": {
				JsonObject c = owned("carts", "itemId", r.need("itemId", "缺少商品编号"), uid(r), "购物车中没有该商品");
				db.getAsJsonArray("carts").remove(c);
				r.msg = "删除成功";
				return null;
			}
			// ---------------- goods orders
			case "product-order/firstorder": {
				String uid = uid(r);
				boolean first = mine("orders", uid).stream().allMatch(o -> "已取消".equals(s(o, "status")));
				JsonObject d = new JsonObject();
				d.addProperty("discount", first ? s(db.getAsJsonObject("firstOrder"), "discount") : "0");
				d.addProperty("lessThan", first ? db.getAsJsonObject("firstOrder").get("lessThan").getAsDouble() : 0);
				return d;
			}
			case "product-order/submit": {
				String uid = uid(r);
				String type = "Y".equals(r.p.get("type")) ? "Y" : "N";
				JsonObject delivery = r.body.has("deliveryInfo") && r.body.get("deliveryInfo").isJsonObject() ? r.body.getAsJsonObject("deliveryInfo") : null;
				if (type.equals("N") && (delivery == null || s(delivery, "phone") == null || s(delivery, "phone").isEmpty())) {
					throw new Fail(400, "请完善收货地址");
				}
				List<String> ids = new ArrayList<>();
				if (r.body.has("items")) r.body.getAsJsonArray("items").forEach(e -> ids.add(e.getAsString()));
				List<JsonObject> lines = new ArrayList<>();
				for (JsonObject c : mine("carts", uid)) {
					if (ids.contains(s(c, "itemId"))) lines.add(c);
				}
				if (lines.isEmpty() || lines.size() < ids.size()) throw new Fail(400, "购物车中没有这些商品");
				List<JsonObject> items = new ArrayList<>();
				for (JsonObject c : lines) {
					items.add(item(s(c, "itemId"), c.get("quantity").getAsInt()));
					db.getAsJsonArray("carts").remove(c);
				}
				JsonObject o = order(uid, seq(), "待付款", type, items, System.currentTimeMillis());
				for (String k : new String[]{"totalAmount", "discountAmount", "paymentAmount"}) {
					if (r.p.containsKey(k)) o.addProperty(k, money(Double.parseDouble(r.p.get(k))));
				}
				if (delivery != null) o.add("deliveryInfo", delivery);
				if (r.body.has("invoiceInfo") && r.body.get("invoiceInfo").isJsonObject()) o.add("invoiceInfo", r.body.get("invoiceInfo"));
				if (r.p.containsKey("remark")) o.addProperty("remark", r.p.get("remark"));
				db.getAsJsonArray("orders").add(o);
				r.msg = "下单成功";
				return pub(o);
			}
			case "product-order/list": {
				List<JsonObject> l = mine("orders", uid(r));
				JsonElement st = db.getAsJsonObject("orderStatus").get(String.valueOf(r.p.get("status")));
				if (st != null) l.removeIf(o -> !st.getAsJsonArray().contains(o.get("status")));
				newestFirst(l, "createDate");
				return page("orders", l, r, Backend::pub);
			}
			case "product-order/details":
				return pub(myOrder(r));
			case "product-order/revert":
				return orderAction(r, "退款中", "退款申请已提交", "当前订单不能退款", "已拒收", "已过期");
			case "product-order/reshare": {
				if (!"Y".equals(s(myOrder(r), "type"))) throw new Fail(400, "只有礼包订单可以重新送礼");
				return orderAction(r, "已分享", "礼包已重新分享", "当前订单不能重新送礼", "已拒收", "已过期");
			}
			case "product-order/confirm":
				return orderAction(r, "已收货", "已确认收货", "当前订单不能确认收货", "待收货");
			case "product-order/cancel":
				return orderAction(r, "已取消", "订单已取消", "当前订单不能取消", "待付款");
			case "product-order/delivery": {
				JsonObject o = myOrder(r);
				String st = s(o, "status");
				JsonObject d = new JsonObject();
				JsonArray routes = new JsonArray();
				boolean shipped = o.has("shipDate");
				d.addProperty("mailNo", shipped ? "SF" + (1000000000L + Long.parseLong(s(o, "id"))) : "");
				d.addProperty("mailCompany", shipped ? s(db, "mailCompany") : "");
				if (shipped) {
					JsonArray all = db.getAsJsonArray("routes");
					int count = st.equals("已收货") ? all.size() : all.size() - 1;
					long t = Long.parseLong(s(o, "shipDate"));
					for (int i = 0; i < count; i++) {
						JsonObject x = new JsonObject();
						x.addProperty("content", all.get(i).getAsString());
						x.addProperty("time", t + i * 6 * 3600000L);
						routes.add(x);
					}
				}
				d.add("routes", routes);
				return d;
			}
			case "product-order/show-gift-price": {
				myOrder(r).addProperty("_showGiftPrice", "Y".equals(r.p.get("status")) ? "Y" : "N");
				return null;
			}
			// ---------------- news
			case "news/columns":
				return db.getAsJsonArray("columns").deepCopy();
			case "news/articles": {
				List<JsonObject> l = all("articles", a -> wanted(r.p.get("column"), s(a, "column")));
				newestFirst(l, "publishTime");
				return page("list", l, r, JsonObject::deepCopy);
			}
			case "news/article-details": {
				JsonObject a = find("articles", "id", r.need("id", "缺少文章编号"));
				if (a == null) throw new Fail(404, "文章不存在");
				return a.deepCopy();
			}
			// ---------------- reservation
			case "cookshop/dish-categories":
				return db.getAsJsonArray("dishCategories").deepCopy();
			case "cookshop/menus": {
				JsonArray a = new JsonArray();
				all("dishes", d -> wanted(r.p.get("category"), s(d, "category"))).forEach(d -> a.add(dishOut(d, 1)));
				return a;
			}
			case "food-order/booking": {
				String uid = uid(r);
				String contacts = r.need("contacts", "请填写联系人");
				String phone = r.need("phone", "请填写手机号");
				if (!phone.matches("1\\d{10}")) throw new Fail(400, "请填写正确的手机号~");
				int people = r.num("attendance", 0);
				if (people < 1) throw new Fail(400, "请选择用餐人数");
				String time = r.need("orderTime", "请选择用餐时间");
				if (!time.matches("\\d+")) throw new Fail(400, "用餐时间有误");
				JsonArray dishes = new JsonArray();
				if (r.body.has("foodOrderItem")) {
					for (JsonElement e : r.body.getAsJsonArray("foodOrderItem")) {
						JsonObject x = e.getAsJsonObject();
						String id = x.has("foodId") ? x.get("foodId").getAsString() : null;
						if (find("dishes", "id", id) == null) throw new Fail(400, "菜品不存在");
						JsonArray pair = new JsonArray();
						pair.add(id);
						pair.add(x.has("quantity") && x.get("quantity").getAsInt() > 0 ? x.get("quantity").getAsInt() : 1);
						dishes.add(pair);
					}
				}
				if (dishes.size() == 0) throw new Fail(400, "还没选菜呢~");
				JsonObject f = food(uid, seq(), dishes, people, "Y".equals(r.p.get("needBox")) ? "Y" : "N",
						contacts, phone, time, System.currentTimeMillis());
				db.getAsJsonArray("foodOrders").add(f);
				r.msg = "预订成功";
				return foodOut(f, false);
			}
			case "food-order/list": {
				List<JsonObject> l = mine("foodOrders", uid(r));
				l.removeIf(f -> !wanted(r.p.get("status"), s(f, "status")));
				newestFirst(l, "createDate");
				return page("list", l, r, f -> foodOut(f, false));
			}
			case "food-order/details":
				return foodOut(owned("foodOrders", "id", r.need("foodOrderId", "缺少订单编号"), uid(r), "订单不存在"), true);
			default:
				throw new Fail(404, null);
		}
	}

	// ---------------------------------------------------------------- state helpers

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String seq() {
		int n = db.get("seq").getAsInt() + 1;
		db.addProperty("seq", n);
		return String.valueOf(n);
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static JsonObject find(String array, String k, String v) {
		for (JsonElement e : db.getAsJsonArray(array)) {
			if (v != null && v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
		}
		return null;
	}

	private static List<JsonObject> all(String array, Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(array)) {
			if (keep.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static List<JsonObject> mine(String array, String uid) {
		return all(array, x -> uid.equals(s(x, "_uid")));
	}

	/** An empty or missing filter parameter lets everything through. */
	private static boolean wanted(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	private static void newestFirst(List<JsonObject> l, String k) {
		l.sort(Comparator.comparingLong((JsonObject x) -> Long.parseLong(s(x, k))).reversed());
	}

	private static JsonObject owned(String array, String k, String v, String uid, String missing) {
		for (JsonObject x : mine(array, uid)) {
			if (v.equals(s(x, k))) return x;
		}
		throw new Fail(404, missing);
	}

	/** Copy without the "_" keys the server keeps for itself. */
	private static JsonObject pub(JsonObject o) {
		JsonObject c = o.deepCopy();
		for (String k : new ArrayList<>(c.keySet())) {
			if (k.startsWith("_")) c.remove(k);
		}
		return c;
	}

	private static JsonObject list(String key, JsonArray a, int total) {
		JsonObject d = new JsonObject();
		d.add(key, a);
		d.addProperty("total", total);
		return d;
	}

	/** The page the request asks for (current, pageSize) as {key: [...], total}. */
	private static JsonObject page(String key, List<JsonObject> l, Req r, Function<JsonObject, JsonObject> out) {
		int size = Math.max(1, r.num("pageSize", 10));
		int from = (Math.max(1, r.num("current", 1)) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < Math.min(l.size(), from + size); i++) a.add(out.apply(l.get(i)));
		return list(key, a, l.size());
	}

	private static Bin html(String title, String body) {
		return new Bin("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
	}

	private static JsonObject me(Req r) {
		String uid = s(db.getAsJsonObject("tokens"), String.valueOf(r.token));
		JsonObject u = find("users", "id", uid);
		if (u == null) throw new Fail(401, "请先登录");
		return u;
	}

	private static String uid(Req r) {
		return s(me(r), "id");
	}

	private static JsonObject newUser(String k, String v) {
		JsonObject u = new JsonObject();
		u.addProperty("id", seq());
		u.addProperty(k, v);
		u.addProperty("score", 0);
		db.getAsJsonArray("users").add(u);
		return u;
	}

	private static String token(JsonObject u) {
		String t = hex(16);
		db.getAsJsonObject("tokens").addProperty(t, s(u, "id"));
		return t;
	}

	private static boolean newer(String latest, String current) {
		String[] a = latest.split("\\."), b = String.valueOf(current).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? digits(a[i]) : 0, y = i < b.length ? digits(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	private static int digits(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	private static void copyAddress(Req r, JsonObject a) {
		for (String k : new String[]{"contacts", "phone", "address", "postCode", "area", "isDefault"}) {
			String v = r.p.get(k);
			if (v != null && !v.trim().isEmpty()) a.addProperty(k, v.trim());
		}
	}

	private static void setDefault(String uid, JsonObject a) {
		for (JsonObject x : mine("addresses", uid)) x.addProperty("isDefault", "N");
		a.addProperty("isDefault", "Y");
	}

	private static JsonObject deliveryInfo(JsonObject a) {
		JsonObject d = pub(a);
		d.remove("id");
		d.remove("isDefault");
		return d;
	}

	private static double price(JsonObject g) {
		return Double.parseDouble(s(g, "productPrice"));
	}

	private static double money(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static String fmt(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static JsonObject goods(String id) {
		JsonObject g = find("goods", "productId", id);
		if (g == null) throw new Fail(404, "商品不存在");
		return g;
	}

	private static JsonObject goodsOut(JsonObject g) {
		JsonObject o = pub(g);
		String id = s(g, "productId");
		o.addProperty("imageUrl", "~/images/goods/" + id + ".png");
		JsonArray images = new JsonArray();
		for (int i = 1; i <= 3; i++) images.add("~/images/goods/" + id + "-" + i + ".png");
		o.add("images", images);
		return o;
	}

	/** An order or cart line: itemId is the goods id (one line per goods). */
	private static JsonObject item(String pid, int quantity) {
		JsonObject g = goods(pid);
		JsonObject i = new JsonObject();
		i.addProperty("itemId", pid);
		i.addProperty("category", s(g, "category"));
		i.addProperty("productName", s(g, "productName"));
		i.addProperty("productPrice", s(g, "productPrice"));
		i.addProperty("retailPrice", s(g, "productPrice"));
		i.addProperty("quantity", String.valueOf(quantity));
		i.addProperty("imageUrl", "~/images/goods/" + pid + ".png");
		i.addProperty("thumbUrl", "~/images/goods/" + pid + ".png");
		return i;
	}

	private static JsonObject order(String uid, String id, String status, String type, List<JsonObject> items, long time) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("orderId", id);
		o.addProperty("tradeNo", "CP" + id);
		o.addProperty("_uid", uid);
		o.addProperty("status", status);
		o.addProperty("type", type);
		o.addProperty("orderType", 0);
		JsonArray a = new JsonArray();
		double total = 0;
		int count = 0;
		for (JsonObject i : items) {
			a.add(i);
			int q = Integer.parseInt(s(i, "quantity"));
			total += Double.parseDouble(s(i, "productPrice")) * q;
			count += q;
		}
		o.add("items", a);
		o.addProperty("count", count);
		o.addProperty("totalAmount", money(total));
		o.addProperty("discountAmount", 0.0);
		o.addProperty("paymentAmount", money(total));
		o.addProperty("createDate", String.valueOf(time));
		o.addProperty("tradeDate", String.valueOf(time));
		return o;
	}

	private static JsonObject myOrder(Req r) {
		return owned("orders", "id", r.need("orderId", "缺少订单编号"), uid(r), "订单不存在");
	}

	private static String orderAction(Req r, String to, String done, String refused, String... from) {
		JsonObject o = myOrder(r);
		if (!java.util.Arrays.asList(from).contains(s(o, "status"))) throw new Fail(400, refused);
		o.addProperty("status", to);
		r.msg = done;
		return done;
	}

	/** The order being paid (signing): a goods order awaiting payment or a PAYABLE table booking. */
	private static void payable(Req r) {
		String no = r.need("out_trade_no", "缺少订单号");
		JsonObject o = find("orders", "tradeNo", no);
		JsonObject f = find("foodOrders", "tradeNo", no);
		if ((o == null || !"待付款".equals(s(o, "status"))) && (f == null || !"PAYABLE".equals(s(f, "status")))) {
			throw new Fail(400, "订单不存在或已支付");
		}
	}

	private static JsonObject dishOut(JsonObject d, int quantity) {
		JsonObject o = d.deepCopy();
		o.addProperty("imageUrl", "~/images/dishes/" + s(d, "id") + ".png");
		o.addProperty("quantity", quantity);
		return o;
	}

	private static JsonObject food(String uid, String id, JsonArray dishes, int people, String box, String contacts,
								   String phone, String orderTime, long created) {
		double amount = 0;
		for (JsonElement e : dishes) {
			JsonArray p = e.getAsJsonArray();
			amount += Double.parseDouble(s(find("dishes", "id", p.get(0).getAsString()), "price")) * p.get(1).getAsInt();
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", id);
		f.addProperty("tradeNo", "FO" + id);
		f.addProperty("_uid", uid);
		f.addProperty("status", "PAYABLE");
		f.addProperty("attendance", people);
		f.addProperty("needBox", box);
		f.addProperty("contacts", contacts);
		f.addProperty("phone", phone);
		f.addProperty("orderTime", orderTime);
		f.addProperty("createDate", String.valueOf(created));
		f.addProperty("amount", fmt(amount));
		f.addProperty("deposit", fmt(amount * db.get("depositRatio").getAsInt() / 100));
		f.add("_dishes", dishes);
		return f;
	}

	private static JsonObject foodOut(JsonObject f, boolean detail) {
		JsonObject o = pub(f);
		int cold = 0, hot = 0;
		JsonArray items = new JsonArray();
		for (JsonElement e : f.getAsJsonArray("_dishes")) {
			JsonArray p = e.getAsJsonArray();
			JsonObject d = dishOut(find("dishes", "id", p.get(0).getAsString()), p.get(1).getAsInt());
			items.add(d);
			if ("热菜".equals(s(d, "type"))) hot += p.get(1).getAsInt();
			else cold += p.get(1).getAsInt();
		}
		o.addProperty("coldNo", cold);
		o.addProperty("hotNo", hot);
		if (detail) o.add("foodOrderItem", items);
		return o;
	}

	// ---------------------------------------------------------------- generated files

	/** A solid-colour RGB PNG; the colour follows the name. */
	static byte[] png(String name, int w, int h) throws IOException {
		int c = name.hashCode();
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + w * 3);
			raw[i] = x == 0 ? 0 : (byte) (90 + ((c >> (8 * ((x - 1) % 3))) & 0x7f));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		d.writeInt(data.length);
		d.write(type.getBytes(ISO_8859_1));
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** Entries in order; a null content makes a directory entry. */
	private static byte[] zip(String[] names, byte[]... contents) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (int i = 0; i < names.length; i++) {
				z.putNextEntry(new ZipEntry(names[i]));
				if (contents[i] != null) z.write(contents[i]);
				z.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
