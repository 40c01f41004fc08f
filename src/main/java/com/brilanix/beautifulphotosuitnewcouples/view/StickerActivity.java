/*
 * Lists every entry of the "stickers" assets folder in a three-column grid. A tap returns that
 * asset path as RESULT_OK and closes the screen.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;
import core.common.util.adapter.FrameAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of the stickers in assets; the chosen asset path goes back to the editor in the "path"
 * extra.
 */
public class StickerActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        ArrayList<String> pathList = new ArrayList<>();
        try {
            // AssetManager.list returns bare names, so the folder is put back in front. The
            // resulting path does not start with a separator, which is how FrameAdapter knows to
            // open it as an asset rather than as a file.
            for (String name : getAssets().list("stickers")) {
                pathList.add("stickers" + File.separator + name);
            }
        } catch (IOException e) {
            // If the listing fails, the grid shows only the entries added before the failure,
            // which may be none.
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new FrameAdapter(this, this, pathList));
    }

    @Override
    public void onFrameClick(String imagePath) {
        // The path goes back exactly as the adapter reported it, with the "stickers/" prefix kept.
        setResult(RESULT_OK, new Intent().putExtra("path", imagePath));
        finish();
    }
}
