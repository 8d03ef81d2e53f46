/*
 * Task step that passes a SurfaceView, fixed at construction, to isRecording on one of two
 * PlayerManager instances. The opening flag picks which one: the getInstance one when true, and
 * the getPreviewInstance one when false.
 */
package com.elvoro.iVMS4520.business.display;

import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.task.TaskCondition;

public final class SurfaceSwitchTask extends TaskCondition
{
	private SurfaceView surface;
	private boolean opening = false;

	public SurfaceSwitchTask(SurfaceView surface, boolean opening)
	{
		this.surface = surface;
		this.opening = opening;
	}

	@Override
	public final boolean perform()
	{
		if (opening)
		{
			// The result is discarded; perform() returns false either way.
			PlayerManager.getInstance().isRecording(surface);
		}
		else
		{
			PlayerManager.getPreviewInstance().isRecording(surface);
		}
		return false;
	}
}
