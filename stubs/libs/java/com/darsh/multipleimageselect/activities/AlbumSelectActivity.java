// Stand-in for the multipleimageselect library's AlbumSelectActivity: lists the image files in the
// device's external storage with a checkbox each and returns the chosen ones. Extras in: "limit"
// (most images to pick), "orientation" (1 landscape, 2 portrait). Result: RESULT_OK with the
// ParcelableArrayList extra "images" of models.Image.
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AlbumSelectActivity extends Activity {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private Button okButton;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("limit", 1);
        int orientation = getIntent().getIntExtra("orientation", 0);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The library reads albums from the MediaStore and shows their images in a second screen.
        // This stub instead walks the external storage folder itself and offers every image file
        // it finds in one flat, checkable list, labelled by each file's path below that folder.
        File root = Environment.getExternalStorageDirectory();
        collectImages(root);
        List<String> labels = new ArrayList<>();
        for (File file : files) {
            labels.add(file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1));
        }

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick past the limit is undone.
                if (listView.getCheckedItemCount() > limit) {
                    listView.setItemChecked(position, false);
                }
                updateOkButton();
            }
        });

        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        updateOkButton();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /**
     * Adds the image files under dir, folders before their contents in name order; hidden files
     * and folders are skipped.
     */
    private void collectImages(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectImages(child);
            } else if (IMAGE_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                files.add(child);
            }
        }
    }

    private void updateOkButton() {
        okButton.setText(getString(android.R.string.ok) + " (" + listView.getCheckedItemCount() + "/" + limit + ")");
    }

    private void returnSelection() {
        ArrayList<Image> images = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                images.add(new Image(files.get(i).getName(), files.get(i).getAbsolutePath()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("images", images);
        setResult(RESULT_OK, data);
        finish();
    }
}
