/*
 * Caches charge orders in the ORDER_INFO table and reads them back for the current account. Writes
 * go through one upsert method under the DB helper's shared lock. The three readers pick their
 * filter from the "count" SharedPreferences key "orgUser": 1 filters by createdUser with the saved
 * userName, 2 by orgId with the passed id, and any other value, including a missing one (-1), by
 * authId.
 */
package com.valneto.yidianzhan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valneto.isv.chargeman.app.domain.QueryOrderResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数据库操作类
 * 
 * 
 */
public class OrderListHelper {
	private SQLiteDatabase db;
	/**
	 * Static, but overwritten by every constructor call.
	 */
	static ChongdianzhuangDBHelper dbHelper;
	static OrderListHelper instance;

	/**
	 * Opens a writable database at once; getInstance keeps a single shared instance so callers do
	 * not open one per use.
	 */
	public OrderListHelper(Context context) {
		dbHelper = new ChongdianzhuangDBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public static OrderListHelper getInstance(Context context) {
		// Double-checked under the class lock. The application context is used so the singleton
		// holds no Activity.
		if (instance == null) {
			synchronized (OrderListHelper.class) {
				if (instance == null) {
					instance = new OrderListHelper(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Maps every bean to ContentValues first, then upserts them all in one transaction. For each
	 * row it updates by orderSeq and inserts only if no row changed. An empty list commits an
	 * empty transaction.
	 */
	public void insertOrderList(String auth, ArrayList<QueryOrderResultBean> listOrder) {
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		int len = listOrder.size();
		for (int i = 0; i < len; i++) {
			ContentValues valueInfo = new ContentValues();
			valueInfo.put("orderSeq", listOrder.get(i).getOrderSeq());
			valueInfo.put("stakeSeq", listOrder.get(i).getStakeSeq());
			valueInfo.put("planStartTime", listOrder.get(i).getPlanStartTime());
			valueInfo.put("planEndTime", listOrder.get(i).getPlanEndTime());
			valueInfo.put("realStartTime", listOrder.get(i).getRealStartTime());
			valueInfo.put("realEndTime", listOrder.get(i).getRealEndTime());
			valueInfo.put("orderStatus", listOrder.get(i).getOrderStatus());
			valueInfo.put("costTime", listOrder.get(i).getCostTime());
			valueInfo.put("amount", listOrder.get(i).getAmount());
			valueInfo.put("realAmount", listOrder.get(i).getRealAmount());
			valueInfo.put("payType", listOrder.get(i).getPayType());
			valueInfo.put("amountDetail", listOrder.get(i).getAmountDetail());
			valueInfo.put("chargeTotal", listOrder.get(i).getChargeTotal());
			valueInfo.put("actionStatus", listOrder.get(i).getActionStatus());
			valueInfo.put("appTip", listOrder.get(i).getAppTip());
			valueInfo.put("appButton", listOrder.get(i).getAppButton());
			valueInfo.put("chargeCurrent", listOrder.get(i).getChargeCurrent());
			// authId comes from the parameter, not from the bean, so every row in this call is
			// stamped with the same owner.
			valueInfo.put("authId", auth);
			valueInfo.put("updatedTime", listOrder.get(i).getUpdatetime());
			valueInfo.put("chargePrice", listOrder.get(i).getChargePrice());
			valueInfo.put("parkPrice", listOrder.get(i).getParkPrice());
			valueInfo.put("servicePrice", listOrder.get(i).getServicePrice());
			valueInfo.put("updatedTime", listOrder.get(i).getUpdatetime());
			valueInfo.put("orderId", listOrder.get(i).getOrderId());
			valueList.add(valueInfo);
		}

		// The shared lock serializes this batch with any other writer that holds the same monitor.
		synchronized (ChongdianzhuangDBHelper._writeLock) {
			this.db.beginTransaction();
			try {
				// 循环插入数据
				int len2 = valueList.size();
				for (int k = 0; k < len2; k++) {
					int resultUpdate = this.db.update(ChongdianzhuangDBHelper.DB_ORDER_INFO, valueList.get(k), " orderSeq=? ", new String[] { valueList
							.get(k).get("orderSeq").toString()});

					// 当更新不成功,表明中无此数据,则重新插入
					if (resultUpdate == 0 || resultUpdate == -1) {
						db.insert(
								ChongdianzhuangDBHelper.DB_ORDER_INFO, null,
								valueList.get(k));
					}
				}
				// Reached only if no row threw. Otherwise endTransaction rolls back the whole
				// batch, and the exception is logged, not rethrown.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(ChongdianzhuangDBHelper.DB_ORDER_INFO, e.getMessage(),
						e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Counts cached orders with orderStatus from 1 to 5 inclusive, filtered by the account rule.
	 * For stored statuses 0, 3, 5 and 6 the result is 2.
	 */
	public int getActiveOrder(String authid,Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("select count(orderSeq) from ");
		sb.append(ChongdianzhuangDBHelper.DB_ORDER_INFO);
		sb.append(" where orderStatus > 0 and orderStatus <= 5 ");
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("count",
						Context.MODE_PRIVATE);
		int user = sharedPreferences.getInt("orgUser", -1);
		String[] selectionArgs;
		if (user == 1) {
			String userName = sharedPreferences.getString("userName", "");
			sb.append(" and createdUser = ? ");
			selectionArgs = new String[] { String.valueOf(userName) };
		} else if (user == 2) {
			sb.append(" and orgId = ? ");
			selectionArgs = new String[] { String.valueOf(authid) };
		} else {
			sb.append(" and authId = ? ");
			selectionArgs = new String[] { String.valueOf(authid) };
		}
		Cursor cursor = db.rawQuery(sb.toString(), selectionArgs);
		int count = 0;
		// A count query gives one row. count stays 0 only if the cursor is empty.
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Returns the cached orders for the account, newest first, or an empty list if none match.
	 */
	public ArrayList<QueryOrderResultBean> getOrderInfo(String auth,Context context) {
		ArrayList<QueryOrderResultBean> listOrder = new ArrayList<QueryOrderResultBean>();
		// Positions in this array are read by index below, so the two must change together.
		// updatedTime appears at both 18 and 22, and each copy goes to setUpdatetime.
		String[] columns = { "orderSeq", "stakeSeq", "planStartTime",
				"planEndTime", "realStartTime", "realEndTime", "orderStatus",
				"costTime", "amount","realAmount","payType", "amountDetail","chargeTotal","actionStatus","appTip","appButton","chargeCurrent", 
				"authId","updatedTime","chargePrice","parkPrice","servicePrice","updatedTime","orderId" };
		Cursor cursor;
		// 查询条件
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("count",
						Context.MODE_PRIVATE);
		int user = sharedPreferences.getInt("orgUser", -1);
		// Account types 1 and 2 sort by orderTime; the default sorts by updatedTime, comparing the
		// stored strings.
		if (user == 1) {
			String userName = sharedPreferences.getString("userName", "");
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					"createdUser = ?", new String[] { userName }, null, null, "orderTime desc ",
					null);
		}else if (user == 2) {
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					" orgId = ? ", new String[] { auth }, null, null, "orderTime desc ",
					null);
		} else {
			String userName = sharedPreferences.getString("userName", "");
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					"authId = ?", new String[] { auth }, null, null, "updatedTime desc ",
					null);
		}
		while (cursor.moveToNext()) {
			QueryOrderResultBean chargeOrder = new QueryOrderResultBean();
			chargeOrder.setOrderSeq(cursor.getString(0));
			chargeOrder.setStakeSeq(cursor.getInt(1));
			chargeOrder.setPlanStartTime(cursor.getString(2));
			chargeOrder.setPlanEndTime(cursor.getString(3));
			chargeOrder.setRealStartTime(cursor.getString(4));
			chargeOrder.setRealEndTime(cursor.getString(5));
			chargeOrder.setOrderStatus(cursor.getInt(6));
			chargeOrder.setCostTime(cursor.getInt(7));
			chargeOrder.setAmount(cursor.getFloat(8));
			chargeOrder.setRealAmount(cursor.getFloat(9));
			chargeOrder.setPayType(cursor.getInt(10));
			chargeOrder.setAmountDetail(cursor.getString(11));
			chargeOrder.setChargeTotal(cursor.getInt(12));
			chargeOrder.setActionStatus(cursor.getInt(13));
			chargeOrder.setAppTip(cursor.getString(14));
			chargeOrder.setAppButton(cursor.getString(15));
			chargeOrder.setChargeCurrent(cursor.getInt(16));
			chargeOrder.setAuthId(cursor.getString(17));
			chargeOrder.setUpdatetime(cursor.getString(18));
			chargeOrder.setChargePrice(cursor.getFloat(19));
			chargeOrder.setParkPrice(cursor.getFloat(20));
			chargeOrder.setServicePrice(cursor.getFloat(21));
			chargeOrder.setUpdatetime(cursor.getString(22));
			chargeOrder.setOrderId(cursor.getInt(23));
			
			listOrder.add(chargeOrder);
		}

		cursor.close();
		return listOrder;
	}
	
	/**
	 * Returns the largest stored updatedTime string for the account, compared as text.
	 */
	public String queryUpdateTime(String authID,Context context) {
		String[] columns = { "max(updatedTime)" };
		Cursor cursor;

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"count", Context.MODE_PRIVATE);
		int user = sharedPreferences.getInt("orgUser", -1);
		if (user == 1) {
			String userName = sharedPreferences.getString("userName", "");
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					"createdUser = ?", new String[] { userName }, null, null,
					"updatedTime desc ", null);
		} else if (user == 2) {
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					"orgId = ?", new String[] { authID }, null, null,
					"updatedTime desc ", null);
		} else {
			String userName = sharedPreferences.getString("userName", "");
			cursor = db.query(ChongdianzhuangDBHelper.DB_ORDER_INFO, columns,
					"authId = ?", new String[] { authID }, null, null,
					"updatedTime desc ", null);
		}

		String updateTime = "";
		// An aggregate with no GROUP BY always yields one row. When no order matches, the value
		// read is max's NULL, not the "" default.
		while (cursor.moveToNext()) {
			updateTime = cursor.getString(0);
		}
		cursor.close();
		return updateTime;
	}

}
