// Stand-in for the MyCard payment SDK's device details (tw.com.beltetia.libraries.DeviceInformation).
package tw.com.beltetia.libraries;

import android.content.Context;

/**
 * Handed to ConnectionTask_MyGameID. The stand-in collects nothing, because the MyGameID lookup
 * never runs.
 */
public class DeviceInformation {

    public DeviceInformation(Context context) {
    }
}
