/*
 * Stand-in for the io.valuesfeng.picker image picker's screen: lists the images on the device
 * (MediaStore's images, newest first, those whose file is there) in a grid, lets the user tick up to
 * the maximum, and returns their file paths with RESULT_OK in the ArrayList<String> extra
 * EXTRA_RESULT_SELECTION.
 * The camera button is a plain hand-on to the device's camera app (ACTION_IMAGE_CAPTURE into a file of
 * this screen's); the photo is returned with the ticked images.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** The result extra: the picked files' paths (ArrayList<String>). */
    public static final String EXTRA_RESULT_SELECTION = "io.valuesfeng.picker.paths";
    static final String EXTRA_MAX = "io.valuesfeng.picker.max";
    static final String EXTRA_CAMERA = "io.valuesfeng.picker.camera";
    static final String EXTRA_ENGINE = "io.valuesfeng.picker.engine";
    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> picked = new ArrayList<String>();
    private int max;
    private int cellSize;
    private LoadEngine engine;
    private Button doneButton;
    private Button cameraButton;
    private BaseAdapter adapter;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        engine = (LoadEngine) getIntent().getSerializableExtra(EXTRA_ENGINE);
        if (engine == null) {
            engine = new LoadEngine.ThumbnailEngine();
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        queryImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        cameraButton = new Button(this);
        cameraButton.setText("拍照");
        cameraButton.setOnClickListener(this);
        cameraButton.setVisibility(getIntent().getBooleanExtra(EXTRA_CAMERA, false) ? View.VISIBLE : View.GONE);
        bar.addView(cameraButton);
        doneButton = new Button(this);
        doneButton.setOnClickListener(this);
        bar.addView(doneButton);
        root.addView(bar);
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateButtons();
    }

    private void queryImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).isFile()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void updateButtons() {
        doneButton.setText("完成(" + picked.size() + "/" + max + ")");
        doneButton.setEnabled(!picked.isEmpty());
        cameraButton.setEnabled(picked.size() < max);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        if (!picked.remove(path)) {
            if (picked.size() < max) {
                picked.add(path);
            } else {
                Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            returnPicked();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            picked.add(photoFile.getAbsolutePath());
            returnPicked();
        }
    }

    private void returnPicked() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION, picked));
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(ImageSelectActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image);
                CheckBox tick = new CheckBox(ImageSelectActivity.this);
                tick.setClickable(false);
                tick.setFocusable(false);
                cell.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            engine.displayImage(path, (ImageView) cell.getChildAt(0), cellSize);
            ((CheckBox) cell.getChildAt(1)).setChecked(picked.contains(path));
            return cell;
        }
    }
}
