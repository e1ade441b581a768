// Stand-in for the MyCard payment SDK's entry point (tw.com.beltetia.mycardsdk.MyCardActivity): billing is not rebuilt and no payment ever completes.
package tw.com.beltetia.mycardsdk;

import android.app.Activity;
import android.content.Intent;

import tw.com.beltetia.libraries.Connection;

/**
 * The game keeps one instance made with new MyCardActivity(caller) and asks it for a transaction.
 * The transaction opens the SDK's billing window (MyCardActivity_Intent) with the connection's
 * values as its extras; the stand-in tasks behind that window never find a MyGameID, so it closes
 * and the caller gets a cancel.
 */
public class MyCardActivity {
    private static final int TRANSACTION_REQUEST = 1;
    private final Activity caller;
    private Connection connection = new Connection();

    public MyCardActivity(Activity caller) {
        this.caller = caller;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void callUniqueTransaction(int amount, String productDesc) {
        Intent intent = new Intent(caller, MyCardActivity_Intent.class);
        intent.putExtra("GameID", connection.Game_ID);
        intent.putExtra("Realm_ID", connection.Realm_ID);
        intent.putExtra("Realm_Name", connection.Realm_Name);
        intent.putExtra("Character_ID", connection.Character_ID);
        intent.putExtra("Character_Name", connection.Character_Name);
        intent.putExtra("CompanySecurityKey", connection.CompanySecurityKey);
        intent.putExtra("showDebugger", connection.showDebugger);
        intent.putExtra("isTestServer", connection.isTestServer);
        intent.putExtra("BillingMode", connection.BillingMode);
        intent.putExtra("CP_TxID", connection.CP_TxID);
        intent.putExtra("Product_Desc", productDesc);
        intent.putExtra("NTD", String.valueOf(amount));
        caller.startActivityForResult(intent, TRANSACTION_REQUEST);
    }
}
