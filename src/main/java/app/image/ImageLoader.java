/*
 * Gets the bytes behind a URL, either through UrlLoadCallback or as a return value, with an
 * optional DiskCache in front. Both paths first look up the key from CleanUrl's getBaseUrl() and
 * stop on a hit. On a miss they build a g0 request from the full url, copy the response stream
 * into memory one byte at a time, store the result under the same key when caching is on, and hand
 * it back. The callback path shares one static d0 instance, while the returning path builds a new
 * one per call.
 */
package app.image;

import android.content.Context;

import app.url.CleanUrl;

import com.velnenia.androidcommon.interfaces.UrlLoadCallback;

import g.d0;
import g.g0;
import g.i0;
import g.j_2;
import g.k;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    /**
     * One instance is shared by every loadWithCache call; getBytesCached builds its own instead.
     */
    private static d0 httpClient = new d0();
    public static void load(final Context context, final String url, final UrlLoadCallback callback)
    {
        ImageLoader.loadWithCache(context,url,callback,true);
    }
    /**
     * cache is unboxed both here and inside the response handler, so a null Boolean throws
     * NullPointerException.
     */
    public static void loadWithCache(final Context context, final String url, final UrlLoadCallback callback,final Boolean cache)
    {
        // The key is the base URL, while the request uses the full url, so two urls with the same
        // getBaseUrl() value share one cache entry.
        String cleanUrl = new CleanUrl(url).getBaseUrl();
        DiskCache cache1 = null;
        if (cache)
        {
            try {
                cache1 = new DiskCache(AppUtil.getAppContext(context));
                byte[] cachedBytes = cache1.get(cleanUrl);
                if (cachedBytes != null){
                    // The second argument tells the caller where the bytes came from: 1 for a
                    // cache hit here, 2 for freshly read bytes in the handler below.
                    callback.onLoaded(cachedBytes, 1);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while opening or reading the cache ends the call with onLoadedError,
                // and no request is made.
                callback.onLoadedError(e);
                return;
            }
        }

        g0.a_2 builder = new g0.a_2();
        builder.h(url);
        g0 request = builder.a();
        // Copied into a final local so the anonymous class can reach it. It is null when cache is
        // false, and put is then never reached.
        final DiskCache cache2 = cache1;
        httpClient.b(request).w(new k() {
            @Override
            public void b(j_2 call, IOException e) {
                callback.onLoadedError(e);
            }
            @Override
            public void a(j_2 call, final i0 response) {
                InputStream input = response.a().a();
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = input.read()) != -1) {
                        byteArrayOutputStream.write(ch);
                    }
                    byte[] buffer = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    if (cache) {
                        String cleanUrl = new CleanUrl(url).getBaseUrl();
                        // If put throws IOException, onLoaded is skipped and the caller gets
                        // onLoadedError, even though buffer was fully read.
                        cache2.put(cleanUrl, buffer);
                    }
                    callback.onLoaded(buffer, 2);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onLoadedError(e);
                }finally {
                    if(input!=null){
                        try {
                            input.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
    public static byte[] getBytes(Context context, String url) throws IOException {
        return ImageLoader.getBytesCached(context,url,true);
    }
    /**
     * Cache errors before the request are thrown to the caller, while IOExceptions during the
     * request are printed and yield null. If only put fails, the bytes are still returned because
     * buffer was assigned first.
     */
    public static byte[] getBytesCached(Context context, String url, Boolean cache) throws IOException
    {
        String cleanUrl = new CleanUrl(url).getBaseUrl();
        DiskCache cache1 = null;
        if(cache) {
            cache1 = new DiskCache(AppUtil.getAppContext(context));
            byte[] cachedBytes = cache1.get(cleanUrl);
            if(cachedBytes!=null){
                return cachedBytes;
            }
        }

        byte[] buffer = null;
        d0.b_2 builder = new d0.b_2();
        // 15 with TimeUnit.SECONDS is passed to b on a builder that exists for this call only.
        builder.b(15L, TimeUnit.SECONDS);
        d0 client = builder.a();
        g0.a_2 requestBuilder = new g0.a_2();
        requestBuilder.h(url);
        requestBuilder.b();
        g0 request = requestBuilder.a();
        j_2 call = client.b(request);

        InputStream input = null;
        try {
            input = call.d().a().a();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = input.read()) != -1) {
                byteArrayOutputStream.write(ch);
            }
            buffer = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            if(cache){
                cache1.put(cleanUrl,buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(input!=null){
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer;
    }
}
