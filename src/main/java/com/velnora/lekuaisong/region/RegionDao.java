/*
 * Lookups over the province, city and zone tables of province_city_zone.db in the app's files
 * directory. Each call opens the database, runs one query, collects the rows, and closes the
 * cursor and then the database. No connection is held between calls. Cities are filtered by a
 * province index and zones by a city index.
 */
package com.velnora.lekuaisong.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionDao {

	private Context context;

	public RegionDao(Context context) {
		this.context = context;
	}

	/**
	 * 获得所有的省份
	 * 
	 * @return Map：key-省份名 value-索引
	 */
	public Map<String, String> getProvinces() {
		// HashMap keyed by name: order is not kept, and a repeated province name keeps the last
		// row's sort.
		Map<String, String> provinces = new HashMap<String, String>();

		File file = new File(context.getFilesDir(), "province_city_zone.db");
		SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(
				file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		if (file.exists()) {
			Cursor cursor = openDatabase.query("T_Province", new String[] {
					"ProName", "ProSort" }, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor
						.getColumnIndex("ProName"));
				String sort = cursor.getString(cursor
						.getColumnIndex("ProSort"));
				// For example a row with ProName X and ProSort 3 becomes the entry X -> 3.
				provinces.put(name, sort);
			}
			cursor.close();

		}
		openDatabase.close();
		return provinces;
	}

	/**
	 * 根据省份索引获得该省的所有城市
	 * 
	 * @param index
	 * @return Map：key-城市名 value-索引
	 */
	public Map<String, String> getCities(String index) {
		Map<String, String> cities = new HashMap<String, String>();
		File file = new File(context.getFilesDir(), "province_city_zone.db");
		SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(
				file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		if (file.exists()) {
			// Only cities whose ProID equals index; a repeated city name keeps the last row's
			// sort.
			Cursor cursor = openDatabase.query("T_City", new String[] {
					"CityName", "CitySort" }, "ProID=?", new String[] { index },
					null, null, null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor
						.getColumnIndex("CityName"));
				String citysort = cursor.getString(cursor
						.getColumnIndex("CitySort"));
				cities.put(cityname, citysort);
			}
			cursor.close();
		}
		openDatabase.close();
		return cities;
	}

	/**
	 * 根据城市索引获得所有的区域
	 * 
	 * @param index
	 * @return List：区域名
	 */
	public List<String> getZones(String index) {
		// A list keeps query order and duplicates, unlike the maps above.
		List<String> zones = new ArrayList<String>();
		File file = new File(context.getFilesDir(), "province_city_zone.db");
		SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(
				file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		if (file.exists()) {
			// Only zones whose CityID equals index; no match gives an empty list.
			Cursor cursor = openDatabase.query("T_Zone",
					new String[] { "ZoneName" }, "CityID=?",
					new String[] { index }, null, null, null);
			while (cursor.moveToNext()) {
				String zonename = cursor.getString(cursor
						.getColumnIndex("ZoneName"));
				zones.add(zonename);
			}
			cursor.close();
		}
		openDatabase.close();
		return zones;
	}

	/**
	 * 根据省份名获得省份的索引sort
	 * 
	 * @param name
	 * @return
	 */
	public String getProvinceSort(String name) {
		// Stays null when no province row has this name.
		String sort = null;
		File file = new File(context.getFilesDir(), "province_city_zone.db");
		SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(
				file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		if (file.exists()) {
			Cursor cursor = openDatabase.query("T_Province",
					new String[] { "ProSort" }, "ProName=?",
					new String[] { name }, null, null, null);
			// If several rows share the name, the loop keeps the last one's sort.
			while (cursor.moveToNext()) {
				sort = cursor.getString(cursor.getColumnIndex("ProSort"));
			}
			cursor.close();
		}
		openDatabase.close();
		return sort;
	}
}
