/*
 * Shows a list of modules, each row carrying a name, a completion percentage drawn on a
 * ProgressBar whose fill setProgressBarColor tints, and an image loaded with Glide or a default
 * drawable. Clicks on rows whose module_type is CAPSULE go to the ItemClickListener. Other rows
 * expand and collapse in place: ParentHolder toggles the module's selected flag and asks for a
 * rebind, and bind then fills a nested RecyclerView of materials only when the module is not
 * selected. The expand state lives on each ModulesUtility in the shared mList, so it survives view
 * recycling.
 */
package com.torridor.newcode.newdes.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ExpandableRecyclerAdapter extends BaseRecyclerAdapter<ModulesUtility, ExpandableRecyclerAdapter.ItemClickListener, BaseRecyclerHolder> {

    /**
     * The holders below read mList, listener and layoutInflater from the base adapter, and
     * ParentHolder writes the selected flag straight into the list's module objects.
     */
    public ExpandableRecyclerAdapter(ArrayList<ModulesUtility> mList, ItemClickListener listener, LayoutInflater layoutInflater) {
        super(mList, listener, layoutInflater);
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.item_multimodule_list_screen;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the multimodule layout; type 1 (CAPSULE) is wrapped in a
        // CapsuleHolder, the others in a ParentHolder.
        View view = layoutInflater.inflate(R.layout.item_multimodule_list_screen, parent, false);
        return viewType == 1 ? new CapsuleHolder(view, listener) : new ParentHolder(view, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "capsule" and "Capsule" also yield type 1, and every other
        // module type yields 0.
        if (mList.get(position).getModule_type().equalsIgnoreCase("CAPSULE")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // Dispatches on the same type test as getItemViewType and casts the holder to match it.
        if (getItemViewType(position) != 1) {
            ((ParentHolder) holder).bind(mList.get(position));
        } else {
            ((CapsuleHolder) holder).bind(mList.get(position));
        }

    }

    /**
     * Tints only the layer with id progressshape, which must be a ClipDrawable inside a
     * LayerDrawable progress drawable, or the casts throw ClassCastException. SRC_IN keeps the
     * fill's shape and replaces its color. Exactly 0 gives #e0e0e0 and exactly 100 gives #388e3c,
     * while any other value, for example 45 or even 120, falls to the default #d5d500.
     */
    public static void setProgressBarColor(ProgressBar view, int progress) {
        LayerDrawable progressDrawable = (LayerDrawable) view.getProgressDrawable();
        Drawable progressLayer = progressDrawable.findDrawableByLayerId(R.id.progressshape);
        int color = Color.parseColor("#e0e0e0");
        switch (progress) {
            case 0:
                color = Color.parseColor("#e0e0e0");
                break;
            case 100:
                color = Color.parseColor("#388e3c");
                break;
            default:
                color = Color.parseColor("#d5d500");
                break;

        }
        ((ClipDrawable) progressLayer).setColorFilter(color, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Row holder for capsule modules: the whole item view is the click target, and a click hands
     * the module to onCapsuleClicked instead of expanding it.
     */
    class CapsuleHolder extends BaseRecyclerHolder<ModulesUtility, ItemClickListener> implements View.OnClickListener {
        @BindView(R.id.progressModule)
        ProgressBar progressBar;
        @BindView(R.id.textView5)
        TextView txtName;
        @BindView(R.id.imageCap)
        ImageView imgCap;

        public CapsuleHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            itemView.setOnClickListener(this);


        }

        @Override
        public void bind(ModulesUtility modulesUtility) {
            txtName.setText(modulesUtility.getModule_name());
            // completion_per is a string, and Integer.parseInt throws NumberFormatException on
            // text such as "45.5" or " 45", so only whole-number strings can be bound. An empty or
            // null value skips the progress update entirely.
            if (modulesUtility.getCompletion_per() != null && !TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                progressBar.setProgress(Integer.parseInt(modulesUtility.getCompletion_per()));
            }

            // An empty or null image path falls back to module_default; otherwise Glide loads the
            // path asynchronously into imgCap.
            if (TextUtils.isEmpty(modulesUtility.getModule_image())) {
                imgCap.setImageResource(R.drawable.module_default);
            } else {
                Glide.with(itemView.getContext()).load(modulesUtility.getModule_image()).into(imgCap);
            }

            if (!TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                progressBar.setProgress(Integer.parseInt(modulesUtility.getCompletion_per()));

                ExpandableRecyclerAdapter.setProgressBarColor(progressBar, Integer.parseInt(modulesUtility.getCompletion_per()));

            }
        }

        @Override
        public void onClick(View v) {
            // Reads the module from mList at the holder's current adapter position rather than a
            // captured one, so the click matches the item shown at the time of the click.
            listener.onCapsuleClicked(mList.get(getAdapterPosition()));
        }
    }

    /**
     * Holder for expandable modules; its nested recyclerView lists the module's materials, and
     * only the rlModuleSpace area, not the whole row, toggles expansion.
     */
    class ParentHolder extends BaseRecyclerHolder<ModulesUtility, ItemClickListener> implements View.OnClickListener {
        @BindView(R.id.textView5)
        TextView txtName;
        @BindView(R.id.progressModule)
        ProgressBar progressBar;
        @BindView(R.id.textExp)
        ImageView ivExpand;
        @BindView(R.id.recyclerMaterial)
        RecyclerView recyclerView;
        @BindView(R.id.imgMod)
        CircleImageView modImg;
        @BindView(R.id.tv_comp_label)
        TextView tvCompletionPer;
        @BindView(R.id.vw_divider)
        View viewDivider;
        @BindView(R.id.rl_module_space)
        RelativeLayout rlModuleSpace;
        @BindView(R.id.tv_mat_info)
        TextView tvMatInfo;

        MaterialAdapter adapter;

        public ParentHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // The layout manager is set once per holder; bind replaces only the nested adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rlModuleSpace.setOnClickListener(this);
        }

        @Override
        public void bind(ModulesUtility modulesUtility) {
            ArrayList<MeterialUtility> shownMaterials = new ArrayList<>();

            // Material count text: a size of 3 gives "This module has 3 materials", a size of 1
            // gives the singular form, and an empty or null list leaves tvMatInfo unchanged.
            if (modulesUtility != null && modulesUtility.getMeterialUtilityArrayList() != null) {
                if (modulesUtility.getMeterialUtilityArrayList().size() > 1) {
                    tvMatInfo.setText("This module has " + modulesUtility.getMeterialUtilityArrayList().size() + " materials");
                } else if (modulesUtility.getMeterialUtilityArrayList().size() == 1) {
                    tvMatInfo.setText("This module has " + modulesUtility.getMeterialUtilityArrayList().size() + " material");
                }
            }
            txtName.setText(modulesUtility.getModule_name());
            // Shows the raw string with " %" appended, e.g. "60" becomes "60 %".
            tvCompletionPer.setText(modulesUtility.getCompletion_per() + " %");
            if (TextUtils.isEmpty(modulesUtility.getModule_image())) {
                modImg.setImageResource(R.drawable.module_default);
            } else {
                // ic_launcher is shown until the remote image arrives.
                Glide.with(itemView.getContext()).load(modulesUtility.getModule_image()).placeholder(R.mipmap.ic_launcher).into(modImg);
            }

            // A selected module is drawn collapsed: it gets the down arrow and shownMaterials
            // stays empty, so the nested list has no rows. An unselected module shows the up arrow
            // and all of its materials.
            if (modulesUtility.isSelected()) {
                ivExpand.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            } else {
                ivExpand.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                shownMaterials = modulesUtility.getMeterialUtilityArrayList();
            }

            // Same parsing rule as CapsuleHolder: completion_per must be a whole-number string,
            // e.g. "100" fills the bar and turns it #388e3c.
            if (!TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                progressBar.setProgress(Integer.parseInt(modulesUtility.getCompletion_per()));
                ExpandableRecyclerAdapter.setProgressBarColor(progressBar, Integer.parseInt(modulesUtility.getCompletion_per()));

            }
            // A fresh MaterialAdapter is built on every bind, so expanding or collapsing swaps the
            // nested list's contents.
            adapter = new MaterialAdapter(shownMaterials);
            recyclerView.setAdapter(adapter);

        }

        @Override
        public void onClick(View v) {
            // Flips the selected flag on the shared model, then notifyItemChanged makes the
            // adapter call bind again for this position, which redraws the arrow and nested list
            // from the new flag.
            ModulesUtility modulesUtility = mList.get(getAdapterPosition());
            if (modulesUtility.isSelected()) {
                modulesUtility.setSelected(false);
            } else {
                modulesUtility.setSelected(true);
            }
            notifyItemChanged(getAdapterPosition());
        }
    }

    /**
     * Adds the capsule-click callback to the base listener contract; implementers receive the
     * tapped module from mList.
     */
    public interface ItemClickListener extends BaseRecyclerListener {
        void onCapsuleClicked(ModulesUtility modulesUtility);
    }

}
