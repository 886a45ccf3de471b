package unnamed;

import android.os.Handler;

import co.brivoria.surge.decoders.DecoderThread;

import kotlin.jvm.functions.Function0;

public final class DecoderThreadSupplier implements Function0 {
    public final byte mode;
    public final DecoderThread thread;

    public DecoderThreadSupplier(DecoderThread thread, byte mode) {
        this.mode = mode;
        this.thread = thread;
    }

    @Override
    public final Object invoke() {
        // Any nonzero mode builds a new Handler on the thread's looper on every call; only mode 0
        // returns the thread.
        return mode != 0 ? new Handler(thread.getThread().getLooper()) : thread.getThread();
    }
}
