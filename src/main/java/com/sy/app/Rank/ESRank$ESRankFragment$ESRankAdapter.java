/*
 * Builds each row of the room contribution ranking: name, portrait, rank badge, rich-level icon
 * and a formatted contribution amount. Every call inflates a new row and a new holder with the
 * fragment's layoutInflater; the passed view is not reused. Portraits come from the image loader's
 * disk cache file when it exists, and otherwise through the loader. With no portrait URL, a
 * drawable chosen by gender is shown.
 */
package com.sy.app.Rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESRankedFans;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

class ESRank$ESRankFragment$ESRankAdapter extends ItemListAdapter {
    final ESRank$ESRankFragment fragment;
    ESRank$ESRankFragment$ESRankAdapter(ESRank$ESRankFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Expects a one-based position, so position 1 returns the first entry. The entry is cast to
     * TTUserRoomInfo.
     */
    public TTUserRoomInfo getChatRoomInfoData(int position)
    {
        return (TTUserRoomInfo)mList.get(position-1);
    }
    @Override
    public View getView(int index,View view,ViewGroup parent){
        ESRankedFans rankedFans =(ESRankedFans)mList.get(index);
        ESRank$ESRankFragment$RankHolder holder=new ESRank$ESRankFragment$RankHolder( fragment);
        view=fragment.layoutInflater.inflate(R.layout.es_rank_list_item, null);
        holder.actorView=(ImageView)view.findViewById(R.id.avatar);
        holder.nickname=(TextView)view.findViewById(R.id.name);
        holder.rankIdx=(ImageView)view.findViewById(R.id.rank_idx);
        holder.richView=(ImageView)view.findViewById(R.id.r_lv);
        holder.moneyText=(TextView)view.findViewById(R.id.money_text);


        // With an empty name and user id 0, the text is left as the layout defines it.
        if(rankedFans.getNickname().length()!=0 || rankedFans.getUserId()!= 0)
        {
            holder.nickname.setText(rankedFans.getNickname());
        }
        if(rankedFans.getPortrait_128_url()== null || rankedFans.getPortrait_128_url().isEmpty())
        {
            // Gender 1 picks the man drawable; any other value, including 0, picks the woman
            // drawable.
            holder.actorView.setImageResource((rankedFans.getGender()==1)?R.drawable.man:R.drawable.woman);
        }
        else
        {
            // Use the cached file when it is on disk, otherwise load it through the image loader
            if(rankedFans.getPortrait_128_url()== null || rankedFans.getPortrait_128_url().isEmpty()
                    || !CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(rankedFans.getPortrait_128_url()).getPath()))
            {
                ImageLoader.getInstance().displayImage(rankedFans.getPortrait_128_url(),
                        holder.actorView,AccountManager.getInstance().getDisplayOptions());
            }else{
                holder.actorView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(rankedFans.getPortrait_128_url()).getPath()));
            }
        }
        // The rank badge is chosen from the zero-based index, and richView shows the icon for the
        // fan's rich level.
        holder.rankIdx.setImageResource(CommonUtils.getRankIcon(index));
        holder.richView.setImageResource(CommonUtils.getRichLevelIcon(rankedFans.getRichLevel()));
        double score = rankedFans.getContribution();
        // The formatted contribution is shown in the amount text.
        String text = "";
        // Example: 300 000 000 gives 3.00 with the first suffix. 20 000 000 passes the 10 000 000
        // test and is divided by 10 000, giving 2000.00 with the second suffix. 5 000 000 prints
        // as 5000000. Both tests are strict, so exactly 100 000 000 falls through to the second
        // format as 10000.00.
        if (score/100000000.00D > 1.00D)
        {
            text = String.format("%.2f亿", new Object[] { Double.valueOf(score / 100000000.00D) });
        }
        else
        {
            if (score/10000000.00D > 1.00D)
                text = String.format("%.2f万", new Object[] { Double.valueOf(score / 10000.00D) });
            else
                text = String.format("%.0f", new Object[] { Double.valueOf(score) });
        }
        holder.moneyText.setText(text);


        return view;
    }
}
