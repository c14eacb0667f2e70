/*
 * Wraps a multipart body so that upload progress can be reported while OkHttp writes it. writeTo
 * places a ProgressSink, buffered by Okio, between the multipart body and the network sink. Every
 * chunk passing through adds to a running byte count, and the listener receives the percentage of
 * contentLength sent so far.
 */
package app.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private ProgressListener listener;

    private MultipartBody source;

    public ProgressRequestBody(MultipartBody source, ProgressListener listener) {
        this.source = source;
        this.listener = listener;
    }


    @Override
    public MediaType contentType() {
        return source.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return source.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // A return of -1 tells OkHttp the length is unknown.
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        BufferedSink bufferedSink;
        bufferedSink = Okio.buffer(new ProgressSink(sink));

        source.writeTo(bufferedSink);

        // Without this flush, the last bytes would stay in the Okio buffer and would never reach
        // the network or the progress count.
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {

        /**
         * A new ProgressSink is created on every writeTo call, so a repeated write starts counting
         * from zero.
         */
        private long byteCount = 0;

        ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            this.byteCount += byteCount;

            // After 5,000 of 20,000 bytes, the listener receives 25. contentLength is asked of the
            // multipart body again on every chunk.
            listener.onProgress(
                    (int) (this.byteCount * 100.0F / ProgressRequestBody.this.contentLength()));
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
