/*
 * Shows a list of ImageItem objects as RecyclerView pages, inflating one slider layout per page
 * and loading each image with Glide. onBindViewHolder passes the item at the bound position to
 * SliderViewHolder.setImage, which picks the source. The adapter keeps the list it was given and
 * reads it on every size and bind call.
 */
package de.lorvenix.gba.component.imageupload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.lorvenix.R;

import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.SliderViewHolder> {

    private List<ImageItem> imageItems;

    public ImagePagerAdapter(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SliderViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.multi_image_upload_slider_item,
                        viewGroup,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        holder.setImage(this.imageItems.get(position));
    }

    @Override
    public int getItemCount() {
        return this.imageItems.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        void setImage(ImageItem image) {
            // Checks run in order: Uri first, then the placeholder when there is no file, else the
            // file. An item made by fromUri loads its Uri, and an item with neither source shows
            // placeholder3.
            if (image.getUri() != null) {
                Glide.with(this.imageView.getContext()).load(image.getUri()).into(imageView);
            } else if (image.getLocalImageFile() == null) {
                Glide.with(this.imageView.getContext()).load(R.drawable.placeholder3).into(imageView);
            } else {
                Glide.with(this.imageView.getContext()).load(image.getLocalImageFile()).into(imageView);
            }
        }
    }

}
