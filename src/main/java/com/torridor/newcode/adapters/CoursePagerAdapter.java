/*
 * Supplies a one-page ViewPager that shows a summary of a single course: description, image,
 * title, module and pending counts, completion progress and a module-type label. instantiateItem
 * inflates the page, fills it from the course and adds it to the container, and destroyItem
 * removes it again. Because getItemPosition always returns POSITION_NONE, a data-set change
 * rebuilds the page from the current course. isViewFromObject and destroyItem both cast the page
 * to RelativeLayout, so the row layout's root must be one.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;
import com.torridor.newcode.utils.Constants;
import com.torridor.utility.CourseUtility;
import com.squareup.picasso.Picasso;

public class CoursePagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mResources;
    /**
     * These fields point into the most recently instantiated page and are overwritten on each
     * instantiateItem call.
     */
    private TextView mTvTotalMaterials, mTvPendingMaterials, tvbCompletionPer, tvType;
    private TextView tvCourseDes, tvCourseName;
    private ImageView ivCourseImage;
    CourseUtility courseUtility;
    Activity activity;

    public CoursePagerAdapter(CourseUtility courseUtility, Context context) {
        mContext = context;
        this.courseUtility = courseUtility;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_course_row, container, false);
        ImageView standardsImage = itemView.findViewById(R.id.logo_img);
        mTvTotalMaterials = itemView.findViewById(R.id.tv_completed_materials);
        mTvPendingMaterials = itemView.findViewById(R.id.tv_pending_materials);
        tvbCompletionPer = itemView.findViewById(R.id.tv_per_comp);
        tvType = itemView.findViewById(R.id.tv_type);
        tvCourseName = itemView.findViewById(R.id.tv_title);

        ivCourseImage = itemView.findViewById(R.id.iv_course);
        tvCourseDes = itemView.findViewById(R.id.tv_course_des);
        Custom_Progress custom_progress = itemView.findViewById(R.id.custom_progress);
        custom_progress.setStartingDegree(270);

        // The description view may be missing from the layout. When text is present, it is
        // rendered as HTML.
        if (tvCourseDes != null) {
            if (!TextUtils.isEmpty(courseUtility.getAbout_course())) {
                tvCourseDes.setVisibility(View.VISIBLE);
                tvCourseDes.setText(Html.fromHtml(courseUtility.getAbout_course()));
            } else {
                tvCourseDes.setVisibility(View.GONE);
            }
        }

        if (ivCourseImage != null) {
            // An image URL is loaded when it is not the literal "null" and not a "no-image"
            // placeholder. Otherwise the image view keeps whatever the layout supplies.
            if (!TextUtils.isEmpty(courseUtility.getImage()) && (!courseUtility.getImage().equalsIgnoreCase("null") && !courseUtility.getImage().contains("no-image"))) {
                Picasso.with(mContext).load(courseUtility.getImage()).placeholder(R.drawable.default_course).error(R.drawable.default_course).into(ivCourseImage);
            }

        }


        // A null module list counts as no modules, as the later null check allows for.
        int moduleCount = courseUtility.getModulesUtilityArrayList() != null ? courseUtility.getModulesUtilityArrayList().size() : 0;
        mTvTotalMaterials.setText("" + moduleCount);
        tvCourseName.setText(courseUtility.getCourse_name());

        // The completion value must be a plain integer string such as "75", because
        // Integer.parseInt throws on anything else. An empty value shows 0 progress.
        if (!TextUtils.isEmpty(courseUtility.getCompletion_per())) {
            custom_progress.setProgress(Integer.parseInt(courseUtility.getCompletion_per()));
        } else {
            custom_progress.setProgress(0);
        }
        // Pending is the module count minus completed modules, so 5 modules with 2 completed shows
        // "3".
        mTvPendingMaterials.setText((moduleCount - courseUtility.getCompletedModules()) + "");

        // The plural label is used for more than one module and the singular for zero or one. One
        // fixed organization and branch ID pair gets WEEK wording instead. A null list leaves the
        // label as the layout sets it.
        if (courseUtility.getModulesUtilityArrayList() != null) {
            if (courseUtility.getModulesUtilityArrayList().size() > 1) {
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57")) {
                    tvType.setText("WEEKS");
                } else {
                    tvType.setText("MODULES");
                }
            } else {
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57")) {
                    tvType.setText("WEEK");
                } else {
                    tvType.setText("MODULE");
                }
            }
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as changed, so the pager destroys and re-creates it on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // The pager always holds exactly one page, for the single course passed to the
        // constructor.
        return 1;
    }
}
