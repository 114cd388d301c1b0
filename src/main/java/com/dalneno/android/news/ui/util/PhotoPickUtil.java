package com.dalneno.android.news.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Picks a picture for the fragment through the system's screens: a camera shot, a gallery image,
 * and the crop of either. Each result comes back in the fragment's onActivityResult under the
 * given request code.
 */
public final class PhotoPickUtil {

    private PhotoPickUtil() {
    }

    /**
     * The camera writes its shot into output.
     */
    public static void takePhoto(Fragment fragment, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen image comes back as the result's data.
     */
    public static void pickFromGallery(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops source (a uri, or a plain file path) at the aspect aspectX:aspectY to an image of
     * outputX by outputY pixels, written into output.
     */
    public static void cropImage(Fragment fragment, Uri source, Uri output, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        if (source.getScheme() == null) {
            source = Uri.fromFile(new File(source.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked image: the media store's file of a content uri, the path of a
     * file uri. A content uri without a file is returned as it is, which cropImage takes too.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    String path = cursor.moveToFirst()
                            ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
                    if (path != null) {
                        return path;
                    }
                } finally {
                    cursor.close();
                }
            }
            return uri.toString();
        }
        return uri.getPath();
    }
}
