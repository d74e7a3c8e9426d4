/*
 * Backs the course module list with one row per module. Each row is inflated from
 * item_gamification_multimodule and held by a ViewHolder that keeps the row's module shape image.
 * The row count follows the size of the list passed to the constructor, which is stored by
 * reference rather than copied.
 */
package com.torridor.newcode.GamificationTemplate.activities.adapters.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torridor.R;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class GamificationMultiModuleAdapter extends RecyclerView.Adapter<GamificationMultiModuleAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ModulesUtility> modulesUtilityArrayList;

    public GamificationMultiModuleAdapter(Context context, ArrayList<ModulesUtility> moduleArrayList){
        this.modulesUtilityArrayList = moduleArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is taken from the first parent and reused for every later row.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view;
        // Passing the parent with attachToRoot false applies the row's layout params while leaving
        // it to the RecyclerView to add the row.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_gamification_multimodule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder != null && position >= 0) {

            ModulesUtility utility = modulesUtilityArrayList.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the activity only builds this adapter for a non-empty list.
        return modulesUtilityArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vModuleShape;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            vModuleShape = view.findViewById(R.id.view_module_shape);
        }
    }
}
