/*
 * Single callback that receives the selected page as an int.
 */
package com.elvoro.iVMS4520.ui.component;

public interface PageSelectedListener
{

    public abstract void onPageSelected(int i);
}
