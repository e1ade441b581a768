// Stand-in for the MyCard payment SDK's connection settings (tw.com.beltetia.libraries.Connection).
package tw.com.beltetia.libraries;

/**
 * The values a MyCard transaction is built from. Callers read and write the fields directly.
 */
public class Connection {
    public String Game_ID;
    public String Realm_ID;
    public String Realm_Name;
    public String Character_ID;
    public String Character_Name;
    public String CompanySecurityKey;
    public String BillingMode;
    public String CP_TxID;
    public boolean isTestServer;
    public boolean showDebugger;

    public Connection() {
    }

    public Connection(String Game_ID, String Realm_ID, String Realm_Name, String Character_ID, String Character_Name, String CompanySecurityKey, boolean showDebugger, boolean isTestServer, String BillingMode) {
        this.Game_ID = Game_ID;
        this.Realm_ID = Realm_ID;
        this.Realm_Name = Realm_Name;
        this.Character_ID = Character_ID;
        this.Character_Name = Character_Name;
        this.CompanySecurityKey = CompanySecurityKey;
        this.showDebugger = showDebugger;
        this.isTestServer = isTestServer;
        this.BillingMode = BillingMode;
    }
}
