/*
 * Turns a list of HasOrderList order records into rows for HasOrderFragment, choosing one of three
 * holder kinds by order_type and tracking the smallest order_id bound in fragment.lastOrderId.
 * Holder views send clicks back to onClick, which reads the order from the view's tag and either
 * plays its voice note or opens a map screen. Voice notes are cached in a voice folder on external
 * storage. A missing file is downloaded through HasOrderVoiceDownloadCallback, which calls
 * playAudio, so one MediaPlayer is reused for every clip.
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

public class HasOrderAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Gives the holders their context and receives lastOrderId; the download callback reads it for
     * its toast.
     */
    final HasOrderFragment fragment;
    /**
     * The same list object that is passed to the base adapter; rows are read from it by position.
     */
    private List<HasOrderList.MyData.HasOrderInfo> orders;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private BaseViewHolder holder;
    /**
     * Created lazily by playAudio and kept, so a new clip stops the previous one.
     */
    private MediaPlayer player;

    public HasOrderAdapter(HasOrderFragment fragment, List list) {
        super(list);
        this.fragment = fragment;
        this.orders = list;
    }

    /**
     * order_type 3 gives kind 1 (errand holder), 2 gives kind 2 (voice holder) and every other
     * value gives kind 3 (plain holder), so order_type 1 yields 3.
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
     * The returned kinds 1 to 3 are all below this count, which the list requires for recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HasOrderList.MyData.HasOrderInfo info = orders.get(position);
        // Position 0 resets the value and later rows only lower it: binding ids 30, 27 and 29
        // leaves 27.
        if (position == 0) {
            fragment.lastOrderId = info.order_id;
        } else {
            if (info.order_id < fragment.lastOrderId) {
                fragment.lastOrderId = info.order_id;
            }
        }
        int type = getItemViewType(position);

        // A new row builds the holder for its kind and stores it as the view's tag. Recycled views
        // come back with the same kind, so the casts below match.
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

        // Runs on both paths, so a recycled holder is refilled with this row's order.
        holder.bindData(info);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Every branch reads its data from the clicked view's tag, which the holder must set to
        // the order record.
        HasOrderList.MyData.HasOrderInfo info = (HasOrderList.MyData.HasOrderInfo) view.getTag();
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_play_voice:
                playVoice(info.voice_url);
                break;
            // btn_route sends the shop coordinates as shop_lat and shop_lng; btn_route2 sends only
            // the address text under address.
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
     * An empty url toasts and stops. Otherwise the file name is the text after the last slash, so
     * a/b/c.amr gives c.amr, and a trailing slash gives an empty name and another toast. A cached
     * file plays immediately; a missing one is downloaded into the voice folder and played by the
     * callback.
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
                // The folder is made on first use so the download has somewhere to write.
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                File file = new File(dirFile, fileName);
                // Matching is by file name only, so urls that end in the same name share one
                // cached file.
                if (file.exists() == false) {
                    HttpUtils http = new HttpUtils();
                    http.download(url, file.getAbsolutePath(),
                            new HasOrderVoiceDownloadCallback(this, file));
                } else {
                    playAudio(Uri.parse(file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Used both for cached files and after a download finishes. It stops any clip in progress,
     * resets the player to idle so a new source can be set, prepares synchronously and starts. A
     * failed setup shows a toast and returns before start.
     */
    void playAudio(Uri uri) {
        if (player == null) {
            player = new MediaPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        }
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
