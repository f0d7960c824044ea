/*
 * Draws a two-state toggle from three bitmaps: an off or on background with a slide knob drawn on
 * top at slideX, slideY. Sizes come from the off bitmap. When the width is measured EXACTLY, a
 * scale factor is derived and recalculateLayout recomputes the knob margin and range in scaled
 * pixels. A touch release flips isOff, starts a Timer-driven slide task and notifies the listener.
 * setStatue jumps the knob to its end without animation or callback.
 */
package com.velnora.lekuaisong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.widget.listener.OnToggleListener;

import java.util.Timer;

public class CustomSwitchButton extends View {

	private Paint slidePaint;//滑块画笔
	private Bitmap offBitmap;
	private Bitmap onBitmap;
	private Bitmap slideBitmap;
	private int bitmapWidth;//背景Bitmap的宽高
	private int bitmapHeight;
	/**
	 * Left edge of the knob in view pixels; the shown code sets it to verticalMargin when off and
	 * to maxSlideX when on.
	 */
	int slideX = 0;//滑块left和top坐标
	private int slideY = 0;
	int maxSlideX;//滑块x坐标的最大值
	private boolean isOff = true;
	Paint bgPaint;//位图画笔
	private OnToggleListener statueChangeListener;
	private static String TAG = "CustomSwitchButton";
	int bgAlpha = 100;//背景透明度
	private float scale = 1f;//放缩比例
	int verticalMargin = 0;//滑块与背景边缘的外边距
	private Timer animTimer;//正在运行的动画

	public CustomSwitchButton(Context context) {
		super(context);
		initView();

	}

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		slidePaint = new Paint();
		bgPaint = new Paint();
		offBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.cumtom_off);
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.custom_on);
		slideBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.custom_slide);
		bitmapWidth = offBitmap.getWidth();
		bitmapHeight = offBitmap.getHeight();
		// Example: a 100x40 background and a 30x30 knob give verticalMargin (40-30)/2 = 5 and
		// maxSlideX 100-5-30 = 65. The margin serves as both top offset and side gap, so the knob
		// is centred vertically with equal gaps at each end.
		verticalMargin = (bitmapHeight - slideBitmap.getHeight()) / 2;
		maxSlideX = bitmapWidth - verticalMargin - slideBitmap.getWidth();
		// 根据开关状态初始化位置
		if (!isOff) {
			slideX = maxSlideX;
		} else {
			slideX = verticalMargin;
		}
		slideY = verticalMargin;
		LogUtil.log(LogUtil.Debug, TAG, "max = " + maxSlideX + "in set init()\tslideX = "
				+ slideX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthResult = 0;
		// With an exact width the scale follows it, e.g. 200 px over a 100 px bitmap gives 2. The
		// margins depend on scale, so they are recomputed here; other modes keep the current scale
		// and report the unscaled bitmap width.
		if (widthMode == MeasureSpec.EXACTLY) {
			// 调整放缩比例
			scale = widthSize / (float) bitmapWidth;
			recalculateLayout();

			widthResult = widthSize;
		} else {
			// wrap_content对应的结果是Bitmap的宽度
			widthResult = offBitmap.getWidth();
			if (widthMode == MeasureSpec.AT_MOST) {
				widthResult = Math.min(widthResult, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightResult = 0;
		if (heightMode == MeasureSpec.EXACTLY) {
			// The height is the scaled off-bitmap height in every mode, clamped only under
			// AT_MOST.
			heightResult = scaleBitmap(offBitmap, scale).getHeight();
		} else {
			heightResult = scaleBitmap(offBitmap, scale).getHeight();
			if (heightMode == MeasureSpec.AT_MOST) {
				heightResult = Math.min(heightResult, heightSize);
			}
		}
		setMeasuredDimension(widthResult, heightResult);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isOff) {
			// The bitmaps are rescaled on each draw; slideX and slideY are already in scaled
			// pixels.
			canvas.drawBitmap(scaleBitmap(offBitmap, scale), 0, 0, bgPaint);
		} else {
			canvas.drawBitmap(scaleBitmap(onBitmap, scale), 0, 0, bgPaint);
		}
		LogUtil.log(LogUtil.Debug, TAG, "max = " + maxSlideX + "in ondraw\tslideX = "
				+ slideX);
		canvas.drawBitmap(scaleBitmap(slideBitmap, scale), slideX, slideY,
				slidePaint);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, including ACTION_DOWN, keeps this view receiving the
		// gesture so its ACTION_UP arrives. The listener gets the new isOff value at once, before
		// the slide finishes.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			if (isOff) {
				isOff = false;
			} else {
				isOff = true;
			}
			animateSwitch();
			if (statueChangeListener != null) {
				statueChangeListener.onToggle(isOff);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void animateSwitch() {
		LogUtil.log(LogUtil.Debug, TAG, isOff + "");
		if (isOff) {
			animateToOff();
		} else {
			animateToOn();
		}
	}

	private void animateToOn() {
		bgAlpha = 0;
		// bgAlpha restarts at 0, then the task runs on a new Timer with no delay and a 3 ms
		// period; the Timer of an animation still running is cancelled first.
		restartTimer().schedule(new SlideToOnTask(this), 0, 3);
	}

	private void animateToOff() {
		bgAlpha = 0;
		restartTimer().schedule(new SlideToOffTask(this), 0, 3);
	}

	private Timer restartTimer() {
		// A cancelled Timer cannot schedule again, so a fresh one is made. Cancelling the old one
		// stops the previous slide task before the new one starts.
		if (animTimer != null) {
			animTimer.cancel();
		}
		animTimer = new Timer();
		return animTimer;
	}
	/**
	 * Applies ratio on both axes with filtering and builds the result through Bitmap.createBitmap,
	 * so each call in onMeasure or onDraw does a fresh scale.
	 */
	private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        LogUtil.log(LogUtil.Debug, TAG, ratio + "");
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }
	/**
	 * Same math as initView but on scaled sizes. It also snaps the knob to the end matching isOff,
	 * so any slide in progress loses its position.
	 */
	private void recalculateLayout() {
		Bitmap scaledOffBitmap=scaleBitmap(offBitmap, scale);
		Bitmap scaledSlideBitmap=scaleBitmap(slideBitmap, scale);
		verticalMargin = (scaledOffBitmap.getHeight() - scaledSlideBitmap
				.getHeight()) / 2;
		maxSlideX = scaledOffBitmap
				.getWidth() - verticalMargin - scaledSlideBitmap.getWidth();
		// 根据开关状态初始化位置
		if (!isOff) {
			slideX = maxSlideX;
		} else {
			slideX = verticalMargin;
		}
		slideY = verticalMargin;

	}

	public void setStatueChangeListener(OnToggleListener listener) {
		statueChangeListener = listener;
	}

	/**
	 * Moves the knob straight to the end for the new state using the current scaled range, without
	 * animation or listener call. postInvalidate lets this run off the UI thread.
	 */
	public void setStatue(boolean off) {
		isOff = off;
		if (!isOff) {
			slideX = maxSlideX;
		} else {
			slideX = verticalMargin;
		}
		LogUtil.log(LogUtil.Debug, TAG, "max = " + maxSlideX + "in set method\tslideX = "
				+ slideX);
		postInvalidate();
	}

}
