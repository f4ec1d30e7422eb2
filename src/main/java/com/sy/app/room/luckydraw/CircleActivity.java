package com.sy.app.room.luckydraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonMessages;
import com.sy.app.room.ChatRoom;
import com.sy.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * The lucky draw wheel of the open room. A draw of one or ten turns costs costForOnce each; it is
 * sent over the room's socket and the wheel turns until the room hands the answer to
 * onReceiveAward (the number of gifts won, which go to the lucky store, and the current cost).
 */
public class CircleActivity extends Activity {

	private static CircleActivity circleActivity;

	public static CircleActivity getCircleActivity() {
		return circleActivity;
	}

	private int mCostForOnce;
	private View mCircleImage;
	private TextView mCostText;
	private TextView mResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_lucky_draw_activity);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.chat_room_lucky_draw);
		mCircleImage = findViewById(R.id.tt_lucky_circle_image);
		mCostText = (TextView) findViewById(R.id.tt_lucky_cost_text);
		mResultText = (TextView) findViewById(R.id.tt_lucky_result_text);
		setCostForOnce(getResources().getInteger(R.integer.tt_lucky_draw_cost));
		findViewById(R.id.tt_lucky_draw_once).setOnClickListener(v -> draw(1));
		findViewById(R.id.tt_lucky_draw_ten).setOnClickListener(v -> draw(10));
		circleActivity = this;
	}

	private void setCostForOnce(int cost) {
		mCostForOnce = cost;
		mCostText.setText(String.format(getString(R.string.tt_lucky_draw_cost_format), String.valueOf(cost)));
	}

	/**
	 * Needs the room still open and a balance of at least times * costForOnce.
	 */
	private void draw(int times) {
		ChatRoom room = ChatRoom.getInstance();
		if (room == null) {
			CommonUtils.showToast(this, getString(R.string.tt_red_packet_no_room));
			return;
		}
		int price = mCostForOnce * times;
		if (price > AccountManager.getInstance().getUserInfo().getMoney()) {
			CommonUtils.showToast(this, getString(R.string.tt_balance_not_enought));
			return;
		}
		mResultText.setText(null);
		RotateAnimation turn = new RotateAnimation(0, 360 * 3, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(2000);
		mCircleImage.startAnimation(turn);
		room.sendMsg(JsonMessages.awardMessage(0, price, times, mCostForOnce, room.getRoomInfo().getRoomId()));
	}

	/**
	 * The room's answer to a draw.
	 */
	public void onReceiveAward(JSONObject json) {
		int cost = AppJsonParser.getCostForOnce(json);
		if (cost > 0) {
			setCostForOnce(cost);
		}
		mResultText.setText(String.format(getString(R.string.tt_lucky_draw_result),
				String.valueOf(AppJsonParser.getAwardCount(json))));
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (circleActivity == this) {
			circleActivity = null;
		}
	}
}
