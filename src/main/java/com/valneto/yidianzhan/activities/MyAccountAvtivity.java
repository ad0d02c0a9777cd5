/*
 * Shows account figures cached in the "userinfo" preferences, the same file LoginActivity writes,
 * and styles each value with Tools.getFont. The back view finishes the screen and the top-up
 * button opens ChongMZhiActivity. tipDialog shows a dialog that can only be closed with its
 * button.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;

public class MyAccountAvtivity extends ActivityBase {
	private SharedPreferences sp;
	private TextView m_jifen;
	private TextView tv_youhuijuan;
	private Context context;
	private TextView tv_left;
	private TextView tv_right;
	private TextView point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the other activities, this one uses the plain super.onCreate and sets its layout
		// separately, so no layout or handler is passed to ActivityBase.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		context = this;
		tv_youhuijuan = (TextView) this.findViewById(R.id.tv_youhuijuan);
		m_jifen = (TextView) this.findViewById(R.id.m_jifen);
		point = (TextView) this.findViewById(R.id.point);
		tv_left = (TextView) this.findViewById(R.id.tv_left);
		tv_right = (TextView) this.findViewById(R.id.tv_right);

		tv_youhuijuan.setText("0张");
		// Missing keys fall back to an empty string, so a value never saved shows as blank text
		// rather than zero.
		m_jifen.setText(sp.getString("amount", ""));
		tv_left.setText(sp.getString("chargeTotal", ""));
		tv_right.setText(sp.getString("chargeAmount", ""));
		point.setText(sp.getString("point", ""));

		// Fonts are applied after the text is set; each of the five value views gets the same
		// treatment.
		Tools.getFont(context, m_jifen);
		Tools.getFont(context, tv_youhuijuan);
		Tools.getFont(context, tv_left);
		Tools.getFont(context, tv_right);
		Tools.getFont(context, point);

	}

	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.account_back:// 返回
			finish();
			break;
		case R.id.chong_btn:// 点击充值按钮
			Intent intent = new Intent(this, ChongMZhiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 正在建设中吧
	 */
	public void tipDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("信息提示");
		builer.setMessage("正在建设中，请等待！");
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog dialog = builer.create();
		dialog.show();// 显示
		// Made non-cancelable so that back or an outside touch cannot close it; only the button's
		// dismiss does.
		dialog.setCancelable(false);// 设置对话框不可取消
	}

}
