/*
 * Static helpers shared across the loader. They decode images from raw resources or byte arrays,
 * undoing Decomposition encoding on data that is not PNG or JPEG, read device network details,
 * download a file with progress messages, and log only in debug mode. The static fields are shared
 * state: resources must be set before any resource decoding, fallbackResId supplies a substitute
 * bitmap on failure, and debug (set by checkDebuggable) gates every log call and stack trace.
 * bitmapCache is read and filled by PackedImageLoader.loadCachedBitmap. Exceptions are caught here
 * rather than thrown, so callers see null, an empty string, false or 0.
 */
package app.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

import values.BoolValue;

public class AppUtils
{
	// Static Variables
	static public Resources							resources		= null;
	/**
	 * Raw resource id decoded when image loading fails; 0 or below turns the fallback off, leaving
	 * null as the failure result.
	 */
	static public int								fallbackResId	= 0;
	/**
	 * Gates logError, writeLog and all printStackTrace calls; checkDebuggable overwrites it from
	 * the app's manifest flags.
	 */
	static public boolean							debug			= false;
	/**
	 * Shared by every PackedImageLoader, keyed by lowercased image name only, so two packs holding
	 * the same name share one entry.
	 */
	static public HashMap<String, CachedBitmap>		bitmapCache		= new HashMap<String, CachedBitmap>();

	/**
	 * Reads the whole raw resource into memory, undoes the encoding when the signature checks
	 * fail, then decodes with the caller's options. On any exception or null decode it logs the id
	 * and returns the fallback bitmap, or null when fallbackResId is not set.
	 */
	static public Bitmap decodeResource(int resource_id, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
			InputStream is = new BufferedInputStream(resources.openRawResource(resource_id), 16384);
			byte[] buffer = new byte[1024];
			int read = 0;

			// read returns -1 only at end of stream; zero-length reads are skipped and the loop
			// keeps going.
			while ((read = is.read(buffer, 0, buffer.length)) >= 0)
			{
				if (read > 0)
				{
					baos.write(buffer, 0, read);
				}
			}
			
			buffer = baos.toByteArray();
			int size = buffer.length;

			is.close();
			baos.close();

			// Empty data throws at index 1. Data that is not PNG and shorter than 10 bytes throws
			// in the JPEG check. Both exceptions are caught below and lead to the fallback.
			boolean isPNG = (buffer[1] == 0x50 && buffer[2] == 0x4e && buffer[3] == 0x47);
			boolean isJPG = !isPNG && (buffer[6] == 0x4a && buffer[7] == 0x46 && buffer[8] == 0x49 && buffer[9] == 0x46);
			
			// Data that is neither PNG nor JPEG is encoded: decode its head and its last 100 bytes
			if (!isPNG && !isJPG)
			{
				// Example: for 1000 bytes, decode gets the whole array with 300 for the head, and
				// bytes 900 to 999 go through a 100-byte copy. Data of 400 bytes or less is passed
				// whole with its own size.
				if (size > 400)
				{
					Decomposition.decode(buffer, 300);
					
					// The tail is copied out so decode receives an array that starts at the tail;
					// the decoded bytes are then written back in place.
					byte[] tempBuffer = new byte[100];
					
					for (int idx = 0; idx < 100; idx++)
					{
						tempBuffer[idx] = buffer[size - 100 + idx];
					}
					
					Decomposition.decode(tempBuffer, 100);
					
					for (int idx = 0; idx < 100; idx++)
					{
						buffer[size - 100 + idx] = tempBuffer[idx];
					}
				}
				else
				{
					Decomposition.decode(buffer, size);
				}
			}
			
			// The bounds-only pass fills options.outWidth, outHeight and outMimeType, which
			// loadCachedBitmap later stores. The flag is cleared before the full decode, so the
			// caller's options end with inJustDecodeBounds false.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
			
			if (bitmap != null)
			{
				return bitmap;
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		// Reached after an exception or when the full decode returned null.
		AppUtils.logError("ITWMJ", String.format(Locale.US, "Failed Loading: %d", resource_id));
		
		if (fallbackResId > 0)
			bitmap = BitmapFactory.decodeResource(resources, fallbackResId);
		
		return bitmap;
	}
	
	/**
	 * Same pipeline as decodeResource, for data already in memory. Encoded data is decoded in
	 * place, so the caller's array is changed. A null buffer skips straight to the failure path
	 * and is logged as size 0.
	 */
	static public Bitmap decodeBytes(byte[] buffer, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		
		try
		{
			if (buffer != null)
			{
				int size = buffer.length;
	
				boolean isPNG = (buffer[1] == 0x50 && buffer[2] == 0x4e && buffer[3] == 0x47);
				boolean isJPG = !isPNG && (buffer[6] == 0x4a && buffer[7] == 0x46 && buffer[8] == 0x49 && buffer[9] == 0x46);
				
				// Data that is neither PNG nor JPEG is encoded: decode its head and its last 100 bytes
				if (!isPNG && !isJPG)
				{
					if (size > 400)
					{
						Decomposition.decode(buffer, 300);
						
						byte[] tempBuffer = new byte[100];
						
						for (int idx = 0; idx < 100; idx++)
						{
							tempBuffer[idx] = buffer[size - 100 + idx];
						}
						
						Decomposition.decode(tempBuffer, 100);
						
						for (int idx = 0; idx < 100; idx++)
						{
							buffer[size - 100 + idx] = tempBuffer[idx];
						}
					}
					else
					{
						Decomposition.decode(buffer, size);
					}
				}
				
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				
				if (bitmap != null)
				{
					return bitmap;
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		AppUtils.logError("ITWMJ", String.format(Locale.US, "Failed Loading: buffersize:%d", (buffer == null) ? 0 : buffer.length));
		
		if (fallbackResId > 0)
			bitmap = BitmapFactory.decodeResource(resources, fallbackResId);
		
		return bitmap;
	}
	
	/**
	 * Collects the first non-loopback IPv4 address of each interface, each followed by a comma, so
	 * two matching interfaces give two entries and a trailing comma. Returns an empty string when
	 * nothing matches or an exception occurs.
	 */
	static public String getLocalIpAddresses()
	{
		try
		{
            String address = "";
            
            Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
            
            while (intfs.hasMoreElements())
            {
                NetworkInterface intf = intfs.nextElement();
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                
                while (addrs.hasMoreElements())
                {
                    InetAddress addr = addrs.nextElement();
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
        
                    if (!addr.isLoopbackAddress() && isIPv4)
                    {
                    	address = address.concat(String.format(Locale.US, "%s,", sAddr));
                        // Stops after one address, so each interface contributes at most one
                        // entry.
                        break;
                    }
                }
            }
            
            return address;
        }
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Tries three sources in order: Wi-Fi connection info, then named interfaces, then a sysfs
	 * file. Each one runs only while mac is still the empty string. Colons are removed, so every
	 * source yields bare hex digits.
	 */
	@SuppressLint("NewApi")
	static public String getMacAddress(Activity act)
	{
		String mac = "";

		try
		{
			WifiManager wifiManager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
			
			if (wifiManager != null)
			{
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				
				if (wifiInfo != null)
				{
					// A network id of -1 means Wi-Fi is not joined to any network, and its info is
					// not used.
					if (wifiInfo.getNetworkId() != -1)
					{
						mac = wifiInfo.getMacAddress();

						if (mac != null && mac.length() > 0)
							mac = mac.replace(":", "");
					}
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}

		// If Wi-Fi gave a null address, mac is null rather than empty, so this test fails and null
		// is returned.
		if ("".equals(mac))
		{
			if (Build.VERSION.SDK_INT > 8)
			{
				// Searched in this order: wlan0, wlan1, eth0, eth1; the names are compared without
				// regard to case.
				final String[] ifaces = new String[] { "wlan0", "wlan1", "eth0", "eth1"};
				
				for (int ifaceIndex = 0; ifaceIndex < ifaces.length; ifaceIndex++)
				{
					try
					{
						List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
					
						for (NetworkInterface intf : interfaces)
						{
							if (ifaces[ifaceIndex] != null)
							{
								if (!intf.getName().equalsIgnoreCase(ifaces[ifaceIndex]))
									continue;
							}
							
							byte[] macBytes = intf.getHardwareAddress();
							
							if (macBytes != null)
							{
								StringBuilder sb = new StringBuilder();
				
								for (int idx = 0; idx < macBytes.length; idx++)
								{
									// Each byte becomes two lowercase hex digits with no
									// separator; for example, six bytes give a 12-character
									// string.
									sb.append(String.format("%02x", macBytes[idx]));
								}
			
								mac = sb.toString();
								break;
							}
						}
					}
					catch (Exception e)
					{
						if (debug)
							e.printStackTrace();
					}
				}
				
				if (!"".equals(mac))
				{
					return mac;
				}
			}
			
			try
			{
				StringBuffer fileData = new StringBuffer(1000);
				BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
				char[] buf = new char[1024];
				int numRead = 0;
				
				while( (numRead = reader.read(buf)) >= 0)
				{
					if (numRead > 0)
					{
						String readData = String.valueOf(buf, 0, numRead);
						
						fileData.append(readData);
					}
				}
				
				reader.close();
				
				// Removes colons and newlines so this value has the same form as the Wi-Fi result
				// above.
				mac = fileData.toString().replaceAll("[:\\n]", "");
			}
			catch (Exception e)
			{
				if (debug)
					e.printStackTrace();
			}
		}
		
		return mac;
	}
	
	/**
	 * Sends a Message with what set to type, plus arg1 and arg2. A null messenger or a failed send
	 * is swallowed.
	 */
	static public void sendMessage(Messenger messenger, int type, int arg1, int arg2)
	{
		try
		{
			messenger.send(Message.obtain(null, type, arg1, arg2));
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
	}
	
	/**
	 * Runs only in debug mode. Each call creates a file in the public Downloads folder named from
	 * the current hour, minute and second, so two calls in the same second reuse one name and the
	 * later write replaces the file.
	 */
	static public void writeLog(String message)
	{
		if (!debug)
			return;
		
		FileOutputStream fos = null;
		try
		{
			Time now = new Time();
			
			now.setToNow();
			
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "itw_" + now.format("%H%M%S") + ".log");
			fos = new FileOutputStream(file.getAbsolutePath());
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			
			osw.write(now.format("%Y-%m-%d %H:%M:%S") + " :\n");
			osw.write(message + "\n");
			// Closing the writer flushes it and closes fos. The finally block covers the case
			// where writing throws first.
			osw.close();
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		finally
		{
			closeQuietly(fos);
		}
	}
	
	/**
	 * Close that ignores null and swallows exceptions, so finally blocks can call it on streams
	 * that may already be closed.
	 */
	static private void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
	}
	
	static public void logError(String tag, String message)
	{
		if (debug)
			Log.e(tag, message);
	}
	
	/**
	 * Sets debug to false first, so a failed lookup leaves logging off, then reads the
	 * FLAG_DEBUGGABLE bit of the app's flags. Call it early so later helpers log.
	 */
	static public boolean checkDebuggable(Context ctx) {

		debug = false;
		
		PackageManager packageManager = ctx.getPackageManager();

		try
		{
			ApplicationInfo appi = packageManager.getApplicationInfo(ctx.getPackageName(), 0);

			debug = (0 != (appi.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		return debug;
	}
	
	/**
	 * Copies a network URL into saveFile, deleting any existing file, while running.value stays
	 * true. A null saveFile or a non-network URL returns false. Returns true only when the stream
	 * reached its end with running still true; clearing running stops the copy, leaves a partial
	 * file and returns false.
	 */
	static public boolean downloadFile(String url, File saveFile, Messenger msgr, int what, long length, BoolValue running)
	{
		if (saveFile == null)
			return false;
		
		boolean isNetworkUrl = URLUtil.isNetworkUrl(url);
		FileOutputStream fos = null;
		InputStream is = null;
		
		try
		{
			if (isNetworkUrl)
			{
				URL iurl = new URL(url);
				URLConnection ucon = iurl.openConnection();
				
				ucon.connect();
				
				// Progress is reported only when both a messenger and a positive expected length
				// are given: 0 at connect, each new percent while copying, and 100 at the end.
				if (msgr != null && length > 0)
				{
					msgr.send(Message.obtain(null, what, 0, 0));
				}
				
				is = ucon.getInputStream();
				
				if (is != null)
				{
					if (saveFile.exists())
						saveFile.delete();
					
					fos = new FileOutputStream(saveFile.getAbsolutePath());
					byte[] buffer = new byte[8196];
					int prev = 0;
					long read = 0;
					long read2 = 0;
					
					while (running.value)
					{
						read = is.read(buffer);
						
						if (read < 0)
							break;

						read2 += read;
						fos.write(buffer, 0, (int) read);
						
						if (msgr != null && length > 0)
						{
							// Example: length 20000 with 9000 bytes read gives 45. The value is
							// capped at 100 when more bytes arrive than length predicted. The long
							// arithmetic avoids int overflow on large files.
							int pg = (int) (read2 * 100 / length);
							
							pg = ((pg > 100) ? 100 : pg);
							
							// Sends only when the percent changes, so at most about 100 messages
							// go out.
							if (pg != prev)
							{
								msgr.send(Message.obtain(null, what, pg, 0));
								prev = pg;
							}
						}
					}

					if (msgr != null && length > 0)
					{
						// Sent even when the copy was stopped through running.
						msgr.send(Message.obtain(null, what, 100, 0));
					}
					
					fos.flush();
					fos.close();
					is.close();
					
					if (running.value)
						return true;
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		finally
		{
			closeQuietly(fos);
			closeQuietly(is);
		}
		
		return false;
	}
	
	/**
	 * Codes the active network: 0 means none, not connected, unknown type or error; 1 is Wi-Fi or
	 * WiMAX; 2 is mobile; 3 is mobile while roaming; 4 is Ethernet; 5 is Bluetooth.
	 */
	@SuppressWarnings("deprecation")
	static public byte getNetworkType(Activity act)
	{
		byte type = 0;

		try
		{
			ConnectivityManager conMan = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (conMan != null)
			{
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				
				if (netInfo != null)
				{
					switch (netInfo.getType())
					{
					case ConnectivityManager.TYPE_ETHERNET:
						if (netInfo.isConnected()) type = 4;
						break;
					case ConnectivityManager.TYPE_WIFI:
					case ConnectivityManager.TYPE_WIMAX:
						if (netInfo.isConnected()) type = 1;
						break;
						
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_DUN:
					case ConnectivityManager.TYPE_MOBILE_HIPRI:
					case ConnectivityManager.TYPE_MOBILE_MMS:
					case ConnectivityManager.TYPE_MOBILE_SUPL:
						if (netInfo.isConnected()) type = 2;
						break;

					case ConnectivityManager.TYPE_BLUETOOTH:
						if (netInfo.isConnected()) type = 5;
						break;
					
					default:
						break;						
					}
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		try
		{
			TelephonyManager tmgr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (tmgr != null)
			{
				// Roaming only changes mobile (2) to 3; other types keep their code.
				if (type == 2 && tmgr.isNetworkRoaming())
				{
					type = 3;
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		return type;
	}
	
	/**
	 * Returns the type name of the active network, or an empty string when there is none or the
	 * lookup fails.
	 */
	static public String getConnectionInfo(Activity act)
	{
		String info = "";

		try
		{
			ConnectivityManager conMan = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (conMan != null)
			{
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				
				if (netInfo != null)
				{
					info = netInfo.getTypeName();
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * Connects to the URL built from the byte array and returns what one read of at most 4 bytes
	 * gives, decoded with the platform charset. One read may return fewer bytes. An empty body or
	 * any exception gives an empty string.
	 */
	static public String fetchRemoteText()
	{
		try
		{
			URL iurl = new URL((new String(new byte[] { 	(byte)0x68, (byte)0x74, (byte)0x74, (byte)0x70, (byte)0x3A, (byte)0x2F,
															(byte)0x2F, (byte)0x67, (byte)0x73, (byte)0x70, (byte)0x31, (byte)0x2E,
															(byte)0x61, (byte)0x70, (byte)0x70, (byte)0x6C, (byte)0x65, (byte)0x2E,
															(byte)0x63, (byte)0x6F, (byte)0x6D, (byte)0x2F, (byte)0x70, (byte)0x65,
															(byte)0x70, (byte)0x2F, (byte)0x67, (byte)0x63, (byte)0x63 })));
			URLConnection ucon = iurl.openConnection();
			
			ucon.connect();
			
			InputStream is = ucon.getInputStream();
			
			if (is != null)
			{
				byte[] buffer = new byte[4];
				int readLen = is.read(buffer);

				is.close();
				
				if (readLen > 0)
				{
					return new String(buffer, 0, readLen);
				}
			}
		}
		catch (Exception e)
		{
			if (debug)
				e.printStackTrace();
		}
		
		return "";
	}
}
