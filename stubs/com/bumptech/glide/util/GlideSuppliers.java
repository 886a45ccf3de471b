// Stand-in for Glide's GlideSuppliers (an AAR).
package com.bumptech.glide.util;

public final class GlideSuppliers {
    public interface GlideSupplier<T> {
        T get();
    }
}
