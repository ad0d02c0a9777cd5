/*
 * Recharge screen that shows the balance stored under "amount" in the "userinfo" preferences. It
 * lets the user type an amount into a digits-only dialog that fills chong_m_tv. Tapping the more
 * row reveals the weixin and bank layouts. Clicks arrive through onAction, which the layout wires
 * up.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;

public class ChongMZhiActivity extends ActivityBase {
	private LinearLayout chong_alipay_layout;
	private LinearLayout chong_weixin_layout;
	private LinearLayout chong_bank_layout;
	private LinearLayout chong_more_layout;
	private TextView chong_m_tv;
	private TextView m_zhi;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_m);
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		chong_alipay_layout = (LinearLayout)findViewById(R.id.chong_alipay_layout);
		chong_weixin_layout = (LinearLayout)findViewById(R.id.chong_weixin_layout);
		chong_bank_layout = (LinearLayout)findViewById(R.id.chong_bank_layout);
		chong_more_layout = (LinearLayout)findViewById(R.id.chong_more_layout);
		chong_m_tv = (TextView)findViewById(R.id.chong_m_tv);
		m_zhi = (TextView)findViewById(R.id.m_zhi);
		// Shows an empty string when no balance has been saved yet.
		m_zhi.setText(sp.getString("amount", ""));
		Tools.getFont(ChongMZhiActivity.this, m_zhi);
	}

	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.chong_m_back:
			finish();
			break;
		case R.id.chong_m_tv_layout:
			InputTextDialog();
			break;
		// Tapping the amount text closes the screen, while tapping the layout around it opens the
		// input dialog.
		case R.id.chong_m_tv:
			finish();
			break;
		case R.id.chong_more_layout:
			// Shows the two hidden payment layouts and hides the more row itself, so this can be
			// tapped only once per screen instance.
			chong_weixin_layout.setVisibility(View.VISIBLE);
			chong_bank_layout.setVisibility(View.VISIBLE);
			chong_more_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private void InputTextDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.textinput, null);
		final TextView inputText = (TextView) v.findViewById(R.id.inputText);
		inputText.setText(R.string.chong_m);
		final EditText inputTextEditText = (EditText) v.findViewById(R.id.inputTextEditText);
		// A number input type limits the keyboard to digits; on confirm the text is trimmed and
		// copied as is, so an empty entry clears the amount.
		inputTextEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setView(v);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				chong_m_tv.setText(inputTextEditText.getText().toString().trim());
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
}
