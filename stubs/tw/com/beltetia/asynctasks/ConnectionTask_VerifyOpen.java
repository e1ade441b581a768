// Stand-in for the MyCard payment SDK's Pay2Go app-launch check (tw.com.beltetia.asynctasks.ConnectionTask_VerifyOpen): billing is not rebuilt.
package tw.com.beltetia.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Sends nothing, grants no bonus and never calls the callback.
 */
public class ConnectionTask_VerifyOpen extends AsyncTask<Void, Void, Void> {

    public ConnectionTask_VerifyOpen(Context context, MySoapService service, ArrayList<MySoapObject> objects, String taskSeq, MyCardSDK_Phases_Interface callback) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
