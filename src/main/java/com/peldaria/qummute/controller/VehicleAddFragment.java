/*
 * Builds a step-by-step form for adding a vehicle, shown as rows in a RecyclerView. The year,
 * make, model and options spinners each open the next level, then come color, MPG, description, an
 * add button and a footer. Choosing a spinner value resets the levels below it, clears the
 * matching cached lists in EPAVehicles and asks EPAVehicles for the next list. Results arrive as
 * EventBus messages on the main thread, and their handlers hide the loading dialog and replace the
 * adapter's row list. Choosing the other label skips the remaining lookups and jumps to color.
 * checkToSave then validates MPG and description, pointing a callout at the first bad field or
 * passing a new Vehicle to Vehicles.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.EPAVehicles;
import com.peldaria.qummute.model.NumberUtils;
import com.peldaria.qummute.model.Vehicle;
import com.peldaria.qummute.model.Vehicles;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleAddFragment extends BaseFragment {

    /**
     * Value returned by getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    //
    // Constants
    //
    private static final String TAG = "QM_VehicleAddFragment";

    //
    // List Item Types
    //
    private static final int LIST_ITEM_YEAR = 1;
    /**
     * Row kinds held in the adapter's list. getItemViewType maps each of the values 1 to 10 to one
     * of the view types 20 to 29 below, and onBindViewHolder switches on these row values again.
     */
    private static final int LIST_ITEM_MAKE = 2;
    private static final int LIST_ITEM_MODEL = 3;
    private static final int LIST_ITEM_OPTIONS = 4;
    private static final int LIST_ITEM_COLOR = 5;
    private static final int LIST_ITEM_MPG = 6;
    private static final int LIST_ITEM_DESCRIPTION = 7;
    private static final int LIST_ITEM_HEADER = 8;
    private static final int LIST_ITEM_ADD = 9;
    private static final int LIST_ITEM_FOOTER = 10;

    //
    // Recycler View Types
    //
    private static final int RECYCLER_VIEW_TYPE_YEAR = 20;
    /**
     * View types passed to onCreateViewHolder. Only 20 to 28 have their own case there, so the
     * footer's 29 and any other value take the default branch, which builds a footer holder.
     */
    private static final int RECYCLER_VIEW_TYPE_MAKE = 21;
    private static final int RECYCLER_VIEW_TYPE_MODEL = 22;
    private static final int RECYCLER_VIEW_TYPE_OPTIONS = 23;
    private static final int RECYCLER_VIEW_TYPE_COLOR = 24;
    private static final int RECYCLER_VIEW_TYPE_MPG = 25;
    private static final int RECYCLER_VIEW_TYPE_DESCRIPTION = 26;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 27;
    private static final int RECYCLER_VIEW_TYPE_ADD = 28;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 29;
    
    //
    // Error Types
    //
    private static final int ERROR_MPG_INVALID = 1;
    /**
     * Tags stored on the shared callout. When a save fails again with the field that already shows
     * its callout, the tag match skips rebuilding the callout; ERROR_MPG_INVALID is the other tag.
     */
    private static final int ERROR_DESCRIPTION_BLANK = 2;
    
    //
    // Instance Fields
    //
    private String mOtherLabel;
    /**
     * Current spinner choices, stored as the displayed text. Each is null until the user picks
     * something in its row, and is then compared with the select label and with mOtherLabel to
     * choose the next step.
     */
    private String mYearName;
    private String mMakeName;
    private String mModelName;
    private String mOptionsName;
    private String mColorName;
    /**
     * Text of the MPG and description fields, kept current by the text watchers. They start empty,
     * so the trim and isEmpty calls in checkToSave have a value to work on before any typing.
     */
    private String mMPG = "";
    private String mDescription = "";
    /**
     * EPA id for the chosen option, read from EPAVehicles.getVehicleIds at the same index as the
     * option. It is null when the path went through the hint or the other label, and then the
     * details fetch and the footer link are both skipped.
     */
    private String mVehicleId;

    /**
     * Localized color names, sorted alphabetically in onCreate. ColorSpinnerAdapter lists them
     * after its hint row, and positionForColor searches them, so both see the same order.
     */
    private List<String> mColors;

    /**
     * Initial empty row list handed to the adapter. The show methods later give the adapter new
     * lists rather than changing this one.
     */
    private List<Integer> mListItems;
    private SpecificationAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    /**
     * One callout shared by both validation errors. It is hidden when the user touches a spinner
     * or text field, when the user edits text (unless the change was forced), on pause, and when a
     * save passes validation.
     */
    private CalloutView mCalloutError;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Created on the first failure and reused after that, so repeated failures show the same
     * dialog instead of stacking new ones.
     */
    private Dialog mErrorDownloadingEPAVehiclesDialog;
    private Dialog mErrorAddingVehicleDialog;
    
    /**
     * Holders recorded in onBindViewHolder so that spinner listeners, detail handlers and
     * validation can reach the live rows. They are set to null in onDestroyView, which is why
     * every use first checks for null.
     */
    private TitleSpinnerViewHolder mYearView;
    private TitleSpinnerViewHolder mMakeView;
    private TitleSpinnerViewHolder mModelView;
    private TitleSpinnerViewHolder mOptionsView;
    private TitleSpinnerViewHolder mColorView;
    private TitleTextInputViewHolder mMPGView;
    private TitleTextInputViewHolder mDescriptionView;
    private HeaderViewHolder mHeaderView;
    private ButtonViewHolder mAddView;
    private FooterTextViewHolder mFooterView;

    /**
     * Menu passed in by the menu provider, and its single item after it is renamed to add. The
     * item is enabled only when all five spinner choices are set.
     */
    private Menu mOptionsMenu;
    private MenuItem mAddMenuItem;

    public static VehicleAddFragment newInstance() {
        return new VehicleAddFragment();
    }

    //
    // Life Cycle Methods
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once per fragment instance, before any view exists. The colors sorted here keep one
        // order for the life of the fragment, for both the spinner and positionForColor.
        super.onCreate(savedInstanceState);

        // Construct list data
        mListItems = new ArrayList<>();

        // Strings
        mOtherLabel = getString(AppResources.string.global_button_label_other).toLowerCase(Locale.getDefault());

        // Sixteen localized color names; the color spinner adds only a hint row in front of them
        // and has no other row.
        String[] colors = new String[] {
                getString(AppResources.string.vehicle_add_color_beige),
                getString(AppResources.string.vehicle_add_color_black),
                getString(AppResources.string.vehicle_add_color_black_blue),
                getString(AppResources.string.vehicle_add_color_black_gray),
                getString(AppResources.string.vehicle_add_color_blue),
                getString(AppResources.string.vehicle_add_color_brown),
                getString(AppResources.string.vehicle_add_color_burgundy),
                getString(AppResources.string.vehicle_add_color_gold),
                getString(AppResources.string.vehicle_add_color_green),
                getString(AppResources.string.vehicle_add_color_gray),
                getString(AppResources.string.vehicle_add_color_orange),
                getString(AppResources.string.vehicle_add_color_purple),
                getString(AppResources.string.vehicle_add_color_red),
                getString(AppResources.string.vehicle_add_color_silver),
                getString(AppResources.string.vehicle_add_color_white),
                getString(AppResources.string.vehicle_add_color_yellow)
        };
        // Arrays.asList returns a fixed-size list backed by the array, which still allows the
        // in-place sort that follows.
        mColors = Arrays.asList(colors);
        Collections.sort(mColors);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so the subscriber methods run only
        // between those two calls. EventBus throws if the same object registers twice, so each
        // onCreateView needs an onDestroyView before the next one.
        EventBus.getDefault().register(this);
        
        View view = layoutInflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        // View
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        // Pull to refresh is switched off; lists on this screen load only through spinner choices.
        swipeRefreshLayout.setEnabled(false);

        // Used only as a place to move focus in clearFormFocus, which takes focus off the form
        // fields.
        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        // Dialogs
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), 1);

        // Set up our menu provider
        requireActivity().addMenuProvider(new MenuProvider() {
            // onCreateMenu keeps the menu so that updateOptionsMenu can rebuild it later, for
            // example from onResume. The provider is tied to the view lifecycle at CREATED, so it
            // is removed with each view and added again for the next one.
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared by identity with the item captured in updateOptionsMenu. Any other item
                // returns false so that other handlers can take it.
                if (menuItem == mAddMenuItem) {
                    checkToSave();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears the one-item menu, inflates it again, renames the item and sets whether it is
     * enabled. Nothing happens until onCreateMenu has stored a menu, or once the fragment is
     * detached.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();

                getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

                // mAddMenuItem is replaced on every rebuild, which keeps the identity check in
                // onMenuItemSelected matching the current item.
                mAddMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
                if (mAddMenuItem != null) {
                    mAddMenuItem.setTitle(getString(AppResources.string.global_button_label_add));
                }

                updateOptionMenuItems();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();
        updateOptionsMenu();
        setTitle();

        // Fetch the years until one is chosen and update our views
        if (mYearName == null) {
            // Years are fetched only while no year has been chosen. Once mYearName is set, coming
            // back to the screen keeps the rows that the surviving adapter already holds.
            fetchYears();
        }
        updateOptionMenuItems();
        // Creates the adapter on the first resume and attaches it to the current RecyclerView,
        // which is a new object after each view recreation.
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hide callout and progress
        mCalloutError.hide();
        // Subscribers stay registered while the fragment is paused, so a fetch result that arrives
        // later can still change the rows and dialogs.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clean up our holders
        mYearView = null;
        // These holders belong to the old view's rows. The null checks in the listeners and
        // message handlers depend on the fields staying null until the next bind.
        mMakeView = null;
        mModelView = null;
        mOptionsView = null;
        mColorView = null;
        mMPGView = null;
        mDescriptionView = null;
        mHeaderView = null;
        mAddView = null;
        mFooterView = null;

        mSystemActivityDialog.dismiss();

        // Matches the register call in onCreateView. After this, no EPAVehicles or Vehicles
        // messages reach the fragment until a new view is created.
        EventBus.getDefault().unregister(this);
    }

    //
    // Server Methods - Years
    //
    private void fetchYears() {
        // Show loading...
        mSystemActivityDialog.showLoading(false);

        // Fetch
        EPAVehicles.get().fetchYears();
    }

    /**
     * Main-thread delivery lets the handler touch views directly. The years themselves are read
     * later by YearSpinnerAdapter from EPAVehicles, not from the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEPAVehicleYearsMessage(EPAVehicles.GotEPAVehicleYearsMessage message) {
        // Update UI after hiding loading
        mSystemActivityDialog.hide();
        showYears();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEPAVehicleYearsMessage(EPAVehicles.FailedToGetEPAVehicleYearsMessage message) {
        // Every fetch step uses this same error path, and its OK button closes the whole fragment.
        showEPADownloadError();
    }

    //
    // Server Methods - Makes
    //
    private void fetchMakes() {
      // Show loading...
      mSystemActivityDialog.showLoading(false);

      // Fetch
      EPAVehicles.get().fetchMakes(mYearName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEPAVehicleMakesMessage(EPAVehicles.GotEPAVehicleMakesMessage message) {
      // Update UI after hiding loading
      mSystemActivityDialog.hide();
      // Shows the year and make rows. MakeSpinnerAdapter reads the makes that EPAVehicles fetched
      // for mYearName.
      showMakes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEPAVehicleMakesMessage(EPAVehicles.FailedToGetEPAVehicleMakesMessage message) {
      showEPADownloadError();
    }

    //
    // Server Methods - Models
    //
    private void fetchModels() {
      // Show loading...
      mSystemActivityDialog.showLoading(false);

      // Fetch
      EPAVehicles.get().fetchModels(mYearName, mMakeName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEPAVehicleModelsMessage(EPAVehicles.GotEPAVehicleModelsMessage message) {
      // Update UI after hiding loading
      mSystemActivityDialog.hide();
      // Adds the model row. ModelSpinnerAdapter reads the fetched models straight from
      // EPAVehicles.
      showModels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEPAVehicleModelsMessage(EPAVehicles.FailedToGetEPAVehicleModelsMessage message) {
      showEPADownloadError();
    }

    //
    // Server Methods - Options
    //
    private void fetchOptions() {
      // Show loading...
      mSystemActivityDialog.showLoading(false);

      // Fetch
      EPAVehicles.get().fetchOptions(mYearName, mMakeName, mModelName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEPAVehicleOptionsMessage(EPAVehicles.GotEPAVehicleOptionsMessage message) {
      // Update UI after hiding loading
      mSystemActivityDialog.hide();
      // Adds the options row. Choosing an option fetches nothing; the vehicle id is taken from the
      // list EPAVehicles already holds.
      showOptions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEPAVehicleOptionsMessage(EPAVehicles.FailedToGetEPAVehicleOptionsMessage message) {
      showEPADownloadError();
    }

    //
    // Server Methods - Details
    //
    private void fetchDetails() {
      // Show loading...
      mSystemActivityDialog.showLoading(false);

      // Fetch
      EPAVehicles.get().fetchDetailsForVehicle(mVehicleId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEPAVehicleDetailsMessage(EPAVehicles.GotEPAVehicleDetailsMessage message) {
      // MPG from the vehicle details, turned into text. For example, 31.5f becomes "31.5". It
      // replaces any value typed earlier.
      mMPG = Float.toString(EPAVehicles.get().getVehicleMPG());

      // The MPG row may not exist yet, because showMPGDescription below adds it. A holder built
      // later reads mMPG in its constructor.
      if (mMPGView != null) {
          mMPGView.updateEditText(mMPG);
      }

      // Update UI after hiding loading
      mSystemActivityDialog.hide();
      // Builds the description first, then shows the color path rows followed by MPG, description,
      // header, add button and footer.
      showMPGDescription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEPAVehicleDetailsMessage(EPAVehicles.FailedToGetEPAVehicleDetailsMessage message) {
      showEPADownloadError();
    }

    private void showEPADownloadError() {
        // Hide dialogs
        mSystemActivityDialog.hide();

        // Built only on the first failure and reused after that.
        if (mErrorDownloadingEPAVehiclesDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.vehicle_add_alert_message_download_error));
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any download failure ends the add flow, because every later step
                            // depends on the list that failed to load.
                            dismissFragment();
                        }
                    });

            mErrorDownloadingEPAVehiclesDialog = builder.create(); 
        }

        // Show dialog
        mErrorDownloadingEPAVehiclesDialog.show();
    }

    //
    // Show methods
    //
    private void showYears() {
        // Set list items
        List<Integer> listItems = Collections.singletonList(LIST_ITEM_YEAR);
        // Each show method replaces the adapter's whole list and then calls notifyDataSetChanged.
        // The rows are rebound as a result, and the holder fields then point to the current rows.
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        // Refreshes the add item's enabled state for the new set of rows.
        updateOptionMenuItems();
    }

    private void showMakes() {
        // Set list items
        List<Integer> listItems = Arrays.asList(
                LIST_ITEM_YEAR,
                LIST_ITEM_MAKE
        );
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        updateOptionMenuItems();
    }

    private void showModels() {
        // Set list items
        List<Integer> listItems = Arrays.asList(
                LIST_ITEM_YEAR,
                LIST_ITEM_MAKE,
                LIST_ITEM_MODEL
        );
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        updateOptionMenuItems();
    }

    private void showOptions() {
        // Set list items
        List<Integer> listItems = Arrays.asList(
                LIST_ITEM_YEAR,
                LIST_ITEM_MAKE,
                LIST_ITEM_MODEL,
                LIST_ITEM_OPTIONS
        );
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        updateOptionMenuItems();
    }


    /**
     * Ends the spinner chain at the color row; colorMenuItems decides which parent rows stay
     * visible.
     */
    private void showColors() {
        // Set list items
        List<Integer> listItems = colorMenuItems();
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        updateOptionMenuItems();
    }


    /**
     * Builds the row list up to color. A level is included only when its own name is set and the
     * level above it was not the other label. For example, year 2018 with make other gives year,
     * make, color, and year other gives year, color. showColors, showMPGDescription, the color
     * listener and checkToSave all use this to decide which choices count.
     */
    private List<Integer> colorMenuItems() {
        List<Integer> listItems = new ArrayList<>();
        listItems.add(LIST_ITEM_YEAR);

        // Compared case-insensitively with the other label, which onCreate stores in lowercase.
        if (mMakeName != null && !mYearName.equalsIgnoreCase(mOtherLabel)) {
            listItems.add(LIST_ITEM_MAKE);

            if (mModelName != null && !mMakeName.equalsIgnoreCase(mOtherLabel)) {
                listItems.add(LIST_ITEM_MODEL);

                if (mOptionsName != null && !mModelName.equalsIgnoreCase(mOtherLabel)) {
                    listItems.add(LIST_ITEM_OPTIONS);
                }
            }
        }

        listItems.add(LIST_ITEM_COLOR);

        return listItems;
    }

    private void showMPGDescription() {
        // Update description
        updateVehicleDescription();

        // Set list items
        List<Integer> listItems = colorMenuItems();
        // colorMenuItems returns a new ArrayList, so adding the form rows here changes no list
        // used elsewhere.
        listItems.add(LIST_ITEM_MPG);
        listItems.add(LIST_ITEM_DESCRIPTION);
        listItems.add(LIST_ITEM_HEADER);
        listItems.add(LIST_ITEM_ADD);
        listItems.add(LIST_ITEM_FOOTER);
        mAdapter.setListItems(listItems);

        // Notify change
        mAdapter.notifyDataSetChanged();
        // The footer holder is refreshed directly too, because its link depends on mVehicleId.
        if (mFooterView != null) {
            mFooterView.updateEPALink();
        }
        updateOptionMenuItems();
    }

    //
    // Methods
    //
    private void updateVehicleDescription() {
        // Joins color, year, make and model into the description. For example, Blue, 2018, X and Y
        // give "Blue 2018 X Y". With a null or other color the text starts with a space, which
        // checkToSave later trims. With year or make unset or other, the description stays empty,
        // so the blank check makes the user type one.
        mDescription = "";

        if (mYearName != null && !mYearName.equals(mOtherLabel)) {
            if (mMakeName != null && !mMakeName.equals(mOtherLabel)) {
                if (mColorName != null && !mColorName.equals(mOtherLabel)) {
                    mDescription = mDescription + mColorName;
                }
                mDescription = mDescription + " " + mYearName
                        + " " + mMakeName;
                if (mModelName != null) {
                    mDescription = mDescription + " " + mModelName;
                }
            }
        }

        // Clip to description length
        if (mDescription.length() > 40) {
            // Cut to 40 characters, the same limit that the description field sets with
            // setMaxLength.
            mDescription = mDescription.substring(0, 40);
        }

        // updateEditText marks the change as forced, so the text watcher leaves any visible
        // callout in place.
        if (mDescriptionView != null) {
            mDescriptionView.updateEditText(mDescription);
        }
    }

    //
    // Events
    //
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedVehicleMessage(Vehicles.AddedVehicleMessage message) {
        // Adding the vehicle, setting it as primary and failing to set it as primary are all
        // handled alike, with the success dialog.
        vehicleAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPrimaryVehicleMessage(Vehicles.SetPrimaryVehicleMessage message) {
        vehicleAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToSetPrimaryVehicleMessage(Vehicles.FailedToSetPrimaryVehicleMessage message) {
        vehicleAdded();
    }

    /**
     * Builds a new dialog on each call, unlike the two error dialogs. When the fragment is
     * detached the dialog is skipped, and the fragment stays open.
     */
    private void vehicleAdded() {
        // Hide progress
        mSystemActivityDialog.hide();

        // Show alert dialog
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.vehicle_add_alert_title_vehicle_added));
            builder.setMessage(getString(AppResources.string.vehicle_add_alert_message_vehicle_added));
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissFragment();
                        }
                    });

            builder.show();
        }
    }

    /**
     * OK only closes the dialog, which leaves the filled form in place for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToAddVehicleMessage(Vehicles.FailedToAddVehicleMessage message) {
        // Hide progress
        mSystemActivityDialog.hide();

        // Show alert dialog
        if (mErrorAddingVehicleDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.vehicle_add_alert_message_add_vehicle_error));
            builder.setPositiveButton(android.R.string.ok, null);
            mErrorAddingVehicleDialog = builder.create();
        }

        mErrorAddingVehicleDialog.show();
    }

    /**
     * Enabled only when year, make, model, options and color are each non-null and differ from the
     * select label. For example, year 2018, make X, model Y, options Z and color still on the
     * select label keep the item disabled.
     */
    private void updateOptionMenuItems() {
        if (mAddMenuItem != null) {
            boolean enableAdd = mYearName != null
                    && !mYearName.equals(getString(AppResources.string.global_spinner_label_select))
                    && mMakeName != null
                    && !mMakeName.equals(getString(AppResources.string.global_spinner_label_select))
                    && mModelName != null
                    && !mModelName.equals(getString(AppResources.string.global_spinner_label_select))
                    && mOptionsName != null
                    && !mOptionsName.equals(getString(AppResources.string.global_spinner_label_select))
                    && mColorName != null
                    && !mColorName.equals(getString(AppResources.string.global_spinner_label_select));

            mAddMenuItem.setEnabled(enableAdd);
        }
    }

    /**
     * Sets the activity title each time the fragment resumes, because the activity title is
     * shared.
     */
    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.vehicle_add_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Skipped when the fragment is not attached. The adapter outlives view recreation and is set
     * again only when the RecyclerView holds a different one.
     */
    private void updateAdapter() {
        if (isAdded()) {
            // Make sure we have an adapter
            if (mAdapter == null) {
                mAdapter = new SpecificationAdapter(mListItems);
            }
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    //
    // Keyboard dismiss
    //
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed message) {
        // When BaseEditText reports that the keyboard was dismissed, focus is moved off the form
        // fields.
        clearFormFocus();
    }

    /**
     * Gives focus to a view outside the form, so no field stays focused.
     */
    private void clearFormFocus() {
        // Focus on empty list view to clear any focus from form
        mEmptyListTextView.requestFocus();
    }

    /**
     * Validates MPG first and then the description, and shows only the first failure. The failing
     * row is scrolled fully into view before its callout appears. When both checks pass, a Vehicle
     * is built from the current choices and sent to Vehicles, and the result comes back as an
     * event.
     */
    private void checkToSave() {

        // Trim MPG and update
        mMPG = mMPG.trim();
        // The trimmed value is written back as a forced change, so the watcher does not hide the
        // callout because of it.
        if (mMPGView != null) {
            mMPGView.updateEditText(mMPG);
        }

        // Verify valid MPG number
        boolean mpgValid = true;
        try {
            // Any exception while parsing counts as invalid, the same as a value out of range.
            float realMPG = NumberUtils.safeParseFloat(mMPG);

            // Check world best and worst MPG
            final float worldBestMPG = 200.0f;
            final float worldWorstMPG = 10.0f;
            // Accepts 10 to 200 inclusive, so 9.9 and 250 both fail. A NaN would also fail,
            // because every comparison with NaN is false.
            if (!(realMPG >= worldWorstMPG && realMPG <= worldBestMPG)) {
                mpgValid = false;
            }

        } catch (Exception exception) {
            mpgValid = false;
        }

        // Check description
        mDescription = mDescription.trim();
        if (mDescriptionView != null) {
            mDescriptionView.updateEditText(mDescription);
        }
        // The blank description only matters when MPG is valid, because the MPG branch is checked
        // first.
        boolean descriptionBlank = mDescription.isEmpty();

        if (!mpgValid) {
            // Position and show error callout
            // Find the position for the MPG view
            final int errorPosition = mAdapter.positionForListItem(LIST_ITEM_MPG);

            // Check if it is completely visible
            if (positionCompletelyVisible(errorPosition)) {
                showMPGInvalidError();
            }
            else {
                // Waits for the smooth scroll to settle. Once the row is fully visible the
                // listener removes itself and shows the callout, so the callout appears only once.
                // If scrolling stops while the row is still partly hidden, the listener stays
                // attached.
                RecyclerView.OnScrollListener smoothScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMPGInvalidError();
                        }
                    }
                };

                // Add listener and scroll
                mRecyclerView.addOnScrollListener(smoothScrollListener);
                // The listener is added before the scroll starts, so the first idle state after
                // the scroll is not missed.
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        }
        else if (descriptionBlank) {
            // Position and show error callout
            // Find the position for the description view
            final int errorPosition = mAdapter.positionForListItem(LIST_ITEM_DESCRIPTION);

            // Check if it is completely visible
            if (positionCompletelyVisible(errorPosition)) {
                showDescriptionBlankError();
            }
            else {
                // The same wait-then-show pattern as the MPG branch, aimed at the description row.
                RecyclerView.OnScrollListener smoothScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                                && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showDescriptionBlankError();
                        }
                    }
                };

                // Add listener and scroll
                mRecyclerView.addOnScrollListener(smoothScrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        }
        else {
            // Focus, keyboard and callout are cleared before the adding dialog is shown.
            clearFormFocus();
            closeKeyboard();
            mCalloutError.hide();

            // Show adding progress
            mSystemActivityDialog.showAdding(true);

            // Add vehicle
            Vehicle vehicle = new Vehicle();
            // Color and name come from the chosen color and the trimmed description; the EPA id is
            // parsed from mVehicleId, which may be null.
            vehicle.setColor(mColorName);
            vehicle.setName(mDescription);
            vehicle.setEpaId(NumberUtils.safeParseInt(mVehicleId));
            // Make and model are stored only when colorMenuItems would show their rows, so a name
            // left over from an abandoned path is dropped. For example, with year other, make and
            // model are both stored as null even if mMakeName still holds an earlier choice. With
            // make other, the other label is stored as the make.
            List<Integer> shownItems = colorMenuItems();
            vehicle.setMake(shownItems.contains(LIST_ITEM_MAKE) ? mMakeName : null);
            vehicle.setModel(shownItems.contains(LIST_ITEM_MODEL) ? mModelName : null);
            // MPG already passed the range check above, so this parses the same trimmed text
            // again.
            vehicle.setMPG(NumberUtils.safeParseFloat(mMPG, 22.0f));
            // The year text goes to safeParseInt, which receives the other label when the year row
            // was answered with other.
            vehicle.setYear(NumberUtils.safeParseInt(mYearName));
            // The outcome arrives as one of the Vehicles messages handled above, and each of those
            // handlers hides the adding dialog.
            Vehicles.get().addVehicle(getActivity(), vehicle);
        }
    }

    /**
     * Focuses the MPG field and opens the keyboard. It then builds the callout unless the callout
     * already shows this error. It is only reached once the MPG row is fully visible, so mMPGView
     * is bound.
     */
    private void showMPGInvalidError() {
        BaseEditText editText = mMPGView.getEditText();

        if (!editText.hasFocus()) {
            // Focus on MPG view
            mMPGView.focusOnEditText();
        }

        // Set up callout text
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_MPG_INVALID) {
            // Set up the callout text
            mCalloutError.setText(getString(AppResources.string.vehicle_add_callout_message_enter_mpg,
                    String.valueOf(10), String.valueOf(200)));

            mCalloutError.setTextAlignment(3);
            mCalloutError.setNotchPosition(5);

            // Point the notch at the edit text
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            // The notch height is the field's top margin plus a scaled offset, so the notch
            // follows the field inside its row.
            int topOffset = layoutParams.topMargin + (int)Device.scaledDimension(22);
            mCalloutError.pointNotchTo(0, topOffset);
            // The tag lets another failed save with the same error skip rebuilding the visible
            // callout.
            mCalloutError.setCalloutTag(ERROR_MPG_INVALID);

            // Constrain the callout within the form row
            mCalloutError.constrainView(null, ConstraintSet.START,
                    mMPGView.getConstraintLayout(), ConstraintSet.TOP,
                    editText, ConstraintSet.START,
                    null,
                    ConstraintSet.BOTTOM);

            // Show the callout
            mCalloutError.show(mMPGView.getConstraintLayout());
        }
    }

    /**
     * Works like showMPGInvalidError for the description row, but the notch is also shifted
     * sideways by the field's left padding.
     */
    private void showDescriptionBlankError() {
        BaseEditText editText = mDescriptionView.getEditText();

        if (!editText.hasFocus()) {
            // Focus on description view
            mDescriptionView.focusOnEditText();
        }

        // Set up callout text
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_DESCRIPTION_BLANK) {
            // Set up the callout text
            mCalloutError.setText(getString(AppResources.string.vehicle_add_callout_message_enter_description));

            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            // Offset from the description view
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            // The horizontal offset starts at the field's left padding, so the notch lines up with
            // the text rather than the field's edge.
            int leftOffset = editText.getPaddingLeft() + (int)Device.scaledDimension(4);
            int topOffset = layoutParams.topMargin + (int)Device.scaledDimension(15);
            mCalloutError.pointNotchTo(leftOffset, topOffset);
            mCalloutError.setCalloutTag(ERROR_DESCRIPTION_BLANK);

            // Constrain the callout within the form row
            mCalloutError.constrainView(editText, ConstraintSet.START,
                    mDescriptionView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM);

            // Show the callout
            mCalloutError.show(mDescriptionView.getConstraintLayout());
        }
    }

    /**
     * True only when the row lies between the first and last fully visible rows. For example, with
     * rows 0 to 4 fully visible and MPG at 6, it returns false and checkToSave scrolls. A missing
     * layout manager also gives false.
     */
    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        return (layoutManager != null && position >= layoutManager.findFirstCompletelyVisibleItemPosition()
                && position <= layoutManager.findLastCompletelyVisibleItemPosition());
    }

    //
    // Helper method
    //
    public int positionForColor(String color) {
        
        // Linear search in the sorted colors. Any name not in the list, such as the select label,
        // returns -1, and the color spinner then stays on its hint.
        int i = 0;
        for (String colorName : mColors) {
            if (colorName.equals(color)) {
                return i;
            }
            i++;
        }

        return -1;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    //
    // ViewHolders
    //
    private static abstract class SpecificationViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        /**
         * Inflates the row layout without attaching it and sets the holder as the row's click
         * listener. Subclasses mostly turn row clicks off and wire their own widget instead.
         */
        private SpecificationViewHolder(LayoutInflater layoutInflater, ViewGroup parent, @LayoutRes int
                layout) {
            super(layoutInflater.inflate(layout, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Tags the row view with its row kind; every subclass's bind calls this.
         */
        private void bind(int listItem) {
            // Set tag
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View view) {
            // Implemented by the subclass
        }
    }

    /**
     * Spinner row whose constructor picks the adapter, the restored choice and the selection
     * listener by row kind. All of this setup runs once when the holder is created; bind only sets
     * the tag again.
     */
    private class TitleSpinnerViewHolder extends SpecificationViewHolder {
        
        BaseSpinner mSpinner;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        private TitleSpinnerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int
                listHolderType) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_spinner);

            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);

            // Only the spinner is clickable
            itemView.setClickable(false);
            textView.setClickable(false);

            // Only the spinner stays clickable, so touches on the title or the row background do
            // nothing.
            mSpinner.setClickable(true);

            // Dismiss callout on finger down
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                // Runs for every touch event, not only the first press, so the click and the
                // callout hide repeat. Returning false leaves the spinner's own touch handling in
                // place.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Forward the touch as a click
                    mSpinner.performClick();

                    // Hide callout if it is visible
                    mCalloutError.hide();
                    
                    // Return false to allow the spinner to generate its event
                    return false;
                }
            });

            // Each case sets the title and an adapter whose row 0 is a hint, restores any earlier
            // choice, and installs a listener that resets the levels below it.
            switch (listHolderType) {
                case LIST_ITEM_YEAR:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_year)));

                    // Set the adapter to support hint
                    YearSpinnerAdapter yearSpinnerAdapter = new YearSpinnerAdapter();
                    // A new adapter is made for each holder and reads EPAVehicles on each call, so
                    // it shows whatever years are cached when it is drawn.
                    mSpinner.setAdapter(yearSpinnerAdapter);

                    // Select any current year
                    if (mYearName != null) {
                        // The spinner row is the list index plus one, because row 0 is the hint;
                        // for example, index 3 selects row 4. A negative index leaves the hint
                        // showing.
                        final int selectionPosition = EPAVehicles.get().positionForYear(mYearName);
                        if (selectionPosition >= 0) {
                            // Set selected
                            yearSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(selectionPosition + 1);
                        }
                    }

                    // Listen for item selections
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Make sure a user made a selection
                            if (mSpinner.userMadeSelection()) {
                                // Stored as the displayed text, so the hint, a year and the other
                                // label all arrive here as strings.
                                mYearName = mSpinner.getSelectedItem().toString();

                                // Clear selection of children
                                if (mMakeView != null) {
                                    // Lower spinners that exist go back to their hint rows. The
                                    // cached make, model, option and detail lists are cleared
                                    // below, so no stale values are offered.
                                    mMakeView.getSpinner().setSelection(0);
                                }
                                if (mModelView != null) {
                                    mModelView.getSpinner().setSelection(0);
                                }
                                if (mOptionsView != null) {
                                    mOptionsView.getSpinner().setSelection(0);
                                }
                                if (mColorView != null) {
                                    mColorView.getSpinner().setSelection(0);
                                }
                                EPAVehicles.get().clearMakes();
                                EPAVehicles.get().clearModels();
                                EPAVehicles.get().clearOptions();
                                EPAVehicles.get().clearDetails();
                                // Color is reset to the select label, which keeps the add menu
                                // item disabled until a new color is chosen.
                                mColorName = getString(AppResources.string.global_spinner_label_select);

                                // If the hint is chosen, only the year row stays. If other is
                                // chosen, the flow jumps straight to color. For a real year, makes
                                // are fetched, and their message handler shows the make row.
                                if (mYearName.equals(getString(AppResources.string.global_spinner_label_select))) {
                                    showYears();
                                }
                                else if (mYearName.equals(mOtherLabel)) {
                                    showColors();
                                }
                                else {
                                    // Fetch makes
                                    fetchMakes();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No event handling needed
                        }
                    });

                    break;
                case LIST_ITEM_MAKE:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_make)));

                    // Set the adapter to support hint
                    MakeSpinnerAdapter makeSpinnerAdapter = new MakeSpinnerAdapter();
                    mSpinner.setAdapter(makeSpinnerAdapter);

                    // Select any current make
                    if (mMakeName != null) {
                        // Same plus-one offset past the hint row as the year case.
                        final int selectionPosition = EPAVehicles.get().positionForMake(mMakeName);
                        if (selectionPosition >= 0) {
                            // Set selected
                            makeSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(selectionPosition + 1);
                        }
                    }

                    // Listen for item selections
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Make sure a user made a selection
                            if (mSpinner.userMadeSelection()) {
                                // Read as displayed text, so the hint, a make name and the other
                                // label all arrive here.
                                mMakeName = mSpinner.getSelectedItem().toString();

                                // Clear selection of children
                                if (mModelView != null) {
                                    mModelView.getSpinner().setSelection(0);
                                }
                                if (mOptionsView != null) {
                                    mOptionsView.getSpinner().setSelection(0);
                                }
                                if (mColorView != null) {
                                    mColorView.getSpinner().setSelection(0);
                                }
                                // Makes stay cached because they belong to the unchanged year;
                                // only the lists below make are cleared.
                                EPAVehicles.get().clearModels();
                                EPAVehicles.get().clearOptions();
                                EPAVehicles.get().clearDetails();
                                mColorName = getString(AppResources.string.global_spinner_label_select);

                                // Same three-way branch as the year row: the hint shows makes
                                // again, other jumps to color, and anything else fetches models
                                // for year and make.
                                if (mMakeName.equals(getString(AppResources.string.global_spinner_label_select))) {
                                    showMakes();
                                }
                                else if (mMakeName.equals(mOtherLabel)) {
                                    showColors();
                                }
                                else {
                                    // Fetch models
                                    fetchModels();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No event handling needed
                        }
                    });

                    break;
                case LIST_ITEM_MODEL:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_model)));

                    // Set the adapter to support hint
                    ModelSpinnerAdapter modelSpinnerAdapter = new ModelSpinnerAdapter();
                    mSpinner.setAdapter(modelSpinnerAdapter);

                    // Select any current model
                    if (mModelName != null) {
                        final int selectionPosition = EPAVehicles.get().positionForModel(mModelName);
                        if (selectionPosition >= 0) {
                            // Set selected
                            modelSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(selectionPosition + 1);
                        }
                    }

                    // Listen for item selections
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Make sure a user made a selection
                            if (mSpinner.userMadeSelection()) {
                                // Read as displayed text, so the hint, a model name and the other
                                // label all arrive here.
                                mModelName = mSpinner.getSelectedItem().toString();

                                // Clear selection of children
                                if (mOptionsView != null) {
                                    mOptionsView.getSpinner().setSelection(0);
                                }
                                if (mColorView != null) {
                                    mColorView.getSpinner().setSelection(0);
                                }
                                // Options and details are cleared; the models for the unchanged
                                // year and make stay cached.
                                EPAVehicles.get().clearOptions();
                                EPAVehicles.get().clearDetails();
                                mColorName = getString(AppResources.string.global_spinner_label_select);

                                if (mModelName.equals(getString(AppResources.string.global_spinner_label_select))) {
                                    showModels();
                                }
                                else if (getFragment().mModelName.equals(mOtherLabel)) {
                                    showColors();
                                }
                                else {
                                    // Fetch options
                                    fetchOptions();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No event handling needed
                        }
                    });

                    break;
                case LIST_ITEM_OPTIONS:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_options)));

                    // Set the adapter to support hint
                    OptionSpinnerAdapter optionSpinnerAdapter = new OptionSpinnerAdapter();
                    mSpinner.setAdapter(optionSpinnerAdapter);

                    // Select any current option
                    if (mOptionsName != null) {
                        final int selectionPosition = EPAVehicles.get().positionForOptions(mOptionsName);
                        if (selectionPosition >= 0) {
                            // Set selected
                            optionSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(selectionPosition + 1);
                        }
                    }

                    // Listen for item selections
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Make sure a user made a selection
                            if (mSpinner.userMadeSelection()) {
                                mOptionsName = mSpinner.getSelectedItem().toString();

                                // Clear selection of children
                                if (mColorView != null) {
                                    mColorView.getSpinner().setSelection(0);
                                }

                                // Cleared before branching, so a hint or other choice leaves no
                                // vehicle id. That later skips the details fetch and the footer
                                // link.
                                mVehicleId = null;
                                EPAVehicles.get().clearDetails();
                                mColorName = getString(AppResources.string.global_spinner_label_select);

                                if (mOptionsName.equals(getString(AppResources.string.global_spinner_label_select))) {
                                    showOptions();
                                }
                                else if (getFragment().mOptionsName.equals(mOtherLabel)) {
                                    showColors();
                                }
                                else {
                                    // Set selected vehicle ID
                                    int optionsPosition = EPAVehicles.get().positionForOptions(mOptionsName);
                                    // The id is read at the option's own index in getVehicleIds;
                                    // for example, the option at index 2 takes
                                    // getVehicleIds().get(2). A negative index leaves the id null.
                                    if (optionsPosition >= 0) {
                                        mVehicleId = EPAVehicles.get().getVehicleIds().get(optionsPosition);
                                    }

                                    // Show colors
                                    showColors();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No event handling needed
                        }
                    });

                    break;
                case LIST_ITEM_COLOR:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_color)));

                    // Set the adapter to support hint
                    ColorSpinnerAdapter colorSpinnerAdapter = new ColorSpinnerAdapter();
                    mSpinner.setAdapter(colorSpinnerAdapter);

                    // Select any current color
                    if (mColorName != null) {
                        // Colors come from mColors rather than EPAVehicles, so positionForColor
                        // provides the index for the plus-one preselection.
                        final int selectionPosition = positionForColor(mColorName);
                        if (selectionPosition >= 0) {
                            // Set selected
                            colorSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(selectionPosition + 1);
                        }
                    }

                    // Listen for item selections
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Make sure a user made a selection
                            if (mSpinner.userMadeSelection()) {
                                mColorName = mSpinner.getSelectedItem().toString();

                                // Choosing the hint keeps the form at the color row; any real
                                // color moves on to MPG and description.
                                if (mColorName.equals(getString(AppResources.string.global_spinner_label_select))) {
                                    showColors();
                                }
                                else {
                                    // When the options row is not on the current path, because an
                                    // other label sits above it, any id left from an earlier path
                                    // is dropped so no details are fetched for it.
                                    if (!colorMenuItems().contains(LIST_ITEM_OPTIONS)) {
                                        mVehicleId = null;
                                    }
                                    // With an id, details are fetched, and
                                    // onGotEPAVehicleDetailsMessage fills in MPG before the form
                                    // rows appear. Without one, the rows appear with mMPG
                                    // unchanged.
                                    if (getFragment().mVehicleId != null) {
                                      // Fetch details
                                      fetchDetails();
                                    }
                                    else {
                                      // Otherwise just show description
                                      showMPGDescription();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No event handling needed
                        }
                    });

                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Reference to the outer fragment, used by some listeners; it reaches the same fields as
         * unqualified access.
         */
        final VehicleAddFragment getFragment() {
            return VehicleAddFragment.this;
        }
    }

    /**
     * Text field row for MPG or description. Its text watcher copies every edit into the fragment
     * fields, and updateEditText sets text from code without dismissing the callout.
     */
    private class TitleTextInputViewHolder extends SpecificationViewHolder {

        private BaseEditText mEditText;
        /**
         * Set by updateEditText just before setText and cleared by the next afterTextChanged, so
         * that one change made from code does not hide the callout.
         */
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        /**
         * Row container that the callout is constrained to and shown in.
         */
        private final ConstraintLayout mConstraintLayout;

        private TitleTextInputViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int
                listHolderType) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            // Only the edit text is clickable
            itemView.setClickable(false);
            textView.setClickable(false);

            mEditText.setClickable(true);

            // Dismiss callout on finger down
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                // Every touch hides the callout and forwards a click. Returning false lets the
                // field take focus and place the cursor as usual.
                @Override public boolean onTouch(View v, MotionEvent event) {
                    // If the user tries to change text
                    // then just trigger the softkeyboard
                    mEditText.performClick();

                    // Hide callout if it is visible
                    mCalloutError.hide();

                    // Don't handle the event
                    return false;
                }
            });

            switch (listHolderType) {
                case LIST_ITEM_MPG:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_mpg)));

                    mEditText.setHint(getString(AppResources.string.vehicle_add_edittext_hint_mpg));
                    // Numbers with a decimal point, without the signed flag, so a minus sign is
                    // not accepted.
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // Starts from the fragment field, so a row built again shows the latest value.
                    mEditText.setText((mMPG != null ? mMPG : ""));

                    // Text watcher to remember text changes
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Every edit, typed or set from code, updates the field that
                            // checkToSave reads.
                            mMPG = editable.toString();

                            // If we are forcing the change don't dismiss callout
                            // Otherwise hide it
                            if (!mForceChangeText) {
                                getFragment().mCalloutError.hide();
                            }
                            else {
                                mForceChangeText = false;
                            }
                        }
                    });

                    break;
                case LIST_ITEM_DESCRIPTION:
                    textView.setText(Format.label(getString(AppResources.string.vehicle_add_textview_label_description)));

                    mEditText.setHint(getString(AppResources.string.vehicle_add_edittext_hint_description));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_FLAG_CAP_SENTENCES);
                    // The same 40-character limit that updateVehicleDescription cuts to.
                    mEditText.setMaxLength(40);
                    mEditText.setText((mDescription != null ? mDescription : ""));

                    // Text watcher to remember text changes
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mDescription = editable.toString();

                            // If we are forcing the change don't dismiss callout
                            // Otherwise hide it
                            if (!mForceChangeText) {
                                getFragment().mCalloutError.hide();
                            }
                            else {
                                mForceChangeText = false;
                            }
                        }
                    });

                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // The keyboard's Done action runs the same save check as the add button and
                    // the menu item. Returning true consumes every editor action, Done or not.
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                getFragment().checkToSave();
                            }
                            return true;
                        }
                    });

                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * The flag must be set before setText, because the watcher runs during setText and reads
         * it there.
         */
        void updateEditText(String text) {
            mForceChangeText = true;
            mEditText.setText(text);
        }

        /**
         * Requests focus and opens the keyboard only when the field is not already focused, so
         * repeated errors do not open the keyboard again.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

        final VehicleAddFragment getFragment() {
            return VehicleAddFragment.this;
        }
    }

    /**
     * Header row with empty text, placed between the description row and the add button.
     */
    private class HeaderViewHolder extends SpecificationViewHolder {

        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int
                listHolderType) {
            super(layoutInflater, parent, AppResources.layout.list_item_header);

            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);

            // Don't let anything be clickable
            itemView.setClickable(false);
            textView.setClickable(false);

            switch (listHolderType) {
                case LIST_ITEM_HEADER:
                    textView.setText("");
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Add button row; clicking it runs checkToSave, the same as the menu item.
     */
    private class ButtonViewHolder extends SpecificationViewHolder {

        private ButtonViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int
                listHolderType) {
            super(layoutInflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);

            // Only the button is clickable
            itemView.setClickable(false);
            button.setClickable(true);

            switch (listHolderType) {
                case LIST_ITEM_ADD:
                    button.setText(getString(AppResources.string.global_button_label_add));

                    // The colors are applied only while the fragment is attached, because getColor
                    // needs the activity.
                    if (getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkToSave();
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
     * Footer text that becomes a tappable link to the vehicle's fuel economy page when an EPA id
     * is known, and stays empty otherwise.
     */
    private class FooterTextViewHolder extends SpecificationViewHolder {
        private TextView mTextView;

        private FooterTextViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_footer_text);

            // Don't let parent view clickable
            itemView.setClickable(false);

            mTextView = itemView.findViewById(AppResources.id.list_footer_textview);
            mTextView.setClickable(true);

            // Update link
            updateEPALink();
        }

        /**
         * Refreshes the link on each bind, because mVehicleId may have changed since the holder
         * was built.
         */
        private void bind(int listItem) {
            super.bind(listItem);

            // Update link
            updateEPALink();
        }

        void updateEPALink() {
            // The old listener is removed first, so without an id the text is neither shown nor
            // clickable.
            mTextView.setOnClickListener(null);

            String linkText = "";
            if (mVehicleId != null) {
                try {
                    linkText = getString(AppResources.string.vehicle_add_textview_view_epa_data);

                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is read when the link is clicked, so the page always matches
                            // the current mVehicleId.
                            String url = "https://www.fueleconomy.gov/m/m.do?action=vehicles&id=" + mVehicleId;
                            Intent goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // The new-task flag lets the page open in its own task.
                            goWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(goWeb);
                        }
                    });
                }
                catch (Exception exception) {
                    // Fire and forget
                }
            }

            // The text is set after the try block, so a failure inside it still sets the text
            // assigned before the failure, which is empty if getString itself failed.
            mTextView.setText(linkText);
        }
    }

    //
    // Adapter
    //
    private class SpecificationAdapter extends RecyclerView.Adapter<SpecificationViewHolder> {

        /**
         * Current row kinds, replaced by setListItems; positions in this list are the adapter
         * positions.
         */
        private List<Integer> mListItems;

        public List<Integer> getListItems() {
            return mListItems;
        }

        private SpecificationAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * The second parameter is the view type from getItemViewType (20 to 29), not a row kind.
         * Each case builds its holder with the matching row kind, and anything else, including the
         * footer's 29, goes to the default footer holder.
         */
        @Override
        public SpecificationViewHolder onCreateViewHolder(ViewGroup parent, int listItem) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (listItem) {
                case RECYCLER_VIEW_TYPE_YEAR:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_YEAR);
                case RECYCLER_VIEW_TYPE_MAKE:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_MAKE);
                case RECYCLER_VIEW_TYPE_MODEL:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_MODEL);
                case RECYCLER_VIEW_TYPE_OPTIONS:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_OPTIONS);
                case RECYCLER_VIEW_TYPE_COLOR:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_COLOR);
                case RECYCLER_VIEW_TYPE_MPG:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MPG);
                case RECYCLER_VIEW_TYPE_DESCRIPTION:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_DESCRIPTION);
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER);
                case RECYCLER_VIEW_TYPE_ADD:
                    return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_ADD);
                default:
                    return new FooterTextViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(SpecificationViewHolder specificationHolder, int listItem) {
            // Switches on the row kind at this position and records the holder in the matching
            // fragment field, so a recycled holder is filed under the row it now shows.
            int viewType = mListItems.get(listItem);

            switch (viewType) {
                case LIST_ITEM_YEAR:
                    mYearView = (TitleSpinnerViewHolder) specificationHolder;
                    mYearView.bind(viewType);
                    break;
                case LIST_ITEM_MAKE:
                    mMakeView = (TitleSpinnerViewHolder) specificationHolder;
                    mMakeView.bind(viewType);
                    break;
                case LIST_ITEM_MODEL:
                    mModelView = (TitleSpinnerViewHolder) specificationHolder;
                    mModelView.bind(viewType);
                    break;
                case LIST_ITEM_OPTIONS:
                    mOptionsView = (TitleSpinnerViewHolder) specificationHolder;
                    mOptionsView.bind(viewType);
                    break;
                case LIST_ITEM_COLOR:
                    mColorView = (TitleSpinnerViewHolder) specificationHolder;
                    mColorView.bind(viewType);
                    break;
                case LIST_ITEM_MPG:
                    mMPGView = (TitleTextInputViewHolder) specificationHolder;
                    mMPGView.bind(viewType);
                    break;
                case LIST_ITEM_DESCRIPTION:
                    mDescriptionView = (TitleTextInputViewHolder) specificationHolder;
                    mDescriptionView.bind(viewType);
                    break;
                case LIST_ITEM_HEADER:
                    mHeaderView = (HeaderViewHolder) specificationHolder;
                    mHeaderView.bind(viewType);
                    break;
                case LIST_ITEM_ADD:
                    mAddView = (ButtonViewHolder) specificationHolder;
                    mAddView.bind(viewType);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterTextViewHolder) specificationHolder;
                    mFooterView.bind(viewType);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Maps each row kind to one view type; an unknown kind gives -1, which onCreateViewHolder
         * turns into a footer.
         */
        @Override
        public int getItemViewType(int position) {

            int listType = -1;
            switch (mListItems.get(position)) {
                case LIST_ITEM_YEAR: {
                    listType = RECYCLER_VIEW_TYPE_YEAR;
                    break;
                }
                case LIST_ITEM_MAKE: {
                    listType = RECYCLER_VIEW_TYPE_MAKE;
                    break;
                }
                case LIST_ITEM_MODEL: {
                    listType = RECYCLER_VIEW_TYPE_MODEL;
                    break;
                }
                case LIST_ITEM_OPTIONS: {
                    listType = RECYCLER_VIEW_TYPE_OPTIONS;
                    break;
                }
                case LIST_ITEM_COLOR: {
                    listType = RECYCLER_VIEW_TYPE_COLOR;
                    break;
                }
                case LIST_ITEM_MPG: {
                    listType = RECYCLER_VIEW_TYPE_MPG;
                    break;
                }
                case LIST_ITEM_DESCRIPTION: {
                    listType = RECYCLER_VIEW_TYPE_DESCRIPTION;
                    break;
                }
                case LIST_ITEM_HEADER: {
                    listType = RECYCLER_VIEW_TYPE_HEADER;
                    break;
                }
                case LIST_ITEM_ADD: {
                    listType = RECYCLER_VIEW_TYPE_ADD;
                    break;
                }
                case LIST_ITEM_FOOTER: {
                    listType = RECYCLER_VIEW_TYPE_FOOTER;
                    break;
                }
            }

            return listType;
        }

        /**
         * Does not notify the RecyclerView; every caller calls notifyDataSetChanged right after.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Returns the first index of the row kind, or 0 when it is missing, so a missing row
         * scrolls to the top.
         */
        public int positionForListItem(int listItem) {
            int resultPosition = 0;
            for (int i = 0; i < mListItems.size(); i++) {
                if (mListItems.get(i) == listItem) {
                    resultPosition = i;
                    break;
                }
            }

            return resultPosition;
        }
    }

    /**
     * Hint at row 0, then the sorted colors, with no other row. The count is the number of colors
     * plus one, so sixteen colors give rows 0 to 16.
     */
    private class ColorSpinnerAdapter extends BaseSpinnerAdapter {
        private ColorSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        @Override
        public int getCount() {
            return mColors.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            Object superItem = super.getItem(position);
            if (superItem != null) {
                // Hint being returned
                return superItem;
            }

            // Is it the first position, then its the hint
            if (position == 0) {
                // Hint string
                return getString(AppResources.string.global_spinner_label_select);
            }

            // Return the proper item
            else if (position - 1 < mColors.size()) {
                return mColors.get(position - 1);
            }

            // Positions past the end of the list give null.
            return null;
        }
    }

    /**
     * Rows are the hint, then the fetched makes, then the other label, so the count is makes plus
     * two. For example, 3 makes give row 0 as the hint, rows 1 to 3 as makes and row 4 as other.
     * It reads EPAVehicles on every call.
     */
    private class MakeSpinnerAdapter extends BaseSpinnerAdapter {
        private MakeSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        @Override
        public int getCount() {
            return EPAVehicles.get().getMakes().size() + 2;
        }

        @Override
        public Object getItem(int position) {
            Object superItem = super.getItem(position);
            if (superItem != null) {
                // Hint being returned
                return superItem;
            }

            // First one is the hint
            if (position == 0) {
                // Hint string
                return getString(AppResources.string.global_spinner_label_select);
            }

            // Return the proper item
            else if (position - 1 < EPAVehicles.get().getMakes().size()) {
                return EPAVehicles.get().getMakes().get(position - 1);
            }

            // Must be the last position
            else {
                return mOtherLabel;
            }
        }
    }

    /**
     * Same hint, list, other layout as the make adapter, over the fetched models. With no models
     * the spinner holds only the hint and the other label.
     */
    private class ModelSpinnerAdapter extends BaseSpinnerAdapter {
        private ModelSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        @Override
        public int getCount() {
            return EPAVehicles.get().getModels().size() + 2;
        }

        @Override
        public Object getItem(int position) {
            Object superItem = super.getItem(position);
            if (superItem != null) {
                // Hint being returned
                return superItem;
            }

            // First one is the hint
            if (position == 0) {
                // Hint string
                return getString(AppResources.string.global_spinner_label_select);
            }
            // Return the proper item
            else if (position - 1 < EPAVehicles.get().getModels().size()) {
                return EPAVehicles.get().getModels().get(position - 1);
            }
            // Must be the last position
            else {
                return mOtherLabel;
            }
        }
    }

    /**
     * Same hint, list, other layout over the fetched options. Choosing row n uses options entry n
     * minus one, and the listener looks up the vehicle id from that entry.
     */
    private class OptionSpinnerAdapter extends BaseSpinnerAdapter {
        private OptionSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        @Override public int getCount() {
            return EPAVehicles.get().getOptions().size() + 2;
        }

        @Override public Object getItem(int position) {
            Object superItem = super.getItem(position);
            if (superItem != null) {
                // Hint being returned
                return superItem;
            }

            // First one is the hint
            if (position == 0) {
                // Hint string
                return getString(AppResources.string.global_spinner_label_select);
            }

            // Return the proper item
            else if (position - 1 < EPAVehicles.get().getOptions().size()) {
                return EPAVehicles.get().getOptions().get(position - 1);
            }

            // Must be the last position
            else {
                return mOtherLabel;
            }
        }
    }

    /**
     * Same hint, list, other layout over the fetched years. With an empty list the count is 2: the
     * hint and the other label.
     */
    private class YearSpinnerAdapter extends BaseSpinnerAdapter {
        private YearSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        @Override
        public int getCount() {
            return EPAVehicles.get().getYears().size() + 2;
        }

        @Override
        public Object getItem(int position) {
            Object superItem = super.getItem(position);
            if (superItem != null) {
                // Hint being returned
                return superItem;
            }

            // First one is the hint
            if (position == 0) {
                // Hint string
                return getString(AppResources.string.global_spinner_label_select);
            }

            // Return the proper item
            else if (position - 1 < EPAVehicles.get().getYears().size()) {
                return EPAVehicles.get().getYears().get(position - 1);
            }

            // Must be the last position
            else {
                return mOtherLabel;
            }
        }
    }
}
