// Stand-in for Material Components' BottomAppBar (an AAR).
package com.google.android.material.bottomappbar;

public class BottomAppBar {
    public static final int a = 0;
}
