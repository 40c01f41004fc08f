/*
 * Drives the Creations screen from the home screen's navigation drawer, using Robolectric's file
 * system and permission shadows. One test checks an empty grid, then newest-first order, and that
 * a tap sends a provider URI to the share screen. The other checks that the menu waits for storage
 * permission and opens the screen once it is granted.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class CreationsTest extends AppTest {

    @Before
    public void storageAsOnAPhone() {
        // Points the public directories at the external storage root, so the Pictures folder these
        // tests write to lies under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Performs the Creations menu action on home and returns the intent that home started as a
     * result.
     */
    private static Intent openCreations(StartActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_Creations, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private File saved(String name, long modified) throws Exception {
        // The package-name "default" folder under Pictures, which the screen lists.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getPackageName() + "/default");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×60 JPEG whose content does not matter; only its ".jpg" name and its
            // modification time affect the grid.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The times set the order: 2000000 ms must sort before 1000000 ms.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void creationsShowTheSavedImagesNewestFirstAndOpenTheShareScreen() throws Exception {
        // Granting storage up front means the menu action starts the screen directly instead of
        // asking first.
        shadowOf(app).grantPermissions(STORAGE);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity creations = open(openCreations(home));
        // No file has been saved yet, so the grid is empty.
        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        saved("1000.jpg", 1000000);
        File newest = saved("2000.jpg", 2000000);
        // The screen reads the folder only in onCreate, so it is opened again to see the new
        // files.
        creations = open(openCreations(home));
        RecyclerView grid = creations.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 must be the newest file, which the final assertion checks by its name.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity share = next(creations);
        assertTrue(share instanceof ShareActivity);
        Uri uri = Uri.parse(share.getIntent().getStringExtra("uripath"));
        // The URI must come from the app's own FileProvider authority.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(newest.getName()));
    }

    @Test
    public void creationsWaitForStorageAndOpenOnceItIsGranted() throws Exception {
        // No permission is granted here, so home asks for storage when it starts.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED for both storage permissions.
        answerStorage(home, -1, -1);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_Creations, 0);
        // The menu action asked again; 0 is PERMISSION_GRANTED, so the pending open goes ahead.
        answerStorage(home, 0, 0);
        assertTrue(next(home) instanceof CreationsActivity);
    }
}
