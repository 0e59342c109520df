// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): the picker's
// options, then forResult (d) starts the system image picker for a result (see Matisse). The app
// calls most options under the short names of its obfuscated build: b(countable), a(capture),
// a(captureStrategy), a(theme), b(maxSelectable), a(filter), c(orientation), a(thumbnailScale),
// a(imageEngine), d(requestCode). The system picker draws its own screen, so only the mime types,
// the filters and the largest count are used; the other options change nothing here.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** forResult: starts the picker; its answer comes to the activity's onActivityResult with requestCode. */
    public void d(int requestCode) {
        Matisse.started(filters, maxSelectable);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        List<String> types = new ArrayList<>();
        for (MimeType mimeType : mimeTypes) {
            types.add(mimeType.toString());
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.getActivity().startActivityForResult(intent, requestCode);
    }

    // The short names of the obfuscated build.

    public SelectionCreator b(boolean countable) {
        return this;
    }

    public SelectionCreator a(boolean enable) {
        return this;
    }

    public SelectionCreator a(CaptureStrategy captureStrategy) {
        return captureStrategy(captureStrategy);
    }

    public SelectionCreator a(int themeId) {
        return this;
    }

    public SelectionCreator b(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public SelectionCreator a(Filter filter) {
        return addFilter(filter);
    }

    public SelectionCreator c(int orientation) {
        return this;
    }

    public SelectionCreator a(float scale) {
        return thumbnailScale(scale);
    }

    public SelectionCreator a(ImageEngine imageEngine) {
        return imageEngine(imageEngine);
    }
}
