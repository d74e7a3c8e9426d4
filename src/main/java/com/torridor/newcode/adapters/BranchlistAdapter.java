/*
 * Shows a list of branches as tappable tiles, each with the branch logo and, for two particular
 * branch ids, the branch name. Tapping a tile copies that branch's id, name, colours and image
 * into the shared login utility and the static branch id, then opens the home activity carrying
 * the SMS base URL given to the constructor. The adapter keeps a reference to the caller's list
 * rather than a copy, so later changes to that list appear once the adapter is notified.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.BranchModel;
import com.torridor.newcode.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BranchlistAdapter extends RecyclerView.Adapter<BranchlistAdapter.ViewHolder> {

    private ArrayList<BranchModel> branchModelArrayList;
    private Context mContext;
    private String branchId;
    private String smsURL;

    public BranchlistAdapter(Context mContext, ArrayList<BranchModel> branchModelArrayList, String smsbaseUrl) {
        this.branchModelArrayList = branchModelArrayList;
        this.mContext = mContext;
        this.smsURL = smsbaseUrl;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // When no context was passed in, the parent's context is taken and kept; the click handler
        // later uses the same context to start the home activity.
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_branch_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (viewHolder == null || i < 0)
            return;
        // Rows are read straight from the caller's list by index, and a null entry leaves the
        // recycled row showing whatever it last displayed.
        BranchModel branchModel = branchModelArrayList.get(i);
        if (branchModel == null)
            return;


        // An empty image value skips Picasso and shows the layout's default logo.
        if (!TextUtils.isEmpty(branchModel.getBranch_image())) {
            Picasso.with(mContext).load(branchModel.getBranch_image()).placeholder(R.drawable.splash_logo).error(R.drawable.splash_logo).into(viewHolder.ivBranch);
        } else {
            viewHolder.ivBranch.setImageResource(R.drawable.splash_logo);
        }
        // Only these two ids, compared ignoring case, show a name under the logo. Every other row
        // sets the name view to GONE, so a recycled row never keeps the name of an earlier branch.
        if (branchModel.getBranch_id().equalsIgnoreCase("118")
                || branchModel.getBranch_id().equalsIgnoreCase("147")) {
            viewHolder.tvBranchName.setText(branchModel.getBranch_name());
            viewHolder.tvBranchName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvBranchName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return branchModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivBranch;
        private TextView tvBranchName;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            ivBranch = view.findViewById(R.id.iv_branch);
            tvBranchName = view.findViewById(R.id.tv_branch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch is looked up by the holder's current adapter position, so the
                    // click acts on the list as it stands when the tap happens, not as it was at
                    // bind time.
                    setDataIntoBranch(branchModelArrayList.get(getAdapterPosition()));
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    intent.putExtra("loginscreen", "login");
                    intent.putExtra("sms_url", smsURL);
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Writes the chosen branch into global state before the home activity starts, so later
         * screens read it from there instead of from the intent.
         */
        private void setDataIntoBranch(BranchModel branchModel) {
            WebServices.mLoginUtility.setBranch_id(branchModel.getBranch_id());
            WebServices.mLoginUtility.setBranch_name(branchModel.getBranch_name());
            WebServices.mLoginUtility.setBranch_color1(branchModel.getColor1());
            WebServices.mLoginUtility.setBranch_color2(branchModel.getColor2());
            WebServices.mLoginUtility.setBranch_image(branchModel.getBranch_image());
            Constants.BRANCH_ID=branchModel.getBranch_id();
        }
    }
}
