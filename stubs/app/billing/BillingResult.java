// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * The outcome of a billing call. The stand-in only ever makes failed ones.
 */
public class BillingResult {
	static final int BILLING_UNAVAILABLE = 3;
	final int response;

	BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
