// Stand-in for FMOD's Android audio device (a device, not rebuilt here): start and stop only
// mark whether it runs.
package org.fmod;

public class FMODAudioDevice {
    private boolean m_running = false;

    public void start() {
        m_running = true;
    }

    public void stop() {
        m_running = false;
    }

    public boolean isRunning() {
        return m_running;
    }
}
