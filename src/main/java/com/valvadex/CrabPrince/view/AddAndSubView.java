/*
 * A quantity stepper: a minus button, a numeric field and a plus button, inflated from
 * add_sub_view and kept at a value of at least 1. Button clicks step the num field and write it
 * into the field. The text watcher then parses the text, stores it in num and tells the
 * OnNumChangeListener. Each constructor sets num and then calls control, which builds the views
 * before it attaches the listeners.
 */
package com.valvadex.CrabPrince.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvadex.CrabPrince.R;

public class AddAndSubView extends LinearLayout {
	Context context;

	private LayoutInflater inflater;
	Button addButton;
	Button subButton;
	EditText editText;
	int num;
	OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		this.num = 0;
		inflater = LayoutInflater.from(context);
		control();
	}

	public AddAndSubView(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		inflater = LayoutInflater.from(context);
		control();
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.num = 0;
		inflater = LayoutInflater.from(context);
		control();
	}

	private void control() {
		initialise();
		setViewListener();
	}

	private void initialise() {
		View view = inflate(context, R.layout.add_sub_view, null);
		addButton = (Button) view.findViewById(R.id.add);
		subButton = (Button) view.findViewById(R.id.sub);
		editText = (EditText) view.findViewById(R.id.val);
		addButton.setTag("+");
		subButton.setTag("-");
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The text is set before setViewListener adds the watcher, so building the view fires no
		// onNumChange and keeps num as given, even below 1.
		editText.setText(String.valueOf(num));
		addView(view);
	}

	private void setViewListener() {
		addButton.setOnClickListener(new OnButtonClickListener(this));
		subButton.setOnClickListener(new OnButtonClickListener(this));
		editText.addTextChangedListener(new OnTextChangeListener(this));
	}

	/**
	 * Reads the text, not num, so empty text gives 0 here while the watcher sets num to 1.
	 */
	public int getNum() {
		return editText.getText().toString().length() > 0 ? Integer
				.parseInt(editText.getText().toString()) : 0;
	}

	public void setButtonBgColor(int color, int subColor) {
		addButton.setBackgroundColor(color);
		subButton.setBackgroundColor(subColor);
	}

	public void setNum(int num) {
		this.num = num;
		// Setting the text runs the watcher, which reports num or resets a value below 1 to "1".
		editText.setText(String.valueOf(num));
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}
	
	public void setTextSize(int size){
		editText.setTextSize(size);
	}

	public interface OnNumChangeListener {
		public void onNumChange(View v, int num);
	}

	class OnButtonClickListener implements OnClickListener {
		final AddAndSubView addAndSubView;

		OnButtonClickListener(AddAndSubView aasv) {
			addAndSubView = aasv;
		}

		@Override
		public void onClick(View v) {
			String num = addAndSubView.editText.getText().toString();
			if (num != null && !num.equals("")) {
				if (v.getTag().equals("+")) {
					addAndSubView.num += 1;// 表明点击了“+”
					// Reached only when num was below 0 before the click. Setting "1" then makes
					// the watcher store num as 1.
					if (addAndSubView.num < 1) {
						addAndSubView.num -= 1;
						Toast.makeText(addAndSubView.context, "亲，数量至少为1哦~", Toast.LENGTH_SHORT)
								.show();
						addAndSubView.editText.setText("1");
					} else {
						// setText runs afterTextChanged, which sets num and notifies the listener.
						addAndSubView.editText
								.setText(String.valueOf(addAndSubView.num));
					}
				} else if (v.getTag().equals("-")) {
					addAndSubView.num -= 1;// 表明点击了“-”
					if (addAndSubView.num < 1) {
						addAndSubView.num += 1;
						Toast.makeText(addAndSubView.context, "亲，数量至少为1哦~", Toast.LENGTH_SHORT)
								.show();
						addAndSubView.editText.setText("1");
					} else {
						addAndSubView.editText
								.setText(String.valueOf(addAndSubView.num));
					}
				}
			} else {
				// Empty text gives no value to step from, so num and the text both restart at 1.
				addAndSubView.num = 1;
				addAndSubView.editText.setText("1");
			}
		}
	}

	class OnTextChangeListener implements TextWatcher {
		final AddAndSubView addAndSubView;

		OnTextChangeListener(AddAndSubView aasv) {
			addAndSubView = aasv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String numStr = s.toString();
			if (numStr != null && !numStr.equals("")) {
				int num = Integer.parseInt(numStr);
				if (num < 1) {
					Toast.makeText(addAndSubView.context, "亲，数量至少为1哦~",
							Toast.LENGTH_SHORT).show();
					addAndSubView.editText.setText("1");
				} else {
					addAndSubView.editText
							.setSelection(addAndSubView.editText.getText()
									.toString().length());// 将光标移至文字末尾
					addAndSubView.num = num;
					if (addAndSubView.onNumChangeListener != null) {
						addAndSubView.onNumChangeListener.onNumChange(addAndSubView, addAndSubView.num);
					}
				}
			} else {
				// Empty text counts as 1 for num and the listener, but the field stays empty so
				// typing can go on.
				addAndSubView.num = 1;
				if (addAndSubView.onNumChangeListener != null) {
					addAndSubView.onNumChangeListener.onNumChange(addAndSubView, addAndSubView.num);
				}
			}
		}
	}
}
