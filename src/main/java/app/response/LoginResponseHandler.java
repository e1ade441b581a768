/*
 * Parses the login reply with SAX and writes most of it into static GameState fields: account and
 * user data, ad-network lock flags, the rate message, a server list and a list of notices. Flat
 * elements are stored when they close. Server (gs) and notice entries are built across several
 * callbacks: startElement creates a ServerInfo or TitleUrlInfo and raises a flag, child elements
 * fill it, and the closing tag appends it to GameState and lowers the flag. Only resultCode and
 * message stay on the handler for the caller.
 */
package app.response;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui.ServerInfo;
import app.ui.TitleUrlInfo;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginResponseHandler extends DefaultHandler {
	// result
	public String resultCode = "0";
	public String message = "";

	// Server
	private ServerInfo currentServer = null;
	private TitleUrlInfo currentNotice = null;
	/**
	 * These flags route child elements such as name or type to the current entry; those names
	 * arriving outside a block fall through to the log.
	 */
	private boolean inServerBlock = false;
	private boolean inNoticeBlock = false;

	private StringBuffer textBuffer = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		textBuffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		boolean mainElementDetected = false;

		// result
		if (localName.equals("msg")) {
			if (textBuffer.length() > 0) {
				message = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("ratemessage")) {
			if (textBuffer.length() > 0) {
				GameState.rateMessage = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("disablevungle")) {
			if (textBuffer.length() > 0) {
				GameState.vungleLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("disableadcolony")) {
			if (textBuffer.length() > 0) {
				GameState.adColonyLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("disabletapjoy")) {
			if (textBuffer.length() > 0) {
				GameState.tapjoyLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("account")) {
			if (textBuffer.length() > 0) {
				GameState.account = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("userid")) {
			if (textBuffer.length() > 0) {
				GameState.userId = Integer.parseInt(textBuffer.toString()
						.trim());
			}
			mainElementDetected = true;
		} else if (localName.equals("point")) {
			if (textBuffer.length() > 0) {
				// Parsed as long and stored only in the form GameState.encodePoints returns.
				GameState.pointBalance = GameState.encodePoints(
						Long.parseLong(textBuffer.toString().trim()));
			}
			mainElementDetected = true;
		} else if (localName.equals("cointotal")) {
			if (textBuffer.length() > 0) {
				GameState.hasCoinTotal = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("icon")) {
			if (textBuffer.length() > 0) {
				GameState.avatarIndex = Integer.parseInt(textBuffer.toString()
						.trim());
				// The raw number is mapped through GameState.convertIcon before it is kept;
				// UserInfoHandler's roleicon stores its value without this step.
				GameState.avatarIndex = GameState.convertIcon(GameState.avatarIndex);
			}
			mainElementDetected = true;
		} else if (localName.equals("level")) {
			if (textBuffer.length() > 0) {
				// The cast keeps only the low 8 bits before clamping: "300" becomes 44 then 20,
				// and "200" becomes -56 then 0. The clamp runs even for an empty element, on
				// whatever level already holds.
				GameState.level = (byte) Integer.parseInt(textBuffer
						.toString().trim());
			}
			// keep the level within 0..20
			if (GameState.level < 0)
				GameState.level = 0;
			else if (GameState.level > 20)
				GameState.level = 20;
			mainElementDetected = true;
		} else if (localName.equals("loginkey")) {
			if (textBuffer.length() > 0) {
				GameState.loginKey = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("firstlogin")) {
			if (textBuffer.length() > 0) {
				GameState.firstLogin = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		}
		// Server
		else if (localName.equals("gs")) {
			// Appends the entry built since the matching gs start; this test comes before
			// inServerBlock so the closing tag is not treated as a child.
			GameState.servers.add(currentServer);
			inServerBlock = false;
			mainElementDetected = true;
		} else if (inServerBlock) {
			if (localName.equals("name")) {
				if (textBuffer.length() > 0) {
					currentServer.name = textBuffer.toString().trim();
				}
				mainElementDetected = true;
			} else if (localName.equals("host")) {
				if (textBuffer.length() > 0) {
					currentServer.host = textBuffer.toString().trim();
				}
				mainElementDetected = true;
			} else if (localName.equals("port")) {
				if (textBuffer.length() > 0) {
					currentServer.port = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("order")) {
				if (textBuffer.length() > 0) {
					currentServer.order = (byte) Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("user")) {
				if (textBuffer.length() > 0) {
					currentServer.userCount = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("maxuser")) {
				if (textBuffer.length() > 0) {
					currentServer.maxUsers = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("session")) {
				if (textBuffer.length() > 0) {
					currentServer.sessionCount = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("maxsession")) {
				if (textBuffer.length() > 0) {
					currentServer.maxSessions = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("serverid")) {
				if (textBuffer.length() > 0) {
					currentServer.serverId = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("info")) {
				if (textBuffer.length() > 0) {
					currentServer.note = textBuffer.toString().trim();
				}
				mainElementDetected = true;
			} else if (localName.equals("sicon")) {
				if (textBuffer.length() > 0) {
					// The adjustment after this parse runs even when sicon is empty, on whatever
					// iconId already holds; for example 0 becomes 1, 44 becomes 45, and 45 or -1
					// become 44.
					currentServer.iconId = Integer.parseInt(textBuffer
							.toString().trim());
				}
				// shift valid values by one, anything out of range becomes 44
				if (currentServer.iconId <= 44 && currentServer.iconId >= 0)
					currentServer.iconId++;
				else
					currentServer.iconId = 44;
				mainElementDetected = true;
			}
		} else if (localName.equals("server")) {
			mainElementDetected = true;
		}
		// Notice
		else if (localName.equals("notice")) {
			// Adds the notice built since its start tag; unlike the server list, nothing in this
			// handler clears GameState.notices first.
			GameState.notices.add(currentNotice);
			inNoticeBlock = false;
			mainElementDetected = true;
		} else if (inNoticeBlock) {
			if (localName.equals("title")) {
				if (textBuffer.length() > 0) {
					currentNotice.title = textBuffer.toString().trim();
				}
				mainElementDetected = true;
			} else if (localName.equals("message")) {
				if (textBuffer.length() > 0) {
					// The message element's text becomes the notice's url, and type below becomes
					// its id.
					currentNotice.url = textBuffer.toString().trim();
				}
				mainElementDetected = true;
			} else if (localName.equals("type")) {
				if (textBuffer.length() > 0) {
					currentNotice.id = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			}
		} else if (localName.equals("result")) {
			mainElementDetected = true;
		}

		if (!mainElementDetected) {
			AppUtils.logError(
					"Unused",
					String.format(Locale.US, "%s->%s", localName, textBuffer
							.toString().trim()));
		}
		textBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// result
		if (localName.equals("result")) {
			String value = atts.getValue("code");
			resultCode = (value != null) ? value.trim() : "";
		}
		// server
		else if (localName.equals("server")) {
			// clear server list
			GameState.servers.clear();
		} else if (localName.equals("gs")) {
			// The server start tag empties GameState.servers, so earlier entries are dropped; each
			// gs gets a new ServerInfo, so a field missing from an entry keeps ServerInfo's
			// default rather than the previous server's value.
			inServerBlock = true;
			currentServer = new ServerInfo();
		}
		// notice
		else if (localName.equals("notice")) {
			inNoticeBlock = true;
			currentNotice = new TitleUrlInfo();
		}

		// Cleared after every start tag so a parent's leading text never mixes into its first
		// child's value.
		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
