/*
 * Plain holder of one feed entry's text values. Every field starts as null and stays null until
 * its setter is called, so readers of the title, link, description or image content must handle
 * null.
 */
package com.belvalio.app.livescore.models;

/**
 * One item of an RSS feed, filled in by RssHandler.
 */
public class RssItem {
    /**
     * Each value is kept as the raw text of the feed; no date parsing or URL checking happens
     * here.
     */
    private String title;
    private String link;
    private String description;
    private String pubDate;
    private String imageUrl;
    private String imageContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }
}
