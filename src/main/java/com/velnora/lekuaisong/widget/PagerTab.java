/*
 * Horizontal tab strip bound to a ViewPager. setViewPager adds one child view per adapter page, in
 * page order: an image button when the adapter implements TabTitleProvider, otherwise a text view.
 * It then routes the pager's events through PageChangeHandler and syncs the selection after the
 * first layout. onMeasure either stretches the tabs to equal widths when they fit, or keeps their
 * natural widths and sets maxScrollX and scrollStep so that page scroll callbacks also scroll the
 * strip. Touch drags scroll and fling the strip with edge glows, or fake-drag the pager when there
 * is nothing to scroll.
 */
package com.velnora.lekuaisong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.util.AppUtil;

public class PagerTab extends ViewGroup {

	/**
	 * Package-visible so the helper listener classes can read them; touch handling dereferences
	 * viewPager, so setViewPager must run before the strip is touched.
	 */
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;

	private Paint indicatorPaint;
	private Paint dividerPaint;
	private PageChangeHandler pageListener = new PageChangeHandler(this);
	/**
	 * Indicator position and width in content coordinates (the children's frame), so the indicator
	 * scrolls together with the tabs.
	 */
	private int indicatorLeft;
	/**
	 * Raw scroller x from computeScroll, which can leave [0, maxScrollX] during an overscroll
	 * fling; comparing it with the previous value detects crossing an edge.
	 */
	private int scrollPosition;
	private int indicatorWidth;
	private int contentWidth;
	private int contentHeight;

	private ScrollerCompat scroller;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private EdgeEffectCompat leftEdgeEffect;
	private EdgeEffectCompat rightEdgeEffect;

	int selectedPosition = 0;
	private int tabCount;
	/**
	 * Target page of the last onPageSelected, or -1 once the pager is idle; it scales the strip's
	 * scroll animation duration.
	 */
	int pendingSelection = 0;

	/**
	 * These sizes are dp values that init converts to pixels in place (including the text size,
	 * which is then applied as px).
	 */
	private int dividerPadding = 12;
	private int dividerWidth = 1;
	private int dividerColor = 0x1a000000;//分割线color
	private int indicatorHeight = 4;
	private int indicatorColor = 0xff51c752;//indicator color
	private int tabPadding = 24;//tab item padding
	private int tabTextSize = 16;//tab text size
	private int tabBackground = R.drawable.bg_tab_text;
	private int tabTextColor = R.color.tab_text_color;

	private boolean dragging = false;

	private float positionOffset;

	private int touchSlop;

	private float lastMotionX;
	private VelocityTracker velocityTracker;
	/**
	 * Both stay 0 while all tabs fit; scrollStep is how far the strip scrolls per page advanced.
	 */
	private int maxScrollX = 0;
	private int scrollStep = 0;

	public PagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init must run before initPaints, because the divider stroke width needs the
		// already-converted pixel value.
		init();
		initPaints();
	}


	public PagerTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerTab(Context context) {
		this(context, null);
	}

	private void init() {
		// Each conversion overwrites its field, so running init a second time would scale these
		// values twice.
		indicatorHeight = AppUtil.dp2px(indicatorHeight);
		dividerPadding = AppUtil.dp2px(dividerPadding);
		tabPadding = AppUtil.dp2px(tabPadding);
		dividerWidth = AppUtil.dp2px(dividerWidth);
		tabTextSize = AppUtil.dp2px(tabTextSize);
		scroller = ScrollerCompat.create(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		leftEdgeEffect = new EdgeEffectCompat(getContext());
		rightEdgeEffect = new EdgeEffectCompat(getContext());
	}

	private void initPaints() {
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
		dividerPaint.setColor(dividerColor);
	}


	public void setViewPager(ViewPager pager) {
		if (pager == null || pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager is null or ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		populateTabs();
	}

	private void populateTabs() {
		// The pager keeps only this one listener, which is why outside code registers through this
		// view's setOnPageChangeListener and receives forwarded events.
		this.viewPager.setOnPageChangeListener(pageListener);
		this.tabCount = this.viewPager.getAdapter().getCount();
		for (int i = 0; i < this.tabCount; i++) {
			if (this.viewPager.getAdapter() instanceof TabTitleProvider) {
				this.addImageTab(i, ((TabTitleProvider) this.viewPager.getAdapter()).getTabTitle(i));
			} else {
				// A non-TabTitleProvider adapter must return a non-null title for every page,
				// because toString is called on it.
				this.addTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
			}
		}
		ViewTreeObserver vto = this.getViewTreeObserver();
		if (vto != null) {
			// Deferred until layout so the initial selection is read after the pager and tabs
			// exist on screen.
			vto.addOnGlobalLayoutListener(new InitialLayoutListener(this));
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	private void addTextTab(final int position, String title) {
		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextColor(AppUtil.getColorStateList(tabTextColor));
		textView.setBackgroundDrawable(AppUtil.getDrawable(tabBackground));
		// MATCH_PARENT height makes onMeasure give text tabs the full inner height exactly.
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.addTabView(position, textView);
	}

	private void addImageTab(final int position, final int resId) {
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(resId);
		imageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addTabView(position, imageButton);
	}

	private void addTabView(final int position, View tabView) {
		tabView.setFocusable(true);
		// Clicking sets the pager's current item, and the resulting onPageSelected then marks the
		// tab selected.
		tabView.setOnClickListener(new TabClickListener(this, position));
		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		// Tabs are added in page order, so child index i is page i; every index-based lookup in
		// this class relies on that.
		this.addView(tabView, position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// First pass measures each non-gone child within the inner size, sums the widths and keeps
		// the tallest height. Example: inner width 1000 with tabs of 200, 250 and 300 totals 750,
		// so each is remeasured to (int)(1000/3 + 0.5) = 333. Five tabs totalling 1400 instead
		// give maxScrollX 400 and scrollStep 400/4 = 100.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int innerWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();
		int innerHeight = heightSize - this.getPaddingTop() - this.getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int maxHeight = 0;
		int totalWidth = 0;
		int invisibleChildCount = 0;

		//测量所有子View尺寸、总尺寸
		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				int childWidthMeasureSpec;
				if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
				} else if (lp.width == LayoutParams.WRAP_CONTENT) {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
				} else {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
				}

				int childHeightMeasureSpec;
				if (lp.height == LayoutParams.MATCH_PARENT) {
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
				} else if (lp.height == LayoutParams.WRAP_CONTENT) {
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
				} else {
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				}
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();
				totalWidth += w;
				if (maxHeight < h) {
					maxHeight = h;
				}
			} else {
				invisibleChildCount++;
			}
		}
		if (totalWidth <= innerWidth) {
			//总宽度不超过容器宽度，平分子View宽度
			int childWidth = (int) (innerWidth / (tabCount - invisibleChildCount + 0.0f) + 0.5f);
			for (int i = 0; i < tabCount; i++) {
				View child = getChildAt(i);
				if (child != null && child.getVisibility() != GONE) {
					child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
			}
			maxScrollX = 0;
			scrollStep = 0;
		} else {
			//子View宽度按自适应方式
			maxScrollX = totalWidth - innerWidth;
			scrollStep = (int) (maxScrollX / (tabCount - invisibleChildCount - 1.0f) + 0.5f);
		}

		//确定容器尺寸
		if (widthMode == MeasureSpec.EXACTLY) {
			contentWidth = innerWidth;
		} else {
			//wrap_content，最终尺寸取总尺寸
			contentWidth = totalWidth;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			contentHeight = innerHeight;
		} else {
			//wrap_content，最终尺寸取子View最大高度
			contentHeight = maxHeight;
		}

		setMeasuredDimension(contentWidth + getPaddingLeft() + getPaddingRight(),
				contentHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are positioned only when this view's bounds change. They are placed left to
		// right from x = 0 and centred vertically; for example, height 48 and child height 40 give
		// top (int)(4 + 0.5) = 4.
		if (changed) {
			int height = b - t;
			int childL = 0;
			for (int i = 0; i < tabCount; i++) {
				View child = getChildAt(i);
				if (child != null && child.getVisibility() != GONE) {
					int childTop = (int) ((height - child.getMeasuredHeight()) / 2.0f + 0.5f);
					int childR = childL + child.getMeasuredWidth();
					child.layout(childL, childTop, childR, childTop + child.getMeasuredHeight());
					childL = childR;
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean postInvalided = false;

		final int height = this.getHeight();

		//画滑动条
		canvas.drawRect(indicatorLeft, height - this.indicatorHeight,
				indicatorLeft + this.indicatorWidth, height, indicatorPaint);

		//画分割线
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = this.getChildAt(i);
			if (tab != null && tab.getVisibility() != GONE) {
				if (tab != null) {
					canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), contentHeight - dividerPadding,
							dividerPaint);
				}
			}
		}

		// Rotating by 270° and translating lays the effect along the left side, spanning the
		// padded height.
		if (!leftEdgeEffect.isFinished()) {
			int saveCount = canvas.save();
			int edgeHeight, edgeWidth;
			edgeHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			edgeWidth = getWidth();
			canvas.rotate(270);
			canvas.translate(-edgeHeight + getPaddingTop(), 0);
			leftEdgeEffect.setSize(edgeHeight, edgeWidth);
			if (leftEdgeEffect.draw(canvas)) {
				postInvalided = true;
			}
			canvas.restoreToCount(saveCount);
		}

		if (!rightEdgeEffect.isFinished()) {
			int saveCount = canvas.save();
			int edgeHeight, edgeWidth;
			edgeWidth = getWidth();
			edgeHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			canvas.rotate(90);
			// After rotating by 90°, shifting by maxScrollX + width puts the glow at the visible
			// right edge, which is where the strip sits when fully scrolled.
			canvas.translate(-getPaddingTop(), -(maxScrollX + edgeWidth));
			rightEdgeEffect.setSize(edgeHeight, edgeWidth);
			if (rightEdgeEffect.draw(canvas)) {
				postInvalided = true;
			}
			canvas.restoreToCount(saveCount);
		}
		// The view keeps redrawing while either edge effect reports that it is still animating.
		if (postInvalided) {
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag is under way, every MOVE is intercepted directly; other events update the
		// drag state first.
		if (!dragging || action != MotionEvent.ACTION_MOVE) {
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					lastMotionX = ev.getX();
					// A touch that lands during a running fling counts as a drag at once, so the
					// strip takes the gesture instead of a tab.
					dragging = !scroller.isFinished();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final float x = ev.getX();
					final float xDiff = Math.abs(x - lastMotionX);
					if ((int) xDiff > touchSlop) {
						dragging = true;
						lastMotionX = x;
						ViewParent parent = getParent();
						if (parent != null) {
							// Past the slop, ancestors such as a scrolling parent are told not to
							// steal the rest of the gesture.
							parent.requestDisallowInterceptTouchEvent(true);
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					dragging = false;
					break;
				}
			}
			// Until a drag starts, events still reach the tabs, so taps stay clicks.
			return dragging;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				float x = ev.getX();
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastMotionX = x;
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (dragging) {
					VelocityTracker vc = velocityTracker;
					// Velocity is measured in pixels per second and capped at the system's maximum
					// fling speed.
					vc.computeCurrentVelocity(1000, maxFlingVelocity);
					float xVelocity = vc.getXVelocity();
					releaseDrag(xVelocity);
				}
				//注意没有break
			}
			// UP falls through to this case, so both UP and CANCEL clear dragging, end a fake drag
			// still running and release the tracker.
			case MotionEvent.ACTION_CANCEL: {
				dragging = false;
				if (viewPager.isFakeDragging()) {
					viewPager.endFakeDrag();
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float x = ev.getX();
				// Signed difference from the previous event: positive means the finger moved
				// right, which dragBy turns into a smaller scrollX.
				final float xDiff = x - lastMotionX;
				if (!dragging && Math.abs(xDiff) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					lastMotionX = x;
					dragBy(xDiff);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * When nothing can scroll (maxScrollX 0), the drag is passed on to the pager as a fake drag,
	 * so swiping the strip turns pages. Otherwise the strip scrolls, clamped to [0, maxScrollX],
	 * and the edge glow is pulled by dx/width. Example: scrollX 30 and dx 50 give intDx -50, which
	 * is clamped to -30 with a left pull of 50/width.
	 */
	private void dragBy(float dx) {
		if (maxScrollX <= 0) {
			if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
				viewPager.fakeDragBy(dx);
			}
		} else {
			int intDx = 0 - (int) (dx + 0.5);
			if (getScrollX() + intDx < 0) {
				intDx = 0 - getScrollX();
				leftEdgeEffect.onPull(Math.abs(dx) / getWidth());
			}
			if (getScrollX() + intDx > maxScrollX) {
				intDx = maxScrollX - getScrollX();
				rightEdgeEffect.onPull(Math.abs(dx) / getWidth());
			}
			scrollBy(intDx, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}


	/**
	 * On release, a fake drag is ended so the pager settles on a page. Otherwise a release at or
	 * below the minimum fling speed leaves the strip where it stopped, and a faster one flings it
	 * within [0, maxScrollX] with up to 270 px of horizontal overscroll.
	 */
	private void releaseDrag(float velocity) {
		if (maxScrollX <= 0) {
			if (viewPager.isFakeDragging()) {
				viewPager.endFakeDrag();
			}
		} else {
			if (Math.abs(velocity) <= minFlingVelocity) {
				return;
			}
			scroller.fling(getScrollX(), 0, (int) -(velocity + 0.5), 0, 0, maxScrollX, 0, 0, 270, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		// Edges absorb the scroller's velocity only on the frame where scrollPosition first
		// crosses below 0 or above maxScrollX; the actual scrollTo is clamped to that range.
		if (scroller.computeScrollOffset()) {
			int oldX = scrollPosition;
			scrollPosition = scroller.getCurrX();
			if (scrollPosition < 0 && oldX >= 0) {
				leftEdgeEffect.onAbsorb((int) (scroller.getCurrVelocity()));
			} else if (scrollPosition > maxScrollX && oldX <= maxScrollX) {
				rightEdgeEffect.onAbsorb((int) (scroller.getCurrVelocity()));
			}
			int sx = scrollPosition;
			if (scrollPosition < 0) {
				sx = 0;
			} else if (scrollPosition > maxScrollX) {
				sx = maxScrollX;
			}
			scrollTo(sx, 0);
		}
		//如果Scroller在运行中，需要此方法执行下一帧的计算，以保证Scroller正常运行
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * Clamps indicatorLeft between the first and last tab's left edge, then takes the tab just
	 * before the first one starting to the right of it. Example: tabs at 0, 200 and 400, each 200
	 * wide, with indicatorLeft 250 give selectedPosition 1 and offset 50/200 = 0.25. The clamp
	 * keeps i - 1 at 0 or more. When indicatorLeft equals the last tab's left, no tab matches and
	 * selectedPosition is left unchanged.
	 */
	private void updateIndicatorBounds() {
		View firstTab = this.getChildAt(0);
		if (indicatorLeft < firstTab.getLeft()) {
			indicatorLeft = firstTab.getLeft();
			indicatorWidth = firstTab.getWidth();
		}
		View lastTab = this.getChildAt(this.tabCount - 1);
		if (indicatorLeft > lastTab.getLeft()) {
			indicatorLeft = lastTab.getLeft();
			indicatorWidth = lastTab.getWidth();
		}
		for (int i = 0; i < this.tabCount; i++) {
			View tab = this.getChildAt(i);
			if (this.indicatorLeft < tab.getLeft()) {
				this.selectedPosition = i - 1;
				View tabAtPosition = this.getChildAt(this.selectedPosition);
				this.positionOffset = (this.indicatorLeft - tabAtPosition.getLeft()) / (tabAtPosition.getWidth() + 0.0f);
				break;
			}
		}
	}

	public void setScrollPosition(int position, float offset) {
		// Positions at or beyond tabCount are ignored.
		if (position < tabCount) {

			View tab = this.getChildAt(position);
			this.indicatorLeft = (int) (tab.getLeft() + tab.getWidth() * offset + 0.5);
			if (offset > 0 && (position + 1) < this.tabCount) {
				View nextTab = this.getChildAt(position + 1);
				// The width blends the current and next tab by the offset; for example, widths 200
				// and 300 at offset 0.5 give 250.
				this.indicatorWidth = (int) (tab.getWidth() * (1.0f - offset) + nextTab.getWidth() * offset + 0.5);
			} else {
				this.indicatorWidth = tab.getWidth();
			}
			updateIndicatorBounds();

			//开始滚动过程
			int x = scrollStep * position + (int) (scrollStep * offset + 0.5);
			if (x < 0) {
				x = 0;
			}
			if (x > maxScrollX) {
				x = maxScrollX;
			}
			int duration = 100;
			if (pendingSelection != -1) {
				// The duration is 100 ms per tab between the pending target and the current
				// position; for example, pending 4 at position 1 gives 300 ms.
				duration = 100 * Math.abs(pendingSelection - position);
			}
			int dx = x - getScrollX();
			scroller.startScroll(getScrollX(), 0, dx, 0, duration);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	void updateTabSelection(int selectedPosition) {
		// Only the given index ends up selected, and every other tab is cleared; the selected
		// state drives the text tabs' state-list colour and background.
		for (int i = 0; i < tabCount; i++) {
			View tab = this.getChildAt(i);
			if (tab != null) {
				tab.setSelected(selectedPosition == i);
			}
		}
	}

}
