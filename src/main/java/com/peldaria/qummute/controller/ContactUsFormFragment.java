/*
 * Builds a contact form as a RecyclerView whose rows follow an ordered list of integer row ids,
 * and whose edit texts copy every change into plain string fields on the fragment. Each resume
 * shows a loading dialog and asks User to fetch contact info. The EventBus reply, delivered on the
 * main thread, seeds the fields, builds the row list and creates the adapter once per view, or
 * defers that until a running fragment animation ends. Submitting, from the menu item or the send
 * button, trims and checks the fields in a fixed order, scrolls to the first failing row and
 * points one shared callout at it, or else hands the values to ContactUs. ContactUs reports
 * success or failure as further EventBus messages, which close the sending dialog and show a
 * result dialog.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.ContactUs;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form values live in the string fields below, not in the row views, so validation and sending
 * read the fields. The row views only mirror them, and are refilled from the fields when their
 * holders are created.
 */
public class ContactUsFormFragment extends BaseFragment {

    private static final String TAG = "QM_ContactUsForm";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Row ids stored in mListItems to fix which row sits where. onBindViewHolder and
     * getItemViewType both switch on them, so every id here and the header and footer ids below
     * must stay distinct.
     */
    private static final int LIST_ITEM_USERNAME = 0;
    private static final int LIST_ITEM_NAME     = 1;
    private static final int LIST_ITEM_EMAIL    = 3;
    private static final int LIST_ITEM_MESSAGE  = 6;
    private static final int LIST_ITEM_SEND     = 7;

    private static final int HEADER_MESSAGE      = 8;
    private static final int HEADER_SEND         = 9;

    private static final int FOOTER              = 10;

    /**
     * View types returned by getItemViewType, one per row id. onCreateViewHolder maps each back to
     * a holder class, and any value it does not list, including the -1 for an unknown row id, gets
     * a footer holder.
     */
    private static final int RECYCLER_VIEW_TYPE_USERNAME       = 11;
    private static final int RECYCLER_VIEW_TYPE_NAME           = 12;
    private static final int RECYCLER_VIEW_TYPE_EMAIL          = 14;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MESSAGE = 17;
    private static final int RECYCLER_VIEW_TYPE_MESSAGE        = 18;
    private static final int RECYCLER_VIEW_TYPE_HEADER_SEND    = 19;
    private static final int RECYCLER_VIEW_TYPE_SEND           = 20;
    private static final int RECYCLER_VIEW_TYPE_FOOTER         = 21;

    /**
     * Tags stored on the shared callout. Each show method compares the current tag with its own so
     * that it can skip redrawing an error that is already on screen.
     */
    private static final int ERROR_USERNAME_BLANK = 1;
    private static final int ERROR_NAME_BLANK     = 2;
    private static final int ERROR_EMAIL_BLANK    = 3;

    private static final int ERROR_USERNAME_INVALID = 4;
    private static final int ERROR_EMAIL_INVALID    = 5;

    private static final int ERROR_MESSAGE_BLANK = 7;

    private RecyclerView          mRecyclerView;
    private ContactUsFormAdapter  mAdapter;
    /**
     * Same list object that the adapter reads, so refilling it in updateSectionsAndTitle changes
     * what the adapter sees without any change notification.
     */
    private List<Integer>         mListItems;

    /**
     * Set by onBindViewHolder as rows are bound and cleared in onDestroyView. The show-error
     * methods and checkToSubmit reach the row views only through these references.
     */
    private TitleTextInputViewHolder mUsernameView;
    private TitleTextInputViewHolder mNameView;
    private TitleTextInputViewHolder mEmailView;
    private HeaderViewHolder         mHeaderView;
    private TextAreaViewHolder       mMessageView;
    private HeaderViewHolder         mHeaderSendView;
    private ButtonViewHolder         mSendView;
    private FooterViewHolder         mFooterView;

    /**
     * Used as a focus target by clearFormFocus; the form uses it for nothing else.
     */
    private TextView mEmptyListTextView;

    /**
     * mFragmentAnimating is true while a fragment enter or exit animation runs. mRefreshAdapter
     * records that updateAdapter was asked to build the adapter during that time, so the animation
     * end can retry.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    private SystemActivityDialog mSystemActivityDialog;
    private CalloutView          mCalloutError;

    private Menu     mOptionsMenu;
    private MenuItem mSendMenuItem;

    /**
     * Created on the first send and reused after that. The strings start empty and are overwritten
     * by the text watchers and by the contact info message.
     */
    private ContactUs mContactUs;
    private String    mUsername = "";
    private String    mName     = "";
    private String    mEmail    = "";
    private String    mMessage  = "";

    /**
     * Each dialog is built the first time it is needed and shown again on later results.
     */
    private Dialog mErrorSendingMessageDialog;
    private Dialog mBrandMessageSentDialog;

    public static ContactUsFormFragment newInstance() {
        return new ContactUsFormFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the row order survives view recreation
        // and is simply rebuilt by showForm.
        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is matched by unregister in onDestroyView. The subscriber methods
        // therefore run only while a view exists, and EventBus refuses a second registration of
        // the same subscriber.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        // Turns off pull-to-refresh on the swipe container of the shared recycler layout.
        swipeRefreshLayout.setEnabled(false);
        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        // One callout serves every validation error; each show method rewrites its text, notch and
        // constraints before showing it.
        mCalloutError = new CalloutView(getActivity(), 1);
        // onCreateMenu only stores the menu and lets updateOptionsMenu fill it, so the same code
        // also rebuilds the menu on resume.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Compared by identity with the item found in updateOptionsMenu, so a tap on any
                // other menu item is left to other handlers.
                if (menuItem == mSendMenuItem) {
                    checkToSubmit();
                    return true;
                }
                return false;
            }
        };
        // Tied to the view lifecycle at CREATED, so the provider is removed when the view is
        // destroyed and menu callbacks never reach a fragment without views.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.CREATED);
        return view;
    }

    /**
     * Does nothing until the menu is known and the fragment is attached. It clears the menu,
     * inflates the single-option menu and relabels its one item as send with the send icon.
     */
    private void updateOptionsMenu() {
        if (getActivity() == null || mOptionsMenu == null) {
            return;
        }
        mOptionsMenu.clear();
        getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
        mSendMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
        if (mSendMenuItem != null) {
            mSendMenuItem.setTitle(getString(AppResources.string.global_button_label_send));
            mSendMenuItem.setIcon(AppResources.drawable.ic_action_send);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A positive nextAnim is an animation resource to load and watch. Otherwise the base class
        // decides and no animating state is tracked.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end of the animation, an adapter build that updateAdapter put off is
                    // attempted again; updateAdapter still returns early if an adapter already
                    // exists.
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before fetching, so the adapter can be built as soon as the info arrives unless
        // a new animation starts first.
        mFragmentAnimating = false;
        showActionBar();
        updateOptionsMenu();
        setTitle();
        // Runs on every resume. The handler copies the user values only while no adapter exists,
        // so text already typed into a built form is kept.
        fetchUserContactUsInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the error callout and the loading dialog when the fragment pauses; a later send or
        // fetch result still hides the dialog again when it arrives.
        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The holders belong to the old view. Clearing mAdapter lets updateAdapter build a fresh
        // adapter for the next view, since it returns early while one exists.
        mUsernameView    = null;
        mNameView        = null;
        mEmailView       = null;
        mHeaderView      = null;
        mHeaderSendView  = null;
        mMessageView     = null;
        mSendView        = null;
        mFooterView      = null;
        mAdapter         = null;
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void fetchUserContactUsInfo() {
        // The loading dialog stays up until one of the two contact info handlers calls showForm.
        mSystemActivityDialog.showLoading(false);
        User.get(getActivity()).fetchContactUsInfo(getActivity());
    }

    /**
     * The posted values replace the fields until the adapter is created. The edit texts take them
     * only when their holders are first created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserContactUsInfoMessage(User.GotUserContactUsInfoMessage message) {
        if (mAdapter == null) {
            mUsername = User.get(getActivity()).getUserName();
            mName     = User.get(getActivity()).getName();
            mEmail    = User.get(getActivity()).getPrimaryEmail();
        }
        showForm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserContactUsInfoMessage(User.FailedToGetUserContactUsInfoMessage failedToGetUserContactUsInfoMessage) {
        showForm();
    }

    /**
     * Hides the loading dialog, rebuilds the row order and builds the adapter if none exists yet.
     */
    private void showForm() {
        mSystemActivityDialog.hide();
        updateSectionsAndTitle();
        updateUI();
    }

    /**
     * Always yields seven rows: a username row when logged in, otherwise a name row, followed by
     * email, message header, message, send header, send button and footer. Logged in this gives
     * [0, 3, 8, 6, 9, 7, 10].
     */
    private void updateSectionsAndTitle() {
        mListItems.clear();
        if (User.get(getActivity()).isLoggedIn()) {
            mListItems.add(LIST_ITEM_USERNAME);
        } else {
            mListItems.add(LIST_ITEM_NAME);
        }
        mListItems.add(LIST_ITEM_EMAIL);
        mListItems.add(HEADER_MESSAGE);
        mListItems.add(LIST_ITEM_MESSAGE);
        mListItems.add(HEADER_SEND);
        mListItems.add(LIST_ITEM_SEND);
        mListItems.add(FOOTER);
    }

    /**
     * Linear search for the first position holding the id. An id that is absent yields 0, the same
     * as the first row. With a logged-in list, LIST_ITEM_MESSAGE is found at index 3.
     */
    private int positionForListItem(int listItemID) {
        int position = 0;
        for (int i = 0; i < mListItems.size(); i++) {
            int listItem = mListItems.get(i);
            if (listItem == listItemID) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Sets the activity title from the contact-us string resource; nothing is set while the
     * fragment is detached.
     */
    private void setTitle() {
        String title = "";
        if (getActivity() != null) {
            title = getActivity().getString(AppResources.string.contact_us_title);
        }
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Builds the adapter at most once per view. It returns when the fragment is detached, an
     * adapter already exists or there are no rows, and while an animation runs it only raises
     * mRefreshAdapter so the animation end tries again.
     */
    private void updateAdapter() {
        if (!isAdded() || mAdapter != null || mListItems == null || mListItems.isEmpty()) {
            return;
        }
        if (!mFragmentAnimating) {
            mAdapter = new ContactUsFormAdapter(mListItems);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRefreshAdapter = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissedMessage) {
        clearFormFocus();
    }

    /**
     * Requests focus on the empty-list text view, which is how the form moves focus off its edit
     * texts after the keyboard closes or before a send.
     */
    private void clearFormFocus() {
        mEmptyListTextView.requestFocus();
    }

    /**
     * Gives the row title a width of 84 units under English and 140 otherwise. The width is passed
     * through Device.scaledDimension, cast to int and applied through the view's layout params.
     */
    private void configureTypeTitle(TextView typeTitle) {
        int typeTitleWidth;
        if (Device.usingEnglish()) {
            typeTitleWidth = 84;
        } else {
            typeTitleWidth = 140;
        }
        typeTitleWidth = (int) Device.scaledDimension(typeTitleWidth);
        ViewGroup.LayoutParams typeTitleLayoutParams = typeTitle.getLayoutParams();
        typeTitleLayoutParams.width = typeTitleWidth;
        typeTitle.setLayoutParams(typeTitleLayoutParams);
        typeTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * Each field is trimmed and written back into its row, then the checks run in a fixed order:
     * username or name blank, email blank, username length, email format and message blank. Only
     * the first failing check is reported. The username rules apply only when logged in and the
     * name rule only when logged out.
     */
    private void checkToSubmit() {
        if (mUsername != null) {
            mUsername = mUsername.trim();
        }
        if (mUsernameView != null) {
            // updateEditText raises the holder's force flag, so the watcher fired by this
            // programmatic setText keeps the callout up and just stores the same trimmed value
            // again.
            mUsernameView.updateEditText(mUsername);
        }
        boolean usernameBlank = (mUsername == null || mUsername.isEmpty());
        // Valid usernames are 6 to 16 characters after trimming; "  bob  " trims to "bob", which
        // has 3 characters and is rejected. These bounds match the row's max length of 16 and the
        // numbers in the invalid-username message.
        boolean usernameValid = (mUsername != null && !mUsername.isEmpty() && mUsername.length() >= 6 && mUsername.length() <= 16);
        if (mName != null) {
            mName = mName.trim();
        }
        if (mNameView != null) {
            mNameView.updateEditText(mName);
        }
        boolean nameBlank = (mName == null || mName.isEmpty());
        if (mEmail != null) {
            mEmail = mEmail.trim();
        }
        if (mEmailView != null) {
            mEmailView.updateEditText(mEmail);
        }
        boolean emailBlank = (mEmail == null || mEmail.isEmpty());
        // The email format test is left entirely to FormCheck.validEmail; blank email is already
        // caught by the earlier branch.
        boolean emailValid = (mEmail != null && FormCheck.validEmail(mEmail));
        if (mMessage != null) {
            mMessage = mMessage.trim();
        }
        if (mMessageView != null) {
            mMessageView.updateEditText(mMessage);
        }
        boolean messageBlank = (mMessage == null || mMessage.isEmpty());
        // For each error: show it right away if its row is fully visible, otherwise scroll there first
        if (User.get(getActivity()).isLoggedIn() && usernameBlank) {
            int listPosition = positionForListItem(LIST_ITEM_USERNAME);
            if (positionCompletelyVisible(listPosition)) {
                showUsernameBlankError();
            } else {
                // The listener ignores every scroll event until scrolling is idle and the row is
                // completely visible. Only then does it remove itself and show the error, so it
                // can outlive several scroll events.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showUsernameBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else if (!User.get(getActivity()).isLoggedIn() && nameBlank) {
            int listPosition = positionForListItem(LIST_ITEM_NAME);
            if (positionCompletelyVisible(listPosition)) {
                showNameBlankError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showNameBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else if (emailBlank) {
            int listPosition = positionForListItem(LIST_ITEM_EMAIL);
            if (positionCompletelyVisible(listPosition)) {
                showEmailBlankError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showEmailBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else if (User.get(getActivity()).isLoggedIn() && !usernameValid) {
            int listPosition = positionForListItem(LIST_ITEM_USERNAME);
            if (positionCompletelyVisible(listPosition)) {
                showUsernameInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showUsernameInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else if (!emailValid) {
            int listPosition = positionForListItem(LIST_ITEM_EMAIL);
            if (positionCompletelyVisible(listPosition)) {
                showEmailInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showEmailInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else if (messageBlank) {
            int listPosition = positionForListItem(LIST_ITEM_MESSAGE);
            if (positionCompletelyVisible(listPosition)) {
                showMessageBlankError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMessageBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(listPosition);
            }
        } else {
            closeKeyboard();
            clearFormFocus();
            mCalloutError.hide();
            mSystemActivityDialog.showSending(true);
            if (mContactUs == null) {
                mContactUs = new ContactUs(getActivity());
            }
            // The result comes back as a ContactedUsDoneMessage or ContactedUsFailedMessage,
            // handled below on the main thread.
            mContactUs.sendMessage(getActivity(), mMessage, mName, mUsername, mEmail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactedUsDoneMessage(ContactUs.ContactedUsDoneMessage contactedUsDoneMessage) {
        mSystemActivityDialog.hide();
        if (Branding.get(getActivity()).isBranded()) {
            if (mBrandMessageSentDialog == null && getActivity() != null) {
                AlertDialog.Builder messageSentAlertDialogBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                // The recycler view is passed as parent only so the inflated dialog layout gets
                // layout params; it is not attached to the list.
                View dialog = layoutInflater.inflate(AppResources.layout.dialog_powered_by, mRecyclerView, false);
                TextView titleTextView = dialog.findViewById(AppResources.id.title_textview);
                TextView messageTextView = dialog.findViewById(AppResources.id.message_textview);
                titleTextView.setText(getString(AppResources.string.global_alert_title_message_sent));
                messageTextView.setText(getString(AppResources.string.contact_us_alert_message_message_sent_brand, Branding.get(getActivity()).getAppName()));
                messageSentAlertDialogBuilder.setView(dialog);
                messageSentAlertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearBackStack();
                    }
                });
                mBrandMessageSentDialog = messageSentAlertDialogBuilder.create();
            }
            mBrandMessageSentDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactedUsFailedMessage(ContactUs.ContactedUsFailedMessage contactedUsFailedMessage) {
        mSystemActivityDialog.hide();
        if (mErrorSendingMessageDialog == null) {
            AlertDialog.Builder task_error_alert_dialog_builder = new AlertDialog.Builder(getActivity());
            task_error_alert_dialog_builder.setTitle(getString(AppResources.string.contact_us_alert_title_error_sending));
            task_error_alert_dialog_builder.setMessage(getString(AppResources.string.global_alert_message_error_sending_message));
            task_error_alert_dialog_builder.setPositiveButton(android.R.string.ok, null);
            mErrorSendingMessageDialog = task_error_alert_dialog_builder.create();
        }
        mErrorSendingMessageDialog.show();
    }

    /**
     * Relies on mUsernameView having been bound, which checkToSubmit ensures by calling this only
     * once the row is completely visible. Focus and keyboard come first, even when the same
     * callout is already showing and the rest is skipped.
     */
    private void showUsernameBlankError() {
        BaseEditText editText = mUsernameView.getEditText();
        if (!editText.hasFocus()) {
            mUsernameView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_USERNAME_BLANK) {
            return;
        }
        String error_message = getString(AppResources.string.global_callout_message_enter_username);
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        // The notch point is the edit text's left padding plus 4 scaled units across and its top
        // margin plus 15 scaled units down. It is measured in the row's constraint layout, where
        // the callout is shown.
        int pointX = editText.getPaddingLeft() + (int) Device.scaledDimension(4);
        int pointY = uiEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_USERNAME_BLANK);
        mCalloutError.constrainView(editText, ConstraintSet.START, mUsernameView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * Same steps as the username blank error, aimed at the name row with its own tag and message.
     */
    private void showNameBlankError() {
        BaseEditText editText = mNameView.getEditText();
        if (!editText.hasFocus()) {
            mNameView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_NAME_BLANK) {
            return;
        }
        String error_message = getString(AppResources.string.global_callout_message_enter_name);
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        int pointX = editText.getPaddingLeft() + (int) Device.scaledDimension(4);
        int pointY = uiEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_NAME_BLANK);
        mCalloutError.constrainView(editText, ConstraintSet.START, mNameView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mNameView.getConstraintLayout());
    }

    /**
     * Same steps as the username blank error, aimed at the email row with its own tag and message.
     */
    private void showEmailBlankError() {
        BaseEditText editText = mEmailView.getEditText();
        if (!editText.hasFocus()) {
            mEmailView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_EMAIL_BLANK) {
            return;
        }
        String error_message = getString(AppResources.string.global_callout_message_enter_email);
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        int pointX = editText.getPaddingLeft() + (int) Device.scaledDimension(4);
        int pointY = uiEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_EMAIL_BLANK);
        mCalloutError.constrainView(editText, ConstraintSet.START, mEmailView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mEmailView.getConstraintLayout());
    }

    /**
     * Differs from the email blank error in three ways: the text is end-aligned, the notch point
     * sits 22 scaled units below the top margin rather than 15, and constrainView receives START
     * instead of RIGHT for its third anchor.
     */
    private void showEmailInvalidError() {
        BaseEditText editText = mEmailView.getEditText();
        if (!editText.hasFocus()) {
            mEmailView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_EMAIL_INVALID) {
            return;
        }
        String error_message = getString(AppResources.string.global_callout_message_invalid_email);
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        int pointX = editText.getPaddingLeft() + (int) Device.scaledDimension(4);
        int pointY = uiEditTextLayoutParams.topMargin + (int) Device.scaledDimension(22);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_EMAIL_INVALID);
        mCalloutError.constrainView(editText, ConstraintSet.START, mEmailView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.START, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mEmailView.getConstraintLayout());
    }

    /**
     * Fills the message with 6 and 16, the same bounds checkToSubmit uses. Like the email invalid
     * error, it uses the 22 unit offset and the START anchor.
     */
    private void showUsernameInvalidError() {
        BaseEditText editText = mUsernameView.getEditText();
        if (!editText.hasFocus()) {
            mUsernameView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_USERNAME_INVALID) {
            return;
        }
        String error_message = getString(AppResources.string.contact_us_callout_message_username, String.valueOf(6), String.valueOf(16));
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        int pointX = editText.getPaddingLeft() + (int) Device.scaledDimension(4);
        int pointY = uiEditTextLayoutParams.topMargin + (int) Device.scaledDimension(22);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_USERNAME_INVALID);
        mCalloutError.constrainView(editText, ConstraintSet.START, mUsernameView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.START, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * The message row differs from the title rows. The notch position is 10, the point adds the
     * edit text's left margin and top padding with 10 scaled units on each axis, and the callout
     * is anchored to the row's constraint layout itself rather than to the edit text.
     */
    private void showMessageBlankError() {
        BaseEditText editText = mMessageView.getEditText();
        if (!editText.hasFocus()) {
            mMessageView.focusOnEditText();
        }
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_MESSAGE_BLANK) {
            return;
        }
        String error_message = getString(AppResources.string.global_callout_message_enter_message);
        mCalloutError.setText(error_message);
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(10);
        ConstraintLayout.LayoutParams uiEditTextLayoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        int pointX = uiEditTextLayoutParams.leftMargin + editText.getPaddingLeft() + (int) Device.scaledDimension(10);
        int pointY = uiEditTextLayoutParams.topMargin + editText.getPaddingTop() + (int) Device.scaledDimension(10);
        mCalloutError.pointNotchTo(pointX, pointY);
        mCalloutError.setCalloutTag(ERROR_MESSAGE_BLANK);
        ConstraintLayout constraintLayout = mMessageView.getConstraintLayout();
        mCalloutError.constrainView(constraintLayout, ConstraintSet.START, constraintLayout, ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mMessageView.getConstraintLayout());
    }

    /**
     * True only when the position lies between the first and last completely visible items,
     * inclusive. With 0 and 4 fully shown, position 3 passes and position 5 fails. When no item is
     * completely visible, both bounds come back as -1 and every real position fails.
     */
    private boolean positionCompletelyVisible(int position) {
        boolean visible = false;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePosition  = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                visible = true;
            }
        }
        return visible;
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
     * One row layout serves the username, name and email rows. The constructor picks the label,
     * hint, input type, maximum length, initial text and watcher from listType, and copies the
     * initial text from the fragment field only at creation.
     */
    private class TitleTextInputViewHolder extends ContactUsFormHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText     mEditText;

        /**
         * Raised by updateEditText so that the next text change, its own setText, neither hides
         * the callout nor leaves the flag set. The watcher lowers it on that change.
         */
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup parent, int listType) {
            super(inflater, parent, AppResources.layout.list_item_title_edit_text);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView typeTitle = itemView.findViewById(AppResources.id.title_textview);
            configureTypeTitle(typeTitle);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            itemView.setClickable(false);
            typeTitle.setClickable(false);
            mEditText.setClickable(true);
            // Any touch hides the callout. Returning false leaves focus, cursor and keyboard
            // handling to the edit text, and performClick runs for every motion event of the
            // touch, not only the final tap.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });
            // Maximum lengths are 16 for username, 64 for name and 253 for email. Only the name
            // row capitalises words.
            switch (listType) {
                case LIST_ITEM_USERNAME:
                    typeTitle.setText(Format.label(getString(AppResources.string.global_textview_label_username)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_username));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEditText.setMaxLength(16);
                    if (mUsername  != null) {
                        mEditText.setText(mUsername);
                    }
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit is copied into the fragment field straight away, so
                            // checkToSubmit always reads the latest text even when the row is
                            // scrolled off screen.
                            mUsername = s.toString();
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_NAME:
                    typeTitle.setText(Format.label(getString(AppResources.string.global_textview_label_name)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_name));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    if (mName != null) {
                        mEditText.setText(mName);
                    }
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            mName = s.toString();
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_EMAIL:
                    typeTitle.setText(Format.label(getString(AppResources.string.global_textview_label_email)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_email));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    mEditText.setMaxLength(253);
                    if (mEmail != null) {
                        mEditText.setText(mEmail);
                    }
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            mEmail = s.toString();
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Passes to the base bind, which tags the row view with its list id.
         */
        private void bind(int listType) {
            super.bind(listType);
        }

        void updateEditText(String text) {
            mForceChangeText = true;
            mEditText.setText(text);
        }

        /**
         * Requests focus and shows the keyboard only when the edit text is not already focused, so
         * repeated error checks do not keep reopening the keyboard.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }
    }

    /**
     * Message row: a multiline edit text with sentence capitalisation and at most 1024 characters.
     * Unlike the title rows, it does not copy mMessage into the edit text when it is created.
     */
    private class TextAreaViewHolder extends ContactUsFormHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText     mEditText;

        private boolean mForceChangeText;

        BaseEditText getEditText() {
            return mEditText;
        }

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent, int listType) {
            super(inflater, parent, AppResources.layout.list_item_multiline_text);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            itemView.setClickable(false);
            mEditText.setClickable(true);
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });
            switch (listType) {
                case LIST_ITEM_MESSAGE:
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    mEditText.setMaxLength(1024);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            mMessage = s.toString();
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
            }
        }

        private void bind(int listType) {
            super.bind(listType);
        }

        void updateEditText(String text) {
            mForceChangeText = true;
            mEditText.setText(text);
        }

        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }
    }

    /**
     * Label-only row. HEADER_MESSAGE gets the message header text and HEADER_SEND an empty string;
     * other ids leave the layout's text as it is.
     */
    private class HeaderViewHolder extends ContactUsFormHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int listType) {
            super(inflater, parent, AppResources.layout.list_item_header);
            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);
            itemView.setClickable(false);
            headerTextView.setClickable(false);
            switch (listType) {
                case HEADER_MESSAGE:
                    headerTextView.setText(getString(AppResources.string.global_textview_header_message));
                    break;
                case HEADER_SEND:
                    headerTextView.setText("");
                    break;
            }
        }

        private void bind(int listType) {
            super.bind(listType);
        }
    }

    /**
     * The send button uses the secondary button colours when attached and runs the same
     * checkToSubmit as the send menu item.
     */
    private class ButtonViewHolder extends ContactUsFormHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listType) {
            super(inflater, parent, AppResources.layout.list_item_button);
            Button button = itemView.findViewById(AppResources.id.button);
            if (getActivity() != null) {
                button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
            }
            itemView.setClickable(false);
            button.setClickable(true);
            switch (listType) {
                case LIST_ITEM_SEND:
                    button.setText(getString(AppResources.string.global_button_label_send));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkToSubmit();
                        }
                    });
                    break;
            }
        }

        private void bind(int listType) {
            super.bind(listType);
        }
    }

    /**
     * Non-clickable footer row with no content of its own.
     */
    private class FooterViewHolder extends ContactUsFormHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int listType) {
            super.bind(listType);
        }
    }

    /**
     * Inflates the given layout without attaching it, because RecyclerView adds the view itself.
     * It registers itself as the row's click listener with an empty onClick, so a tap on the row
     * itself does nothing.
     */
    private static abstract class ContactUsFormHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ContactUsFormHolder(LayoutInflater inflater, ViewGroup parent, int layoutID) {
            super(inflater.inflate(layoutID, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the list id on the row view as a boxed Integer tag.
         */
        private void bind(int listType) {
            itemView.setTag(Integer.valueOf(listType));
        }

        @Override
        public void onClick(View view) {
        }
    }

    private class ContactUsFormAdapter extends RecyclerView.Adapter<ContactUsFormHolder> {

        /**
         * Points at the fragment's own mListItems, not a copy, so the adapter always reads the
         * current row order.
         */
        List<Integer> mListItems;

        private ContactUsFormAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @Override
        public ContactUsFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_USERNAME:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_USERNAME);
                case RECYCLER_VIEW_TYPE_NAME:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_NAME);
                case RECYCLER_VIEW_TYPE_EMAIL:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL);
                case RECYCLER_VIEW_TYPE_HEADER_MESSAGE:
                    return new HeaderViewHolder(layoutInflater, parent, HEADER_MESSAGE);
                case RECYCLER_VIEW_TYPE_MESSAGE:
                    return new TextAreaViewHolder(layoutInflater, parent, LIST_ITEM_MESSAGE);
                case RECYCLER_VIEW_TYPE_HEADER_SEND:
                    return new HeaderViewHolder(layoutInflater, parent, HEADER_SEND);
                case RECYCLER_VIEW_TYPE_SEND:
                    return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_SEND);
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(ContactUsFormHolder holder, int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_USERNAME:
                    mUsernameView = (TitleTextInputViewHolder) holder;
                    mUsernameView.bind(listItem);
                    if (!mListItems.isEmpty() && mListItems.get(0) == LIST_ITEM_USERNAME) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the runnable fires, because by then the view
                                // may be destroyed, leaving the holder null, or the edit text may
                                // be hidden or disabled.
                                if (mUsernameView != null && mUsernameView.getEditText() != null
                                        && mUsernameView.getEditText().isShown() && mUsernameView.getEditText().isEnabled()) {
                                    mUsernameView.getEditText().requestFocus();
                                    showKeyboard();
                                }
                            }
                        }, 300L);
                    }
                    break;
                case LIST_ITEM_NAME:
                    mNameView = (TitleTextInputViewHolder) holder;
                    mNameView.bind(listItem);
                    if (!mListItems.isEmpty() && mListItems.get(0) == LIST_ITEM_NAME) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mNameView != null && mNameView.getEditText() != null
                                        && mNameView.getEditText().isShown() && mNameView.getEditText().isEnabled()) {
                                    mNameView.getEditText().requestFocus();
                                    showKeyboard();
                                }
                            }
                        }, 300L);
                    }
                    break;
                case LIST_ITEM_EMAIL:
                    mEmailView = (TitleTextInputViewHolder) holder;
                    mEmailView.bind(listItem);
                    break;
                case HEADER_MESSAGE:
                    mHeaderView = (HeaderViewHolder) holder;
                    mHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_MESSAGE:
                    mMessageView = (TextAreaViewHolder) holder;
                    mMessageView.bind(listItem);
                    break;
                case HEADER_SEND:
                    mHeaderSendView = (HeaderViewHolder) holder;
                    mHeaderSendView.bind(listItem);
                    break;
                case LIST_ITEM_SEND:
                    mSendView = (ButtonViewHolder) holder;
                    mSendView.bind(listItem);
                    break;
                case FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Maps each row id to its view type; an id not listed falls through to -1.
         */
        @Override
        public int getItemViewType(int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_USERNAME:
                    return RECYCLER_VIEW_TYPE_USERNAME;
                case LIST_ITEM_NAME:
                    return RECYCLER_VIEW_TYPE_NAME;
                case LIST_ITEM_EMAIL:
                    return RECYCLER_VIEW_TYPE_EMAIL;
                case HEADER_MESSAGE:
                    return RECYCLER_VIEW_TYPE_HEADER_MESSAGE;
                case LIST_ITEM_MESSAGE:
                    return RECYCLER_VIEW_TYPE_MESSAGE;
                case HEADER_SEND:
                    return RECYCLER_VIEW_TYPE_HEADER_SEND;
                case LIST_ITEM_SEND:
                    return RECYCLER_VIEW_TYPE_SEND;
                case FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
            return -1;
        }

        /**
         * Replaces the list the adapter reads without sending any change notification itself.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

    }

}
