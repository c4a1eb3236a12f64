/*
 * AsyncTask that downloads the RSS feed chosen by a NewsSource and turns each item into a News
 * entry. Each entry gets a plain-text description, a link and a thumbnail. The feed is read and
 * parsed on the background thread in doInBackground. onPostExecute then hands the finished list to
 * the listener on the UI thread. Any failure while reading stops the loop and returns whatever
 * entries were built so far.
 */
package com.belvalio.app.livescore.webservices;

import android.os.AsyncTask;

import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.News;
import com.belvalio.app.livescore.models.RssItem;
import com.belvalio.app.livescore.utils.RssReader;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsLoader extends AsyncTask<NewsLoader.NewsSource, Void, List<TypeObject>> {

	// Settings: the system properties "livescore.rss.en" and "livescore.rss.vi" point at other feeds.
	public static final String YAHOO_RSS = System.getProperty("livescore.rss.en", "https://www.mirror.co.uk/sport/football/?service=rss");
	public static final String BONG_DA_24H_RSS = System.getProperty("livescore.rss.vi", "https://www.24h.com.vn/upload/rss/bongda.rss");
	/**
	 * If no listener is set when the task finishes, the result is dropped.
	 */
	private OnLoadDataCompleteListener onLoadDataCompleteListener;


	public void setOnLoadDataCompleteListener(
			OnLoadDataCompleteListener onLoadDataCompleteListener) {
		this.onLoadDataCompleteListener = onLoadDataCompleteListener;
	}

	public enum NewsSource {
		YAHOO_NEWS, BONGDA_NEWS,
	}

	/**
	 * Maps a source to its feed URL, with "" for any unmatched value.
	 */
	private String loadLinkNews(NewsSource source) {
		String str = "";
		switch (source) {
		case YAHOO_NEWS:
			str = YAHOO_RSS;
			break;
		case BONGDA_NEWS:
			str = BONG_DA_24H_RSS;
			break;

		default:
			break;
		}

		return str;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<TypeObject> doInBackground(NewsSource... params) {
		List<TypeObject> listsource = new ArrayList<TypeObject>();
		// Only the first argument is used. Executing with no arguments throws here, before the try
		// block.
		NewsSource newsSource = params[0];
		String rss_link = loadLinkNews(newsSource);

		RssReader rssReader;
		try {
			rssReader = new RssReader(rss_link);
			List<RssItem> list = rssReader.getItems();
			for (RssItem rssItem : list) {
				News news = new News();
				news.setType(-2);
				// Parses the description HTML once. text() strips the tags, and the same doc is
				// reused below to find an image.
				Document doc = Jsoup.parse(rssItem.getDescription());
				news.setDesc(doc.text());
				news.setTitle(rssItem.getTitle());
				String refLink = rssItem.getLink().toString();
				// Items whose link lacks "http" are skipped and never added to the list.
				if (!refLink.contains("http")) {
					continue;
				}

				switch (newsSource) {
					case YAHOO_NEWS:
						break;
					case BONGDA_NEWS:
						break;

				}
				news.setRefLink(refLink);

				// The thumbnail comes from the item's image content when it is longer than 5
				// characters. Otherwise it is the src of the first img in the description, under
				// the same length rule, and if neither qualifies it is left unset.
				if (rssItem.getImageContent() != null
						&& rssItem.getImageContent().length() > 5) {
					news.setThum(rssItem.getImageContent());
				} else {
					// fall back to the first image in the description
					Elements elements = doc.getElementsByTag("img");
					if (elements != null && elements.size() > 0) {
						Element element = elements.get(0);
						String imgSrc = element.attr("src");
						if (imgSrc != null && imgSrc.length() > 5) {
							news.setThum(imgSrc);
						}
					}
				}
				listsource.add(news);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listsource;
	}

	@Override
	protected void onPostExecute(List<TypeObject> result) {
		super.onPostExecute(result);
		if (onLoadDataCompleteListener != null) {
			// The first argument is always null here.
			onLoadDataCompleteListener.onLoadDataComplete(null, result);
		}
	}

}
