/*
 * Lets the user tick photos from the media store and hands them to the shared
 * SelectedPhotos.photos list. onCreate loads all image paths through queryImagePaths, keeps those
 * in the requested folder and shows them in a grid. Taps toggle a path in chosenPaths under a cap
 * that also counts photos already in the shared list; "done" decodes the ticked files into
 * PhotoItems and appends them, while back discards them. The shared list is only read and appended
 * to here, never cleared.
 */
package com.garveria.jsz.savepatient.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片(可只看某个文件夹)，勾选后点"完成"，选中的照片加进共用的
 * SelectedPhotos.photos，回到打开相册的页面，那个页面在 onRestart 里刷新自己的图片格子。
 * 可选的张数由 Intent 的 "selectCount" 给出(默认 9)，已选的照片也算在内。
 */
public class AlbumActivity extends Activity {

    /**
     * 只显示这个文件夹里的图片(FolderAdapter 传入)；没有时显示全部
     */
    public static final String EXTRA_FOLDER = "folderPath";
    /**
     * Used when the "selectCount" extra is absent.
     */
    private static final int DEFAULT_SELECT_COUNT = 9;

    /**
     * Paths shown in the grid, in media-store order; grid positions index straight into this list.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /**
     * Paths ticked on this visit only; just these are added when the user taps done.
     */
    private final List<String> chosenPaths = new ArrayList<String>();
    private int maxCount;
    private TextView okButton;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album);
        maxCount = getIntent().getIntExtra("selectCount", DEFAULT_SELECT_COUNT);
        String folder = getIntent().getStringExtra(EXTRA_FOLDER);

        TextView titleText = (TextView) findViewById(R.id.album_title);
        TextView backButton = (TextView) findViewById(R.id.album_back);
        okButton = (TextView) findViewById(R.id.album_ok);
        GridView gridView = (GridView) findViewById(R.id.album_grid);

        for (String path : queryImagePaths(this)) {
            // Matching is on the exact parent path: for /sdcard/DCIM/a.jpg the parent is
            // /sdcard/DCIM, so the folder extra must be given in that form to match.
            if (folder == null || folder.equals(new File(path).getParent())) {
                imagePaths.add(path);
            }
        }
        // With a folder, the title is its last path segment; for /sdcard/DCIM it reads DCIM.
        titleText.setText(folder == null ? getString(R.string.album_title) : new File(folder).getName());
        TextView emptyText = (TextView) findViewById(R.id.album_empty);
        // The empty text appears in place of the grid when no image matched.
        gridView.setEmptyView(emptyText);

        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(imagePaths.get(position));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos are appended before finish so the opening screen sees them when it
                // restarts.
                addChosenPhotos();
                finish();
            }
        });
        // Starts disabled, with the count showing photos already in the shared list.
        updateOkButton();
    }

    private void toggle(String path) {
        // Unticking is always allowed, even at the cap.
        if (chosenPaths.contains(path)) {
            chosenPaths.remove(path);
        } else if (SelectedPhotos.photos.size() + chosenPaths.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.album_max, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            chosenPaths.add(path);
        }
        // Redraws the grid so the checkboxes follow chosenPaths.
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    /**
     * 按钮显示已选张数，例如 "完成(2/9)"；没选时不能点
     */
    private void updateOkButton() {
        int selected = SelectedPhotos.photos.size() + chosenPaths.size();
        okButton.setText(getString(R.string.album_done) + "(" + selected + "/" + maxCount + ")");
        // Only photos ticked on this visit enable the button; earlier photos count in the label
        // but not here.
        okButton.setEnabled(!chosenPaths.isEmpty());
    }

    private void addChosenPhotos() {
        for (String path : chosenPaths) {
            // A file that fails to decode gives null and is skipped with no message, so fewer
            // photos may be added than were ticked.
            Bitmap bitmap = ImageUtil.decodeScaled(path);
            if (bitmap == null) {
                continue;
            }
            PhotoItem item = new PhotoItem();
            item.setImagePath(path);
            item.setBitmap(bitmap);
            SelectedPhotos.photos.add(item);
        }
    }

    /**
     * 媒体库里全部图片的路径，新的在前
     */
    public static List<String> queryImagePaths(Context context) {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by date added, newest first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are left out.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below must be set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.photo_album_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.album_item_image);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.album_item_check);
            String path = imagePaths.get(position);
            // Glide loads the image in the background into the recycled view.
            Glide.with(AlbumActivity.this).load(new File(path)).into(imageView);
            // The tick is set from chosenPaths on every bind, so a reused row does not keep
            // another photo's state.
            checkBox.setChecked(chosenPaths.contains(path));
            return convertView;
        }
    }
}
