// Stand-in for the app's backend (and the UpYun form API): open orders, grabbing, the courier's orders, pickup and delivery.
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer.Call;
import server.BackendServer.Route;
import server.Store.Order;
import server.Store.Refusal;

import static server.BackendServer.map;

final class OrderRoutes {
	private final Store store;

	OrderRoutes(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("order/openlist", this::openList);
		routes.put("site/setwork", this::setWork);
		routes.put("order/confirm", this::confirm);
		routes.put("site/getconfig", c -> map("min_deduct", c.me.min_deduct, "delivery_radius", c.me.delivery_radius));
		routes.put("site/config", this::config);
		routes.put("order/orderlist", this::orderList);
		routes.put("order/orderdetail", this::detail);
		routes.put("order/orderpickup", this::pickup);
		routes.put("order/ordersuccess", this::success);
	}

	/** The fields both order lists show. */
	private static Map<String, Object> row(Order o) {
		return map("order_id", o.order_id, "order_type", o.order_type, "order_status", o.order_status,
				"voice_url", o.voice_url, "voice_time", o.voice_time, "shop_name", o.shop_name,
				"shop_address", o.shop_address, "order_address", o.order_address, "description", o.description,
				"order_income", o.order_income, "shop_lat", o.shop_lat, "shop_lng", o.shop_lng,
				"order_date", o.order_date);
	}

	private static Map<String, Object> rows(List<Order> orders) {
		List<Object> rows = new ArrayList<>();
		for (Order o : orders) {
			rows.add(row(o));
		}
		return map("rows", rows);
	}

	/**
	 * Open orders that pass the courier's saved filter (a delivery fee of at least min_deduct, a shop within
	 * delivery_radius km where his position is known), newest first, paged by order_id.
	 */
	private Object openList(Call c) {
		BigDecimal minDeduct = new BigDecimal(c.me.min_deduct);
		double radius = Double.parseDouble(c.me.delivery_radius) * 1000;
		List<Order> open = Store.filter(store.orders.values(), o -> o.courier == null && o.order_status == 1
				&& new BigDecimal(o.delivery_deduct).compareTo(minDeduct) >= 0
				&& (c.me.latitude == null || Store.metres(c.me, o.shop_lat, o.shop_lng) <= radius));
		return rows(Store.page(open, o -> o.order_id, c.cursor("id")));
	}

	private Object setWork(Call c) {
		String status = Store.text(c.object("post_fields"), "work_status").trim();
		if (!status.equals("1") && !status.equals("0")) {
			throw new Refusal(400, "工作状态参数错误");
		}
		c.me.work_status = Integer.parseInt(status);
		return map("is_work", c.me.work_status);
	}

	/** Grabs an open order; data.count is the number of orders the courier now has in progress. */
	private Object confirm(Call c) {
		long id = c.number("ids", "订单编号错误");
		Order o = store.take(id, c.me.user_name);
		int inProgress = Store.filter(store.orders.values(),
				x -> c.me.user_name.equals(x.courier) && (x.order_status == 1 || x.order_status == 6)).size();
		return map("count", String.valueOf(inProgress), "order_id", o.order_id, "order_type", o.order_type);
	}

	private Object config(Call c) {
		String radius = Store.text(c.object("config"), "delivery_radius").trim();
		String deduct = Store.text(c.object("config"), "min_deduct").trim();
		try {
			if (new BigDecimal(radius).signum() < 0 || new BigDecimal(deduct).signum() < 0) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			throw new Refusal(400, "请输入正确的数字");
		}
		c.me.delivery_radius = radius;
		c.me.min_deduct = deduct;
		return null;
	}

	/** The courier's orders: "1" in progress (status 1 and 6), "2" delivered, "3" cancelled. */
	private Object orderList(Call c) {
		String kind = c.text("order_status");
		if (!kind.equals("1") && !kind.equals("2") && !kind.equals("3")) {
			throw new Refusal(400, "订单状态参数错误");
		}
		int status = Integer.parseInt(kind);
		List<Order> mine = Store.filter(store.orders.values(), o -> c.me.user_name.equals(o.courier)
				&& (o.order_status == status || (status == 1 && o.order_status == 6)));
		return rows(Store.page(mine, o -> o.order_id, c.cursor("id")));
	}

	private Order order(Call c) {
		Order o = store.orders.get(c.number("id", "订单编号错误"));
		if (o == null) {
			throw new Refusal(404, "订单不存在");
		}
		return o;
	}

	private Order mine(Call c) {
		Order o = order(c);
		if (!c.me.user_name.equals(o.courier)) {
			throw new Refusal(403, "该订单不属于你");
		}
		return o;
	}

	/** The courier's own orders and open orders. */
	private Object detail(Call c) {
		Order o = order(c);
		if (o.courier != null && !o.courier.equals(c.me.user_name)) {
			throw new Refusal(403, "无权查看该订单");
		}
		Map<String, Object> d = row(o);
		d.put("order_id", String.valueOf(o.order_id));
		d.putAll(map("trade_no", o.trade_no, "pickup_img", o.pickup_img, "shop_phone", o.shop_phone,
				"customer_name", o.customer_name, "customer_phone", o.customer_phone, "customer_note", o.customer_note,
				"delivery_deduct", o.delivery_deduct, "delivery_time", o.delivery_time,
				"merchants_coupon", o.merchants_coupon, "price", o.price, "pre_money", o.pre_money,
				"order_deduct", o.order_deduct, "order_num", o.customer_info.size(), "order_item", o.order_item,
				"order_field", o.order_field, "addservice", o.addservice, "customer_info", o.customer_info));
		return d;
	}

	/** Pickup photo confirmed: status 1 -> 6, the photo kept as an absolute URL. */
	private Object pickup(Call c) {
		Order o = mine(c);
		if (o.order_status != 1) {
			throw new Refusal(409, "该订单不是待取货状态");
		}
		String img = c.text("pickupimg");
		if (img.isEmpty()) {
			throw new Refusal(400, "请先拍照上传取货凭证");
		}
		o.pickup_img = img.matches("(?i)https?://.*") ? img : store.imageHost + Store.normalisePath(img);
		o.pickup_time = Store.now();
		o.order_status = 6;
		return map("pickup_img", o.pickup_img);
	}

	/** Delivered: status 6 -> 2 after the customer's code (voice orders have none); the income is credited. */
	private Object success(Call c) {
		Order o = mine(c);
		if (o.order_status != 6) {
			throw new Refusal(409, o.order_status == 1 ? "请先取货拍照" : "该订单不是配送中状态");
		}
		if (o.order_type != 2) {
			String code = c.text("order_passwd");
			if (code.isEmpty()) {
				throw new Refusal(400, "请输入订单验证码");
			}
			if (!code.equals(o.order_passwd)) {
				throw new Refusal(400, "订单验证码错误");
			}
		}
		o.order_status = 2;
		o.finish_time = Store.now();
		store.change(o.courier, Store.cents(o.order_income), o.finish_time, "3", o.order_id);
		return map("balance", store.balance(o.courier));
	}
}
