/*
 * Takes a text comment and a star rating for one order and submits them through CommentRestClient.
 * The order comes from the "orderSeq" intent extra and the token from the "userinfo" preferences.
 * CommentCallBack reacts to the returned status: 0 closes the screen, -1 shows the server message,
 * and 1 opens the login screen.
 */
package com.valneto.yidianzhan.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.isv.chargeman.app.domain.BaseBean;
import com.valneto.isv.chargeman.app.domain.OrderCommentInputBean;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.rest.api.CommentRestClient;

@SuppressLint("ShowToast")
public class CommentActivity extends ActivityBase implements View.OnClickListener {
	private Handler handler = new Handler();
	private RestApp app;
	private EditText comment_edit;// 编辑评论
	private Button submit_comment;// 提交评论
	private RatingBar comment_ratingbar;// 评分
	private LinearLayout comment_back;
	private SharedPreferences sp;
	private String comment_text;// 内容
	private int comment_score;// 分数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are looked up right after this call, so the layout passed here must contain
		// every id used below.
		super.onCreate(R.layout.activity_comment, null,savedInstanceState);
		app = (RestApp) getApplication();
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		comment_back=(LinearLayout) this.findViewById(R.id.comment_back);
		comment_edit = (EditText) this.findViewById(R.id.comment_edit);
		comment_ratingbar = (RatingBar) this.findViewById(R.id.comment_ratingbar);
		submit_comment = (Button) this.findViewById(R.id.submit_comment);
		comment_back.setOnClickListener(this);
		submit_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_back://返回
			finish();
			break;
		case R.id.submit_comment://提交评论
			// Offline, only the check_network toast appears and nothing is sent.
			if(Tools.isNetworkConnected(this)){
				comment_text = comment_edit.getText().toString().trim();
				// getProgress counts rating steps rather than returning getRating; with step size
				// 1 they agree, e.g. 4 stars gives 4.
				comment_score = comment_ratingbar.getProgress();
				// After trim, a whitespace-only comment counts as empty and is not sent.
				if(comment_text.equals("")){
					Toast.makeText(this, R.string.pingjia_comment, Toast.LENGTH_SHORT).show();
					return;
				}
				OrderCommentInputBean input = new OrderCommentInputBean();
				input.setToken(sp.getString("token", ""));
				// Null when the launching intent carries no orderSeq extra.
				input.setOrderSeq(getIntent().getStringExtra("orderSeq"));
				input.setContent(comment_text);
				input.setScore(comment_score);
				CommentRestClient client = new CommentRestClient(app, handler);
				// The result arrives later in CommentCallBack; this method returns at once.
				client.commentBaosight(input, new CommentCallBack(), this);
			}else{
				Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	class CommentCallBack implements RestCallback<BaseBean>{

		/**
		 * Failures are ignored here; the screen stays open with no message.
		 */
		@Override
		public void onException(String error, Object param) {
			
		}

		@Override
		public void onServiceDone(BaseBean response, Object param) {
			if (response.getStatus() == 0) {
				finish();
			}
			else if (response.getStatus() == -1) {
				Toast.makeText(CommentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (response.getStatus() == 1) {
				// Login opens on top while this screen stays on the back stack.
				Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
		
	}

}
