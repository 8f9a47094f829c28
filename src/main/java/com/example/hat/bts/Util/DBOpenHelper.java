/*
 * Opens a local SQLite database and creates its two tables: tb_group, which holds rows of device
 * group and address data with reading, reading time, voltage and success flag, and tb_pwd, which
 * holds a stored password.
 */
package com.example.hat.bts.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	
	private static final String DBNAME = "amd_3.db";  
	  
	/**
	 * SQLiteOpenHelper calls onUpgrade when this number rises above the stored version. That
	 * method has an empty body, so existing tables stay unchanged.
	 */
	private static final int VERSION = 1;  

	 public DBOpenHelper(Context context){  
		 super(context,DBNAME,null,VERSION);  
       }  

	 @Override  
	 public void onCreate(SQLiteDatabase db) {  
		 // onCreate runs only when the database file does not exist yet.
		 db.execSQL(" CREATE TABLE tb_group (  _id integer primary key autoincrement,      mid          VARCHAR (50),       big_group    VARCHAR (50),                    device_group VARCHAR (50),                    control_id   VARCHAR (50),                    address      VARCHAR (100),                   success      VARCHAR (1),                     reading      DOUBLE,                          readingTime  TIME,                            voltage      DOUBLE)                     ");
		 db.execSQL("create table tb_pwd(_id integer primary key, password varchar(20))");
	 }  
  
	 @Override  
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {   
	 	
	 }	
	

}
