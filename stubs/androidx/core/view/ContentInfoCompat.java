// Stand-in for AndroidX Core's ContentInfoCompat (an AAR).
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentInfoCompat {
    public static final int SOURCE_INPUT_METHOD = 2;

    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    ContentInfoCompat(Builder builder) {
        // No checks here, unlike AndroidX, whose build rejects a null clip or out-of-range source.
        clip = builder.clip;
        source = builder.source;
        linkUri = builder.linkUri;
        extras = builder.extras;
    }

    public static final class Builder {
        private final ClipData clip;
        private final int source;
        private Uri linkUri;
        private Bundle extras;

        public Builder(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }

        public Builder setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public ContentInfoCompat build() {
            return new ContentInfoCompat(this);
        }
    }
}
