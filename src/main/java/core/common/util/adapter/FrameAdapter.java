/*
 * Binds image paths to grid cells and reports a tapped cell's path to the listener. A path
 * starting with the file separator is decoded from the file system; any other path is opened as an
 * asset. Screens elsewhere in this document use it for saved JPEGs, stickers and frames.
 */
package core.common.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One cell per image path: an asset path such as "frames/x.png", or an absolute file path. A tap
 * hands the path to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface OnFrameClickListener {
        void onFrameClick(String imagePath);
    }

    private final Context context;
    private final OnFrameClickListener listener;
    /**
     * The list is kept as given. Changes made to it later show only after a RecyclerView notify
     * call.
     */
    private final ArrayList<String> pathList;

    public FrameAdapter(Context context, OnFrameClickListener listener, ArrayList<String> pathList) {
        this.context = context;
        this.listener = listener;
        this.pathList = pathList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_item_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path is final so the click listener below captures this cell's path.
        final String path = pathList.get(position);
        Bitmap bitmap = null;
        // An asset's stream is closed once decoded; a file path opens none here.
        try (InputStream in = path.startsWith(File.separator) ? null : context.getAssets().open(path)) {
            // A decode returns null for data it cannot read, and an IOException, such as from a
            // missing asset, also leaves bitmap null. Either way the cell shows empty.
            bitmap = in == null ? BitmapFactory.decodeFile(path) : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Setting null also clears a recycled holder, so it does not keep showing another cell's
        // image.
        holder.image.setImageBitmap(bitmap);
        // The listener is replaced on each bind, so a recycled cell reports its current path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onFrameClick(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }
}
