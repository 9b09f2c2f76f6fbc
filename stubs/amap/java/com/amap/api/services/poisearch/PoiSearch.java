// Stand-in for the AMap POI search SDK (not served by any registry; its server can't be reached).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalAnswer;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Answers on the main thread with the one place that stands for the keyword in the query's city (titled by the
 * keyword, at the point LocalAnswer derives from city and keyword) on page 0, nothing on later pages; an empty
 * keyword is an invalid query.
 */
public class PoiSearch {

	public interface OnPoiSearchListener {

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);

		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {

		final String keyword;
		final String city;
		int pageNum;
		int pageSize = 20;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final boolean valid = query.keyword != null && query.keyword.trim().length() > 0;
		final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		if (valid && query.pageNum == 0 && query.pageSize > 0) {
			String name = query.keyword.trim();
			LatLonPoint point = LocalAnswer.pointOf(query.city, name);
			String id = Integer.toHexString(((query.city == null ? "" : query.city) + "/" + name).hashCode());
			pois.add(new PoiItem(id, point, name, query.city == null ? "" : query.city));
		}
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(valid ? new PoiResult(query, pois) : null,
							valid ? LocalAnswer.SUCCESS : LocalAnswer.INVALID_PARAMETER);
				}
			}
		});
	}
}
