/*
 * Shows leaderboard rows with rank, first name and coins for each entry in a caller-supplied list.
 * The context taken when the first view holder is created is later used while binding to read the
 * white colour. A row is tinted with the app's secondary colour when its first name matches the
 * logged-in user's first name, ignoring case, and other rows are set to white.
 */
package com.torridor.myprofile;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.utils.Utils;

import java.util.ArrayList;

public class RankLeaderboardAdapter extends RecyclerView.Adapter<RankLeaderboardAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference, so the adapter's count and rows follow that list.
     */
    private ArrayList<RankHolderModel> rankHolderModelArrayList;
    private Context mContext;

    public RankLeaderboardAdapter(ArrayList<RankHolderModel> rankHolderModelArrayList){
        this.rankHolderModelArrayList=rankHolderModelArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the first parent, since onBindViewHolder needs it for resources.
        if (mContext==null){
            mContext=parent.getContext();
        }
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_leaderboard_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Skips binding for a missing holder or a position no longer in the adapter.
        if (holder==null || position==RecyclerView.NO_POSITION){
            return;
        }

        RankHolderModel rankHolderModel=rankHolderModelArrayList.get(position);
        holder.tvRank.setText(rankHolderModel.getRank());
        holder.tvName.setText(rankHolderModel.getFirstName());
        holder.tvCoins.setText(rankHolderModel.getCoins());

        // Highlight the row of the logged-in user
        if (rankHolderModel.getFirstName().equalsIgnoreCase(WebServices.mLoginUtility.getFirstname())){
            holder.llParent.setBackgroundColor(Color.parseColor(Utils.getColorSecondaryinString()));
        }else {
            // Set on each bind because holders are reused, and a recycled row would otherwise keep
            // an earlier highlight.
            holder.llParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return rankHolderModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvRank,tvName,tvCoins;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvRank=itemView.findViewById(R.id.tv_rank);
            tvName=itemView.findViewById(R.id.tv_name);
            tvCoins=itemView.findViewById(R.id.tv_coins);
            llParent=itemView.findViewById(R.id.ll_parent);
        }
    }
}
