/*
 * Binds SuccesedOrderFragment's orders to list rows and handles taps on the buttons inside them.
 * getView picks one of three holder classes by order type, reuses recycled views through their
 * tags, and records the smallest order id drawn so the fragment can page from it. The play button
 * fetches the voice file into an external storage cache, through VoiceDownloadCallback when it is
 * absent, and plays it on one shared MediaPlayer; the route buttons open map screens.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.ActivityForMap;
import com.velnora.lekuaisong.GoeCodeMapActivity;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.adapter.HasErrandOrderHolder;
import com.velnora.lekuaisong.adapter.HasOrderHolder;
import com.velnora.lekuaisong.adapter.HasVoiceOrderHolder;
import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.HasOrderList.MyData.HasOrderInfo;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter implements View.OnClickListener {
	final SuccesedOrderFragment fragment;
	private List<HasOrderInfo> orders;
	private MediaPlayer mediaPlayer;
	private BaseViewHolder holder;

	public OrderListAdapter(SuccesedOrderFragment fragment,
			List<HasOrderInfo> orderList) {
		super(orderList);
		this.fragment = fragment;
		this.orders = orderList;
	}

	@Override
	public int getItemViewType(int position) {
		// order_type 3 maps to view type 1 (errand holder), 2 to view type 2 (voice holder), and
		// any other value to view type 3 (standard holder).
		int type = orders.get(position).order_type;
		int itemViewType = 3;
		if (type == 3) {
			itemViewType = 1;
		} else if (type == 2) {
			itemViewType = 2;
		}
		return itemViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HasOrderInfo info = orders.get(position);
		// Track the smallest order id shown, used for loading more.
		if (position == 0) {
			// Row 0 resets the minimum so a reload starts afresh; ids 50, 48, 45 drawn in order
			// leave lastOrderId at 45.
			fragment.lastOrderId = info.order_id;
		} else {
			if (info.order_id < this.fragment.lastOrderId) {
				fragment.lastOrderId = info.order_id;
			}
		}
		int itemViewType = getItemViewType(position);
		// A recycled view comes from a row of the same view type, so its tag holds the matching
		// holder class.
		if (convertView != null){
			switch (itemViewType) {
			case 1:
				holder = (HasErrandOrderHolder) convertView.getTag();
				break;
			case 2:
				holder = (HasVoiceOrderHolder) convertView.getTag();
				break;
			case 3:
				holder = (HasOrderHolder) convertView.getTag();
				break;
			}
		} else {
			switch (itemViewType) {
			case 1:
				holder = new HasErrandOrderHolder(fragment.context, this);
				break;
			case 2:
				holder = new HasVoiceOrderHolder(fragment.context, this);
				break;
			case 3:
				holder = new HasOrderHolder(fragment.context, this);
				break;
			}
			convertView = holder.getView();
			convertView.setTag(holder);
		}
		// holder is one field shared by all rows and is replaced on each call, so it only refers
		// to the row being bound now.
		holder.bindData(info);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag is expected to carry the row's HasOrderInfo.
		HasOrderInfo orderInfo = (HasOrderInfo) v.getTag();
		switch (v.getId()) {
		case R.id.iv_play_voice:
			playVoice(orderInfo.voice_url);
			break;
		case R.id.btn_route:
			Intent amapIntent = new Intent(fragment.context,
					ActivityForMap.class);
			LogUtil.log(LogUtil.Error, "ActivituForMap", orderInfo.order_address);
			// The first route button passes the shop coordinates; the second passes only the order
			// address text.
			amapIntent.putExtra("shop_lat", orderInfo.shop_lat);
			amapIntent.putExtra("shop_lng", orderInfo.shop_lng);
			fragment.startActivity(amapIntent);
			break;
		case R.id.btn_route2:
			Intent intent = new Intent(fragment.context,
					GoeCodeMapActivity.class);
			intent.putExtra("address", orderInfo.order_address);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void playVoice(String path) {
		if (StringUtils.isEmpty(path)) {
			Toast.makeText(fragment.getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name is everything after the last slash, so "voice/123.amr" gives "123.amr"; a
		// path ending in a slash gives an empty name, which is rejected below.
		String fileName = path.substring(path.lastIndexOf("/") + 1,
				path.length());
		if (StringUtils.isEmpty(fileName)) {
			Toast.makeText(fragment.getActivity(), "网络路径出错",
					Toast.LENGTH_SHORT).show();
			return;
		}
		File voiceStorageDirectory = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/voice");
		if (!voiceStorageDirectory.exists()) {
			voiceStorageDirectory.mkdir();
		}
		File file = new File(voiceStorageDirectory, fileName);

		// Play a cached copy if present, otherwise download it first.
		if (file.exists()) {
			playAudio(Uri.parse(file.getAbsolutePath()));
			return;
		}

		HttpUtils httpUtils = new HttpUtils();
		// The download writes to the same cache file, so a later tap on this order plays the local
		// copy.
		httpUtils.download(path, file.getAbsolutePath(),
				new VoiceDownloadCallback(this, file));
	}

	void playAudio(Uri path) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// reset returns the player to its idle state, which setDataSource needs whether or not a
		// clip played before.
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(fragment.getActivity(), path);
			// prepare blocks until the clip is ready; on either failure the method returns without
			// starting playback.
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			Toast.makeText(fragment.getActivity(), "文件不存在",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		} catch (IOException e) {
			Toast.makeText(fragment.getActivity(), "文件不可读",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer.start();
	}

}
