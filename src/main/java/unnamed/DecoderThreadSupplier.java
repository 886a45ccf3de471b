package unnamed;

import android.os.Handler;

import co.brivoria.surge.decoders.DecoderThread;

import kotlin.jvm.functions.Function0;

public final class DecoderThreadSupplier implements Function0 {
    public final byte switching_field;
    public final DecoderThread thread;

    public DecoderThreadSupplier(DecoderThread decoderThread, byte mode) {
        this.switching_field = mode;
        this.thread = decoderThread;
    }

    @Override
    public final Object invoke() {
        byte mode = this.switching_field;
        DecoderThread decoderThread = this.thread;
        // Any nonzero mode builds a new Handler on the thread's looper on every call; only mode 0
        // returns the thread.
        return mode != 0 ? new Handler(decoderThread.getThread().getLooper()) : decoderThread.getThread();
    }
}
