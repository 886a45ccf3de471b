/*
 * Click listener chosen by mode: 0 and 1 both navigate up with the NavController target and the
 * AppBarConfiguration held in extra. Any other mode passes the clicked view and a ViewGroup from
 * extra to the MaterialTimePicker target's g method.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class ClickActionListener implements View.OnClickListener {
    public final byte mode;
    public final Object target;
    public final Object extra;

    public ClickActionListener(Object target, Object extra, byte mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The boolean from navigateUp is dropped, so a click that cannot navigate does nothing
     * further.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NavigationUI.navigateUp((NavController) target, (AppBarConfiguration) extra);
                return;
            case 1:
                NavigationUI.navigateUp((NavController) target, (AppBarConfiguration) extra);
                return;
            default:
                ((MaterialTimePicker) target).g(view, (ViewGroup) extra);
                return;
        }
    }
}
