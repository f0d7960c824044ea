// Stand-in helper for the AMap search SDK (com.amap.api.services): the places the geocoder and input tips know,
// read once from the classpath resource /places.txt (lines name|lat|lng|citycode).
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

	public static final class Place {
		public final String name;
		public final LatLonPoint point;
		public final String cityCode;

		Place(String name, LatLonPoint point, String cityCode) {
			this.name = name;
			this.point = point;
			this.cityCode = cityCode;
		}
	}

	private static List<Place> places;

	private PlaceList() {
	}

	public static synchronized List<Place> all() {
		if (places == null) {
			places = Collections.unmodifiableList(read());
		}
		return places;
	}

	private static List<Place> read() {
		List<Place> list = new ArrayList<Place>();
		InputStream in = PlaceList.class.getResourceAsStream("/places.txt");
		if (in == null) {
			throw new IllegalStateException("classpath resource /places.txt is missing");
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.trim().split("\\|");
					if (parts.length == 4) {
						list.add(new Place(parts[0].trim(), new LatLonPoint(Double.parseDouble(parts[1].trim()),
								Double.parseDouble(parts[2].trim())), parts[3].trim()));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read /places.txt", e);
		}
		return list;
	}
}
