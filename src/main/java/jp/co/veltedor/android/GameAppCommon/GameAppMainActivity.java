/*
 * Activity that prepares the native engine once per process and then calls the overridable
 * launchGameAppActivity. The first onResume in the process starts a background thread. That thread
 * clears the temp folder, passes folder paths and screen density to GLES2IF, unpacks the bundled
 * resource zip when its size has changed, and initializes the shader cache before setting
 * mStartupThreadEnded. Meanwhile a Timer posts updateControlTimerHandler to the main thread every
 * 100 ms, and that handler launches once the flag is set and then stops polling. When an Activity
 * result arrives, this Activity finishes and onDestroy kills the process.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.veltedor.android.gles2.GLES2IF;

public class GameAppMainActivity extends Activity
{
	private final static String TAG = "GameAppMainActivity";

	/**
	 * Preference key holding the byte length of the last resource zip that was unpacked; reads as
	 * 0 when none has been.
	 */
	private static final String PREF_RESOURCE_ZIP_FILE_LENGTH = "PREF_RESOURCE_ZIP_FILE_LENGTH";

	// このアプリをエミュレータで動かしているかどうかを判定してみる。
	protected boolean isProbablyEmulator()
	{
	    // Heuristic on build fingerprint and model strings only; a device whose strings match none
	    // of these prefixes or substrings returns false.
	    return
	    	Build.FINGERPRINT.startsWith("generic")
	        || Build.FINGERPRINT.startsWith("unknown")
	        || Build.MODEL.contains("google_sdk")
	        || Build.MODEL.contains("Emulator")
	        || Build.MODEL.contains("Android SDK built for x86");
	}

	protected static boolean DEBUG_FILE_LIST = false;
	
	// アプリケーションの起動時の１回のみを判断するフラグ
	protected static boolean sProcessFirstFlg = true;

	/**
	 * Set by onActivityResult and consumed by onDestroy, which clears it and then kills the
	 * process.
	 */
	protected static boolean mKillProcessFlg = false;

	protected Handler mHandler = new Handler();

	/**
	 * Static, so once the launch has happened in this process, a later instance of this Activity
	 * neither starts the poll timer nor launches again.
	 */
	protected static boolean sGameAppLaunched = false;
	/**
	 * Static, so an Activity re-created while the setup thread runs still sees it end; written by
	 * the setup thread and polled on the main thread every 100 ms.
	 */
	protected static volatile boolean mStartupThreadEnded = false;

	// タイム計測用のクラス
	protected Timer mUpdateTimer;

		
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Polling is skipped when the launch already happened in this process, for example when
		// this Activity is created again later.
		if( sGameAppLaunched == false )
		{
			startUpdateTimer();
		}
		
	}

	protected void startSetupTread()
	{
		// Runs off the main thread; the main thread learns that it finished only by polling
		// mStartupThreadEnded, not through a callback.
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				long nowTimer = System.currentTimeMillis();
				
				// ここには時間のかかる以下の処理を入れること。
				// テンポラリフォルダの削除処理 
				{
					String tempDirPath = GameAppFileDirPath.getTempDirPath( GameAppMainActivity.this );
					// Clears files left by the previous run before the engine is given the temp
					// path.
					deleteDirectory( new File( tempDirPath ) );
	
					GLES2IF.SetAppTempFolderPath( GameAppFileDirPath.getTempDirPath( GameAppMainActivity.this ) );
                    String appResourceDirPath = GameAppFileDirPath.getAppResourceDirPath( GameAppMainActivity.this );
                    GLES2IF.SetAppResourceFolderPath( appResourceDirPath );
                    GLES2IF.SetAppDocumentFolderPath( GameAppFileDirPath.getAppDocumentDirPath( GameAppMainActivity.this ) );
					GLES2IF.SetAppShaderFolderPath( appResourceDirPath + File.separator + "Shaders"  );
					GLES2IF.SetupViewDensity( GameAppMainActivity.this );
                    // Unpacking runs here, after the folder paths and density are handed to
                    // GLES2IF and before AppInitShaderCache, all on this background thread.
                    copyAssetsData();                    
					GLES2IF.AppInitShaderCache();
				}
				// Set last, so the poll sees true only after every step above, including the copy,
				// has returned.
				mStartupThreadEnded = true;
			}
		} ).start();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// プロセス起動後の最初の１回だけセットアップ用スレッドを起動
		if( sProcessFirstFlg )
		{
			// Cleared before the thread starts, so later resumes in this process do not start a
			// second setup thread.
			sProcessFirstFlg = false;
			startSetupTread();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// When a result has come back, the process is killed here and the cleanup below never
		// runs.
		if( mKillProcessFlg )
		{
			mKillProcessFlg = false;

			// プロセスを停止する。
			android.os.Process.killProcess( android.os.Process.myPid() );
		}

		stopUpdateTimer();
		// Drops any poll that is already queued, so updateControlTimerHandler does not run on a
		// destroyed Activity.
		mHandler.removeCallbacksAndMessages( null );
		super.onDestroy();
	}

	protected void startUpdateTimer()
	{
		// The null check stops a second call from creating another Timer thread while one exists.
		if( mUpdateTimer == null )
		{
			mUpdateTimer = new Timer();
			// Fires at once and then every 100 ms on the Timer's own thread; the post moves the
			// work to the thread that created mHandler, which for an Activity field is the main
			// thread.
			mUpdateTimer.schedule( new TimerTask()
			{
				@Override
				public void run()
				{
					mHandler.post( new Runnable()
					{
						public void run()
						{
							GameAppMainActivity.this.updateControlTimerHandler();
						}
					} );
				}

			}, 0, 100 );
		}
	}
	
	protected void stopUpdateTimer()
	{
		if( mUpdateTimer != null )
		{
			mUpdateTimer.cancel();
			mUpdateTimer.purge();
			// Cleared so a later startUpdateTimer can create a fresh Timer, since a cancelled one
			// cannot be scheduled again.
			mUpdateTimer = null;
		}
	}
	
	protected void updateControlTimerHandler()
	{
		// Both conditions must hold: the setup thread has finished and no launch has happened yet
		// in this process.
		if( mStartupThreadEnded == true && sGameAppLaunched == false )
		{
			try
			{
				launchGameAppActivity();
			}
			catch( Exception e )
			{
				// A failed launch is only printed; the timer is still stopped and the launch is
				// marked done below, so it is not retried.
				e.printStackTrace();
			} 		
		
			stopUpdateTimer();
			
			sGameAppLaunched = true;
		}
	}

	/**
	 * Called on the main thread by updateControlTimerHandler at most once per process; this base
	 * version does nothing.
	 */
	protected void launchGameAppActivity() throws Exception
	{
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// 終了時にプロセスを停止させる。
		mKillProcessFlg = true;
		// Any result ends this Activity, and the flag set above makes onDestroy kill the process.
		finish();
	}

	
	/**
	 * Unpacks the bundled resource zip into internal storage only when its asset length differs
	 * from the length saved after the last unpack. Example: on first run the saved value is 0, so
	 * a 12,000,000-byte zip is copied, the old Resources folder removed, the zip extracted and
	 * 12,000,000 saved; a later start with the same length skips all of it.
	 */
	protected void copyAssetsData()
	{
        // リソースのコピー処理
        long savedlen = loadPrefResourceZipFileLength();
        
		try
		{
			String ResourceZipFileName = getResourceZipFileName();
			String dstpath = getExtractResourceDirPath() + File.separator + ResourceZipFileName;
			
			File dstFile = new File(dstpath);
			// openFd throws an IOException for an asset stored compressed in the APK; the catch
			// below then skips the whole unpack.
			AssetFileDescriptor aFD = getAssets().openFd( ResourceZipFileName );
			// Only the length is read, so the descriptor is closed before the copy, which can fail.
			boolean resourceZipChanged = aFD != null && aFD.getLength() != savedlen;
			if( aFD != null )
			{
				aFD.close();
			}
			if( resourceZipChanged )
			{
				copyFile( ResourceZipFileName, dstpath );
				
				if( dstFile.exists() )
				{
					String outputDirPath = getExtractResourceDirPath();
					File extractedResourceDir = getExtractedResourceDir();
					if( extractedResourceDir != null )
					{
						// Removes the previous extraction, so files that are no longer in the new
						// zip do not remain.
						deleteDirectory( extractedResourceDir ); 
	                }

					GLES2IF.ExtractZip( dstpath, outputDirPath );
					
					File outputDir = new File( outputDirPath );
					if( outputDir.exists() && outputDir.isDirectory() )
					{
						// Saves the length of the copied file, which after a full copy equals the
						// asset length, as the value compared on the next start.
						savePrefResourceZipFileLength( dstFile.length() );
					}
				}
			}
			
			// The copied zip is deleted unless the copy failed, leaving only the extracted files.
			if( dstFile.exists() )
			{
				dstFile.delete();
			}
		} 
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hands the recursive delete to the native GLES2IF.DeleteDir, and only for an existing
	 * directory; the result is true in every case.
	 */
	public static boolean deleteDirectory( File dirName )
	{
		if( dirName != null && dirName.exists() && dirName.isDirectory() )
		{
			GLES2IF.DeleteDir( dirName.getAbsolutePath() );
		}
		
		return true;
	}
	
	protected static void debugFileList( String path )
	{
		// フォルダ一覧の取得
		if( DEBUG_FILE_LIST )
		{
			File dir = new File( path );
			if( dir.exists() && dir.isDirectory() )
			{
				File list[] = dir.listFiles();
				for( int i = 0; i < list.length; i++ )
				{
					if( list[i].isDirectory() )
					{
						debugFileList( list[i].getAbsolutePath() );
					}
				}
			}
		}
	}
	
	protected void copyFile( String srcName, String dstName ) throws IOException
	{
		AssetManager as = this.getAssets();

		InputStream istraw = null;
	    OutputStream out = null;

	    // 4 MiB (4,194,304-byte) copy buffer, allocated on each call.
	    final int bufMax = 0x400000;
	    byte[] buf = new byte[bufMax];
	    int size = 0;
	    
		// コピー元
		try
		{
			istraw = as.open( srcName );

			// コピー先
			out = new FileOutputStream( dstName );
			
			while( (size = istraw.read( buf )) != -1 )
			{
		        out.write( buf, 0, size );
			}

			out.flush();
		}
		catch( IOException e )
		{
			Log.e( TAG, "==copyFile Exception: " + srcName, e );
			// Rethrown after logging so copyAssetsData abandons the unpack; the finally block
			// still closes both streams.
			throw e;
		}
		finally
		{
			if( istraw != null ) istraw.close();
			if( out != null ) out.close();
		}
	}

	// このアプリが書き出しできるフォルダ 
	protected String getExtractResourceDirPath()
	{
		// Internal app data folder; both the copied zip and the extracted Resources folder are
		// placed here.
		String extDirPath = GameAppFileDirPath.getInternalAppDataDirPath( getApplicationContext() );
		return extDirPath;
	}
	
	
	protected File getExtractedResourceDir()
	{
		String extractResourceDirPath = getExtractResourceDirPath();
		// Returns null when the folder is absent, for example on first run, so the caller has
		// nothing to delete.
		File extResourceDir = new File( extractResourceDirPath + File.separator + getResourceDirName() );
		if( extResourceDir.exists() )
		{
			return extResourceDir;
		}
		return null;
	}

	
    protected long loadPrefResourceZipFileLength()
    {
    	// Defaults to 0 when never saved, which differs from the length of any non-empty zip and
    	// so forces the first unpack.
    	return PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).getLong( PREF_RESOURCE_ZIP_FILE_LENGTH, 0 );
    }

    protected void savePrefResourceZipFileLength( long value )
    {
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).edit();
    	if( editor != null )
    	{
    		editor.putLong( PREF_RESOURCE_ZIP_FILE_LENGTH,  value );
    		// commit writes before returning; copyAssetsData calls this on the setup thread.
    		editor.commit();
    	}
    }

    /**
     * Name of the folder the zip is expected to unpack into; getExtractedResourceDir finds it so
     * it can be deleted before each new extraction.
     */
    protected String getResourceDirName()
	{
    	return "Resources";
	}

    protected String getResourceZipFileName()
	{
    	return "Resources.zip";
	}


}
