/*
 * Shows materials in a RecyclerView, one row per item, each with its title, a one-based position,
 * an image, a favourite icon and the completion percent with a coloured progress bar. The
 * constructor builds the database handle, analytics manager, open controller and API helper, and
 * the row holders share them through the adapter. Tapping a row passes its item to the controller
 * to open it. Tapping the like button sends a favourite call for that item and then has the row
 * rebound, which reads the favourite state again.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * Defining the structure for list item of the material.
 */
public class MaterialAdapter extends
        BaseRecyclerAdapter<MeterialUtility, MaterialAdapter.MaterialClickListener, MaterialAdapter.MaterialHolder> {
    private DataBase dataBase;
    private Context mContext;
    private MixPanelManager mixPanelManager;
    private MaterialOpenController controller;
    private ApiCalls apiCall;

    /**
     * The analytics manager is fetched before the controller is built, because the controller's
     * constructor takes it along with the database.
     */
    public MaterialAdapter(ArrayList<MeterialUtility> list,
                           MaterialClickListener listener, LayoutInflater inflater, Context context) {
        super(list, listener, inflater);
        this.mContext = context;
        this.dataBase = DataBase.getInstance(context);
        this.mixPanelManager = APIUtility.getMixPanelManager(context);
        controller = new MaterialOpenController(context, mixPanelManager,
                dataBase);
        apiCall = new ApiCalls(dataBase, new WebServices(), context);
    }

    /**
     * Returns the same layout for every view type, so all rows share one holder class.
     */
    @Override
    public int getLayoutID(int type) {
        return R.layout.item_test_material;
    }

    @Override
    public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching it here as
        // well would fail.
        View v = layoutInflater
                .inflate(getLayoutID(viewType), parent, false);
        return new MaterialHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(MaterialHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This is an inner, non-static class, so each holder reaches the adapter's list, controller
     * and API helper directly.
     */
    class MaterialHolder extends
            BaseRecyclerHolder<MeterialUtility, MaterialClickListener> implements
            View.OnClickListener {
        /**
         * These views are bound by ButterKnife; btnLike is used right after super in the
         * constructor, so binding must be done by then.
         */
        @BindView(R.id.imageMaterial)
        ImageView imgMat;
        @BindView(R.id.textMatName)
        TextView txtName;
        @BindView(R.id.textPer)
        TextView txtPer;
        @BindView(R.id.imgLike)
        ImageButton btnLike;
        @BindView(R.id.matProgress)
        ProgressBar progressBar;
        @BindView(R.id.imgDownload)
        ImageButton btnDown;
        @BindView(R.id.position)
        TextView txtPos;

        public MaterialHolder(View itemView, MaterialClickListener listener) {
            super(itemView, listener);
            itemView.setOnClickListener(this);
            btnLike.setOnClickListener(this);
        }

        @Override
        public void bind(MeterialUtility item) {
            txtName.setText(item.getTitle());
            // Rows are numbered from one: the row at adapter position 2 shows 3.
            txtPos.setText(String.valueOf(getAdapterPosition() + 1));
            Utils.setMaterialImage(itemView.getContext(), item, imgMat);
            if (WebServices.isFavouritesMaterial(item.getMaterial_id())) {
                btnLike.setImageResource(R.drawable.ic_favorite);
            } else {
                btnLike.setImageResource(R.drawable.ic_favorite_not);
            }
            // When the completion percent is empty, the row is drawn as not started, so a
            // recycled row does not keep the values from the item it showed before.
            if (!TextUtils.isEmpty(item.getCurrent_complete_per())) {
                txtPer.setText(item.getCurrent_complete_per());
                // The percent string is parsed with Integer.parseInt, so text such as 45.5 throws
                // NumberFormatException and stops the bind.
                progressBar.setProgress(Integer.parseInt(item.getCurrent_complete_per()));
                setProgressBarColor(progressBar, Integer.parseInt(item.getCurrent_complete_per()));
                int per = Integer.parseInt(item.getCurrent_complete_per());
                // Exactly 0 picks the not-started badge and exactly 100 the completed one; any
                // other value, for example 45, and also values above 100 or below 0, picks
                // pending.
                switch (per) {
                    case 0:
                        txtPos.setBackgroundResource(R.drawable.bg_position_not_started);
                        break;
                    case 100:
                        txtPos.setBackgroundResource(R.drawable.bg_position_completed);
                        break;
                    default:
                        txtPos.setBackgroundResource(R.drawable.bg_position_pending);
                        break;
                }
            } else {
                txtPer.setText("");
                progressBar.setProgress(0);
                setProgressBarColor(progressBar, 0);
                txtPos.setBackgroundResource(R.drawable.bg_position_not_started);
            }

        }

        public void setProgressBarColor(ProgressBar mProgressBar, int currentComplete) {
            int color;
            // Both casts assume the bar's progress drawable is a layer list whose layer with this
            // id is a clip drawable; any other drawable makes them throw.
            LayerDrawable progressDrawable = (LayerDrawable) mProgressBar.getProgressDrawable();
            ClipDrawable progressClip = (ClipDrawable) progressDrawable.findDrawableByLayerId(R.id.progressshape);
            // Uses the same three cases as the badge in bind: one color for 0, another for 100 and
            // a third for everything else.
            if (currentComplete == 0)
                color = Color.parseColor("#d50000");
            else if (currentComplete == 100)
                color = Color.parseColor("#00e676");
            else
                color = Color.parseColor("#d5d500");
            // SRC_IN keeps the clip layer's shape and replaces its pixels with the color, so only
            // the filled part of the bar is tinted.
            progressClip.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the layout is changing; the tap is then
            // ignored, as using it would make mList.get throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // itemView and btnLike are different views, so at most one of these two branches runs
            // per tap.
            if (v == itemView) {
                controller.openMaterial(mList.get(getAdapterPosition()), true, false, true);
            }
            if (v == btnLike) {
                apiCall.favouriteApiCall(mList.get(getAdapterPosition()));
                // Rebinding the row runs bind again, which reads the favourite icon from
                // WebServices.isFavouritesMaterial.
                notifyItemChanged(getAdapterPosition());
            }
        }
    }

    /**
     * Adds nothing to BaseRecyclerListener; the listener is handed to every holder, but the taps
     * shown here are handled by the holder itself.
     */
    public interface MaterialClickListener extends BaseRecyclerListener {

    }

}
