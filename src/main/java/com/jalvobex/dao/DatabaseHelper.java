/*
 * Creates and upgrades the SQLite database behind the video DAO. onCreate builds the favorite,
 * playhistory, download, guide and localVideo tables in their latest layout. onUpgrade brings an
 * older file up to VERSION by running, in ascending order, every step whose threshold is above the
 * stored version. Steps 6 and 13 rebuild tables by renaming, recreating, copying and dropping
 * them; the other steps add columns, and hasColumn guards the additions that an earlier rebuild
 * may already have made. SQLiteOpenHelper decides between onCreate and onUpgrade from the version
 * stored in the file.
 */
package com.jalvobex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.jalvobex.log.Logger;

/**
 * 修正数据库结构
 * 
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each schema
	 * change needs its own new oldVersion < N block at the end of onUpgrade.
	 */
	private static final int VERSION = 14; // 版本号
	private Context context;
	/**
	 * Package-visible and final, set once by the constructor.
	 */
	final VideoDao dao;
	/**
	 * Scratch holder for the statement a step is about to run; each step assigns it just before
	 * use, so after onUpgrade it holds whichever statement was built last, even one a hasColumn
	 * check then skipped.
	 */
	String sqlStatement;

	public DatabaseHelper(VideoDao dao, Context context) {
		// Opens or creates the file with the default cursor factory (null) at VERSION; tables
		// appear only when the helper first opens the database.
		super(context, "fennelinVideo.db", null, VERSION);
		this.dao = dao;
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The favorite and playhistory layouts here match the step 6 and step 13 rebuilds column
		// for column, so fresh and upgraded files agree.
		db.execSQL("create table if not exists favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,dataModel integer,imgUrl varchar,url varchar," +
				"updateTo integer,updateInfo varchar, isFinish integer, clickStatus integer, createTime long )");
		db.execSQL("create table if not exists playhistory(" +
				"_id integer primary key autoincrement,gid varchar not null,eid varchar,name varchar,num integer,subTitle varchar,webType integer,sdkId integer,dataModel integer,localPath varchar,imgUrl varchar," +
				" time long,url varchar,totalTime long,currentTime long,def varchar,offlineType integer,segTotal integer default -1, site varchar)");
		// download here has sdkId right after eid, while an upgraded file gets sdkId appended last
		// by step 14, so column positions differ between the two paths and download columns must
		// be read by name.
		db.execSQL("create table if not exists download(" +
				"_id integer primary key autoincrement, gid varchar not null,eid varchar,sdkId long,name varchar,num integer,pubDate varchar,subTitle varchar,dataModel integer,imgUrl varchar," +
				"webType integer,url varchar,apiUrl varchar,localPath varchar,playPosition long,totalTime long,downloadSize long,totalSize long,alias varchar,status integer,createDate long," +
				"downloadDate long,def varchar,segIndex integer,segTotal integer)");
		// A single-column table with no key; gesGuide defaults to 0.
		db.execSQL("create table if not exists guide(gesGuide integer default 0 )");
		db.execSQL("create table if not exists localVideo(_id integer primary key autoincrement,gid varchar(50),album varchar(50),title varchar(100),title_pinyin varchar(50),path varchar(500),duration long,position long,last_access_time INTEGER,thumb varchar(500))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// def is added as an integer here; step 6 later turns its codes into strings.
		if (oldVersion < 2) {
			sqlStatement = "alter table playhistory add totalTime long";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table playhistory add def integer";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table playhistory add currentTime long";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table playhistory add offlineType integer";
			db.execSQL(sqlStatement);
			// The version 2 layout: the version 5 step adds segIndex and segTotal, and the version 6
			// step copies these columns into the current layout.
			db.execSQL("create table if not exists download(" +
					"_id integer primary key autoincrement, gid varchar not null,vid varchar,name varchar,rid integer,episode varchar,type integer,img_url varchar," +
					"webtype integer,src_web varchar,src_url varchar,local_path varchar,play_position long,total_time long,download_size long,total_size long,status integer,create_date long," +
					"download_date long,definition integer)");
		}

		if (oldVersion < 4) {
			db.execSQL("create table if not exists guide(gesGuide integer default 0 )"); // 触屏手势
		}

		// These adds are unguarded, so they rely on the tables lacking these columns, which holds
		// for the download table step 2 creates.
		if (oldVersion < 5) {
			sqlStatement = "alter table download add segIndex integer";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table download add segTotal integer";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table playhistory add url varchar(500)";
			db.execSQL(sqlStatement);
			sqlStatement = "alter table playhistory add segTotal integer";
			db.execSQL(sqlStatement);
		}

		// Each table is renamed first to free its name, recreated in the new layout, filled by a
		// positional insert-select, then dropped; dropping before the copy would lose the rows.
		if(oldVersion < 6){
			Logger.debug("DAO", "alter table playhistory rename to  playhistory_old");
            db.execSQL("alter table playhistory rename to  playhistory_old");
            
            Logger.debug("DAO", "create table if not exists playhistory(" +
            		"_id integer primary key autoincrement,gid varchar not null,eid varchar,name varchar,num integer,subTitle varchar,webType integer,sdkId integer,dataModel integer,localPath varchar,imgUrl varchar," +
    				" time long,url varchar,totalTime long,currentTime long,def varchar,offlineType integer,segTotal integer default -1, site varchar)");
            db.execSQL("create table if not exists playhistory(" +
            		"_id integer primary key autoincrement,gid varchar not null,eid varchar,name varchar,num integer,subTitle varchar,webType integer,sdkId integer,dataModel integer,localPath varchar,imgUrl varchar," +
    				" time long,url varchar,totalTime long,currentTime long,def varchar,offlineType integer,segTotal integer default -1, site varchar)");
            
            Logger.debug("DAO", "insert into playhistory" +
        			" select _id,gid,vid,name,rid,episode_name,web_type,siteVid,type,qvod_url,cover_url,time,src_web,totalTime,currentTime,def,offlineType,segTotal,web_type from playhistory_old");
            // The copy is positional, 19 columns on each side: vid goes to eid, rid to num,
            // episode_name to subTitle, siteVid to sdkId, type to dataModel, qvod_url to
            // localPath, cover_url to imgUrl and src_web to url, and web_type fills both webType
            // and site.
            db.execSQL("insert into playhistory" +
    				" select _id,gid,vid,name,rid,episode_name,web_type,siteVid,type,qvod_url,cover_url,time,src_web,totalTime,currentTime,def,offlineType,segTotal,web_type from playhistory_old");
            
            db.execSQL("drop table playhistory_old");
            
            Logger.debug("DAO", "alter table favorite rename to  favorite_old");
            db.execSQL("alter table favorite rename to  favorite_old");
            Logger.debug("DAO", "create table if not exists favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,dataModel integer,imgUrl varchar,url varchar," +
            		"updateTo integer,updateInfo varchar, isFinish integer, clickStatus integer, createTime long )");
            db.execSQL("create table if not exists favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,dataModel integer,imgUrl varchar,url varchar," +
            		"updateTo integer,updateInfo varchar, isFinish integer, clickStatus integer, createTime long )");
            Logger.debug("DAO", "insert into favorite select _id,gid,name,type,img_url,srcWeb,null,null,null,null,null from favorite_old");
            // type becomes dataModel, img_url becomes imgUrl and srcWeb becomes url, while the
            // five trailing columns start as null.
            db.execSQL("insert into favorite select _id,gid,name,type,img_url,srcWeb,null,null,null,null,null from favorite_old");
            db.execSQL("drop table favorite_old");
            
            Logger.debug("DAO", "alter table download rename to  download_old");
            db.execSQL("alter table download rename to  download_old");
            Logger.debug("DAO", "create table if not exists download(" +
            		"_id integer primary key autoincrement, gid varchar not null,eid varchar,name varchar,num integer,pubDate varchar,subTitle varchar,dataModel integer,imgUrl varchar," +
            		"webType integer,url varchar,apiUrl varchar,localPath varchar,playPosition long,totalTime long,downloadSize long,totalSize long,alias varchar,status integer,createDate long," +
            		"downloadDate long,def varchar,segIndex integer,segTotal integer)");
            
            
            db.execSQL("create table if not exists download(" +
            		"_id integer primary key autoincrement, gid varchar not null,eid varchar,name varchar,num integer,pubDate varchar,subTitle varchar,dataModel integer,imgUrl varchar," +
            		"webType integer,url varchar,apiUrl varchar,localPath varchar,playPosition long,totalTime long,downloadSize long,totalSize long,alias varchar,status integer,createDate long," +
            		"downloadDate long,def varchar,segIndex integer,segTotal integer)");
            Logger.debug("DAO", "insert into download select _id,gid,vid,name,rid,null,episode,type,img_url,webtype,src_web,src_url,local_path,play_position," +
            		"total_time,download_size,total_size,null,status,create_date,download_date,definition,segIndex,segTotal from download_old");
            // 24 columns each side: src_web goes to url, src_url to apiUrl and definition to def,
            // while pubDate and alias start as null.
            db.execSQL("insert into download select _id,gid,vid,name,rid,null,episode,type,img_url,webtype,src_web,src_url,local_path,play_position," +
            		"total_time,download_size,total_size,null,status,create_date,download_date,definition,segIndex,segTotal from download_old");
            db.execSQL("drop table download_old");
            
            Logger.debug("DAO", "update playhistory set def='dvd' where def=0");
            // The copies carry the old integer def codes into the new varchar column, so only
            // codes 0, 1 and 3 are rewritten to strings; any other value stays as copied.
            db.execSQL("update playhistory set def='dvd' where def=0");
            db.execSQL("update playhistory set def='tv' where def=1");
            db.execSQL("update playhistory set def='high-dvd' where def=3");
            db.execSQL("update download set def='dvd' where def=0");
            db.execSQL("update download set def='tv' where def=1");
            db.execSQL("update download set def='high-dvd' where def=3");
		}
		// The step 6 rebuild already gives download a url column, so a file coming from version 5
		// or lower skips this add; without the check SQLite would reject a duplicate column.
		if (oldVersion < 7) {
			sqlStatement = "alter table download add url varchar(500) ";
			if (!hasColumn(db, "download", "url")) {
				db.execSQL(sqlStatement);
			}
		}

		// playhistory.num, playhistory.imgUrl and favorite.url all exist after step 6, so these
		// guards skip for any file that went through it; localVideo is new to files older than 8.
		if (oldVersion < 8) {
			sqlStatement = "alter table playhistory add num varchar(10)";
			if (!hasColumn(db, "playhistory", "num")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table playhistory add imgUrl varchar ";
			if (!hasColumn(db, "playhistory", "imgUrl")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table favorite add url varchar(500) ";
			if (!hasColumn(db, "favorite", "url")) {
				db.execSQL(sqlStatement);
			}
			db.execSQL("create table if not exists localVideo(_id integer primary key autoincrement,gid varchar(50),album varchar(50),title varchar(100),title_pinyin varchar(50),path varchar(500),duration long,position long,last_access_time INTEGER,thumb varchar(500))");
		}

		// Like the other guarded adds, this is skipped when the column already exists from the
		// step 6 layout.
		if (oldVersion < 9) {
			sqlStatement = "alter table download add num integer ";
			if (!hasColumn(db, "download", "num")) {
				db.execSQL(sqlStatement);
			}
		}

		if (oldVersion < 10) {
			sqlStatement = "alter table download add alias varchar ";
			if (!hasColumn(db, "download", "alias")) {
				db.execSQL(sqlStatement);
			}
		}

		// All five favorite columns are in the step 6 layout, so these adds only take effect when
		// the column is really missing.
		if (oldVersion < 11) {
			sqlStatement = "alter table favorite add updateInfo varchar ";
			if (!hasColumn(db, "favorite", "updateInfo")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table favorite add updateTo integer ";
			if (!hasColumn(db, "favorite", "updateTo")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table favorite add clickStatus integer ";
			if (!hasColumn(db, "favorite", "clickStatus")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table favorite add isFinish integer ";
			if (!hasColumn(db, "favorite", "isFinish")) {
				db.execSQL(sqlStatement);
			}
			sqlStatement = "alter table favorite add createTime long ";
			if (!hasColumn(db, "favorite", "createTime")) {
				db.execSQL(sqlStatement);
			}
		}

		if (oldVersion < 12) {
			sqlStatement = "alter table playhistory add subTitle varchar ";
			if (!hasColumn(db, "playhistory", "subTitle")) {
				db.execSQL(sqlStatement);
			}

			sqlStatement = "alter table download add subTitle varchar ";
			if (!hasColumn(db, "download", "subTitle")) {
				db.execSQL(sqlStatement);
			}
		}
		
		// Same rename, create, copy, drop sequence as step 6, but the copies now list columns by
		// their current names, so each value lands in its declared position even where an earlier
		// ALTER appended it at the end.
		if(oldVersion < 13){
			 db.execSQL("alter table favorite rename to  favorite_old");
             db.execSQL("create table if not exists favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,dataModel integer,imgUrl varchar,url varchar," +
             		"updateTo integer,updateInfo varchar, isFinish integer, clickStatus integer, createTime long )");
             db.execSQL("insert into favorite select _id,gid,name,dataModel,imgUrl,url,updateTo,updateInfo,isFinish,clickStatus,createTime from favorite_old");
             db.execSQL("drop table favorite_old");
             // Collapses every dataModel above 4 to 5: 7 becomes 5 and 4 is unchanged; null stays
             // null because null > 4 is not true.
             db.execSQL("update favorite set dataModel =5 where dataModel >4 ");
             
             db.execSQL("alter table download rename to  download_old");
             db.execSQL("create table if not exists download(" +
             		"_id integer primary key autoincrement, gid varchar not null,eid varchar,name varchar,num integer,pubDate varchar,subTitle varchar,dataModel integer,imgUrl varchar," +
             		"webType integer,url varchar,apiUrl varchar,localPath varchar,playPosition long,totalTime long,downloadSize long,totalSize long,alias varchar,status integer,createDate long," +
             		"downloadDate long,def varchar,segIndex integer,segTotal integer)");
             db.execSQL("insert into download select _id,gid,eid,name,num,pubDate,subTitle,dataModel,imgUrl,webType,url,apiUrl,localPath,playPosition," +
            		"totalTime,downloadSize,totalSize,alias,status,createDate,downloadDate,def,segIndex,segTotal from download_old");
             db.execSQL("drop table download_old");
             db.execSQL("update download set dataModel =5 where dataModel >4 ");
             
            
             db.execSQL("alter table playhistory rename to  playhistory_old");
             db.execSQL("create table if not exists playhistory(" +
             		"_id integer primary key autoincrement,gid varchar not null,eid varchar,name varchar,num integer,subTitle varchar,webType integer,sdkId integer,dataModel integer,localPath varchar,imgUrl varchar," +
 				" time long,url varchar,totalTime long,currentTime long,def varchar,offlineType integer,segTotal integer default -1, site varchar)");
             db.execSQL("insert into playhistory" +
         			" select _id,gid,eid,name,num,subTitle,webType,sdkId,dataModel,localPath,imgUrl,time,url,totalTime,currentTime,def,offlineType,segTotal,site from playhistory_old");
             db.execSQL("update playhistory set dataModel =5 where dataModel >4 ");
             
             // Fills site as text from the webType codes listed; rows with any other webType keep
             // the site value copied from playhistory_old, which after step 6 is the old web_type
             // number.
             db.execSQL("update playhistory set site='sohu' where webType=1");
             db.execSQL("update playhistory set site='fun' where webType=2");
             db.execSQL("update playhistory set site='iqiyi' where webType=3");
             db.execSQL("update playhistory set site='youku' where webType=4");
             db.execSQL("update playhistory set site='tudou' where webType=5");
             db.execSQL("update playhistory set site='letv' where webType=6");
             db.execSQL("update playhistory set site='pps' where webType=7");
             db.execSQL("update playhistory set site='qq' where webType=10");
             db.execSQL("update playhistory set site='m1905' where webType=19");
             db.execSQL("update playhistory set site='mango' where webType=22");
             
		}
		// Unguarded, so it depends on the step 13 download layout, which has no sdkId; the column
		// is appended after segTotal.
		if (oldVersion < 14) {
			sqlStatement = "alter table download add sdkId long ";
			db.execSQL(sqlStatement);
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
		try {
			while (cursor.moveToNext()) {
				// The comparison ignores case because SQLite matches column names without regard
				// to case.
				if (column.equalsIgnoreCase(cursor.getString(1))) {
					return true;
				}
			}
			return false;
		} finally {
			// Closed in finally, so the cursor is released both on the early true return and when
			// the loop ends.
			cursor.close();
		}
	}
}
