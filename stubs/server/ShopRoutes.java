// Stand-in for the app's backend (and the UpYun form API): nearby shops and partners, followed shops.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer.Call;
import server.BackendServer.Route;
import server.Store.Courier;
import server.Store.Refusal;
import server.Store.Shop;

import static server.BackendServer.map;

final class ShopRoutes {
	private final Store store;

	ShopRoutes(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("faverite/list", c -> shops(c, true));
		routes.put("faverite/add", this::follow);
		routes.put("closest/shoplist", c -> shops(c, false));
		routes.put("closest/companionlist", this::partners);
	}

	/** Shops (all, or only those the courier follows) as data[], newest id first, paged by id. */
	private Object shops(Call c, boolean followedOnly) {
		String me = c.me.user_name;
		List<Shop> shops = Store.filter(store.shops.values(), s -> !followedOnly || s.followers.contains(me));
		List<Object> data = new ArrayList<>();
		for (Shop s : Store.page(shops, x -> x.id, c.cursor("id"))) {
			data.add(map("id", s.id, "shop_name", s.shop_name, "shop_desc", s.shop_desc, "shop_address", s.place,
					"shop_geo", Store.distance(c.me, s.lat, s.lng), "is_faverite", s.followers.contains(me) ? "1" : "0"));
		}
		return data;
	}

	private Object follow(Call c) {
		Shop shop = store.shops.get((int) c.number("shop_id", "店铺编号错误"));
		if (shop == null) {
			throw new Refusal(404, "店铺不存在");
		}
		if (!shop.followers.contains(c.me.user_name)) {
			shop.followers.add(c.me.user_name);
		}
		return map("is_faverite", "1");
	}

	/** Other couriers with a known position, as data[], paged by user id. */
	private Object partners(Call c) {
		List<Courier> others = Store.filter(store.couriers.values(), x -> x != c.me && x.latitude != null);
		List<Object> data = new ArrayList<>();
		for (Courier x : Store.page(others, o -> o.user_id, c.cursor("id"))) {
			data.add(map("id", x.user_id, "user_name", x.nick_name, "user_level", Store.level(x.user_point),
					"user_geo", Store.distance(c.me, x.latitude, x.longitude)));
		}
		return data;
	}
}
