/*
 * Shows a list of courses as rows with the course name and a module count, and sends a tapped row
 * to the screen or action that fits its course type. onCreateViewHolder takes the context from the
 * parent on the first call and sets up the database and web service objects that later clicks rely
 * on. onBindViewHolder hands each course to ViewHolder.bindData. A click goes through
 * ViewHolder.onClick, which may block the course with a dialog, and then to selectItems.
 * selectItems switches on the course type, and any unmatched type falls through to openMaterial.
 * Both casts to Activity assume the RecyclerView was inflated in an Activity.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.AssessmentListActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.CourseDashboardActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.newdes.activities.ModuleActivityTest;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CourseAdapterTest extends RecyclerView.Adapter<CourseAdapterTest.ViewHolder> {
    /**
     * Null until the first onCreateViewHolder call and never replaced after that, so clicks and
     * launches use the first parent's context.
     */
    private Context mContext;
    private ArrayList<CourseUtility> mCourseList;
    /**
     * Overwritten by every inflation, so it only ever holds the most recently created row.
     */
    private View view;
    /**
     * Fetched again on each onCreateViewHolder call. openMaterial hands it to the material
     * controller.
     */
    private DataBase mDatabase;
    /**
     * Written only by the GEO_AUDIT branch. The LINK branch declares a local variable with the
     * same name, which hides this field.
     */
    private MeterialUtility meterialUtility;
    private WebServices webServices;

    public CourseAdapterTest(ArrayList<CourseUtility> courseList) {
        this.mCourseList = courseList;
    }

    /**
     * Yields 0 to 3 in turn, so position 6 gives type 2. RecyclerView pools holders by view type,
     * but every type inflates the same row layout.
     */
    public int getItemViewType(int position) {
        return position % 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.item_course_test, parent, false);
        mDatabase = DataBase.getInstance(mContext);
        webServices = new WebServices();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mCourseList.get(position), getItemViewType(position));
    }

    /**
     * Logs the course selection to the analytics manager before routing. The calendar and
     * formatter are created up front so that the LINK and GEO_AUDIT branches can stamp a material
     * start time as "yyyy-MM-dd HH:mm:ss" text.
     */
    private void selectItems(CourseUtility courseUtility, int position) {
        APIUtility.getMixPanelManager(mContext).selectCourse((Activity) mContext, WebServices.mLoginUtility.getEmail(), courseUtility.getCourse_name());
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The type is upper-cased first, so "link" and "Link" both match the LINK case. Any type
        // with no case here goes to openMaterial.
        switch (courseUtility.getCourse_type().toUpperCase()) {
            case "DISCUSSION":
                Intent intent = new Intent(mContext, AllGroupsActivity.class);
                intent.putExtra("name", courseUtility.getCourse_name());
                intent.putExtra("desc", courseUtility.getAbout_course());
                intent.putExtra("date", courseUtility.getEnd_date());
                mContext.startActivity(intent);
                break;
            case "SUGGESTION_QUERY":
                // The suggestions screen opens only when a network connection is available.
                // Otherwise the user sees the no-internet toast.
                if (WebServices.isNetworkAvailable(mContext)) {
                    intent = new Intent(mContext, Suggestion_Main_Activity.class);
                    intent.putExtra("loginscreen", "");
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case "SNAPSHOT":
                intent = new Intent(mContext, CourseDashboardActivity.class);
                mContext.startActivity(intent);
                break;
            case "EVENT":
                intent = new Intent(mContext, EventCalendarActivity.class);
                mContext.startActivity(intent);
                break;
            case "LEADERBOARD":
                intent = new Intent(mContext, MaterialsLeaderboardActivity.class);
                mContext.startActivity(intent);
                break;
            case "ASSESSMENT":
                intent = new Intent(mContext, AssessmentListActivity.class);
                mContext.startActivity(intent);
                break;
            // The whole LINK branch is wrapped in a try/catch. A failure here, such as an empty
            // material list in the first module, is printed and reported to the user with a toast.
            case "LINK":
                try {
                    // A null or empty module list means the course link itself is opened in
                    // Link_Activity, which again needs a network connection.
                    if (null == courseUtility.getModulesUtilityArrayList() || courseUtility.getModulesUtilityArrayList().size() <= 0) {
                        if (WebServices.isNetworkAvailable(mContext)) {
                            intent = new Intent(mContext, Link_Activity.class);
                            intent.putExtra("loginscreen", "");
                            intent.putExtra("url", courseUtility.getLink());
                            intent.putExtra("name", courseUtility.getCourse_name());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    } else if (courseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                        intent = new Intent(mContext, ModuleActivity.class);
                        intent.putExtra("course", courseUtility);
                        intent.putExtra("position", position);
                        intent.putExtra("is_link", true);
                        mContext.startActivity(intent);
                    } else {
                        // With exactly one material, the course link replaces that material's
                        // media URL. The link opens in an outside viewer only when
                        // getLinkOpenOutside equals "YES", in any case. Otherwise the material is
                        // stamped with a start time and opened in Link_Activity.
                        MeterialUtility meterialUtility = courseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                        meterialUtility.setMaterial_media_file_url(courseUtility.getLink());
                        if (!TextUtils.isEmpty(meterialUtility.getLinkOpenOutside()) && meterialUtility.getLinkOpenOutside().equalsIgnoreCase("YES")) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(meterialUtility.getMaterial_media_file_url()));
                            mContext.startActivity(intent);
                        } else {
                            meterialUtility.setMaterialStartTime(format.format(calendar.getTime()));
                            intent = new Intent(mContext, Link_Activity.class);
                            intent.putExtra("meterial_utility", meterialUtility);
                            mContext.startActivity(intent);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "GEO_AUDIT":
                // Unlike LINK, this branch sits outside any try block. It takes the first material
                // of the first module, sets the course link and start time on it, and passes it to
                // the location-permission request.
                meterialUtility = courseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                meterialUtility.setMaterial_media_file_url(courseUtility.getLink());
                meterialUtility.setMaterialStartTime(format.format(calendar.getTime()));
                Utils.askLocationPermission(mContext, meterialUtility);
                break;
            case "ZOOM":
                try {
                    String packageName = "us.zoom.diyaayaad.zoom1";
                    // A null launch intent means no app with this package is installed, which
                    // shows the same toast as a thrown exception.
                    Intent zoomIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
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
                // Falls back to a default contact address when no admin e-mail is configured
                String email = APIUtility.organizationModel.getAdminEmail().equalsIgnoreCase("") ? "contact@support.example" : APIUtility.organizationModel.getAdminEmail();
                // Opens a mail chooser addressed to the admin. The body carries the logged-in
                // user's first name and email.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                intent.putExtra(Intent.EXTRA_TEXT, "Hey, I want to talk to you admission team \n Thanks !\n\n\n\n " + WebServices.mLoginUtility.getFirstname() + "\n " + WebServices.mLoginUtility.getEmail());
                mContext.startActivity(Intent.createChooser(intent, "Send mail..."));
                break;
            case "DSSASKMOBILE":
                Utils.openAnotherApp(mContext, "com.bhartiaxa.dssaskmobile", courseUtility);
                break;
            case "THIRD_PARTY_APP":
                // The course link is used here as the package name of the app to open.
                Utils.openAnotherApp(mContext, courseUtility.getLink(), courseUtility);
                break;
            default:
                openMaterial(courseUtility, position);
        }
    }


    /**
     * Takes one of three paths, and a null course does nothing. Exactly one module holding exactly
     * one material that is neither QUIZ nor TINCAN-SCROM opens that material directly. Any other
     * single module opens a module screen. Everything else, meaning a null list or zero or two or
     * more modules, opens the multi-module screen. For example, one module with three materials
     * takes the second path.
     */
    private void openMaterial(CourseUtility course, int adapterPosition) {
        if (course != null) {
            ArrayList<ModulesUtility> moduleList = course.getModulesUtilityArrayList();
            if (moduleList != null && moduleList.size() == 1 && moduleList.get(0) != null && moduleList.get(0).getMeterialUtilityArrayList() != null && moduleList.get(0).getMeterialUtilityArrayList().size() == 1
                    && !moduleList.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ") && !moduleList.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {

                // A new controller is built on each open, using the database instance captured in
                // onCreateViewHolder.
                MaterialOpenController controller = new MaterialOpenController(mContext, MixPanelManager.getInstance(), mDatabase);
                controller.openMaterial(moduleList.get(0).getMeterialUtilityArrayList().get(0), true, false, true);
            } else if (moduleList != null && moduleList.size() == 1) {
                ModulesUtility utility = moduleList.get(0);
                Intent intent = null;
                // The module type is compared without regard to case. CAPSULE modules open the
                // introduction screen, and all other types open ModuleActivityTest.
                if (utility.getModule_type().equalsIgnoreCase("CAPSULE")) {
                    intent = new Intent(mContext, IntroductionActivity.class);
                } else {
                    intent = new Intent(mContext, ModuleActivityTest.class);
                }
                intent.putExtra("module", moduleList.get(0));
                intent.putExtra("course", course);
                intent.putExtra("courseName", course.getCourse_name());
                intent.putExtra("position", adapterPosition);
                intent.putExtra("is_link", false);
                // The transition override that follows casts the context to Activity, so it only
                // works when the adapter was created inside an Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

            } else {
                Intent intent;
                intent = new Intent(mContext, MultiModuleActivityNew.class);
                intent.putExtra("course", course);
                intent.putExtra("position", adapterPosition);
                intent.putExtra("is_link", false);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

            }
        }
    }


    @Override
    public int getItemCount() {
        return mCourseList.size();
    }


    /**
     * Binds its two text views through ButterKnife and registers itself as the click listener for
     * the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_new_count)
        TextView countTxt;
        @BindView(R.id.tv_course_name)
        TextView nameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Hides the count for zero modules. Otherwise it labels the count in singular or plural
         * form, so 1 gives "1 Module" and 3 gives "3 Modules".
         */
        public void bindData(CourseUtility courseUtility, int position) {
            nameTxt.setText(courseUtility.getCourse_name());
            if (courseUtility.getModulesUtilityArrayList().size() == 0) {
                countTxt.setVisibility(View.GONE);
            } else {
                // Shown again, as a recycled row may have hidden it for a course with no modules.
                countTxt.setVisibility(View.VISIBLE);
                if (courseUtility.getModulesUtilityArrayList().size() != 1) {
                    countTxt.setText(String.valueOf(courseUtility.getModulesUtilityArrayList().size()).concat(" Modules"));
                } else {
                    countTxt.setText(String.valueOf(courseUtility.getModulesUtilityArrayList().size()).concat(" Module"));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns a negative value when the row no longer has a position,
            // for example after removal, and the check below skips the click in that case.
            final int position = getAdapterPosition();
            if (getAdapterPosition() >= 0) {
                // Logs the view type, not the position, under the "position" tag.
                Log.e("position", String.valueOf(getItemViewType()));
                // The mandatory check applies only to rows after the first whose is_incremented
                // value is "Yes" in any case. If checkMandatoryCourse returns true, a dialog asks
                // the user to complete the course instead of opening it. Row 0 always opens.
                if (position > 0 && !TextUtils.isEmpty(mCourseList.get(getAdapterPosition()).getIs_incremented()) && mCourseList.get(getAdapterPosition()).getIs_incremented().equalsIgnoreCase("Yes")) {
                    if (MaterialOpenController.checkMandatoryCourse(mCourseList.get(getAdapterPosition()))) {
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course));
                    } else {
                        selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                    }
                } else {
                    selectItems(mCourseList.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }
    }
}
