/*
 * Supplies a custom dislike dialog for the TTDislikeDialogAbstract base: it names the layout and
 * the list view id the base class uses, and fills that list with the reasons passed in. Nested
 * reasons are flattened at construction into one list of leaf options, which the inner adapter
 * shows as plain text rows. Tapping a row dismisses the dialog, then hands the chosen FilterWord
 * to the DislikeCallback, if one is set.
 */
package ad.sdk.init;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ToutiaoAdapter.R;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Holds leaf options only and is never null, since flattenFilterWords returns an empty list
     * for null input.
     */
    public final List<FilterWord> filterWords;
    /**
     * Read at click time, so it may be set any time before the user taps an option.
     */
    public DislikeCallback callback;

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Returned to the base class so it can find the list view inside the layout from
        // getLayoutId.
        return new int[]{R.id.lv_dislike_custom};
    }

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * Depth-first: a word with second options is replaced by its flattened options and is not kept
     * itself. Example: [A, B{B1, C{C1}}] becomes [A, B1, C1]. A null list at any level adds
     * nothing.
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> ret = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    ret.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    ret.add(filterWord);
                }
            }
        }
        return ret;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // Each row is a fresh TextView with 40-pixel padding on every side and centred, opaque
            // black text.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(0xFF000000);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TTDislikeListView lv = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        lv.setAdapter(new DislikeAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if (callback != null) {
                    FilterWord filterWord = null;
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignore) {
                        // 取不到时回调 null
                    }
                    callback.onSelect(filterWord);
                }
            }
        });
    }

    public interface DislikeCallback {
        void onSelect(FilterWord option);
    }
}
