/*
 * Holds a title, an author, a count and an enabled flag with plain accessors, and new instances
 * start enabled.
 */
package com.renvanor.infoplay.database;

public class ReaderData {
    private String title;
    private String author;
    /**
     * No method here assigns count, so getCount returns the default 0.
     */
    private int count;
    private boolean enabled = true;

    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public int getCount() { return count; }
    public boolean isEnabled() { return enabled; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * The body is empty, and setAuthor and setTitle store their values without calling this method
     * or onTitleChanged.
     */
    public void onAuthorChanged(String author) {
    }

    public void onTitleChanged(String title) {
    }
}
