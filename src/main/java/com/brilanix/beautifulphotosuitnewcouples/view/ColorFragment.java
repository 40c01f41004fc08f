/*
 * Builds the color tab of the text editor and wires every control directly onto the static preview
 * text view shared through TextActivity. A solid color bar, a random per-character multicolor
 * button and a random two-stop gradient button each replace how the text is painted. The first two
 * clear the paint shader and rebuild the text as one colored span per character, while the
 * gradient installs a shader. The shadow radius, offset and color bars share four fields, so each
 * listener can reapply the whole shadow layer, and an alpha bar sets the view's transparency. The
 * chosen text color, per-character colors and gradient stops are also copied into static fields of
 * AppUtils for use outside this fragment.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.brilanix.beautifulphotosuitnewcouples.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.Random;

import editor.text.util.AppUtils;

public class ColorFragment extends Fragment {

    private TextView colorTitleText;
    private ColorSeekBar colorSeekbar;
    /**
     * Last color picked on the main color bar; it is mirrored into AppUtils.fontColor.
     */
    private int textColor;

    private TextView alphaTitleText;
    private CrystalSeekbar alphaSeekbar;
    /**
     * Alpha bar value scaled to the 0..1 range of View.setAlpha, for example 255 gives 1.0 and 128
     * gives about 0.5.
     */
    private float textAlpha;
    /**
     * Stays false until the first alpha callback has been seen, so that callback leaves the
     * preview's alpha unchanged.
     */
    private boolean alphaInitialized;

    /**
     * The four shadow values start at 0 and are shared by all shadow listeners; each listener
     * changes one of them and passes all four to setShadowLayer, so the others keep their last
     * values.
     */
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private TextView shadowColorText;
    private TextView shadowRadiusText;
    private TextView shadowXText;
    private TextView shadowYText;
    private TextView shadowTitleText;
    private CrystalSeekbar shadowRadiusSeekbar;
    private CrystalSeekbar shadowXSeekbar;
    private CrystalSeekbar shadowYSeekbar;
    private ColorSeekBar shadowColorSeekbar;

    private CardView gradientView;
    private TextView gradientTextTitle;
    private TextView gradientText;
    /**
     * Set true when a gradient is applied and false when a solid or multicolor fill replaces it.
     */
    private boolean gradientApplied;

    private ImageView multicolorView;

    private Typeface typeface;

    /**
     * Color resource IDs, resolved with ContextCompat.getColor only when a character is colored.
     * YellowGreen is listed twice, so it is drawn twice as often as any other entry.
     */
    int[] colorPalette = {
            R.color.Aqua,
            R.color.Aquamarine,
            R.color.YellowGreen,

            R.color.Brown,
            R.color.Black,
            R.color.Blue,
            R.color.BurlyWood,

            R.color.CadetBlue,
            R.color.Chartreuse,
            R.color.Crimson,
            R.color.Chocolate,

            R.color.Coral,
            R.color.CornflowerBlue,
            R.color.DarkCyan,
            R.color.DarkGreen,
            R.color.YellowGreen,
            R.color.Yellow,
            R.color.GreenYellow,
            R.color.Khaki,
            R.color.FireBrick,
            R.color.ForestGreen,
            R.color.Fuchsia,
            R.color.Gold,
            R.color.Goldenrod,
            R.color.Gray,
            R.color.Green,
            R.color.HotPink,
            R.color.IndianRed,
            R.color.Indigo
    };

    /**
     * Gradient stop colors, parsed with Color.parseColor when a gradient is built; both stops are
     * drawn independently, so they can be the same color and give a flat fill.
     */
    String[] hexColors = {
            "#3F51B5","#FF4081","#000000","#FFFF00","#FF4500",
            "#FF00FF","#DC143C","#C71585","#BA55D3","#000080",
            "#006400","#00BFFF","#191970","#8B4513","#F0DC82",
            "#FF007F","#DE5D83","#FF9966","#7FFFD4","#008B8B",
            "#872657","#FF1C00","#002147"

    };

    /**
     * Static, so it outlives this fragment instance and can be read without a reference to it.
     * Multicolor sets it true; gradient and solid color set it false.
     */
    public static boolean randomColorsActive;

    public ColorFragment() {
    }

    /**
     * Recolors the preview from the input field's text, giving every character its own random
     * palette color through a one-character span. The shader is cleared first, because a gradient
     * shader would paint over the span colors. The fragment must be attached, since getContext()
     * is used to resolve the colors. Empty input yields an empty preview.
     */
    public void applyRandomColors() {

        TextActivity.previewText.getPaint().setShader(null);
        TextActivity.previewText.setText(TextActivity.inputText.getText());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text = TextActivity.inputText.getText().toString();
        Random random = new Random();
        for (int i = 0; i < text.length(); i++) {
            int randomColor = random.nextInt(colorPalette.length);
            SpannableString spannableString = new SpannableString(Character.toString(text.charAt(i)));
            // The span covers index 0..1 of a one-character string, which is exactly that
            // character.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorPalette[randomColor])), 0, 1, 0);
            spannableStringBuilder.append(spannableString);
        }
        TextActivity.previewText.setText(spannableStringBuilder, null);
        TextActivity.previewText.invalidate();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The typeface is loaded from assets each time the view is created and is used only for
        // the title and label texts, not the preview.
        typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/aqua.otf");
        View v = inflater.inflate(R.layout.color_layout_fragment, container, false);

        colorTitleText = v.findViewById(R.id.color_text_title);
        colorTitleText.setTypeface(typeface);
        colorSeekbar = v.findViewById(R.id.colorSeekbar);

        alphaTitleText = v.findViewById(R.id.alpha_text_title);
        alphaTitleText.setTypeface(typeface);
        alphaSeekbar = v.findViewById(R.id.alphaseekbar);
        // The bar starts at 255, fully opaque, to match the preview's initial state.
        alphaSeekbar.setMinStartValue(255f).apply();

        gradientText = v.findViewById(R.id.gradient_text);
        gradientText.setTypeface(typeface);
        gradientTextTitle = v.findViewById(R.id.gradient_text_title);
        gradientTextTitle.setTypeface(typeface);
        gradientView = v.findViewById(R.id.gradient_view);

        // The gradient is applied when the bounce ends, not on the tap itself, so the user sees
        // the button animate first.
        final Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce2);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gradientApplied=true;
                randomColorsActive =false;
                Random random = new Random();
                // Two independent indices into hexColors; for example 0 and 4 give a vertical
                // blend from the first entry to the fifth.
                int randomIndex1 = random.nextInt(hexColors.length);
                int randomIndex2 = random.nextInt(hexColors.length);
                int[] gradientColors;
                gradientColors = new int[2];
                gradientColors[0] = Color.parseColor(hexColors[randomIndex1]);
                gradientColors[1] = Color.parseColor(hexColors[randomIndex2]);
                float[] pos = {0.00f,1.00f};

                // A vertical gradient from y=0 to y=50 pixels; MIRROR reflects it past the end, so
                // the first color is back at y=100 and the pattern repeats for taller text.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50, gradientColors, pos, Shader.TileMode.MIRROR);

                //Sets gradient color
                TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextActivity.previewText.getPaint().setShader(linearGradient);

                //Set absolute transparent color to TextView
                TextActivity.previewText.setBackgroundResource(android.R.color.transparent);

                // Stored so the chosen stops are known outside this fragment.
                AppUtils.gradientColors = gradientColors;

                //Refresh view
                TextActivity.previewText.invalidate();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        gradientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first lets a tap during a running bounce restart it, and a new gradient
                // is still produced when the restarted animation ends.
                gradientView.clearAnimation();
                gradientView.startAnimation(bounceAnimation);
            }
        });

        shadowTitleText = v.findViewById(R.id.shadow_text_title);
        shadowTitleText.setTypeface(typeface);

        shadowColorText = v.findViewById(R.id.shadow_color_text);
        shadowColorText.setTypeface(typeface);

        shadowRadiusText = v.findViewById(R.id.shadow_radius_text);
        shadowRadiusText.setTypeface(typeface);

        shadowXText = v.findViewById(R.id.shadow_x_text);
        shadowXText.setTypeface(typeface);

        shadowYText = v.findViewById(R.id.shadow_y_text);
        shadowYText.setTypeface(typeface);

        shadowRadiusSeekbar = v.findViewById(R.id.shadow_radius_seekbar);
        shadowXSeekbar = v.findViewById(R.id.shadow_x_Seekbar);
        shadowYSeekbar = v.findViewById(R.id.shadow_y_Seekbar);
        shadowColorSeekbar = v.findViewById(R.id.shadow_colorSeekbar);

        shadowColorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                shadowColor = color;
                // Fall back to a default black shadow while the color or radius is still unset.
                // An offset of 0 is a chosen bar position (the middle), not an unset one.
                if(shadowColor==0 || shadowRadius==0) {
                    // In this fallback the offsets are also reset to 2, which replaces any values
                    // set on the X and Y bars.
                    shadowRadius = 1;
                    shadowColor = Color.BLACK;
                    shadowDx = 2;
                    shadowDy = 2;
                }
                else
                {
                    // The shader is cleared only on this branch, so a gradient stays in place
                    // while the fallback shadow is used.
                    TextActivity.previewText.getPaint().setShader(null);
                    shadowColor = color;
                }
                TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }
        });

        shadowRadiusSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // The library reports a Number; it is converted through its string form to a
                // float. A radius of 0 removes the shadow layer.
                shadowRadius = Float.parseFloat(String.valueOf(value));
                TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        shadowXSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // Seekbar positions 10 to 20 map to offsets 0 to 10. Positions below 10 map to
                // negative offsets, for example 9 gives -1 and 0 gives -10. Other values keep the
                // previous dx.
                float valXPositive = Float.parseFloat(String.valueOf(value));
                // Moving an offset bar clears any gradient shader before the shadow is redrawn.
                TextActivity.previewText.getPaint().setShader(null);
                // Map the seekbar position to a horizontal shadow offset
                if(valXPositive==10) shadowDx=0;
                else if(valXPositive==11) shadowDx=1;
                else if(valXPositive==12) shadowDx=2;
                else if(valXPositive==13) shadowDx=3;
                else if(valXPositive==14) shadowDx=4;
                else if(valXPositive==15) shadowDx=5;
                else if(valXPositive==16) shadowDx=6;
                else if(valXPositive==17) shadowDx=7;
                else if(valXPositive==18) shadowDx=8;
                else if(valXPositive==19) shadowDx=9;
                else if(valXPositive==20) shadowDx=10;

                else if(valXPositive==9) shadowDx=-1;
                else if(valXPositive==8) shadowDx=-2;
                else if(valXPositive==7) shadowDx=-3;
                else if(valXPositive==6) shadowDx=-4;
                else if(valXPositive==5) shadowDx=-5;
                else if(valXPositive==4) shadowDx=-6;
                else if(valXPositive==3) shadowDx=-7;
                else if(valXPositive==2) shadowDx=-8;
                else if(valXPositive==1) shadowDx=-9;
                else if(valXPositive==0) shadowDx=-10;
                else
                {
                    // Positions outside 0..20, or fractional ones, leave shadowDx as it was but
                    // still redraw the shadow with the current values.
                    TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    return;
                }

                TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        shadowYSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // Same mapping as the X bar, for example 15 gives dy=5 (shadow lower) and 3 gives
                // dy=-7 (shadow higher), since y grows downward on Android.
                float valYPositive = Float.parseFloat(String.valueOf(value));
                TextActivity.previewText.getPaint().setShader(null);
                // Map the seekbar position to a vertical shadow offset
                if(valYPositive==10) shadowDy=0;
                else if(valYPositive==11) shadowDy=1;
                else if(valYPositive==12) shadowDy=2;
                else if(valYPositive==13) shadowDy=3;
                else if(valYPositive==14) shadowDy=4;
                else if(valYPositive==15) shadowDy=5;
                else if(valYPositive==16) shadowDy=6;
                else if(valYPositive==17) shadowDy=7;
                else if(valYPositive==18) shadowDy=8;
                else if(valYPositive==19) shadowDy=9;
                else if(valYPositive==20) shadowDy=10;

                else if(valYPositive==9) shadowDy=-1;
                else if(valYPositive==8) shadowDy=-2;
                else if(valYPositive==7) shadowDy=-3;
                else if(valYPositive==6) shadowDy=-4;
                else if(valYPositive==5) shadowDy=-5;
                else if(valYPositive==4) shadowDy=-6;
                else if(valYPositive==3) shadowDy=-7;
                else if(valYPositive==2) shadowDy=-8;
                else if(valYPositive==1) shadowDy=-9;
                else if(valYPositive==0) shadowDy=-10;
                else
                {
                    // Unmatched positions keep the previous shadowDy and redraw with the current
                    // values.
                    TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    return;
                }

                TextActivity.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        colorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                // A solid color replaces both gradient and multicolor modes, so the shader is
                // dropped and both flags are reset.
                TextActivity.previewText.getPaint().setShader(null);
                textColor = color;
                AppUtils.fontColor=textColor;
                randomColorsActive =false;
                gradientApplied=false;

                TextActivity.previewText.getPaint().setShader(null);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The text is read from the preview, not the input field, so the color is applied
                // to what is currently shown.
                String text = TextActivity.previewText.getText().toString();
                for (int i = 0; i < text.length(); i++) {
                    SpannableString spannableString = new SpannableString(Character.toString(text.charAt(i)));
                    // Each callback appends one entry per character to AppUtils.charColors; the
                    // list is cleared only in the multicolor handler.
                    AppUtils.charColors.add(color);
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
                    spannableStringBuilder.append(spannableString);
                }
                TextActivity.previewText.setText(spannableStringBuilder, null);
                TextActivity.previewText.setBackgroundResource(android.R.color.transparent);
                // AppUtils.savedCharColors is pointed at the same charColors value after the loop.
                AppUtils.savedCharColors=AppUtils.charColors;
                TextActivity.previewText.invalidate();

            }
        });

        alphaSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // The first callback comes from the initial value and is skipped
                if(alphaInitialized) {
                    // Only callbacks after the first one reach here; for example a value of 51
                    // gives alpha 0.2.
                    textAlpha = Float.parseFloat(String.valueOf(value)) / 255;
                    TextActivity.previewText.setAlpha(textAlpha);
                }

                alphaInitialized = true;
                System.out.println("aaaaaaaa        " + Float.parseFloat(String.valueOf(value)));
            }
        });

        // A separate Animation instance is needed, because each Animation holds one listener and
        // sharing bounceAnimation would replace the gradient handler.
        final Animation multicolorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce2);
        multicolorView = v.findViewById(R.id.multicolor);

        multicolorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multicolorView.clearAnimation();
                multicolorView.startAnimation(multicolorAnimation);
            }
        });

        multicolorAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // With no preview text there is nothing to color, so the flags and the stored
                // colors are left as they are.
                if(TextActivity.previewText.getText().toString()==null || TextActivity.previewText.getText().toString().equals("")) return;
                randomColorsActive =true;
                gradientApplied=false;
                TextActivity.previewText.getPaint().setShader(null);
                // The stored per-character colors are emptied before recoloring; applyRandomColors
                // does not add to this list.
                AppUtils.charColors.clear();
                applyRandomColors();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return v;
    }


}
