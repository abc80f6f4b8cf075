/*
 * Shows the confirmation screen after a reward is redeemed. It takes a Reward from its arguments,
 * swaps in a locally stored copy when one exists, and picks its title and message by reward type.
 * On each resume it either forwards once to the coupon fragment, when the fulfillment is a
 * selected mobile one, or shows a thank-you dialog whose OK button opens the coupon or closes this
 * fragment. The options menu is emptied while the view exists. The host activity's
 * clear-back-stack flag is turned on at resume and off when the view is destroyed.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.Rewards;

public class RewardRedeemedFragment extends BaseFragment {
  public static final String TAG = "QM_RewardRedeemedFrag";
  public static final int FRAGMENT_CONTAINER_TYPE = 2;

  private static final String ARGUMENT_REWARD = "reward";

  private Reward mReward;

  /**
   * Built once on first need and kept, so later resumes show the same dialog again instead of
   * building a new one.
   */
  private AlertDialog mThankYouAlert;

  private Menu mOptionsMenu;

  private RecyclerView mRecyclerView;
  private RewardAdapter mAdapter;

  /**
   * Set in onCreate and cleared by the first onResume that uses it, so the automatic jump to the
   * coupon happens only once per fragment instance.
   */
  private boolean mGotoCoupon;

  /**
   * A null reward leaves the argument key absent, so onCreate keeps mReward null; the screen then
   * uses the non-drawing strings and never opens a coupon.
   */
  public static RewardRedeemedFragment newInstance(Reward r) {
    Bundle args = new Bundle();
    if (r != null) {
      args.putSerializable(ARGUMENT_REWARD, r);
    }
    RewardRedeemedFragment fragment = new RewardRedeemedFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null && args.containsKey(ARGUMENT_REWARD)) {
      mReward = (Reward) args.getSerializable(ARGUMENT_REWARD);
    }
    // Only ids above zero are looked up, and a null lookup result keeps the copy passed in the
    // arguments.
    if (mReward != null && mReward.getRewardId() > 0) {
      // Prefer the locally stored copy if there is one
      Reward r = Rewards.get().fetchLocallyStoredRewardWithId(getActivity(), mReward.getRewardId());
      if (r != null) {
        mReward = r;
      }
    }

    // Reads the final mReward, so a locally stored copy decides the coupon jump when one was
    // found.
    mGotoCoupon = (mReward != null && mReward.getFulfillment() != null && mReward.getFulfillment().isSelectedMobile());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_reward, container, false);

    matchActivityBackgroundColor(v);

    mRecyclerView = v.findViewById(R.id.recycler_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    TextView redeem = v.findViewById(R.id.redeem_text_view);
    redeem.setVisibility(View.GONE);

    SwipeRefreshLayout refreshLayout = v.findViewById(R.id.swipe_container);
    refreshLayout.setEnabled(false);

    ProgressBar progressBar = v.findViewById(R.id.progress_bar);
    progressBar.setVisibility(View.GONE);

    // Bound to the view lifecycle owner, so the provider is removed with the view and added again
    // when the view is recreated.
    requireActivity().addMenuProvider(new MenuProvider() {
      @Override
      public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        mOptionsMenu = menu;
        updateOptionsMenu();
      }

      @Override
      public boolean onMenuItemSelected(MenuItem menuItem) {
        // Returning false leaves every menu item for other handlers.
        return false;
      }
    }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

    return v;
  }

  /**
   * Clears whatever items other providers added; until onCreateMenu has stored the menu, this does
   * nothing.
   */
  private void updateOptionsMenu() {
    if (getActivity() != null) {
      if (mOptionsMenu != null) {
        mOptionsMenu.clear();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    showActionBar();

    updateOptionsMenu();

    BottomNavActivity activity = (BottomNavActivity) getActivity();
    if (activity != null) {
      activity.setClearBackStack(true);
    }

    setTitle();

    updateUI();

    // The flag is cleared before opening the coupon, so coming back to this fragment later shows
    // the thank-you dialog instead of opening the coupon again.
    if (mGotoCoupon) {
      mGotoCoupon = false;
      showMobileCoupon();
    }
    else {
      showThankYouAlert();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only dismissed, not discarded, so the next onResume shows the same cached dialog.
    if (mThankYouAlert != null) {
      mThankYouAlert.dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Reverses the flag that onResume turned on.
    BottomNavActivity activity = (BottomNavActivity)getActivity();
    if (activity != null) {
      activity.setClearBackStack(false);
    }
  }

  private void setTitle() {
    if (getActivity() != null) {
      // Reward type 2 selects the drawing title; any other type, or a null reward, gets the reward
      // title.
      if (mReward != null && mReward.getRewardType() == 2) {
        getActivity().setTitle(getString(R.string.reward_redeemed_title_drawing));
      }
      else {
        getActivity().setTitle(getString(R.string.reward_redeemed_title_reward));
      }
    }
  }

  private void updateUI() {
    updateAdapter();
  }

  private void updateAdapter() {
    // Guarded because this uses the activity and mRecyclerView, which are only set up while the
    // fragment is added.
    if (isAdded()) {
      if (mAdapter == null) {
        mAdapter = new RewardAdapter();
        mRecyclerView.setAdapter(mAdapter);
      }
      else if (mRecyclerView.getAdapter() == null) {
        mRecyclerView.setAdapter(mAdapter);
      }
      else {
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  private void showThankYouAlert() {
    if (mThankYouAlert == null) {
      if (getActivity() != null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The recycler view is passed only so the root gets layout parameters; false keeps the
        // dialog view out of the list.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_powered_by, mRecyclerView, false);
        TextView titleText = view.findViewById(R.id.title_textview);
        TextView messageText = view.findViewById(R.id.message_textview);
        titleText.setText("");
        if (mReward != null && mReward.getRewardType() == 2) {
          messageText.setText(getString(R.string.reward_redeemed_textview_thank_you_entering_drawing));
        } else {
          messageText.setText(getString(R.string.reward_redeemed_textview_thank_you_reward_redemption));
        }

        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Checks the fulfillment again at click time because mGotoCoupon has already been
            // cleared by then.
            if (mReward != null && mReward.getFulfillment() != null && mReward.getFulfillment().isSelectedMobile()) {
              showMobileCoupon();
            }
            else {
              dismissFragment();
            }
          }
        });

        mThankYouAlert = builder.create();
      }
    }
    mThankYouAlert.show();
  }

  private void showMobileCoupon() {
    // Hands over the reward as held here, which may be the locally stored copy chosen in onCreate.
    showFragment(RewardCouponFragment.newInstance(mReward), true);
  }

  @Override
  public String getTAG() {
    return TAG;
  }

  @Override
  public int getFragmentContainerType() {
    return FRAGMENT_CONTAINER_TYPE;
  }

  private static abstract class RewardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RewardHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
      super(inflater.inflate(resId, parent, false));

    }

    @Override
    public void onClick(View v) {
    }

  }

  /**
   * The single concrete holder, inflated from the footer list item layout; onCreateViewHolder
   * returns it whatever the view type.
   */
  private class ViewHolder extends RewardHolder {
    private ViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_footer);
    }
  }

  private class RewardAdapter extends RecyclerView.Adapter<RewardHolder> {
    @Override
    public RewardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      return new ViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RewardHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return 0;
    }

    @Override
    public int getItemViewType(int position) {
      return 0;
    }
  }

}
