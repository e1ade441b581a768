package app.imageloader;

import java.util.ArrayList;
import java.util.Timer;

/**
 * A daemon timer for ad refreshes. cancel() stops one controller and its pending refreshes;
 * a(true), called as the app finishes, cancels every controller still running. a(false) leaves
 * them running.
 */
public class AdController extends Timer
{
	private static final ArrayList<AdController> running = new ArrayList<AdController>();
	
	public AdController()
	{
		super(true);
		
		synchronized (running)
		{
			running.add(this);
		}
	}
	
	@Override
	public void cancel()
	{
		super.cancel();
		
		synchronized (running)
		{
			running.remove(this);
		}
	}
	
	public static void a(boolean cancelAll)
	{
		if (!cancelAll)
			return;
		
		ArrayList<AdController> controllers;
		
		synchronized (running)
		{
			controllers = new ArrayList<AdController>(running);
		}
		
		for (AdController controller : controllers)
			controller.cancel();
	}
}
