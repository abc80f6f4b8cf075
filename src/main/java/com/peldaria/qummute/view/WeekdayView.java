/*
 * A seven-column week strip that shows a date label, a holiday or day-off icon and a vertical
 * stack of trip icons per day, and reports taps on days, trips and icons to a listener. After
 * inflation, onFinishInflate places six guidelines at multiples of 0.1428 of the width and
 * collects the per-day child views in Sunday-to-Saturday order. updateWeek then fills those views
 * from a list of CalendarDay objects, drawing trip icons from a growing pool of reusable views.
 * Each onDraw recomputes the column edges in pixels, and the day-tap handler reuses them to map a
 * touch x position to a day index.
 */
package com.peldaria.qummute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CalendarDay;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripListing;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A ConstraintLayout whose XML children must include guideline1 to guideline6 and the sun to sat
 * text views, image views and trip layouts, because onFinishInflate looks them up by id and casts
 * them without null checks.
 */
public class WeekdayView extends ConstraintLayout
{
    /**
     * Callbacks for the four kinds of tap; every call is made on the view's click handlers and
     * only when a listener has been set.
     */
    public interface WeekdayViewListener
    {
        void selectedDay(int dayIndex, CalendarDay calendarDay);
        void selectedTrip(TripListing tripListing);
        void selectedDayOff(CalendarDay calendarDay);
        void selectedHoliday(CalendarDay calendarDay);
    };

    /**
     * Divider line paint: a thin gray stroke with anti-aliasing off.
     */
    private Paint mStrokePaint;
    private Paint mFillPaintToday;
    private Path mPath;
    private Path mTodayFillPath;
    private Path mSundayFillPath;
    private Path mSaturdayFillPath;
    /**
     * Six fractions of the width, one per inner divider, filled once in onFinishInflate.
     */
    private List<Float> mGuidelinePercentages;
    /**
     * Pixel x of each column's right edge, seven entries after a draw; empty until the first
     * onDraw, so day taps before then do nothing.
     */
    private List<Integer> mGuidelineValues;
    private List<TextView> mDateTextViews;
    private List<ImageView> mHolidayDayOffImageViews;
    private List<ImageView> mModeIconImageViews;
    private List<TextView> mModeTitleTextViews;
    private List<ConstraintLayout> mTripLayouts;
    /**
     * Index into the current CalendarDay list of the highlighted column, or -1 for none.
     */
    private int mToday;
    /**
     * X of the latest touch, recorded by the touch listener and read by the click listener that
     * fires after it.
     */
    private float mTouchX;
    private Context mContext;
    /**
     * Chooses between icon-plus-label trip rows and icon-only rows, and between INVISIBLE and GONE
     * for empty holiday icons.
     */
    private boolean mLargeScreen;
    private int mIconWidthHeight;
    private int mDefaultMargin;
    /**
     * The list last passed to updateWeek, kept by reference so day taps can return the matching
     * CalendarDay.
     */
    private List<CalendarDay> mCalendarDays;
    private WeekdayViewListener mListener;

    /**
     * Each constructor skips init in the layout editor preview, so fields stay null there.
     */
    public WeekdayView(Context context)
    {
        super(context);

        if (!isInEditMode())
        {
            init(context);
        }
    }

    public WeekdayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!isInEditMode())
        {
            init(context);
        }
    }

    public WeekdayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode())
        {
            init(context);
        }
    }

    /**
     * Allocates all lists and paths and installs the touch and click listeners that turn a tap
     * into a day index.
     */
    private void init(Context context)
    {
        // A ViewGroup skips onDraw by default; without this the dividers and highlight would never
        // be painted.
        setWillNotDraw(false);

        mContext = context;
        mLargeScreen = (Device.deviceWidth() > 500);
        mPath = new Path();
        mSundayFillPath = new Path();
        mSaturdayFillPath = new Path();
        mTodayFillPath = new Path();
        mDateTextViews = new ArrayList<>();
        mHolidayDayOffImageViews = new ArrayList<>();
        mModeIconImageViews = new ArrayList<>();
        mModeTitleTextViews = new ArrayList<>();
        mTripLayouts = new ArrayList<>();
        mGuidelinePercentages = new ArrayList<>();
        mGuidelineValues = new ArrayList<>();
        mCalendarDays = new ArrayList<>();
        // Icon size and margin are scaled from 20 and 8 units by Device.scaledDimension and sized
        // every trip view created later.
        mIconWidthHeight = (int) Device.scaledDimension(20);
        mDefaultMargin = (int) Device.scaledDimension(8);

        mStrokePaint = new Paint();
        mStrokePaint .setStyle(Paint.Style.STROKE);
        mStrokePaint .setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint .setColor(mContext.getColor(R.color.colorGrayLight));
        mStrokePaint .setStrokeWidth(Device.scaledDimension(1));
        mStrokePaint .setAntiAlias(false);

        mFillPaintToday = new Paint();
        mFillPaintToday.setStyle(Paint.Style.FILL);
        mFillPaintToday.setColor(mContext.getColor(R.color.colorHighlight));

        // Starts with no highlighted column until updateWeek finds a matching date.
        mToday = -1;

        // Touch events reach this listener before the click is dispatched, so storing x here lets
        // onClick know where the tap landed.
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mTouchX = event.getX();
                // Returning false leaves the event unconsumed so the view's normal click handling
                // still runs and calls onClick.
                return false;
            }
        });

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No listener means nobody to notify; the list null checks guard the lookup below.
                if (mListener == null || mGuidelineValues == null || mCalendarDays == null)
                {
                    return;
                }

                // Picks the first column whose right edge lies past the touch; with width 700 the
                // edges are 100, 200, ... 700, so a touch at 250 gives index 2.
                for (int i = 0; i < mGuidelineValues.size(); i++)
                {
                    // A touch at or beyond the last edge matches no column, and a column with no
                    // CalendarDay behind it is ignored rather than indexed out of range.
                    if (mTouchX < mGuidelineValues.get(i) && i < mCalendarDays.size())
                    {
                        CalendarDay calendarDay = mCalendarDays.get(i);

                        mListener.selectedDay(i, calendarDay);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Guideline positions are read from layout params, so the percent is written back through
     * setLayoutParams to take effect on the next layout.
     */
    private void setGuidelinePercent(Guideline guideline, float percentage)
    {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        params.guidePercent = percentage;
        guideline.setLayoutParams(params);
    }

    /**
     * Builds one pooled trip icon view with a generated id so ConstraintSet connections can refer
     * to it.
     */
    private ImageView modeImageView()
    {
        ImageView imageView = new ImageView(mContext);
        // Left padding only on large screens, where a label sits to the right; bottom padding
        // spaces stacked icons apart.
        imageView.setPadding(mLargeScreen ? mDefaultMargin : 0, 0, 0, mDefaultMargin);
        imageView.setId(View.generateViewId());
        // Width 0 means match constraints, so the width comes from the start and end connections
        // made in updateWeek.
        imageView.setLayoutParams(new ConstraintLayout.LayoutParams(0, mIconWidthHeight + mDefaultMargin));
        // Tapping the icon reports the TripListing stored in its tag.
        imageView.setOnClickListener(mTripOnClickListener);

        return imageView;
    }

    /**
     * Builds one pooled single-line trip label with the same height as its icon so the two rows
     * line up.
     */
    private TextView modeTextView()
    {
        TextView textView = new TextView(mContext);
        textView.setPadding(mDefaultMargin / 2, 0, mDefaultMargin, mDefaultMargin);
        textView.setId(View.generateViewId());
        textView.setLayoutParams(new ConstraintLayout.LayoutParams(0, mIconWidthHeight + mDefaultMargin));
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        textView.setMaxLines(1);
        // Together with the line limits above, keeps long titles on one line within the column.
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(mContext.getColor(R.color.colorGray));
        textView.setOnClickListener(mTripOnClickListener);

        return textView;
    }

    /**
     * Refreshes every column from calendarDays, whose length must not exceed seven because per-day
     * views are indexed by position; must run after onFinishInflate has collected those views.
     */
    public void updateWeek(Date mondayDate, List<CalendarDay> calendarDays)
    {
        ConstraintSet constraintSet;
        int previousViewID;
        ConstraintLayout layout;
        ImageView imageView;
        TextView textView;

        // The stored list is what the day-tap handler indexes into.
        mCalendarDays = calendarDays;
        mToday = -1;

        // Counts trips across the whole week to know how many pooled icon and label views are
        // needed.
        int totalTrips = 0;
        for (CalendarDay calendarDay : calendarDays)
        {
            if (calendarDay.getTrips() != null)
            {
                totalTrips += calendarDay.getTrips().size();
            }
        }

        // The pool only grows, so views made for a busier week are kept and reused for later ones.
        if (totalTrips > mModeIconImageViews.size())
        {
            for (int i = mModeIconImageViews.size(); i < totalTrips; i++)
            {
                // Icons and labels are added in pairs, keeping both lists the same length so one
                // index serves both.
                mModeIconImageViews.add(i, modeImageView());
                mModeTitleTextViews.add(i, modeTextView());
            }
        }

        // One running index across all days, so each trip gets its own pooled view even when trips
        // sit in different columns.
        int modeIconImageViewIndex = 0;
        for (int i = 0; i < calendarDays.size(); i++)
        {
            CalendarDay calendarDay = calendarDays.get(i);

            // The column whose date equals the mondayDate argument becomes the highlighted one
            // drawn by onDraw; if none matches it stays -1.
            if (Calendar.get().dateSameAsDate(mondayDate, calendarDay.getDate()))
            {
                mToday = i;
            }

            // The date label is set from the day at the same position, so list order must match
            // the Sunday-first view order.
            mDateTextViews.get(i).setText(Format.get().dateDDMM(calendarDays.get(i).getDate()));

            // Cancels any image load still pending for this reused view so an earlier week's icon
            // cannot arrive later and overwrite this one.
            Glide.with(this).clear(mHolidayDayOffImageViews.get(i));
            // An observed holiday takes priority over a day off when choosing the icon, matching
            // the order used in the tap handler.
            if (calendarDay.getHoliday() != null && calendarDay.getHoliday().isObserved())
            {
                if (calendarDay.getHoliday().getIcon() != null)
                {
                    mHolidayDayOffImageViews.get(i).setImageDrawable(calendarDay.getHoliday().getIcon());
                }
                else
                {
                    // Clears the old drawable so the view is blank while Glide loads the remote
                    // icon.
                    mHolidayDayOffImageViews.get(i).setImageDrawable(null);
                    Glide.with(this).load(calendarDay.getHoliday().getIconUrl()).into(mHolidayDayOffImageViews.get(i));
                }

                mHolidayDayOffImageViews.get(i).setContentDescription(calendarDay.getHoliday().getName());
                mHolidayDayOffImageViews.get(i).setVisibility(View.VISIBLE);
                mHolidayDayOffImageViews.get(i).setTag(calendarDay);
            }
            else if (calendarDay.getDayOff() != null)
            {
                mHolidayDayOffImageViews.get(i).setImageDrawable(calendarDay.getDayOff().getIcon());
                mHolidayDayOffImageViews.get(i).setContentDescription(calendarDay.getDayOff().getName());
                mHolidayDayOffImageViews.get(i).setVisibility(View.VISIBLE);
                mHolidayDayOffImageViews.get(i).setTag(calendarDay);
            }
            else
            {
                // On large screens the empty icon keeps its space so rows line up across columns;
                // on small screens it collapses.
                if (mLargeScreen)
                {
                    mHolidayDayOffImageViews.get(i).setVisibility(View.INVISIBLE);
                }
                else
                {
                    mHolidayDayOffImageViews.get(i).setVisibility(View.GONE);
                }
            }

            // Each day's trip container is emptied and its constraints reset before trips are
            // stacked into it again.
            layout = mTripLayouts.get(i);
            layout.removeAllViews();
            // Applying an empty ConstraintSet drops constraints left from the previous week.
            new ConstraintSet().applyTo(layout);

            if (calendarDay.getTrips() != null)
            {
                // The first trip is pinned to the top of the container; later ones to the bottom
                // of the previous icon, as set at the end of the loop.
                previousViewID = layout.getId();
                int side = ConstraintSet.TOP;

                for (TripListing tripListing : calendarDay.getTrips())
                {
                    if (mLargeScreen)
                    {
                        // Takes the next pooled icon and label pair; the pool was grown above, so
                        // the index stays within its size.
                        imageView = mModeIconImageViews.get(modeIconImageViewIndex);
                        textView = mModeTitleTextViews.get(modeIconImageViewIndex);
                        modeIconImageViewIndex++;

                        // A pooled view may still belong to another day's container from the last
                        // update, and adding a view that already has a parent throws.
                        if (imageView.getParent() != null)
                        {
                            ((ViewGroup) imageView.getParent()).removeView(imageView);
                        }

                        if (textView.getParent() != null)
                        {
                            ((ViewGroup) textView.getParent()).removeView(textView);
                        }

                        imageView.setImageDrawable(tripListing.getIcon(mContext));
                        imageView.setContentDescription(tripListing.getTypeDescription(mContext));
                        imageView.setTag(tripListing);

                        // Generic label used when the mode value matches none of the cases below.
                        String title = mContext.getString(R.string.weekday_view_textview_label_trip);

                        // Maps each listed mode value to its own label resource; several values
                        // share the rideshare label.
                        switch (tripListing.getMode())
                        {
                            case 13:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_transit);
                                break;
                            }
                            case 16:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_drive_alone);
                                break;
                            }
                            case 4:
                            case 5:
                            case 18:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_rideshare);
                                break;
                            }
                            case 6:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_bike);
                                break;
                            }
                            case 15:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_brown_bag);
                                break;
                            }
                            case 12:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_comp_week);
                                break;
                            }
                            case 14:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_multimode);
                                break;
                            }
                            case 17:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_scooter);
                                break;
                            }
                            case 7:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_walk);
                                break;
                            }
                            case 8:
                            {
                                title = mContext.getString(R.string.weekday_view_textview_label_work_from_home);
                                break;
                            }
                        }

                        // The label carries the same tag as the icon so tapping either reports the
                        // same trip.
                        textView.setText(title);
                        textView.setTag(tripListing);

                        layout.addView(imageView);
                        layout.addView(textView);

                        // Cloned after adding so the set includes the new views and keeps the
                        // constraints already placed on earlier trips.
                        constraintSet = new ConstraintSet();
                        constraintSet.clone(layout);

                        constraintSet.connect(imageView.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, 0);
                        // On the first trip previousViewID is the container and side is TOP;
                        // afterwards it is the last icon and side is BOTTOM.
                        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, previousViewID, side, 0);

                        // The label fills the space between the icon and the container's end and
                        // shares the icon's top edge.
                        constraintSet.connect(textView.getId(), ConstraintSet.START, imageView.getId(), ConstraintSet.END, 0);
                        constraintSet.connect(textView.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, 0);
                        constraintSet.connect(textView.getId(), ConstraintSet.TOP, imageView.getId(), ConstraintSet.TOP, 0);
                        constraintSet.applyTo(layout);

                        // The icon, not the label, anchors the next row, so both have the same
                        // height to avoid overlap.
                        previousViewID = imageView.getId();
                    }
                    else
                    {
                        // Small screens show only the icon, so the paired label view is left
                        // unused.
                        imageView = mModeIconImageViews.get(modeIconImageViewIndex);
                        modeIconImageViewIndex++;

                        if (imageView.getParent() != null)
                        {
                            ((ViewGroup) imageView.getParent()).removeView(imageView);
                        }

                        imageView.setImageDrawable(tripListing.getIcon(mContext));
                        imageView.setContentDescription(tripListing.getTypeDescription(mContext));
                        imageView.setTag(tripListing);

                        ((ConstraintLayout) layout).addView(imageView);

                        // Connecting both start and end to the container with width 0 makes the
                        // icon span the column.
                        constraintSet = new ConstraintSet();

                        constraintSet.clone(layout);
                        constraintSet.connect(imageView.getId(), ConstraintSet.START, layout.getId(), ConstraintSet.START, 0);
                        constraintSet.connect(imageView.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, 0);
                        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, previousViewID, side, 0);
                        constraintSet.applyTo(layout);

                        previousViewID = imageView.getId();
                    }

                    layout.setAlpha(1.0f);

                    // After the first trip, each later icon is placed below the previous one.
                    side = ConstraintSet.BOTTOM;
                }
            }
        }
    }

    /**
     * Runs after the XML children exist, so it is where guidelines and per-day views are looked
     * up.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Each value is a multiple of 0.1428, roughly one seventh, giving seven near-equal
        // columns.
        mGuidelinePercentages.add(0.1428f);
        mGuidelinePercentages.add(0.2856f);
        mGuidelinePercentages.add(0.4284f);
        mGuidelinePercentages.add(0.5712f);
        mGuidelinePercentages.add(0.7140f);
        mGuidelinePercentages.add(0.8568f);

        setGuidelinePercent((Guideline) findViewById(R.id.guideline1), mGuidelinePercentages.get(0));
        setGuidelinePercent((Guideline) findViewById(R.id.guideline2), mGuidelinePercentages.get(1));
        setGuidelinePercent((Guideline) findViewById(R.id.guideline3), mGuidelinePercentages.get(2));
        setGuidelinePercent((Guideline) findViewById(R.id.guideline4), mGuidelinePercentages.get(3));
        setGuidelinePercent((Guideline) findViewById(R.id.guideline5), mGuidelinePercentages.get(4));
        setGuidelinePercent((Guideline) findViewById(R.id.guideline6), mGuidelinePercentages.get(5));

        // All three per-day lists are filled Sunday first, so index 0 is Sunday and 6 is Saturday
        // everywhere in this class.
        mDateTextViews.add((TextView) findViewById(R.id.sun_textview));
        mDateTextViews.add((TextView) findViewById(R.id.mon_textview));
        mDateTextViews.add((TextView) findViewById(R.id.tue_textview));
        mDateTextViews.add((TextView) findViewById(R.id.wed_textview));
        mDateTextViews.add((TextView) findViewById(R.id.thu_textview));
        mDateTextViews.add((TextView) findViewById(R.id.fri_textview));
        mDateTextViews.add((TextView) findViewById(R.id.sat_textview));

        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.sun_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.mon_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.tue_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.wed_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.thu_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.fri_imageview));
        mHolidayDayOffImageViews.add((ImageView) findViewById(R.id.sat_imageview));

        mTripLayouts.add((ConstraintLayout) findViewById(R.id.sun_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.mon_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.tue_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.wed_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.thu_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.fri_trips_layout));
        mTripLayouts.add((ConstraintLayout) findViewById(R.id.sat_trips_layout));

        // Holiday and day-off icons share one handler that decides from the tagged CalendarDay
        // which callback to send.
        for (ImageView imageView : mHolidayDayOffImageViews)
        {
            imageView.setOnClickListener(mHolidayDayOffOnClickListener);
        }
    }

    /**
     * Paints the highlighted column first and the dividers over it, and refreshes the column edges
     * used to map taps.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Recomputed on every draw so the edges follow the current width; with width 700, 0.1428
        // gives 99.96, rounded to 100.
        mGuidelineValues.clear();
        for (Float percentage : mGuidelinePercentages)
        {
            mGuidelineValues.add(Math.round(getWidth() * percentage));
        }
        // The seventh edge is the full width, so the tap loop also has an edge for the last
        // column.
        mGuidelineValues.add(getWidth());

        mPath.reset();

        // Line at bottom
        mPath.moveTo(0, getHeight() - mStrokePaint.getStrokeWidth());
        // Raised by the stroke width so the line stays inside the view's bounds and is not clipped
        // at the bottom.
        mPath.lineTo(getWidth(), getHeight() - mStrokePaint.getStrokeWidth());

        // Six lines to split the seven days
        mPath.moveTo(mGuidelineValues.get(0), 0);
        mPath.lineTo(mGuidelineValues.get(0), getHeight());

        mPath.moveTo(mGuidelineValues.get(1), 0);
        mPath.lineTo(mGuidelineValues.get(1), getHeight());

        mPath.moveTo(mGuidelineValues.get(2), 0);
        mPath.lineTo(mGuidelineValues.get(2), getHeight());

        mPath.moveTo(mGuidelineValues.get(3), 0);
        mPath.lineTo(mGuidelineValues.get(3), getHeight());

        mPath.moveTo(mGuidelineValues.get(4), 0);
        mPath.lineTo(mGuidelineValues.get(4), getHeight());

        mPath.moveTo(mGuidelineValues.get(5), 0);
        mPath.lineTo(mGuidelineValues.get(5), getHeight());

        // Build fill for Sunday and Saturday.
        mSundayFillPath.reset();
        // Outlines the first column from x 0 to the first edge over the full height.
        mSundayFillPath.moveTo(0, 0);
        mSundayFillPath.lineTo(mGuidelineValues.get(0), 0);
        mSundayFillPath.lineTo(mGuidelineValues.get(0), getHeight());
        mSundayFillPath.lineTo(0, getHeight());
        mSundayFillPath.close();

        mSaturdayFillPath.reset();
        mSaturdayFillPath.moveTo(mGuidelineValues.get(5), 0);
        mSaturdayFillPath.lineTo(getWidth(), 0);
        mSaturdayFillPath.lineTo(getWidth(), getHeight());
        mSaturdayFillPath.lineTo(mGuidelineValues.get(5), getHeight());
        mSaturdayFillPath.close();

        // Build fill for today.
        float startX = 0;
        // Stay 0 when no column is highlighted.
        float endX = 0;

        // The rectangle is rebuilt only for a valid index; for -1 the old path is left as is and
        // not drawn below.
        if (mToday > -1)
        {
            // Column i spans from edge i-1 to edge i; column 0 starts at 0 and column 6 ends at
            // the full width.
            switch(mToday)
            {
                case 0:
                {
                    startX = 0;
                    endX = mGuidelineValues.get(0);
                    break;
                }
                case 1:
                {
                    startX = mGuidelineValues.get(0);
                    endX = mGuidelineValues.get(1);
                    break;
                }
                case 2:
                {
                    startX = mGuidelineValues.get(1);
                    endX = mGuidelineValues.get(2);
                    break;
                }
                case 3:
                {
                    startX = mGuidelineValues.get(2);
                    endX = mGuidelineValues.get(3);
                    break;
                }
                case 4:
                {
                    startX = mGuidelineValues.get(3);
                    endX = mGuidelineValues.get(4);
                    break;
                }
                case 5:
                {
                    startX = mGuidelineValues.get(4);
                    endX = mGuidelineValues.get(5);
                    break;
                }
                case 6:
                {
                    startX = mGuidelineValues.get(5);
                    endX = getWidth();
                    break;
                }
            }

            mTodayFillPath.reset();
            mTodayFillPath.moveTo(startX, 0);
            mTodayFillPath.lineTo(endX, 0);
            mTodayFillPath.lineTo(endX, getHeight());
            mTodayFillPath.lineTo(startX, getHeight());
            mTodayFillPath.close();
        }

        // Every index from 0 to 6 draws the highlight; -1 and any value above 6 draw nothing.
        switch(mToday)
        {
            case -1:
            {
                break;
            }
            case 0:
            {
                canvas.drawPath(mTodayFillPath, mFillPaintToday);
                break;
            }
            case 6:
            {
                canvas.drawPath(mTodayFillPath, mFillPaintToday);
                break;
            }
            default:
            {
                if (mToday > 0 && mToday < 6)
                {
                    canvas.drawPath(mTodayFillPath, mFillPaintToday);
                }
            }
        }

        // Draw path for dividers
        canvas.drawPath(mPath, mStrokePaint);
    }

    /**
     * Returns the listener last passed to setListener, or null if none was set.
     */
    public WeekdayViewListener getListener()
    {
        return mListener;
    }

    /**
     * May be null, which turns off every callback because each handler checks for it first.
     */
    public void setListener(WeekdayViewListener listener)
    {
        mListener = listener;
    }

    /**
     * Instance field initializers run before the constructor body calls init, so this exists
     * before any pooled trip view is created with it.
     */
    private final OnClickListener mTripOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The instanceof test also rejects null tags, so tapping an untagged view does
            // nothing.
            if (mListener != null && v.getTag() != null && v.getTag() instanceof TripListing)
            {
                mListener.selectedTrip((TripListing) v.getTag());
            }
        }
    };

    /**
     * Tags are set in updateWeek only on days with an observed holiday or a day off.
     */
    private final OnClickListener mHolidayDayOffOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // If the tagged day has neither an observed holiday nor a day off, no callback is
            // sent.
            if (mListener != null && v.getTag() != null && v.getTag() instanceof CalendarDay)
            {
                CalendarDay calendarDay = (CalendarDay) v.getTag();

                // If a day has both an observed holiday and a day off, the holiday is reported.
                if (calendarDay.getHoliday() != null && calendarDay.getHoliday().isObserved())
                {
                    mListener.selectedHoliday(calendarDay);
                }
                else if (calendarDay.getDayOff() != null)
                {
                    mListener.selectedDayOff(calendarDay);
                }
            }
        }
    };
}
