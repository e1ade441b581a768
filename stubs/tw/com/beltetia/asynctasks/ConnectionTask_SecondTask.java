// Stand-in for the MyCard payment SDK's Pay2Go mission call (tw.com.beltetia.asynctasks.ConnectionTask_SecondTask): billing is not rebuilt.
package tw.com.beltetia.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

/**
 * Sends nothing and grants no bonus.
 */
public class ConnectionTask_SecondTask extends AsyncTask<Void, Void, Void> {

    public ConnectionTask_SecondTask(Context context, MySoapService service, ArrayList<MySoapObject> objects, String serviceName) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
