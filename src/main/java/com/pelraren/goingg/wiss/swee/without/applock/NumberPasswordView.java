/*
 * Builds a twelve-key pad in four rows under a dots line and collects digits until it has four. In
 * setting mode, marked by a CompletedListener, the first four digits are held and the second four
 * are saved only if they match. Otherwise each four-digit entry is checked against the stored
 * password and handed, with the running miss count, to the FinishInputListener.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

/** Numeric keypad for the 4-digit app-lock password: takes it twice and stores it when setting, hands each entry on when verifying. */
public class NumberPasswordView extends LinearLayout implements View.OnClickListener {
	/**
	 * Twelve characters, three per row: the space gives a blank disabled key, and the last one is
	 * the key onClick treats as delete.
	 */
	private static final String KEYS = "123456789 0\u232B";
	private final StringBuilder input = new StringBuilder();
	private final TextView dotsView;
	private CompletedListener completedListener;
	private FinishInputListener finishInputListener;
	/**
	 * Counts failed verifications for the life of the view; nothing here resets it.
	 */
	private int errorTimes;
	/**
	 * Null while setting mode waits for a first entry.
	 */
	private String firstEntry;

	public interface CompletedListener {
		void onCompleted(boolean finish);
	}

	public interface FinishInputListener {
		void onFinishInput(String password, int errorTimes);
	}

	public NumberPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		dotsView = new TextView(context);
		dotsView.setGravity(Gravity.CENTER);
		dotsView.setTextSize(32);
		addView(dotsView);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length(); i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			Button key = new Button(context);
			key.setText(KEYS.substring(i, i + 1).trim());
			key.setEnabled(KEYS.charAt(i) != ' ');
			key.setOnClickListener(this);
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setCompletedListener(CompletedListener listener) {
		completedListener = listener;
	}

	public void setOnFinishInput(FinishInputListener listener) {
		finishInputListener = listener;
	}

	@Override
	public void onClick(View v) {
		String key = ((Button) v).getText().toString();
		if (key.equals("\u232B")) {
			if (input.length() > 0)
				input.deleteCharAt(input.length() - 1);
		} else
			input.append(key);
		// Shows one dot per digit, so two digits give two dots; input never passes four because it
		// is cleared on reaching four.
		dotsView.setText("\u25CF\u25CF\u25CF\u25CF".substring(0, input.length()));
		if (input.length() == 4) {
			String password = input.toString();
			input.setLength(0);
			dotsView.setText("");
			if (completedListener != null) {
				String first = firstEntry;
				// Alternates between entries. A first "1234" is held and reports false, and a
				// matching second "1234" is saved and reports true. A different second entry shows
				// the mistake toast, and the cleared hold makes the next entry a new first one.
				firstEntry = first == null ? password : null;
				boolean confirmed = password.equals(first);
				if (confirmed)
					AppHelper.saveString(getContext(), AppLockConstants.PREF_PASSWORD, password);
				else if (first != null)
					Toast.makeText(getContext(), R.string.password_setting_mistake, Toast.LENGTH_SHORT).show();
				completedListener.onCompleted(confirmed);
			} else {
				if (!password.equals(AppHelper.getStringPref(getContext(), AppLockConstants.PREF_PASSWORD, "")))
					errorTimes++;
				// Verifying mode needs this listener set, since it is called without a null check.
				finishInputListener.onFinishInput(password, errorTimes);
			}
		}
	}
}
