/*
 * Builds the navigation drawer list. Position 0 is a profile header drawn from
 * WebServices.mLoginUtility, positions 1 to n show the n NavDrawerModel entries, and position n+1
 * is a footer with version and "powered by" text. getItemViewType maps each position to one of the
 * three TYPE_ constants, and onCreateViewHolder inflates the matching layout. The ViewHolder
 * records its type, so binding and clicks branch on that stored type and not on the position.
 * Clicks on the header or on an item go to the NavigationDrawerFragment passed to the constructor,
 * which serves as the OnDrawerItemSelectedListener, and clicks on the footer do nothing.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

    /**
     * Holds only the drawer entries. The header and footer are not in it, so getItemCount returns
     * its size plus 2.
     */
    private ArrayList<NavDrawerModel> alNavDrawerModels;

    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private OnDrawerItemSelectedListener mListener;
    private Context mContext;

    /**
     * The fragment is stored as the listener for every header and item click.
     */
    public NavDrawerAdapter(ArrayList<NavDrawerModel> list, NavigationDrawerFragment mNavigationFragment) {
        alNavDrawerModels = list;
        mListener = mNavigationFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context comes from the first parent and is reused for inflation, Picasso, resources
        // and strings.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // If viewType is outside the three constants, view stays null.
        View view = null;
        switch (viewType) {
            case TYPE_PROFILE:
                view = LayoutInflater.from(mContext).inflate(R.layout.drawer_header_layout, parent, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_layout, parent, false);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_layout, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Branches on the type stored in the holder when it was created.
        switch (holder.holderType) {
            case TYPE_PROFILE:
                String imageUrl = WebServices.mLoginUtility.getPhoto();

                // A photo is used only when its URL is non-empty, is not the literal text "null"
                // and does not contain "no-image". Picasso then loads it at 90x90 with the profile
                // drawable as both placeholder and error image, and the initials view is hidden.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equalsIgnoreCase("null") && !WebServices.mLoginUtility.getPhoto().contains("no-image")) {
                    Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.profile).error(R.drawable.profile).
                            resize(90, 90).into(holder.ivProfile);
                    holder.tvUsername.setVisibility(View.GONE);
                    holder.ivProfile.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUsername.setVisibility(View.VISIBLE);
                    holder.ivProfile.setVisibility(View.GONE);
                    // For organization "29" the badge shows up to two initials in colorPrimary on
                    // a login_bg shape. "Asha Rao" gives "AR", while "Asha" gives "A". A trimmed
                    // name of one character or less leaves the text as it was.
                    if(Constants.ORGANIZATION_ID.equalsIgnoreCase("29")){
                        try {
                            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().trim().length() > 1) {
                                // The name is trimmed and split on runs of spaces, so a leading or
                                // doubled space, e.g. " Asha", gives no empty token.
                                String userName[] = WebServices.mLoginUtility.getFirstname().trim().split(" +");
                                // Only the first two words are used, so "Asha Devi Rao" also gives
                                // "AR".
                                if (userName != null && userName.length > 1) {
                                    holder.tvUsername.setText(userName[0].substring(0, 1) + userName[1].substring(0, 1));
                                } else {
                                    holder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().trim().substring(0, 1));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while building the initials is printed and the text is
                            // left unset, but the colour and background below are still applied.
                            e.printStackTrace();
                        }
                        holder.tvUsername.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        holder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 270f, 0, R.color.login_bg));
                    }else{

                    try {
                        // For every other organization the badge shows just the first letter, so
                        // "Ravi" gives "R". A name of one character or less leaves the text as it
                        // was.
                        if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                            holder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The badge background uses the primary dark colour when no branch id is set,
                    // and login_bg when one is.
                    if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                        holder.tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270f, 0, R.color.colorPrimary));
                    } else {
                        holder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 270f, 0, R.color.login_bg));
                    }
                }
                }

                // The full first name is shown whether or not a photo was loaded.
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()))
                    holder.tvName.setText(WebServices.mLoginUtility.getFirstname());
                // Organization "25" hides the designation line, and every other organization shows
                // the branch name there.
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("25")) {
                    holder.tvDesignation.setVisibility(View.GONE);
                } else {
                    holder.tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
                }

                break;
            case TYPE_ITEM:
                if (alNavDrawerModels != null) {
                    // Subtracts 1 because the header takes position 0, so position 3 reads list
                    // index 2.
                    NavDrawerModel model = alNavDrawerModels.get(position - 1);
                    if (model != null) {
                        holder.tvItemName.setText(model.getTitle());
                        holder.ivItem.setImageResource(model.getImageId());
                    }
                }
                break;
            case TYPE_FOOTER:
                holder.tvVersion.setText("App Version : 2.6");
                holder.tvPoweredBy.setText(mContext.getString(R.string.poweredby));
                break;
        }

        // A new listener is attached on every bind and captures that bind's position. The footer
        // has no case here, so tapping it does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (holder.holderType) {
                    case TYPE_PROFILE:
                        // A header tap sends a model built here with id "1", title "My Profile"
                        // and image id 0, because the header has no entry in the list.
                        NavDrawerModel profileModel = new NavDrawerModel("1", "My Profile", 0);
                        mListener.onDrawerItemSelected(profileModel);
                        break;
                    case TYPE_ITEM:
                        NavDrawerModel navDrawerModel = alNavDrawerModels.get(position - 1);
                        if (navDrawerModel != null) {
                            mListener.onDrawerItemSelected(navDrawerModel);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries, position 0 is the profile, position 6 (size plus 1) is the footer, and
        // positions 1 to 5 are items.
        if (isPositionProfile(position)) {
            return TYPE_PROFILE;
        } else if (position == alNavDrawerModels.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return alNavDrawerModels.size() + 2;
    }

    private boolean isPositionProfile(int position) {
        return position == 0;
    }

    public interface OnDrawerItemSelectedListener {
        void onDrawerItemSelected(NavDrawerModel model);
    }

    /**
     * Each holder looks up only the views of its own layout, so the fields for the other types
     * stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItem;
        private ImageView ivProfile;
        private TextView tvItemName;
        private TextView tvName;
        private TextView tvDesignation;
        private TextView tvVersion;
        private TextView tvPoweredBy;
        private TextView tvUsername;
        private int holderType;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            // For any type other than the three constants, holderType keeps its default of 0,
            // which is the same value as TYPE_PROFILE.
            switch (type) {
                case TYPE_PROFILE:
                    ivProfile = itemView.findViewById(R.id.iv_profile);
                    tvName = itemView.findViewById(R.id.tv_profile_name);
                    tvUsername = itemView.findViewById(R.id.tv_user_name);
                    tvDesignation = itemView.findViewById(R.id.tv_profile_designation);
                    holderType = TYPE_PROFILE;
                    break;
                case TYPE_ITEM:
                    ivItem = itemView.findViewById(R.id.iv_item_drawer);
                    tvItemName = itemView.findViewById(R.id.tv_item_drawer);
                    holderType = TYPE_ITEM;
                    break;
                case TYPE_FOOTER:
                    tvVersion = itemView.findViewById(R.id.version);
                    tvPoweredBy = itemView.findViewById(R.id.tv_powered_by);
                    holderType = TYPE_FOOTER;
                    break;
            }
        }
    }

}
