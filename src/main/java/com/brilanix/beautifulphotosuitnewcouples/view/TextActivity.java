/*
 * Keeps the preview TextView in step with the EditText on each edit, and sets up tabs over a
 * ViewPager whose pages restyle that preview. Done sets RESULT_OK with no data and finishes the
 * screen. The caller reads the result through the static view fields, so they hold this screen's
 * views only after onCreate has run.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilanix.beautifulphotosuitnewcouples.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Text entry with a live preview that the Fonts and Color tabs restyle. Done returns RESULT_OK;
 * the editor then turns previewText into a sticker.
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Static so the tabs' fragments and the editor reach the views directly.
     */
    public static EditText inputText;
    public static TextView previewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        inputText = findViewById(R.id.input_text);
        previewText = findViewById(R.id.preview_text);
        // Only onTextChanged acts. It copies the whole current text into the preview on each
        // change, so the preview shows what has been typed.
        inputText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed;
        // the other tabs stay at STARTED.
        viewPager.setAdapter(new FontColorPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The result intent carries no extras; the styled text is read from previewText
                // instead.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
