/*
 * Feeds a ViewPager with module pages built in instantiateItem from the shared list; each page
 * view is also its own key, which isViewFromObject checks by identity and destroyItem removes.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

/**
 * One page per module of the course: image, name, material count and completion. The list is held
 * by reference; pages are rebuilt on every notifyDataSetChanged so progress made elsewhere shows.
 */
public class ModulePagerAdapter extends PagerAdapter {
    private ArrayList<ModulesUtility> modules;
    private Context mContext;

    public ModulePagerAdapter(ArrayList<ModulesUtility> modules, Context context) {
        this.modules = modules;
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the explicit addView below is the only attach.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_module_pager, container, false);
        ModulesUtility module = modules.get(position);
        ImageView ivModule = page.findViewById(R.id.iv_module);
        if (TextUtils.isEmpty(module.getModule_image())) {
            ivModule.setImageResource(R.drawable.module_default);
        } else {
            Glide.with(mContext).load(module.getModule_image()).placeholder(R.drawable.module_default).into(ivModule);
        }
        ((TextView) page.findViewById(R.id.tv_module_name)).setText(module.getModule_name());
        // A null material list counts as zero; one material reads "1 Material", and any other
        // count, including 0, uses "Materials".
        int size = module.getMeterialUtilityArrayList() == null ? 0 : module.getMeterialUtilityArrayList().size();
        ((TextView) page.findViewById(R.id.tv_module_info)).setText(size + (size == 1 ? " Material" : " Materials"));
        int per = 0;
        try {
            // A value such as "75" gives 75%; "", null or "75.5" throw NumberFormatException and
            // leave 0.
            per = Integer.parseInt(module.getCompletion_per());
        } catch (NumberFormatException e) {
            // an empty or non-numeric completion counts as not started
        }
        ((TextView) page.findViewById(R.id.tv_module_per)).setText(per + "%");
        ((ProgressBar) page.findViewById(R.id.pb_module)).setProgress(per);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so each
        // is destroyed and built again from the current module data.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Reads the shared list on each call, so the page count follows changes to that list once
        // notifyDataSetChanged is called.
        return modules.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
