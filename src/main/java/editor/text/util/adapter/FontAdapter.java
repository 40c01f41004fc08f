/*
 * Shows a sample row for each font path, with its typeface loaded from assets and a background
 * colour that marks the selected row. A tap rewrites the shared selection flags so that only the
 * tapped index is true, rebinds every row and passes the index to the fragment to apply. The
 * selections list is shared by reference and must hold at least one flag per font path, in the
 * same order.
 */
package editor.text.util.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;
import com.brilanix.beautifulphotosuitnewcouples.view.FontFragment;

import java.util.ArrayList;

/**
 * One row per font, showing a sample in that font; the selected row stands out, and a tap makes it
 * the only selected one and applies its font.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    private final FontFragment fontFragment;
    private final String[] fontPaths;
    private final ArrayList<Boolean> selections;

    public FontAdapter(FontFragment fontFragment, String[] fontPaths, ArrayList<Boolean> selections) {
        this.fontFragment = fontFragment;
        this.fontPaths = fontPaths;
        this.selections = selections;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = (TextView) itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A Typeface is created from the asset on every bind.
        holder.sample.setTypeface(Typeface.createFromAsset(fontFragment.getContext().getAssets(), fontPaths[position]));
        holder.sample.setBackgroundColor(ContextCompat.getColor(fontFragment.getContext(),
                selections.get(position) ? R.color.font_selected : R.color.font_unselected));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it matches
                // the holder's current place.
                int clicked = holder.getAdapterPosition();
                for (int i = 0; i < selections.size(); i++) {
                    // Example: with three fonts, tapping row 1 gives [false, true, false],
                    // whatever was selected before.
                    selections.set(i, i == clicked);
                }
                // A full rebind is used because the previously selected row, wherever it is, must
                // lose its highlight.
                notifyDataSetChanged();
                // The font is applied only after the flags are updated.
                fontFragment.applyFont(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }
}
