/*
 * Feeds a RecyclerView from one list of strings. Most positions show as images loaded from their
 * string, every seventh position after zero shows as a native ad slot, and the last position shows
 * as a progress footer while one is added. Positions index statusUrls directly, so an ad slot
 * covers the string at its index and the footer is a blank entry appended to the list.
 * addLoadingFooter comes before removeLoadingFooter, which clears the footer flag and drops the
 * last entry. Tapping an image row opens VS_DisplayVideo with the row's position and a "Home"
 * extra.
 */
package com.hd.video.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.hd.video.status.R;
import com.hd.video.status.activities.VS_DisplayVideo;

import java.util.ArrayList;
import java.util.List;

public class VS_HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Last ad requested by any ad slot; each Native holder keeps its own ad in its nativeAd field,
     * and that field is the one the load callback checks.
     */
    private NativeAd nativeAd;
    /**
     * Set to the tapped row's position just before the intent is built.
     */
    int pos;
    /**
     * Value sent under the "Home" extra key.
     */
    String home = "Home";
    ArrayList<String> statusUrls;
    Context context;
    /**
     * View type for ad slots, which getItemViewType gives to every non-zero multiple of 7.
     */
    public final int AD_TYPE = 2;
    /**
     * True while the last list entry is the loading footer; getItemViewType reads it to give that
     * position LOADING.
     */
    private boolean isLoadingAdded = false;

    public VS_HomeAdapter(Context context, ArrayList<String> statusUrls) {
        this.context = context;
        this.statusUrls = statusUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case AD_TYPE:
                Log.e("TAG", "ad type : ");

                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout, parent, false);

                viewHolder = new Native(adView);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.item_progress, parent, false);

                viewHolder = new LoadingVH(loadingView);
                break;
            default:
                Log.e("TAG", "default : ");

                viewHolder = getViewHolder(parent, inflater);
                break;
        }
        return viewHolder;
    }

    /**
     * Inflates one image row; both the ITEM and the default branch use it.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new ViewHolder(inflater.inflate(R.layout.vs_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder myViewHolder = (ViewHolder) holder;
                // The string at this position is handed to Glide as the image source.
                Glide.with(context).load(statusUrls.get(position)).into(myViewHolder.img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time and counts ad and footer
                        // slots, so the "pos" extra indexes statusUrls directly, not the visible
                        // image rows.
                        pos = position;
                        Intent intent = new Intent(context, VS_DisplayVideo.class);
                        intent.putExtra("pos", pos);
                        intent.putExtra("Home", home);
                        context.startActivity(intent);
                    }
                });
                break;

            case AD_TYPE:
                Log.e("TAG", "bind AD_TYPE : ");
                final Native adHolder = (Native) holder;
                // A new ad is requested on every bind of an ad slot, including rebinds after
                // scrolling. It replaces the holder's previous ad, which is destroyed.
                if (adHolder.nativeAd != null) adHolder.nativeAd.destroy();
                // The same object goes into the holder, which the load callback compares against,
                // and into the adapter-wide field used by the listener setup below.
                adHolder.nativeAd = nativeAd = new NativeAd(context, context.getResources().getString(R.string.fb_native));

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("ERROR", String.valueOf(adError.getErrorCode()));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Several ad slots can be loading at once. Each fills its own holder,
                        // unless the holder has been bound to a newer ad since.
                        if (adHolder.nativeAd == null || adHolder.nativeAd != ad) {
                            Log.d("Navtive", "ABD");
                            return;
                        }

                        // Only reached when the loaded ad is still this holder's current one.
                        inflateAd(adHolder.nativeAd, adHolder);
                        Log.d("ER", "ABD");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                };
                // Attached before loadAd starts the request, so the load result reaches this
                // listener and its captured holder.
                nativeAd.setAdListener(nativeAdListener);
                nativeAd.loadAd();
                break;

            case LOADING:
                break;
        }

    }


    /**
     * Rebuilds the ad view inside the holder's container from a loaded ad: it clears the old
     * content, inflates row_nativead, fills the text views from the ad and registers the view so
     * the ad SDK tracks taps and impressions.
     */
    private void inflateAd(NativeAd nativeAd, Native adHolder) {

        // Detaches the ad from any view it was registered to before, so it can be registered again
        // at the end.
        nativeAd.unregisterView();

        // Clearing first keeps a rebind from stacking a second ad view in the same container.
        adHolder.nativeAdContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.row_nativead, adHolder.nativeAdContainer, false);
        adHolder.nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // The media and icon views receive the ad's content, and taps on the title or the button
        // count as ad clicks; the rest of adView is not in the clickable list.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Holder for an image row; img is the target that Glide loads into.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.videourl);
        }
    }


    /**
     * Holder for the progress footer; its layout needs no binding.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }

    }


    /**
     * Holder for an ad slot; nativeAd is the ad this holder currently owns, and each bind replaces
     * it.
     */
    public static class Native extends RecyclerView.ViewHolder {

        LinearLayout nativeAdContainer;
        NativeAd nativeAd;

        public Native(View view) {
            super(view);
            nativeAdContainer = view.findViewById(R.id.native_ad_container);

        }
    }

    /**
     * Clears the flag first so the last position stops binding as LOADING, then removes the last
     * entry when it is non-null and notifies its removal.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = statusUrls.size() - 1;
        String result = getItem(position);

        if (result != null) {
            statusUrls.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns the raw entry at a position, which can be an image string, the string under an ad
     * slot or the footer's blank entry.
     */
    public String getItem(int position) {
        return statusUrls.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return statusUrls == null ? 0 : statusUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only while one is added, whatever string it holds.
        if (position == statusUrls.size() - 1 && isLoadingAdded) {
            return LOADING;
        } else {
            // Example: with 16 entries and a footer, positions 7 and 14 are ads, 15 is the footer
            // and every other position, 0 included, is an image. With 15 entries and a footer,
            // position 14 is the footer, not an ad, because the footer test runs first.
            if (position % 7 == 0 && position != 0) {
                return AD_TYPE;
            } else {
                return ITEM;
            }
        }
    }

    /**
     * Sets the flag before adding so the new last position binds as a footer; the appended entry
     * is a new blank string.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new String());
    }

    /**
     * Adds entries one at a time, so each gets its own insert notification.
     */
    public void addAll(ArrayList<String> urls) {
        for (String url : urls) {
            add(url);
        }
    }

    /**
     * Appends to the shared list and notifies an insert at the new last index, so the rows already
     * shown keep their positions.
     */
    public void add(String url) {
        statusUrls.add(url);
        notifyItemInserted(statusUrls.size() - 1);
    }


}
