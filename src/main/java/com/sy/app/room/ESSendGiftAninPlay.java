package com.sy.app.room;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftInfo;

/**
 * The gift panel's send effect: the sent gift's icon rises from its cell, grows and fades out, over
 * a layout that covers the panel. One icon flies per send, whatever the count.
 */
public class ESSendGiftAninPlay {
	private static final int ICON_SIZE_DP = 48;
	private static final int RISE_DP = 150;
	private static final long DURATION_MS = 1000;

	private Context context;
	private RelativeLayout animLayout;

	public ESSendGiftAninPlay(Context context, RelativeLayout animLayout) {
		this.context = context;
		this.animLayout = animLayout;
	}

	/**
	 * x and y are the screen position of the gift's cell; the icon ends twice its size.
	 */
	public void showGiftAniam(int x, int y, ESGiftInfo giftInfo, int count) {
		if (animLayout == null || giftInfo == null) {
			return;
		}
		int[] origin = new int[2];
		animLayout.getLocationOnScreen(origin);
		int size = (int) (ICON_SIZE_DP * ScreenMetrics.density);

		final ImageView icon = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.leftMargin = x - origin[0];
		params.topMargin = y - origin[1];
		animLayout.addView(icon, params);
		ImageLoader.getInstance().displayImage(giftInfo.getAndroidIcon(), icon,
				AccountManager.getInstance().getImageOptions());

		float scale = 2f;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, 0, -RISE_DP * ScreenMetrics.density));
		set.addAnimation(new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(DURATION_MS);
		set.setAnimationListener(new RemoveWhenDone(animLayout, icon));
		icon.startAnimation(set);
	}

	/**
	 * Takes the icon off the layout once its animation has run.
	 */
	private static final class RemoveWhenDone implements Animation.AnimationListener {
		private final RelativeLayout layout;
		private final View view;

		RemoveWhenDone(RelativeLayout layout, View view) {
			this.layout = layout;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			layout.post(() -> layout.removeView(view));
		}
	}
}
