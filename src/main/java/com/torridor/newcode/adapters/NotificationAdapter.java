/*
 * Binds notification entries to RecyclerView rows showing title, message, a date header and a
 * 12-hour time. The constructor reverses the passed list in place, so row 0 is its former last
 * entry. Row text and date headers come from that list, while the unread background and the click
 * handler read and update WebServices.notificationUtilityArrayList at the same position. A click
 * on a SENT row opens its URL as a deep link, marks it READ, logs a Mixpanel event, records the
 * read in DataBase and rebinds all rows.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.Notification_Utility;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private ArrayList<Notification_Utility> notificationArrayList;
    private Context context;
    private MixPanelManager mixPanelManager;
    /**
     * Fetched in the click handler rather than the constructor.
     */
    DataBase dataBase;
    /**
     * Scratch value holding a formatted date during one bind; each bind sets it afresh before
     * reading it.
     */
    private String dateText;

    public NotificationAdapter(Context context, ArrayList<Notification_Utility> notificationArrayList, MixPanelManager mixPanelManager) {
        this.notificationArrayList = notificationArrayList;
        this.context = context;
        this.mixPanelManager = mixPanelManager;
        // Reverses in place: the list object is the caller's, so its order changes there as well.
        Collections.reverse(notificationArrayList);
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when null was passed, and keeps it for later binds
        // and clicks.
        if (context == null) {
            this.context = parent.getContext();
        }
        View v = LayoutInflater.from(context).inflate(R.layout.notification_list_row_layout, parent, false);
        return new NotificationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, final int position) {
        holder.title_txt.setText(notificationArrayList.get(position).getTitle());
        holder.todo_row_desc.setText((notificationArrayList.get(position).getMessage()));
        // The header uses pattern "dd MMM, yy"; the header comparison below formats with the same
        // pattern, so equal days compare equal.
        holder.todo_row_date.setText(Utils.changeDateFormat(notificationArrayList.get(position).getSent_time(), "dd MMM, yy"));
        String strTime = Utils.changeDateFormat(notificationArrayList.get(position).getSent_time(), "HH:mm");
        // Converts 24-hour "HH:mm" to 12-hour text: "14:05" gives pmHour 2 and "2:05 PM", "12:30"
        // gives pmHour 0 and "12:30 PM", and "09:15" is below 12 and shows as "09:15 AM"
        // unchanged.
        String timeParts[] = strTime.split(":");
        if (timeParts != null) {
            String hours = timeParts[0];
            String minutes = timeParts[1];
            int currentHours = Integer.parseInt(hours);
            if (currentHours>=12){
                int pmHour = currentHours-12;
                if (pmHour==0)
                    holder.tvTime.setText("12:"+minutes+" PM");
                else
                    holder.tvTime.setText(pmHour + ":" + minutes + " PM");

            }else
                holder.tvTime.setText(strTime+" AM");
        }


        //sent and unread boxed
        if (!TextUtils.isEmpty(WebServices.notificationUtilityArrayList.get(position).getSent_status()) && (WebServices.notificationUtilityArrayList.get(position).getSent_status()).equalsIgnoreCase("SENT"))
            holder.llParent.setBackgroundColor(Color.WHITE);
        else
            holder.llParent.setBackground(null);

        // A date header shows only when it differs from the previous row's date, so rows may bind
        // in any order.
        if (position == 0) {
            dateText = Utils.changeDateFormat(notificationArrayList.get(position).getSent_time(), "dd MMM, yy");
            holder.todo_row_date.setVisibility(View.VISIBLE);
        } else {
            dateText = Utils.changeDateFormat(notificationArrayList.get(position - 1).getSent_time(), "dd MMM, yy");
            if (!TextUtils.isEmpty(dateText)) {
                String newDate = Utils.changeDateFormat(notificationArrayList.get(position).getSent_time(), "dd MMM, yy");
                if (dateText.equalsIgnoreCase(newDate)) {
                    holder.todo_row_date.setVisibility(View.GONE);
                } else {
                    dateText = Utils.changeDateFormat(notificationArrayList.get(position).getSent_time(), "dd MMM, yy");
                    holder.todo_row_date.setVisibility(View.VISIBLE);
                }
            }

        }
        //Image set
        Utils.setMaterialImage(notificationArrayList.get(position).getMaterial_type(), holder.typeImage, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBase = DataBase.getInstance(context);
                // Nothing happens without network or when the shared list is shorter than this
                // position.
                if (WebServices.isNetworkAvailable(context) && WebServices.notificationUtilityArrayList.size() > position) {
                    // A non-empty URL is opened with Utils.loadDeepLinking before the read status
                    // changes.
                    if (!WebServices.notificationUtilityArrayList.get(position).getUrl().equalsIgnoreCase("")) {
                        String url = WebServices.notificationUtilityArrayList.get(position).getUrl();
                        Utils.loadDeepLinking(context, url);
                    }
                    // Only SENT rows are updated. The status becomes READ before the Mixpanel
                    // call, so the event carries it. notifyDataSetChanged rebinds rows so the
                    // white background clears, and the read is stored under the logged-in user id.
                    // Rows already read turn gray_light instead.
                    if (WebServices.notificationUtilityArrayList.get(position).getSent_status().equalsIgnoreCase("SENT")) {
                        WebServices.notificationUtilityArrayList.get(position).setSent_status("READ");
                        mixPanelManager.mixPanelNotificationEventCall(context, WebServices.notificationUtilityArrayList.get(position));
                        for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
                            if (WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("READ")) {
                            } else {
                            }
                        }
                        notifyDataSetChanged();
                        dataBase.addReadNotificationData(WebServices.mLoginUtility.getUser_id(), WebServices.notificationUtilityArrayList.get(position).getNotification_id(), WebServices.notificationUtilityArrayList.get(position).getNotification_user_id());

                    } else
                        holder.llParent.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the reversed list that row text is taken from.
        return notificationArrayList.size();
    }


    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView title_txt;
        private TextView todo_row_desc;
        private TextView todo_row_date;
        private LinearLayout typeLL;
        private ImageView typeImage;
        private TextView tvTime;
        private LinearLayout llParent;

        /**
         * Looks up the row's views once per holder, so later binds reuse them without searching
         * again.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            title_txt = itemView.findViewById(R.id.todo_row_title);
            todo_row_desc = itemView.findViewById(R.id.todo_row_desc);
            todo_row_date = itemView.findViewById(R.id.todo_row_date);
            tvTime = itemView.findViewById(R.id.timeTxtView);
            typeImage = itemView.findViewById(R.id.type_img);
            llParent = itemView.findViewById(R.id.ll_parent);
        }

    }

}
