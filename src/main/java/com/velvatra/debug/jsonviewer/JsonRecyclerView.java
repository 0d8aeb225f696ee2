/*
 * Displays text in a RecyclerView one line per row. bindJson pretty-prints the text with format,
 * splits the result on newlines into lines, and tells the adapter to redraw. LineAdapter reads
 * straight from that same lines list and makes one small TextView per row. Text that does not
 * start with a brace or bracket, or fails to parse, is split as it stands.
 */
package com.velvatra.debug.jsonviewer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a JSON text indented, one line a row. Text that is not a JSON object or array is shown as
 * it is.
 */
public class JsonRecyclerView extends RecyclerView {

    /**
     * Shared with LineAdapter and changed only in bindJson just before notifyDataSetChanged, so
     * the item count and the rows stay in step.
     */
    public final List<String> lines = new ArrayList<>();

    public JsonRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public JsonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set in the constructor so the adapter is in place before any bindJson call uses
        // getAdapter.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new LineAdapter());
    }

    public void bindJson(String json) {
        lines.clear();
        // Null or empty text leaves no rows, though the adapter is still told to redraw.
        if (!TextUtils.isEmpty(json)) {
            // trim lets leading whitespace before { or [ still be detected; for example {"a":1}
            // becomes three rows: "{", then "a": 1 indented by two spaces, then "}".
            lines.addAll(Arrays.asList(format(json.trim()).split("\n")));
        }
        getAdapter().notifyDataSetChanged();
    }

    public static String format(String json) {
        try {
            if (json.startsWith("{")) {
                // The argument 2 indents each nesting level by two spaces.
                return new JSONObject(json).toString(2);
            }
            if (json.startsWith("[")) {
                return new JSONArray(json).toString(2);
            }
        } catch (Exception e) {
            // not JSON: shown as it is
        }
        // Reached for text that starts with neither bracket and for text whose parse threw.
        return json;
    }

    public class LineAdapter extends RecyclerView.Adapter<LineAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VH(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public VH(TextView itemView) {
                super(itemView);
            }
        }
    }
}
