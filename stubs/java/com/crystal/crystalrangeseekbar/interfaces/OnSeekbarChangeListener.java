// Stand-in for the CrystalSeekbar library's listener, which no registry here serves.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
