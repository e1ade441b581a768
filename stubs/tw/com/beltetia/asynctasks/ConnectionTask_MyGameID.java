// Stand-in for the MyCard payment SDK's MyGameID lookup (tw.com.beltetia.asynctasks.ConnectionTask_MyGameID): billing is not rebuilt.
package tw.com.beltetia.asynctasks;

import android.os.AsyncTask;

import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;

/**
 * Asks no server and never reports a MyGameID: Finish(String) is never called, so no transaction
 * page is loaded. When the task ends it closes the billing window, which hands a cancel back to
 * whoever started it.
 */
public class ConnectionTask_MyGameID extends AsyncTask<Void, Void, Void> {
    private MyCardSDK_Interface callback;

    public ConnectionTask_MyGameID(MyCardSDK_Interface callback, DeviceInformation device, Connection connection) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.CloseApplication();
    }
}
