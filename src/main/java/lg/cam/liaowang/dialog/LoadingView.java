/*
 * A compound view that inflates loading_view into itself and switches between a progress bar and a
 * result icon, with a separate text label. showLoading hides the icon and shows the bar.
 * showSuccess and showFail load load_success or load_fail into the icon, show it, and hide the
 * bar. The label is changed independently through the setText overloads.
 */
package lg.cam.liaowang.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class LoadingView extends LinearLayout {

	private Context context;
	private TextView tv;
	private ProgressBar progressBar;
	private ImageView iv;

	public LoadingView(Context context) {
		// Both shorter constructors chain down to the three-argument one, so every path runs init.
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		// attachToRoot is true, so the layout's children are added to this LinearLayout and the
		// lookups below search them.
		View view = LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tv = view.findViewById(R.id.tv);
		iv = view.findViewById(R.id.iv);
	}

	public void showLoading() {
		iv.setVisibility(GONE);
		progressBar.setVisibility(VISIBLE);
	}

	public void showSuccess() {
		iv.setImageResource(R.mipmap.load_success);
		iv.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	public void showFail() {
		iv.setImageResource(R.mipmap.load_fail);
		iv.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	public void setText(String text) {
		tv.setText(text);
	}

	/**
	 * resId must be a string resource id, which TextView resolves itself.
	 */
	public void setText(int resId) {
		tv.setText(resId);
	}
}
