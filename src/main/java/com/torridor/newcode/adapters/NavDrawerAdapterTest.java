/*
 * Builds the same three-part navigation drawer as NavDrawerAdapter on top of BaseRecyclerAdapter,
 * with the profile header at position 0, the list entries at 1 to n and the footer at n+1.
 * onCreateViewHolder picks one holder subclass per view type. onBindViewHolder calls bind with the
 * list entry for item rows and with null for the header and the footer. Each holder makes itself
 * the click listener of its row through NavBaseHolder and reports a selection through the
 * adapter's listener. The header reports a fixed "My Profile" model, and the footer reports
 * nothing.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapterTest
        extends BaseRecyclerAdapter<NavDrawerModel, NavDrawerAdapterTest.OnDrawerItemSelectedListener, NavDrawerAdapterTest.NavBaseHolder> {


    public NavDrawerAdapterTest(ArrayList<NavDrawerModel> data, OnDrawerItemSelectedListener onItemClickEvent, LayoutInflater inflater) {
        super(data, onItemClickEvent, inflater);
    }

    /**
     * Returns 0 for every view type, because the layouts are chosen directly in
     * onCreateViewHolder.
     */
    @Override
    public int getLayoutID(int viewType) {
        return 0;
    }

    @Override
    public NavBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PROFILE:
                return getProfileHolder(parent);
            case TYPE_ITEM:
                return getNavItemHolder(parent);

            case TYPE_FOOTER:
                return getFooterHolder(parent);
        }
        // Any view type outside the three constants falls back to an item row.
        View view = inflate(R.layout.item_drawer_layout, parent, false);
        return new NavItemHolder(view, listener);
    }

    private NavBaseHolder getFooterHolder(ViewGroup parent) {
        View view = inflate(R.layout.item_footer_layout, parent, false);
        return new FooterHolder(view, listener);
    }

    private NavBaseHolder getNavItemHolder(ViewGroup parent) {
        View view = inflate(R.layout.item_drawer_layout, parent, false);
        return new NavItemHolder(view, listener);
    }

    private NavBaseHolder getProfileHolder(ViewGroup parent) {
        View view = inflate(R.layout.drawer_header_layout, parent, false);
        return new ProfileHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(NavBaseHolder holder, int position) {
        // Position 0 is the profile header and the last one the footer; items are shifted by one
        holder.bind(getItemViewType(position) == TYPE_ITEM ? mList.get(position - 1) : null);
    }

    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Every holder subclass becomes the click listener for its whole row here, so each subclass's
     * onClick handles taps on its row.
     */
    abstract class NavBaseHolder extends BaseRecyclerHolder<NavDrawerModel, OnDrawerItemSelectedListener> implements View.OnClickListener {

        public NavBaseHolder(View view, OnDrawerItemSelectedListener listener) {
            super(view, listener);
            view.setOnClickListener(this);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 4 entries, position 0 is the profile, position 5 is the footer, and positions 1 to
        // 4 are items.
        if (isPositionProfile(position)) {
            return TYPE_PROFILE;
        } else if (position == mList.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Adds 2 for the header and footer rows, which are not in mList.
        return mList.size() + 2;
    }

    private boolean isPositionProfile(int position) {
        return position == 0;
    }


    /**
     * Extends BaseRecyclerListener so that it fits the base adapter's listener type parameter.
     */
    public interface OnDrawerItemSelectedListener extends BaseRecyclerListener {
        void onDrawerItemSelected(NavDrawerModel moduleDrawerModel);
    }


    public class ProfileHolder extends NavBaseHolder {

        @BindView(R.id.iv_profile)
        ImageView ivProfile;
        @BindView(R.id.tv_profile_name)
        TextView tvName;
        @BindView(R.id.tv_user_name)
        TextView tvUsername;
        @BindView(R.id.tv_profile_designation)
        TextView tvDesignation;


        public ProfileHolder(View itemView, OnDrawerItemSelectedListener listener) {
            super(itemView, listener);

        }

        @Override
        public void bind(NavDrawerModel item) {

            Context context = itemView.getContext();
            String imageUrl = WebServices.mLoginUtility.getPhoto();

            // The photo must be non-empty, must not be the text "null" and must not contain
            // "no-image". Otherwise the initials badge is shown in its place.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equalsIgnoreCase("null") && !WebServices.mLoginUtility.getPhoto().contains("no-image")) {
                Picasso.with(context).load(imageUrl).placeholder(R.drawable.profile).error(R.drawable.profile).
                        resize(90, 90).into(ivProfile);
                tvUsername.setVisibility(View.GONE);
                ivProfile.setVisibility(View.VISIBLE);
            } else {
                tvUsername.setVisibility(View.VISIBLE);
                ivProfile.setVisibility(View.GONE);
                // This is the same initials rule as in NavDrawerAdapter, but with no try/catch. The
                // name is trimmed and split on runs of spaces, so no piece is empty.
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("29")) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().trim().length() > 1) {
                        String userName[] = WebServices.mLoginUtility.getFirstname().trim().split(" +");
                        if (userName != null && userName.length > 1) {
                            tvUsername.setText(userName[0].substring(0, 1) + userName[1].substring(0, 1));
                        } else {
                            tvUsername.setText(WebServices.mLoginUtility.getFirstname().trim().substring(0, 1));
                        }
                    }
                    // The organization "29" badge always uses colorPrimary text on a login_bg
                    // shape, even when no initials were set.
                    tvUsername.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tvUsername.setBackground(Utils.createShapeByColor(context.getResources().getColor(R.color.login_bg), 270f, 0, R.color.login_bg));
                } else {

                    // Other organizations show only the first letter, so "Ravi" gives "R", and a
                    // name of one character or less leaves the text as it was.
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                        tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                    // The background is primary dark when no branch id is set and login_bg
                    // otherwise.
                    if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                        tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270f, 0, R.color.colorPrimary));
                    } else {
                        tvUsername.setBackground(Utils.createShapeByColor(context.getResources().getColor(R.color.login_bg), 270f, 0, R.color.login_bg));
                    }
                }
            }

            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()))
                tvName.setText(WebServices.mLoginUtility.getFirstname());
            // Organization "25" hides the designation line, and every other organization shows the
            // branch name there.
            if (Constants.ORGANIZATION_ID.equalsIgnoreCase("25")) {
                tvDesignation.setVisibility(View.GONE);
            } else {
                tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
            }
        }

        @Override
        public void onClick(View v) {
            // The header has no entry in mList, so it reports a model built here with id "1" and
            // title "My Profile".
            NavDrawerModel profileModel = new NavDrawerModel("1", "My Profile", 0);
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(profileModel);
        }
    }


    public class NavItemHolder extends NavBaseHolder {

        @BindView(R.id.iv_item_drawer)
        ImageView ivItem;
        @BindView(R.id.tv_item_drawer)
        TextView tvItemName;

        public NavItemHolder(View v, OnDrawerItemSelectedListener listener) {
            super(v, listener);
        }


        @Override
        public void bind(NavDrawerModel item) {
            tvItemName.setText(item.getTitle());
            ivItem.setImageResource(item.getImageId());
        }

        @Override
        public void onClick(View v) {
            // Subtracting 1 maps the current adapter position back to the list index, so adapter
            // position 1 reports mList.get(0).
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(mList.get(getAdapterPosition() - 1));
        }
    }


    public class FooterHolder extends NavBaseHolder {

        @BindView(R.id.version)
        TextView tvVersion;
        @BindView(R.id.tv_powered_by)
        TextView tvPoweredBy;

        public FooterHolder(View itemView, OnDrawerItemSelectedListener listener) {
            super(itemView, listener);
        }

        @Override
        public void bind(NavDrawerModel item) {

            // The version text is a fixed string and does not depend on the item, which is null
            // here.
            tvVersion.setText("App Version : ".concat("1.25"));
            tvPoweredBy.setText(itemView.getContext().getString(R.string.poweredby));
        }

        /**
         * Footer taps are received but do nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
