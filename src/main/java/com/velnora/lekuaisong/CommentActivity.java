/*
 * Lists the current user's reviews in an XListView that supports both pull-to-refresh and
 * pull-to-load-more. Every fetch goes through loadComments, which posts a signed request with the
 * base activity's handler as receiver. onJsonResult parses the reply into a CommentListBean and
 * appends its rows to commentList, the same list the adapter wraps, so notifyDataSetChanged is
 * enough to redraw. loadMode records which gesture started the request, so onMessage knows whether
 * to end the refresh and drop the old rows or only end the load-more footer.
 */
package com.velnora.lekuaisong;

import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.CommentListBean;
import com.velnora.lekuaisong.bean.GetCommentListRequest;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements XListViewListener {

    private XListView listView;
    private CommentAdapter adapter;
    private List<CommentListBean.CommentInfo> commentList;
    int pageIndex;
    /**
     * Total count reported by the server, kept as a string and replaced on every response; it
     * starts at "0".
     */
    String totalNum;
    // 0: 下拉刷新, 1: 加载更多
    private static int loadMode = 0;
    private View rootView;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("我的评价");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated here but only installed by setContentView in onJsonResult, so the
        // list becomes visible once the first response arrives.
        rootView = View.inflate(this, R.layout.activity_comment, null);
        listView = (XListView) rootView.findViewById(R.id.xlv_content);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        totalNum = "0";
        pageIndex = 0;
        commentList = new ArrayList<>();
        adapter = new CommentAdapter(this, commentList);
        // Starts the first fetch at page index 0.
        loadComments(0);
    }

    @Override
    protected void onJsonResult(JSONObject object) {
        super.onJsonResult(object);
        setContentView(rootView);
        CommentListBean bean = new Gson().fromJson(object.toString(), CommentListBean.class);
        totalNum = bean.data.num;
        // A missing or empty rows list puts the footer into its no-more-data state instead of
        // appending anything.
        if (bean.data.rows == null || bean.data.rows.size() == 0) {
            listView.showNoMoreData();
        } else {
            commentList.addAll(bean.data.rows);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadMode = 0;
        loadComments(0);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // A refresh replaces the whole list, so existing rows are cleared here; a load-more keeps
        // them and only stops the footer animation.
        if (loadMode == 0){
            listView.stopRefresh();
            commentList.clear();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 0;
        loadComments(0);
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Load-more asks for the page index held in pageIndex rather than page 0.
        loadComments(pageIndex);
    }

    private void loadComments(int page) {
        GetCommentListRequest request =
                new GetCommentListRequest(username, password, page);
        showLoading();
        HttpSender.sendPost(request, "http://api.courier.example/index.php?r=site/commentlist",
                handler);
    }


}
