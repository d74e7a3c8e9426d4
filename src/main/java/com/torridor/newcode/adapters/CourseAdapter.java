/*
 * Binds a list of CourseUtility entries to RecyclerView rows and routes a tap on a row to the
 * screen, app or dialog for that course. onCreateViewHolder picks one of three row layouts from
 * the organization and branch IDs in Constants and the login screen template. onBindViewHolder
 * then fills in the name, completion status, progress, lock and image, with null checks because
 * each layout holds a different set of views. A tap in ViewHolder passes an optional declaration
 * dialog and a mandatory-course check; selectItems then switches on the upper-cased course type,
 * and openMaterial handles every type the switch does not list. The material chosen for a
 * GEO_AUDIT course is kept in a field, so the owner can forward permission and activity results to
 * retry the location request.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.All_Video_Audio_BucketActivity;
import com.torridor.home.AssessmentListActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.CourseDashboardActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.MultiModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.fragments.ChartCourseDetail;
import com.torridor.newcode.glucourse.activity.GamificationMainActivity;
import com.torridor.newcode.newdes.activities.ModuleActivityTest;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.Utility;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    private ArrayList<CourseUtility> mCourseList;
    /**
     * Set together with mContext on the first onCreateViewHolder and used only by openMaterial,
     * which a tap can reach only after rows have been created.
     */
    private DataBase mDatabase;
    /**
     * Taken from the RecyclerView's context, not from the constructor. selectItems casts it to
     * Activity, so the list must be shown inside an Activity context.
     */
    private Context mContext;
    /**
     * Holds the row most recently inflated; each ViewHolder keeps its own reference, so this field
     * only carries the result out of the layout branches below.
     */
    private View view;
    private WebServices webServices;
    /**
     * Written only by the GEO_AUDIT case in selectItems and read by onRequestPermissionsResult and
     * onActivityResult, so their retries use the last GEO_AUDIT material tapped. Until such a tap
     * it is null and the retries are skipped.
     */
    private MeterialUtility meterialUtility;

    public CourseAdapter(ArrayList<CourseUtility> mCourseList) {
        // The caller's list is kept by reference, so later changes to it reach the rows once the
        // adapter is notified.
        this.mCourseList = mCourseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and database are fetched once, and every later row reuses them.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
        }
        // Organization 34 with branch 57, or organization 40 with branch 60, gets the temp5 layout
        // before the Dashboard template is even checked. viewType is ignored, so all four view
        // types share whichever layout is chosen here.
        if ((Constants.ORGANIZATION_ID.equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57")) ||
                (Constants.ORGANIZATION_ID.equalsIgnoreCase("40") && Constants.BRANCH_ID.equalsIgnoreCase("60"))) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_temp5, parent, false);
        } else if( !TextUtils.isEmpty(WebServices.mLoginUtility.getScreen_template()) &&
                WebServices.mLoginUtility.getScreen_template().equalsIgnoreCase("Dashboard")){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chart_course_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows whose holder or position is missing are left untouched.
        if (holder != null && position != RecyclerView.NO_POSITION) {
            CourseUtility course = mCourseList.get(position);
            if (course != null) {
                // Layouts with tv_course_name show only the name; the others split it into a
                // first-name view and, when present, a second view with the about text parsed as
                // HTML.
                if(holder.tvCourseName != null){
                    holder.tvCourseName.setText(course.getCourse_name());
                } else {
                    // This branch expects tv_course_first_name in any layout that has no
                    // tv_course_name.
                    holder.tvCourseFirstName.setText(course.getCourse_name());
                    if(holder.tvCourseSecondName != null){
                        holder.tvCourseSecondName.setText(Html.fromHtml(course.getAbout_course()));
                    }
                }
                ViewGroup.MarginLayoutParams layoutParams;
                // setMargins takes pixels: organization 29 gets 20 on every side and all others
                // get 10. RecyclerView.LayoutParams extends MarginLayoutParams, so the cast holds
                // for any row.
                if (Constants.ORGANIZATION_ID.equals("29")) {
                    layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setMargins(20, 20, 20, 20);
                } else {
                    layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setMargins(10, 10, 10, 10);
                }
                holder.itemView.setLayoutParams(layoutParams);
                // Each ID is tested on its own, so this runs only when the organization is neither
                // 34 nor 40 and the branch is neither 57 nor 60.
                if (!Constants.ORGANIZATION_ID.equalsIgnoreCase("34") && !Constants.BRANCH_ID.equalsIgnoreCase("57") &&
                        !Constants.ORGANIZATION_ID.equalsIgnoreCase("40") && !Constants.BRANCH_ID.equalsIgnoreCase("60")) {
                    // A last row at an even index, such as index 4 of five rows, gets a fixed 280
                    // by 180 pixel image. The CENTER_HORIZONTAL rule takes effect only when the
                    // image's parent is a RelativeLayout.
                    if (position == mCourseList.size() - 1 && position % 2 == 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(280, 180);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        holder.ivCourse.setLayoutParams(params);
                    }
                }

                if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("19") &&
                        !TextUtils.isEmpty(Constants.BRANCH_ID) && Constants.BRANCH_ID.equalsIgnoreCase("26")) {
                    // getItemViewType is position % 4. Types 0 and 3 (positions 0, 3, 4, 7, 8 and
                    // so on) get the primary background with black text; types 1 and 2 (positions
                    // 1, 2, 5, 6 and so on) get black with white text.
                    int viewType = getItemViewType(position);
                    if (viewType == 0 || viewType == 3) {
                        if (holder.llCourse != null)
                            holder.llCourse.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        holder.tvCourseName.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        if (holder.llCourse != null)
                            holder.llCourse.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                        holder.tvCourseName.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }


                if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("100") &&
                        !TextUtils.isEmpty(Constants.BRANCH_ID) && Constants.BRANCH_ID.equalsIgnoreCase("187")) {
                    // Organization 100 with branch 187 hides the divider and applies
                    // showAlternateGadgetColor to every row.
                    holder.vwDivide.setVisibility(View.GONE);
                    showAlternateGadgetColor(holder.llCourse, holder.tvCourseName, position);
                }

                // The raw string plus a percent sign, for example "40 %".
                if (holder.completeText != null)
                    holder.completeText.setText(course.getCompletion_per() + " %");
                if (holder.tvStatus != null) {
                    // completion_per must be a whole-number string, because parseInt throws on
                    // anything else, including an empty string. The parsed value splits into three
                    // cases: 0, exactly 100, and anything else.
                    if (Integer.parseInt(course.getCompletion_per()) == 0) {
                        // At 0 percent the accessed flag tells a course that was opened apart from
                        // one never opened.
                        if (course.isAccessed()) {
                            holder.tvStatus.setText("In Progress");
                            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow));
                            if (holder.progressBarCourse != null) {
                                // This compares the string, not the number: "0" hides the bar and
                                // the percentage, while "00" parses to 0 but still shows an empty
                                // bar.
                                if (course.getCompletion_per().equals("0")) {
                                    holder.progressBarCourse.setVisibility(View.GONE);
                                    holder.completeText.setVisibility(View.GONE);
                                } else {
                                    holder.progressBarCourse.setProgress(Integer.parseInt(course.getCompletion_per()));
                                    holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_inprogress));
                                    holder.progressBarCourse.setVisibility(View.VISIBLE);
                                    holder.completeText.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A course never opened gets a red label and the not-started drawable
                            // at progress 0.
                            holder.tvStatus.setText("Not Started");
                            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                            if (holder.progressBarCourse != null) {
                                holder.progressBarCourse.setProgress(Integer.parseInt(course.getCompletion_per()));
                                holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_notstarted));
                                // Shown again, as a recycled holder may have hidden them for an
                                // accessed course at 0.
                                holder.progressBarCourse.setVisibility(View.VISIBLE);
                                holder.completeText.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (Integer.parseInt(course.getCompletion_per()) == 100) {
                        // Exactly 100 marks the course completed with the green label and complete
                        // drawable. A value such as 120 falls through to the in-progress branch
                        // below.
                        holder.tvStatus.setText("Completed");
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        if (holder.progressBarCourse != null) {
                            holder.progressBarCourse.setProgress(Integer.parseInt(course.getCompletion_per()));
                            holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_complete));
                            holder.progressBarCourse.setVisibility(View.VISIBLE);
                            holder.completeText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other value, such as 45, counts as in progress and fills the bar to
                        // that amount with the in-progress drawable.
                        holder.tvStatus.setText("In Progress");
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow));
                        if (holder.progressBarCourse != null){
                            holder.progressBarCourse.setProgress(Integer.parseInt(course.getCompletion_per()));
                            holder.progressBarCourse.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_inprogress));
                            holder.progressBarCourse.setVisibility(View.VISIBLE);
                            holder.completeText.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // Sequential courses stay locked until they are fully completed
                if (course.getCourse_pos() > 0 && !TextUtils.isEmpty(course.getIs_incremented())) {
                    // For example, a course at course_pos 2 with is_incremented "Yes" and
                    // completion "40" shows the lock; at "100", or at course_pos 0, the lock is
                    // hidden. Every branch sets the lock either way, so a recycled row never keeps
                    // the previous course's state.
                    if (course.getIs_incremented().equalsIgnoreCase("Yes") && !TextUtils.isEmpty(course.getCompletion_per()) &&
                            !course.getCompletion_per().equalsIgnoreCase("100")) {
                        if (holder.ivLock != null)
                            holder.ivLock.setVisibility(View.VISIBLE);
                    } else {
                        if (holder.ivLock != null)
                            holder.ivLock.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.ivLock != null)
                        holder.ivLock.setVisibility(View.GONE);
                }
                // A URL loads through Picasso with no placeholder and falls back to the default
                // icon on error. An empty URL picks a bundled icon from the course type instead.
                if (!TextUtils.isEmpty(course.getImage())) {
                    // The shared Picasso instance keeps one cache and thread pool for all rows.
                    Picasso picasso = Picasso.with(mContext);
                    picasso.load(course.getImage()).noPlaceholder().error(R.drawable.default_icon).into(holder.ivCourse);
                } else {
                    setImage(course.getCourse_type(), holder.ivCourse);
                }
                // The Dashboard card (item_chart_course_layout) lists the course's details.
                ChartCourseDetail.show(holder.itemView.findViewById(R.id.rv_course_detail), course);
            }
        }
    }

    /**
     * position is unused, so every row gets the same dark background and white text. Either view
     * may be null.
     */
    private void showAlternateGadgetColor(LinearLayout llCourse, TextView tvCourseName, int position) {
        if (llCourse != null) {
            llCourse.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
        if (tvCourseName != null) {
            tvCourseName.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * course_type is upper-cased before matching, so "link" and "Link" both get the link icon, and
     * it must not be null. COURSE and any unlisted type share the default icon.
     */
    private void setImage(String course_type, ImageView iv_course) {
        switch (course_type.toUpperCase()) {
            case "COURSE":
                iv_course.setImageResource(R.drawable.default_icon);
                break;
            case "LINK":
                iv_course.setImageResource(R.drawable.link);
                break;
            case "NEWSFEED":
                iv_course.setImageResource(R.drawable.news_update);
                break;
            case "SUGGESTION_QUERY":
                iv_course.setImageResource(R.drawable.start_icon_suggestion);
                break;
            case "DISCUSSION":
                iv_course.setImageResource(R.drawable.discussion);
                break;
            case "SURVEY":
                iv_course.setImageResource(R.drawable.survey);
                break;
            default:
                iv_course.setImageResource(R.drawable.default_icon);
                break;
        }
    }

    /**
     * Used only for row colouring in onBindViewHolder. Because it returns four values,
     * RecyclerView keeps recycled holders in four separate pools, even though all of them use the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return (position % 4);
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    /**
     * Looks up every view that any of the three layouts may contain. An id missing from the
     * inflated layout leaves its field null, which is why binding checks these fields first.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCourseName, tvStatus, tvViewStatus, completeText, tvCourseFirstName, tvCourseSecondName;
        private ImageView ivLock;
        private ImageView ivCourse;
        private LinearLayout llCourse;
        private ProgressBar progressBarCourse;
        private View vwDivide;


        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            llCourse = itemView.findViewById(R.id.ll_course);
            tvCourseFirstName = itemView.findViewById(R.id.tv_course_first_name);
            tvCourseSecondName = itemView.findViewById(R.id.tv_course_second_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivCourse = itemView.findViewById(R.id.iv_course);
            ivLock = itemView.findViewById(R.id.iv_lock);
            vwDivide = itemView.findViewById(R.id.vw_divide);
            tvViewStatus = itemView.findViewById(R.id.view_status);
            completeText = itemView.findViewById(R.id.complete_txt);
            progressBarCourse = itemView.findViewById(R.id.progressbar_course);
            // The listener is attached once per holder and reads getAdapterPosition at click time,
            // so it follows the holder across rebinds to different courses.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Organization 72 must accept a declaration once before opening any course
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_id()) && WebServices.mLoginUtility.getOrganization_id()
                            .equalsIgnoreCase("72") && !DialogUtils.isDeclarationShow){
                        final MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(mContext);
                        final AppCompatDialog dialog = new AppCompatDialog(mContext);
                        dialog.setContentView(R.layout.custom_layout_declaration);
                        // With cancelling turned off, back and outside touches do nothing; the
                        // dialog closes only once the box is checked and submit is pressed.
                        dialog.setCancelable(false);
                        dialog.show();
                        final CheckBox checkBox = dialog.findViewById(R.id.cb_yes);
                        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               // If the box is unchecked, submit leaves the dialog open and shows
                               // a toast.
                               if(checkBox.isChecked()) {
                                   mixPanelManager.mixPanelDeclarationFormEventCall(mContext);
                                   dialog.dismiss();
                                   DialogUtils.isDeclarationShow = true;
                                   // The position is read when submit is pressed. -1, or an index
                                   // past the end of a list that has since shrunk, ends the tap
                                   // without opening anything.
                                   if (getAdapterPosition() >= 0 && (getAdapterPosition() < mCourseList.size())) {
                                       // Rows after the first whose is_incremented is "Yes" go
                                       // through checkMandatoryCourse; when it returns true, a
                                       // message asks the user to complete a course instead of
                                       // opening this one. The first row is never gated. This uses
                                       // the adapter position, while the lock icon uses
                                       // course_pos.
                                       if ((getAdapterPosition() > 0) && !TextUtils.isEmpty(mCourseList.get(getAdapterPosition()).getIs_incremented()) &&
                                               (mCourseList.get(getAdapterPosition()).getIs_incremented().equalsIgnoreCase("Yes"))) {
                                           if (MaterialOpenController.checkMandatoryCourse(mCourseList.get(getAdapterPosition())))
                                               DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course));
                                           else
                                               selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                                       } else {
                                           selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                                       }
                                   }
                               }  else {
                                   Toast.makeText(mContext, "Please certify first.", Toast.LENGTH_LONG).show();
                               }
                            }
                        });
                    } else {
                        // The same position guard and gating as after the declaration, run at once
                        // for every other case.
                        if (getAdapterPosition() >= 0 && (getAdapterPosition() < mCourseList.size())) {
                            if ((getAdapterPosition() > 0) && !TextUtils.isEmpty(mCourseList.get(getAdapterPosition()).getIs_incremented()) &&
                                    (mCourseList.get(getAdapterPosition()).getIs_incremented().equalsIgnoreCase("Yes"))) {
                                if (MaterialOpenController.checkMandatoryCourse(mCourseList.get(getAdapterPosition())))
                                    DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course));
                                else
                                    selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                            } else {
                                selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    private void selectItems(CourseUtility course, int position) {
        // Logs the selection before routing; this cast is the reason mContext must be an Activity.
        APIUtility.getMixPanelManager(mContext).selectCourse((Activity) mContext, WebServices.mLoginUtility.getEmail(), course.getCourse_name());
        // The time is captured once here; LINK and GEO_AUDIT use it to stamp the material's start
        // time as year-month-day followed by 24-hour time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Matching is on the upper-cased type, so case does not matter. Types not listed here,
        // including COURSE and GAME, go to openMaterial, and a null type throws.
        switch (course.getCourse_type().toUpperCase()) {
            case "DISCUSSION":
                // The groups screen receives the course name, the about text and the end date.
                Intent intent = new Intent(mContext, AllGroupsActivity.class);
                intent.putExtra("name", course.getCourse_name());
                intent.putExtra("desc", course.getAbout_course());
                intent.putExtra("date", course.getEnd_date());
                mContext.startActivity(intent);
                break;

            case "SUGGESTION_QUERY":
                // Opening needs a network connection; without one only a toast is shown.
                if(WebServices.isNetworkAvailable(mContext)) {
                    Intent suggestionIntent = new Intent(mContext, Suggestion_Main_Activity.class);
                    suggestionIntent.putExtra("loginscreen", "");
                    mContext.startActivity(suggestionIntent);
                }
                else
                    Toast.makeText(mContext,mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                break;

            case "SNAPSHOT":
                Intent snapshotIntent = new Intent(mContext, CourseDashboardActivity.class);
                mContext.startActivity(snapshotIntent);
                break;

            case "EVENT":
                Intent eventIntent = new Intent(mContext, EventCalendarActivity.class);
                mContext.startActivity(eventIntent);
                break;

            case "LEADERBOARD":
                Intent leaderboardIntent = new Intent(mContext, MaterialsLeaderboardActivity.class);
                mContext.startActivity(leaderboardIntent);
                break;

            case "ASSESSMENT":
                Intent assessmentIntent = new Intent(mContext, AssessmentListActivity.class);
                mContext.startActivity(assessmentIntent);
                break;

            case "SUB_MODULE":
            case "PHOTO_GALLERY":
            case "EXTERNAL_LINK":
            // These three types share one branch. Organization 34 opens the link screen without a
            // network check, while the others need a connection; both pass the link as url along
            // with the type, name and course id.
            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("34")) {
                    Intent linkIntent = new Intent(mContext, Link_Activity.class);
                    linkIntent.putExtra("loginscreen", "");
                    linkIntent.putExtra("url", course.getLink());
                    linkIntent.putExtra("course_type", course.getCourse_type());
                    linkIntent.putExtra("name", course.getCourse_name());
                    linkIntent.putExtra("course_id", course.getCourse_id());
                    mContext.startActivity(linkIntent);
                } else {
                    if(WebServices.isNetworkAvailable(mContext)) {
                        Intent linkIntent = new Intent(mContext, Link_Activity.class);
                        linkIntent.putExtra("loginscreen", "");
                        linkIntent.putExtra("course_type", course.getCourse_type());
                        linkIntent.putExtra("url", course.getLink());
                        linkIntent.putExtra("name", course.getCourse_name());
                        linkIntent.putExtra("course_id", course.getCourse_id());
                        mContext.startActivity(linkIntent);
                    }
                    else
                        Toast.makeText(mContext,mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;

            case "LINK":
                try {
                    // With modules, the first module decides the route. For example, two materials
                    // open a module screen with is_link true, while a single material is opened
                    // directly. An empty material list makes get(0) throw.
                    if (course.getModulesUtilityArrayList() != null && course.getModulesUtilityArrayList().size() > 0) {
                        // The first module's material list must not be null, or this throws. Any
                        // exception in this case is printed and reported with a toast.
                        if (course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                            Intent moduleIntent;
                            // ModuleActivityTest is used for organization 35 or 72, the
                            // extendable-list flag, or the Dashboard template; every other case
                            // uses ModuleActivity.
                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("35")) ||
                                    Utility.isVisibleExtendablelist || Constants.ORGANIZATION_ID.equalsIgnoreCase("72") ||
                                    (!TextUtils.isEmpty(WebServices.mLoginUtility.getScreen_template()) &&
                                    WebServices.mLoginUtility.getScreen_template().equalsIgnoreCase("Dashboard"))) {
                                 moduleIntent = new Intent(mContext, ModuleActivityTest.class);
                            } else{
                                 moduleIntent = new Intent(mContext, ModuleActivity.class);
                            }
                            moduleIntent.putExtra("course", course);
                            moduleIntent.putExtra("position", position);
                            moduleIntent.putExtra("is_link", true);
                            mContext.startActivity(moduleIntent);
                        } else {
                            MeterialUtility meterialUtility = course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                            // The course link replaces the material's own URL on the object held
                            // inside the course, so later reads of that material see the course
                            // link.
                            meterialUtility.setMaterial_media_file_url(course.getLink());
                            // linkOpenOutside "YES" hands the URL to whatever app handles
                            // ACTION_VIEW; otherwise the start time is stamped and the material
                            // object itself opens in Link_Activity.
                            if (!TextUtils.isEmpty(meterialUtility.getLinkOpenOutside()) &&
                                    meterialUtility.getLinkOpenOutside().equalsIgnoreCase("YES")) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                viewIntent.setData(Uri.parse(meterialUtility.getMaterial_media_file_url()));
                                mContext.startActivity(viewIntent);
                            } else {
                                meterialUtility.setMaterialStartTime(dateFormat.format(calendar.getTime()));
                                Intent linkIntent = new Intent(mContext, Link_Activity.class);
                                linkIntent.putExtra("meterial_utility", meterialUtility);
                                mContext.startActivity(linkIntent);
                            }
                        }
                    } else {
                        // With no modules, the link opens the same way as EXTERNAL_LINK, including
                        // the organization 34 rule, but without the course_type and course_id
                        // extras.
                        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("34")) {
                            Intent linkIntent = new Intent(mContext, Link_Activity.class);
                            linkIntent.putExtra("loginscreen", "");
                            linkIntent.putExtra("url", course.getLink());
                            linkIntent.putExtra("name", course.getCourse_name());
                            mContext.startActivity(linkIntent);
                        } else {
                            if(WebServices.isNetworkAvailable(mContext)) {
                                Intent linkIntent = new Intent(mContext, Link_Activity.class);
                                linkIntent.putExtra("loginscreen", "");
                                linkIntent.putExtra("url", course.getLink());
                                linkIntent.putExtra("name", course.getCourse_name());
                                mContext.startActivity(linkIntent);
                            }
                            else
                                Toast.makeText(mContext,mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
                break;

            case "CAPSULE":
                // Needs at least one module; only the first is passed, together with the course
                // name.
                Intent intentCapsule = new Intent(mContext, IntroductionActivity.class);
                intentCapsule.putExtra("module", course.getModulesUtilityArrayList().get(0))
                        .putExtra("courseName", course.getCourse_name());
                mContext.startActivity(intentCapsule);
                break;

            case "GEO_AUDIT":
                // This assigns the field, not a local, so onRequestPermissionsResult and
                // onActivityResult can call askLocationPermission again with this material. It
                // gets the course link as its URL and a start time before the request.
                meterialUtility = course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                meterialUtility.setMaterial_media_file_url(course.getLink());
                meterialUtility.setMaterialStartTime(dateFormat.format(calendar.getTime()));
                Utils.askLocationPermission(mContext, meterialUtility);
                break;

            case "ZOOM":
                try {
                    // getLaunchIntentForPackage returns null when no launchable app with that
                    // package is installed, which leads to the toast; any exception shows the same
                    // toast.
                    Intent zoomIntent = mContext.getPackageManager().
                            getLaunchIntentForPackage("us.zoom.diyaayaad.zoom1");
                    if (zoomIntent != null) {
                        mContext.startActivity(zoomIntent);
                    } else {
                        Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                }
                break;
            case "REGISTER":
                // Uses the organization's admin email when it is non-empty, otherwise a fixed
                // fallback address. The body ends with the user's first name and email.
                String toAddress = !APIUtility.organizationModel.getAdminEmail().equalsIgnoreCase("") ? APIUtility.organizationModel.getAdminEmail() : "contact@support.example";
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toAddress});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I want to talk to you admission team \n Thanks !\n\n\n\n " + WebServices.mLoginUtility.getFirstname() + "\n " +
                        WebServices.mLoginUtility.getEmail());
                // The chooser lets the user pick which mail app sends the message.
                mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;

            case "DSSASKMOBILE":
                // Opens another app by a fixed package name and passes the course along.
                Utils.openAnotherApp(mContext, "com.bhartiaxa.dssaskmobile", course);
                break;
            case "AV_SEARCH":
                openActivity();
                break;
            case "THIRD_PARTY_APP":
                // The same helper, with the course link given where the case above gives a fixed
                // package name.
                Utils.openAnotherApp(mContext, course.getLink(), course);
                break;
            default:
                openMaterial(course, position);
                break;
        }
    }

    /**
     * Starts All_Video_Audio_BucketActivity with no extras; reached only through AV_SEARCH.
     */
    private void openActivity() {
        Intent intent = new Intent(mContext, All_Video_Audio_BucketActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * This is a plain method, so it runs only when the hosting screen forwards its own result. For
     * request code 1001, a grant retries askLocationPermission with the stored GEO_AUDIT material,
     * and a denial or an empty result only shows a toast; other codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (meterialUtility != null)
                    Utils.askLocationPermission(mContext, meterialUtility);
            } else {
                Toast.makeText(mContext, "You cannot access this without allow your location permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Also needs forwarding by the host. Request code 101 retries the location request with
        // the stored material whatever the result code is; other codes do nothing.
        if (requestCode == 101) {
            if (meterialUtility != null)
                Utils.askLocationPermission(mContext, meterialUtility);
        }
    }

    /**
     * The default route for every type selectItems does not list; a null course does nothing.
     */
    private void openMaterial(CourseUtility course, int position) {
        if (course != null) {
            ArrayList<ModulesUtility> modulesUtilityArrayList = course.getModulesUtilityArrayList();
            // A single module holding a single material that is not QUIZ or TINCAN-SCROM opens
            // that material at once, skipping the module screens. A lone QUIZ material, or a
            // module with two materials, goes to a module screen below instead.
            if (modulesUtilityArrayList != null && modulesUtilityArrayList.size() == 1 && modulesUtilityArrayList.get(0) != null &&
                    modulesUtilityArrayList.get(0).getMeterialUtilityArrayList() != null && modulesUtilityArrayList.get(0).getMeterialUtilityArrayList()
                    .size() == 1 && !modulesUtilityArrayList.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ") &&
                    !modulesUtilityArrayList.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
                MaterialOpenController materialController = new MaterialOpenController(mContext, MixPanelManager.getInstance(), mDatabase);
                materialController.openMaterial(modulesUtilityArrayList.get(0).getMeterialUtilityArrayList().get(0), true, false, true);
            } else {
                // Exactly one module that failed the direct-open test above opens a single-module
                // screen.
                if (modulesUtilityArrayList != null && modulesUtilityArrayList.size() == 1) {
                   Intent intent;
                    // Game courses use the gamification screen first, as with several modules.
                    if(!TextUtils.isEmpty(course.getCourse_type()) && course.getCourse_type().equalsIgnoreCase("Game")){
                        intent = new Intent(mContext, GamificationMainActivity.class);
                    } else if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("35"))
                            || Utility.isVisibleExtendablelist || Constants.ORGANIZATION_ID.equalsIgnoreCase("72")
                            ||  Constants.ORGANIZATION_ID.equalsIgnoreCase("70")
                            ||  Constants.ORGANIZATION_ID.equalsIgnoreCase("84")
                            || (!TextUtils.isEmpty(WebServices.mLoginUtility.getScreen_template()) &&
                            WebServices.mLoginUtility.getScreen_template().equalsIgnoreCase("Dashboard"))) {
                        intent = new Intent(mContext, MultiModuleActivityNew.class);
                    } else if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("84")) {
                        intent = new Intent(mContext, MultiModuleActivityNew.class);
                    } else {
                        intent = new Intent(mContext, ModuleActivity.class);
                    }
                    intent.putExtra("course", course);
                    intent.putExtra("position", position);
                    intent.putExtra("is_link", false);
                    mContext.startActivity(intent);
                } else {
                    // A null module list, an empty one, or two or more modules open a multi-module
                    // screen; Game courses again go to the gamification screen first.
                    Intent intent;
                    if(!TextUtils.isEmpty(course.getCourse_type()) && course.getCourse_type().equalsIgnoreCase("Game")){
                        intent = new Intent(mContext, GamificationMainActivity.class);
                    }else
                    if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("35") ||
                            Constants.ORGANIZATION_ID.equalsIgnoreCase("84") || Constants.ORGANIZATION_ID.equalsIgnoreCase("70") ||
                            Utility.isVisibleExtendablelist || Constants.ORGANIZATION_ID.equalsIgnoreCase("72") ||
                            (!TextUtils.isEmpty(WebServices.mLoginUtility.getScreen_template()) &&
                            WebServices.mLoginUtility.getScreen_template().equalsIgnoreCase("Dashboard"))) {
                        intent = new Intent(mContext, MultiModuleActivityNew.class);
                    } else {
                        intent = new Intent(mContext, MultiModuleActivity.class);
                    }
                    intent.putExtra("course", course);
                    intent.putExtra("position", position);
                    intent.putExtra("is_link", false);
                    mContext.startActivity(intent);
                }
            }
        }
    }
}
