/*
 * Orders the buttons of a MaterialButtonGroup with unchecked before checked, then unpressed before
 * pressed, and finally by their child index in the group.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;

import java.util.Comparator;

public final class ButtonCheckedComparator implements Comparator {
    public final MaterialButtonGroup group;

    public ButtonCheckedComparator(MaterialButtonGroup group) {
        this.group = group;
    }

    /**
     * Boolean.compare ranks false below true: if both buttons are unchecked and only the second is
     * pressed, the result is negative and the first sorts earlier, while equal flags fall through
     * to the child index.
     */
    @Override
    public final int compare(Object first, Object second) {
        MaterialButton materialButton = (MaterialButton) first;
        MaterialButton materialButton2 = (MaterialButton) second;
        int compareTo = Boolean.compare(materialButton.isChecked(), materialButton2.isChecked());
        if (compareTo != 0) {
            return compareTo;
        }
        int compareTo2 = Boolean.compare(materialButton.isPressed(), materialButton2.isPressed());
        if (compareTo2 != 0) {
            return compareTo2;
        }
        return Integer.compare(group.indexOfChild(materialButton), group.indexOfChild(materialButton2));
    }
}
