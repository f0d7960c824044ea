// Stand-in for the app's backend (and the UpYun form API): the server's in-memory state, loaded from /server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State of the stand-in backend. Route classes change it while holding this object's monitor; the public
 * accessors below take the same monitor, so tests may read it while the app is talking to the server.
 */
public class Store {
	public static final int PAGE_SIZE = 10;
	/** Experience points needed for levels 1..5. */
	static final int[] LEVEL_POINTS = {0, 100, 300, 600, 1000};
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	// ---- records (field names follow the app's JSON keys where the app reads them) ----

	public static class Courier {
		public int user_id;
		/** Login name, looked up by sign.username. */
		public String user_name;
		/** md5 hex of the password. */
		public String user_passwd;
		public String user_phone = "";
		/** Shown by the app as its "user_name" (nickname). */
		public String nick_name = "";
		public String user_logo = "", user_desc = "", register_datetime = "";
		public String user_province = "", user_city = "", user_area = "";
		public String oauth_name = "", user_age = "", user_card = "", aouth_note = "", user_photo = "", card_imgs = "";
		/** 1 male, 2 female. */
		public int user_grade = 1;
		/** 0 unverified, 1 under review, 2 verified, 3 rejected. */
		public int user_status;
		public int user_point;
		/** 1 working, 0 stopped. */
		public int work_status;
		public String min_deduct = "0", delivery_radius = "3";
		/** Push client id sent with site/login. */
		public String clientid = "";
		/** Withdrawal password checked by withdraw/apply. */
		public String apply_pass = "123456";
		public String invite_code = "";
		/** The other courier's invite code this courier redeemed, or null. */
		public String used_code;
		/** Seed only: a places.txt name giving the last position. */
		public String place;
		public Double longitude, latitude;
		public String location_time = "";
		public Bank bank = new Bank();
	}

	public static class Bank {
		public String bankusername = "", bankcard_no = "", province = "", city = "", bankname_no = "", bankname = "",
				headbankname = "";
	}

	public static class Order {
		public long order_id;
		/** 1 normal, 2 voice, 3 errand. */
		public int order_type = 1;
		/** 1 awaiting pickup, 6 picked up, 2 delivered, 3 cancelled. */
		public int order_status = 1;
		/** user_name of the courier who took it; null while the order is open. */
		public String courier;
		public String trade_no = "", order_date = "", take_time = "", pickup_time = "", finish_time = "", pickup_img = "";
		public int shop_id;
		/** Seed only: a places.txt name, the customer's address. */
		public String place;
		public String shop_name = "", shop_address = "", shop_phone = "";
		public double shop_lat, shop_lng;
		public String order_address = "", customer_name = "", customer_phone = "", customer_note = "", description = "";
		public String voice_url = "", voice_time = "";
		public String order_income = "0.00", delivery_deduct = "0.00", price = "0.00", pre_money = "0.00",
				delivery_time = "";
		public double order_deduct;
		public int merchants_coupon;
		/** Delivery code the customer gives the courier (normal and errand orders). */
		public String order_passwd = "";
		public List<Item> order_item = new ArrayList<>();
		public List<Field> order_field = new ArrayList<>();
		public List<Field> addservice = new ArrayList<>();
		public List<Customer> customer_info = new ArrayList<>();
	}

	public static class Item {
		public String food_name = "";
		public double price;
		public int quantity = 1;
	}

	public static class Field {
		public String name = "", value = "";
	}

	public static class Customer {
		public String phone = "", address = "", price = "0";
		public boolean ispay;
	}

	public static class Shop {
		public int id;
		public String shop_name = "", shop_desc = "", shop_phone = "";
		/** A places.txt name: the shop's address. */
		public String place;
		public double lat, lng;
		/** user_names of the couriers who follow the shop. */
		public List<String> followers = new ArrayList<>();
	}

	public static class Comment {
		public int id;
		public String courier, content = "", customer_name = "", init_time = "";
		public double score;
	}

	public static class Withdrawal {
		public int id;
		public String courier, init_date = "", value = "0.00";
		/** "0" pending, "1" paid, "2" failed (refunded). */
		public String status = "0";
		public String note = "", settle_date = "";
	}

	public static class BalanceChange {
		public int id;
		public String courier, change_date;
		public long old_cents, new_cents;
		/** "1" withdrawal, "2" withdrawal refunded, "3" delivery income. */
		public String change_type;
		public long order_id;
	}

	public static class Branch {
		public String province = "", city = "", headname = "", branchname = "", unionpay_no = "";
	}

	public static class Feedback {
		public String user_name, post_name, post_content, time;
	}

	public static class Version {
		public String newest_version = "1.0.0", version = "1.0.0", tips = "", url = "";
	}

	public static class Upyun {
		public String bucket_name = "", form_api_key = "";
	}

	static class FileRef {
		String path, resource;
	}

	static class Seed {
		Version version = new Version();
		Upyun upyun = new Upyun();
		String image_host = "http://img.courier.example";
		int invite_points = 50;
		List<Courier> couriers = new ArrayList<>();
		List<Shop> shops = new ArrayList<>();
		List<Order> orders = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
		List<Withdrawal> withdrawals = new ArrayList<>();
		List<Branch> branches = new ArrayList<>();
		List<FileRef> files = new ArrayList<>();
	}

	/** A refusal: the route answers {code, message} with this code (never 200). */
	public static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final int code;

		public Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	// ---- state ----

	final Map<String, Courier> couriers = new LinkedHashMap<>();
	final TreeMap<Long, Order> orders = new TreeMap<>();
	final TreeMap<Integer, Shop> shops = new TreeMap<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Withdrawal> withdrawals = new ArrayList<>();
	final List<BalanceChange> balanceChanges = new ArrayList<>();
	final Map<String, Long> balances = new HashMap<>();
	final List<Branch> branches = new ArrayList<>();
	final List<Feedback> feedback = new ArrayList<>();
	final Map<String, String> captchas = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> seededFiles = new HashMap<>();
	final Map<String, double[]> places = new LinkedHashMap<>();
	Version version;
	Upyun upyun;
	String imageHost;
	int invitePoints;
	private final SecureRandom random = new SecureRandom();

	// ---- loading ----

	public static Store load() {
		Store store = new Store();
		store.loadPlaces(readText("/places.txt"));
		store.loadSeed(new Gson().fromJson(readText("/server/seed.json"), Seed.class));
		return store;
	}

	static String readText(String resource) {
		return new String(readResource(resource), StandardCharsets.UTF_8);
	}

	static byte[] readResource(String resource) {
		try (InputStream in = Store.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("missing class path resource " + resource);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void loadPlaces(String text) {
		for (String line : text.split("\n")) {
			String[] f = line.trim().split("\\|");
			if (f.length >= 3) {
				places.put(f[0], new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2])});
			}
		}
	}

	private double[] place(String name) {
		double[] p = places.get(name);
		if (p == null) {
			throw new IllegalStateException("seed names a place not in places.txt: " + name);
		}
		return p;
	}

	private void loadSeed(Seed seed) {
		version = seed.version;
		upyun = seed.upyun;
		imageHost = seed.image_host;
		invitePoints = seed.invite_points;
		for (Courier c : seed.couriers) {
			c.register_datetime = when(c.register_datetime);
			if (c.place != null) {
				double[] p = place(c.place);
				c.latitude = p[0];
				c.longitude = p[1];
			}
			couriers.put(c.user_name, c);
			balances.put(c.user_name, 0L);
		}
		for (Shop s : seed.shops) {
			double[] p = place(s.place);
			s.lat = p[0];
			s.lng = p[1];
			shops.put(s.id, s);
		}
		for (Order o : seed.orders) {
			o.order_date = when(o.order_date);
			o.finish_time = when(o.finish_time);
			Shop shop = shops.get(o.shop_id);
			if (shop != null) {
				o.shop_name = shop.shop_name;
				o.shop_address = shop.place;
				o.shop_phone = shop.shop_phone;
				o.shop_lat = shop.lat;
				o.shop_lng = shop.lng;
			}
			if (o.place != null) {
				place(o.place);
				o.order_address = o.place;
			}
			if (o.order_address.isEmpty() && !o.customer_info.isEmpty()) {
				o.order_address = o.customer_info.get(0).address;
			}
			if (o.trade_no.isEmpty()) {
				o.trade_no = "LK" + o.order_date.replaceAll("[^0-9]", "").substring(0, 8) + o.order_id;
			}
			orders.put(o.order_id, o);
		}
		for (Comment c : seed.comments) {
			c.init_time = when(c.init_time);
			comments.add(c);
		}
		for (Withdrawal w : seed.withdrawals) {
			w.init_date = when(w.init_date);
			w.settle_date = when(w.settle_date);
			withdrawals.add(w);
		}
		branches.addAll(seed.branches);
		for (FileRef f : seed.files) {
			seededFiles.put(normalisePath(f.path), "/server/files/" + f.resource);
		}
		replayMoney();
	}

	/** Builds the balance history from delivered orders and withdrawals, oldest first. */
	private void replayMoney() {
		List<Object[]> events = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.order_status == 2 && o.courier != null) {
				events.add(new Object[] {o.finish_time, o.courier, cents(o.order_income), "3", o.order_id});
			}
		}
		for (Withdrawal w : withdrawals) {
			events.add(new Object[] {w.init_date, w.courier, -cents(w.value), "1", 0L});
			if ("2".equals(w.status)) {
				String date = w.settle_date.isEmpty() ? w.init_date : w.settle_date;
				events.add(new Object[] {date, w.courier, cents(w.value), "2", 0L});
			}
		}
		events.sort(Comparator.comparing(e -> (String) e[0]));
		for (Object[] e : events) {
			change((String) e[1], (Long) e[2], (String) e[0], (String) e[3], (Long) e[4]);
			if (balances.get(e[1]) < 0) {
				throw new IllegalStateException("seed drives the balance of " + e[1] + " below zero at " + e[0]);
			}
		}
	}

	private static final Pattern RELATIVE = Pattern.compile("today(?:-(\\d+))? (\\d\\d:\\d\\d:\\d\\d)");

	/** Seed dates may be written "today HH:mm:ss" or "today-N HH:mm:ss" (N days ago). */
	static String when(String s) {
		if (s == null) {
			return "";
		}
		Matcher m = RELATIVE.matcher(s);
		if (!m.matches()) {
			return s;
		}
		LocalDate day = LocalDate.now().minusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
		return day + " " + m.group(2);
	}

	// ---- helpers used by the routes ----

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static boolean isToday(String time) {
		return time != null && time.startsWith(LocalDate.now().toString());
	}

	static long cents(String money) {
		try {
			return new BigDecimal(money.trim()).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			throw new IllegalStateException("not an amount of money: " + money);
		}
	}

	static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
	}

	static String md5(String s) {
		return hex("MD5", s);
	}

	static String sha1(String s) {
		return hex("SHA-1", s);
	}

	private static String hex(String algorithm, String s) {
		try {
			byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Collapses repeated slashes and makes sure the path starts with one. */
	static String normalisePath(String path) {
		return ("/" + path).replaceAll("/{2,}", "/");
	}

	/** The courier named by the request's sign, if the signature matches the stored password. */
	Courier checkSign(JsonElement sign) {
		if (sign != null && sign.isJsonObject()) {
			JsonObject s = sign.getAsJsonObject();
			Courier c = couriers.get(text(s, "username"));
			if (c != null) {
				String expected = sha1(c.user_name + c.user_passwd + text(s, "nonce") + text(s, "timestamp"));
				if (expected.equalsIgnoreCase(text(s, "signature"))) {
					return c;
				}
			}
		}
		throw new Refusal(401, "签名错误，请重新登录");
	}

	static String text(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static int level(int points) {
		int level = 1;
		for (int i = 0; i < LEVEL_POINTS.length; i++) {
			if (points >= LEVEL_POINTS[i]) {
				level = i + 1;
			}
		}
		return level;
	}

	/** Points still missing for the next level (0 at the top level). */
	static int pointsToNextLevel(int points) {
		int level = level(points);
		return level >= LEVEL_POINTS.length ? 0 : LEVEL_POINTS[level] - points;
	}

	/** Items sorted by descending id; a cursor of 0 or less means the first page, else only ids below it. */
	static <T> List<T> page(Collection<T> items, ToLongFunction<T> id, long cursor) {
		List<T> sorted = new ArrayList<>(items);
		sorted.sort(Comparator.comparingLong(id).reversed());
		List<T> page = new ArrayList<>();
		for (T t : sorted) {
			if ((cursor <= 0 || id.applyAsLong(t) < cursor) && page.size() < PAGE_SIZE) {
				page.add(t);
			}
		}
		return page;
	}

	static <T> List<T> filter(Collection<T> items, Predicate<T> keep) {
		List<T> out = new ArrayList<>();
		for (T t : items) {
			if (keep.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	String issueCaptcha(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(phone, code);
		return code;
	}

	Courier courierByPhone(String phone) {
		for (Courier c : couriers.values()) {
			if (c.user_phone.equals(phone) || c.user_name.equals(phone)) {
				return c;
			}
		}
		return null;
	}

	Courier courierByInviteCode(String code) {
		for (Courier c : couriers.values()) {
			if (c.invite_code.equalsIgnoreCase(code)) {
				return c;
			}
		}
		return null;
	}

	String newInviteCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder sb = new StringBuilder("LK");
			for (int i = 0; i < 5; i++) {
				sb.append(letters.charAt(random.nextInt(letters.length())));
			}
			if (courierByInviteCode(sb.toString()) == null) {
				return sb.toString();
			}
		}
	}

	/** Adds a balance change for the courier and moves the balance by delta cents. */
	BalanceChange change(String courier, long delta, String date, String type, long orderId) {
		BalanceChange bc = new BalanceChange();
		bc.id = balanceChanges.size() + 1;
		bc.courier = courier;
		bc.change_date = date;
		bc.old_cents = balances.getOrDefault(courier, 0L);
		bc.new_cents = bc.old_cents + delta;
		bc.change_type = type;
		bc.order_id = orderId;
		balanceChanges.add(bc);
		balances.put(courier, bc.new_cents);
		return bc;
	}

	int deliveredCount(String courier) {
		return filter(orders.values(), o -> courier.equals(o.courier) && o.order_status == 2).size();
	}

	long frozenCents(String courier) {
		long sum = 0;
		for (Withdrawal w : withdrawals) {
			if (courier.equals(w.courier) && "0".equals(w.status)) {
				sum += cents(w.value);
			}
		}
		return sum;
	}

	/** Text distance from the courier's last position, e.g. "850m" or "3.2km". */
	static String distance(Courier from, double lat, double lng) {
		if (from.latitude == null || from.longitude == null) {
			return "未知";
		}
		double metres = metres(from, lat, lng);
		return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
	}

	/** Great-circle metres from the courier's last position, which must be known. */
	static double metres(Courier from, double lat, double lng) {
		double r = 6371000, p1 = Math.toRadians(from.latitude), p2 = Math.toRadians(lat);
		double dp = p2 - p1, dl = Math.toRadians(lng - from.longitude);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	// ---- actions shared by routes and tests ----

	/** Gives an open order to the courier (order/confirm). */
	public synchronized Order take(long orderId, String userName) {
		Order o = orders.get(orderId);
		if (o == null) {
			throw new Refusal(404, "订单不存在");
		}
		if (o.courier != null) {
			throw new Refusal(409, o.courier.equals(userName) ? "你已经抢到该订单" : "该订单已被抢");
		}
		if (o.order_status != 1) {
			throw new Refusal(409, "该订单已失效");
		}
		o.courier = userName;
		o.take_time = now();
		return o;
	}

	/** Settles a pending withdrawal: paid, or failed (the amount goes back to the balance). */
	public synchronized void settleWithdrawal(int id, boolean paid, String note) {
		for (Withdrawal w : withdrawals) {
			if (w.id == id && "0".equals(w.status)) {
				w.status = paid ? "1" : "2";
				w.note = paid ? "" : note;
				w.settle_date = now();
				if (!paid) {
					change(w.courier, cents(w.value), w.settle_date, "2", 0);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no pending withdrawal " + id);
	}

	/** Publishes a version: newest (an update is offered when newer than the app) and the minimum one. */
	public synchronized void setVersion(String newest, String minimum, String tips) {
		version.newest_version = newest;
		version.version = minimum;
		version.tips = tips;
	}

	// ---- accessors for tests ----

	public synchronized Courier courier(String userName) {
		return couriers.get(userName);
	}

	public synchronized Order order(long orderId) {
		return orders.get(orderId);
	}

	public synchronized List<Order> orders() {
		return new ArrayList<>(orders.values());
	}

	public synchronized Shop shop(int id) {
		return shops.get(id);
	}

	/** The last captcha issued for the phone (site/captcha or site/foundcaptcha), or null. */
	public synchronized String captcha(String phone) {
		return captchas.get(phone);
	}

	public synchronized List<Feedback> feedback() {
		return new ArrayList<>(feedback);
	}

	public synchronized String clientId(String userName) {
		Courier c = couriers.get(userName);
		return c == null ? null : c.clientid;
	}

	/** Last reported position as {longitude, latitude}, or null. */
	public synchronized double[] lastLocation(String userName) {
		Courier c = couriers.get(userName);
		return c == null || c.longitude == null ? null : new double[] {c.longitude, c.latitude};
	}

	/** Withdrawable balance, e.g. "58.50". */
	public synchronized String balance(String userName) {
		return yuan(balances.getOrDefault(userName, 0L));
	}

	public synchronized List<Withdrawal> withdrawals(String userName) {
		return filter(withdrawals, w -> w.courier.equals(userName));
	}

	public synchronized List<BalanceChange> balanceChanges(String userName) {
		return filter(balanceChanges, b -> b.courier.equals(userName));
	}

	public synchronized List<Comment> comments(String userName) {
		return filter(comments, c -> c.courier.equals(userName));
	}

	/** Bytes served at the path (uploaded or seeded), or null. */
	public synchronized byte[] file(String path) {
		String p = normalisePath(path);
		byte[] b = files.get(p);
		if (b == null && seededFiles.containsKey(p)) {
			b = readResource(seededFiles.get(p));
		}
		return b;
	}

	public synchronized Version version() {
		return version;
	}

	public synchronized Upyun upyun() {
		return upyun;
	}
}
