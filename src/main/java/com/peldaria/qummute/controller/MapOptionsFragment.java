/*
 * Shows a settings list of map display options: special-location switches for the types that
 * SpecialLocations reports, a traffic switch, three map-type rows and a footer. Each resume asks
 * SpecialLocations for the available types through EventBus. The reply rebuilds mListItems,
 * creates the adapter once (after any running fragment animation) and starts a special-location
 * fetch. Switches and map-type rows write straight into mMapOptions, a working copy of the options
 * given to newInstance. Save compares that copy with the original. When special locations are on,
 * it waits for a fresh fetch before passing the options to the underlying fragment and dismissing.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.MapOptions;
import com.peldaria.qummute.model.SpecialLocations;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapOptionsFragment extends BaseFragment {
    private static final String TAG = "QM_MapOptionsFragment";
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String ARGUMENT_MAP_OPTIONS = "map_options";

    /**
     * Identifiers for the rows kept in mListItems. The order of rows on screen comes from the
     * order in which onGotSpecialLocationTypesMessage adds them, not from these values.
     */
    private static final int LIST_ITEM_HEADER_SHOW = 1;
    private static final int LIST_ITEM_PARK_RIDE_LOTS = 2;
    private static final int LIST_ITEM_BIKE_SHARE = 3;
    private static final int LIST_ITEM_CAR_SHARE = 4;
    private static final int LIST_ITEM_EV_CHARGING = 5;
    private static final int LIST_ITEM_HITCHING_POSTS = 6;
    private static final int LIST_ITEM_BIKE_RACKS = 7;
    private static final int LIST_ITEM_HEADER_OVERLAY = 8;
    private static final int LIST_ITEM_TRAFFIC = 9;
    private static final int LIST_ITEM_HEADER_MAP_TYPE = 10;
    private static final int LIST_ITEM_MAP_TYPE_STANDARD = 11;
    private static final int LIST_ITEM_MAP_TYPE_SATELLITE = 12;
    private static final int LIST_ITEM_MAP_TYPE_HYBRID = 13;
    private static final int LIST_ITEM_FOOTER = 14;

    /**
     * View types returned by getItemViewType. Each row kind has its own view type, so RecyclerView
     * only reuses a holder for the same row. That matters because each holder fixes its text, icon
     * and listeners in its constructor, and bind only sets the tag.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_SHOW = 21;
    private static final int RECYCLER_VIEW_TYPE_PARK_RIDE_LOTS = 22;
    private static final int RECYCLER_VIEW_TYPE_BIKE_SHARE = 23;
    private static final int RECYCLER_VIEW_TYPE_CAR_SHARE = 24;
    private static final int RECYCLER_VIEW_TYPE_EV_CHARGING = 25;
    private static final int RECYCLER_VIEW_TYPE_HITCHING_POSTS = 26;
    private static final int RECYCLER_VIEW_TYPE_BIKE_RACKS = 27;
    private static final int RECYCLER_VIEW_TYPE_HEADER_OVERLAY = 28;
    private static final int RECYCLER_VIEW_TYPE_TRAFFIC = 29;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MAP_TYPE = 30;
    private static final int RECYCLER_VIEW_TYPE_MAP_TYPE_STANDARD = 31;
    private static final int RECYCLER_VIEW_TYPE_MAP_TYPE_SATELLITE = 32;
    private static final int RECYCLER_VIEW_TYPE_MAP_TYPE_HYBRID = 33;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 34;

    /**
     * True between onAnimationStart and onAnimationEnd of this fragment's custom animation. While
     * it is set, updateAdapter defers creating the adapter.
     */
    private boolean mFragmentAnimating;
    /**
     * Set by updateAdapter when it had to defer. The animation-end callback checks it and retries.
     */
    private boolean mRefreshAdapter;
    /**
     * Set by saveOptions just before its special-location fetch. Both special-location result
     * handlers act only while it is set, so the fetch started after the types arrive neither
     * dismisses the screen nor resets switches.
     */
    private boolean mSavingOptions;
    private SystemActivityDialog mSystemActivityDialog;
    private RecyclerView mRecyclerView;
    /**
     * Each of these dialogs is built on first use and kept for reuse, so later taps show the same
     * instance again.
     */
    private AlertDialog mFailedToGetSpecialLocationDialog;
    private AlertDialog mBikeShareCreditsDialog;
    private AlertDialog mEVCreditsDialog;
    private AlertDialog mHitchingPostCreditsDialog;
    private MapOptionAdapter mAdapter;
    /**
     * The options passed in through the arguments. This class never changes them; saveOptions
     * compares the working copy against them to decide whether anything changed.
     */
    private MapOptions mOriginalMapOptions;
    /**
     * Working copy built in the first onResume. Every switch listener and map-type tap mutates it,
     * and it is what gets handed to the underlying fragment on save.
     */
    private MapOptions mMapOptions;
    /**
     * Created once in onCreate. The same list instance is handed to the adapter, so clearing and
     * refilling it in the types handler plus notifyDataSetChanged is enough to refresh the rows.
     */
    private List<Integer> mListItems;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;

    /**
     * Holders captured in onBindViewHolder so the failure handler and the map-type checkmark logic
     * can reach rows on screen. Any of them is null until its row is bound, and all are cleared in
     * onDestroyView.
     */
    private HeaderViewHolder mHeaderShowView;
    private TitleIconInfoSwitchViewHolder mParkRideView;
    private TitleIconInfoSwitchViewHolder mBikeShareView;
    private TitleIconInfoSwitchViewHolder mCarShareView;
    private TitleIconInfoSwitchViewHolder mEVChargingView;
    private TitleIconInfoSwitchViewHolder mHitchingPostsView;
    private TitleIconInfoSwitchViewHolder mBikeRacksView;
    private HeaderViewHolder mHeaderOverlayView;
    private TitleInfoSwitchViewHolder mTrafficView;
    private HeaderViewHolder mHeaderMapTypeView;
    private TitleImageViewHolder mMapTypeStandardView;
    private TitleImageViewHolder mMapTypeSatelliteView;
    private TitleImageViewHolder mMapTypeHybridView;
    private FooterViewHolder mFooterView;

    /**
     * Base holder that inflates the given layout and registers itself as the click listener of the
     * whole row. Its onClick does nothing; only TitleImageViewHolder overrides it.
     */
    private abstract static class MapOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MapOptionHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Stores the row's list item id as the view tag.
         */
        private void bind(int listItem) {
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View v) {
        }
    }

    private class HeaderViewHolder extends MapOptionHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);
            // View.setOnClickListener in the base constructor makes the row clickable, so this
            // must come after super to turn that back off for headers.
            itemView.setClickable(false);
            textView.setClickable(false);
            // Picks the header text from the row id. An id other than these three leaves the text
            // as the layout sets it.
            switch (listItem) {
                case LIST_ITEM_HEADER_SHOW:
                    textView.setText(getString(R.string.map_options_textview_header_show));
                    break;
                case LIST_ITEM_HEADER_OVERLAY:
                    textView.setText(getString(R.string.map_options_textview_header_overlay));
                    break;
                case LIST_ITEM_HEADER_MAP_TYPE:
                    textView.setText(getString(R.string.map_options_textview_header_map_type));
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Row with an icon, a title, an optional info icon and a switch, used for the six
     * special-location types. It reads mMapOptions in its constructor, which works because holders
     * are only created after onResume has built the working copy.
     */
    private class TitleIconInfoSwitchViewHolder extends MapOptionHolder {
        private final SwitchCompat mSwitch;

        SwitchCompat getSwitch() {
            return mSwitch;
        }

        private TitleIconInfoSwitchViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_icon_info_switch);

            TextView textView = itemView.findViewById(R.id.list_item_title_icon_info_switch_textview);
            ImageView iconImageView = itemView.findViewById(R.id.icon_imageview);
            ImageView infoImageView = itemView.findViewById(R.id.list_item_title_icon_info_switch_imageView);
            // Tints the info icon light gray, keeping only its shape.
            infoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            mSwitch = itemView.findViewById(R.id.switch_switch);

            // The row itself is not clickable; only the info icon and the switch react to touch.
            itemView.setClickable(false);
            iconImageView.setClickable(false);
            textView.setClickable(false);
            infoImageView.setClickable(true);
            mSwitch.setClickable(true);

            // Per-row setup. Rows that have no credits dialog hide the info icon with INVISIBLE,
            // which keeps its space so titles stay aligned.
            switch (listItem) {
                case LIST_ITEM_PARK_RIDE_LOTS:
                    infoImageView.setVisibility(View.INVISIBLE);
                    iconImageView.setImageResource(R.drawable.ic_park_ride);
                    textView.setText(getString(R.string.map_options_textview_park_and_ride_lots));
                    // The checked state is seeded before the listener is attached, so seeding does
                    // not write back into mMapOptions.
                    mSwitch.setChecked(mMapOptions.isParkRideLots());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Reads the switch's own state, which equals isChecked here, and
                            // stores it in the working copy.
                            mMapOptions.setParkRideLots(mSwitch.isChecked());
                        }
                    });
                    break;
                case LIST_ITEM_BIKE_SHARE:
                    iconImageView.setImageResource(R.drawable.ic_bike_share);
                    // Tapping the info icon opens the credits dialog for this type.
                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBikeShareCredits();
                        }
                    });
                    textView.setText(getString(R.string.map_options_textview_bike_share_locations));
                    mSwitch.setChecked(mMapOptions.isBikeShareLocations());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setBikeShareLocations(mSwitch.isChecked());
                        }
                    });
                    break;
                case LIST_ITEM_CAR_SHARE:
                    infoImageView.setVisibility(View.INVISIBLE);
                    iconImageView.setImageResource(R.drawable.ic_car_share);
                    textView.setText(getString(R.string.map_options_textview_car_share_locations));
                    mSwitch.setChecked(mMapOptions.isCarShareLocations());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setCarShareLocations(mSwitch.isChecked());
                        }
                    });
                    break;
                case LIST_ITEM_EV_CHARGING:
                    iconImageView.setImageResource(R.drawable.ic_ev_charging);
                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showEVCredits();
                        }
                    });
                    textView.setText(getString(R.string.map_options_textview_ev_charging_locations));
                    mSwitch.setChecked(mMapOptions.isEVChargingLocations());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setEVChargingLocations(mSwitch.isChecked());
                        }
                    });
                    break;
                case LIST_ITEM_HITCHING_POSTS:
                    iconImageView.setImageResource(R.drawable.ic_hitching_post);
                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showHitchingPostCredits();
                        }
                    });
                    textView.setText(getString(R.string.map_options_textview_hitching_posts));
                    mSwitch.setChecked(mMapOptions.isHitchingPosts());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setHitchingPosts(mSwitch.isChecked());
                        }
                    });
                    break;
                case LIST_ITEM_BIKE_RACKS:
                    infoImageView.setVisibility(View.INVISIBLE);
                    iconImageView.setImageResource(R.drawable.ic_bike_rack);
                    textView.setText(getString(R.string.map_options_textview_bike_racks));
                    mSwitch.setChecked(mMapOptions.isBikeRacks());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setBikeRacks(mSwitch.isChecked());
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Row with a title, an info button and a switch; only the traffic row uses it, and that row
     * hides the info button.
     */
    private class TitleInfoSwitchViewHolder extends MapOptionHolder {
        private final SwitchCompat mSwitch;

        private TitleInfoSwitchViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_info_switch);

            TextView textView = itemView.findViewById(R.id.list_item_title_info_switch_textview);
            ImageButton infoButton = itemView.findViewById(R.id.list_item_title_info_switch_imageButton);
            infoButton.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            mSwitch = itemView.findViewById(R.id.list_item_title_info_switch_switch);

            itemView.setClickable(false);
            textView.setClickable(false);
            mSwitch.setClickable(true);

            // Only LIST_ITEM_TRAFFIC is handled; any other id leaves the switch without state or
            // listener.
            switch (listItem) {
                case LIST_ITEM_TRAFFIC:
                    infoButton.setVisibility(View.INVISIBLE);
                    textView.setText(getString(R.string.map_options_textview_traffic));
                    mSwitch.setChecked(mMapOptions.isTraffic());
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMapOptions.setTraffic(mSwitch.isChecked());
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Map-type row. mMapType holds the GoogleMap constant the row selects, and the accent-tinted
     * checkmark stays hidden until updateMapTypeSelection shows it.
     */
    private class TitleImageViewHolder extends MapOptionHolder {
        private final ImageView mCheckImageView;
        private int mMapType;

        ImageView getCheckImageView() {
            return mCheckImageView;
        }

        private TitleImageViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_image);

            TextView textView = itemView.findViewById(R.id.title_textview);
            mCheckImageView = itemView.findViewById(R.id.image_imageview);
            mCheckImageView.setImageResource(R.drawable.ic_checkmark);
            mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            mCheckImageView.setVisibility(View.INVISIBLE);

            switch (listItem) {
                case LIST_ITEM_MAP_TYPE_STANDARD:
                    textView.setText(getString(R.string.map_options_textview_standard));
                    mMapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case LIST_ITEM_MAP_TYPE_SATELLITE:
                    textView.setText(getString(R.string.map_options_textview_satellite));
                    mMapType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                case LIST_ITEM_MAP_TYPE_HYBRID:
                    textView.setText(getString(R.string.map_options_textview_hybrid));
                    mMapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
            }
        }

        /**
         * Refreshes the checkmarks whenever a map-type row is bound, so a rebound row matches the
         * current mMapOptions.
         */
        private void bind(int listItem) {
            super.bind(listItem);
            updateMapTypeSelection();
        }

        /**
         * Tapping a map-type row stores its type in the working copy, then updates all three
         * checkmarks together.
         */
        @Override
        public void onClick(View view) {
            mMapOptions.setMapType(mMapType);
            updateMapTypeSelection();
        }

        /**
         * Shows the checkmark only on the row whose type equals mMapOptions.getMapType() and hides
         * the other two, for example HYBRID leaves standard and satellite hidden. Each saved
         * holder is null-checked because its row may not be bound yet. A map type outside these
         * three changes no checkmark.
         */
        private void updateMapTypeSelection() {
            switch (mMapOptions.getMapType()) {
                case GoogleMap.MAP_TYPE_NORMAL:
                    if (mMapTypeStandardView != null) {
                        mMapTypeStandardView.getCheckImageView().setVisibility(View.VISIBLE);
                    }
                    if (mMapTypeSatelliteView != null) {
                        mMapTypeSatelliteView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    if (mMapTypeHybridView != null) {
                        mMapTypeHybridView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    break;

                case GoogleMap.MAP_TYPE_SATELLITE:
                    if (mMapTypeStandardView != null) {
                        mMapTypeStandardView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    if (mMapTypeSatelliteView != null) {
                        mMapTypeSatelliteView.getCheckImageView().setVisibility(View.VISIBLE);
                    }
                    if (mMapTypeHybridView != null) {
                        mMapTypeHybridView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    break;

                case GoogleMap.MAP_TYPE_HYBRID:
                    if (mMapTypeStandardView != null) {
                        mMapTypeStandardView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    if (mMapTypeSatelliteView != null) {
                        mMapTypeSatelliteView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                    if (mMapTypeHybridView != null) {
                        mMapTypeHybridView.getCheckImageView().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private class FooterViewHolder extends MapOptionHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            // Undoes the clickability set by the base constructor's click listener.
            itemView.setClickable(false);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Holds the same list object as the fragment, so changes the fragment makes to that list show
     * here after a notify.
     */
    private class MapOptionAdapter extends RecyclerView.Adapter<MapOptionHolder> {
        List<Integer> mListItems;

        private MapOptionAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public MapOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the activity's context so rows get the activity theme.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // Maps each view type to its holder class and row id. Any unmatched value, including
            // RECYCLER_VIEW_TYPE_FOOTER, falls through to the footer holder.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_SHOW:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_SHOW);

                case RECYCLER_VIEW_TYPE_PARK_RIDE_LOTS:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_PARK_RIDE_LOTS);

                case RECYCLER_VIEW_TYPE_BIKE_SHARE:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_BIKE_SHARE);

                case RECYCLER_VIEW_TYPE_CAR_SHARE:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_CAR_SHARE);

                case RECYCLER_VIEW_TYPE_EV_CHARGING:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_EV_CHARGING);

                case RECYCLER_VIEW_TYPE_HITCHING_POSTS:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_HITCHING_POSTS);

                case RECYCLER_VIEW_TYPE_BIKE_RACKS:
                    return new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_BIKE_RACKS);

                case RECYCLER_VIEW_TYPE_HEADER_OVERLAY:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_OVERLAY);

                case RECYCLER_VIEW_TYPE_TRAFFIC:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_TRAFFIC);

                case RECYCLER_VIEW_TYPE_HEADER_MAP_TYPE:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_MAP_TYPE);

                case RECYCLER_VIEW_TYPE_MAP_TYPE_STANDARD:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_MAP_TYPE_STANDARD);

                case RECYCLER_VIEW_TYPE_MAP_TYPE_SATELLITE:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_MAP_TYPE_SATELLITE);

                case RECYCLER_VIEW_TYPE_MAP_TYPE_HYBRID:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_MAP_TYPE_HYBRID);

                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MapOptionHolder holder, int position) {
            // Each cast relies on getItemViewType having mapped the same row id to the matching
            // holder class. The holder is saved into its field before bind, so
            // updateMapTypeSelection, which bind calls, can already see the row being bound.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_SHOW:
                    mHeaderShowView = (HeaderViewHolder)holder;
                    mHeaderShowView.bind(LIST_ITEM_HEADER_SHOW);
                    break;
                case LIST_ITEM_PARK_RIDE_LOTS:
                    mParkRideView = (TitleIconInfoSwitchViewHolder)holder;
                    mParkRideView.bind(LIST_ITEM_PARK_RIDE_LOTS);
                    break;
                case LIST_ITEM_BIKE_SHARE:
                    mBikeShareView = (TitleIconInfoSwitchViewHolder)holder;
                    mBikeShareView.bind(LIST_ITEM_BIKE_SHARE);
                    break;
                case LIST_ITEM_CAR_SHARE:
                    mCarShareView = (TitleIconInfoSwitchViewHolder)holder;
                    mCarShareView.bind(LIST_ITEM_CAR_SHARE);
                    break;
                case LIST_ITEM_EV_CHARGING:
                    mEVChargingView = (TitleIconInfoSwitchViewHolder)holder;
                    mEVChargingView.bind(LIST_ITEM_EV_CHARGING);
                    break;
                case LIST_ITEM_HITCHING_POSTS:
                    mHitchingPostsView = (TitleIconInfoSwitchViewHolder)holder;
                    mHitchingPostsView.bind(LIST_ITEM_HITCHING_POSTS);
                    break;
                case LIST_ITEM_BIKE_RACKS:
                    mBikeRacksView = (TitleIconInfoSwitchViewHolder)holder;
                    mBikeRacksView.bind(LIST_ITEM_BIKE_RACKS);
                    break;
                case LIST_ITEM_HEADER_OVERLAY:
                    mHeaderOverlayView = (HeaderViewHolder)holder;
                    mHeaderOverlayView.bind(LIST_ITEM_HEADER_OVERLAY);
                    break;
                case LIST_ITEM_TRAFFIC:
                    mTrafficView = (TitleInfoSwitchViewHolder)holder;
                    mTrafficView.bind(LIST_ITEM_TRAFFIC);
                    break;
                case LIST_ITEM_HEADER_MAP_TYPE:
                    mHeaderMapTypeView = (HeaderViewHolder)holder;
                    mHeaderMapTypeView.bind(LIST_ITEM_HEADER_MAP_TYPE);
                    break;
                case LIST_ITEM_MAP_TYPE_STANDARD:
                    mMapTypeStandardView = (TitleImageViewHolder)holder;
                    mMapTypeStandardView.bind(LIST_ITEM_MAP_TYPE_STANDARD);
                    break;
                case LIST_ITEM_MAP_TYPE_SATELLITE:
                    mMapTypeSatelliteView = (TitleImageViewHolder)holder;
                    mMapTypeSatelliteView.bind(LIST_ITEM_MAP_TYPE_SATELLITE);
                    break;
                case LIST_ITEM_MAP_TYPE_HYBRID:
                    mMapTypeHybridView = (TitleImageViewHolder)holder;
                    mMapTypeHybridView.bind(LIST_ITEM_MAP_TYPE_HYBRID);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder)holder;
                    mFooterView.bind(LIST_ITEM_FOOTER);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Translates row ids into view types; any id not listed, including LIST_ITEM_FOOTER,
            // gets the footer type.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_SHOW:
                    return RECYCLER_VIEW_TYPE_HEADER_SHOW;
                case LIST_ITEM_PARK_RIDE_LOTS:
                    return RECYCLER_VIEW_TYPE_PARK_RIDE_LOTS;
                case LIST_ITEM_BIKE_SHARE:
                    return RECYCLER_VIEW_TYPE_BIKE_SHARE;
                case LIST_ITEM_CAR_SHARE:
                    return RECYCLER_VIEW_TYPE_CAR_SHARE;
                case LIST_ITEM_EV_CHARGING:
                    return RECYCLER_VIEW_TYPE_EV_CHARGING;
                case LIST_ITEM_HITCHING_POSTS:
                    return RECYCLER_VIEW_TYPE_HITCHING_POSTS;
                case LIST_ITEM_BIKE_RACKS:
                    return RECYCLER_VIEW_TYPE_BIKE_RACKS;
                case LIST_ITEM_HEADER_OVERLAY:
                    return RECYCLER_VIEW_TYPE_HEADER_OVERLAY;
                case LIST_ITEM_TRAFFIC:
                    return RECYCLER_VIEW_TYPE_TRAFFIC;
                case LIST_ITEM_HEADER_MAP_TYPE:
                    return RECYCLER_VIEW_TYPE_HEADER_MAP_TYPE;
                case LIST_ITEM_MAP_TYPE_STANDARD:
                    return RECYCLER_VIEW_TYPE_MAP_TYPE_STANDARD;
                case LIST_ITEM_MAP_TYPE_SATELLITE:
                    return RECYCLER_VIEW_TYPE_MAP_TYPE_SATELLITE;
                case LIST_ITEM_MAP_TYPE_HYBRID:
                    return RECYCLER_VIEW_TYPE_MAP_TYPE_HYBRID;
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Replaces the list reference without notifying; the caller must call a notify method
         * afterwards.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Builds the fragment with the options in its arguments. A null mapOptions leaves the key out,
     * so onCreate leaves mOriginalMapOptions null.
     */
    public static MapOptionsFragment newInstance(MapOptions mapOptions) {
        Bundle args = new Bundle();
        if (mapOptions != null) {
            args.putSerializable(ARGUMENT_MAP_OPTIONS, mapOptions);
        }

        MapOptionsFragment mapOptionsFragment = new MapOptionsFragment();
        mapOptionsFragment.setArguments(args);

        return mapOptionsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ARGUMENT_MAP_OPTIONS)) {
                // Reads the original options back out of the arguments; they are only read when
                // the key is present.
                mOriginalMapOptions = (MapOptions)args.getSerializable(ARGUMENT_MAP_OPTIONS);
            }
        }

        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered each time a view is created and unregistered in onDestroyView. It must be
        // registered before onResume starts the types fetch, or the reply would be missed.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The shared layout includes a pull-to-refresh container, which is turned off for this
        // screen.
        swipeRefreshLayout.setEnabled(false);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        /*
         * Add MenuHost
         */
        MenuHost menuHost = requireActivity();
        // Tied to the view lifecycle owner, so the provider is removed when the view is destroyed.
        // onCreateMenu keeps the menu and fills it through updateOptionsMenu.
        menuHost.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compares by identity with the item captured in updateOptionsMenu, so only the
                // save item triggers saveOptions.
                if (menuItem == mSaveMenuItem) {
                    saveOptions();
                    return true;
                }

                // Return false to allow normal menu processing to proceed
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears and reinflates the single-item menu, relabels it as Save and keeps a reference to it.
     * Called from onCreateMenu and onResume; it does nothing until a menu has been received.
     */
    private void updateOptionsMenu() {
        if  ((getActivity() != null) && (mOptionsMenu != null)) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(R.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(R.string.global_button_label_save));
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only a positive animation resource id gets a listener. Otherwise the default is returned
        // and mFragmentAnimating stays as it was.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When adapter creation was deferred during the animation, retry now.
                    // updateAdapter's own checks stop it creating a second adapter.
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });

            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset here so a stale true value cannot keep updateAdapter deferring forever.
        mFragmentAnimating = false;

        showActionBar();

        updateOptionsMenu();
        setTitle();

        // The working copy is built from the original on the first resume only, so toggles not yet
        // saved survive a pause. The types are fetched again on every resume.
        if (mMapOptions == null) {
            mMapOptions = new MapOptions(mOriginalMapOptions);
        }

        // The types are fetched on every resume, and the reply runs
        // onGotSpecialLocationTypesMessage or the failure handler.
        fetchSpecialLocationTypes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading or saving indicator so it does not stay up while the screen is paused.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops every holder reference and the adapter, because they belong to the destroyed view.
        // A new view then gets a fresh adapter from updateAdapter.
        mHeaderShowView = null;
        mHeaderOverlayView = null;
        mHeaderMapTypeView = null;
        mParkRideView = null;
        mBikeShareView = null;
        mCarShareView = null;
        mEVChargingView = null;
        mHitchingPostsView = null;
        mBikeRacksView = null;
        mTrafficView = null;
        mMapTypeStandardView = null;
        mMapTypeSatelliteView = null;
        mMapTypeHybridView = null;
        mFooterView = null;
        mAdapter = null;

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Shows the loading indicator and asks SpecialLocations for its types. The result comes back
     * as an EventBus message, not a return value.
     */
    public void fetchSpecialLocationTypes() {
        mSystemActivityDialog.showLoading(true);
        SpecialLocations.get().fetchTypes(getActivity(), null);
    }

    /**
     * Rebuilds the row list from scratch, so repeated resumes never duplicate rows. Each type id
     * present in getTypes() adds its switch row, checked in a fixed order so rows keep that order.
     * If getTypes() contains only 1002 and 1004, the list holds ten rows: header, bike share, EV
     * charging, overlay header, traffic, map-type header, three map types and footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotSpecialLocationTypesMessage(SpecialLocations.GotSpecialLocationTypesMessage message) {
        mSystemActivityDialog.hide();
        mListItems.clear();
        mListItems.add(LIST_ITEM_HEADER_SHOW);
        // Only list the special location types that are available
        if (SpecialLocations.get().getTypes().contains(1001)) {
            mListItems.add(LIST_ITEM_PARK_RIDE_LOTS);
        }
        if (SpecialLocations.get().getTypes().contains(1002)) {
            mListItems.add(LIST_ITEM_BIKE_SHARE);
        }
        if (SpecialLocations.get().getTypes().contains(1003)) {
            mListItems.add(LIST_ITEM_CAR_SHARE);
        }
        if (SpecialLocations.get().getTypes().contains(1004)) {
            mListItems.add(LIST_ITEM_EV_CHARGING);
        }
        if (SpecialLocations.get().getTypes().contains(1005)) {
            mListItems.add(LIST_ITEM_HITCHING_POSTS);
        }
        if (SpecialLocations.get().getTypes().contains(1006)) {
            mListItems.add(LIST_ITEM_BIKE_RACKS);
        }
        mListItems.add(LIST_ITEM_HEADER_OVERLAY);
        mListItems.add(LIST_ITEM_TRAFFIC);
        mListItems.add(LIST_ITEM_HEADER_MAP_TYPE);
        mListItems.add(LIST_ITEM_MAP_TYPE_STANDARD);
        mListItems.add(LIST_ITEM_MAP_TYPE_SATELLITE);
        mListItems.add(LIST_ITEM_MAP_TYPE_HYBRID);
        mListItems.add(LIST_ITEM_FOOTER);

        // An existing adapter is notified of the refilled list. Otherwise updateUI creates the
        // adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        updateUI();

        // Started without mSavingOptions, so both special-location handlers ignore its result.
        fetchSpecialLocations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetSpecialLocationTypesMessage(SpecialLocations.FailedToGetSpecialLocationTypesMessage message) {
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setMessage(getString(R.string.map_options_alert_message_error_downloading));
            // Without the types the screen cannot be built, so confirming the error closes the
            // fragment.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dismissFragment());
            builder.create();
            builder.show();
        }
    }

    /**
     * Result arrives as GotSpecialLocationsMessage or FailedToGetSpecialLocationsMessage.
     */
    public void fetchSpecialLocations() {
        SpecialLocations.get().fetchSpecialLocations(getActivity(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotSpecialLocationsMessage(SpecialLocations.GotSpecialLocationsMessage message) {
        // Acts only on the fetch started by saveOptions. It clears the flag first, then pushes the
        // options to the underlying fragment and closes this one.
        if (mSavingOptions) {
            mSavingOptions = false;
            mSystemActivityDialog.hide();
            updateUnderlyingFragmentAndDismissFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetSpecialLocationsMessage(SpecialLocations.FailedToGetSpecialLocationsMessage message) {
        // A failed save fetch turns off all six special-location options in the working copy and
        // in any bound switches, then stays open with an error. A later Save then takes the branch
        // that does not fetch. Each setChecked also triggers the switch listener, which writes the
        // same false again.
        if (mSavingOptions) {
            mSavingOptions = false;
            mSystemActivityDialog.hide();
            mMapOptions.setParkRideLots(false);
            mMapOptions.setBikeShareLocations(false);
            mMapOptions.setCarShareLocations(false);
            mMapOptions.setEVChargingLocations(false);
            mMapOptions.setHitchingPosts(false);
            mMapOptions.setBikeRacks(false);

            if (mParkRideView != null) {
                mParkRideView.getSwitch().setChecked(false);
            }
            if (mBikeShareView != null) {
                mBikeShareView.getSwitch().setChecked(false);
            }
            if (mCarShareView != null) {
                mCarShareView.getSwitch().setChecked(false);
            }
            if (mEVChargingView != null) {
                mEVChargingView.getSwitch().setChecked(false);
            }
            if (mHitchingPostsView != null) {
                mHitchingPostsView.getSwitch().setChecked(false);
            }
            if (mBikeRacksView != null) {
                mBikeRacksView.getSwitch().setChecked(false);
            }

            if (getActivity() != null) {
                if (mFailedToGetSpecialLocationDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.global_alert_title_error));
                    builder.setMessage(getString(R.string.global_alert_message_download_error));
                    builder.setPositiveButton(android.R.string.ok, null);

                    mFailedToGetSpecialLocationDialog = builder.create();
                }

                mFailedToGetSpecialLocationDialog.show();
            }
        }
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.map_options_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * The adapter is created at most once per view, and only while the fragment is added and the
     * list is non-empty. Later calls do nothing because mAdapter is already set; list changes
     * reach the screen through notifyDataSetChanged instead.
     */
    private void updateAdapter() {
        // The adapter is created at most once per view, and only while attached with a non-empty list.
        // Later calls do nothing because mAdapter is already set.
        if (isAdded() && (mAdapter == null) && (mListItems != null) && (!mListItems.isEmpty())) {
            if (!mFragmentAnimating) {
                mAdapter = new MapOptionAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // A fragment animation is running; set the adapter once it ends
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Credits dialog for bike share. The More button opens the web page with ACTION_VIEW in a new
     * task, and OK just closes the dialog.
     */
    private void showBikeShareCredits() {
        if (getActivity() != null) {
            if (mBikeShareCreditsDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.map_options_alert_title_bike_share));
                builder.setMessage(getString(R.string.map_options_alert_message_bike_share));
                builder.setNegativeButton(getString(R.string.global_button_label_more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://citybik.es"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton(android.R.string.ok, null);
                mBikeShareCreditsDialog = builder.create();
            }

            mBikeShareCreditsDialog.show();
        }
    }

    /**
     * Same pattern as showBikeShareCredits, for EV charging.
     */
    private void showEVCredits() {
        if (getActivity() != null) {
            if (mEVCreditsDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.map_options_alert_title_ev_charging));
                builder.setMessage(getString(R.string.map_options_alert_message_ev_charging));
                builder.setNegativeButton(getString(R.string.global_button_label_more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nrel.gov/"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton(android.R.string.ok, null);
                mEVCreditsDialog = builder.create();
            }

            mEVCreditsDialog.show();
        }
    }

    /**
     * Same pattern as showBikeShareCredits, for hitching posts.
     */
    private void showHitchingPostCredits() {
        if (getActivity() != null) {
            if (mHitchingPostCreditsDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.map_options_alert_title_hitching_posts));
                builder.setMessage(getString(R.string.map_options_alert_message_hitching_posts));
                builder.setNegativeButton(getString(R.string.global_button_label_more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://thehitchingpost.org"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton(android.R.string.ok, null);
                mHitchingPostCreditsDialog = builder.create();
            }

            mHitchingPostCreditsDialog.show();
        }
    }

    /**
     * Three outcomes. Unchanged options, or a missing copy or original, just close the screen.
     * Changed options with special locations on fetch special locations first and finish in
     * onGotSpecialLocationsMessage. Changed options with them off are pushed and closed at once.
     */
    private void saveOptions() {
        if ((mMapOptions != null) && (mOriginalMapOptions != null) && (!mMapOptions.isEqualToMapOptions(mOriginalMapOptions))) {
            if (mMapOptions.specialLocationsOn()) {
                mSystemActivityDialog.showSaving(true);
                mSavingOptions = true;
                SpecialLocations.get().fetchSpecialLocations(getActivity(), null);
            } else {
                updateUnderlyingFragmentAndDismissFragment();
            }
        } else {
            dismissFragment();
        }
    }

    /**
     * Passes the options to the current fragment of the selected tab when it is a
     * LocationsFragment (me tab) or TripPlannerFragment (rides tab). Otherwise nothing is passed.
     * The fragment is dismissed in every case.
     */
    private void updateUnderlyingFragmentAndDismissFragment() {
        if (getActivity() != null) {
            BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();
            if (bottomNavActivity != null) {
                if (bottomNavActivity.meTabSelected()) {
                    BaseFragment baseFragment = bottomNavActivity.currentMeFragment();
                    if (baseFragment instanceof LocationsFragment) {
                        ((LocationsFragment)baseFragment).setMapOptions(mMapOptions);
                    }
                } else if (bottomNavActivity.ridesTabSelected()) {
                    BaseFragment baseFragment = bottomNavActivity.currentRidesFragment();
                    if (baseFragment instanceof TripPlannerFragment) {
                        ((TripPlannerFragment)baseFragment).updateMapOptions(mMapOptions);
                    }
                }
            }
        }

        dismissFragment();
    }
}
