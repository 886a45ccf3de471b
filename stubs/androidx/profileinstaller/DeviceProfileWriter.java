// Stand-in for AndroidX ProfileInstaller's DeviceProfileWriter (an AAR).
package androidx.profileinstaller;

import java.io.Serializable;

public final class DeviceProfileWriter {
    public int lastResultCode;
    public Serializable lastResultData;

    /** Reports a result code and its data to the writer's diagnostics. */
    public void a(int code, Serializable data) {
        lastResultCode = code;
        lastResultData = data;
    }
}
