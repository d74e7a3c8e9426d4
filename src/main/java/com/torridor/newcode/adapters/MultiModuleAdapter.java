/*
 * Shows a list of ModulesUtility entries in a RecyclerView and uses one of two row layouts for
 * each entry. Entries whose module type is "CAPSULE", in any case, get the capsule layout with a
 * cover image. All other entries get a layout with a horizontal nested list of materials and a
 * "more" link. The Context, DataBase and WebServices are filled in on the first onCreateViewHolder
 * call, which RecyclerView makes before any bind, and every holder and click handler then shares
 * them. A row click on a capsule opens IntroductionActivity, the "more" link opens ModuleActivity,
 * and the download icon passes the entry to Utils.downloadModule.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class MultiModuleAdapter extends RecyclerView.Adapter<MultiModuleAdapter.ViewHolder> {
    /**
     * Null until the first onCreateViewHolder call, which also creates mDatabase and webServices;
     * every later holder reuses these three objects.
     */
    private Context mContext;
    private ArrayList<ModulesUtility> modulesUtilityArrayList;
    private DataBase mDatabase;
    private WebServices webServices;
    /**
     * Passed unchanged to every nested MultiModuleMaterialAdapter, and to ModuleActivity as the
     * "position" extra.
     */
    private int coursePos;
    ViewGroup parent;

    public MultiModuleAdapter(ArrayList<ModulesUtility> modules, int coursePos) {
        this.modulesUtilityArrayList = modules;
        this.coursePos = coursePos;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for capsule entries and 1 for everything else, so "capsule" and "Capsule" also
        // give the capsule layout.
        if (modulesUtilityArrayList.get(position).getModule_type().equalsIgnoreCase("CAPSULE")) {
            return 2;
        }
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        // Runs only once, because after the first call mContext is no longer null.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }
        View inflatedView;
        int layout = (viewType == 2) ? R.layout.item_module_layout_capsule : R.layout.item_module_layout;
        inflatedView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(inflatedView);


    }

    @Override
    public void onBindViewHolder(final MultiModuleAdapter.ViewHolder holder, final int position) {
        if (holder == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        final ModulesUtility modulesUtility = modulesUtilityArrayList.get(position);
        if (modulesUtility == null) {
            return;
        }
        holder.moduleNameTxtView.setText(modulesUtility.getModule_name());
        // The completion value is a string. When it is non-empty it is shown with "%" appended and
        // parsed as an int for the progress bar, so "40" gives the text "40%" and progress 40.
        // When it is null or empty, the row shows "0%" and progress 0.
        if (!TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
            holder.tvCompletionPer.setText(modulesUtility.getCompletion_per().concat("%"));
            holder.progressBarModule.setProgress(Integer.parseInt(modulesUtility.getCompletion_per()));
        } else {
            holder.tvCompletionPer.setText("0%");
            holder.progressBarModule.setProgress(0);
        }
        MultiModuleMaterialAdapter moduleMaterialAdapter;
        // Caps the nested list at five materials. A size above 4 means at least 5, and subList(0,
        // 5) keeps indices 0 to 4, so 8 materials show the first 5 and a list of 4 or fewer is
        // passed whole.
        if (modulesUtility.getMeterialUtilityArrayList().size() > 4) {
            moduleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList().subList(0, 5), coursePos, modulesUtility.getModule_id());
        } else {
            moduleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList(), coursePos, modulesUtility.getModule_id());
        }
        // Only non-capsule rows get the nested material list. A new layout manager and adapter are
        // set on every bind, so a recycled row shows this module's materials and not the materials
        // of the module it showed before.
        if (getItemViewType(position) != 2) {
            holder.recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(moduleMaterialAdapter);
            // The listener is replaced on each bind and captures this position's modulesUtility,
            // so "more" opens ModuleActivity for the module now shown in the row.
            holder.moreTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ModuleActivity.class);
                    intent.putExtra("position", coursePos);
                    intent.putExtra("mod_id", modulesUtility.getModule_id());
                    intent.putExtra("is_link", false);
                    mContext.startActivity(intent);
                }
            });

        } else {
            // A capsule row loads its image URL through Glide when the URL is non-empty and
            // otherwise shows the module_default drawable.
            if (!TextUtils.isEmpty(modulesUtility.getModule_image())) {
                Glide.with(mContext)
                        .load(modulesUtility.getModule_image())
                        .into(holder.capsuleImg);

            } else {
                holder.capsuleImg.setImageResource(R.drawable.module_default);
            }
        }
        // Marketing courses, matched without regard to case, hide both the percentage text and the
        // progress bar.
        if (modulesUtility != null && !TextUtils.isEmpty(modulesUtility.getCourse_type()) && modulesUtility.getCourse_type().equalsIgnoreCase("MARKETING")) {
            holder.tvCompletionPer.setVisibility(View.GONE);
            holder.progressBarModule.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return modulesUtilityArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Nullable
        @BindView(R.id.moduleNameTxtView)
        TextView moduleNameTxtView;
        @Nullable
        @BindView(R.id.moreTxtView)
        TextView moreTxtView;
        @Nullable
        @BindView(R.id.matRecyclerView)
        RecyclerView recyclerView;
        @Nullable
        @BindView(R.id.tv_progress)
        TextView tvCompletionPer;
        @Nullable
        @BindView(R.id.progressbar_module)
        ProgressBar progressBarModule;
        @Nullable
        @BindView(R.id.iv_download)
        ImageView downloadImg;
        @Nullable
        @BindView(R.id.imgCap)
        ImageView capsuleImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The download icon is made visible only when the organization id equals "19".
            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("19")) {
                downloadImg.setVisibility(View.VISIBLE);
            }
            // The whole row and the download icon both send their clicks to onClick below, which
            // tells them apart by view id.
            itemView.setOnClickListener(this);
            if (downloadImg != null) {
                downloadImg.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the entry used is the one at the row's
            // current position.
            switch (view.getId()) {
                case R.id.iv_download:
                    Utils.downloadModule(mContext, modulesUtilityArrayList.get(getAdapterPosition()), mDatabase, getAdapterPosition());
                    break;

                default: {
                    // Only capsule entries react to a row click. They start IntroductionActivity
                    // with the entry as the "module" extra and its course name as "courseName",
                    // and a click on any other row does nothing here.
                    if (modulesUtilityArrayList.get(getAdapterPosition()).getModule_type().equalsIgnoreCase("CAPSULE")) {
                        mContext.startActivity(new Intent(mContext, IntroductionActivity.class).putExtra("module", modulesUtilityArrayList.get(getAdapterPosition())).putExtra("courseName", modulesUtilityArrayList.get(getAdapterPosition()).getCourse_name()));
                    }
                    break;
                }
            }
        }

    }
}
