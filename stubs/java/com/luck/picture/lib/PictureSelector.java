// Stand-in for PictureSelector 2.x (not served): system gallery / camera intents and reading their result as files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the system content picker and camera app, unlike PictureSelector, which opens its own
 * gallery and camera screens; obtainMultipleResult therefore reads the returned Uris (or else the
 * last camera file) and copies content Uris into the cache directory, where the library reads its
 * selection list from the result intent.
 */
public final class PictureSelector {
    private static Context appContext;
    private static File pendingCapture;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        return new PictureSelectionModel(activity, i);
    }

    public PictureSelectionModel openCamera() {
        pendingCapture = new File(appContext.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingCapture));
        return new PictureSelectionModel(activity, i);
    }

    /** The picked images as local files (content Uris are copied into the cache dir). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        if (uris.isEmpty()) {
            if (pendingCapture != null && pendingCapture.exists()) result.add(new LocalMedia(pendingCapture.getPath()));
            return result;
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri u = uris.get(i);
            if (ContentResolver.SCHEME_FILE.equals(u.getScheme())) {
                result.add(new LocalMedia(u.getPath()));
            } else if (ContentResolver.SCHEME_CONTENT.equals(u.getScheme()) && appContext != null) {
                File copy = new File(appContext.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = appContext.getContentResolver().openInputStream(u); OutputStream out = new FileOutputStream(copy)) {
                    if (in == null) throw new IOException("no stream for " + u);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    result.add(new LocalMedia(copy.getPath()));
                } catch (IOException e) {
                    copy.delete(); // unreadable item: left out of the result
                }
            }
        }
        return result;
    }
}
