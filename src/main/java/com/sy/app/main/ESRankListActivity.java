/*
 * Hosts a ranking screen whose list fragment shows one ranking, chosen by a rank type (0, 1 or 2,
 * picked from a drop-down panel) and a period slot (0 or 1, picked from two tabs). Both choices
 * are kept in fields. Any change rebuilds ESRankListFragment with the current pair through
 * setContentFragemet, which replaces the fragment in the container. View tags set in onCreate and
 * initRankTypeView carry the numbers that the click handlers read back. Empty or failed loads
 * reported to this listener swap the container to a no-data fragment.
 */
package com.sy.app.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.DataLoadListener;
import com.sy.app.fragment.ESloadingNoDataFragment;

import java.util.ArrayList;
import java.util.List;

public class ESRankListActivity extends FragmentActivity implements DataLoadListener {
    /**
     * Replaced, not updated, on every rank type or period change.
     */
    private ESRankListFragment contentFragment;
    private ESRankListActivity mContext;
    private TextView mtitleTextView;
    /**
     * Titles indexed by rank type 0 to 2. Only index 0 is read, for the first title.
     */
    private ArrayList mRankTypeList = new ArrayList();
    /**
     * Drop-down panel of rank types. It is hidden at start and toggled by onRankClick.
     */
    private View mRankTypeView;
    /**
     * Rank type and period now shown. Both start at 0, which matches the first title and the week
     * tab.
     */
    private int rankType = 0;
    private int slotType = 0;

    /**
     * Tags the three rank type entries 0, 1 and 2, and onRankTypeClick reads these back as the new
     * rank type.
     */
    private void initRankTypeView() {
        ((RelativeLayout) findViewById(R.id.es_rank_anchor_layout)).setTag(Integer.valueOf(0));
        ((RelativeLayout) findViewById(R.id.es_rank_rich_layout)).setTag(Integer.valueOf(1));
        ((RelativeLayout) findViewById(R.id.es_rank_gift_layout)).setTag(Integer.valueOf(2));
    }

    /**
     * The context argument is not used, because the fragment receives this activity.
     * commitAllowingStateLoss lets the swap go through even after the activity's state has been
     * saved.
     */
    private void setContentFragemet(Context context, int type, int slotType) {
        this.contentFragment = null;
        this.contentFragment = new ESRankListFragment(this, type, slotType);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, this.contentFragment).commitAllowingStateLoss();
    }

    /**
     * The order fixes which title belongs to which rank type number.
     */
    private void setRankTypeist() {
        this.mRankTypeList.add(this.mContext.getResources().getString(R.string.tab_title_startop));
        this.mRankTypeList.add(this.mContext.getResources().getString(R.string.tab_title_richtop));
        this.mRankTypeList.add(this.mContext.getResources().getString(R.string.tab_title_gifttop));
    }

    public void OnRightBtnClick(View view) {
    }

    /**
     * Example: on the week tab (slotType 0), tapping the tab tagged 1 sets slotType to 1 and
     * switches the tab strip to its month background. It colors the tapped tab white and the week
     * tab grey, then reloads with period 1. Tapping the tab already selected does nothing.
     */
    public void OnSelectSolotType(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue != this.slotType) {
            this.slotType = intValue;
            if (this.slotType == 0) {
                ((LinearLayout) findViewById(R.id.rank_tab_layout)).setBackgroundResource(R.drawable.es_rank_top_btn_week);
                ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.pre_month_star)).setTextColor(Color.parseColor("#ff626262"));
            } else {
                ((LinearLayout) findViewById(R.id.rank_tab_layout)).setBackgroundResource(R.drawable.es_rank_top_btn_month);
                ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.now_week_star)).setTextColor(Color.parseColor("#ff626262"));
            }
            setContentFragemet(this, rankType, slotType);
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored, as they have no no-argument constructor: this screen
        // builds its own again below.
        super.onCreate(null);
        setContentView(R.layout.es_rank_list);
        this.mContext = this;
        // Must run before the title is set, because the title reads index 0 of this list.
        setRankTypeist();
        ((TextView) findViewById(R.id.es_title_text)).setText(R.string.tab_title_rank);
        this.mtitleTextView = (TextView) findViewById(R.id.tv_main_title);
        this.mtitleTextView.setText((CharSequence) this.mRankTypeList.get(0));
        ((TextView) findViewById(R.id.now_week_star)).setTag(Integer.valueOf(0));
        ((TextView) findViewById(R.id.pre_month_star)).setTag(Integer.valueOf(1));
        // The period tabs, tagged 0 and 1 just above, are read by OnSelectSolotType. The rank type
        // panel starts hidden.
        this.mRankTypeView = findViewById(R.id.es_rank_type_view);
        this.mRankTypeView.setVisibility(View.GONE);
        initRankTypeView();
        // Loads the first ranking with rank type 0 and period 0.
        setContentFragemet(this, this.rankType, this.slotType);
    }

    /**
     * A failure and an empty result both replace the list with the same no-data fragment.
     * errorCode and type are ignored.
     */
    public void onDataLoadFailed(int errorCode, int type) {
        ESloadingNoDataFragment loadingNoDataFragment = ESloadingNoDataFragment.newInstance(getResources().getString(R.string.es_no_discussion_group), 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, loadingNoDataFragment).commitAllowingStateLoss();
    }

    /**
     * A non-empty result changes nothing here.
     */
    public void onDataLoadFinished(List list, int type) {
        if (list.size() == 0) {
            ESloadingNoDataFragment loadingNoDataFragment = ESloadingNoDataFragment.newInstance(getResources().getString(R.string.es_no_discussion_group), 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, loadingNoDataFragment).commitAllowingStateLoss();
        }
    }

    public void onRankClick(View view) {
        // 8 is the value of View.GONE, so a hidden panel slides in and a visible one slides out.
        if (this.mRankTypeView.getVisibility() == 8) {
            this.mRankTypeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.es_room_top_in));
            this.mRankTypeView.setVisibility(View.VISIBLE);
            return;
        }
        this.mRankTypeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.es_room_top_out));
        this.mRankTypeView.setVisibility(View.GONE);
    }

    /**
     * Reads the tag set in initRankTypeView. Choosing the type already shown only closes the
     * panel. Otherwise the old type's icon and text return to their normal look and the new type's
     * are highlighted. The title then takes the new entry's text, and the list reloads with the
     * new type and the unchanged period.
     */
    public void onRankTypeClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == this.rankType) {
            this.mRankTypeView.setVisibility(View.GONE);
            return;
        }
        // Reset the previously selected rank type to its normal state
        TextView oldTextView;
        switch (this.rankType) {
            case 0: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_anchor);
                oldTextView = (TextView) findViewById(R.id.es_rank_anchor_text);
                imageView.setImageResource(R.drawable.tt_rank_anchor_n);
                break;
            }
            case 1: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_rich);
                oldTextView = (TextView) findViewById(R.id.es_rank_rich_text);
                imageView.setImageResource(R.drawable.tt_rank_rich_n);
                break;
            }
            case 2: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_gift);
                oldTextView = (TextView) findViewById(R.id.es_rank_gift_text);
                imageView.setImageResource(R.drawable.tt_rank_gift_n);
                break;
            }
            default:
                oldTextView = null;
                break;
        }
        // Highlight the newly selected rank type
        TextView newTextView;
        switch (intValue) {
            case 0: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_anchor);
                newTextView = (TextView) findViewById(R.id.es_rank_anchor_text);
                imageView.setImageResource(R.drawable.tt_rank_anchor_p);
                break;
            }
            case 1: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_rich);
                newTextView = (TextView) findViewById(R.id.es_rank_rich_text);
                imageView.setImageResource(R.drawable.tt_rank_rich_p);
                break;
            }
            case 2: {
                ImageView imageView = (ImageView) findViewById(R.id.es_rank_gift);
                newTextView = (TextView) findViewById(R.id.es_rank_gift_text);
                imageView.setImageResource(R.drawable.tt_rank_gift_p);
                break;
            }
            default:
                newTextView = null;
                break;
        }
        // Example: going from type 0 to type 2, the anchor text turns white, the gift text takes
        // #fff03b85, and rankType becomes 2.
        oldTextView.setTextColor(Color.parseColor("#ffffffff"));
        newTextView.setTextColor(Color.parseColor("#fff03b85"));
        this.rankType = intValue;
        // The title comes from the chosen entry's own text, not from mRankTypeList.
        this.mtitleTextView.setText(newTextView.getText());
        setContentFragemet(this, this.rankType, this.slotType);
        this.mRankTypeView.setVisibility(View.GONE);
    }
}
