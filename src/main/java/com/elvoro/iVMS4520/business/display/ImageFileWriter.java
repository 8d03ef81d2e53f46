/*
 * Writes image buffers to files through a lazily created singleton. saveRaw copies the buffer's
 * bytes unchanged. saveThumbnail decodes the bytes as a compressed image, shrinks it to 88 by 72
 * pixels and re-encodes it as JPEG at quality 100. Both get the file from createFile and delete it
 * when writing fails, so a failed save removes even a file that existed before.
 */
package com.elvoro.iVMS4520.business.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvoro.iVMS4520.business.capture.image.buffer.ImageBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFileWriter
{
	private static ImageFileWriter instance;

	private ImageFileWriter()
	{
	}

	/**
	 * Returns an existing file untouched and otherwise creates an empty one; it returns null when
	 * creation throws, for example when a parent directory is missing.
	 */
	private static File createFile(String filepath)
	{
		File file;
		file = new File(filepath);
		if (file.exists())
			return file;
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static synchronized ImageFileWriter getInstance()
	{
		if (instance == null)
			instance = new ImageFileWriter();
		return instance;
	}

	/**
	 * Writes the first buffer.length bytes of buffer.data; on any failure the file is deleted and
	 * false returned.
	 */
	public final boolean saveRaw(ImageBuffer buffer, String filepath)
	{
		boolean saved = false;
		File file;

		if ((file = createFile(filepath)) != null)
		{
			try
			{
				FileOutputStream fos;

				fos = new FileOutputStream(file);
				fos.write(buffer.data, 0, buffer.length);
				fos.flush();
				fos.close();
				saved = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				file.delete();
			}
		}
		return saved;
	}
	public final boolean saveThumbnail(ImageBuffer buffer, String filepath)
	{
		boolean saved = false;
		File file;

		if ((file = createFile(filepath)) != null)
		{
			byte[] databuf = buffer.data;
			int datalen = buffer.length, w = buffer.width, h = buffer.height;
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap;

			// 6336 = 88 * 72, the thumbnail's pixel count
			options.inSampleSize = (int)Math.abs(Math.sqrt(w * h / 6336) - 0.5D);
			Bitmap decoded = BitmapFactory.decodeByteArray(databuf, 0, datalen, options);
			// Bytes the decoder cannot read give no thumbnail.
			if (decoded == null)
			{
				file.delete();
				return false;
			}
			// Stretched to exactly 88 by 72 whatever the source aspect ratio, with filtering on.
			bitmap = Bitmap.createScaledBitmap(
					decoded,
					88,
					72,
					true);
			try
			{
				FileOutputStream fos;

				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				saved = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				file.delete();
			}
		}
		return saved;
	}
}
