package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The commute times a member may pick for leaving and returning: every half hour of the day, in
 * minutes into the day, labelled in the device's time format (midnight and noon by name).
 */
public class CommuteTimes {

    private CommuteTimes() {
    }

    public static List<CommuteTime> commuteTimes(Context context) {
        List<CommuteTime> times = new ArrayList<>();
        for (int minutes = 0; minutes < 24 * 60; minutes += 30) {
            String name;
            if (minutes == 0) {
                name = context.getString(AppResources.string.commute_times_label_midnight);
            } else if (minutes == 12 * 60) {
                name = context.getString(AppResources.string.commute_times_label_noon);
            } else {
                name = TripTimes.timeLabel(context, minutes);
            }
            times.add(new CommuteTime(name, minutes));
        }
        return times;
    }
}
