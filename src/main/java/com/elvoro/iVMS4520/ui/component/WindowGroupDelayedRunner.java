/*
 * When it runs and the press was not cancelled, marks the group as long-pressed and calls
 * onLongPress. It skips onLongPress when a container other than the selected one was touched and
 * the window mode is not 1.
 */
package com.elvoro.iVMS4520.ui.component;

final class WindowGroupDelayedRunner
    implements Runnable
{

    final WindowGroup windowGroup;

    WindowGroupDelayedRunner(WindowGroup windowGroup)
    {
        this.windowGroup = windowGroup;
    }

    public final void run()
    {
        if (!windowGroup.longPressCancelled)
        {
            windowGroup.setLongPressed(true);
            if (windowGroup.touchedContainer != null && windowGroup.touchedContainer != windowGroup.selectedContainer && windowGroup.getWindowMode() != 1)
            {
                return;
            }
            windowGroup.onLongPress();
        }
    }
}
