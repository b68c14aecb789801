/*
 * Fills a RecyclerView grid where each cell is a bare ImageView that Glide loads from a drawable
 * resource id. A tap looks up the raw video at the same index and plays it in a VideoView hosted
 * by a Dialog. The item count comes from imageList alone, so videoList needs an entry for every
 * index that can be tapped.
 */
package com.garrevel.dances.emotes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * The emote grid: item i shows imageList's picture i, and a tap on it plays videoList's video i.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context mContext;
    private List<Integer> videoList;
    private List<Integer> imageList;

    public AlbumsAdapter(Context context, List<Integer> videoList, List<Integer> imageList)
    {
        mContext = context;
        this.videoList = videoList;
        this.imageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The layout's root must be an ImageView, because onBindViewHolder casts itemView to one;
        // attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_card, parent, false);
        return new RecyclerView.ViewHolder(itemView) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        Glide.with(mContext).load(imageList.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured during binding, because a
                // recycled or shifted holder may by then stand for a different item.
                playVideo(videoList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return imageList.size();
    }

    /*
     * Plays the raw video over the screen; the dialog closes when the clip ends.
     */
    private void playVideo(int videoId)
    {
        final VideoView videoView = new VideoView(mContext);
        videoView.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + videoId));
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dialog.dismiss();
            }
        });
        // Stopping on dismiss covers every way the dialog closes, such as back or an outside tap,
        // and not only the completion path above, which dismisses and so ends here too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                videoView.stopPlayback();
            }
        });
        dialog.show();
        videoView.start();
    }
}
