/*
 * Hosts the room ranking screen with two tabs that set slotType to 2 or 0. onCreate reads the user
 * id from the launching intent, starts on slot type 2 and places a ranking fragment in the
 * container. Each tab change builds a fresh fragment, whose new loader starts empty and so loads
 * the ranking for the new slot type. The fragment reads context, userId and slotType from this
 * activity.
 */
package com.sy.app.Rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.DataLoadListener;

import java.util.List;

public class ESRank extends FragmentActivity implements DataLoadListener{
		Context context;
		int userId;
		int slotType;
		private ESRank$ESRankFragment rankFragment;
		private TextView rank_tab_today;
		private TextView rank_tab_week;
		public void onBackClick(View v){
			
			finish();
		}
		
		@Override
		protected void onResume(){
			super.onResume();
			
			
			
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Saved fragments are not restored, as they have no no-argument constructor: this screen
			// builds its own again below.
			super.onCreate(null);
			// Assigned before the fragment is built below, because its constructor passes context
			// to its loader.
			context = this;
			Bundle bundle=getIntent().getExtras();
			// The extras must hold an Integer under this key; a missing bundle or key throws on
			// unboxing.
			userId=(Integer)bundle.get("com.es.app.Rank.ESRank.userId");
			slotType=2;
			setContentView(R.layout.es_room_rank_list);
			rank_tab_week=(TextView)findViewById(R.id.rank_tab_week);
			rank_tab_today=(TextView)findViewById(R.id.rank_tab_today);
			rankFragment = new ESRank$ESRankFragment(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.list_rank_container, rankFragment).commitAllowingStateLoss();
			
			TextView titleText = (TextView) findViewById(R.id.es_title_text);
			titleText.setText(R.string.es_room_rank_title);
		}
		
		public void onTheFieldTabClick(View paramView)
		{
			// Clicking the tab that is already selected does nothing. Otherwise slotType is set
			// before the new fragment is built, because the fragment reads it when it sends its
			// first request.
			if (slotType != 2)
			{
				this.slotType = 2;
				((LinearLayout)findViewById(R.id.rank_tab_layout)).setBackgroundResource(R.drawable.es_rank_top_btn_week);
				rank_tab_week.setTextColor(Color.parseColor("#ff626262"));
				rank_tab_today.setTextColor(Color.parseColor("#ffffffff"));
				
				rankFragment = null;
				rankFragment = new ESRank$ESRankFragment(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.list_rank_container, rankFragment).commitAllowingStateLoss();
			}
			
		}	
		public void onWeekTabClick(View paramView){
			// Same pattern for slot type 0: a new fragment replaces the old one, so no rows from
			// the previous slot type carry over.
			if (slotType != 0)
			{
				slotType = 0;
				((LinearLayout)findViewById(R.id.rank_tab_layout)).setBackgroundResource(R.drawable.es_rank_top_btn_month);
				rank_tab_week.setTextColor(Color.parseColor("#ffffffff"));
				rank_tab_today.setTextColor(Color.parseColor("#ff626262"));
				
				rankFragment = null;
				rankFragment = new ESRank$ESRankFragment(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.list_rank_container, rankFragment).commitAllowingStateLoss();
			}
			
		}

		@Override
		public void onDataLoadFailed(int arg0, int arg1) {
			
		}

		@Override
		public void onDataLoadFinished(List arg0, int arg1) {
			
		}
			
}
