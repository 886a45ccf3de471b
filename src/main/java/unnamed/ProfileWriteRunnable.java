package unnamed;

import androidx.profileinstaller.DeviceProfileWriter;

import java.io.Serializable;

public final class ProfileWriteRunnable implements Runnable {
    public final DeviceProfileWriter writer;
    public final byte switching_field;
    public final Serializable payload;

    public ProfileWriteRunnable(DeviceProfileWriter deviceProfileWriter, int code, Serializable serializable) {
        this.writer = deviceProfileWriter;
        // The code is narrowed to a byte, so values outside -128 to 127 wrap, e.g. 300 becomes 44.
        this.switching_field = (byte) code;
        this.payload = serializable;
    }

    @Override
    public final void run() {
        byte code = this.switching_field;
        Serializable serializable = this.payload;
        this.writer.a(code, serializable);
    }
}
