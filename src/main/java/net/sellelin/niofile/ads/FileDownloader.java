/*
 * Downloads a URL into a file with Apache HttpClient, resuming from a byte offset through a Range
 * header. download blocks until the body ends and reports progress percentages through an optional
 * Handler. It returns a status: 0 complete, -1 non-2xx answer, -2 null url or file, -3 byte count
 * different from the expected total, -4 any exception. downloadedBytes and totalBytes persist
 * between calls, so a second download on the same instance resumes where the first one stopped.
 */
package net.sellelin.niofile.ads;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.sellelin.niofile.libs.common.http.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader
{
	private long downloadedBytes = 0L;

	private long totalBytes = 0L;

	private boolean running = true;

	private String url;

	private File file;

	private Context context;

	/**
	 * A negative startAt is ignored and the download starts at byte 0. Only the application
	 * context is kept.
	 */
	public FileDownloader(Context ctx, String url, File file, long startAt)
	{
		this.context = ctx.getApplicationContext();

		this.url = url;
		if (startAt >= 0)
		{
			downloadedBytes = startAt;
		}

		this.file = file;
	}

	public FileDownloader(Context ctx, String url, File file)
	{
		this(ctx, url, file, 0);
	}

	public int download(Handler handler)
	{
		int status = 0;

		RandomAccessFile out = null;
		HttpGet httpGet = null;
		DefaultHttpClient client = null;
		InputStream responseStream = null;

		try
		{
			if (url == null)
			{
				return -2;
			}
			if (file == null)
			{
				return -2;
			}

			running = true;

			client = HttpClientFactory.create(context);
			httpGet = new HttpGet(url);
			if (downloadedBytes > 0)
			{
				httpGet.setHeader("RANGE", String.format("bytes=%d-", downloadedBytes));
			}

			HttpResponse response = client.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES)
			{
				long totalLength = response.getEntity().getContentLength();

				// A 200 to a ranged request means the server sent the whole body, so writing starts
				// again at byte 0. If the local file's length differs from the offset, the file is
				// deleted.
				if (statusCode == HttpStatus.SC_OK && downloadedBytes > 0)
				{
					if (file.length() != downloadedBytes)
					{
						file.delete();
					}
					downloadedBytes = 0;
				}
				try
				{
					// RandomAccessFile does not truncate, so a longer leftover file would keep
					// stale trailing bytes after a fresh write from byte 0. Deleting it first
					// avoids that.
					if (downloadedBytes == 0)
					{
						if (file.exists())
						{
							if (file.isFile())
							{
								if (file.length() > totalLength)
								{
									file.delete();
								}
							}
						}
					}
				}
				catch (Throwable ignored)
				{
				}

				out = new RandomAccessFile(file, "rw");
				out.seek(downloadedBytes);

				// A 206 answer's length is what remains after the offset.
				totalBytes = response.getEntity().getContentLength() + (statusCode == HttpStatus.SC_PARTIAL_CONTENT ? downloadedBytes : 0);

				responseStream = response.getEntity().getContent();

				int len;
				byte[] bytes = new byte[2048];
				int chunkCount = 0;
				// Progress is sent about every 51 chunks of up to 2048 bytes, with the percentage
				// as the message's what value. The loop also ends once running is false.
				while (running && (len = responseStream.read(bytes)) > 0)
				{
					if (handler != null)
					{
						if (chunkCount > 50)
						{
							chunkCount = 0;

							handler.sendEmptyMessage(getProgress());
						}
						chunkCount++;
					}
					out.write(bytes, 0, len);
					downloadedBytes += len;
				}

				// A response without a length reports a negative content length, so the totals
				// cannot match and the result is -3.
				if (totalBytes == downloadedBytes)
				{
					if (handler != null)
					{
						handler.sendEmptyMessage(getProgress());
					}
					status = 0;
				}
				else
				{
					status = -3;
				}
			}
			else
			{
				status = -1;
			}
		}
		catch (Throwable error)
		{
			status = -4;
		}
		finally
		{
			// Each resource is released in its own try block, so a failure on one does not skip
			// the rest. Aborting the request and shutting down the connection manager free the
			// connection even when the body was not fully read.
			running = false;
			try
			{
				if (responseStream != null)
				{
					responseStream.close();
				}
			}
			catch (Throwable ignored)
			{
			}
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (Throwable ignored)
			{
			}
			try
			{
				if (httpGet != null)
				{
					httpGet.abort();
				}
			}
			catch (Throwable ignored)
			{
			}
			try
			{
				if (client != null)
				{
					client.getConnectionManager().shutdown();
				}
			}
			catch (Throwable ignored)
			{
			}

		}

		return status;
	}

	/**
	 * Integer percentage of totalBytes; for example, 512000 of 2048000 gives 25. Returns 0 until a
	 * positive total is known.
	 */
	public int getProgress()
	{
		if (totalBytes > 0)
		{
			return (int) ((downloadedBytes * 100) / totalBytes);
		}
		return 0;
	}
}
