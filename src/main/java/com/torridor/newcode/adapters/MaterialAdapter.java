/*
 * Binds a list of learning-material items to RecyclerView rows, showing each item's number badge,
 * connector dividers, title, favourite icon, coins, progress or status text, rating, dates,
 * download state and per-type action links. onBindViewHolder fills the shared parts first. It
 * passes the progress label to setProgressData, which runs only when a completion percentage is
 * present, and the result, leaderboard, certificate and size links to setVisibilityOfMoreDetails;
 * both switch on the upper-cased material type. The context, database and WebServices objects are
 * captured on the first onCreateViewHolder call and shared by every row and click handler.
 * ViewHolder routes taps by view id to expand or collapse, favourite toggling, certificate, result
 * and leaderboard calls, or opening the material.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list object itself, not a copy, so the item count, binding
     * and click lookups all read the caller's current contents; changes made there show once the
     * caller notifies the adapter.
     */
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Shared by all rows: favouriteApiCall writes the add or remove endpoint here before building
     * its request, and the same call then reads it to decide whether to send a favourite_id.
     */
    private String apiUrl;
    /**
     * When true, the flowing-course strip is always hidden and the number badge is neither
     * recoloured nor reset; the one-argument constructor leaves it false.
     */
    private boolean allMaterialScreenCheck = false;
    /**
     * These three stay null until the first onCreateViewHolder call fills them; binding,
     * setProgressData and every click handler use them, which works because RecyclerView creates a
     * holder before binding it.
     */
    private Context mContext;
    private WebServices webServices;
    private DataBase mDatabase;

    public MaterialAdapter(ArrayList<MeterialUtility> meterialUtilityArrayList) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
    }

    public MaterialAdapter(ArrayList<MeterialUtility> meterialUtilityArrayList, boolean allMaterialScreenCheck) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
        this.allMaterialScreenCheck = allMaterialScreenCheck;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null check makes this setup run once, so all later rows reuse the context taken from
        // the first parent and the same database and WebServices objects.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row layout's own layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding stops early for a null holder or NO_POSITION (-1); the list lookup below needs a
        // real position.
        if (holder == null)
            return;
        if (position == RecyclerView.NO_POSITION)
            return;

        MeterialUtility meterialUtility = meterialUtilityArrayList.get(position);
        // The badge background is mutated so that recoloring it for a flowing course changes this
        // row's badge alone; other rows get the layout's badge back below.
        GradientDrawable badgeDrawable = (GradientDrawable) holder.tvMatnum.getBackground().mutate();
        // The badge number is one-based; it stays 0 only when the item at this position is null,
        // because the block that sets it is then skipped.
        int matnum = 0;
        if (meterialUtility != null) {
            // Rows for organization id 38 with branch id 56 start with the rating row hidden;
            // other rows show it here, but an empty rating further down can still hide it, since
            // the later setting wins.
            if (Constants.ORGANIZATION_ID.equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
                holder.llRating.setVisibility(View.GONE);
            } else {
                holder.llRating.setVisibility(View.VISIBLE);
            }
            // Position 0 gives matnum 1 and position 4 gives 5; the size check always holds at
            // this point because get(position) above already succeeded.
            if (meterialUtilityArrayList.size() > position) {
                matnum = position + 1;
            }

            // A single row hides both dividers, the last row hides con_div_2 and the first hides
            // con_div_1. The one-item case is tested first because its matnum of 1 would match
            // both later tests. With 3 items, position 2 gives matnum 3, equal to the size, so
            // only con_div_2 is hidden.
            if (meterialUtilityArrayList.size() == 1) {
                holder.vConDiv2.setVisibility(View.INVISIBLE);
                holder.vConDiv1.setVisibility(View.INVISIBLE);
            } else if (matnum == meterialUtilityArrayList.size()) {
                holder.vConDiv2.setVisibility(View.INVISIBLE);
                holder.vConDiv1.setVisibility(View.VISIBLE);
            } else if (matnum == 1) {
                holder.vConDiv1.setVisibility(View.INVISIBLE);
                holder.vConDiv2.setVisibility(View.VISIBLE);
            } else {
                holder.vConDiv2.setVisibility(View.VISIBLE);
                holder.vConDiv1.setVisibility(View.VISIBLE);
            }

            holder.tvName.setText(meterialUtility.getTitle());
            // The heart icon comes from the WebServices favourites lookup by material id, so once
            // favouriteApiCall changes that state, rebinding the row shows the new icon.
            if (WebServices.isFavouritesMaterial(meterialUtility.getMaterial_id())) {
                holder.ivFavourite.setImageResource(R.drawable.ic_favorite);
            } else {
                holder.ivFavourite.setImageResource(R.drawable.ic_favorite_not);
            }

            // Coins show only when a coin model with a non-empty maximum exists, as in "3/10 coins
            // earned" for 3 earned of 10. Otherwise the text becomes INVISIBLE and keeps its
            // space, while the icon becomes GONE.
            if (meterialUtility.getCoinsAllocatedModel() != null && !TextUtils.isEmpty(meterialUtility.getCoinsAllocatedModel().getMaxCoins())) {
                holder.tvPoints.setText(meterialUtility.getCoinsAllocatedModel().getEarnCoins() + "/" + meterialUtility.getCoinsAllocatedModel().getMaxCoins() + " coins earned");
                holder.tvPoints.setVisibility(View.VISIBLE);
                holder.ivPoints.setVisibility(View.VISIBLE);
            } else {
                holder.ivPoints.setVisibility(View.GONE);
                holder.tvPoints.setVisibility(View.INVISIBLE);
            }


            if (meterialUtility.isSeen()) {
                holder.ivIsComplete.setImageResource(R.drawable.seen);
            } else {
                holder.ivIsComplete.setImageResource(R.drawable.not_seen);
            }

            // With an empty percentage the progress is shown as 0% and setProgressData is skipped,
            // so the type-specific labels and rating-bar hiding never run for that item. Both
            // views are shown first, as a recycled holder may have hidden them for another item.
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.pBMaterial.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(meterialUtility.getMax_complete_per())) {
                setProgressData(holder, meterialUtility);
            } else {
                holder.pBMaterial.setProgress(0);
                holder.tvProgress.setText("0%");
            }

            // Outside the all-materials screen, flowing-course items show the strip and colour the
            // badge green when complete and red otherwise.
            if (!allMaterialScreenCheck) {
                if (meterialUtility.getIs_flowing_course()) {
                    holder.llFlowingCourse.setVisibility(View.VISIBLE);
                    if (meterialUtility.getIsComplete()) {
                        badgeDrawable.setColor(ContextCompat.getColor(mContext, R.color.green_text));
                    } else {
                        badgeDrawable.setColor(ContextCompat.getColor(mContext, R.color.red_text));
                    }
                } else {
                    holder.llFlowingCourse.setVisibility(View.GONE);
                    holder.tvMatnum.setBackgroundResource(R.drawable.matnum_bg);
                }
            } else {
                holder.llFlowingCourse.setVisibility(View.GONE);
            }


            Utils.setMaterialImage(mContext, meterialUtility, holder.ivMaterial);


            // A rating holding the literal text "null" is treated like an empty one and hides the
            // rating row. Other values are cut, not rounded, to three characters: "4.567" shows as
            // "4.5" and "4" shows as "4".
            if (TextUtils.isEmpty(meterialUtility.getAverage_rating()) || meterialUtility.getAverage_rating().equals("null")) {
                holder.llRating.setVisibility(View.GONE);
            } else {
                if (meterialUtility.getAverage_rating().length() >= 3) {
                    holder.tvRating.setText(meterialUtility.getAverage_rating().substring(0, 3));
                } else {
                    holder.tvRating.setText(meterialUtility.getAverage_rating());
                }
            }


            // The "Accessed On" line uses the date from WebServices.getCompletedDate, reformatted
            // by Utils.getQuizStartDateNewFormat. With no date the line is hidden, so a recycled
            // row shows no date left from another item.
            String accessedOnDate = WebServices.getCompletedDate(meterialUtility);
            if (!TextUtils.isEmpty(accessedOnDate)) {
                holder.tvCompletedTime.setVisibility(View.VISIBLE);
                holder.tvCompletedTime.setText("Accessed On : " + Utils.getQuizStartDateNewFormat(accessedOnDate));
            } else {
                holder.tvCompletedTime.setVisibility(View.GONE);
            }

            // The "Complete By" line comes from the item's own completed_date and is likewise
            // hidden when that is empty.
            if (!TextUtils.isEmpty(meterialUtility.getCompleted_date())) {
                holder.tvCompletedDate.setVisibility(View.VISIBLE);
                holder.tvCompletedDate.setText("Complete By : " + Utils.getQuizStartDateNewFormat(meterialUtility.getCompleted_date()));
            } else {
                holder.tvCompletedDate.setVisibility(View.GONE);
            }

            // Every item gets the same fixed value of 4.3 with a step of 0.1; setProgressData
            // hides the bar whenever it runs.
            holder.ratingBar.setRating(Float.parseFloat("4.3"));
            holder.ratingBar.setStepSize(Float.parseFloat("0.1"));

            // Only items flagged "yes" in any case show the download icon;
            // Utils.checkDownloadStatus, given the database, picks the done or not-downloaded
            // image.
            if (meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")) {
                holder.ivDownload.setVisibility(View.VISIBLE);
                if (Utils.checkDownloadStatus(mContext, meterialUtility, mDatabase)) {
                    holder.ivDownload.setImageResource(R.drawable.ic_download_done);
                } else {
                    holder.ivDownload.setImageResource(R.drawable.ic_download_not);
                }
            } else {
                holder.ivDownload.setVisibility(View.GONE);
            }
        }

        // The badge text and the per-type links are set after the main block.
        // setVisibilityOfMoreDetails writes all four link views for every type, so a recycled row
        // loses the links of its earlier item.
        holder.tvMatnum.setText("" + matnum);
        setVisibilityOfMoreDetails(meterialUtility, holder);

        // This runs last so it overrides the settings above for course type "MARKETING" in any
        // case. The progress bar, percentage and due date are hidden, and the accessed-on text
        // view is reused to show the description rendered from HTML, or is hidden when there is
        // none.
        if (!TextUtils.isEmpty(meterialUtility.getCourse_type()) && meterialUtility.getCourse_type().equalsIgnoreCase("MARKETING")) {
            holder.pBMaterial.setVisibility(View.INVISIBLE);
            holder.tvProgress.setVisibility(View.INVISIBLE);
            holder.tvCompletedDate.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(meterialUtility.getDescription())) {
                holder.tvCompletedTime.setText(Html.fromHtml(meterialUtility.getDescription()));
                holder.tvCompletedTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvCompletedTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the progress label for each material type and is called only when max_complete_per
     * is non-empty. The rating bar is hidden first for every type. Types are matched after
     * toUpperCase, so "quiz" and "Quiz" both take the QUIZ branch, and getMaterial_type must not
     * be null.
     */
    private void setProgressData(ViewHolder holder, MeterialUtility meterialUtility) {
        holder.ratingBar.setVisibility(View.GONE);

        switch (meterialUtility.getMaterial_type().toUpperCase()) {
            // Accessed links show a green "ACCESSED" label in place of the bar; links not yet
            // accessed show 0%.
            case "LINK":
                if (meterialUtility.getIs_accessed()) {
                    holder.tvProgress.setText("ACCESSED");
                    holder.pBMaterial.setVisibility(View.INVISIBLE);
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                } else {
                    holder.pBMaterial.setProgress(0);
                    holder.tvProgress.setText("0%");
                }
                break;

            // TINCAN-SCROM items never show the bar. A scorm status of COMPLETED gives COMPLETED
            // in green if passed and FAILED in red if not. Any other status gives IN PROGRESS in
            // orange once accessed, and NOT STARTED in red before that.
            case "TINCAN-SCROM":
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(meterialUtility.getScorm_status()) && meterialUtility.getScorm_status().equalsIgnoreCase("COMPLETED")) {
                    if (meterialUtility.isPassed()) {
                        holder.tvProgress.setText("COMPLETED");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                    } else {
                        holder.tvProgress.setText("FAILED");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                    }
                } else if (meterialUtility.getIs_accessed()) {
                    holder.tvProgress.setText("IN PROGRESS");
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                } else {
                    holder.tvProgress.setText("NOT STARTED");
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                }
                break;

            // Accessed FLASH items with status FAILED, PASSED or COMPLETED show the item's own
            // scorm status label, red for FAILED and green for the other two. Any other or empty
            // status shows IN PROGRESS in orange, and items not accessed show NOT STARTED in red.
            case "FLASH":
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                if (meterialUtility.getIs_accessed()) {
                    if (!TextUtils.isEmpty(meterialUtility.getScorm_status())) {
                        switch (meterialUtility.getScorm_status().toUpperCase()) {
                            case "FAILED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                                break;

                            case "PASSED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                                break;

                            case "COMPLETED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                                break;

                            default:
                                holder.tvProgress.setText("IN PROGRESS");
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                                break;
                        }
                    } else {
                        holder.tvProgress.setText("IN PROGRESS");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                    }
                } else {
                    holder.tvProgress.setText("NOT STARTED");
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                }
                break;

            // QUIZ builds an HTML string shown through Html.fromHtml, so the font tags colour the
            // verdict. When no case below fills it, the string stays empty and the label is blank.
            case "QUIZ":
                String attemptsRemaining = "";
                // A quiz counts as played when lastplayed is non-empty and is not the all-zero
                // timestamp "0000-00-00 00:00:00".
                if (!TextUtils.isEmpty(meterialUtility.getLastplayed()) && !meterialUtility.getLastplayed().equalsIgnoreCase("0000-00-00 00:00:00")) {
                    String textToShow = null;
                    // With a pass, passing_percentage "70", show_score "yes" and remaining "2",
                    // the result is "Attempts Left : 2  " followed by "Passed" in green. A passing
                    // percentage of "0" or show_score "no" changes the verdict to ACCESSED, and a
                    // remaining count of "1000" drops the attempts part.
                    if (meterialUtility.isPassed()) {
                        textToShow = "Passed";
                        if (meterialUtility.getPassing_percentage().equals("0") || meterialUtility.getShow_score().equals("no")) {
                            textToShow = "ACCESSED";
                        }
                        if (meterialUtility.getRemainingAttempt().equals("1000")) {
                            attemptsRemaining = "<font color='green' size='25'>" + textToShow + "</font>";
                        } else {
                            attemptsRemaining = "Attempts Left : " + meterialUtility.getRemainingAttempt() + "  <font color='green' size='25'>" + textToShow + "</font>";
                        }
                        // For learning quizzes the whole string is replaced, so the attempts count
                        // and verdict give way to "Completed".
                        if (!TextUtils.isEmpty(meterialUtility.getQuiz_type()) && meterialUtility.getQuiz_type().equalsIgnoreCase("learning_quiz")) {
                            attemptsRemaining = "<font color='green' size='25'>Completed</font>";
                        }
                    } else {
                        // This mirrors the passed branch in red, with "Not Passed" as the verdict
                        // and "In Progress" for learning quizzes.
                        textToShow = "Not Passed";
                        if (meterialUtility.getPassing_percentage().equals("0") || meterialUtility.getShow_score().equals("no")) {
                            textToShow = "ACCESSED";
                        }
                        if (meterialUtility.getRemainingAttempt().equals("1000")) {
                            attemptsRemaining = "<font color='red' size='25'>" + textToShow + "</font>";
                        } else {
                            attemptsRemaining = "Attempts Left : " + meterialUtility.getRemainingAttempt() + "  <font color='red' size='25'>" + textToShow + "</font>";
                        }
                        if (!TextUtils.isEmpty(meterialUtility.getQuiz_type()) && meterialUtility.getQuiz_type().equalsIgnoreCase("learning_quiz")) {
                            attemptsRemaining = "<font color='red' size='25'>In Progress</font>";
                        }
                    }
                } else {
                    // Unplayed quizzes show only "Attempts Left :" and the count, with no space
                    // after the colon, unless the count is "1000". Learning quizzes show "Not
                    // started " in red instead.
                    if (!meterialUtility.getRemainingAttempt().equals("1000")) {
                        attemptsRemaining = "Attempts Left :" + meterialUtility.getRemainingAttempt();
                    }
                    if (!TextUtils.isEmpty(meterialUtility.getQuiz_type()) && meterialUtility.getQuiz_type().equalsIgnoreCase("learning_quiz")) {
                        attemptsRemaining = "<font color='red' size='25'>Not started </font>";
                    }
                }

                holder.tvProgress.setText(Html.fromHtml(attemptsRemaining));
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                break;

            default:
                // For organization id 34, PDF items not available offline show a text label
                // instead of the bar: the pending string in red when max_complete_per is "0", and
                // the accessed string in green otherwise. Offline-available PDFs show the
                // percentage as usual.
                if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && (Constants.ORGANIZATION_ID.equalsIgnoreCase("34") && meterialUtility.getMaterial_type().equalsIgnoreCase("PDF"))) {
                    if (meterialUtility.getIs_offline_available().equalsIgnoreCase("NO")) {
                        holder.pBMaterial.setVisibility(View.GONE);
                        if (meterialUtility.getMax_complete_per().equalsIgnoreCase("0")) {
                            holder.tvProgress.setText(mContext.getString(R.string.pending));
                            holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                        } else {
                            holder.tvProgress.setText(mContext.getString(R.string.accessed));
                            holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        }
                    } else {
                        holder.pBMaterial.setVisibility(View.VISIBLE);
                        // max_complete_per must hold a whole number: "45" sets the bar to 45 and
                        // the label to "45%", while text such as "45.5" makes Integer.parseInt
                        // throw NumberFormatException.
                        holder.pBMaterial.setProgress(Integer.parseInt(meterialUtility.getMax_complete_per()));
                        holder.tvProgress.setText(meterialUtility.getMax_complete_per() + "%");
                    }
                } else {
                    holder.pBMaterial.setVisibility(View.VISIBLE);
                    holder.pBMaterial.setProgress(Integer.parseInt(meterialUtility.getMax_complete_per()));
                    holder.tvProgress.setText(meterialUtility.getMax_complete_per() + "%");
                    // The colour goes back to black here, because other branches set green, orange
                    // or red on the same label and holders are reused across types.
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }
                break;
        }
    }

    /**
     * Sets the result, leaderboard, certificate and size links for each upper-cased material type.
     * Every branch writes all four views, so nothing shown for an item of another type survives
     * recycling.
     */
    private void setVisibilityOfMoreDetails(MeterialUtility meterialUtility, ViewHolder holder) {
        switch (meterialUtility.getMaterial_type().toUpperCase()) {
            case "AUDIO":
            case "PDF":
            case "FLASH":
            case "VIDEO":
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                // The certificate shows only when show_certificate is "yes" and max_result is
                // exactly "100", so "100.0" or "99" hides it. The same test serves the link-like,
                // MULTIMEDIAQUIZ and unlisted types.
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                // Without a size the view is hidden, so a recycled row keeps no older size.
                if (!TextUtils.isEmpty(meterialUtility.getFile_size()) && !meterialUtility.getFile_size().equals("0")) {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSize.setText("Size : " + meterialUtility.getFile_size() + "MB");
                } else {
                    holder.tvSize.setVisibility(View.GONE);
                }
                break;

            case "LINK":
            case "CONTENT":
            case "FLASHCARD":
            case "CONTENTINSHORT":
            case "FULL TEXT":
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                break;

            case "QUIZ":
                // Organization id 19 compares numbers: a max_result of "80" against a
                // passing_percentage_certificate of "75" shows the certificate, as 80 >= 75. The
                // empty checks come first, so parseInt never sees empty text, but both values must
                // still be whole numbers.
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("19")) {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_certificate()) && meterialUtility.getShow_certificate().equalsIgnoreCase("yes")
                            && !TextUtils.isEmpty(meterialUtility.getMax_result()) && !TextUtils.isEmpty(meterialUtility.getPassing_percentage_certificate())
                            && Integer.parseInt(meterialUtility.getMax_result()) >= Integer.parseInt(meterialUtility.getPassing_percentage_certificate())) {
                        holder.tvCertificate.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCertificate.setVisibility(View.GONE);
                    }
                } else {
                    // For other organizations, a passed quiz with certificates on shows the link.
                    // When result publishing is required ("YES" in any case), the link appears
                    // only once is_result_published is "yes".
                    if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.isPassed()) {
                        if (meterialUtility.getIsResultPublishRequired().equalsIgnoreCase("YES")) {
                            if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes")) {
                                holder.tvCertificate.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvCertificate.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvCertificate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.tvCertificate.setVisibility(View.GONE);
                    }
                }

                // The result link needs a published result and an accessed quiz; tapping it runs
                // resultPublishApiCall.
                if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes") && meterialUtility.getIs_accessed()) {
                    holder.tvShowResult.setVisibility(View.VISIBLE);
                } else {
                    holder.tvShowResult.setVisibility(View.GONE);
                }
                holder.tvResult.setText(meterialUtility.getResult());

                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }
                holder.tvSize.setVisibility(View.GONE);
                break;

            // MULTIMEDIAQUIZ always shows the result link, relabelled "History"; tapping it runs
            // quizEvaluateApiCall, because the click handler sends every non-QUIZ type there.
            case "MULTIMEDIAQUIZ":
                holder.tvShowResult.setVisibility(View.VISIBLE);
                holder.tvShowResult.setText("History");
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                break;

            case "TINCAN-SCROM":
                holder.tvShowResult.setVisibility(View.GONE);
                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }
                // The certificate needs certificates turned on, a COMPLETED scorm status and a
                // pass, the same condition under which setProgressData prints COMPLETED.
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && !TextUtils.isEmpty(meterialUtility.getScorm_status()) &&
                        meterialUtility.getScorm_status().equalsIgnoreCase("COMPLETED") && meterialUtility.isPassed()) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                // A file_size of "12" shows as "Size : 12 MB"; an empty size or "0" hides the
                // view.
                if (!TextUtils.isEmpty(meterialUtility.getFile_size()) && !meterialUtility.getFile_size().equals("0")) {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSize.setText("Size : " + meterialUtility.getFile_size() + " MB");
                } else {
                    holder.tvSize.setVisibility(View.GONE);
                }
                break;

            default:
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return meterialUtilityArrayList.size();
    }

    /**
     * Each holder looks up its row's views once, at creation, so binding only sets values and
     * visibility on cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar pBMaterial;
        private ImageView ivMaterial, ivFavourite, ivIsComplete, ivArrow, ivLock, ivDownload, ivPoints;
        private LinearLayout extraViewParent, llMoreData, llRating, llFlowingCourse;
        private TextView tvName, tvMatnum, tvSize, tvCompletedDate, tvRating, tvPoints, tvCompletedTime, tvViewLeaderboard, tvShowResult, tvCertificate, tvResult, tvNoOfLikes, tvProgress;
        private View vConDiv1, vConDiv2;
        private RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            tvName = itemView.findViewById(R.id.tv_name);
            ivLock = itemView.findViewById(R.id.iv_lock);
            tvCompletedDate = itemView.findViewById(R.id.tv_completed_date);
            tvSize = itemView.findViewById(R.id.tv_size);
            extraViewParent = itemView.findViewById(R.id.extraViewParent);
            vConDiv2 = itemView.findViewById(R.id.con_div_2);
            vConDiv1 = itemView.findViewById(R.id.con_div_1);
            tvMatnum = itemView.findViewById(R.id.matnum_tv);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvCompletedTime = itemView.findViewById(R.id.tv_completed_time);
            tvViewLeaderboard = itemView.findViewById(R.id.tv_view_leaderboard);
            tvShowResult = itemView.findViewById(R.id.tv_show_result);
            tvCertificate = itemView.findViewById(R.id.tv_certificate);
            tvResult = itemView.findViewById(R.id.tv_result);
            tvNoOfLikes = itemView.findViewById(R.id.tv_no_of_likes);
            tvPoints = itemView.findViewById(R.id.tv_points);
            ivIsComplete = itemView.findViewById(R.id.iv_iscomplete);
            ivMaterial = itemView.findViewById(R.id.iv_material);
            ivArrow = itemView.findViewById(R.id.iv_down);
            ivDownload = itemView.findViewById(R.id.iv_download);
            ivPoints = itemView.findViewById(R.id.iv_points);
            ivFavourite = itemView.findViewById(R.id.iv_favorite);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            pBMaterial = itemView.findViewById(R.id.pb_material);
            llMoreData = itemView.findViewById(R.id.ll_more_data);
            llRating = itemView.findViewById(R.id.ll_rating);
            llFlowingCourse = itemView.findViewById(R.id.flow_ll);

            // The holder listens on the whole row and five of its children, so onClick has to tell
            // the taps apart by view id.
            ivFavourite.setOnClickListener(this);
            ivArrow.setOnClickListener(this);
            tvShowResult.setOnClickListener(this);
            tvViewLeaderboard.setOnClickListener(this);
            tvCertificate.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row position is read at click time, not at bind time, so the item matches the
            // current list even after rows have moved. A row no longer in the adapter (position -1)
            // ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            MeterialUtility meterialUtility = meterialUtilityArrayList.get(getAdapterPosition());
            // Taps on the whole row reach the default case, because every other registered view
            // has its own case.
            switch (v.getId()) {
                case R.id.iv_down:
                    // The expanded state is stored on the item, not the holder; a tap flips isOpen
                    // and shows or hides the extra-details block with the matching arrow.
                    if (meterialUtility.isOpen()) {
                        meterialUtility.setOpen(false);
                        llMoreData.setVisibility(View.GONE);
                        ivArrow.setImageResource(R.drawable.bottom_arrow);
                    } else {
                        meterialUtility.setOpen(true);
                        llMoreData.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.drawable.top_arrow);
                    }
                    break;
                case R.id.iv_favorite:
                    favouriteApiCall(meterialUtility, ivFavourite);
                    break;
                case R.id.tv_certificate:
                    ApiCallUtils.showCertificate(mContext, MixPanelManager.getInstance(), mDatabase, meterialUtility);
                    break;
                case R.id.tv_show_result:
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
                        ApiCallUtils.resultPublishApiCall(mContext, webServices, mDatabase, meterialUtility);
                    } else {
                        ApiCallUtils.quizEvaluateApiCall(mContext, webServices, meterialUtility);
                    }
                    break;
                case R.id.tv_view_leaderboard:
                    // Only QUIZ and TINCAN-SCROM items start the leaderboard request; for other
                    // types a tap on this link does nothing.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ") || meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
                        ApiCallUtils.leaderboardApiCall(mContext, webServices, mDatabase, meterialUtility);
                    }
                    break;
                default:
                    // Each tap builds a new MaterialOpenController with the MixPanelManager
                    // instance and a DataBase instance, and looks the item up again by the current
                    // adapter position.
                    MixPanelManager mixPanel = MixPanelManager.getInstance();
                    DataBase database = DataBase.getInstance(mContext);
                    MaterialOpenController materialOpenController = new MaterialOpenController(mContext, mixPanel, database);
                    materialOpenController.openMaterial(meterialUtilityArrayList.get(getAdapterPosition()), true, false, true);
                    break;
            }
        }

        /**
         * Changes the favourite state locally first, so the icon and database update at once, then
         * sends the matching request when online. It runs on the holder, so notifyItemChanged uses
         * this row's current position.
         */
        private void favouriteApiCall(MeterialUtility meterialUtility, ImageView ivFavourite) {
            if (meterialUtility != null) {
                // Adding records the material in the WebServices favourites and stores a database
                // row for the logged-in user.
                if (!WebServices.isFavouritesMaterial(meterialUtility.getMaterial_id())) {
                    // The chosen URL is stored in an adapter field; the callback below reads its own
                    // copy, so a later tap on another row cannot change it before the reply.
                    apiUrl = APIUtility.ADD_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.ic_favorite);
                    webServices.addFavoriteMaterial(meterialUtility);
                    mDatabase.addFavouriteData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), meterialUtility.getMaterial_type(), "", "yes");
                } else {
                    // Removing drops the database row at once. When offline, the WebServices entry
                    // is also dropped here, because the online path below drops it only after
                    // reading the favourite id.
                    apiUrl = APIUtility.REMOVE_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.ic_favorite_not);
                    if (!WebServices.isNetworkAvailable(mContext)) {
                        webServices.removeFavoriteMaterial(meterialUtility.getMaterial_id());
                    }
                    mDatabase.removeFavourite(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                }

                // With no network nothing is sent, so only the local change made above stands.
                if (WebServices.isNetworkAvailable(mContext)) {
                    // The parameters identify the device, session and logged-in user and name the
                    // item by id and type; a remove request also carries the favourite_id.
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                    nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
                    nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                    nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                    nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
                    nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                    nameValuePairs.add(new BasicNameValuePair("item_id", meterialUtility.getMaterial_id()));
                    nameValuePairs.add(new BasicNameValuePair("item_type", meterialUtility.getMaterial_type()));
                    if (apiUrl.equals(APIUtility.REMOVE_FAVORITES)) {
                        // The favourite id is looked up first, and the WebServices entry is
                        // removed after that.
                        nameValuePairs.add(new BasicNameValuePair("favourite_id", webServices.getFavouriteid(meterialUtility.getMaterial_id())));
                        webServices.removeFavoriteMaterial(meterialUtility.getMaterial_id());
                    }

                    // Rebinding now refreshes the icon from the updated local state without
                    // waiting for the server's reply.
                    notifyItemChanged(getAdapterPosition());
                    final String requestUrl = apiUrl;
                    new GenericApiCall(mContext, apiUrl, nameValuePairs, new BaseApiCall.OnApiCallCompleteListener() {
                        @Override
                        public void onSuccess(Object response) {
                            String responseFromString = (String) response;
                            // Replies that fail webServices.isValid are ignored without a message.
                            // A valid add reply is also passed as text to addFavoriteMaterial,
                            // while a valid remove reply only shows a toast.
                            if (webServices.isValid(responseFromString)) {
                                if (requestUrl.equals(APIUtility.ADD_FAVORITES)) {
                                    Toast.makeText(mContext, "Item has been added to your Favourites List.", Toast.LENGTH_LONG).show();
                                    webServices.addFavoriteMaterial(responseFromString);
                                } else {
                                    Toast.makeText(mContext, "Item has been removed from your Favourites List.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            // A failed request shows the error description, and the local
                            // favourite change made above stays in place.
                            Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                        }
                    }).execute();
                }
            }
        }


    }
}
