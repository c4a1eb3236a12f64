/*
 * Acts as a SAX handler that turns RSS item elements into RssItem objects, collected in document
 * order. startElement opens a new item or raises a flag for the field being read, and pulls image
 * URLs from url attributes. characters writes the accumulated text into the flagged field.
 * endElement clears the flags and appends the finished item. Text outside an item, such as the
 * channel title, is ignored because no item is current.
 */
package com.belvalio.app.livescore.utils;

import com.belvalio.app.livescore.models.RssItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandler extends DefaultHandler {

    /**
     * Completed items in the order their end tags were seen; getRssItemList returns this same
     * list, not a copy.
     */
    final private List<RssItem> rssItemList = new ArrayList<>();
    /**
     * Non-null only between an item's start and end tags; every field write checks it.
     */
    private RssItem currentItem;
    private boolean parsingTitle;
    private boolean parsingLink;
    private boolean parsingDescription;
    private boolean parsingPubDate;
    private boolean parsingSummaryImg;
    /**
     * Text of the element currently being read, reset at every start tag.
     */
    private final StringBuilder text = new StringBuilder();

    public List<RssItem> getRssItemList() {
        return rssItemList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Cleared first so text of a previous element never leaks into the next field.
        text.setLength(0);
        if (qName.equals("item")) {
            currentItem = new RssItem();
        } else if (qName.equals("title")) {
            parsingTitle = true;
        } else if (qName.equals("link")) {
            parsingLink = true;
        } else if (qName.equals("description")) {
            parsingDescription = true;
        } else if (qName.equals("pubDate")) {
            parsingPubDate = true;
        }else if(qName.equals("summaryImg")){
            parsingSummaryImg = true;
        }else if(qName.equals("media:thumbnail") || qName.equals("media:content") ||  qName.equals("image")){
            if(currentItem != null && attributes.getValue("url") != null)
            {
                    String imgUrl = attributes.getValue("url");
                    currentItem.setImageUrl(imgUrl);
                    currentItem.setImageContent(imgUrl);
            }
        }else if(qName.equals("media:text")){
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("item")) {
            // The item is appended only at its end tag, so a document cut off mid-item does not
            // list that item.
            rssItemList.add(currentItem);
            currentItem = null;
        } else if (qName.equals("title")) {
            parsingTitle = false;
        } else if (qName.equals("link")) {
            parsingLink = false;
        } else if (qName.equals("description")) {
            parsingDescription = false;
        } else if (qName.equals("pubDate")) {
            parsingPubDate = false;
        } else if (qName.equals("summaryImg")) {
            parsingSummaryImg = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (currentItem != null) {
            // SAX may split text across several characters() calls, so the pieces since the
            // element's start are joined and the value is set to all of them.
            text.append(ch, start, length);
            if (parsingTitle) {
                currentItem.setTitle(text.toString());
            } else if (parsingLink) {
                currentItem.setLink(text.toString());
            } else if (parsingDescription) {
                currentItem.setDescription(text.toString());
            } else if (parsingPubDate) {
                currentItem.setPubDate(text.toString());
            } else if (parsingSummaryImg) {
                // A summaryImg element's text replaces any image content taken earlier from a url
                // attribute, while imageUrl keeps that attribute value.
                currentItem.setImageContent(text.toString());
            }
        }

    }
}
