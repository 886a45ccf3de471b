// Stand-in for Material Components' TextInputLayout (an AAR).
package com.google.android.material.textfield;

import android.text.Editable;
import android.text.StaticLayout;

public class TextInputLayout {
    public int configuredLayouts;

    /** Configures the helper text's static layout. */
    public void j(StaticLayout.Builder builder) {
        builder.setMaxLines(1);
        configuredLayouts++;
    }

    public interface LengthCounter {
        int countLength(Editable text);
    }
}
