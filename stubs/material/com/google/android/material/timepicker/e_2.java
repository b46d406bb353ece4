// Stand-in for an obfuscated Material time-picker class: its deferred update action (nothing to update here).
package com.google.android.material.timepicker;

public class e_2 {
    public void i() {
    }
}
