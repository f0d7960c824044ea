// Stand-in for the app's backend (and the UpYun form API): account, profile, upload key, level, invite-code, comment, feedback and location routes.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer.Call;
import server.BackendServer.Route;
import server.Store.Courier;
import server.Store.Refusal;

import static server.BackendServer.map;

final class AccountRoutes {
	private final Store store;

	AccountRoutes(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("site/login", this::login);
		routes.put("site/captcha", c -> captcha(c, false));
		routes.put("site/foundcaptcha", c -> captcha(c, true));
		routes.put("site/register", this::registerCourier);
		routes.put("site/found", this::found);
		routes.put("site/changepwd", this::changePassword);
		routes.put("site/getVersion", this::version);
		routes.put("site/getuserinfo", this::userInfo);
		routes.put("site/getupyun", c -> map("bucket_name", store.upyun.bucket_name, "form_api_key",
				store.upyun.form_api_key));
		routes.put("site/updateuserinfo", this::updateLogo);
		routes.put("site/changenickname", this::changeNickName);
		routes.put("site/updatedesc", this::updateDesc);
		routes.put("site/updateuserarea", this::updateArea);
		routes.put("site/oauth", this::oauth);
		routes.put("site/userlevel", this::userLevel);
		routes.put("site/getcode", c -> map("code", c.me.invite_code));
		routes.put("site/usercode", this::redeemCode);
		routes.put("site/commentlist", this::comments);
		routes.put("suggest/post", this::suggest);
		routes.put("site/location", this::location);
	}

	/** The sign is already checked; with a clientid key this is the push client-id upload. */
	private Object login(Call c) {
		if (c.param.has("clientid")) {
			c.me.clientid = c.text("clientid");
		}
		return map("user_id", String.valueOf(c.me.user_id), "is_work", c.me.work_status);
	}

	private static String phone(Call c) {
		String phone = c.text("user_phone");
		if (!phone.matches("1\\d{10}")) {
			throw new Refusal(400, "请输入正确的手机号码");
		}
		return phone;
	}

	/** Issues a 6-digit code for the phone (no SMS is sent; tests read it with Store.captcha). */
	private Object captcha(Call c, boolean forReset) {
		String phone = phone(c);
		boolean known = store.courierByPhone(phone) != null;
		if (forReset && !known) {
			throw new Refusal(404, "该手机号尚未注册");
		}
		if (!forReset && known) {
			throw new Refusal(409, "该手机号已注册");
		}
		String code = store.issueCaptcha(phone);
		if (Boolean.getBoolean("server.log")) {
			System.err.println("[server]   captcha for " + phone + ": " + code);
		}
		return null;
	}

	private String checkedPassword(Call c, String phone) {
		String code = c.text("code");
		if (code.isEmpty() || !code.equals(store.captchas.get(phone))) {
			throw new Refusal(400, "验证码错误");
		}
		String pwd = c.text("user_passwd");
		if (pwd.isEmpty()) {
			throw new Refusal(400, "请输入密码");
		}
		if (!pwd.equals(c.text("user_rep_passwd"))) {
			throw new Refusal(400, "两次输入的密码不一致");
		}
		return pwd;
	}

	private Object registerCourier(Call c) {
		String phone = phone(c);
		if (store.courierByPhone(phone) != null) {
			throw new Refusal(409, "该手机号已注册");
		}
		String pwd = checkedPassword(c, phone);
		Courier courier = new Courier();
		int id = 0;
		for (Courier other : store.couriers.values()) {
			id = Math.max(id, other.user_id);
		}
		courier.user_id = id + 1;
		courier.user_name = phone;
		courier.user_phone = phone;
		courier.nick_name = phone;
		courier.user_passwd = pwd.toLowerCase();
		courier.register_datetime = Store.now();
		courier.invite_code = store.newInviteCode();
		store.couriers.put(phone, courier);
		store.balances.put(phone, 0L);
		store.captchas.remove(phone);
		return map("user_id", String.valueOf(courier.user_id));
	}

	private Object found(Call c) {
		if (c.text("user_phone").isEmpty()) {
			throw new Refusal(400, "请先获取验证码");
		}
		String phone = phone(c);
		Courier courier = store.courierByPhone(phone);
		if (courier == null) {
			throw new Refusal(404, "该手机号尚未注册");
		}
		courier.user_passwd = checkedPassword(c, phone).toLowerCase();
		store.captchas.remove(phone);
		return null;
	}

	private Object changePassword(Call c) {
		if (!c.text("cur_passwd").equalsIgnoreCase(c.me.user_passwd)) {
			throw new Refusal(400, "原密码错误");
		}
		String pwd = c.text("user_passwd");
		if (pwd.isEmpty()) {
			throw new Refusal(400, "请输入新密码");
		}
		if (!pwd.equals(c.text("user_rep_passwd"))) {
			throw new Refusal(400, "两次输入的密码不一致");
		}
		c.me.user_passwd = pwd.toLowerCase();
		return null;
	}

	private Object version(Call c) {
		Store.Version v = store.version;
		return map("newest_version", v.newest_version, "version", v.version, "tips", v.tips, "url", v.url);
	}

	private Object userInfo(Call c) {
		Courier me = c.me;
		return map("user_id", String.valueOf(me.user_id), "user_logo", me.user_logo, "oauth_name", me.oauth_name,
				"user_level", Store.level(me.user_point), "user_status", me.user_status, "user_name", me.nick_name,
				"user_desc", me.user_desc, "register_datetime", me.register_datetime, "user_phone", me.user_phone,
				"user_province", me.user_province, "user_city", me.user_city, "user_area", me.user_area,
				"user_age", me.user_age, "user_card", me.user_card, "user_grade", me.user_grade,
				"aouth_note", me.aouth_note, "user_photo", me.user_photo, "card_imgs", me.card_imgs);
	}

	private Object updateLogo(Call c) {
		String logo = Store.text(c.object("post_fields"), "user_logo").trim();
		if (logo.isEmpty()) {
			throw new Refusal(400, "请先上传头像");
		}
		c.me.user_logo = logo;
		return map("user_logo", logo);
	}

	private Object changeNickName(Call c) {
		String nick = c.text("nick_name");
		if (nick.isEmpty()) {
			throw new Refusal(400, "昵称不能为空");
		}
		if (nick.length() > 20) {
			throw new Refusal(400, "昵称不能超过20个字");
		}
		c.me.nick_name = nick;
		return null;
	}

	private Object updateDesc(Call c) {
		String desc = Store.text(c.object("post_fields"), "user_desc").trim();
		if (desc.length() > 100) {
			throw new Refusal(400, "签名不能超过100个字");
		}
		c.me.user_desc = desc;
		return null;
	}

	private Object updateArea(Call c) {
		JsonObject f = c.object("post_fields");
		String province = Store.text(f, "user_province").trim();
		String city = Store.text(f, "user_city").trim();
		if (province.isEmpty() || city.isEmpty()) {
			throw new Refusal(400, "请选择省份和城市");
		}
		c.me.user_province = province;
		c.me.user_city = city;
		c.me.user_area = Store.text(f, "user_area").trim();
		return null;
	}

	/** Real-name verification: records the data and leaves it pending review (user_status 1). */
	private Object oauth(Call c) {
		Courier me = c.me;
		if (me.user_status == 1) {
			throw new Refusal(409, "认证资料审核中，请耐心等待");
		}
		if (me.user_status == 2) {
			throw new Refusal(409, "您已通过实名认证");
		}
		JsonObject f = c.object("post_fields");
		String name = Store.text(f, "oauth_name").trim(), card = Store.text(f, "user_card").trim();
		String age = Store.text(f, "user_age").trim(), cardImg = Store.text(f, "card_img").trim();
		String photo = Store.text(f, "user_photo").trim(), grade = Store.text(f, "user_grade").trim();
		if (name.isEmpty() || card.isEmpty() || age.isEmpty()) {
			throw new Refusal(400, "请完整填写认证资料");
		}
		if (cardImg.isEmpty() || photo.isEmpty()) {
			throw new Refusal(400, "请上传生活照和身份证照片");
		}
		if (!grade.equals("1") && !grade.equals("2")) {
			throw new Refusal(400, "请选择性别");
		}
		me.oauth_name = name;
		me.user_card = card;
		me.user_age = age;
		me.card_imgs = cardImg;
		me.user_photo = photo;
		me.user_grade = Integer.parseInt(grade);
		me.aouth_note = "";
		me.user_status = 1;
		return null;
	}

	private Object userLevel(Call c) {
		int points = c.me.user_point;
		return map("user_level", Store.level(points), "user_point", String.valueOf(points),
				"order_num", String.valueOf(store.deliveredCount(c.me.user_name)),
				"next_point", String.valueOf(Store.pointsToNextLevel(points)));
	}

	/** Redeems another courier's invite code once: the redeemer gets the seed's invite_points. */
	private Object redeemCode(Call c) {
		String code = c.text("code");
		if (code.isEmpty()) {
			throw new Refusal(400, "请输入邀请码");
		}
		Courier owner = store.courierByInviteCode(code);
		if (owner == null) {
			throw new Refusal(404, "邀请码不存在");
		}
		if (owner == c.me) {
			throw new Refusal(400, "不能使用自己的邀请码");
		}
		if (c.me.used_code != null) {
			throw new Refusal(409, "您已经使用过邀请码");
		}
		c.me.used_code = owner.invite_code;
		c.me.user_point += store.invitePoints;
		return map("user_point", String.valueOf(c.me.user_point));
	}

	private Object comments(Call c) {
		List<Store.Comment> mine = store.comments(c.me.user_name);
		List<Object> rows = new ArrayList<>();
		for (Store.Comment cm : Store.page(mine, x -> x.id, c.cursor("id"))) {
			rows.add(map("id", cm.id, "content", cm.content, "customer_name", cm.customer_name, "init_time",
					cm.init_time, "score", cm.score));
		}
		return map("num", String.valueOf(mine.size()), "rows", rows);
	}

	private Object suggest(Call c) {
		String content = c.text("post_content");
		if (content.isEmpty()) {
			throw new Refusal(400, "请输入反馈内容");
		}
		Store.Feedback f = new Store.Feedback();
		f.user_name = c.me.user_name;
		f.post_name = c.text("post_name");
		f.post_content = content;
		f.time = Store.now();
		store.feedback.add(f);
		return null;
	}

	private Object location(Call c) {
		double lng, lat;
		try {
			lng = Double.parseDouble(c.text("longitude"));
			lat = Double.parseDouble(c.text("latitude"));
		} catch (NumberFormatException e) {
			throw new Refusal(400, "位置参数错误");
		}
		if (Math.abs(lng) > 180 || Math.abs(lat) > 90) {
			throw new Refusal(400, "位置参数错误");
		}
		c.me.longitude = lng;
		c.me.latitude = lat;
		c.me.location_time = Store.now();
		return null;
	}
}
