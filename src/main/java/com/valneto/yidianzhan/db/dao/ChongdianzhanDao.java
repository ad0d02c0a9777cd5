/*
 * Keeps a local SQLite copy of charging stations (table ChongDianZhan) and charging piles (table
 * ChongDianZhuang), all through one writable database opened when the object is built. insertData
 * and insertzhuangData each replace a whole table inside one transaction. The read methods then
 * count rows, return the newest updatetime, load station beans, or join a pile's stakeSeq to its
 * station through strstationSeq. queryUpdateTime and getModeList read an "orgUser" int from the
 * "count" preferences and query only when it is neither 1 nor 2; for 1 or 2 they return an empty
 * result. getInstance hands out one shared instance built on the application context.
 */
package com.valneto.yidianzhan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valneto.charmam.utils.ComUtility;
import com.valneto.isv.chargeman.app.domain.QueryStackResultBean;
import com.valneto.isv.chargeman.app.domain.QueryStationResultBean;
import com.valneto.yidianzhan.db.ChongdianzhuangDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ChongdianzhanDao {

	private ChongdianzhuangDBHelper dbHelper = null;
	/**
	 * Opened once in the constructor and shared by every method; no method here closes it.
	 */
	private SQLiteDatabase db ;
	/**
	 * Filled lazily by getInstance. The public constructors still build separate objects, each
	 * with its own helper and database handle.
	 */
	static ChongdianzhanDao instance = null;
	
	public ChongdianzhanDao(Context cxt) {
		dbHelper = new ChongdianzhuangDBHelper(cxt);
		db = dbHelper.getWritableDatabase();
	}
	
	public ChongdianzhanDao(Context cxt,int version) {
		dbHelper = new ChongdianzhuangDBHelper(cxt,version);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * The outer null check skips the lock once the instance exists. The inner check stops a second
	 * thread that also saw null from building another instance. Only the first call's context is
	 * used; later contexts are ignored.
	 */
	public static ChongdianzhanDao getInstance(Context context) {
		if(instance == null){
			synchronized (ChongdianzhanDao.class) {
				if (instance == null) {
			        instance = new ChongdianzhanDao(context.getApplicationContext());
				}
			}
	    }
	    return instance;
	}
	
	/**
	 * 查询充电站表的记录数
	 */
	public int getChongdianzhanTableSize() {
		String sql = "select  strstationSeq from ChongDianZhan";
		Cursor cursor = db.rawQuery(sql, null);
		// getCount is the number of rows in the result, so an empty table gives 0.
		int size = cursor.getCount();
		cursor.close();
		return size;
	}
	
	/**
	 * 向充电站表插入一条占位数据
	 */
	public void insertEmptyData(){
		// Every column set here gets the string "test"; strStationNO and stakeCount are not set at
		// all.
		ContentValues contentValues = new ContentValues();
		contentValues.put("strstationSeq", "test");
		contentValues.put("strStationName", "test");
		contentValues.put("updatetime", "test");
		contentValues.put("latitude", "test");
		contentValues.put("longitude", "test");
		contentValues.put("needReservation", "test");
		
		contentValues.put("authId", "test");
		contentValues.put("strStationAddress", "test");
		contentValues.put("position", "test");
		contentValues.put("parkCost", "test");
		contentValues.put("serviceCost", "test");
		contentValues.put("electricRates", "test");
		contentValues.put("strPhone", "test");
		db.insert("ChongDianZhan", null, contentValues);
	}
	
	/**
	 * 查询充电站表的记录数
	 * @return
	 */
	public int selectCount() {
		int count = 0;
		Cursor cursor = db.query("ChongDianZhan", new String[] { "id" }, null,
				null, null, null, null);
		// Counts by stepping through each row, so the result equals the row count of the table.
		while (cursor.moveToNext()) {
			count++;
		}
		return count;
		
	}
	
	/**
	 * 更新充电站表列表
	 * @param authId
	 * @param list
	 */
	public void insertData(String authId,List<QueryStationResultBean> list ){
		db.beginTransaction();
		try {
			// The old rows are deleted first so the table ends up holding exactly the given list.
			// If any insert throws, endTransaction runs without the success mark and SQLite rolls
			// back the delete too, leaving the old rows in place.
			db.execSQL("DELETE FROM ChongDianZhan");
		 
			for (int i = 0; i < list.size(); i++) {
				// Fifteen placeholders for fifteen columns; they are bound in the order of the
				// Object array below, so both lists must stay in the same order.
				String sql1 = "insert into ChongDianZhan (strstationSeq,strStationNO,strStationName,updatetime,latitude,longitude,needReservation"
						+ ",authId,strStationAddress,position,parkCost,serviceCost,electricRates,strPhone,stakeCount"
						+ ")" + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(
						sql1,
						new Object[] {
								ComUtility.objectToString(list.get(i).getStationSeq()),
								ComUtility.objectToString(list.get(i).getStrStationNO()),
								ComUtility.objectToString(list.get(i).getStrStationName()),
								ComUtility.objectToString(list.get(i).getUpdatetime()),
								list.get(i).getLatitude(),
								list.get(i).getLongitude(),
								list.get(i).getNeedReservation(),
								authId,
								ComUtility.objectToString(list.get(i).getStrStationAddress()),
								ComUtility.objectToString(list.get(i).getPosition()),
								list.get(i).getParkCost(),
								list.get(i).getServiceCost(),
								list.get(i).getElectricRates(),
								ComUtility.objectToString((list.get(i).getStrPhone())),
								ComUtility.objectToInteger(list.get(i).getStakeCount())});
				Log.e("updatetime", "sql updatetime: "+ComUtility.objectToString(list.get(i).getUpdatetime()));
			}
			// Marking success before endTransaction commits the delete and every insert as one
			// unit.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	/**
	 * 根据选中条件查询最大更新版本时间
	 * @param authId
	 * @param context
	 * @return
	 */
	public String queryUpdateTime(String authId, Context context) {
		// max() always returns one row. When no row matches authId, that row holds NULL, so
		// getString returns null rather than "".
		String[] columns = { "max(updatetime)" };
		SharedPreferences preferences = context
				.getSharedPreferences("count", Context.MODE_PRIVATE);
		int user = preferences.getInt("orgUser", -1);
		Cursor cursor = null;
		
		// A missing preference gives -1, which takes the query branch below. For 1 or 2 the cursor
		// stays null.
		if(user == 1 || user == 2){
			//高级用户或企业用户
		}else{
			//普通用户
			cursor = db.query("ChongDianZhan", columns, "authId = ?",
					new String[] { authId }, null, null, "updatetime desc ", null);
		}
		String str = "";
		// Only reached with a null cursor, so "" means no query ran.
		if (cursor == null) {
			return str;
		}
		if (cursor.moveToNext()) {
			str = cursor.getString(0);
		}
		cursor.close();
		return str;
	}
	/***
	 * 根据选中条件查询出满足条件的list
	 * @param authId
	 * @param context
	 * @return
	 */
	public ArrayList<QueryStationResultBean> getModeList(String authId, Context context) {
		ArrayList<QueryStationResultBean> list = new ArrayList<QueryStationResultBean>();
		// The order of these columns must match the i++ reads below: index 0 is strstationSeq and
		// index 14 is stakeCount.
		String[] columns = {
				"strstationSeq","strStationNO","strStationName","updatetime",
				"latitude","longitude","needReservation","authId","strStationAddress",
				"position","parkCost","serviceCost","electricRates","strPhone",
				"stakeCount"};
		SharedPreferences preferences = context
				.getSharedPreferences("count", Context.MODE_PRIVATE);
		int user = preferences.getInt("orgUser", -1);
		String userName = preferences.getString("userName", "");
		Cursor cursor = null;
		if(user == 1 || user == 2){//高级用户或企业用户
		}else{//普通用户，只能查询authId匹配的
			cursor = db.query("ChongDianZhan", columns, "authId = ?",//表示普通用户
					new String[] { authId }, null, null, "updatetime desc ", null);
		}
		if (cursor == null) {
			return list;
		}
		int number = 0;
		// Rows come newest updatetime first, and at most 200 are kept. For example, 350 matching
		// rows give a list of the 200 newest.
		while (cursor.moveToNext() && number < 200) {
			number++;
			QueryStationResultBean bean = new QueryStationResultBean();
			int i = 0;
			bean.setStationSeq(    cursor.getString(i++));
			bean.setStrStationNO(  cursor.getString(i++));
			bean.setStrStationName(cursor.getString(i++));
			bean.setUpdatetime(    cursor.getString(i++));
			bean.setLatitude(       cursor.getDouble(i++));
			bean.setLongitude(      cursor.getDouble(i++));
			bean.setNeedReservation(cursor.getInt   (i++));
			bean.setAuthId(         cursor.getString(i++));
			bean.setStrStationAddress(cursor.getString(i++));
			bean.setPosition(       cursor.getString(i++));
			bean.setParkCost(       cursor.getFloat (i++));
			bean.setServiceCost(    cursor.getFloat (i++));
			bean.setElectricRates(  cursor.getFloat (i++));
			bean.setStrPhone(       cursor.getString(i++));
			bean.setStakeCount(     cursor.getInt   (i++));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	
	/**
	 * 查询充电桩表
	 * @return
	 */
	public int selectZhuangCount() {
		int count = 0;
		Cursor cursor = db.query("ChongDianZhuang", new String[] { "id" }, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			count++;
		}
		return count;
		
	}
	
	/**
	 * 插入充电桩表
	 * @param list
	 */
	public void insertzhuangData(List<QueryStackResultBean> list ){
		db.beginTransaction();
		try {
			// Same replace-all pattern as insertData: the delete and the inserts commit or roll
			// back together.
			db.execSQL("DELETE FROM ChongDianZhuang");
		 
			for (int i = 0; i < list.size(); i++) {
				String sql1 = "insert into ChongDianZhuang (stakeSeq,strStakeNO,strStakeName,strstationSeq"
						+ ")" + "values(?,?,?,?)";
				db.execSQL(
						sql1,
						new Object[] { list.get(i).getStakeSeq(),
						list.get(i).getStrStakeNO(),
						list.get(i).getStrStakeName(),Integer.valueOf(list.get(i).getStationSeq())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 通过充电桩id得到充电站名字
	 * @return
	 */
	public String getChongdianzhanName(String id) {
		// The WHERE clause on b.stakeSeq drops any station without a matching pile, so the left
		// join acts like an inner join. Only the first matching row is read; with no match the
		// method returns null.
		String sql = "select p.strStationName from ChongDianZhan p left join ChongDianZhuang b" +
				" on p.strstationSeq = b.strstationSeq where b.stakeSeq = ?";
		// String.valueOf turns a null id into the text "null", so a null id searches for that
		// literal instead of throwing.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		String data = null;
		if (cursor.moveToFirst()) {
			data = cursor.getString(0);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * 通过充电桩id得到充电站Id
	 * @return
	 */
	public String getChongdianzhanId(String id) {
		String sql = "select p.strstationSeq from ChongDianZhan p left join ChongDianZhuang b" +
				" on p.strstationSeq = b.strstationSeq where b.stakeSeq = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		String data = null;
		if (cursor.moveToFirst()) {
			data = cursor.getString(0);
		}
		cursor.close();
		return data;
	}

	/**
	 * 通过充电站Id得到是否需要预约，没有该充电站时为-1
	 */
	public int getNeedReservation(String stationSeq) {
		String sql = "select needReservation from ChongDianZhan where strstationSeq = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { stationSeq });
		// -1 is returned when no station has this strstationSeq; otherwise the stored
		// needReservation is read as an int.
		int data = -1;
		if (cursor.moveToFirst()) {
			data = cursor.getInt(0);
		}
		cursor.close();
		return data;
	}

	/**
	 * 通过id得到充电桩名字
	 * @param id
	 * @return
	 */
	public String getChongdianzhuangName(String id) {
		String sql = "select strStakeName from ChongDianZhuang where stakeSeq = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		String data = null;

		if (cursor.moveToFirst()) {
			// Reads by column name, which here is the only column, index 0.
			data = cursor.getString(cursor.getColumnIndex("strStakeName"));
		}
		cursor.close();
		return data;
	}
}
