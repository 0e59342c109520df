// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central). The picker
// screen is the system's own (ACTION_GET_CONTENT for images), started for a result with the
// request code given to forResult. obtainPathResult(data) reads the files handed back in the
// result Intent (its data Uri, its ClipData, or a list of paths under EXTRA_RESULT_SELECTION_PATH),
// keeps those the filters allow, at most the number allowed, and answers their file paths
// (content Uris are copied into the app's cache first).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Paths (ArrayList of String) a picker may hand back in its result Intent. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** The last picker started: its filters and limit apply to the result. */
    private static Context appContext;
    private static List<Filter> lastFilters = Collections.emptyList();
    private static int lastMaxSelectable = 1;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    static void started(List<Filter> filters, int maxSelectable) {
        lastFilters = new ArrayList<>(filters);
        lastMaxSelectable = maxSelectable;
    }

    /** The paths of the files picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            for (String path : given) {
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (paths.size() >= lastMaxSelectable) {
                break;
            }
            if (refused(uri)) {
                continue;
            }
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static boolean refused(Uri uri) {
        Item item = new Item(uri);
        for (Filter filter : lastFilters) {
            if (filter.filter(appContext, item) != null) {
                return true;
            }
        }
        return false;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        File file = new File(appContext.getCacheDir(), "matisse_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getPath();
    }
}
