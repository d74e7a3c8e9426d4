package com.torridor.myprofile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;

import java.util.ArrayList;

/**
 * Rows of the points summary: each "item" shows the material and "earned/total coins"; a "header"
 * row of headerType "1" opens the materials whose coins are still to be earned.
 */
public class PointsSummaryAdapter extends RecyclerView.Adapter<PointsSummaryAdapter.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private ArrayList<MaterialCoinModel> coinModels;

    public PointsSummaryAdapter(ArrayList<MaterialCoinModel> coinModels) {
        this.coinModels = coinModels;
    }

    @Override
    public int getItemViewType(int position) {
        return "header".equalsIgnoreCase(coinModels.get(position).getType()) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_points_summary_header : R.layout.item_points_summary;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialCoinModel model = coinModels.get(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.tvName.setText(holder.itemView.getContext().getString(R.string.points_to_earn));
        } else {
            holder.tvName.setText(model.getMaterialName());
            holder.tvCoins.setText(model.getEarnedCoins() + "/" + model.getTotalCoins() + " coins");
        }
    }

    @Override
    public int getItemCount() {
        return coinModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCoins;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_points_name);
            tvCoins = itemView.findViewById(R.id.tv_points_coins);
        }
    }
}
