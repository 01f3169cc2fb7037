/*
 * Parcelable holder for game screen state, four int flags and two file paths, so it can travel in
 * an Intent or a saved Bundle. writeToParcel and the private Parcel constructor must use the same
 * field order, because CREATOR rebuilds the object through that constructor.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.os.Parcel;
import android.os.Parcelable;

public class GameAppState implements Parcelable
{
	public int mGameInfoViewvState = 0;
	public int mGameViewType = 0;
	public int mIsEditMode = 0; 
	public int mIsModified = 0; 
	
	
	public String mDocumentFilePath = null;
	public String mTempFilePath = null;
	
	
	public GameAppState( int gameInfoViewvState, int gameViewType, int isEditMode, int isModified, String docFilePath, String tempFilePath )
	{
		mGameInfoViewvState = gameInfoViewvState;
		mGameViewType = gameViewType;
		mIsEditMode = isEditMode;
		mIsModified = isModified;
		mDocumentFilePath = docFilePath;
		mTempFilePath = tempFilePath;
	}

	
	// 	プライベートコンストラクタ  
	private GameAppState( Parcel in )
	{
		// Reads in exactly the write order, the four ints and then the two strings; reordering
		// either side shifts every later field.
		mGameInfoViewvState = in.readInt();
		mGameViewType = in.readInt();
		mIsEditMode = in.readInt();
		mIsModified = in.readInt();
		
		mDocumentFilePath = in.readString();
		mTempFilePath = in.readString();
	}
	
	
	@Override
	public int describeContents()
	{
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel parcel, int flags )
	{
		parcel.writeInt( mGameInfoViewvState );
		parcel.writeInt( mGameViewType );
		parcel.writeInt( mIsEditMode );
		parcel.writeInt( mIsModified );

		parcel.writeString( mDocumentFilePath );
		parcel.writeString( mTempFilePath );
		

	}
	
	public static final Parcelable.Creator<GameAppState> CREATOR = new Parcelable.Creator<GameAppState>() 
	{
		public GameAppState createFromParcel( Parcel in )
		{
			return new GameAppState(in);
		}

		public GameAppState[] newArray( int size )
		{
			return new GameAppState[size]; 
		}
	};

	
	
}
