/*
 * Base of every stream player. startPlay takes a renderer port from the PlayM4 Player and then
 * calls the subclass's openSource, whose data comes back through onStreamData. The header chunk
 * opens and starts the renderer on the surface view, and later chunks are fed to it. stopPlay
 * undoes this in reverse order. Zoom, capture, sound and recording all check the shared port first
 * and do nothing while it is -1; recording also needs the saved header.
 */
package com.elvoro.iVMS4520.business.play.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.capture.image.buffer.ImageBuffer;
import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.prerecord.PreRecordStorageListener;
import com.elvoro.iVMS4520.business.prerecord.PreRecorder;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;

import org.MediaPlayer.PlayM4.Player;

/**
 * One stream on one surface view: a source (device or cloud) whose data goes to a renderer port.
 * startPlay blocks until the source has sent its header; data then arrives on the source's thread.
 */
public abstract class ProgressEvent {
    /** Length of the stream header that opens the renderer and the record file. */
    public static final int STREAM_HEAD_LENGTH = 40;
    protected final SurfaceView surfaceView;
    protected final Handler handler;
    /**
     * Renderer port from Player; -1 while none is held, and every method that uses the port checks
     * this first.
     */
    protected int port = -1;
    /**
     * Set by requestStop, possibly from another thread; volatile so that startPlay sees it.
     */
    protected volatile boolean stopRequested = false;
    protected volatile boolean playing = false;
    protected boolean soundOn = false;
    protected boolean digital = false;
    protected boolean retry = false;
    /**
     * Copy of the header chunk, kept so a recording can start later; null until the header
     * arrives.
     */
    protected byte[] streamHead = null;
    protected PlayCloseListener closeListener = null;
    private final PreRecorder recorder = new PreRecorder();

    protected ProgressEvent(SurfaceView surfaceView, Handler handler) {
        this.surfaceView = surfaceView;
        this.handler = handler;
    }

    /** Starts the source; its data must reach onStreamData. False with the error reported. */
    protected abstract boolean openSource();

    protected abstract void closeSource();

    public abstract BaseChannel getChannel();

    /** The device or tree node the stream comes from. */
    public abstract MediaItemBase getDeviceInfo();

    public final SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public final void setCloseListener(PlayCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final boolean startPlay() {
        this.port = Player.getInstance().getPort();
        if (this.port < 0) {
            return false;
        }
        // A stop requested before this point, or a failed source, gives the port back so it is not
        // held; after a stop request openSource is not called at all.
        if (this.stopRequested || !openSource()) {
            Player.getInstance().freePort(this.port);
            this.port = -1;
            return false;
        }
        // Set only once the source is open, so capture and zoom stay refused until then.
        this.playing = true;
        return true;
    }

    public void requestStop() {
        this.stopRequested = true;
    }

    public void stopPlay() {
        // Nothing to undo when startPlay never got a port or stopPlay has already run.
        if (this.port < 0) {
            return;
        }
        // Recording is stopped before the port is released.
        if (isRecording()) {
            stopRecord();
        }
        // The source is closed first, so it stops sending before the renderer is stopped, closed
        // and freed.
        closeSource();
        this.playing = false;
        Player.getInstance().stop(this.port);
        Player.getInstance().closeStream(this.port);
        Player.getInstance().freePort(this.port);
        this.port = -1;
    }

    /**
     * The source's data: the header opens the renderer on the view, the rest is rendered.
     */
    protected final void onStreamData(int dataType, byte[] data, int len) {
        // Read once, so a stopPlay on another thread that sets the field to -1 does not change the
        // port partway through this call.
        int p = this.port;
        if (p < 0) {
            return;
        }
        // Type 1 is the header chunk. It is copied into streamHead for later recordings, then
        // opens the stream with a 2 MiB (2,097,152-byte) buffer sized to the view.
        if (dataType == 1) {
            this.streamHead = new byte[len];
            System.arraycopy(data, 0, this.streamHead, 0, len);
            Player.getInstance().setStreamOpenMode(p, 0);
            if (Player.getInstance().openStream(p, data, len, 2 * 1024 * 1024)) {
                Player.getInstance().setDisplaySize(p, this.surfaceView.getWidth(), this.surfaceView.getHeight());
                Player.getInstance().play(p, this.surfaceView.getHolder());
            }
        } else if (len > 0) {
            Player.getInstance().inputData(p, data, len);
        }
    }

    /**
     * Tells the close listener, on the handler's thread, that the stream ended by itself.
     */
    protected final void notifyClosed() {
        if (this.handler != null && this.closeListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the task runs, because the listener is read at run time
                    // and may have been cleared after posting.
                    if (closeListener != null) {
                        closeListener.onClose(ProgressEvent.this);
                    }
                }
            });
        }
    }

    public long getPlayTime() {
        return this.port < 0 ? 0L : Player.getInstance().getPlayedTime(this.port);
    }

    public final ProgressEvent getPlayInfo() {
        return this;
    }

    public boolean resize(int width, int height) {
        return this.port >= 0 && Player.getInstance().setDisplaySize(this.port, width, height);
    }

    /** PTZ and other device control; false where the source has none. */
    public boolean control(boolean start, int command, int speed) {
        return false;
    }

    /**
     * Digital zoom: with enable, the picture shows only the region between the two points (view
     * pixels); without, the whole picture again.
     */
    public boolean controlRange(boolean enable, ControlPoint start, ControlPoint end) {
        if (this.port < 0 || !this.playing) {
            return false;
        }
        float[] region = null;
        if (enable && start != null && end != null) {
            // Clamped to 1, so a view that is not laid out yet (size 0) cannot cause a division by
            // zero.
            int w = Math.max(1, this.surfaceView.getWidth());
            int h = Math.max(1, this.surfaceView.getHeight());
            // Min and max put the corners in order, so a drag in any direction gives the same
            // rectangle.
            Rect r = new Rect((int) Math.min(start.getX(), end.getX()), (int) Math.min(start.getY(), end.getY()),
                    (int) Math.max(start.getX(), end.getX()), (int) Math.max(start.getY(), end.getY()));
            // A rectangle with no width or height, such as a tap without a drag, is refused.
            if (r.isEmpty()) {
                return false;
            }
            // Fractions of the view: on an 800 by 600 view, the points (100, 50) and (500, 350)
            // give 0.125, about 0.083, 0.625 and about 0.583.
            region = new float[]{(float) r.left / w, (float) r.top / h, (float) r.right / w, (float) r.bottom / h};
        }
        // A null region (disable, or a missing point) shows the whole picture again.
        if (!Player.getInstance().setDisplayRegion(this.port, region)) {
            return false;
        }
        // Changed only after Player accepts the region.
        this.digital = region != null;
        return true;
    }

    /** The current picture as a JPEG, null when nothing is shown. */
    public ImageBuffer capture() {
        if (this.port < 0 || !this.playing) {
            return null;
        }
        byte[] jpeg = Player.getInstance().getJPEG(this.port);
        if (jpeg == null) {
            return null;
        }
        ImageBuffer buffer = new ImageBuffer();
        buffer.data = jpeg;
        buffer.length = jpeg.length;
        // Width and height are the view's, not the decoded picture's.
        buffer.width = this.surfaceView.getWidth();
        buffer.height = this.surfaceView.getHeight();
        return buffer;
    }

    /** Records the stream to path through PreRecorder; on failure getRecordError gives its code. */
    public boolean startRecord(String path, PreRecordStorageListener listener) {
        // Recording needs the saved header, so it fails until the header chunk has arrived.
        if (this.port < 0 || this.streamHead == null) {
            return false;
        }
        // The listener is replaced before the attempt, so it stays set even when startRecording
        // fails.
        this.recorder.setListener(listener);
        return this.recorder.startRecording(this.port, path, this.streamHead, STREAM_HEAD_LENGTH, null);
    }

    public boolean stopRecord() {
        return this.recorder.stopRecording();
    }

    public final int getRecordError() {
        return this.recorder.getErrorCode();
    }

    public final PreRecorder getRecorder() {
        return this.recorder;
    }

    public boolean openSound() {
        // soundOn takes Player's answer only when a port exists; without a port it keeps its old
        // value and false is returned.
        return this.port >= 0 && (this.soundOn = Player.getInstance().playSound(this.port));
    }

    public boolean closeSound() {
        if (this.port >= 0 && Player.getInstance().stopSound(this.port)) {
            this.soundOn = false;
        }
        // Returns whether sound is now off, so it is true when sound was never on.
        return !this.soundOn;
    }

    public boolean hasAudio() {
        return this.streamHead != null;
    }

    public boolean isSnapshotReady() {
        return this.playing;
    }

    public boolean canPlayBack() {
        return false;
    }

    public boolean isPlaybackPaused() {
        return false;
    }

    public boolean isStarted() {
        return this.playing;
    }

    public boolean isDigital() {
        return this.digital;
    }

    public boolean isLive() {
        return true;
    }

    public boolean isRecording() {
        return this.recorder.isRecording();
    }

    public boolean isSoundOn() {
        return this.soundOn;
    }

    public boolean isRetry() {
        return this.retry;
    }
}
