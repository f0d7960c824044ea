/*
 * Shows one list for picking a bank account's province, city, bank or branch, chosen by the int
 * extra "state". State 1 lists the cities of the "province" extra, 2 a fixed set of bank names, 3
 * the strings passed in the "list" extra, and 0 or any other value lists all provinces. initData
 * fills items from RegionDao or the intent; initViews binds them to BankListAdapter and sends taps
 * to BankItemClickListener.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.region.RegionDao;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;

public class SelectBankActivity extends BaseActivity {

	private ListView listView;
	private View bankDialogView;
	private BankListAdapter adapter;
	private RegionDao addressRepository;
	List<String> items;

	@Override
	protected void initData() {
		items = new ArrayList<String>();
		items.clear();
		addressRepository = new RegionDao(application);
		Intent intent = getIntent();
		int state = intent.getIntExtra("state", 0);
		switch (state) {
		case 1:
			String province = intent.getStringExtra("province");
			titleView.setText("选择开户城市");
			// Listing cities needs the province's code. If no code is found the list stays empty
			// and getCities is not queried.
			String provinceCode = addressRepository.getProvinceSort(province);
			if(!TextUtils.isEmpty(provinceCode)){
				Map<String , String> map = addressRepository.getCities(provinceCode);
				items.addAll(map.keySet());
			}
			break;
		case 2:
			titleView.setText("选择开户银行");
			addBankNames();
			break;
		case 3:
			titleView.setText("选择开户支行");
			ArrayList<String> list = intent.getStringArrayListExtra("list");
			// State 3 needs a "list" extra; without one, addAll receives null and throws.
			items.addAll(list);
			break;
		case 0:
		default:
			titleView.setText("选择开户省");
			// State 0 and unknown states share this branch, so a missing "state" extra shows
			// provinces.
			Map<String , String> map = addressRepository.getProvinces();
			items.addAll(map.keySet());
			break;
		}
	}// end method initData

	

	@Override
	protected void initViews() {
		bankDialogView = View.inflate(this, R.layout.dialog_province_city, null);
		setContentView(bankDialogView);
		listView = (ListView) bankDialogView.findViewById(R.id.lv_address);
		adapter = new BankListAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}
	
	private void addBankNames() {
		items.add("中国工商银行");
		items.add("中国农业银行");
		items.add("中国建设银行");
		items.add("招商银行");
		items.add("交通银行");
		items.add("中国银行");
		items.add("中国民生银行");
		items.add("中国光大银行");
		items.add("中国邮政储蓄银行");
	}

}// end class SelectBankActivity
