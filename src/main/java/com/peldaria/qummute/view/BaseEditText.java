package com.peldaria.qummute.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit text of the app's forms. It can be given a maximum length, and it posts
 * KeyboardDismissed on the default EventBus when the user closes the keyboard with the back key,
 * so a screen can take the focus off its form.
 */
public class BaseEditText extends AppCompatEditText {

    /**
     * EventBus message: the keyboard of a BaseEditText was dismissed with the back key.
     */
    public static class KeyboardDismissed {
    }

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Limits the text to maxLength characters. Any length limit set before is replaced; other
     * input filters stay.
     */
    public void setMaxLength(int maxLength) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        setFilters(filters.toArray(new InputFilter[0]));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The back key reaches the view before the input method only while the keyboard is up, so
        // its release here means the user closed the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(new KeyboardDismissed());
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
