package com.peldaria.qummute.model;

/**
 * The mileage rate (dollars per mile) the commute calculator prices driving with: the U.S.
 * federal privately-owned-vehicle reimbursement rate the calculator links to.
 */
public class CommuteMileageRate {

    private static CommuteMileageRate sCommuteMileageRate = null;

    private final double mRate = 0.70;

    public static CommuteMileageRate get() {
        if (sCommuteMileageRate == null) {
            sCommuteMileageRate = new CommuteMileageRate();
        }
        return sCommuteMileageRate;
    }

    public double getRate() {
        return mRate;
    }
}
