// Stand-in for Android Audio Recorder's AudioSampleRate: the recorder's sample rate.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_48000
}
