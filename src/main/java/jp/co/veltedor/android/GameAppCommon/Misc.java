/*
 * Static helpers: phone or tablet by smallest screen width, emulator by a missing Android ID,
 * external-storage state checks, media scanning, file copying, MD5 hex digests, file-suffix
 * handling, clock time and main-thread checks. The methods keep no state, and only IsPhone calls
 * another of them, negating IsTablet.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Misc
{
	static final String TAG = "Misc"; // ログ用
	
	public static boolean IsPhone(Context context)
	{
		return !IsTablet(context);
	}
	
	/**
	 * Uses the smallest width in dp, so rotating the screen does not change the answer: 600 or
	 * more counts as a tablet, 411 as a phone.
	 */
	public static boolean IsTablet(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		int sw = config.smallestScreenWidthDp;
		if (sw >= 600)
		{
			return true;
		}
		return false;
	}
	
	public static boolean IsEmulator(Context context) 
	{
	    // Treats a missing ANDROID_ID as an emulator; any device that reports one returns false.
	    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    return android_id == null;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() 
	{
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}

	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() 
	{
	    String state = Environment.getExternalStorageState();
	    // A read-only mount counts as readable here but not as writable in
	    // isExternalStorageWritable.
	    if ( Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}

	public static void mediaScanFile(Context context, String path) 
	{
		// Asks the media scanner to index one file; the call returns before scanning ends and the
		// completion callback does nothing.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() 
		{
			public void onScanCompleted(String path, Uri uri) 
			{
			}
		});
	}
	
	/**
	 * Returns false for a null argument or any I/O error while opening, reading or writing, and
	 * true otherwise; closing in finally also flushes the buffered output, and a failure there is
	 * only printed and does not change the result.
	 */
	public static boolean copyFile( File src, File dst )
	{
		FileInputStream istraw = null;
	    BufferedOutputStream out = null;

	    // 1 KB buffer, so a 10,240-byte file needs at least ten reads.
	    final int bufMax = 0x400;
	    byte[] buf = new byte[bufMax];
	    int size = 0;
	    
	    if( src == null || dst == null )
	    {
	    	return false;
	    }
	    
	    try
	    {
			istraw = new FileInputStream( src );
		    out = new BufferedOutputStream( new FileOutputStream( dst ) );
		    
			while( (size = istraw.read( buf )) != -1 )
			{
		        out.write( buf, 0, size );
			}
	    }
	    catch ( FileNotFoundException e )
	    {
	        e.printStackTrace();
	        return false;
	    }
	    catch ( IOException e )
	    {
	        e.printStackTrace();
	        return false;
	    }
	    finally
	    {
            if( istraw != null ) { try { istraw.close(); } catch ( IOException e ) { e.printStackTrace(); } }
            if( out != null ) { try { out.close(); } catch ( IOException e ) { e.printStackTrace(); } }
	    }
	    return true;
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
	 * characters for the 16-byte digest; the empty string comes back only when MD5 is unavailable.
	 */
	public final static String md5(final String s) 
	{
		try 
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
	 
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) 
			{
				// Masks the byte to 0..255 and pads it to two digits, so byte 0x0A gives 'a' and
				// then '0a', keeping each byte two characters wide.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
				{
					h = "0" + h;
				}
				hexString.append(h);
			}
			
			return hexString.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			Log.e(TAG, "NoSuchAlgorithmException " + e.getLocalizedMessage());
		}
		return "";
	}

	public static String getFileSuffix( String filePath )
	{
		String ext = null;

		// Returns the text after the last dot, or null when there is none: 'a/b.tar.gz' gives
		// 'gz', and a dot in a folder name also counts, so 'v1.2/readme' gives '2/readme'.
		int pointPosition = filePath.lastIndexOf( "." );
		if( pointPosition != -1 )
		{
			ext = filePath.substring( pointPosition + 1, filePath.length() );
		}
		return ext;
	}

	public static String removeFileSuffix( String filePath )
	{
		// 'a/b.tar.gz' gives 'a/b.tar'; a path without a dot comes back unchanged.
		int pointPosition = filePath.lastIndexOf( "." );
		if( pointPosition != -1 )
		{
			return filePath.substring( 0, pointPosition );
		}

		return filePath;
	}

	public static double ClockTimeSecond()
	{
		// Wall-clock time in seconds with a millisecond fraction, for example 1,500 ms since the
		// epoch gives 1.5.
		long timeMillis = System.currentTimeMillis();

		// ミリ秒なので秒に直して返答
		return timeMillis / 1000.0;
	}

	public static boolean isMainThread(Context context)
	{
		Thread currentThread = Thread.currentThread();
		// Compares with the thread of the context's main looper, so the result is true only when
		// called on the UI thread.
		Thread mainThread = context.getMainLooper().getThread();
		
		return currentThread.equals( mainThread );
	}
}
