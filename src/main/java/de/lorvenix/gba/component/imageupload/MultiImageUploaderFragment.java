/*
 * Fragment that pages through picked images in a ViewPager2 and adds one image for each pick from
 * the system content chooser. The list starts with one empty ImageItem so the pager has a page
 * before anything is picked.
 */
package de.lorvenix.gba.component.imageupload;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import de.lorvenix.R;

import java.util.ArrayList;
import java.util.List;

public class MultiImageUploaderFragment extends Fragment {

    private static final int PICK_IMAGE = 4711;

    private final List<ImageItem> imageItems = new ArrayList<>();
    private ImagePagerAdapter adapter;
    private ViewPager2 pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multi_image_upload_fragment, container, false);
        imageItems.add(new ImageItem(null));
        adapter = new ImagePagerAdapter(imageItems);
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        view.findViewById(R.id.pick_image).setOnClickListener(clicked ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and results without a content URI.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The empty starting item (no uri and no local file) is replaced by the first pick, and
        // later picks are appended. E.g. on the first pick [empty] becomes [A] and page 0 shows;
        // on the second pick the list is [A, B] and page 1 shows.
        ImageItem first = imageItems.get(0);
        if (first.getUri() == null && first.getLocalImageFile() == null) {
            imageItems.set(0, ImageItem.fromUri(data.getData()));
        } else {
            imageItems.add(ImageItem.fromUri(data.getData()));
        }
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(imageItems.size() - 1);
    }
}
