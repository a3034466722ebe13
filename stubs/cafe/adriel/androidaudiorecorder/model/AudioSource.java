// Stand-in for Android Audio Recorder's AudioSource: the recorder's audio source.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
