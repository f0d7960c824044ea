/*
 * Turns GetOrderList orders into rows for GetOrderFragment, with three holder kinds chosen by
 * order_type, and keeps the smallest order_id shown in fragment.lastOrderId. Holder views send
 * clicks to onClick, which stores the tapped order in fragment.selectedOrder and then either plays
 * its voice note or posts a grab request for it. GrabOrderCallback handles the grab reply. Voice
 * notes are cached on external storage, and GetOrderVoiceDownloadCallback calls back into
 * playAudio after a download.
 */
package com.velnora.lekuaisong.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.adapter.GetErrandOrderHolder;
import com.velnora.lekuaisong.adapter.GetNormalOrderHolder;
import com.velnora.lekuaisong.adapter.GetVoiceOrderHolder;
import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.base.BaseViewHolder;
import com.velnora.lekuaisong.bean.GetOneOrderRequest;
import com.velnora.lekuaisong.bean.GetOrderList;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GetOrderAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Shared with the grab and download callbacks; it supplies context and credentials and
     * receives lastOrderId and selectedOrder.
     */
    final GetOrderFragment fragment;

    /**
     * The same list object that is passed to the base adapter; rows are read from it by position.
     */
    private List<GetOrderList.MyData.OrderInfo> orders = null;

    private BaseViewHolder holder;

    /**
     * Created on the first playback and reused, so each new clip replaces the previous one.
     */
    private MediaPlayer player;

    public GetOrderAdapter(GetOrderFragment fragment, List list) {
        super(list);
        this.fragment = fragment;
        this.orders = list;
    }

    /**
     * Here order_type 3 maps to kind 1 (errand), 1 to kind 2 (normal) and any other value to kind
     * 3 (voice). This differs from the Has and Cancel adapters, where 2 selects the voice holder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        GetOrderList.MyData.OrderInfo item = orders.get(position);
        if (item.order_type == 3) {
            type = 1;
        } else {
            if (item.order_type == 1) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }

    /**
     * The kinds 1 to 3 returned above must stay below this count for row recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetOrderList.MyData.OrderInfo info = orders.get(position);
        // Binding position 0 resets lastOrderId; later rows only lower it, so it holds the
        // smallest id shown.
        if (position == 0) {
            fragment.lastOrderId = info.order_id;
        } else {
            if (info.order_id < fragment.lastOrderId) {
                fragment.lastOrderId = info.order_id;
            }
        }

        int type = getItemViewType(position);
        // New rows build a holder; recycled rows take theirs back from the tag that is written
        // after binding below.
        if (convertView == null) {
            switch (type) {
                case 1:
                    holder = new GetErrandOrderHolder(fragment.context, this);
                    break;
                case 2:
                    holder = new GetNormalOrderHolder(fragment.context, this);
                    break;
                case 3:
                    holder = new GetVoiceOrderHolder(fragment.context, this);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    holder = (GetErrandOrderHolder) convertView.getTag();
                    break;
                case 2:
                    holder = (GetNormalOrderHolder) convertView.getTag();
                    break;
                case 3:
                    holder = (GetVoiceOrderHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        holder.bindData(info);
        // The holder's root view is returned and tagged on both paths, so the recycled branch
        // always finds its holder.
        View view = holder.getView();
        view.setTag(holder);
        return view;
    }

    @Override
    public void onClick(View view) {

        // Written before the switch, so any click on a tagged view replaces the selected order,
        // even one that falls to the default branch.
        fragment.selectedOrder = (GetOrderList.MyData.OrderInfo) view.getTag();

        switch (view.getId()) {
            case R.id.iv_play_voice:// 放语音
                playVoice(fragment.selectedOrder.voice_url);

                break;
            case R.id.btn_get_order:// 抢单
                // 抢单
                Sign signGet = Sign.getSign(fragment.userName, fragment.password);
                // The request carries a sign built from the fragment's userName and password, with
                // the order's order_id in ids. GrabOrderCallback refreshes the list and shows the
                // result.
                GetOneOrderRequest getRequest = new GetOneOrderRequest();
                getRequest.sign = signGet;
                getRequest.ids = fragment.selectedOrder.order_id;

                HttpSender.sendPost(getRequest,
                        "http://api.example/index.php?r=order/confirm",
                        new GrabOrderCallback(this, fragment.context));

                break;
            default:
                break;
        }

    }

    /**
     * The file name is the text after the last slash, so a/b/c.amr gives c.amr. An empty url
     * toasts through the activity, but an empty name uses AppUtil.showToast instead. Files already
     * cached play immediately; others are downloaded into the voice folder first.
     */
    private void playVoice(String url) {
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(fragment.getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (StringUtils.isEmpty(fileName)) {
                AppUtil.showToast("网络路径出错");
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/voice";
                File dirFile = new File(path);
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                File file = new File(dirFile, fileName);
                // Cached files are matched only by name, so urls that end in the same name reuse
                // one file.
                if (file.exists() == false) {
                    HttpUtils http = new HttpUtils();
                    http.download(url, file.getAbsolutePath(),
                            new GetOrderVoiceDownloadCallback(this, file));
                } else {
                    playAudio(Uri.parse(file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Stops any clip in progress, then resets the player to idle so setDataSource is allowed. It
     * prepares synchronously and starts; an IllegalStateException or IOException during setup
     * shows a toast and skips start.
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
            AppUtil.showToast("文件不存在");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            AppUtil.showToast("文件不可读");
            return;
        }
        player.start();
    }
}
