/*
 * Static helpers that read dimension and color resources through the application context and
 * convert between dp, sp and pixel units using the display density. The resource getters log and
 * return 0 or -1 when the context or resources are null. The unit converters add 0.5 so that
 * truncation rounds to the nearest value.
 */
package library.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import lg.cam.liaowang.CustomApplication;

public class Utility {

	public static final int CALENDAR_FORMAT_NO = 1;
	public static final int CALENDAR_FORMAT_NORMAL = 2;

	private static final String TAG = "Utility";

	public static final int THREAD_SLEEP_BASE_TIME = 10;
	public static final int THREAD_SLEEP_TIME_SEC_LEFT = 100;

	private static long lastClickTime = 0;

	/**
	 * 获取相应设备的dimen值.
	 */
	public static float getResDimention(int id) {

		float result = 0;
		Context context = CustomApplication.getAppContext();
		if (context == null) {
			Log.e(TAG, "(getFailedString) --- context is null");
			return 0;
		}
		Resources res = context.getResources();
		if (res == null) {
			Log.e(TAG, "(getFailedString) --- resources is null");
			return 0;
		}
		try {
			// getDimension returns pixels already scaled for the current display; if it throws,
			// result stays 0.
			result = res.getDimension(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取相应设备的color值.
	 */
	public static int getResColor(int id) {

		int result = -1;
		Context context = CustomApplication.getAppContext();
		if (context == null) {
			Log.e(TAG, "(getFailedString) --- context is null");
			return -1;
		}
		Resources res = context.getResources();
		if (res == null) {
			Log.e(TAG, "(getFailedString) --- resources is null");
			return -1;
		}
		try {
			result = res.getColor(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dip2px(float dpValue) {
		// Unlike the getters above, there is no null check, so a null app context throws here.
		float scale = CustomApplication.getAppContext().getResources().getDisplayMetrics().density;
		// The 0.5 stays in the float; e.g. 10 dp at density 2.0 returns 20.5.
		return dpValue * scale + 0.5f;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float px2dip(float pxValue) {
		float scale = CustomApplication.getAppContext().getResources().getDisplayMetrics().density;
		return pxValue / scale + 0.5f;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(float pxValue) {
		float fontScale = CustomApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;
		// Truncating after adding 0.5 rounds positive input; e.g. 44 px at scaledDensity 3.0 gives
		// 14.67 + 0.5, which becomes 15.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue) {
		float fontScale = CustomApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int dip2sp(float dipvalue) {
		// Rounding is applied twice; e.g. 10 dp with both densities 2.0 gives 20.5 px, then 10.25
		// + 0.5, which becomes 10.
		return px2sp(dip2px(dipvalue));
	}
}
