/*
 * EditText whose input filter drops surrogate chars, which removes both halves of any
 * supplementary character, and also drops chars of type OTHER_SYMBOL.
 */
package com.sollaza.doctor.home.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受表情符号（代理对及其他符号类字符）输入的 EditText
 */
public class NoEmojiEditText extends EditText {

	public NoEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFilters replaces the whole filter array, including any filters built from XML
		// attributes such as maxLength.
		setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
						kept.append(c);
					}
				}
				// Returning null accepts the input unchanged; otherwise only the kept characters
				// are inserted.
				return kept.length() == end - start ? null : kept;
			}
		}});
	}
}
