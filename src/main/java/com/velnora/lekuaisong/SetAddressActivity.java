/*
 * Walks the user through province, city and district, then saves the chosen region to the server.
 * regionMap maps the province or city names on screen to their region codes, and level records the
 * step (0, 1, 2). showCities replaces the province map with the picked province's cities,
 * showDistricts lists the picked city's districts, and submitArea posts province, city and area
 * with a sign built from the stored credentials.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.widget.ListView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.ChangeAddressRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.region.RegionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetAddressActivity extends BaseActivity {
	
	private ListView listView;
	private View addressView;
	private SetAddressAdapter adapter;
	List<String> items;
	private RegionDao addressRepository;
	private HashMap<String,String> regionMap;
	int level;
	String province;
	String city;
	String area;
	public static int defaultPosition=0;
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("设置地区");
		area = "";
	}
	
	@Override
	protected void initData() {
		super.initData();
		addressRepository = new RegionDao(this);
		items = new ArrayList<String>();
		regionMap = new HashMap<String,String>();
		items.clear();
		regionMap.clear();
		// Starts at level 0 with all provinces; province, city and area are reset to "" so a new
		// pick starts clean.
		regionMap.putAll(addressRepository.getProvinces());
		items.addAll(regionMap.keySet());
		level = 0;
		province = "";
		city="";
		area="";
	}

	@Override
	protected void initViews() {
		addressView = View.inflate(this, R.layout.dialog_province_city, null);
		listView = (ListView) addressView.findViewById(R.id.lv_address);
		adapter = new SetAddressAdapter(this,items);
		listView.setAdapter(adapter);
	
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		setContentView(addressView);
	}

	final void showCities() {//市
		level = 1;
		items.clear();
		items.addAll(regionMap.keySet());
		// province must already be a key of the province map. Its code is read before the map is
		// cleared, because clearing would lose it.
		String key = regionMap.get(province);
		regionMap.clear();
		regionMap.putAll(addressRepository.getCities(key));
		
		items.clear();
		items.addAll(regionMap.keySet());
		adapter.notifyDataSetChanged();
	}//end method showCities

	final void showDistricts() {//县
		level = 2;
		// regionMap still holds the city map here, so city must be one of its keys. Districts come
		// back as a plain list, so regionMap is not replaced.
		String key = regionMap.get(city);
		items.clear();
		items.addAll(addressRepository.getZones(key));
		adapter.notifyDataSetChanged();
		boolean isEmpty = items.isEmpty();
		// A city with no districts submits at once, with area still "".
		if(isEmpty){
			submitArea();
		}
	}//end method showDistricts()

	final void submitArea(){
		ChangeAddressRequest request = new ChangeAddressRequest();
		// The sign comes from Sign.getSign over the inherited username and password; the chosen
		// names go into post_fields.
		request.sign = Sign.getSign(username,password);
		request.post_fields.user_province = province;
		request.post_fields.user_city = city;
		request.post_fields.user_area = area;
		showLoading();
		HttpSender.sendPost(request,
				"http://deliveryserver.sudatong.example/index.php?r=site/updateuserarea",
				new AddressResultCallback(this,this));
	}
}// end class SetAddressActivity
