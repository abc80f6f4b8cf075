package com.peldaria.qummute.view;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.DashboardActivity;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Labels of the x axis of the Me tab's trips-over-time chart. A bar's x is its index in
 * DashboardActivity's trips over time, and what a bar covers follows the selected time period:
 * a week (2 this week, 5 last week) has a bar per day from Sunday, a month (3, 6) a bar per week,
 * a year (4, 7) a bar per month from January; other periods (8 custom, 9 total) number their bars.
 */
public class ChartOverTimeXAxisFormatter extends ValueFormatter {

    private final Context mContext;

    public ChartOverTimeXAxisFormatter(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0) {
            return "";
        }
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.getDefault());
        switch (DashboardActivity.get(mContext).getSelectedTimePeriod()) {
            case 2:
            case 5:
                // getShortWeekdays() is indexed by Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
                String[] weekdays = symbols.getShortWeekdays();
                return index + 1 < weekdays.length ? weekdays[index + 1] : "";
            case 3:
            case 6:
                return mContext.getString(AppResources.string.dashboard_activity_x_axis_chart_over_time_week, String.valueOf(index + 1));
            case 4:
            case 7:
                String[] months = symbols.getShortMonths();
                return index < 12 ? months[index] : "";
            default:
                return String.valueOf(index + 1);
        }
    }
}
