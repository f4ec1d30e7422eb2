package com.sy.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sy.app.ui.TTMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stub server and the app under Robolectric, opens the
 * launcher screen, lets it load from the server and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestBase {
	@Test
	public void start() {
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > end);
		StringBuilder out = new StringBuilder();
		print(home.getWindow().getDecorView(), 0, out);
		System.out.println(out);
	}

	private static void print(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
		if (view instanceof AbsListView)
			out.append("  ".repeat(depth)).append("[list of ").append(((AbsListView) view).getCount()).append(" rows]\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), depth + 1, out);
	}
}
