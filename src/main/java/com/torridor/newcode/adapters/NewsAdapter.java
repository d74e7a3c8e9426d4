/*
 * Supplies ViewPager pages for a feed of MeterialUtility entries, one page per list entry, each
 * inflated from item_news_list_view. instantiateItem fills a page in one of two ways depending on
 * isNews(): news entries show an image loaded with Picasso, while other entries show either an
 * image or a material box with a date range and duration. Some of these choices are switched by
 * Constants.ORGANIZATION_ID and BRANCH_ID. A click on the page root sends the entry to
 * MaterialOpenController, Link_Activity, a deep-link lookup, or an in-app or outside-app URL
 * opener, chosen by isNews(), material type and news type. The meterialUtility field is shared by
 * every page and is overwritten on each instantiation and click.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends PagerAdapter {


	private Context mContext;
	/**
	 * Entry last bound or clicked; all pages share it, so it reflects only the most recent call,
	 * not any particular page.
	 */
	private MeterialUtility meterialUtility;
	/**
	 * Backing list; getCount returns its size, and edits to it reach the pager only after
	 * notifyDataSetChanged.
	 */
	ArrayList<MeterialUtility> newsFeedUtilities;
	private int[] mResources;


	TextView title_txt;

	TextView moreTxt;
	ImageView logo_img;
	RelativeLayout cardRelative;


	public NewsAdapter(ArrayList<MeterialUtility> newsFeedUtilities,
					   Context context) {
		this.mContext = context;
		this.newsFeedUtilities = newsFeedUtilities;
	}

	@Override
	public int getCount() {
		return newsFeedUtilities.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by their root view: instantiateItem returns the inflated view
		// itself, so the cast needs the layout's root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with attachToRoot false; the view is added to the container explicitly at the
		// end, because a PagerAdapter must add its own pages.
		View itemView = inflater.inflate(R.layout.item_news_list_view,
				container, false);

		RelativeLayout parentLayout = itemView.findViewById(R.id.linearParentLayout);

		LinearLayout ll_material = itemView
				.findViewById(R.id.ll_material);
		LinearLayout materialLiLayout = itemView
				.findViewById(R.id.materialLiLayout);
		ImageView imageCal = itemView
				.findViewById(R.id.imageCal);

		TextView calTextView = itemView
				.findViewById(R.id.calTextView);

		TextView timerTextView = itemView
				.findViewById(R.id.timerTextView);

		TextView titleTextView = itemView
				.findViewById(R.id.titleTextView);

		TextView tv_bottom_title = itemView
				.findViewById(R.id.tv_bottom_title);

		TextView bottomTextView = itemView
				.findViewById(R.id.bottomTextView);

		ImageView iv_news = itemView
				.findViewById(R.id.iv_news);
		LinearLayout ll_duration = itemView.findViewById(R.id.ll_duration);

		// The date text is hidden when ORGANIZATION_ID is "19" (case-insensitive). It is set
		// before the entry type is checked, so it holds for both branches.
		if (Constants.ORGANIZATION_ID.equalsIgnoreCase("19")) {
			calTextView.setVisibility(View.GONE);
		}else{
			calTextView.setVisibility(View.VISIBLE);
		}
		materialLiLayout.setBackgroundResource(R.drawable.rounded_border);
		// With an empty list the layout stays unfilled, but a clickable page is still returned.
		if (newsFeedUtilities != null && newsFeedUtilities.size() > 0) {
			meterialUtility = newsFeedUtilities.get(position);
			if (meterialUtility.isNews()) {

				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setVisibility(View.GONE);
				ll_material.setVisibility(View.GONE);

				if (Constants.ORGANIZATION_ID.equals("29")) {
					tv_bottom_title.setVisibility(View.VISIBLE);
					tv_bottom_title.setText(meterialUtility.getTitle());
				}
				// The material image wins. If it is empty, the small newsfeed image is tried; if
				// both are empty, iv_news is still shown with whatever the layout holds.
				if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
					Picasso.with(mContext)
							.load(meterialUtility.getMaterial_image())
							.placeholder(R.drawable.default_news)
							.error(R.drawable.default_news).into(iv_news);
					ll_material.setVisibility(View.GONE);

				} else if (!TextUtils.isEmpty(meterialUtility
						.getNewsfeed_image_small())) {
					Picasso.with(mContext)
							.load(meterialUtility.getNewsfeed_image_small())
							.placeholder(R.drawable.default_news)
							.error(R.drawable.default_news).into(iv_news);

				}
				iv_news.setVisibility(View.VISIBLE);


			} else if (!meterialUtility.isNews()) {
				bottomTextView.setVisibility(View.GONE);
				// Both IDs must match. The small newsfeed image is then shown over a
				// news_text_color title, and the material box stays hidden even when there is no
				// image URL.
				if (Constants.ORGANIZATION_ID.equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
					iv_news.setVisibility(View.VISIBLE);
					ll_material.setVisibility(View.GONE);
					titleTextView.setBackgroundColor(mContext.getResources().getColor(R.color.news_text_color));
					if (!TextUtils.isEmpty(meterialUtility.getNewsfeed_image_small())) {
						Picasso.with(mContext)
								.load(meterialUtility.getNewsfeed_image_small())
								.placeholder(R.drawable.default_news)
								.error(R.drawable.default_news).into(iv_news);

					}
				} else {
					// Otherwise a present material image replaces the material box. Without one,
					// the box shows the date range and the allotted time.
					if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
						Picasso.with(mContext)
								.load(meterialUtility.getMaterial_image())
								.placeholder(R.drawable.default_news)
								.error(R.drawable.default_news).into(iv_news);
						iv_news.setVisibility(View.VISIBLE);
						ll_material.setVisibility(View.GONE);
					} else {
						iv_news.setVisibility(View.GONE);
						ll_material.setVisibility(View.VISIBLE);

						if (!TextUtils.isEmpty(meterialUtility.getStart_date())
								&& !TextUtils.isEmpty(meterialUtility.getEnd_date())) {
							// Both dates are needed; the text joins the two formatted dates as
							// "<start> to <end>".
							String datesStr = Utils.getQuizStartDateNewFormat(meterialUtility.getStart_date())
									+ " to " + Utils.getQuizEndDateNewFormat(meterialUtility.getEnd_date());
							calTextView.setText(datesStr);
						}
						// An empty allotted time or "0" hides the whole duration row; "30" gives
						// "Duration - 30 mins".
						if (!TextUtils.isEmpty(meterialUtility.getAlloted_time()) && !meterialUtility.getAlloted_time().equals("0")) {
							timerTextView.setText("Duration - " + meterialUtility.getAlloted_time() + " mins");
						} else {
							itemView.findViewById(R.id.ll_duration).setVisibility(View.GONE);
						}
					}
				}
				// Only non-news entries set this title, parsed as HTML; news entries show their
				// title in tv_bottom_title, and only when ORGANIZATION_ID is "29".
				titleTextView.setText(Html.fromHtml(meterialUtility.getTitle()));
			}
		}
		// Click opens the news item or its material
		parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Re-read from the list at click time because the shared field holds whichever
				// entry was bound last, not this page's entry.
				meterialUtility = newsFeedUtilities.get(position);
				if (meterialUtility != null) {
					if (meterialUtility.isNews()) {
						// News of material type IMAGE opens through openActivity. Other news needs
						// network and a non-empty media URL before Link_Activity starts with the
						// entry as the "meterial_utility" extra; without network only a toast
						// appears.
						if(!TextUtils.isEmpty(meterialUtility.getMaterial_type()) && meterialUtility.getMaterial_type().equalsIgnoreCase("IMAGE")){
							MixPanelManager mixPanelManager = MixPanelManager.getInstance();
							DataBase db = DataBase.getInstance(mContext);
							MaterialOpenController materialOpenController = new MaterialOpenController(mContext, mixPanelManager, db);
							materialOpenController.openActivity(meterialUtility, true, false);
						}else{
							if (WebServices.isNetworkAvailable(mContext)) {
								if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url())) {
									Intent intent = new Intent(mContext, Link_Activity.class);
									intent.putExtra("meterial_utility",meterialUtility);
									mContext.startActivity(intent);
								}
							} else {
								Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
							}
						}


					} else {
						// News type is compared case-insensitively. "material_news" resolves
						// news_url as a deep link, and "external_inside" or "external_outside"
						// open news_url inside or outside the app. Any other type, including an
						// empty one, looks the material up by id.
						if (!TextUtils.isEmpty(meterialUtility.getNews_type()) && meterialUtility.getNews_type()
								.equalsIgnoreCase("material_news")) {
							DataBase db = DataBase.getInstance(mContext);
							Utils.getMaterialFromDeepLinkUrl(mContext, meterialUtility.getNews_url(), db, MixPanelManager.getInstance());

						} else if (!TextUtils.isEmpty(meterialUtility.getNews_type()) && meterialUtility.getNews_type()
								.equalsIgnoreCase("external_inside")){
							Utility.openInsideApp(mContext,meterialUtility.getNews_url(),meterialUtility.getTitle());
						}else if (!TextUtils.isEmpty(meterialUtility.getNews_type()) && meterialUtility.getNews_type()
								.equalsIgnoreCase("external_outside")){
							Utility.openOutsideApp(mContext,meterialUtility.getNews_url());
						}
						else {
							// The entry is replaced by the FlowingCourseUtils lookup result, so
							// openMaterial receives that object rather than the feed entry.
							meterialUtility = FlowingCourseUtils
									.getMaterialByMaterialId(meterialUtility
											.getMaterial_id());
							MixPanelManager mixPanelManager = MixPanelManager
									.getInstance();
							DataBase db = DataBase.getInstance(mContext);
							MaterialOpenController materialOpenController = new MaterialOpenController(mContext, mixPanelManager, db);
							materialOpenController.openMaterial(meterialUtility, true, false, false);
						}
					}
				}
			}
		});
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes the view that instantiateItem returned; the same RelativeLayout cast rule
		// applies.
		container.removeView((RelativeLayout) object);

	}


	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		// so it destroys and re-instantiates them all and list edits appear.
		return POSITION_NONE;
	}

}
