/*
 * Routes REST replies for the order-record screen. handleMessage passes any MessageBean to
 * handleRestMessage, which switches on its message ID and reads the status of the response bean. A
 * successful cancel or charge reloads the activity's current page, and a successful end-stack
 * reloads page 1. A successful query stores the returned orders in the local database under the
 * saved user name, reads them back and hands them to the activity. The activity is held weakly, so
 * replies that arrive after it is gone are dropped.
 */
package com.valneto.yidianzhan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneto.common.imap.MessageBean;
import com.valneto.isv.chargeman.app.domain.BaseBean;
import com.valneto.isv.chargeman.app.domain.ChargeOrderResultBean;
import com.valneto.isv.chargeman.app.domain.OrderListObjectBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;
import com.valneto.yidianzhan.db.OrderListHelper;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes REST replies for the record screen by message ID. Status 0 reloads the order list, and
 * -1 shows the server message. Status 1 opens LoginActivity, but only for IDs 10102 and 10104.
 */
public class MyRecordActivityHandler extends Handler {

	/**
	 * Weak, so a queued reply does not keep a closed activity alive; handleRestMessage returns
	 * early once it has been collected.
	 */
	private WeakReference<MyRecordActivity> mActivity;
	private SharedPreferences sp;
	private String useAuthId;
	private ArrayList<QueryOrderResultBean> orderList;

	
	public MyRecordActivityHandler(MyRecordActivity theActivity) {
		this.mActivity = new WeakReference<MyRecordActivity>(theActivity);
	    sp = theActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Read once at construction; if no user name has been saved, orders are written and read
		// under the "" key.
		useAuthId = sp.getString("userName", "");
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a MessageBean are left to the base class only.
		if (msg.obj instanceof MessageBean) {
			MessageBean message = (MessageBean) msg.obj;
			handleRestMessage(message);
		}
		super.handleMessage(msg);
	}

	public void handleRestMessage(MessageBean message) {
		MyRecordActivity theActivity = mActivity.get();
		if (theActivity == null) {
			return;
		}
		Object resp = message.getResponse();
		Intent intent;
		switch (message.getMessageID()) {

		case RestApiConstants.CANCEL_ORDER_API_RESPONSE:
			if (resp instanceof BaseBean) {
				BaseBean response = (BaseBean) resp;
				if (response.getStatus() == 0) {
					theActivity.updata(theActivity.page);
				}else if(response.getStatus() == -1){
					Toast.makeText(theActivity,  
							response.getMessage(),
							Toast.LENGTH_SHORT).show();
				}else if(response.getStatus() == 1){
		        	intent = new Intent(theActivity, LoginActivity.class);
					theActivity.startActivity(intent);
		        }
			}
			break;
			
		case RestApiConstants.CHARGE_ORDER_API_RESPONSE:
			// Unlike the cancel and query cases, status 1 is not handled here, so no login screen
			// is opened for a charge reply.
			if (resp instanceof ChargeOrderResultBean) {
				ChargeOrderResultBean response = (ChargeOrderResultBean) resp;
				if (response.getStatus() == 0) {
					theActivity.updata(theActivity.page);
				}else if(response.getStatus() == -1){
					Toast.makeText(theActivity,  
							response.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
		case RestApiConstants.END_STACK_API_RESPONSE:
			if (resp instanceof BaseBean) {
				BaseBean response = (BaseBean) resp;
				if (response.getStatus() == 0) {
					// End-stack always reloads from page 1, not from theActivity.page.
					theActivity.updata(1);
				}else if(response.getStatus() == -1){
					Toast.makeText(theActivity,  
							response.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case RestApiConstants.QUERY_ORDER_API_RESPONSE://查看充电订单   
			if (resp instanceof OrderListObjectBean) {
				OrderListObjectBean response = (OrderListObjectBean) resp;
				if (response.getStatus() == 0) {
					orderList = (ArrayList<QueryOrderResultBean>) response.getDataList();
	  				OrderListHelper helper = OrderListHelper.getInstance(theActivity);
	  				// The list is written and then read back, so setAllData receives what the
	  				// database holds for this user rather than the raw reply list.
	  				helper.insertOrderList(useAuthId,orderList);
	  				orderList = helper.getOrderInfo(useAuthId,theActivity);
					theActivity.setAllData(orderList);
				} else if(response.getStatus() == -1){
					Toast.makeText(theActivity,  
							response.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else if(response.getStatus() == 1){
		        	intent = new Intent(theActivity, LoginActivity.class);
					theActivity.startActivity(intent);
		        }
			}
			break;
			
		default:
			break;
		}
	}
}
