package java.beans;

import java.applet.AudioClip;

/**
 * The clip BeanAppletContext.getAudioClip returns: a clip that does nothing.
 */
class BeanAudioClip implements AudioClip {
    /**
     * None of the three methods throws, so any order of calls is accepted.
     */
    public void play() {
    }

    public void loop() {
    }

    public void stop() {
    }
}
