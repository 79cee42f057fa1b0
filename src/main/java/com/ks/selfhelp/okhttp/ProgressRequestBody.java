/*
 * Decorates a RequestBody: type and length come from the wrapped body, and writeTo routes its
 * bytes through a counting sink that calls the listener after each chunk reaches the real sink.
 */
package com.ks.selfhelp.okhttp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written to the listener as they go out.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh counter is made on each writeTo call, so a repeated write starts counting again
        // from zero.
        BufferedSink bufferedSink = Okio.buffer(countingSink(sink));
        requestBody.writeTo(bufferedSink);
        // Pushes the last buffered bytes through the counting sink; without it the final chunk and
        // its done report would stay in the buffer.
        bufferedSink.flush();
    }

    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = -1L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength < 0) {
                    // Asked on the first chunk; if the wrapped body returns -1 for an unknown
                    // length, it is asked again each chunk and done stays false.
                    contentLength = requestBody.contentLength();
                }
                bytesWritten += byteCount;
                if (progressListener != null) {
                    // Example: a 4096-byte body written as two 2048-byte chunks reports (2048,
                    // 4096, false) then (4096, 4096, true).
                    progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }
}
