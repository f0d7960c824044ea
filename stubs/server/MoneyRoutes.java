// Stand-in for the app's backend (and the UpYun form API): balances, statistics, bank card, withdrawals and their histories.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer.Call;
import server.BackendServer.Route;
import server.Store.Bank;
import server.Store.Courier;
import server.Store.Order;
import server.Store.Refusal;

import static server.BackendServer.map;

final class MoneyRoutes {
	private final Store store;

	MoneyRoutes(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("site/useraccount", this::account);
		routes.put("site/userstat", this::stat);
		routes.put("site/bankinfo", this::bankInfo);
		routes.put("site/bankconfig", this::bankConfig);
		routes.put("site/getbranchlist", this::branches);
		routes.put("withdraw/apply", this::withdraw);
		routes.put("site/balancehistory", this::balanceHistory);
		routes.put("withdraw/history", this::withdrawHistory);
	}

	/** Withdrawable = income minus withdrawals (failed ones refunded); frozen = pending withdrawals. */
	private Object account(Call c) {
		long free = store.balances.getOrDefault(c.me.user_name, 0L);
		long frozen = store.frozenCents(c.me.user_name);
		return map("freeze_balance", Store.yuan(frozen), "widthdraw_balance", Store.yuan(free),
				"total_balance", Store.yuan(free + frozen));
	}

	private long[] delivered(String courier) {
		long todayCount = 0, todaySum = 0, count = 0, sum = 0;
		for (Order o : store.orders.values()) {
			if (courier.equals(o.courier) && o.order_status == 2) {
				long income = Store.cents(o.order_income);
				count++;
				sum += income;
				if (Store.isToday(o.finish_time)) {
					todayCount++;
					todaySum += income;
				}
			}
		}
		return new long[] {todayCount, todaySum, count, sum};
	}

	/** Today's and total deliveries and income; the rank is by total income among all couriers. */
	private Object stat(Call c) {
		long[] mine = delivered(c.me.user_name);
		int rank = 1;
		for (Courier other : store.couriers.values()) {
			if (other != c.me && delivered(other.user_name)[3] > mine[3]) {
				rank++;
			}
		}
		return map("today_count", String.valueOf(mine[0]), "today_sum", Store.yuan(mine[1]),
				"total_count", String.valueOf(mine[2]), "total_sum", Store.yuan(mine[3]), "user_rank",
				String.valueOf(rank));
	}

	private Object bankInfo(Call c) {
		Bank b = c.me.bank;
		return map("bankusername", b.bankusername, "bankcard_no", b.bankcard_no, "province", b.province, "city", b.city,
				"bankname_no", b.bankname_no, "bankname", b.bankname, "headbankname", b.headbankname);
	}

	private Object bankConfig(Call c) {
		JsonObject f = c.object("post_fields");
		Bank b = new Bank();
		b.bankusername = Store.text(f, "bankusername").trim();
		b.bankcard_no = Store.text(f, "bankcard_no").replace(" ", "");
		b.province = Store.text(f, "province").trim();
		b.city = Store.text(f, "city").trim();
		b.bankname_no = Store.text(f, "bankname_no").trim();
		b.bankname = Store.text(f, "bankname").trim();
		b.headbankname = Store.text(f, "headbankname").trim();
		if (b.bankusername.isEmpty() || b.bankcard_no.isEmpty() || b.province.isEmpty() || b.city.isEmpty()
				|| b.bankname.isEmpty() || b.headbankname.isEmpty()) {
			throw new Refusal(400, "请完整填写银行卡信息");
		}
		if (!b.bankcard_no.matches("\\d{12,19}")) {
			throw new Refusal(400, "银行卡号格式不正确");
		}
		c.me.bank = b;
		return null;
	}

	/** "广东省" and "广东" name the same province, "深圳市" and "深圳" the same city. */
	private static boolean sameRegion(String a, String b) {
		return a.replaceAll("(省|市|自治区|特别行政区)$", "").equals(b.replaceAll("(省|市|自治区|特别行政区)$", ""));
	}

	private Object branches(Call c) {
		String province = c.text("province"), city = c.text("city"), head = c.text("headname");
		if (province.isEmpty() || city.isEmpty() || head.isEmpty()) {
			throw new Refusal(400, "请先选择开户省份、城市和银行");
		}
		List<Object> rows = new ArrayList<>();
		for (Store.Branch b : store.branches) {
			if (sameRegion(b.province, province) && sameRegion(b.city, city) && b.headname.equals(head)) {
				rows.add(map("branchname", b.branchname, "unionpay_no", b.unionpay_no));
			}
		}
		return map("rows", rows);
	}

	/** Lowers the balance by a whole amount of at least 10 yuan and records a pending withdrawal. */
	private Object withdraw(Call c) {
		Courier me = c.me;
		if (me.bank.bankname.isEmpty() || me.bank.bankcard_no.isEmpty()) {
			throw new Refusal(400, "请先绑定银行卡");
		}
		if (!c.text("apply_pass").equals(me.apply_pass)) {
			throw new Refusal(400, "提现密码错误");
		}
		long amount;
		try {
			amount = new BigDecimal(c.text("amount")).longValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			throw new Refusal(400, "提现金额必须是整数");
		}
		if (amount < 10) {
			throw new Refusal(400, "提现金额不能少于10元");
		}
		if (amount * 100 > store.balances.getOrDefault(me.user_name, 0L)) {
			throw new Refusal(400, "可提现余额不足");
		}
		Store.Withdrawal w = new Store.Withdrawal();
		int id = 0;
		for (Store.Withdrawal other : store.withdrawals) {
			id = Math.max(id, other.id);
		}
		w.id = id + 1;
		w.courier = me.user_name;
		w.init_date = Store.now();
		w.value = Store.yuan(amount * 100);
		w.status = "0";
		store.withdrawals.add(w);
		store.change(me.user_name, -amount * 100, w.init_date, "1", 0);
		return map("id", String.valueOf(w.id), "balance", store.balance(me.user_name));
	}

	private Object balanceHistory(Call c) {
		List<Object> data = new ArrayList<>();
		for (Store.BalanceChange b : Store.page(store.balanceChanges(c.me.user_name), x -> x.id, c.cursor("id"))) {
			data.add(map("id", String.valueOf(b.id), "change_date", b.change_date, "old_balance", b.old_cents / 100.0,
					"new_balance", b.new_cents / 100.0, "change_type", b.change_type));
		}
		return data;
	}

	private Object withdrawHistory(Call c) {
		List<Object> data = new ArrayList<>();
		for (Store.Withdrawal w : Store.page(store.withdrawals(c.me.user_name), x -> x.id, c.cursor("id"))) {
			data.add(map("id", String.valueOf(w.id), "init_date", w.init_date, "value", w.value, "status", w.status,
					"note", w.note));
		}
		return data;
	}
}
