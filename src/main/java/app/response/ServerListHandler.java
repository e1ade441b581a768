/*
 * Parses a server list reply with SAX and rebuilds the static GameState.servers list from it. The
 * server start tag clears the list, and each gs start creates a ServerInfo and sets inServerBlock.
 * The name, host, port and other child elements fill that object as they close, and the gs end
 * appends it. resultCode and message remain on the handler for the caller; everything else is
 * shared app-wide through GameState.
 */
package app.response;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui.ServerInfo;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ServerListHandler extends DefaultHandler {
	// result
	public String resultCode = "0";
	public String message = "";

	// Server
	private ServerInfo currentServer = null;
	private boolean inServerBlock = false;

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

		// Server
		if (localName.equals("gs")) {
			// Tested before inServerBlock so the closing gs is recognised instead of being treated
			// as an unknown child.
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
					// Port text must be a whole number: "8080" parses, while "8080a" throws
					// NumberFormatException and stops the parse.
					currentServer.port = Integer.parseInt(textBuffer
							.toString().trim());
				}
				mainElementDetected = true;
			} else if (localName.equals("order")) {
				if (textBuffer.length() > 0) {
					// The byte cast keeps the low 8 bits, so "130" is stored as -126.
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
					// The range adjustment after this parse applies even to an empty sicon, on the
					// current iconId; for example "3" becomes 4 and "50" becomes 44.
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
		} else if (localName.equals("result")) {
			mainElementDetected = true;
		} else if (localName.equals("server")) {
			mainElementDetected = true;
		} else if (localName.equals("msg")) {
			// msg text is stored in message.
			if (textBuffer.length() > 0) {
				message = textBuffer.toString().trim();
			}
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
			// Each gs gets a fresh ServerInfo, so an entry missing a field keeps ServerInfo's
			// default rather than the previous server's value.
			inServerBlock = true;
			currentServer = new ServerInfo();
		}

		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
