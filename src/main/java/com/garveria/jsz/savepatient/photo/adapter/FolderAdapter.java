/*
 * Groups the image paths returned by AlbumActivity.queryImagePaths by their parent directory and
 * shows one row per directory. Each row has a cover image, the last segment of the directory name
 * and the image count. The constructor fills two parallel lists, folders and folderImages, exactly
 * once, so a position indexes the same directory in both and the data never changes afterwards.
 * Tapping a row starts AlbumActivity with every extra from the intent that opened the host screen,
 * plus EXTRA_FOLDER, and then finishes the host if it is an Activity.
 */
package com.garveria.jsz.savepatient.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片文件夹列表：每格显示文件夹里最新的一张图、文件夹名和张数。点一个文件夹就打开相册页只看
 * 这个文件夹(带上本页收到的 Intent 参数，如可选张数)，并关掉文件夹页。
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> folders = new ArrayList<String>();
    private final List<List<String>> folderImages = new ArrayList<List<String>>();

    public FolderAdapter(Context context) {
        this.context = context;
        // LinkedHashMap keeps directories in the order their first image appears in the query, and
        // that order fixes the row order.
        Map<String, List<String>> byFolder = new LinkedHashMap<String, List<String>>();
        for (String path : AlbumActivity.queryImagePaths(context)) {
            String folder = new File(path).getParent();
            List<String> images = byFolder.get(folder);
            if (images == null) {
                images = new ArrayList<String>();
                byFolder.put(folder, images);
            }
            // Paths keep query order inside a group, so index 0 is the first path the query
            // returned for that directory.
            images.add(path);
        }
        for (Map.Entry<String, List<String>> entry : byFolder.entrySet()) {
            folders.add(entry.getKey());
            folderImages.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_folder_item, parent, false);
        }
        ImageView coverImage = (ImageView) convertView.findViewById(R.id.folder_cover);
        TextView nameText = (TextView) convertView.findViewById(R.id.folder_name);
        TextView countText = (TextView) convertView.findViewById(R.id.folder_count);
        List<String> images = folderImages.get(position);
        // A group is only created when a path is added to it, so get(0) always has an element.
        Glide.with(context).load(new File(images.get(0))).into(coverImage);
        // Shows only the last segment of the path, for example Camera for /sdcard/DCIM/Camera.
        nameText.setText(new File(folders.get(position)).getName());
        countText.setText(String.valueOf(images.size()));
        // Set again on every bind, because a recycled row would otherwise keep the listener, and
        // the captured position, of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumActivity.class);
                if (context instanceof Activity) {
                    Intent from = ((Activity) context).getIntent();
                    if (from != null && from.getExtras() != null) {
                        intent.putExtras(from.getExtras());
                    }
                }
                // Put after the copied extras, so it replaces any folder value that those extras
                // carried.
                intent.putExtra(AlbumActivity.EXTRA_FOLDER, folders.get(position));
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }
}
