// Stand-in for Android Audio Recorder's AudioChannel: the recorder's channel count.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    STEREO
}
