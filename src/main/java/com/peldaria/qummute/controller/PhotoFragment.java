/*
 * Shows the signed-in user's photo in a recycler list and lets the user add, change or delete it.
 * The data flows in a chain of EventBus replies: fetchUsersInfo asks User to refresh,
 * GotUserInfoMessage triggers fetchPhotoInfo, and GotPhotoInfoMessage rebuilds mListItems and the
 * adapter. A new photo comes from the camera or the media picker through a bottom sheet. It is
 * scaled to 480 by 480, shown at once and then uploaded, and a successful upload restarts the same
 * chain. Adapter creation is put off while the fragment's enter or exit animation runs, and runs
 * again when the animation ends.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The PhotoFragment allows the user to change, upload or delete their personal photo.<br><br>
 */
public class PhotoFragment extends BaseFragment {
    /**
     * Convenience tag for log messages.
     */
    public static final String TAG = "QM_PhotoFragment";

    //Constants used to determine the current content of this fragment's recycler view adapter's
    // list items.
    private final static int LIST_ITEM_PHOTO = 1;
    private final static int LIST_ITEM_ADD_PHOTO = 2;
    private final static int LIST_ITEM_CHANGE_PHOTO = 3;
    private final static int LIST_ITEM_DELETE_PHOTO = 4;
    /**
     * The footer value is 6, and both adapter switches treat any value they don't recognise as the
     * footer, so the exact number only needs to differ from the other four.
     */
    private final static int LIST_ITEM_FOOTER = 6;

    //Constants for recycler view view types, which are based on the list item types constants.
    private final static int RECYCLER_VIEW_TYPE_PHOTO = 10 + LIST_ITEM_PHOTO;
    /**
     * Each view type is its list item value plus 10, so LIST_ITEM_DELETE_PHOTO (4) becomes 14;
     * getItemViewType does this mapping and onCreateViewHolder reverses it.
     */
    private final static int RECYCLER_VIEW_TYPE_ADD_PHOTO = 10 + LIST_ITEM_ADD_PHOTO;
    private final static int RECYCLER_VIEW_TYPE_CHANGE_PHOTO = 10 + LIST_ITEM_CHANGE_PHOTO;
    private final static int RECYCLER_VIEW_TYPE_DELETE_PHOTO = 10 + LIST_ITEM_DELETE_PHOTO;
    private final static int RECYCLER_VIEW_TYPE_FOOTER = 10 + LIST_ITEM_FOOTER;

    //Constants used to determine which icon was clicked in the bottom sheet dialog.
    private static final int PHOTO_OPTION_NO_SELECTION = 0;
    /**
     * Bottom sheet clicks set these values, and the sheet's hidden-state callback reads them, so
     * an action starts only after the sheet has finished closing.
     */
    private static final int PHOTO_OPTION_TAKE_PHOTO = 1;
    private static final int PHOTO_OPTION_SELECT_PHOTO = 2;

    //Constants defining the width and height used when saving the users photo.
    private static final int PHOTO_WIDTH = 480;
    /**
     * Both launcher callbacks pass these bounds to GraphicUtilities, so camera and gallery photos
     * are scaled to the same target size before upload.
     */
    private static final int PHOTO_HEIGHT = 480;

    /**
     * Ordered LIST_ITEM values that drive the recycler rows. The adapter holds this same list
     * object, so when updateSectionsAndTitle clears and refills it, the adapter's data changes in
     * place before notifyDataSetChanged is called.
     */
    private List<Integer> mListItems;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mRecyclerProgressBar;
    /**
     * Created lazily by updateAdapter. It outlives onDestroyView, so a recreated view reattaches
     * this same adapter to its new RecyclerView.
     */
    private PhotoAdapter mAdapter;

    /**
     * Stored by the MenuProvider's onCreateMenu; until then updateOptionsMenu does nothing.
     */
    private Menu mOptionsMenu;

    /**
     * True only when User has a non-null, non-empty photo URL. It picks between the
     * change-and-delete rows and the single add row.
     */
    private boolean mHasPhoto;

    /**
     * Set in onBindViewHolder and cleared in onDestroyView. Event handlers use it to preview a new
     * bitmap or to reload the stored photo.
     */
    private PhotoViewHolder mPhotoView;

    //Dialog allowing the choice of taking the photo with the camera or selecting the photo from
    // the gallery.
    private BottomSheetDialog mPhotoOptionsDialog;

    //The option selected in the bottom sheet dialog.
    private int mPhotoOptionSelected = PHOTO_OPTION_NO_SELECTION;

    //Holders for the card list item  views.
    private TitleIconViewHolder mAddPhotoView;
    private TitleIconViewHolder mChangePhotoView;
    private TitleIconViewHolder mDeletePhotoView;
    private FooterViewHolder mFooterView;

    //File created for the camera photo.
    private File mPhotoFile;

    //The modal dialog displayed while deleting or saving the user's photo.
    private SystemActivityDialog mSystemActivityDialog;

    //Dialog displayed when there is an error deleting the user's photo.
    private AlertDialog mErrorDeletingPhotoDialog;

    //Dialog displayed when there is an error accessing the user's photo.
    private AlertDialog mErrorAccessingPhotoDialog;

    //Dialog displayed when there is an error saving the user's photo.
    private AlertDialog mErrorUploadingPhotoDialog;

    //The fragment is animating.
    private boolean mFragmentAnimating;

    //There was a request to update the adapter but the fragment was animating, so the update needs
    // to be performed once there is no animation running.
    private boolean mRefreshAdapter;

    //ActivityResultLauncher for selecting an existing photo.
    private final ActivityResultLauncher<PickVisualMediaRequest> mSelectPhotoActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new
                    ActivityResultCallback<Uri>() {
                        @Override
                        public void onActivityResult(Uri result) {
                            // The picker returns a null Uri when the user backs out. A null
                            // activity means the fragment is detached, so nothing is decoded in
                            // either case.
                            if (result != null && getActivity() != null) {
                                // Decodes the picked image through the MediaStore, scaled toward
                                // PHOTO_WIDTH by PHOTO_HEIGHT; a null result shows the access
                                // error instead of uploading.
                                Bitmap bitmap = GraphicUtilities.getMediaStoreScaledBitmap(result,
                                        PHOTO_WIDTH, PHOTO_HEIGHT, getActivity());
                                if (bitmap != null) {
                                    saveUsersPhoto(bitmap);
                                } else {
                                    showErrorAccessingPhoto();
                                }
                            }
                        }
                    });

    //ActivityResultLauncher for taking a new picture photo.
    private final ActivityResultLauncher<Uri> mTakePhotoActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean result) {
                            // The TakePicture contract reports true only when the camera wrote a
                            // picture to the Uri it was given.
                            if (result && getActivity() != null) {
                                // takePhoto normally sets this field. If it is null here, the same
                                // fixed file name in the app files directory is rebuilt, so the
                                // picture the camera wrote is still found.
                                if (mPhotoFile == null) {
                                    mPhotoFile = new File(getActivity().getFilesDir(),
                                            "IMG_USER_PHOTO.JPG");
                                }
                                // The Uri is built again from the same provider authority and
                                // file. This is only so that the write grant the camera request
                                // used can be revoked.
                                Uri uri = FileProvider.getUriForFile(getActivity(),  getString
                                                (AppResources.string.file_provider),
                                        mPhotoFile);
                                if (uri != null) {
                                    getActivity().revokeUriPermission(uri,
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                    // Decodes from the file path rather than the Uri, scaled to
                                    // the same 480 by 480 bounds as gallery photos.
                                    Bitmap bitmap = GraphicUtilities.getScaledBitmap(mPhotoFile.getPath(),
                                            PHOTO_WIDTH, PHOTO_HEIGHT);

                                    if (bitmap != null) {
                                        saveUsersPhoto(bitmap);
                                    } else {
                                        showErrorAccessingPhoto();
                                    }
                                }
                            }
                        }
                    });




    /**
     * Constructor.
     */
    public PhotoFragment() {
        //Intentionally empty
    }




    /**
     * Factory method for creating a new instance of this fragment.
     *
     * @return A new instance of fragment PhotoFragment.
     */
    public static PhotoFragment newInstance() {
        // Takes no arguments, because all state comes from User and from event replies once the
        // view exists.
        PhotoFragment fragment = new PhotoFragment();
        return fragment;
    }




    /**
     * Called when this fragment is created.
     *
     * @param savedInstanceState Bundle object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, so the event handlers and updateAdapter that run
        // later always have a list to clear and fill.
        mListItems = new ArrayList<>();
    }




    /**
     * Called to create the fragment's view.
     *
     * @param inflater           LayoutInflater object.
     * @param container          ViewGroup object.
     * @param savedInstanceState Bundle object.
     *
     * @return A View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this);

        // EventBus registration comes before the fetch at the end of this method so its replies
        // are not missed; onDestroyView pairs it with unregister.
        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        // Device supplies the pull distance needed before a refresh triggers.
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A pull starts a new fetch only when neither a user-info nor a photo-info request is in
        // flight. Otherwise the spinner stops at once only while the initial progress bar is
        // showing. In the remaining case it keeps spinning until the in-flight request's reply
        // handler calls setRefreshing(false).
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!User.get(getActivity()).isGettingInfo() && !User.get
                                (getActivity()).isGettingPhotoInfo()){
                            fetchUsersInfo();
                        } else if (mRecyclerProgressBar != null && mRecyclerProgressBar
                                .getVisibility() == View.VISIBLE) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

        // One modal dialog per view, used for both deleting and saving. onPause hides it and
        // onDestroyView dismisses it.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        //Make the progress bar visible when initializing the fragment.
        mRecyclerProgressBar = v.findViewById(AppResources.id.progress_bar);
        // Stays visible until the user-info failure handler or the photo-info success handler
        // calls hideProgressBar.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // The provider is bound to the view lifecycle at CREATED, so it is removed with the view.
        // onCreateMenu keeps the menu and clears it, so this screen shows no action items, and
        // returning false leaves every selection to other handlers.
        requireActivity().addMenuProvider(new MenuProvider() {
                                              @Override
                                              public void onCreateMenu(Menu menu,
                                                                       MenuInflater menuInflater) {
                                                  mOptionsMenu = menu;
                                                  updateOptionsMenu();
                                              }

                                              @Override
                                              public boolean onMenuItemSelected(MenuItem
                                                                                        menuItem) {
                                                  return false;
                                              }
                                          },
                getViewLifecycleOwner(), Lifecycle
                .State.CREATED);

        // Starts the refresh chain; the initial list appears only after GotPhotoInfoMessage
        // arrives.
        fetchUsersInfo();

        return v;
    }




    /**
     * Runs from both onCreateMenu and onResume. Whichever runs after the menu is stored removes
     * every item; with no activity or no menu yet it does nothing.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }




    /**
     * Tracks when the fragment animation runs so adapter updates can be deferred until it
     * completes.
     *
     * @param transit   The changed state.
     * @param enter     Whether this is an enter or exit transition.
     * @param nextAnim  The animation resource id.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource, so the base class handles it and
        // mFragmentAnimating is left untouched.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // Runs the adapter creation that updateAdapter skipped while the animation was
                    // in progress.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Not implemented
                }
            });
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }




    /**
     * Called when the fragment becomes visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Everything below runs only when BaseFragment's updateMeFragment returns true.
        if (updateMeFragment()) {
            // Clearing the flag first means that if mAdapter is still null, updateUI below creates
            // it instead of deferring again.
            mFragmentAnimating = false;
            showActionBar();
            updateOptionsMenu();
            setTitle();
            updateUI();
        }
    }




    /**
     * Called when this fragment's activity is being paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // The saving or deleting dialog is hidden but kept, since the same instance is reused
        // while the view exists.
        mSystemActivityDialog.hide();
    }




    /**
     * clean up life cycle members.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The holders belong to the destroyed view. Nulling them makes the null checks in
        // onGotPhotoInfoMessage and saveUsersPhoto skip them until a new bind sets them again.
        mPhotoView = null;
        mAddPhotoView = null;
        mChangePhotoView = null;
        mDeletePhotoView = null;
        mFooterView = null;

        // Dismissed, not just hidden, because onCreateView builds a new dialog for the next view.
        mSystemActivityDialog.dismiss();

        // Unregistering here matches the registration in onCreateView, so later replies don't
        // reach handlers that use this view's widgets.
        EventBus.getDefault().unregister(this);
    }




    /**
     * Its reply arrives as GotUserInfoMessage or FailedToGetUserInfoMessage, and upload success
     * also calls refreshInfo directly.
     */
    private void fetchUsersInfo() {
        User.get(getActivity()).refreshInfo(getActivity());
    }




    /**
     * Second step of the chain: once user info is in, photo info is requested, and its reply goes
     * to onGotPhotoInfoMessage or onFailedToGetPhotoInfoMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserInfoMessage(User.GotUserInfoMessage event) {
        //Get the user's photo info.
        User.get(getActivity()).fetchPhotoInfo(getActivity());
    }




    /**
     * Ends both the pull spinner and the initial progress bar, then shows the alert that closes
     * this screen on OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserInfoMessage(User.FailedToGetUserInfoMessage event) {
        mSwipeRefreshLayout.setRefreshing(false);
        hideProgressBar();
        showErrorGettingPhotoInfo();
    }




    /**
     * Final step for the initial load, a refresh, a delete and an upload. It works out mHasPhoto,
     * rebuilds the rows, clears every busy indicator and rebinds. For example, an empty URL string
     * gives mHasPhoto false and rows [1, 2, 6].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPhotoInfoMessage(User.GotPhotoInfoMessage event) {
        mHasPhoto = User.get(getActivity()).getPhotoURL() != null && !User.get(getActivity()).getPhotoURL().isEmpty();

        updateSectionsAndTitle();
        hideProgressBar();
        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();

        //Reload the photoview to reflect any new photo data.
        if (mPhotoView != null) {
            // Passing null makes the holder load from the stored URL or show a placeholder. This
            // replaces any preview bitmap shown while uploading.
            mPhotoView.updatePhoto(null);
        }
    }




    /**
     * The saving or deleting dialog and the pull spinner are cleared before the alert, which
     * closes the fragment when dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPhotoInfoMessage(User.FailedToGetPhotoInfoMessage event) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();
        showErrorGettingPhotoInfo();
    }




    /**
     * Used for both user-info and photo-info failures. Its OK button calls dismissFragment, so the
     * user leaves this screen rather than staying on an empty list. Nothing is shown if the
     * fragment is detached.
     */
    private void showErrorGettingPhotoInfo() {
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string
                    .photo_alert_message_couldnt_download_photo));

            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismissFragment();
                }
            });

            alertBuilder.show();
        }
    }




    /**
     * Rows are always the photo first and the footer last. In between go change and delete when
     * mHasPhoto is true, giving [1, 3, 4, 6], or only add when it is false, giving [1, 2, 6].
     */
    private void updateSectionsAndTitle() {
        mListItems.clear();

        mListItems.add(LIST_ITEM_PHOTO);

        if (mHasPhoto) {
            mListItems.add(LIST_ITEM_CHANGE_PHOTO);
            mListItems.add(LIST_ITEM_DELETE_PHOTO);
        } else {
            mListItems.add(LIST_ITEM_ADD_PHOTO);
        }

        mListItems.add(LIST_ITEM_FOOTER);
    }




    /**
     * Sets the activity's title.
     */
    private void setTitle() {
        // Guarded by the same updateMeFragment check as onResume, so the title is set only in that
        // case.
        if (updateMeFragment() && getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.photo_title));
        }
    }




    /**
     * Just forwards to updateAdapter, which decides between creating, reattaching and notifying.
     */
    private void updateUI() {
        updateAdapter();
    }




    /**
     * INVISIBLE rather than GONE, so the layout keeps the bar's space.
     */
    private void hideProgressBar() {
        mRecyclerProgressBar.setVisibility(View.INVISIBLE);
    }




    /**
     * Does nothing until the fragment is added and the list has rows. On first use it creates the
     * adapter, or sets mRefreshAdapter if an animation is running. Later calls either reattach the
     * surviving adapter to a new RecyclerView or notify it of the refilled list.
     */
    private void updateAdapter() {
        if (isAdded() && mListItems != null && !mListItems.isEmpty()) {
            if (mAdapter == null) {
                if (!mFragmentAnimating) {
                    mAdapter = new PhotoAdapter(mListItems);
                    mAdapter.setHasStableIds(true);
                    mRecyclerView.setAdapter(mAdapter);
                }
                else {
                    mRefreshAdapter = true;
                }
            } else {
                if (mRecyclerView.getAdapter() == null) {
                    mAdapter.setListItems(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                }
                else {
                    mAdapter.setListItems(mListItems);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }




    /**
     * Shows the deleting dialog before the request. A DeletedPhotoMessage reply leads to
     * onGotPhotoInfoMessage, which hides the dialog and rebuilds the rows with the add option.
     */
    private void deletePhoto() {
        mSystemActivityDialog.showDeleting(true);

        if (getActivity() != null) {
            User.get(getActivity()).deletePhoto(getActivity());
        }
    }




    /**
     * Rather than changing the rows here, photo info is fetched again, so the list reflects what
     * the server now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedPhotoMessage(User.DeletedPhotoMessage event) {
        //Reload the users photo info which will update the screen appropriately.
        User.get(getActivity()).fetchPhotoInfo(getActivity());
    }




    /**
     * The alert is built once on first failure and the same instance is shown on later failures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeletePhotoMessage(User.FailedToDeletePhotoMessage event) {
        mSystemActivityDialog.hide();

        if (mErrorDeletingPhotoDialog == null && getActivity() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string
                    .photo_alert_message_couldnt_delete_photo));
            alertBuilder.setPositiveButton(android.R.string.ok, null);

            mErrorDeletingPhotoDialog = alertBuilder.create();
        }
        mErrorDeletingPhotoDialog.show();
    }




    /**
     * The sheet is built on first use and reused afterwards. The third option is always hidden,
     * and the camera option is hidden when the device reports no camera. A click only records the
     * choice and hides the sheet; the camera or picker starts from the hidden-state callback.
     */
    private void showPhotoOptions() {
        if (mPhotoOptionsDialog == null) {
            final View bottomSheet = getLayoutInflater().inflate(AppResources.layout
                            .dialog_bottom_sheet,
                    mRecyclerView, false);
            LinearLayout option1LinearLayout = bottomSheet.findViewById(AppResources
                    .id.option1_layout);
            LinearLayout option2LinearLayout = bottomSheet.findViewById(AppResources
                    .id.option2_layout);
            LinearLayout option3LinearLayout = bottomSheet.findViewById(AppResources
                    .id.option3_layout);
            option3LinearLayout.setVisibility(View.GONE);

            option1LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotoOptionSelected = PHOTO_OPTION_TAKE_PHOTO;
                    hideBottomSheetDialog();
                }
            });

            option2LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotoOptionSelected = PHOTO_OPTION_SELECT_PHOTO;
                    hideBottomSheetDialog();
                }
            });

            TextView headerTextView = bottomSheet.findViewById(AppResources.id
                    .header_textview);
            TextView option1TextView = bottomSheet.findViewById(AppResources.id
                    .option1_textview);
            TextView option2TextView = bottomSheet.findViewById(AppResources.id
                    .option2_textview);

            ImageView option1ImageView = bottomSheet.findViewById(AppResources.id
                    .option1_imageview);
            ImageView option2ImageView = bottomSheet.findViewById(AppResources.id
                    .option2_imageview);

            headerTextView.setText(getString(AppResources.string
                    .photo_textview_give_us_big_smile));
            option1TextView.setText(getString(AppResources.string.photo_label_take_photo));
            option2TextView.setText(getString(AppResources.string.photo_label_select_photo));

            // Both option icons get the same black tint in SRC_IN mode, so only the drawables'
            // shapes show.
            int colorRes = ResourcesCompat.getColor(getResources(), AppResources.color.colorBlack,
                    null);
            option1ImageView.setImageResource(AppResources.drawable.ic_list_photo);
            option1ImageView.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
            option2ImageView.setImageResource(AppResources.drawable.ic_photo);
            option2ImageView.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);

            //Hide the take photo option when the device has no camera.
            if (getActivity() != null && !getActivity().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                option1LinearLayout.setVisibility(View.GONE);
            }

            if (getActivity() != null) {
                mPhotoOptionsDialog = new BottomSheetDialog(getActivity());
                mPhotoOptionsDialog.setContentView(bottomSheet);

                mPhotoOptionsDialog.getBehavior()
                        .addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                            @Override
                            public void onStateChanged(@NonNull View bottomSheet,
                                                       int newState) {
                                // The selection is reset after every hide. A sheet swiped away
                                // without a click leaves PHOTO_OPTION_NO_SELECTION, so nothing
                                // launches.
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    if (mPhotoOptionSelected == PHOTO_OPTION_TAKE_PHOTO) {
                                        takePhoto();
                                    } else if (mPhotoOptionSelected == PHOTO_OPTION_SELECT_PHOTO) {
                                        selectPhoto();
                                    }
                                    mPhotoOptionSelected = PHOTO_OPTION_NO_SELECTION;
                                }
                            }

                            @Override
                            public void onSlide(@NonNull View bottomSheet,
                                                float slideOffset) {
                                //Do nothing
                            }
                        });

                //Show the dialog fully expanded.
                FrameLayout bottomSheetLayout = mPhotoOptionsDialog.findViewById(com.google.android.material.R.id
                                .design_bottom_sheet);
                // The sheet is forced to its expanded state so both options are visible without
                // dragging.
                if (bottomSheetLayout != null) {
                    BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior
                            .STATE_EXPANDED);
                }
            }
        }
        // Reached on every call, whether the dialog was just built or reused.
        mPhotoOptionsDialog.show();
    }




    /**
     * If the behaviour is hideable, moving it to STATE_HIDDEN fires the callback that starts the
     * chosen action. Otherwise the dialog is dismissed directly.
     */
    private void hideBottomSheetDialog() {
        if (mPhotoOptionsDialog.getBehavior().isHideable()) {
            mPhotoOptionsDialog.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            mPhotoOptionsDialog.dismiss();
        }
    }




    /**
     * Always writes to the same file name in the app files directory, so each new picture replaces
     * the last. Any exception while building the FileProvider Uri or launching the camera shows an
     * alert instead.
     */
    private void takePhoto() {
        if (getActivity() != null) {
            File filesDir = getActivity().getFilesDir();
            mPhotoFile = new File(filesDir, "IMG_USER_PHOTO.JPG");

            try {
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        getString(AppResources.string.file_provider),
                        mPhotoFile);
                mTakePhotoActivityResultLauncher.launch(uri);
            } catch (Exception e) {
                //The file uri couldn't be created or the camera couldn't be launched.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

                alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
                alertBuilder.setMessage("This device is unable to take pictures.");
                alertBuilder.setPositiveButton(android.R.string.ok, null);

                alertBuilder.show();
            }

        }
    }




    /**
     * Limits the system picker to images; the result goes to mSelectPhotoActivityResultLauncher's
     * callback.
     */
    private void selectPhoto() {
        mSelectPhotoActivityResultLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }




    /**
     * The bitmap is shown in the photo row right away, before the upload ends, and the saving
     * dialog covers the screen. An UploadedPhotoMessage reply refreshes user info, and the chain
     * ends in onGotPhotoInfoMessage, which hides the dialog and reloads from the URL.
     */
    private void saveUsersPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            if (mPhotoView != null) {
                mPhotoView.updatePhoto(bitmap);
            }

            mSystemActivityDialog.showSaving(true);
            if (getActivity() != null) {
                User.get(getActivity()).uploadPhoto(getActivity(), bitmap);
            }
        } else {
            showErrorAccessingPhoto();
        }
    }




    /**
     * Shared by both launcher callbacks and saveUsersPhoto. The alert is created once and reused.
     */
    private void showErrorAccessingPhoto() {
        if (mErrorAccessingPhotoDialog == null && getActivity() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string
                    .photo_alert_message_couldnt_access_photo));
            alertBuilder.setPositiveButton(android.R.string.ok, null);

            mErrorAccessingPhotoDialog = alertBuilder.create();
        }
        mErrorAccessingPhotoDialog.show();
    }




    /**
     * Re-enters the chain at its first step, so both user info and photo info are fetched again
     * after an upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadedPhotoMessage(User.UploadedPhotoMessage event) {
        //Refresh the users info to pick up the new photo.
        User.get(getActivity()).refreshInfo(getActivity());
    }




    /**
     * Hides the saving dialog and calls updatePhoto(null), which replaces the preview with the
     * stored photo or a placeholder before the alert appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToUploadPhotoMessage(User.FailedToUploadPhotoMessage event) {
        mSystemActivityDialog.hide();
        mPhotoView.updatePhoto(null);

        if (mErrorUploadingPhotoDialog == null && getActivity() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string
                    .photo_alert_message_couldnt_upload_photo));
            alertBuilder.setPositiveButton(android.R.string.ok, null);

            mErrorUploadingPhotoDialog = alertBuilder.create();
        }
        mErrorUploadingPhotoDialog.show();
    }




    //Base class for the photo adapter's photo holders.
    private static abstract class PhotoHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        /**
         * Each holder's root view sends clicks to onClick, which does nothing here. Only
         * TitleIconViewHolder gives clicks a meaning.
         */
        private PhotoHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));

            itemView.setOnClickListener(this);
        }




        /**
         * Stores the row's list item value, which the adapter passes in, as the view's tag.
         */
        private void bind(int activity) {
            itemView.setTag(activity);
        }




        /**
         * Invoked when the view is clicked.
         *
         * @param view View object.
         */
        @Override
        public void onClick(View view) {
            //Empty implementation
        }
    }




    private class PhotoViewHolder extends PhotoHolder {




        /**
         * The photo is drawn with rounded corners set in the constructor.
         */
        private final ShapeableImageView mImageView;

        private final ProgressBar mProgressBar;




        /**
         * Exposes the image view as a plain ImageView.
         */
        public ImageView getImageView() {
            return mImageView;
        }




        /**
         * Reuses the member details layout, hides its title, and loads the current photo at once
         * through updatePhoto(null).
         */
        private PhotoViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_member_details);

            mImageView = itemView.findViewById(AppResources.id.image_view);
            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);
            TextView titleTextView = itemView.findViewById(AppResources.id
                    .title_textview);
            titleTextView.setVisibility(View.GONE);
            updatePhoto(null);

            //Substitute the shape appearance to allow the rounded corner dimension value to be
            // scaled.
            ShapeAppearanceModel shapeAppearanceModel = mImageView.getShapeAppearanceModel();
            // All corners are set to Device's scaled value for 100, replacing the layout's fixed
            // corner size.
            mImageView.setShapeAppearanceModel(shapeAppearanceModel.toBuilder().setAllCornerSizes
                    ((int) Device.scaledDimension(100f)).build());
        }




        private void bind(int position) {
            super.bind(position);
        }




        /**
         * A non-null bitmap is shown as it is. With null, a non-empty photo URL is loaded through
         * Glide, and with no URL a placeholder is picked from the gender code. The small progress
         * bar is hidden only by the Glide listener.
         */
        public void updatePhoto(Bitmap bitmap) {
            if (getActivity() != null) {
                if (bitmap != null) {
                    mImageView.setImageBitmap(bitmap);
                } else if (User.get(getActivity()).getPhotoURL() != null && !User.get(getActivity()).getPhotoURL().isEmpty()) {
                    mImageView.setContentDescription(getString(AppResources.string
                            .photo_imageview_member_photo_your_photo));

                    Glide.with(PhotoFragment.this)
                            .load(User.get(getActivity()).getPhotoURL())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    //Display the default photo when the photo couldn't be
                                    // loaded.
                                    if (getActivity() != null) {
                                        mImageView.setImageDrawable(ContextCompat.getDrawable
                                                        (getActivity(),
                                                                AppResources.drawable.no_photo));
                                    }

                                    // The loading indicator is hidden on failure as well as on
                                    // success.
                                    mProgressBar.setVisibility(View.INVISIBLE);

                                    // Returning true stops Glide's own failure handling after
                                    // this listener runs, so the default photo set above stays.
                                    // In onResourceReady, returning false means Glide still sets
                                    // the drawable into the view.
                                    return true;
                                }




                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource, boolean
                                                               isFirstResource) {
                                    // Only hides the indicator; Glide still puts the drawable into
                                    // the view.
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    return false;
                                }
                            })
                            .into(mImageView);
                } else if (getActivity() != null){
                    //Display a no photo image of the appropriate gender.
                    int gender = User.get(getActivity()).getGender();
                    // Gender code 2 picks the no_photo_male drawable, 3 picks no_photo_female, and
                    // any other value picks no_photo.
                    switch (gender) {
                        case 2:
                            mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                                    AppResources.drawable.no_photo_male));
                            break;
                        case 3:
                            mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                                    AppResources.drawable.no_photo_female));
                            break;
                        default:
                            mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                                    AppResources.drawable.no_photo));
                            break;
                    }
                }
            }
        }
    }




    //Photo holder for adding, changing and deleting pictures.
    private class TitleIconViewHolder extends PhotoHolder {




        /**
         * Fixed at creation. Each view type maps to exactly one list item value, so a recycled
         * holder always shows the same kind of row.
         */
        private final int mListItem;




        private TitleIconViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_icon);

            mListItem = listItem;
            TextView titleTextView = itemView.findViewById(AppResources.id
                    .list_item_title_icon_textview);
            ImageView modeImageView = itemView.findViewById(AppResources.id
                    .mode_image_view);

            itemView.setOnClickListener(this);

            // Only the text and icon change between the three kinds; all three icons use the same
            // gray SRC_IN tint.
            switch (mListItem) {
                case LIST_ITEM_ADD_PHOTO: {
                    titleTextView.setText(getString(AppResources.string
                            .photo_label_add_your_photo));
                    modeImageView.setImageResource(AppResources.drawable.ic_list_photo);

                    int colorRes = ResourcesCompat.getColor(getResources(),
                            AppResources.color.colorGray, null);
                    modeImageView.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
                    break;
                }
                case LIST_ITEM_CHANGE_PHOTO: {
                    titleTextView.setText(getString(AppResources.string
                            .photo_label_change_your_photo));
                    modeImageView.setImageResource(AppResources.drawable.ic_refresh);

                    int colorRes = ResourcesCompat.getColor(getResources(),
                            AppResources.color.colorGray, null);
                    modeImageView.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
                    break;
                }
                case LIST_ITEM_DELETE_PHOTO: {
                    titleTextView.setText(getString(AppResources.string
                            .photo_label_delete_photo));
                    modeImageView.setImageResource(AppResources.drawable.ic_action_delete);

                    int colorRes = ResourcesCompat.getColor(getResources(),
                            AppResources.color.colorGray, null);
                    modeImageView.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);
                    break;
                }
            }
        }




        private void bind(int position) {
            super.bind(position);
        }




        /**
         * Invoked when the view is clicked.
         *
         * @param view View object.
         */
        @Override
        public void onClick(View view) {
            // Add and change both open the same bottom sheet. Delete starts the request straight
            // away.
            switch (mListItem) {
                case LIST_ITEM_ADD_PHOTO: {
                    showPhotoOptions();
                    break;
                }
                case LIST_ITEM_CHANGE_PHOTO: {
                    showPhotoOptions();
                    break;
                }
                case LIST_ITEM_DELETE_PHOTO: {
                    deletePhoto();
                    break;
                }
            }
        }
    }




    //Photo holder for the footer.
    private class FooterViewHolder extends PhotoHolder {




        /**
         * Turning off clickability means a tap on the footer doesn't reach PhotoHolder's click
         * handling.
         */
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }




        private void bind(int position) {
            super.bind(position);
        }
    }




    //Photo adapter for the recycler view.
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        /**
         * Points to the fragment's own list, so refills in updateSectionsAndTitle are seen here
         * without copying.
         */
        private List<Integer> mListItems;




        private PhotoAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }




        /**
         * Turns a view type back into a holder. The footer type and any unknown type both produce
         * a FooterViewHolder.
         */
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            PhotoHolder photoHolder;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_PHOTO: {
                    photoHolder = new PhotoViewHolder(layoutInflater, parent);
                    break;
                }
                case RECYCLER_VIEW_TYPE_ADD_PHOTO: {
                    photoHolder = new TitleIconViewHolder(layoutInflater, parent,
                            LIST_ITEM_ADD_PHOTO);
                    break;
                }
                case RECYCLER_VIEW_TYPE_CHANGE_PHOTO: {
                    photoHolder = new TitleIconViewHolder(layoutInflater, parent,
                            LIST_ITEM_CHANGE_PHOTO);
                    break;
                }
                case RECYCLER_VIEW_TYPE_DELETE_PHOTO: {
                    photoHolder = new TitleIconViewHolder(layoutInflater, parent,
                            LIST_ITEM_DELETE_PHOTO);
                    break;
                }
                case RECYCLER_VIEW_TYPE_FOOTER:
                default: {
                    photoHolder = new FooterViewHolder(layoutInflater, parent);
                }
            }

            return photoHolder;
        }




        /**
         * Each bind stores the holder in the matching fragment field so event handlers can reach
         * it. The casts work because getItemViewType and onCreateViewHolder map each list value to
         * that holder type.
         */
        @Override
        public void onBindViewHolder(@NonNull PhotoHolder photoHolder, int position) {
            int activity = mListItems.get(position);

            switch (activity) {
                case LIST_ITEM_PHOTO: {
                    mPhotoView = (PhotoViewHolder) photoHolder;
                    mPhotoView.bind(activity);
                    break;
                }
                case LIST_ITEM_ADD_PHOTO : {
                    mAddPhotoView = (TitleIconViewHolder) photoHolder;
                    mAddPhotoView.bind(activity);
                    break;
                }
                case LIST_ITEM_CHANGE_PHOTO : {
                    mChangePhotoView = (TitleIconViewHolder) photoHolder;
                    mChangePhotoView.bind(activity);
                    break;
                }
                case LIST_ITEM_DELETE_PHOTO : {
                    mDeletePhotoView = (TitleIconViewHolder) photoHolder;
                    mDeletePhotoView.bind(activity);
                    break;
                }
                default: {
                    mFooterView = (FooterViewHolder) photoHolder;
                    mFooterView.bind(activity);
                }
            }
        }




        /**
         * Three rows without a photo and four with one, counting the photo and footer.
         */
        @Override
        public int getItemCount() {
            return mListItems.size();
        }




        /**
         * Adds 10 to each known list value; for example, LIST_ITEM_CHANGE_PHOTO (3) gives 13.
         * Anything else maps to the footer type.
         */
        @Override
        public int getItemViewType(int position) {
            int listItemType = mListItems.get(position);
            switch (listItemType) {
                case LIST_ITEM_PHOTO:
                    return RECYCLER_VIEW_TYPE_PHOTO;
                case LIST_ITEM_ADD_PHOTO:
                    return RECYCLER_VIEW_TYPE_ADD_PHOTO;
                case LIST_ITEM_CHANGE_PHOTO:
                    return RECYCLER_VIEW_TYPE_CHANGE_PHOTO;
                case LIST_ITEM_DELETE_PHOTO:
                    return RECYCLER_VIEW_TYPE_DELETE_PHOTO;
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }




        /**
         * Replaces the reference only. The caller must notify or reattach, as updateAdapter does.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }
}
