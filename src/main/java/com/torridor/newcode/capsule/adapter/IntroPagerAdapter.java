/*
 * Supplies ViewPager pages from a list of Intro items, inflating one page per position that shows
 * the item's heading, description and an image. The image is loaded with Picasso from the module
 * image URL when that URL is non-empty, is not the text "null" and does not contain "no-image".
 * Otherwise the page shows the item's own drawable. Because the URL comes from the shared
 * ModulesUtility, every page shows the same remote image. Each page object is the inflated View
 * itself, so instantiateItem adds and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it.
 */
package com.torridor.newcode.capsule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.model.Intro;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IntroPagerAdapter extends PagerAdapter {

    private ArrayList<Intro> mResources;
    private ModulesUtility modulesUtility;
    private Context mContext;

    public IntroPagerAdapter(ArrayList<Intro> resources, ModulesUtility modulesUtility,Context mContext) {
        mResources = resources;
        this.modulesUtility = modulesUtility;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so the pager shows exactly one page per Intro.
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container below. With true,
        // inflate would return the container instead of the page view, and that would break the
        // identity check in isViewFromObject.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_intro_pager, container, false);
        ViewHolderIntro holderIntro = new ViewHolderIntro(view);

        holderIntro.textHead.setText(mResources.get(position).getTextHead());
        holderIntro.textDesc.setText(mResources.get(position).getTextDesc());
        // Use the module image when one is set, otherwise fall back to the intro's bundled drawable
        if(!TextUtils.isEmpty(modulesUtility.getModule_image()) && !modulesUtility.getModule_image().equalsIgnoreCase("null") && !modulesUtility.getModule_image().contains("no-image")){
            // The profile drawable is shown while the image loads and again if the load fails.
            Picasso.with(mContext).load(modulesUtility.getModule_image())
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile)
                    .into(holderIntro.imageView);
        }
        else {
            // getImageResId holds a drawable resource id, not a URL, so it goes to setImageResource.
            holderIntro.imageView.setImageResource(mResources.get(position).getImageResId());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast holds because instantiateItem returned the page View as the key object.
        container.removeView((View) object);
    }

    /**
     * ButterKnife fills these fields from the inflated page. A new holder is made for each page
     * and is never reused.
     */
    public class ViewHolderIntro {
        @BindView(R.id.introPagerHead)
        TextView textHead;

        @BindView(R.id.introPagerDesc)
        TextView textDesc;

        @BindView(R.id.introPagerImage)
        ImageView imageView;

        ViewHolderIntro(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
