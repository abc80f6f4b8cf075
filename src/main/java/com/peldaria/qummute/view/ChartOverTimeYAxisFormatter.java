package com.peldaria.qummute.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.NumberFormat;

/**
 * Labels of the y axis of the Me tab's trips-over-time chart: trip counts, as whole numbers with
 * grouping (1,250).
 */
public class ChartOverTimeYAxisFormatter extends ValueFormatter {

    private final NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();

    public ChartOverTimeYAxisFormatter() {
        super();
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return mNumberFormat.format(Math.round(value));
    }
}
