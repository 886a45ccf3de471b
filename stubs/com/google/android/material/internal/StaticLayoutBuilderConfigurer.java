// Stand-in for Material Components' StaticLayoutBuilderConfigurer (an AAR).
package com.google.android.material.internal;

import android.text.StaticLayout;

public interface StaticLayoutBuilderConfigurer {
    void configure(StaticLayout.Builder builder);
}
