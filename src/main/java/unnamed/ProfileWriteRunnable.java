/*
 * Captures a writer, a code and a payload so that a later run() passes the code and payload to the
 * writer's a method.
 */
package unnamed;

import androidx.profileinstaller.DeviceProfileWriter;

import java.io.Serializable;

public final class ProfileWriteRunnable implements Runnable {
    public final DeviceProfileWriter writer;
    public final byte code;
    public final Serializable payload;

    /**
     * The int code is narrowed to a byte, keeping only its low 8 bits: 200 becomes -56 and 256
     * becomes 0.
     */
    public ProfileWriteRunnable(DeviceProfileWriter writer, int code, Serializable payload) {
        this.writer = writer;
        this.code = (byte) code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        this.writer.a(code, payload);
    }
}
