/*
 * A TextView that shows a formatted number colored by its sign: positive in the up color, negative
 * in the down color, and zero and NaN in the normal color, with NaN shown as "-".
 */
package com.evrolor.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrolor.common.R;

import java.text.NumberFormat;

public class AutoColorTextView extends TextView {
    private NumberFormat _formatter;

    /**
     * The normal color.
     */
    int _textColor = Color.BLACK;

    /**
     * The color indicate the value has increased.
     */
    int _upColor = Color.RED;

    /**
     * The color indicate the value has decreased.
     */
    int _downColor = Color.GREEN;

    public AutoColorTextView(Context context) {
        super(context);
    }

    public AutoColorTextView(Context context, AttributeSet attrs) {
        // Only this constructor loads the up and down colors from resources; the other two keep
        // the red and green defaults.
        super(context, attrs);
        _upColor = context.getResources().getColor(R.color.up_color);
        _downColor = context.getResources().getColor(R.color.down_color);
    }

    public AutoColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFormatter(NumberFormat formatter) {
        _formatter = formatter;
    }

    public void setValue(double value) {
        // The value is formatted before the NaN check, so a formatter is needed even for NaN,
        // whose formatted text is then replaced.
        String text = _formatter.format(value);

        if (Double.isNaN(value)) {
            text = "-";
            this.setTextColor(_textColor);
        } else {
            // -0.0 also equals 0 here and takes the normal color.
            if (value == 0) {
                this.setTextColor(_textColor);
            } else if (value > 0) {
                this.setTextColor(_upColor);
            } else {
                this.setTextColor(_downColor);
            }
        }

        super.setText(text);
    }
}
