package com.belvalio.app.livescore.utils;

import com.belvalio.app.livescore.models.RssItem;

import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS feed from its URL; each getItems call downloads and parses the feed again.
 */
public class RssReader {
    private final String url;

    public RssReader(String url) {
        this.url = url;
    }

    public List<RssItem> getItems() throws Exception {
        RssHandler handler = new RssHandler();
        // Downloads on the calling thread, so it must not run on the main thread. Network and
        // parse errors propagate to the caller.
        SAXParserFactory.newInstance().newSAXParser().parse(url, handler);
        return handler.getRssItemList();
    }
}
