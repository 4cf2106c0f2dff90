/*
 * Shares content through the system chooser. An image is first written as a JPEG into a temp
 * folder under the storage root; otherwise an existing file path is used. An ACTION_SEND intent is
 * then filled with the optional recipient, subject, text and attachment. Every exception is
 * swallowed and the method returns true in every case, so callers cannot tell whether sharing
 * happened.
 */
package jp.ne.dorratix.freewing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareHelper {
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"MMddHHmmss");

	public static boolean shareContent(Context context, String sendTo,
			String subject, String text, Bitmap image, String file) {
		String name = "";
		String path = "";
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			if (image != null) {
				// The name holds month, day, hour, minute and second, ten digits after "send_".
				name = "send_" + sdf.format(new Date()) + ".jpg";
				path = StorageHelper.getRootDirectory() + File.separator
						+ "00_tmp" + File.separator + context.getPackageName();
				baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				baos.flush();

				if (!StorageHelper.ensureDirectory(path)) {

				}
				path += File.separator + name;
				fos = new FileOutputStream(path);
				fos.write(baos.toByteArray());
				fos.flush();
			} else {
				if (file != null) {
					path = file;
				} else {
					path = "";
				}
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			if (sendTo != null) {
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { sendTo });
			}
			if (subject != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			if (text != null) {
				intent.putExtra("sms_body", text);
				intent.putExtra(Intent.EXTRA_TEXT, text);
			}
			if (!path.equals("")) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri
						.fromFile(new File(path)));
				// The type comes from the first extension found anywhere in the path, checked in
				// this order, so "a.jpg.txt" is sent as image/jpeg. With no attachment the type is
				// text/plain.
				if (path.indexOf(".jpg") != -1) {
					intent.setType("image/jpeg");
				} else if (path.indexOf(".png") != -1) {
					intent.setType("image/png");
				} else if (path.indexOf(".gif") != -1) {
					intent.setType("image/gif");
				} else if (path.indexOf(".mp3") != -1) {
					intent.setType("audio/mp3");
				} else if (path.indexOf(".txt") != -1) {
					intent.setType("text/plain");
				} else {
					intent.setType("application/octet-stream");
				}
			} else {
				intent.setType("text/plain");
			}
			try {
				context.startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException e) {
			}
		} catch (Exception e) {
		} finally {
			// The streams are closed here so they are released whether the writing succeeded or
			// threw.
			try {
				if (fos != null) {
					fos.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
			}
		}
		return true;
	}
}
