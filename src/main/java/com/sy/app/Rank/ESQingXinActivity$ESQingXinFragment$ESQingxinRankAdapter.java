/*
 * Builds each row of the gift ranking list and recycles row views through a holder kept in the
 * view's tag. A row shows an entry's name, its small icon and a rank badge chosen from the row's
 * zero-based index. The icon is read from the image loader's disk cache file when that file
 * exists, and is otherwise loaded through the loader. Rows are inflated with the fragment's
 * layoutInflater, so the fragment's onCreateView must have run before the list asks for views.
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
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.utils.CommonUtils;

class ESQingXinActivity$ESQingXinFragment$ESQingxinRankAdapter extends ItemListAdapter {
    final ESQingXinActivity$ESQingXinFragment fragment;
    ESQingXinActivity$ESQingXinFragment$ESQingxinRankAdapter(ESQingXinActivity$ESQingXinFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Takes a one-based position, so position 1 returns the first entry; the entry is cast to
     * ESGiftInfo.
     */
    public ESGiftInfo getChatRoomInfoData(int position)
    {
        return (ESGiftInfo)mList.get(position-1);
    }
    @Override
    public View getView(int index,View view,ViewGroup parent){
        ESGiftInfo rankedFans =(ESGiftInfo)mList.get(index);
        ESQingXinActivity$ESQingXinFragment$RankHolder holder=null;
        // A fresh row is inflated and wired once. The amount text is hidden here, so it stays
        // hidden for every later reuse of this view.
        if(view==null)
        {
            holder=new ESQingXinActivity$ESQingXinFragment$RankHolder( fragment);
            view=fragment.layoutInflater.inflate(R.layout.es_rank_list_item, null);
            holder.actorView=(ImageView)view.findViewById(R.id.avatar);
            holder.nickname=(TextView)view.findViewById(R.id.name);
            holder.rankIdx=(ImageView)view.findViewById(R.id.rank_idx);
            holder.richView=(ImageView)view.findViewById(R.id.r_lv);
            holder.moneyText=(TextView)view.findViewById(R.id.money_text);
            holder.moneyText.setVisibility(View.GONE);
            view.setTag(holder);
        }
        else
        {
            // A recycled row still holds the previous entry's text and image, which is why both
            // branches below reset them.
            holder=(ESQingXinActivity$ESQingXinFragment$RankHolder)view.getTag();
        }
        // The name is set only when it is non-empty or the id is non-zero. Otherwise the view
        // is cleared.
        if(rankedFans.getGiftName().length()!=0 || rankedFans.getGiftId()!= 0)
        {
            holder.nickname.setText(rankedFans.getGiftName());
        }
        else
        {
            holder.nickname.setText("");
        }

        // Without an icon URL the image view is cleared.
        if(rankedFans.getAndroidSmallIcon()== null || rankedFans.getAndroidSmallIcon().isEmpty())
        {
            // Cancelling first stops a load started for an earlier entry in this recycled row from
            // drawing over the cleared view.
            ImageLoader.getInstance().cancelDisplayTask(holder.actorView);
            holder.actorView.setImageDrawable(null);
        }
        else
        {
            // Use the cached file when it is on disk, otherwise load it through the image loader
            if(rankedFans.getAndroidSmallIcon()== null || rankedFans.getAndroidSmallIcon().isEmpty()
                    || !CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(rankedFans.getAndroidSmallIcon()).getPath()))
            {
                ImageLoader.getInstance().displayImage(rankedFans.getAndroidSmallIcon(),
                        holder.actorView, AccountManager.getInstance().getDisplayOptions());
            }else{
                holder.actorView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(rankedFans.getAndroidSmallIcon()).getPath()));
            }
        }
        // The index is zero-based, so the first row passes 0 to getRankIcon.
        holder.rankIdx.setImageResource(CommonUtils.getRankIcon(index));


        return view;
    }
}
