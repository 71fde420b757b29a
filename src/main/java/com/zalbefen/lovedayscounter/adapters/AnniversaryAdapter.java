/*
 * Turns a list of Anniversary objects into item_anniversary rows. Each bind strips a leading '*'
 * from the title, formats the date through CommonUtils and builds the day-count text from the
 * precomputed passed and dday fields. The highlighted id and the preferences are fixed when the
 * adapter is built, so a different highlight needs a new adapter. setAnniversaries swaps the list
 * and redraws every row, and indexOfId gives callers a row position for an id.
 */
package com.zalbefen.lovedayscounter.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.AddAnniversaryActivity;
import com.zalbefen.lovedayscounter.models.Anniversary;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.utils.UserPreferences;

import java.util.ArrayList;

/**
 * Rows of the anniversary list: title, date and the D-day or days passed. The nearest entry is
 * drawn in the theme colour, and a tap on an editable (custom) entry opens it for editing.
 */
public class AnniversaryAdapter extends RecyclerView.Adapter<AnniversaryAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setAnniversaries. The adapter reads this list but never copies or
     * edits it.
     */
    private ArrayList<Anniversary> anniversaries;
    private final Context context;
    private final UserPreferences prefs;
    /**
     * Id of the row to highlight. When it is null, no row is highlighted, because
     * item.id.equals(null) is false.
     */
    private final String nearestId;

    public AnniversaryAdapter(ArrayList<Anniversary> anniversaries, Context context,
                              UserPreferences prefs, String nearestId) {
        this.anniversaries = anniversaries;
        this.context = context;
        this.prefs = prefs;
        this.nearestId = nearestId;
    }

    public void setAnniversaries(ArrayList<Anniversary> anniversaries) {
        this.anniversaries = anniversaries;
        // Full refresh: every visible row is bound again, since the adapter does not track which
        // entries changed.
        notifyDataSetChanged();
    }

    // Position of the entry with this id, or -1.
    public int indexOfId(String id) {
        // A null id never matches, not even a row whose own id is null.
        if (id == null) {
            return -1;
        }
        // Linear scan where the first match wins, so with duplicate ids the earlier row is
        // returned.
        for (int i = 0; i < anniversaries.size(); i++) {
            if (id.equals(anniversaries.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anniversary, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Anniversary item = anniversaries.get(position);
        // A leading '*' marks a repeating entry. It is hidden from the displayed title and handed
        // on as the repeat extra, so "*Wedding" shows "Wedding" with repeat true.
        final boolean repeat = item.title.startsWith("*");
        holder.title.setText(repeat ? item.title.substring(1) : item.title);
        holder.date.setText(item.date.toString(CommonUtils.getFullDateFormatter()));
        holder.dday.setText(ddayText(item));

        boolean nearest = item.id != null && item.id.equals(nearestId);
        if (nearest) {
            // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
            // colour string it accepts.
            holder.itemView.setBackgroundColor(Color.parseColor(prefs.getThemeColor()));
        } else {
            // Rows are recycled, so the plain background and normal typeface must be set again
            // here. Otherwise a reused row would keep the highlight of the row it showed before.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        int style = nearest ? Typeface.BOLD : Typeface.NORMAL;
        holder.title.setTypeface(null, style);
        holder.date.setTypeface(null, style);
        holder.dday.setTypeface(null, style);

        if (item.editable) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddAnniversaryActivity.class);
                    intent.putExtra("edit", true);
                    // The whole item goes as a Serializable extra with its title still carrying
                    // the '*', and the repeat flag is sent next to it.
                    intent.putExtra("anniv", item);
                    intent.putExtra("repeat", repeat);
                    context.startActivity(intent);
                }
            });
        } else {
            // setOnClickListener(null) does not reset clickability, so a holder reused from an
            // editable row also needs setClickable(false).
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return anniversaries.size();
    }

    // "D-n" for a coming date, "D-Day" for today, "n days ago" for a passed one.
    private static String ddayText(Anniversary item) {
        // isBeforeNow compares against the current instant, so a date earlier today counts as past
        // and shows "D-Day" while passed is 0. For example, passed 1 gives "1 day ago", passed 5
        // gives "5 days ago" and dday 3 gives "D-3".
        boolean past = item.date.isBeforeNow();
        if (past) {
            if (item.passed == 0) {
                return "D-Day";
            }
            return item.passed + (item.passed == 1 ? " day ago" : " days ago");
        }
        return item.dday == 0 ? "D-Day" : "D-" + item.dday;
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView dday;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.anniversary_title);
            date = itemView.findViewById(R.id.anniversary_date);
            dday = itemView.findViewById(R.id.anniversary_dday);
        }
    }
}
