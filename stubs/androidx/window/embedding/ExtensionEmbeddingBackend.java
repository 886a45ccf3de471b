// Stand-in for AndroidX Window's ExtensionEmbeddingBackend (an AAR).
package androidx.window.embedding;

public final class ExtensionEmbeddingBackend {
    public final boolean embeddingSupported;

    public ExtensionEmbeddingBackend(boolean embeddingSupported) {
        this.embeddingSupported = embeddingSupported;
    }

    /** The lazy split support status. */
    public static Object a(ExtensionEmbeddingBackend backend) {
        return backend.embeddingSupported;
    }
}
