/*
 * Rescales a view tree laid out in 1920x1080 design pixels to the actual screen, proportionally on
 * each axis. updateScreenSize stores the measured screen size in a static field shared by all
 * callers. adaptView reads that field and measures first if it is still unset. Only one instance
 * exists; it is keyed by the design size in a map and exposed as the static instance field.
 */
package com.ixvevio.pay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕适配工具。<br />
 * <p>
 * 默认支持的分辨率为`1920x1080`，其他分辨率下所有界面的尺寸将依据默认分辨率进行等比缩放。<br />
 * <strong>仅支持在主线程调用</strong>
 * </p>
 */
public class ScreenAdapter {

	private static volatile Point screenSize = null;
	/**
	 * Must stay declared above instance, because static initializers run in textual order and
	 * getInstance reads this map.
	 */
	private static Map<Point, ScreenAdapter> instances = new HashMap<Point, ScreenAdapter>();

	public static void updateScreenSize(Context context) {
		Point point = new Point();
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// getRealSize is called by reflection; if it is unavailable or fails, the catch falls
			// back to DisplayMetrics.
			Method getRealSizeMethod = Display.class.getMethod("getRealSize", Point.class);
			getRealSizeMethod.invoke(display, point);
		} catch (Exception e) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			point.x = metrics.widthPixels;
			point.y = metrics.heightPixels;
		}

		screenSize = point;
	}

	// 默认设计稿分辨率
	public static ScreenAdapter instance = getInstance();

	private static ScreenAdapter getInstance() {
		Point point = new Point(1920, 1080); // default
		if (!instances.containsKey(point)) {
			synchronized (ScreenAdapter.class) {
				if (!instances.containsKey(point))
					instances.put(point, new ScreenAdapter());
			}
		}

		return instances.get(point);
	}

	/** 设计稿宽 */
	private int designWidth;

	/** 设计稿高 */
	private int designHeight;

	/**
	 * 构造实例。分辨率应当依据设计稿使用的分辨率为准，如果混用多个分辨率则非预计效果。
	 */
	private ScreenAdapter() {
		// 默认按16:9
		this.designWidth = 1920;
		this.designHeight = 1080;
	}

	private int scaleX(int v) {
		// Multiplies before dividing to keep integer precision; for example, 1280*46/1920 gives
		// 30. Without a screen size, the value passes through unchanged.
		return screenSize == null ? v : (screenSize.x * v) / designWidth;
	}

	private int scaleY(int v) {
		return screenSize == null ? v : (screenSize.y * v) / designHeight;
	}

	/**
	 * 依据设计稿对<b>view</b>及递归对其子视图的尺寸进行重设。<strong>仅支持在主线程调用</strong>
	 * 
	 * @param view
	 *            要适配的视图
	 */
	public final void adaptView(View view) {
		if (view == null)
			return;
		
		if (screenSize == null)
			ScreenAdapter.updateScreenSize(view.getContext());
		
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, both negative, are
			// kept.
			if (lp.width > 0)
				lp.width = scaleX(lp.width);
			if (lp.height > 0)
				lp.height = scaleY(lp.height);

			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.leftMargin = scaleX(mlp.leftMargin);
				mlp.topMargin = scaleY(mlp.topMargin);
				mlp.rightMargin = scaleX(mlp.rightMargin);
				mlp.bottomMargin = scaleY(mlp.bottomMargin);
			}
		}

		// Padding and margins are scaled on every call, so adapting the same tree twice shrinks or
		// grows it twice.
		view.setPadding(scaleX(view.getPaddingLeft()), scaleY(view.getPaddingTop()), scaleX(view.getPaddingRight()), scaleY(view.getPaddingBottom()));

		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// Text size follows the horizontal ratio only; getTextSize is in pixels and the cast
			// truncates fractions.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleX((int) textView.getTextSize()));
			textView.setCompoundDrawablePadding(scaleX(textView.getCompoundDrawablePadding()));

			Drawable[] drawables = textView.getCompoundDrawables();
			for (Drawable d : drawables) {
				if (d != null) {
					Rect rc = d.getBounds();
					if (rc != null && !rc.isEmpty()) {
						rc.set(scaleX(rc.left), scaleY(rc.top), scaleX(rc.right), scaleY(rc.bottom));
					}
				}
			}

			// The bounds were changed in place; setting the drawables again makes the TextView
			// apply them.
			textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		}

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;

			int len = vg.getChildCount();
			for (int i = 0; i < len; ++i) {
				adaptView(vg.getChildAt(i));
			}
		}
	}
}
