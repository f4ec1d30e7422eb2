/*
 * Shows a screen with three ways to find people to add. Two of them pass the signed-in user's
 * info, serialized to a JSON string, to the attention list or the fans list screen. The third
 * opens TTSearch set to search for people. Back closes the screen.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.fragment.TTSearchFragment;
import com.sy.app.namecard.ESUserAttentionActivity;
import com.sy.app.namecard.ESUserFansActivity;
import com.sy.app.utils.JSONUtils;

public class ESAddActivity extends Activity {
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_add_activity);
        
        TextView title_text = (TextView)findViewById(R.id.es_title_text);
        title_text.setText(R.string.es_add);
        
    }
    
    public void onBackClick(View view)
	{
		finish();
	}
    
    /**
     * 关注好友
     * @param view
     */
    public void OnAddAttenFriendsClick(View view)
    {
    	// Builds an explicit intent. The Bundle holds the JSON text, not the user object, so the
    	// receiving screen has to parse it back.
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
    	// The key "userInfo" and the JSON-string form go to ESUserAttentionActivity;
    	// OnAddFansFriendsClick sends the same pair, so change both together.
    	bundle.putSerializable("userInfo", JSONUtils.ToJsonString(AccountManager.getInstance().getUserInfo()));
		intent.putExtras(bundle);
		intent.setClass(this, ESUserAttentionActivity.class);
		startActivity(intent);
    }
    
    /**
     * 邀请粉丝
     * @param view
     */
    public void OnAddFansFriendsClick(View view)
    {
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
    	bundle.putSerializable("userInfo", JSONUtils.ToJsonString(AccountManager.getInstance().getUserInfo()));
		intent.putExtras(bundle);
		intent.setClass(this, ESUserFansActivity.class);
		startActivity(intent);
    }
    
    public void OnAddFriendsClick(View view)
    {
    	Intent intent = new Intent();
    	// The extra key searchType carries TTSearchFragment.SEARCH_PEOPLE, so this screen and the
    	// fragment share one constant value.
    	intent.putExtra("searchType", TTSearchFragment.SEARCH_PEOPLE);
    	intent.setClass(this, TTSearch.class);
    	startActivity(intent);
    }
}
