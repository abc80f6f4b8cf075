package com.peldaria.qummute.controller;

import android.os.Bundle;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.view.HTML;

/**
 * Shows the mobile coupon of a redeemed reward (voucher image or code made out to the member) in
 * the base web view, for the member to show at the provider. Opened by RewardRedeemedFragment
 * when the reward was redeemed for mobile.
 */
public class RewardCouponFragment extends BaseWebViewFragment {
    public static final String TAG = "QM_RewardCouponFragment";
    private static final String ARGUMENT_REWARD = "reward";

    private Reward mReward;

    public static RewardCouponFragment newInstance(Reward reward) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_REWARD, reward);

        RewardCouponFragment fragment = new RewardCouponFragment();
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
    }

    @Override
    public void updateOptionsMenu() {
        super.updateOptionsMenu();

        // A coupon is a single page: no paging, nothing to share or delete.
        hideOptionsMenuItems();
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();
        updateOptionsMenu();

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.reward_coupon_title));
        }

        // Without a coupon there is nothing to show.
        if (mReward == null || mReward.getMobileCoupon() == null) {
            dismissFragment();
            return;
        }

        updateWebView(HTML.get(getActivity()).wrapMobileCoupon(mReward));
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
