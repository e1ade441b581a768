/*
 * Package-private holder pairing a title and a URL, both starting as empty strings.
 */
package app.ui;

class LinkInfo {
    String title = "";
    String url = "";
}
