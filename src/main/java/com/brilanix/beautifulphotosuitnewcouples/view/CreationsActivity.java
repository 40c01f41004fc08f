/*
 * Lists the ".jpg" files in the app's "default" folder under the storage directory and sorts them
 * by modification time, newest first. It shows them two per row through the shared FrameAdapter,
 * which decodes each one from its absolute path. A tap turns the chosen path into a content URI
 * through FileProvider, under the package name plus ".provider" authority, and passes the URI's
 * string to ShareActivity in the "uripath" extra.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;
import core.common.util.adapter.FrameAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the JPEGs that the editor saved, newest first; a tap opens the share screen on one.
 */
public class CreationsActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        String separator = File.separator;
        File defaultDir = new File(MainActivity.appendStorageDir(new StringBuilder()).append(separator).append(getPackageName()).append(separator).append("default").toString());
        // listFiles returns null when the folder does not exist or cannot be read. The null check
        // then leaves an empty grid rather than failing.
        File[] files = defaultDir.listFiles();
        ArrayList<File> images = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // endsWith is case-sensitive, so a name such as "a.JPG" is not listed.
                if (file.getName().endsWith(".jpg")) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images, new Comparator<File>() {
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: a file modified at 2000000 ms is
                // listed before one modified at 1000000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> pathList = new ArrayList<>();
        for (File image : images) {
            pathList.add(image.getAbsolutePath());
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new FrameAdapter(this, this, pathList));
    }

    @Override
    public void onFrameClick(String imagePath) {
        Intent intent = new Intent(this, ShareActivity.class);
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured roots.
        intent.putExtra("uripath", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath)).toString());
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);
    }
}
