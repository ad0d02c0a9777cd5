/*
 * Opens the local SQLite file and defines three tables: stations, charging stakes, and orders
 * keyed by orderSeq. onCreate builds all three when the file is new. onUpgrade drops and rebuilds
 * them on any version change, so cached rows do not survive an upgrade. The public write lock lets
 * other helpers serialize their writes to this database.
 */
package com.valneto.yidianzhan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * DBHelper class.
 * 
 */

public class ChongdianzhuangDBHelper extends SQLiteOpenHelper {
	/**
	 * The one-argument constructor opens this file at VERSION. Raising VERSION makes existing
	 * installs run onUpgrade, which wipes all three tables.
	 */
	private static final String DB_NAME = "baosight.db";
	public static final String DB_ORDER_INFO = "ORDER_INFO";
	private static final int VERSION = 5;
	/**
	 * The zero-length array serves only as a monitor; OrderListHelper.insertOrderList holds it for
	 * its whole write transaction.
	 */
	public static final byte[] _writeLock = new byte[0];

	public ChongdianzhuangDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public ChongdianzhuangDBHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	/**
	 * A version higher than the one on disk triggers onUpgrade when the database is first opened.
	 */
	public ChongdianzhuangDBHelper(Context cxt, int version) {
		this(cxt, DB_NAME, null, version);
	}

	/**
	 * Runs only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 为用户创建充电站
		createChongDianZhan(db);
		//为用户创建充电桩
		createChongDianZhuang(db);
		// 创建订单列表
		createOrderInfo(db);
	}

	private void createChongDianZhuang(SQLiteDatabase db) {

		String sql = "create table if not exists ChongDianZhuang(";
		sql +="id integer primary key autoincrement,";
		sql +="stakeSeq varchar(20),";
		sql +="strStakeNO varchar(20),";
		sql +="strstationSeq varchar(20),";
		sql +="strStakeName varchar(20),";
		sql +="updatetime varchar(20)";
		sql +=")";
		db.execSQL(sql);

	}

	// 在table中创建ChongDianZhan表(充电站列表)
	private void createChongDianZhan(SQLiteDatabase db) {
		String sql = "create table if not exists ChongDianZhan(";
		sql +="id integer primary key autoincrement,";
		sql +="strstationSeq varchar(20),";
		sql +="strStationNO varchar(20),";
		sql +="latitude double,";
		sql +="longitude double,";
		sql +="needReservation integer,";
		sql +="strStationName varchar(20),";
		sql +="authId varchar(20),";
		sql +="strStationAddress varchar(50),";
		sql +="position varchar(50),";
		sql +="parkCost float,";
		sql +="serviceCost float,";
		sql +="electricRates float,";
		sql +="strPhone varchar(50),";
		sql +="updatetime varchar(20),";
		sql +="stakeCount integer";
		sql +=")";
		db.execSQL(sql);
	}

	private void createOrderInfo(SQLiteDatabase db) {
		// Plain CREATE TABLE with no IF NOT EXISTS, so it throws if the table exists; onCreate and
		// onUpgrade call it only after the table is absent or dropped.
		String sql = "CREATE TABLE ";
		sql += DB_ORDER_INFO;
		sql += " (orderSeq varchar(30) NOT NULL,";
		sql += " stakeSeq integer,";
		sql += " planStartTime varchar(30),";
		sql += " planEndTime varchar(30),";
		sql += " realStartTime varchar(30),";
		sql += " realEndTime varchar(30),";
		sql += " orderStatus integer, ";
		sql += " costTime integer, ";
		sql += " amount float, ";
		sql += " realAmount float, ";
		sql += " payType integer, ";
		sql += " amountDetail varchar(20),";
		sql += " chargeTotal integer, ";
		sql += " orderId integer, ";
		sql += " actionStatus integer,";
		sql += " appTip varchar(100),";
		sql += " appButton varchar(50),";
		sql += " chargeCurrent integer, ";
		sql += " authId varchar(50), ";
		sql += " updatedTime varchar(20),"; // 最后更新时间
		sql += " chargePrice float, ";
		sql += " parkPrice float, ";
		// orderSeq is the primary key, and it is the column OrderListHelper matches on when it
		// updates before inserting.
		sql += " servicePrice float , primary key(orderSeq))";
		db.execSQL(sql);

		Log.i(DB_ORDER_INFO, "创建订单列表成功");
	}

	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all three tables before recreating them, so no data is carried across versions.
		db.execSQL("DROP TABLE IF EXISTS " + DB_ORDER_INFO);
		db.execSQL("DROP TABLE IF EXISTS ChongDianZhuang");
		db.execSQL("DROP TABLE IF EXISTS ChongDianZhan");
		createChongDianZhan(db);
		createChongDianZhuang(db);
		createOrderInfo(db);
	}
}
