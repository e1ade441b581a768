/*
 * Runs the in-app coin purchase screen on top of a billing helper. onCreate builds the handler,
 * messenger and PaymentView, fills productNames with six decoded product codes (the set depends on
 * GameState.primaryCatalog), joins three decoded parts into the helper's key, and starts setup
 * with an InventoryQueryCallback. startPurchase turns a message id into a product and coin count,
 * starts a MessageSendTask and launches the purchase flow with paymentCallback; the result comes
 * back through onActivityResult, which offers it to the helper first. Failures are reported
 * through the messenger as 2000 (setup) or 2002 (purchase), and onDestroy disposes the helper.
 */
package com.garroza.mahjong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import app.billing.PaymentCallback;
import app.billing.PaymentHelper;
import app.billing.PaymentStatusCallback;
import app.ui.GameState;
import app.strings.EncodedStringTableA;
import app.strings.EncodedStringTableB;
import app.strings.EncodedStringTableC;
import app.strings.EncodedStringTableD;
import app.strings.EncodedTextFourteenth;
import app.strings.SeedStringTable8;
import app.strings.SeedStringTable9;
import app.strings.StringTableA;
import app.strings.StringTableB;
import app.strings.StringTableC;
import app.strings.StringTableD;
import app.strings.StringTableE;
import app.strings.StringTableF;
import app.strings.StringTableG;
import app.strings.StringTableH;
import app.strings.StringTableI;
import app.strings.StringTableJ;
import app.strings.StringTableK;
import app.strings.StringTableL;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Xa_pgwl extends Xa {
	PaymentHelper paymentHelper = null;
	String[]productCodes = new String[6];
	/**
	 * Filled only by onCreate, in a fixed order, so index 0 to 5 lines up with message ids 1001 to
	 * 1006 in startPurchase; it stays empty when onCreate returns early.
	 */
	List<String> productNames = new ArrayList<String>();
	Messenger messenger;
	PaymentCallback paymentCallback = new PurchaseQueryCallback(this);
	PaymentStatusCallback paymentStatusCallback = new PurchaseVerifyCallback(this);
	
    static int purchaseCounterA = 0, purchaseCounterB = 0;

    /**
     * Maps msgid to an index and coin count, e.g. 1003 gives productNames.get(2) and 11 coins,
     * 1001 keeps the default of 1 coin; any other id sends 2002 and returns before a task or
     * purchase starts.
     */
    final void startPurchase(final int msgid) {
    	int coins = 1;
    	String pcode = null;

    	switch (msgid) {
    	case 1001:
    		pcode = productNames.get(0);
    		break;
    	case 1002:
    		pcode = productNames.get(1);
    		coins = 5;
    		break;
    	case 1003:
    		pcode = productNames.get(2);
    		coins = 11;
    		break;
    	case 1004:
    		pcode = productNames.get(3);
    		coins = 20;
    		break;
    	case 1005:
    		pcode = productNames.get(4);
    		coins = 40;
    		break;
    	case 1006:
    		pcode = productNames.get(5);
    		coins = 80;
    		break;
    	default: AppUtils.sendMessage(messenger, 2002, 0, 0); return;
    	}
    	// The test product replaces only the product code; the coin count from the switch is kept.
    	if (GameState.useTestProduct) pcode = new StringTableL().decode();
    	// The task starts before the purchase flow launches, so it still runs when
    	// launchPurchaseFlow then throws.
    	MessageSendTask task = new MessageSendTask(this, coins);
        task.execute(new Void[0]);
        try {
        	// Request code 10001 comes back through onActivityResult, where handleActivityResult
        	// gets the first chance at it.
        	paymentHelper.launchPurchaseFlow(this, pcode, 10001, paymentCallback);
        }
        catch (Exception e) {
        	if (AppUtils.debug) e.printStackTrace();
        	// The same 2002 message as an unknown msgid, so the handler sees one failure path for
        	// both.
        	AppUtils.sendMessage(messenger, 2002, 0, 0);
        }
    }

    final void refresh() {
    	// This cast holds only after onCreate() has built the PaymentView.
    	final PaymentView view = (PaymentView) inputHandler;
    	view.updatePrices();
    }

	@Override
	public void onResult(final ButtonSkin r) {
		switch (r.getId()) {
		case R.id.menu_musicon:
		case R.id.menu_musicoff:
			GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			GameState.openService(this, false);
			break;
		case R.id.menu_language:
			GameState.chooseLanguage(this);
			break;
		case R.id.menu_exit:
			GameState.exitGame(this);
			break;
		case R.id.menu_notice:
			// Recorded so the notice screen knows which activity to return to.
			GameState.returnActivity = getClass();
			switchActivity(Xa_n.class);
			break;
		}
		super.onResult(r);
	}

	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> sl, final int w, final int h) {
		ButtonSkin lj = new ButtonSkin();
		if (GameState.musicOn) {
			lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			lj.setImageName(getString(R.string.menu_txt_musicoff));
			lj.setId(R.id.menu_musicoff);
		}
		else {
			lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			lj.setImageName(getString(R.string.menu_txt_musicon));
			lj.setId(R.id.menu_musicon);
		}
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_service));
		lj.setId(R.id.menu_service);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_language));
		lj.setId(R.id.menu_language);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_notice));
		lj.setId(R.id.menu_notice);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_exit));
		lj.setId(R.id.menu_exit);
		sl.add(lj);

        return super.showMenu(sl, 5, 5);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Only when the helper exists and claims the result is it kept from super, so other
    	// activity results still reach the base class.
    	if (paymentHelper == null || !paymentHelper.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	adsRequired = true;
    	flipperEnabled = true;
    	adTestMode = false;
    	// A single bit, 1 << 18.
    	flagMask = 262144L;
        super.onCreate(savedInstanceState);
        // A zero appState or a restored instance leaves the view, messenger and billing helper
        // unset.
        if (GameState.appState == 0) return;
        if (savedInstanceState != null) return;
        // Order matters: the messenger wraps the handler, and the view is given the messenger it
        // posts to.
        handler = new PaymentHandler(this);
    	messenger = new Messenger(handler);
    	inputHandler = new PaymentView(this, this, messenger);
        adContainer.addView(inputHandler, 0);
        startBackgroundTask();

    	// the billing key is assembled from three encoded parts
    	String decodedKey = null;
    	// Each branch adds exactly six names, keeping the indices startPurchase relies on.
    	if (GameState.primaryCatalog) {
        	final StringTableF pstr0 = new StringTableF();
    		productNames.add(pstr0.decode());
        	final StringTableJ pstr1 = new StringTableJ();
    		productNames.add(pstr1.decode());
        	final StringTableG pstr2 = new StringTableG();
    		productNames.add(pstr2.decode());
        	final StringTableH pstr3 = new StringTableH();
    		productNames.add(pstr3.decode());
        	final StringTableI pstr4 = new StringTableI();
    		productNames.add(pstr4.decode());
        	final StringTableK pstr5 = new StringTableK();
    		productNames.add(pstr5.decode());
        	final SeedStringTable9 table277 = new SeedStringTable9();
        	final EncodedStringTableB table278 = new EncodedStringTableB();
    		final EncodedStringTableD table279 = new EncodedStringTableD();
    		// Both branches join the parts in the same order: the seed table's decrypt() result,
    		// then the two decode() results.
    		decodedKey = table277.decrypt()+table278.decode()+table279.decode();
    	}
    	else {
        	final EncodedTextFourteenth table275 = new EncodedTextFourteenth();
    		productNames.add(table275.decode());
        	final StringTableD strc0 = new StringTableD();
    		productNames.add(strc0.decode());
        	final StringTableA strc1 = new StringTableA();
    		productNames.add(strc1.decode());
        	final StringTableB strc2 = new StringTableB();
    		productNames.add(strc2.decode());
        	final StringTableC strc3 = new StringTableC();
    		productNames.add(strc3.decode());
        	final StringTableE strc4 = new StringTableE();
    		productNames.add(strc4.decode());
        	final SeedStringTable8 table270 = new SeedStringTable8();
        	final EncodedStringTableA table271 = new EncodedStringTableA();
    		final EncodedStringTableC table274 = new EncodedStringTableC();
    		decodedKey = table270.decrypt()+table271.decode()+table274.decode();
    	}

    	// Stays true unless construction or startSetup throws.
    	boolean resultOK = true;
    	try {
    		// Only an exception thrown right here counts as failure. Results that arrive later
    		// from setup go to InventoryQueryCallback.
    		paymentHelper = new PaymentHelper(this, decodedKey);
    		paymentHelper.startSetup(new InventoryQueryCallback(this));
    	}
    	catch (Exception e) {
    		if (AppUtils.debug) e.printStackTrace();
    		resultOK = false;
    	}

    	if (!resultOK) {
    		// billing unavailable: apply the fallback flag bits
    		if (GameState.walletRecovery > 0) {
    			// Each flag takes one bit of walletRecovery, e.g. 5 sets fallbackBit1 and
    			// fallbackBit4 and clears fallbackBit2; a value of 0 or less leaves all three
    			// unchanged.
    			GameState.fallbackBit1 = (GameState.walletRecovery & 1) > 0;
    			GameState.fallbackBit2 = (GameState.walletRecovery & 2) > 0;
    	    	GameState.fallbackBit4 = (GameState.walletRecovery & 4) > 0;
    		}
        	// Sent whether or not the flags changed, so the screen always learns that setup
        	// failed.
        	AppUtils.sendMessage(messenger, 2000, 0, 0);
    	}
    }

    @Override
    protected void onDestroy() {
    	if (paymentHelper != null) {
        	try {
        		// Any exception from dispose is swallowed so super.onDestroy still runs.
        		paymentHelper.dispose();
        	}
        	catch (Exception e) {
        		if (AppUtils.debug) e.printStackTrace();
        	}
        	// Cleared so a later onActivityResult goes straight to the base class.
        	paymentHelper = null;
        }
    	super.onDestroy();
    }
}
