package tw.com.beltetia.mycardsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityIntentTest {
	/** The billing window inflates its layout by name, and the payment comes back unpaid: it closes. */
	@Test
	public void billingWindowLoadsItsLayoutAndClosesUnpaid() {
		Intent intent = new Intent().putExtra("GameID", "g").putExtra("CP_TxID", "1").putExtra("NTD", "50");
		ActivityController<MyCardActivity_Intent> controller = Robolectric.buildActivity(MyCardActivity_Intent.class, intent).setup();
		MyCardActivity_Intent activity = controller.get();
		WebView player = activity.findViewById(activity.getResources().getIdentifier("billingPlayer", "id", activity.getPackageName()));
		assertNotNull(player);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
