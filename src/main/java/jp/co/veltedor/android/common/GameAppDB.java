/*
 * Stores per-day game results in one SQLite table, keyed by a date string, through
 * SQLiteOpenHelper. QueryGameRecordSum, QueryGameRecord and UpdateGameRecord each make a new
 * helper, open a writable database, call a protected static worker, and close the database again.
 * The readers fill a caller-supplied GameRecord from the first cursor row. The writer counts rows
 * for the key and then inserts or updates. todayDateStr and todayLocalDateStr build the key in
 * yyyy-MM-dd form.
 */
package jp.co.veltedor.android.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GameAppDB extends SQLiteOpenHelper
{
	private static final String TAG = "GameAppDB";
	
	/**
	 * Uses the default time zone and a zero-padded yyyy-MM-dd pattern; text in this form sorts in
	 * date order.
	 */
	public static String todayDateStr() {
		  Date toDay = new Date();
		  SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
		  return sdf.format(toDay);
	}
	
	/**
	 * Same pattern as todayDateStr, but it passes the default locale explicitly.
	 */
	public static String todayLocalDateStr() {
		  Locale locale = Locale.getDefault();
		  Date toDay = new Date();
		  SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd", locale );
		  return sdf.format(toDay);
	}
	
	protected static final String TABLE_GAME_RECORD = "game_record";
	
	/**
	 * An inner class, so it needs an outer GameAppDB instance; every counter starts at zero and
	 * the key starts null.
	 */
	public class GameRecord {
		public String tody_datetime;
		public int		round_count,
						knockout_win_sum,
						knockout_lose_sum,
						win_sum,
						lose_sum,
						draw_sum,
						playing_time_sec;
		public GameRecord() {
			tody_datetime = null;
			round_count = 0;
			knockout_win_sum = 0;
			knockout_lose_sum = 0;
			win_sum = 0;
			lose_sum = 0;
			draw_sum = 0;
			playing_time_sec = 0;
		}
	}
	
	public GameRecord createGameRecord(Context context) {
		return new GameRecord();
	}
	
	/**
	 * Creates a helper only to supply the outer instance GameRecord needs; no database is opened
	 * here.
	 */
	public static GameRecord CreateGameRecord(Context context) {
		GameAppDB db = new GameAppDB(context);
		return db.createGameRecord(context);
	}
	
	/**
	 * An aggregate query with no GROUP BY returns exactly one row, even on an empty table.
	 * max(tody_datetime) gives the latest day, because the yyyy-MM-dd keys sort in date order. The
	 * result is null only if the record could not be created.
	 */
	public static GameRecord QueryGameRecordSum(Context context) {
		GameAppDB db = new GameAppDB(context);
        SQLiteDatabase sqldb = db.getWritableDatabase();
        GameRecord record = null;
        if (sqldb != null)
        {
            try
            {
            	record = CreateGameRecord(context);
            	GameAppDB.queryGameRecordSum(sqldb, record);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "==QueryGameRecord Exception:" + ex.toString());
        	}
        }
        sqldb.close();
        return record;
	}
	
	/**
	 * When no row matches, the returned record keeps the requested key and zero counters, because
	 * the worker leaves it untouched.
	 */
	public static GameRecord QueryGameRecord(Context context, String tody_datetime) {
		GameAppDB db = new GameAppDB(context);
        SQLiteDatabase sqldb = db.getWritableDatabase();
        GameRecord record = null;
        if (sqldb != null)
        {
            try
            {
            	record = CreateGameRecord(context);
            	record.tody_datetime = tody_datetime;
            	GameAppDB.queryGameRecordToday(sqldb, tody_datetime, record);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "==QueryGameRecord Exception:" + ex.toString());
        	}
        }
        sqldb.close();
        return record;
	}
	
	/**
	 * Returns false for a null record or when any exception is caught.
	 */
	public static boolean UpdateGameRecord(Context context, GameRecord record) {
		GameAppDB db = new GameAppDB(context);
        SQLiteDatabase sqldb = db.getWritableDatabase();
        boolean result = false;
        if (sqldb != null)
        {
            try
            {
            	result = GameAppDB.updateGameRecord(sqldb, record);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "==UpdateGameRecord Exception:" + ex.toString());
        	}
        }
        sqldb.close();
        return result;
	}
	

	// ゲーム結果記録
	protected static final String GAMEAPP_DB_FILENAME = "gameapplabo3d.db";

	// コンストラクタ
	public GameAppDB(Context context)
	{
		super(context, GAMEAPP_DB_FILENAME, null, DB_VERSION);
	}

	public GameAppDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}


	public GameAppDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,	DatabaseErrorHandler errorHandler)
	{
		super(context, name, factory, version, errorHandler);
	}

	// データベースバージョン
	protected static final int DB_VERSION = 1;

	/**
	 * The day string is the primary key, so each day has at most one row, and each counter column
	 * defaults to 0.
	 */
	protected static final String CREATE_TABLE_SQL =
		"CREATE TABLE IF NOT EXISTS " + TABLE_GAME_RECORD + " (" +
			"tody_datetime TEXT UNIQUE PRIMARY KEY NOT NULL," +
			"round_count  INTEGER DEFAULT 0," +
			"knockout_win_sum  INTEGER DEFAULT 0," +
			"knockout_lose_sum  INTEGER DEFAULT 0," +
			"win_sum  INTEGER DEFAULT 0," +
			"lose_sum  INTEGER DEFAULT 0," +
			"draw_sum  INTEGER DEFAULT 0," +
			"playing_time_sec INTEGER DEFAULT 0" +
			");" +

		"CREATE INDEX IF NOT EXISTS idx_game_record_tody_datetime ON " +
			TABLE_GAME_RECORD +
			"(tody_datetime);";

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//テーブル作成の用意
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * Empty, so moving to a newer DB_VERSION leaves the existing table and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @param sqldb ゲーム結果記録合計
	 */
	protected static boolean queryGameRecordSum(SQLiteDatabase sqldb, GameRecord result)
	{
		String SQL = String.format(
			"SELECT max(tody_datetime), sum(round_count),sum(knockout_win_sum),sum(knockout_lose_sum),sum(win_sum),sum(lose_sum),sum(draw_sum),sum(playing_time_sec) FROM %s ;",
			TABLE_GAME_RECORD
		);
		return queryGameRecordWithSql(sqldb, SQL, result);
	}

	/**
	 * @param sqldb ゲーム結果記録内容取得
	 */
	protected static boolean queryGameRecordToday(SQLiteDatabase sqldb, String tody_datetime, GameRecord result)
	{
		String SQL = String.format(
			"SELECT * FROM %s where %s;",
			TABLE_GAME_RECORD,
			String.format(" tody_datetime = '%s' ", String.valueOf(tody_datetime).replace("'", "''"))
		);
		return queryGameRecordWithSql(sqldb, SQL, result);
	}

	/**
	 * @param sqldb SQL文からゲーム結果記録読み込み
	 */
	protected static boolean queryGameRecordWithSql(SQLiteDatabase sqldb, String SQL, GameRecord result)
	{
		boolean r = false;
        Cursor cursor = null;
        try
        {
        	cursor = sqldb.rawQuery(SQL, null);
        	if( cursor != null )
        	{
	        	int cursor_count = cursor.getCount();
		    	// Only the first row is read, and columns are read by position. The SELECT must
		    	// list the key followed by the seven counters in field order; SELECT * depends on
		    	// the column order in CREATE_TABLE_SQL.
		    	if (true == cursor.moveToFirst() && cursor_count > 0)
		        {
		            result.tody_datetime		= cursor.getString(0);
		        	result.round_count			= cursor.getInt(1);
		        	result.knockout_win_sum		= cursor.getInt(2);
		        	result.knockout_lose_sum	= cursor.getInt(3);
		        	result.win_sum				= cursor.getInt(4);
		        	result.lose_sum				= cursor.getInt(5);
		        	result.draw_sum				= cursor.getInt(6);
		        	result.playing_time_sec		= cursor.getInt(7);
	            	// r becomes true only after a row has been copied into result.
	            	r = true;
		        }
        	}
        }
        catch (Exception ex)
        {
            Log.e(TAG, "==queryGameRecord Exception:" + ex.toString());
    	}
        finally {
            if (cursor != null)
                cursor.close();
        }
        return r;
	}

	/**
	 * @param sqldb ゲーム結果記録書き込み
	 */
	protected static boolean updateGameRecord(SQLiteDatabase sqldb, GameRecord record)
	{
		boolean r = false;
    	if( null != record ) {
    		final String tabelname = TABLE_GAME_RECORD;

    		ContentValues values = new ContentValues();
    		values.put("tody_datetime", record.tody_datetime);
    		values.put("round_count", record.round_count);
    		values.put("knockout_win_sum", record.knockout_win_sum);
    		values.put("knockout_lose_sum", record.knockout_lose_sum);
    		values.put("win_sum", record.win_sum);
    		values.put("lose_sum", record.lose_sum);
    		values.put("draw_sum", record.draw_sum);
    		values.put("playing_time_sec", record.playing_time_sec);

    		// The same escaped clause is used for both the count and the update, so both address
    		// the same row.
    		String whereClause = String.format(" tody_datetime = '%s' ", String.valueOf(record.tody_datetime).replace("'", "''"));
    		long result = getRowCount(sqldb, tabelname, whereClause);
			// A count of 0 leads to an insert; any other count leads to an update of that key's
			// row. insert returns -1 on error.
			if (result == 0) { // データが存在しない場合
				result = sqldb.insert(tabelname, null, values);
				if (result != -1) {
            		r = true;
	            }
			}
	        else {
				result = sqldb.update(tabelname, values, whereClause, null);
	            if (result != -1) {
	            	r = true;
	            }
	        }
    	}
    	return r;
	}

	/**
	 * @param handle SQL文からゲーム結果記録の件数取得
	 */
	public static long getRowCount(SQLiteDatabase handle, String table, String where) {
        Cursor cursor = null;
        long count = 0;
        try
        {
        	cursor = handle.rawQuery(
				String.format(
					"select  COUNT(*) from  %s where %s",
					table,
					where
				),
				null
			);
        	// COUNT(*) always yields one row, so moveToFirst lands on the count.
        	if( cursor != null && cursor.getCount() > 0 ) {
	        	cursor.moveToFirst();
	        	count = cursor.getLong(0);
        	}
        }
        catch (Exception ex)
        {
            Log.e(TAG, "==getRowCount Exception:" + ex.toString());
    	}
        finally {
            if (cursor != null)
                cursor.close();
        }
	    return count;
	}
}
