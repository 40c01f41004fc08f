/*
 * Lists the bundled font assets in a single-column grid and applies the chosen font to the static
 * preview text shared through TextActivity. A list of selection flags, one per font path and in
 * the same order, is passed to FontAdapter together with this fragment. The adapter can then call
 * applyFont with the index of the tapped font, which loads that asset and sets it on the preview.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import java.util.ArrayList;

import editor.text.util.adapter.FontAdapter;

public class FontFragment extends Fragment {

    private RecyclerView fontList;

    /**
     * One flag per entry of fontPaths, at the same index; FontAdapter receives this list when the
     * view is created.
     */
    ArrayList<Boolean> selections = new ArrayList<>();
    /**
     * Paths are relative to the app's assets folder, and their extensions differ in case, so each
     * must match its asset file name exactly.
     */
    String[] fontPaths = {
            "fonts/x1.ttf",
            "fonts/x2.ttf",
            "fonts/x3.ttf",
            "fonts/x4.TTF",
            "fonts/x5.ttf",
            "fonts/x6.ttf",
            "fonts/x7.otf",
            "fonts/x8.ttf",
            "fonts/x9.ttf",
            "fonts/x10.otf",
            "fonts/x11.OTF",
            "fonts/x12.otf",
            "fonts/x13.TTF",
            "fonts/x14.ttf",
            "fonts/x15.ttf",
            "fonts/x16.otf",
            "fonts/x17.ttf",
            "fonts/x18.TTF",
            "fonts/x19.TTF",
            "fonts/x20.otf",
            "fonts/x21.otf",
            "fonts/x22.TTF",
            "fonts/x23.ttf",
            "fonts/x24.ttf",
            "fonts/x25.ttf",
            "fonts/x26.otf",
            "fonts/x27.ttf",
            "fonts/x28.otf",
            "fonts/x29.ttf",
            "fonts/x30.ttf",
            "fonts/x31.TTF",
            "fonts/x32.ttf",
            "fonts/x33.ttf"
    };

    public FontFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.font_layout_fragment, container, false);

        fontList = v.findViewById(R.id.recyclerview);
        // A span count of 1 gives one font per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        fontList.setLayoutManager(layoutManager);

        // Only the first font starts out selected, also when the view is created again
        selections.clear();
        for (int i = 0; i < fontPaths.length; i++) {
            if (i == 0) {
                selections.add(true);
            } else {
                selections.add(false);
            }
        }

        FontAdapter fontAdapter = new FontAdapter(this, fontPaths, selections);
        fontList.setAdapter(fontAdapter);

        return v;
    }

    /**
     * Loads the typeface from assets on every call. The position must be a valid index into
     * fontPaths, and the fragment must be attached because getContext() is used.
     */
    public void applyFont(int position) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPaths[position]);
        TextActivity.previewText.setTypeface(typeface);
    }
}
