/*
 * Binds each material's title and image into a row and sends every row tap to ModuleActivity with
 * the course position and module id given at construction. ViewHolder is an inner class, so its
 * click handler reads those adapter fields directly.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.List;

/**
 * The horizontal preview strip of one module's materials on the multi-module screen: icon and
 * title per material. A tap opens the module's material list (ModuleActivity) for that course
 * position and module, where the material is opened in its course order.
 */
public class MultiModuleMaterialAdapter extends RecyclerView.Adapter<MultiModuleMaterialAdapter.ViewHolder> {
    private List<MeterialUtility> materials;
    private int coursePos;
    private String moduleId;

    /**
     * The list is kept by reference and getItemCount reads it each time, so changes to it need a
     * notify call to show.
     */
    public MultiModuleMaterialAdapter(List<MeterialUtility> materials, int coursePos, String moduleId) {
        this.materials = materials;
        this.coursePos = coursePos;
        this.moduleId = moduleId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_module_material, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeterialUtility material = materials.get(position);
        holder.tvName.setText(material.getTitle());
        // The choice of icon is left to Utils.setMaterialImage, using the row's context.
        Utils.setMaterialImage(holder.itemView.getContext(), material, holder.ivMaterial);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivMaterial;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMaterial = itemView.findViewById(R.id.iv_material);
            tvName = itemView.findViewById(R.id.tv_material_name);
            // The whole row is the click target; a tap on the title or the image lands here too.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped item's position is not read: every row of one strip opens the same module
            // screen, with is_link false.
            Context context = v.getContext();
            Intent intent = new Intent(context, ModuleActivity.class);
            intent.putExtra("position", coursePos);
            intent.putExtra("mod_id", moduleId);
            intent.putExtra("is_link", false);
            context.startActivity(intent);
        }
    }
}
