/*
 * Turns a list of HasOrderList order records into rows for a CancelOrderFragment. Each row gets
 * one of three holder kinds chosen by order_type, and fragment.lastOrderId tracks the smallest
 * order_id bound so far. Holder views send clicks back to onClick, which reads the order from the
 * clicked view's tag and either plays its voice note or opens a map screen. Voice notes are kept
 * in a voice folder on external storage. A missing file is downloaded through
 * CancelVoiceDownloadCallback, which then calls playAudio, so one MediaPlayer serves every
 * playback.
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
import com.velnora.lekuaisong.bean.HasOrderList;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CancelOrderAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Gives the holders their context and receives lastOrderId; CancelVoiceDownloadCallback also
     * reads it to show its toast.
     */
    final CancelOrderFragment fragment;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it does not stay
     * tied to any one row.
     */
    private BaseViewHolder holder;
    /**
     * The same list object that is passed to the base adapter; getItemViewType and getView read
     * rows from it by position.
     */
    private List<HasOrderList.MyData.HasOrderInfo> orders;
    /**
     * Created on the first playback and reused afterwards, so starting a new clip stops the one
     * already playing.
     */
    private MediaPlayer player;

    public CancelOrderAdapter(CancelOrderFragment fragment, List list) {
        super(list);
        this.fragment = fragment;
        this.orders = list;
    }

    /**
     * Maps order_type to a row kind: 3 gives kind 1 (errand holder), 2 gives kind 2 (voice
     * holder), and any other value gives kind 3 (plain holder), so order_type 1 yields 3.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        HasOrderList.MyData.HasOrderInfo item = orders.get(position);
        if (item.order_type == 3) {
            type = 1;
        } else {
            if (item.order_type == 2) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }

    /**
     * The kinds returned above are 1 to 3, which fit below this count; the list needs every
     * returned kind to be less than this value.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HasOrderList.MyData.HasOrderInfo info = orders.get(position);
        // Position 0 resets the value and later rows can only lower it: binding ids 50, 48 and 49
        // in that order leaves 48.
        if (position == 0) {
            fragment.lastOrderId = info.order_id;
        } else {
            if (info.order_id < fragment.lastOrderId) {
                fragment.lastOrderId = info.order_id;
            }
        }
        int type = getItemViewType(position);
        // A new row builds the holder for its kind and stores it as the view's tag. The list hands
        // back only views of the same kind, so the casts in the recycled branch match.
        if (convertView == null) {
            switch (type) {
                case 1:
                    holder = new HasErrandOrderHolder(fragment.context, this);
                    break;
                case 2:
                    holder = new HasVoiceOrderHolder(fragment.context, this);
                    break;
                case 3:
                    holder = new HasOrderHolder(fragment.context, this);
                    break;
                default:
                    break;
            }
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            switch (type) {
                case 1:
                    holder = (HasErrandOrderHolder) convertView.getTag();
                    break;
                case 2:
                    holder = (HasVoiceOrderHolder) convertView.getTag();
                    break;
                case 3:
                    holder = (HasOrderHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // Binding runs on both paths, so a recycled holder shows the new order rather than the one
        // it last held.
        holder.bindData(info);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The holder must tag each clickable view with its order record, because every branch
        // below reads its data from that tag.
        HasOrderList.MyData.HasOrderInfo info = (HasOrderList.MyData.HasOrderInfo) view.getTag();
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_play_voice:
                playVoice(info.voice_url);
                break;
            // btn_route passes the shop's latitude and longitude as shop_lat and shop_lng.
            // btn_route2 passes only the order address text, under the key address.
            case R.id.btn_route:
                intent = new Intent(fragment.context, ActivityForMap.class);
                LogUtil.log(LogUtil.Error, "ActivituForMap", info.order_address);
                intent.putExtra("shop_lat", info.shop_lat);
                intent.putExtra("shop_lng", info.shop_lng);
                fragment.startActivity(intent);
                break;
            case R.id.btn_route2:
                intent = new Intent(fragment.context, GoeCodeMapActivity.class);
                intent.putExtra("address", info.order_address);
                fragment.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * An empty url shows a toast. Otherwise the file name is the text after the last slash, so a
     * url ending in a/b/c.amr gives c.amr. A url that ends in a slash gives an empty name and a
     * different toast. A cached file plays at once; otherwise it is downloaded first.
     */
    private void playVoice(String url) {
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(fragment.getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (StringUtils.isEmpty(fileName)) {
                Toast.makeText(fragment.getActivity(), "网络路径出错", Toast.LENGTH_SHORT).show();
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/voice";
                File dirFile = new File(path);
                // The folder is created on first use so the download has a place to write.
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                File file = new File(dirFile, fileName);
                // Cached files are matched by name alone, so two urls that end in the same name
                // share one file.
                if (file.exists() == false) {
                    HttpUtils http = new HttpUtils();
                    http.download(url, file.getAbsolutePath(),
                            new CancelVoiceDownloadCallback(this, file));
                } else {
                    playAudio(Uri.parse(file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Called directly for cached files and by the download callback after it saves a file. It
     * stops any clip in progress, resets the shared player, prepares the new source synchronously
     * and starts it. If prepare fails, a toast is shown and playback does not start.
     */
    void playAudio(Uri uri) {
        if (player == null) {
            player = new MediaPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        }
        // reset puts the player back in the idle state, which setDataSource requires; otherwise it
        // throws IllegalStateException.
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(fragment.getActivity(), uri);
            player.prepare();
        } catch (IllegalStateException e) {
            Toast.makeText(fragment.getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(fragment.getActivity(), "文件不可读", Toast.LENGTH_SHORT).show();
            return;
        }
        player.start();
    }
}
