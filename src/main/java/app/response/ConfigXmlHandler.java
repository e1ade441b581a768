/*
 * Turns a SAX stream of a server config reply into settings, most of them written straight into
 * static GameState fields, while the reply's code and msg text stay on the handler. The parser
 * calls startElement, then characters one or more times, then endElement. Character data builds up
 * in one shared buffer that is cleared at every start and end tag, so each end tag sees only the
 * text since the previous tag. Start tags open the list, notice, update and showad contexts that
 * later end tags depend on, and end tags convert and store the text. The disabled flag turns off
 * notice handling, the code-100 clearing and the unused-tag log.
 */
package app.response;

import app.ui.TitleUrlInfo;
import app.ui.TimedLabel;
import app.ui.GameState;

import app.imageloader.AppUtils;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {
	/**
	 * Taken from the code attribute of the result element. It stays "0" when no result tag is seen
	 * and becomes "-1" when the tag has no code attribute.
	 */
	public String resultCode = "0";
	public String message = "";
	/**
	 * Read only while events arrive, so it has to be set before the parser runs.
	 */
	public boolean disabled = false;
	
	private boolean inNotificationList = false;
	private boolean inUpdate = false;
	private boolean inNotice = false;
	/**
	 * Notice being filled between a notice start and end tag; its title, url and id come from the
	 * child elements.
	 */
	private TitleUrlInfo currentNotice = null;
	/**
	 * Ad built from a showad start tag. It is null when the tag's type attribute is missing or
	 * zero, which makes the matching end tag skip the ad.
	 */
	private TimedLabel currentShowAd = null;
	private boolean inMarquee = false;
	private boolean inSayText = false;;
	
	/**
	 * Collects text across characters calls, because the parser may deliver one text node in
	 * several chunks.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		textBuffer.append(ch, start, length);					
		super.characters(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Records whether some branch recognized the tag; unrecognized tags are only logged, never
		// rejected.
		boolean handled = false;
		// The branches are tested in order, so a name matched by an earlier test never reaches the
		// context checks below. For example, a msg tag inside a notice or update still sets
		// this.message.
		if(localName.equals("msg")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.message = textBuffer.toString().trim();
			}
		} else if(currentShowAd != null && localName.equals("showad")) {
			// Only a non-blank label adds the ad to GameState.showAds. Every path resets
			// currentShowAd, so the next showad starts fresh.
			if(textBuffer.length() > 0) {
				currentShowAd.label = textBuffer.toString().trim();
				if("".equals(currentShowAd.label)) {
					currentShowAd = null;
				} else {
					GameState.showAds.add(currentShowAd);
					currentShowAd = null;
				}
			} else {
				currentShowAd = null;
			}
		} else if(localName.equals("fblogin")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// Flags of this form take an integer string and treat any value above zero as
				// true: "1" is true, "0" or "-1" false. Non-numeric text makes parseInt throw
				// NumberFormatException, which ends the parse.
				GameState.fbButtonVisible = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("firstforceadmob")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.firstForceAdmob = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("analytics")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.analytics = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("singlevungle")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.vungleFlag = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("singleadcolony")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.adColonyFlag = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("enabletapjoy")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.tapjoyEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enableadcolonyv4vc")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.watchAdEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enableadcolony")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.adColonyEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enablevungle")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.vungleEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("singletime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.limitTime = textBuffer.toString().trim();
			}		
		} else if(localName.equals("blocksingle")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.limitCleared = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("noanimspeed")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.noAnimSpeed = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("notificationdelay")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// The delay arrives in minutes and is stored in seconds: "5" becomes 300.
				GameState.notificationDelay = Integer.parseInt(textBuffer.toString().trim()) * 60;
			}		
		} else if(localName.equals("notificationmessagelist")) {
			// Closing the list ends the context, so notificationmessage tags outside a list are
			// not stored.
			this.inNotificationList = false;
			handled = true;
		} else if(this.inNotificationList) {
			if(localName.equals("notificationmessage")) {
				handled = true;
				if(textBuffer.length() > 0) {
					GameState.notificationMessages.add(textBuffer.toString().trim());
				}		
			}
		} else if(localName.equals("showbanner")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.showBanner = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("showbannertype")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// Padded until the comma split yields at least three fields: "1" becomes "1,0,0"
				// and "2,1" becomes "2,1,0".
				GameState.adSequence = textBuffer.toString().trim();
				String[] t = GameState.adSequence.split(",");
				while(t.length < 3) {
					GameState.adSequence += ",0";
					t = GameState.adSequence.split(",");
				}
			}		
		} else if(localName.equals("admobid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.admobBannerId = textBuffer.toString().trim();
			}		
		} else if(localName.equals("admobinterstitialid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.admobInterstitialId = textBuffer.toString().trim();
			}		
		} else if(localName.equals("fbadbannerid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.fbAdBannerId = textBuffer.toString().trim();
			}		
		} else if(localName.equals("fbadinterstitialid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.facebookInterstitialId = textBuffer.toString().trim();
			}		
		} else if(localName.equals("iapurl")) {
			// Accepted only to keep it out of the unused-tag log; its text is dropped.
			handled = true;
		} else if(localName.equals("checkouturl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.checkoutUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("mycardurl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.myCardUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("bannerurl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.adBannerUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("baseenumurl1")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// Base URLs are stored with a trailing slash so paths can be appended directly,
				// e.g. "host/api" becomes "host/api/".
				GameState.urlPrefix1 = textBuffer.toString().trim();
				// Blank text trims to "", which the length check leaves without a slash.
				if(GameState.urlPrefix1.length() > 0 && GameState.urlPrefix1.charAt(GameState.urlPrefix1.length() - 1) != '/') {
					GameState.urlPrefix1 += "/";
				}
			} else {
				// An empty element clears the prefix instead of keeping an earlier value, unlike
				// most tags here.
				GameState.urlPrefix1 = "";
			}
		} else if(localName.equals("baseenumurl2")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.urlPrefix2 = textBuffer.toString().trim();
				if(GameState.urlPrefix2.length() > 0 && GameState.urlPrefix2.charAt(GameState.urlPrefix2.length() - 1) != '/') {
					GameState.urlPrefix2 += "/";
				}
			} else {
				GameState.urlPrefix2 = "";
			}
		} else if(localName.equals("baseenumurl3")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.urlPrefix3 = textBuffer.toString().trim();
				if(GameState.urlPrefix3.length() > 0 && GameState.urlPrefix3.charAt(GameState.urlPrefix3.length() - 1) != '/') {
					GameState.urlPrefix3 += "/";
				}
			} else {
				GameState.urlPrefix3 = "";
			}
		} else if(localName.equals("baseweburl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.webBaseUrl = textBuffer.toString().trim();
				if(GameState.webBaseUrl.length() > 0 && GameState.webBaseUrl.charAt(GameState.webBaseUrl.length() - 1) != '/') {
					GameState.webBaseUrl += "/";
				}
			} else {
				GameState.webBaseUrl = "";
			}
		} else if(localName.equals("gamebannerfrequency")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.gameBannerFrequency = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("gamebannerbonus")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.gameBannerBonus = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("gamebannertime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.gameBannerTime = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("scorebannerfrequency")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.scoreBannerFrequency = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("scorebannerbonus")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.scoreBannerBonus = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("scorebannertime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.scoreBannerTime = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("keepaliveclientinterval")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.keepAliveClientInterval = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("keepaliveclienttry")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.keepAliveClientTry = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("marqueeinterval")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// The interval arrives in milliseconds and is stored in whole seconds by integer
				// division: "2500" becomes 2.
				GameState.marqueeInterval = Integer.parseInt(textBuffer.toString().trim()) / 1000;
			}		
		} else if(localName.equals("marquee")) {
			// The flag is set at the first marquee end tag and never cleared.
			// GameState.marqueeTexts is therefore emptied once per handler, before its first
			// entry, and later marquee elements append.
			if(!this.inMarquee) {
				this.inMarquee = true;
				GameState.marqueeTexts.clear();
			}
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.marqueeTexts.add(textBuffer.toString().trim());
			}		
		} else if(localName.equals("saytext")) {
			// Same once-per-handler clearing as the marquee list, applied to GameState.sayTexts.
			if(!this.inSayText) {
				this.inSayText = true;
				GameState.sayTexts.clear();
			}
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.sayTexts.add(textBuffer.toString().trim());
			}		
		} else if(localName.equals("saytexttime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.sayTextTime = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(!this.disabled && localName.equals("notice")) {
			this.inNotice = false;
			// The notice is added even when none of its children had text, leaving its default
			// fields.
			GameState.notices.add(this.currentNotice);
			handled = true;
		} else if(!this.disabled && this.inNotice) {
			if(localName.equals("title")) {
				handled = true;
				if(textBuffer.length() > 0) {
					currentNotice.title = textBuffer.toString().trim();
				}		
			} else if(localName.equals("message")) {
				handled = true;
				if(textBuffer.length() > 0) {
					currentNotice.url = textBuffer.toString().trim();
				}		
			} else if(localName.equals("type")) {
				handled = true;
				if(textBuffer.length() > 0) {
					currentNotice.id = Integer.parseInt(textBuffer.toString().trim());
				}		
			}
		} else if(localName.equals("interstitial")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.interstitial = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("singlead")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.singleAd = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("onlinead")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.onlineAd = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("ratemessage")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.rateMessage = textBuffer.toString().trim();
			}		
		} else if(localName.equals("enablegooglewallet")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.googlePayEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enablemycard")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.myCardEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enableshop")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.paymentEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enablewebpayment")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.webPaymentEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("enablefbshare")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.facebookEnabled = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("fbshareerrorvalid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.fbShareErrorValid = Integer.parseInt(textBuffer.toString().trim()) > 0;
			}		
		} else if(this.inUpdate) {
			if(localName.equals("update")) {
				handled = true;
				this.inUpdate = false;
				// The update is marked available only at its end tag, after its children have been
				// stored.
				GameState.updateInfo.available = true;
			} else if(localName.equals("url")) {
				handled = true;
				GameState.updateInfo.apkUrl = textBuffer.toString().trim();
			} else if(localName.equals("size")) {
				handled = true;
				GameState.updateInfo.apkSize = Long.parseLong(textBuffer.toString().trim());
			} else if(localName.equals("message")) {
				handled = true;
				GameState.updateInfo.message = textBuffer.toString().trim();
			} else if(localName.equals("force")) {
				handled = true;
				GameState.updateInfo.mandatory = Long.parseLong(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("eventpicture")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.eventPicture = textBuffer.toString().trim();
			}		
		} else if(localName.equals("eventurl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.eventUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("eventmd5")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.eventMd5 = textBuffer.toString().trim();
			}		
		} else if(localName.equals("disablejointime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.disableJoinTime = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("forcenetwork")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.onlineRequired = Long.parseLong(textBuffer.toString().trim()) > 0;
			}		
		} else if(localName.equals("saythankad")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.sayThankAd = textBuffer.toString().trim();
			}		
		} else if(localName.equals("welcomebannerurl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.webViewUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("walletrecovery")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.walletRecovery = Integer.parseInt(textBuffer.toString().trim());
			}		
		} else if(localName.equals("ioswebpayment")) {
			// Accepted only to keep these out of the unused-tag log.
			handled = true;
		} else if(localName.equals("preview")) {
			handled = true;
		} else if(localName.equals("result")) {
			handled = true;
		}
		
		// Tags no branch recognized are logged with their text, as in "foo->bar", unless disabled.
		if(!handled && !this.disabled) {
			AppUtils.logError("Unused", String.format(Locale.US, "%s->%s", localName, textBuffer.toString().trim()));
		}
		// Clearing here keeps this element's text out of its parent's end tag.
		textBuffer.setLength(0);
		super.endElement(uri, localName, name);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if(localName.equals("result")) {
			String code = attributes.getValue("code");
			// A missing code is recorded as "-1", which callers can tell apart from the "0"
			// default.
			this.resultCode = (code != null ? code.trim() : "-1");
			// Code "100" empties the marquee and say-text lists before new entries arrive, unless
			// disabled.
			if("100".equals(this.resultCode) && !this.disabled) {
				GameState.marqueeTexts.clear();
				GameState.sayTexts.clear();
			}
		} else if(localName.equals("notificationmessagelist")) {
			this.inNotificationList = true;
			// The list is emptied at its start tag so its messages replace earlier ones.
			GameState.notificationMessages.clear();
		} else if(!this.disabled && localName.equals("notice")) {
			this.inNotice = true;
			// A fresh notice is made for each notice tag, so its children fill only this one.
			this.currentNotice = new TitleUrlInfo();
		} else if(localName.equals("update")) {
			// Update children are read only while this is set.
			this.inUpdate = true;
		} else if(localName.equals("showad")) {
			this.currentShowAd = new TimedLabel();
			String timeStamp = attributes.getValue("type");
			// The type attribute is parsed as a number, and non-numeric text throws
			// NumberFormatException.
			this.currentShowAd.timestamp = (timeStamp != null ? Long.parseLong(timeStamp) : 0);
			if(this.currentShowAd.timestamp == 0) {
				this.currentShowAd = null;
			}
		}
		// Clearing at the start drops text that came before this tag, such as whitespace between
		// siblings.
		textBuffer.setLength(0);
		
		super.startElement(uri, localName, name, attributes);
	}
}
