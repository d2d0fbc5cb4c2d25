/*
 * A TextSwitcher that shows numbers or text and briefly colors a change. The outgoing view takes
 * the new text in a highlight color, then the fade reveals the other view with the same text in
 * the normal color. The constructor reads size, style, gravity, colors and initial text from XML
 * attributes, and the factory applies them to both child views. setValue picks the up or down
 * color by comparing with the last value; setText uses one animation color for any change.
 * setFormatter must be called before setValue.
 */
package com.evrolor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrolor.common.R;

import java.text.NumberFormat;

public class AnimationTextView extends TextSwitcher {

		static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
		
		static final String ANDROID_ATTRIBUTE_TEXT_SIZE="textSize";
		static final String ANDROID_ATTRIBUTE_TEXT="text";
		static final String ANDROID_ATTRIBUTE_GRAVITY="gravity";
		static final String ANDROID_ATTRIBUTE_TEXT_STYLE="textStyle";
		static final String ANDROID_ATTRIBUTE_TEXT_COLOR="textColor";

		Float _textSize;
		String _text;
		Integer _gravity;
		Integer _textStyle;
		NumberFormat _formatter;
		Double _value;
		
		Integer _textColor;
		Integer _textAnimationColor;
		
		/**
		 * The color indicate the value has increased.
		 */
		Integer _upColor;
		
		/**
		 * The color indicate the value has decreased.
		 */
		Integer _downColor;
		
		public AnimationTextView(Context context, AttributeSet attrs) {
			super(context, attrs);

			// The animation, up and down colors default to the text color, so when they are unset
			// a change shows no highlight.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_evrolor_view);
			_textSize = a.getDimension(R.styleable.com_evrolor_view_android_textSize, 0);
			_textStyle = a.getInt(R.styleable.com_evrolor_view_android_textStyle, 0);
			_textColor = a.getColor(R.styleable.com_evrolor_view_android_textColor, Color.BLACK);
			_gravity = a.getInt(R.styleable.com_evrolor_view_android_gravity, 0);
			_textAnimationColor = a.getColor(R.styleable.com_evrolor_view_textAnimationColor, _textColor);
			_upColor = a.getColor(R.styleable.com_evrolor_view_textColorUp, _textColor);
			_downColor = a.getColor(R.styleable.com_evrolor_view_textColorDown, _textColor);
			a.recycle();
			_text = attrs.getAttributeValue(ANDROID_NAMESPACE, ANDROID_ATTRIBUTE_TEXT);

			setInAnimation(context, R.anim.text_fade_in);
			setOutAnimation(context, R.anim.text_fade_out);
			
			// ViewSwitcher calls makeView once per child view, so both children start with the
			// same text and styling.
			setFactory(new TextViewFactory(context));		
		}

		class TextViewFactory implements ViewSwitcher.ViewFactory {

			Context _context;
			public TextViewFactory(Context context) {
				_context = context;
			}
			
			@Override
			public View makeView() {
				TextView tv = new TextView(_context);
				FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				tv.setLayoutParams(layoutparam);
				if (_text != null) {
					tv.setText(_text);
				}
				// Zero means the attribute was absent, so the view keeps its default; getDimension
				// already gave the size in pixels.
				if (_textSize != 0) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
				}
				if (_gravity != 0) {
					tv.setGravity(_gravity);
				}
				if (_textStyle != 0) {
					tv.setTypeface(tv.getTypeface(), _textStyle);
				}
				return tv;
			}
		}

		/**
		 * Sets the normal color, the one shown when the value has not changed.
		 */
		public void setTextColor(int color) {
			// Only the current view changes now; the other view takes _textColor at the next
			// setValue or setText.
			_textColor = color;
			((TextView) getCurrentView()).setTextColor(color);
		}

		public void setFormatter(NumberFormat formatter) {
			_formatter = formatter;
		}

		public void setValue(double value) {
			TextView current = (TextView) getCurrentView();
			TextView next = (TextView) getNextView();

			// Throws if setFormatter was never called.
			String text = _formatter.format(value);

			// _value == value unboxes and compares numerically. The first call, with no previous
			// value, and an unchanged value both keep the normal color, so in the else branch
			// value >= _value means strictly greater. Example: 10.0 then 12.5 gives the up color.
			if (_value == null || _value == value) {
				current.setTextColor(_textColor);
			} else {
				if (value >= _value)
					current.setTextColor(_upColor);
				else
					current.setTextColor(_downColor);
			}

			next.setTextColor(_textColor);
			// setCurrentText writes the new text into the visible view now, in the chosen color.
			// super.setText then puts it in the next view and animates the switch, so the
			// highlight fades into the normal color.
			setCurrentText(text);

			_value = value;

			// super.setText bypasses the override below, so the animation color is not applied on
			// top.
			super.setText(text);
		}

		@Override
		public void setText(CharSequence text) {
			TextView current = (TextView) getCurrentView();
			TextView next = (TextView) getNextView();

			// Compares with the visible text, so only a real change flashes the animation color;
			// text must not be null.
			if (!text.equals(current.getText())) {
				current.setTextColor(_textAnimationColor);
			} else {
				current.setTextColor(_textColor);
			}

			next.setTextColor(_textColor);
			setCurrentText(text);

			super.setText(text);
		}
	}
