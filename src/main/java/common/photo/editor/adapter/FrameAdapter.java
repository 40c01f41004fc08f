package common.photo.editor.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's frame strip: the home screen's grid adapter, where a tap sets that frame on the
 * context, which is the editor.
 */
public class FrameAdapter extends core.common.util.adapter.FrameAdapter {

    public interface ClearSelectionListener {
        void setFrameFromAsset(String assetPath);
    }

    public FrameAdapter(final Context context, ArrayList<String> pathList) {
        super(context, new OnFrameClickListener() {
            public void onFrameClick(String imagePath) {
                ((ClearSelectionListener) context).setFrameFromAsset(imagePath);
            }
        }, pathList);
    }
}
