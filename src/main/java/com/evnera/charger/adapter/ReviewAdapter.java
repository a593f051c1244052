/*
 * Lists a station's reviews in the platform's two-line layout, inflating rows through the hosting
 * fragment. The first line holds the reviewer, the rounded score and the date, and the second
 * holds the review text.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.Review;
import com.evnera.charger.fragment.StationReviewFragment;

import java.util.List;
import java.util.Locale;

/**
 * A station's reviews, one a row: reviewer, score and time, then the text. Rows are inflated with
 * the reviews page's inflater.
 */
public class ReviewAdapter extends BaseAdapter {

    /**
     * Used only for its layout inflater in getView.
     */
    private final StationReviewFragment fragment;
    private final List<Review> reviews;

    public ReviewAdapter(Context context, StationReviewFragment fragment, List<Review> reviews) {
        this.fragment = fragment;
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no row to reuse. Both text views are set on every bind,
            // so a reused row shows nothing from the review it held before.
            convertView = fragment.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The score is formatted with no decimals, so 4.6 shows as 5分, and the date keeps only the
        // day. Locale.US keeps the number in ASCII digits.
        Review review = reviews.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.format(Locale.US, "%1$s  %2$.0f分  %3$s",
                review.getNickname(), review.getScore(), DateFormat.format("yyyy-MM-dd", review.getEvaltime())));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(review.getContent());
        return convertView;
    }
}
