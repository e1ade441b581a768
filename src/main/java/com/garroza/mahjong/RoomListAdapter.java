/*
 * Turns a shared list of Room records into lobby rows. Each row shows a lock, the table number,
 * bet and speed info, an owner or password line, and four seats, with listeners that join the
 * row's room. Failed index lookups give null or -1 instead of throwing. Rows are inflated from a
 * layout named after the current session type, or reused when a convertView is passed in.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.GameState;
import app.imageloader.AppUtils;

public class RoomListAdapter extends BaseAdapter
{
	final Xa_lb activity;
	
	private String packageName;
	private Context context;
	/**
	 * The caller's list is kept by reference, so later changes the caller makes show up in later
	 * calls.
	 */
	private ArrayList<Room> rooms;
	
	public RoomListAdapter( Xa_lb activity, Context context, ArrayList roomList )
	{
		super();
		this.activity = activity;
		this.context = context;
		this.rooms = roomList;
		packageName = activity.getPackageName();
	}
	
	/**
	 * An out-of-range index is caught and gives null; the stack trace is printed only when
	 * AppUtils.debug is set.
	 */
	public Room getRoom( int index )
	{
		Room room = null;
		try
		{
			room = rooms.get( index );
		}
		catch( Exception ex )
		{
			if ( AppUtils.debug )
			{
				ex.printStackTrace();
			}
		}
		return room;
	}
	
	public int getCount()
	{
		synchronized ( rooms )
		{
			return rooms.size();
		}
	}
	
	public Object getItem(int index)
	{
		return getRoom( index );
	}
	
	/**
	 * Returns the room's id, or -1 when the index lookup throws.
	 */
	public long getItemId(int index)
	{
		long id = -1;
		try
		{
			Room room = rooms.get( index );
			id = room.roomId;
		}
		catch (Exception ex)
		{
			if ( AppUtils.debug )
			{
				ex.printStackTrace();
			}
		}
		return id;
	}
	
	public View getView( int position, View convertView, ViewGroup parent )
	{
		String str;
		// A position with no room yields a null view.
		Room room = getRoom( position );
		if ( room != null )
		{
			int session = GameState.getSessionType();
			RelativeLayout layout;
			if ( convertView == null )
			{
				LayoutInflater inflater = LayoutInflater.from( context );
				// The layout is found by name; for example, session type 2 looks up the layout
				// "session2" in this package.
				int layoutId = AppUtils.resources.getIdentifier( String.format( Locale.US, "session%d", session ), "layout", packageName );
				layout = (RelativeLayout)inflater.inflate( layoutId, parent, false );
			}
			else
			{
				layout = (RelativeLayout)convertView;
			}
			
			layout.setId( room.roomId );
			
			ImageView lock = (ImageView)layout.findViewById( R.id.lock );
			// The lock icon shows for any non-empty password; INVISIBLE keeps its space in the
			// layout.
			lock.setVisibility( room.password.length() > 0 ? View.VISIBLE : View.INVISIBLE );
			
			TextView textView = (TextView)layout.findViewById( R.id.table );
			textView.setText( String.valueOf( room.roomId ) );
			// Level 3 tables get black numbers; every other level gets yellow.
			if ( room.tableLevel == 3 )
			{
				textView.setTextColor( 0xFF000000 );
			}
			else
			{
				textView.setTextColor( 0xFFFFFF00 );
			}
			
			str = "";
			// Speed levels outside 0 to 2 leave the speed text empty.
			switch ( room.speedLevel )
			{
				case 0:
					str = activity.getString( R.string.lobby_speed0 );
					break;
				case 1:
					str = activity.getString( R.string.lobby_speed1 );
					break;
				case 2:
					str = activity.getString( R.string.lobby_speed2 );
					break;
			}
			
			// The arguments go to lobby_info1 in this order: minimum bet, maximum bet, speed text,
			// round limit.
			str = String.format( Locale.US, activity.getString( R.string.lobby_info1 ), room.minBet, room.maxBet, str, room.roundLimit );
			textView = (TextView)layout.findViewById( R.id.info1 );
			textView.setText( str );
			ViewGroup.LayoutParams lp = textView.getLayoutParams();
			// fitTextSize receives the view's layout width and height, with 20 and 9 as the size
			// limits.
			GameState.fitTextSize( textView, lp.width, lp.height, 20.0f, 9.0f );
			
			str = "";
			textView = (TextView)layout.findViewById( R.id.info2 );
			// With both a password and an owner the line uses lobby_info2c with the owner name; a
			// password alone uses lobby_info2b; an owner alone uses lobby_info2a; with neither the
			// line is empty.
			if ( !"".equals( room.password ) && !"".equals( room.ownerName ) )
			{
				str = String.format( Locale.US, activity.getString( R.string.lobby_info2c ), room.ownerName );
			}
			else if ( !"".equals( room.password ) )
			{
				str = activity.getString( R.string.lobby_info2b );
			}
			else if ( !"".equals( room.ownerName ) )
			{
				str = String.format( Locale.US, activity.getString( R.string.lobby_info2a ), room.ownerName );
			}
			textView.setText( str );
			lp = textView.getLayoutParams();
			GameState.fitTextSize( textView, lp.width, lp.height, 20.0f, 9.0f );
			
			Button button = (Button)layout.findViewById( R.id.join );
			// Joining is enabled only while the room state is 0.
			button.setEnabled( room.state == 0 );
			button.setOnClickListener( new JoinClickListener( this, room ) );
			
			ImageView imgView = (ImageView)layout.findViewById( R.id.tablelevel );
			imgView.setImageBitmap( activity.tableBitmap( room.tableLevel ) );
			
			int count = 0;
			int[] accountIds = { R.id.account1, R.id.account2, R.id.account3, R.id.account4 };
			int[] iconIds = { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4 };
			int[] levelIds = { R.id.level1, R.id.level2, R.id.level3, R.id.level4 };
			int[] chairIds = { R.id.chair1, R.id.chair2, R.id.chair3, R.id.chair4 };
			int[] pointIds = { R.id.point1, R.id.point2, R.id.point3, R.id.point4 };
			
			// Each of the four seats is free, marked by an empty name, or taken; count ends as the
			// number of taken seats.
			for ( int i = 0; i < 4; i++ )
			{
				if ( "".equals( room.playerNames[ i ] ) )
				{
					// A free seat shows its chair button, enabled under the same state rule as
					// join, and hides the player's name, avatar, level and rank images.
					button = (Button)layout.findViewById( chairIds[ i ] );
					button.setVisibility( View.VISIBLE );
					button.setEnabled( room.state == 0 );
					button.setOnClickListener( new SeatClickListener( this, room )	);
					
					textView = (TextView)layout.findViewById( accountIds[ i ] );
					textView.setVisibility( View.INVISIBLE );
					
					imgView = (ImageView)layout.findViewById( iconIds[ i ] );
					imgView.setVisibility( View.INVISIBLE );
					
					imgView = (ImageView)layout.findViewById( levelIds[ i ] );
					imgView.setVisibility( View.INVISIBLE );
					
					imgView = (ImageView)layout.findViewById( pointIds[ i ] );
					imgView.setVisibility( View.INVISIBLE );
				}
				else
				{
					// A taken seat hides the chair and shows the name, the avatar from avatarIds,
					// the level from icons and the rank image from ranks.
					count += 1;
					
					button = (Button)layout.findViewById( chairIds[ i ] );
					button.setVisibility( View.INVISIBLE );
					button.setOnClickListener( new OpenSeatClickListener( this, room ) );
					
					textView = (TextView)layout.findViewById( accountIds[ i ] );
					textView.setVisibility( View.VISIBLE );
					textView.setText( room.playerNames[ i ] );
					lp = textView.getLayoutParams();
					GameState.fitTextSize( textView, lp.width, lp.height, 22.0f, 9.0f );
					
					imgView = (ImageView)layout.findViewById( iconIds[ i ] );
					imgView.setVisibility( View.VISIBLE );
					imgView.setImageBitmap( GameState.getAvatarBitmap( room.avatarIds[ i ] ) );
					
					imgView = (ImageView)layout.findViewById( levelIds[ i ] );
					imgView.setVisibility( View.VISIBLE );
					imgView.setImageBitmap( GameState.getLevelBitmap( room.icons[ i ] ) );
					
					imgView = (ImageView)layout.findViewById( pointIds[ i ] );
					imgView.setVisibility( View.VISIBLE );
					imgView.setImageBitmap( activity.chairBitmap( room.ranks[ i ] ) );
				}
			}
			
			imgView = (ImageView)layout.findViewById( R.id.full );
			// With all four seats taken, the full marker shows and the join button hides; with
			// three players, join stays visible.
			imgView.setVisibility( count >= 4 ? View.VISIBLE : View.INVISIBLE );
			imgView.setImageBitmap( activity.fullBitmap );
			
			button = (Button)layout.findViewById( R.id.join );
			button.setVisibility( count >= 4 ? View.INVISIBLE : View.VISIBLE );
			
			return layout;
		}
		
		return null;
	}
}
