// Stand-in for XListView (com.lewaimai.xlistview): a ListView with one refresh header row (pull down and release
// to refresh) and a "load more" footer (click it, or pull up at the end of the list). Header and footer are
// inflated from the app's xlistview_header / xlistview_footer layouts through com.velnora.res.
package com.lewaimai.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnora.res.Ids;
import com.velnora.res.Layouts;
import com.velnora.res.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/** Finger travel is halved when it stretches the header or the footer. */
	private static final float DRAG_RATIO = 2f;

	private View headerView;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View headerArrow;
	private View headerProgress;
	private int headerHeight;

	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private View footerProgress;

	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private float lastY = -1;
	private float pullUpDistance = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(Layouts.xlistview_header, this, false);
		headerContent = headerView.findViewById(Ids.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(Ids.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(Ids.xlistview_header_time);
		headerArrow = headerView.findViewById(Ids.xlistview_header_arrow);
		headerProgress = headerView.findViewById(Ids.xlistview_header_progressbar);
		if (headerView instanceof LinearLayout) {
			((LinearLayout) headerView).setGravity(Gravity.BOTTOM);
		}
		headerHeight = naturalHeight(headerContent);
		setHeaderState(STATE_NORMAL);
		setVisibleHeaderHeight(0);
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(Layouts.xlistview_footer, this, false);
		footerContent = footerView.findViewById(Ids.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(Ids.xlistview_footer_hint_textview);
		footerProgress = footerView.findViewById(Ids.xlistview_footer_progressbar);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		setPullLoadEnable(false);
	}

	/** The height the header content asks for; the header shows 0 to this many pixels of it while pulled. */
	private int naturalHeight(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null && params.height > 0) {
			return params.height;
		}
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = view.getMeasuredHeight();
		return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
	}

	private int getVisibleHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		if (state == STATE_REFRESHING) {
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText(Strings.xlistview_header_hint_loading);
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(state == STATE_READY ? Strings.xlistview_header_hint_ready
					: Strings.xlistview_header_hint_normal);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		loading = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerView.setClickable(enable);
		if (enable) {
			footerProgress.setVisibility(View.GONE);
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(Strings.xlistview_footer_hint_normal);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderState(STATE_NORMAL);
		setVisibleHeaderHeight(0);
		// a refresh starts the paging again
		footerHint.setText(Strings.xlistview_footer_hint_normal);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(Strings.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(Date time) {
		headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time));
	}

	/** The footer says there is no more data (until the next load or refresh). */
	public void showNoMoreData() {
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(Strings.xlistview_header_hint_nomore);
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderState(STATE_REFRESHING);
		setVisibleHeaderHeight(headerHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		footerHint.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0;
	}

	private boolean atEnd() {
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && atTop() && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				setVisibleHeaderHeight(getVisibleHeaderHeight() + (int) (deltaY / DRAG_RATIO));
				setHeaderState(getVisibleHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
			} else if (pullLoadEnabled && !loading && atEnd() && (pullUpDistance > 0 || deltaY < 0)) {
				pullUpDistance = Math.max(pullUpDistance - deltaY / DRAG_RATIO, 0);
				footerHint.setText(pullUpDistance > pullUpThreshold() ? Strings.xlistview_footer_hint_ready
						: Strings.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (!refreshing && getVisibleHeaderHeight() > 0) {
				if (released && pullRefreshEnabled && getVisibleHeaderHeight() > headerHeight) {
					startRefresh();
				} else {
					setHeaderState(STATE_NORMAL);
					setVisibleHeaderHeight(0);
				}
			}
			if (pullUpDistance > 0) {
				boolean ready = pullUpDistance > pullUpThreshold();
				pullUpDistance = 0;
				if (!loading) {
					footerHint.setText(Strings.xlistview_footer_hint_normal);
				}
				if (released && ready) {
					startLoadMore();
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private int pullUpThreshold() {
		return Math.max(footerView.getHeight(), headerHeight);
	}
}
