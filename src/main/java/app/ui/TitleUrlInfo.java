/*
 * Public mutable record of a title, URL and integer id, starting empty and zero.
 */
package app.ui;

public class TitleUrlInfo {
    public String title = "";
    public String url = "";
    public int id = 0;
}
