/*
 * Shows a fixed three-row summary of one course (completion percentage, module count and a "More
 * ..." entry) and sends a tap on the third row to a screen chosen by the course type.
 * onBindViewHolder builds each row's text and icon from the course when the row binds. The
 * holder's click handler passes the tapped position to openDetail, which logs the selection to
 * analytics and then switches on the course type string. Any type not listed falls through to
 * openMaterial. Both methods cast mContext to Activity, so the adapter needs an Activity context.
 */
package com.torridor.newcode.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.newdes.activities.ModuleActivityTest;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ChartTempMoreDetailAdapter extends RecyclerView.Adapter<ChartTempMoreDetailAdapter.DashBoardDetailViewHolder> {
    private Context mContext;
    /**
     * The single course whose data fills all three rows and drives every tap.
     */
    private CourseUtility item;

    ChartTempMoreDetailAdapter(CourseUtility item, Context mContext) {
        this.item = item;
        this.mContext = mContext;
    }

    /**
     * Non-static inner class, so each holder reads the enclosing adapter's item and mContext
     * directly.
     */
    public class DashBoardDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.textDetail)
        TextView txtDetail;
        @BindView(R.id.imgDetail)
        ImageView imgDetail;

        DashBoardDetailViewHolder(View itemView) {
            super(itemView);
            // Fills txtDetail and imgDetail through the generated binding, which must happen
            // before onBindViewHolder sets their content.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Only position 2, the "More ..." row, reacts. Taps on the percentage row (0) and the
            // module row (1) do nothing, and so does NO_POSITION (-1), which a holder that is no
            // longer bound reports.
            switch (getAdapterPosition()) {
                case 2:
                    openDetail(item.getCourse_type());
                    break;

                default:

                    break;
            }
        }

        private void openDetail(String course_type) {
            // Records the course selection with the user's e-mail and course name before any
            // navigation. The cast needs mContext to be an Activity.
            APIUtility.getMixPanelManager(mContext).selectCourse((Activity) mContext, WebServices.mLoginUtility.getEmail(), item.getCourse_name());
            Calendar cal = Calendar.getInstance();
            // Current local time as year-month-day and 24-hour time, used as the material start
            // time in the LINK and GEO_AUDIT branches.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // A String switch compares with equals and is case-sensitive, which is why both
            // spellings of Capsule are listed.
            switch (course_type) {
                case "Capsule":
                case "CAPSULE":
                    // Passes the first module, so a capsule course needs a non-empty module list
                    // here.
                    mContext.startActivity(new Intent(mContext, IntroductionActivity.class)
                            .putExtra("module", item.getModulesUtilityArrayList().get(0))
                            .putExtra("position", item.getCourse_pos())
                            .putExtra("courseName", item.getCourse_name()));
                    break;
                case "SUGGESTION_QUERY":
                    // The suggestion screen opens only with a network connection. Otherwise a
                    // toast is shown and nothing is launched.
                    if (WebServices.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(mContext, Suggestion_Main_Activity.class);
                        intent.putExtra("loginscreen", "");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                    break;
                case "LINK":
                    // Failures in this branch, such as an empty material list or an unparsable
                    // URL, are printed and reported to the user with a toast.
                    try {

                        if (item.getModulesUtilityArrayList() != null && item.getModulesUtilityArrayList().size() > 0) {

                            // With more than one material, the module screen lists them. With
                            // exactly one, the link opens directly. With zero, get(0) throws and
                            // the catch below reports it.
                            if (item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size() > 1) {
                                Intent intent = new Intent(mContext, ModuleActivityTest.class);
                                intent.putExtra("course", item);
                                intent.putExtra("position", item.getCourse_pos());
                                intent.putExtra("is_link", true);
                                mContext.startActivity(intent);
                            } else {
                                final MeterialUtility linkMeterial = item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                                // The course-level link replaces the material's own URL before the
                                // material is opened either way.
                                linkMeterial.setMaterial_media_file_url(item.getLink());
                                // The link goes to an outside viewer only when LinkOpenOutside
                                // equals "YES" ignoring case. An empty or other value opens it in
                                // Link_Activity after stamping the start time.
                                if (!TextUtils.isEmpty(linkMeterial.getLinkOpenOutside()) && linkMeterial.getLinkOpenOutside().equalsIgnoreCase("YES")) {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(linkMeterial.getMaterial_media_file_url()));
                                    mContext.startActivity(browse);
                                } else {
                                    linkMeterial.setMaterialStartTime(sdf.format(cal.getTime()));
                                    Intent intent = new Intent(mContext, Link_Activity.class);
                                    intent.putExtra("meterial_utility", linkMeterial);
                                    mContext.startActivity(intent);
                                }

                            }
                        } else {
                            // With no modules, Link_Activity gets the raw URL and course name as
                            // extras instead of a material object.
                            if (WebServices.isNetworkAvailable(mContext)) {
                                Intent intent = new Intent(mContext, Link_Activity.class);
                                intent.putExtra("loginscreen", "");
                                intent.putExtra("url", item.getLink());
                                intent.putExtra("name", item.getCourse_name());
                                mContext.startActivity(intent);

                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case "DISCUSSION":
                    // The group list receives the course name, description and end date as extras.
                    Intent intent = new Intent(mContext, AllGroupsActivity.class);
                    intent.putExtra("name", item.getCourse_name());
                    intent.putExtra("desc", item.getAbout_course());
                    intent.putExtra("date", item.getEnd_date());
                    mContext.startActivity(intent);
                    break;
                case "LEADERBOARD":
                    Intent leaderboardIntent = new Intent(mContext, MaterialsLeaderboardActivity.class);
                    mContext.startActivity(leaderboardIntent);
                    break;
                case "SNAPSHOT":
                    Intent snapshotIntent = new Intent(mContext, CourseDashboardActivity.class);
                    mContext.startActivity(snapshotIntent);
                    break;
                case "GEO_AUDIT":
                    // Expects the first module to hold at least one material. An empty list throws
                    // here, because this branch has no catch like the LINK branch.
                    final MeterialUtility linkMeterial = item.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0);
                    linkMeterial.setMaterial_media_file_url(item.getLink());
                    linkMeterial.setMaterialStartTime(sdf.format(cal.getTime()));
                    // Hands the material, with the course link and start time already set, to the
                    // location-permission step.
                    Utils.askLocationPermission(mContext, linkMeterial);
                    break;
                case "EVENT":
                    Intent eventIntent = new Intent(mContext, EventCalendarActivity.class);
                    mContext.startActivity(eventIntent);
                    break;
                case "REGISTER":

                    String email = APIUtility.organizationModel.getAdminEmail();
                    // Fall back to a default contact when the organization has no admin e-mail
                    if (email.equalsIgnoreCase("")) {
                        email = "contact@mail.example";
                    }
                    // ACTION_SEND wrapped in a chooser lets the user pick the mail app. The body
                    // ends with the user's first name and e-mail so the admin can reply.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query for Admission");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I want to talk to you admission team " + "\n Thanks !" + "\n\n\n\n " + WebServices.mLoginUtility.getFirstname() + "\n " + WebServices.mLoginUtility.getEmail());
                    mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    break;
                case "ASSESSMENT":
                    Intent assessmentIntent = new Intent(mContext, AssessmentListActivity.class);
                    mContext.startActivity(assessmentIntent);
                    break;
                case "ZOOM":
                    try {
                        // getLaunchIntentForPackage returns null when that package is not
                        // installed or has no launch activity, which leads to the toast below.
                        Intent zoomIntent = mContext.getPackageManager().getLaunchIntentForPackage("us.zoom.diyaayaad.zoom1");

                        if (zoomIntent != null) {
                            mContext.startActivity(zoomIntent);
                        } else {
                            Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(mContext, "Sorry! You cannot use this feature", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // Every other course type is treated as a course of materials and opened by
                    // content.
                    openMaterial(item);
                    break;
            }
        }
    }

    @Override
    public DashBoardDetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_detail, parent, false);
        return new DashBoardDetailViewHolder(v);
    }


    @Override
    public void onBindViewHolder(DashBoardDetailViewHolder holder, int position) {
        // Index equals position. For example, completion "75" with three modules gives "75%", "3
        // Module" and "More ...". The completion value and module list must both be non-null, or
        // this line throws.
        String[] arrDetail = new String[]{item.getCompletion_per().concat("%"), item.getModulesUtilityArrayList().size() + " Module", "More ..."};
        int[] arrImage = new int[]{R.drawable.ic_progress, R.drawable.ic_note_black_24dp, R.drawable.ic_info_black_24dp};
        holder.txtDetail.setText(arrDetail[position]);
        holder.imgDetail.setImageResource(arrImage[position]);
    }


    @Override
    public int getItemCount() {
        // Fixed at three to match both array lengths in onBindViewHolder. A fourth row needs a
        // fourth entry in each array, or binding it throws ArrayIndexOutOfBoundsException.
        return 3;
    }

    // A course with a single non-quiz material opens it directly, otherwise the module screen is shown
    private void openMaterial(CourseUtility course) {
        // A null course opens nothing.
        if (course == null)
            return;
        ArrayList<ModulesUtility> arrModules = course.getModulesUtilityArrayList();
        // Direct opening needs exactly one non-null module holding exactly one material whose type
        // is neither QUIZ nor TINCAN-SCROM, case ignored. For example, one module with one video
        // opens the video, while one module with one quiz goes to the module screen.
        if (arrModules != null && arrModules.size() == 1 && arrModules.get(0) != null && arrModules.get(0).getMeterialUtilityArrayList() != null && arrModules.get(0).getMeterialUtilityArrayList().size() == 1 && !arrModules.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("QUIZ") && !arrModules.get(0).getMeterialUtilityArrayList().get(0).getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            new MaterialOpenController(mContext, MixPanelManager.getInstance(), DataBase.getInstance(mContext)).openMaterial(arrModules.get(0).getMeterialUtilityArrayList().get(0), true, false, true);
        } else {
            // A single module that fails the direct test goes to ModuleActivityTest. Zero modules,
            // several modules or a null list go to MultiModuleActivityNew.
            if (arrModules != null && arrModules.size() == 1) {
                Intent intent = new Intent(mContext, ModuleActivityTest.class);
                intent.putExtra("position", course.getCourse_pos());
                intent.putExtra("course", course);
                intent.putExtra("is_link", false);
                // overridePendingTransition right after startActivity applies the middle-out
                // animation to this launch.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
            } else {
                Intent intent = new Intent(mContext, MultiModuleActivityNew.class);
                intent.putExtra("position", course.getCourse_pos());
                intent.putExtra("course", course);
                intent.putExtra("is_link", false);
                // Same extras as the single-module screen, and the same transition follows.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
            }
        }
    }
}
