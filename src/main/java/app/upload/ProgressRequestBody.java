package app.upload;

import java.io.IOException;

import kg.b0_2;
import kg.w_2;
import kg.x_2;

import yg.e_2;
import yg.h_2;
import yg.n_2;

/**
 * Wraps a request body so that each write reports cumulative upload progress as a percentage.
 */
public class ProgressRequestBody extends b0_2 {

    private ProgressListener listener;

    private x_2 source;

    public ProgressRequestBody(x_2 source, ProgressListener listener) {
        this.source = source;
        this.listener = listener;
    }


    @Override
    public w_2 b() {
        return source.b();
    }

    @Override
    public long a() {
        // Returns -1 when the wrapped body cannot report its length.
        try {
            return source.a();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void h(e_2 sink) {

        e_2 bufferedSink;
        // Writes go through ProgressSink before reaching the real sink; the flush pushes buffered
        // bytes through so the final progress call happens.
        bufferedSink = n_2.a(new ProgressSink(sink));

        source.h(bufferedSink);

        bufferedSink.flush();
    }

    protected final class ProgressSink extends h_2 {

        private long byteCount = 0;

        ProgressSink(yg.x_2 delegate) {
            super(delegate);
        }

        @Override
        public void a0(yg.d_2 source, long byteCount) {
            super.a0(source, byteCount);
            this.byteCount += byteCount;

            // Percentage of bytes written over total length: 512 of 2048 bytes gives 25. The
            // length is queried on every write.
            listener.onProgress(
                    (int) (this.byteCount * 100.0F / ProgressRequestBody.this.a()));
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
