/*
 * Handles a tap on the record control for one speaking item. It first asks at run time for
 * microphone and storage permission. It then starts a fresh recording through the fragment, or,
 * when the item already has a saved recording path, shows a dialog to play that file or record
 * again. The recording itself and saving its path are left to
 * SpeakingPartTwoFragment.startRecording and onActivityResult, so this listener only chooses which
 * path to take.
 */
package ielts.speaking.function.audio.player

import android.Manifest
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import ielts.speaking.model.SpeakingAudio
import ielts.speaking.pros.R

/**
 * audio is the same instance the fragment holds. When the fragment sets yourAudio after a
 * recording, the next tap here sees it and shows the dialog.
 */
class RecordClickListener(private val audio: SpeakingAudio, private val fragment: SpeakingPartTwoFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        Permissions.check(
            fragment.context,
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            null,
            null,
            object : PermissionHandler() {
                // Only the granted callback is overridden, so the recorder is reached only once
                // both permissions are held.
                override fun onGranted() {
                    // An existing recording can be played back or replaced
                    if (!audio.yourAudio.isNullOrEmpty()) {
                        val builder = AlertDialog.Builder(fragment.requireActivity())
                        builder.setMessage("A voice recording already exists.\nPlay or record new?")

                        builder.setPositiveButton("Play",
                            DialogInterface.OnClickListener { dialog, which ->
                                val color = ContextCompat.getColor(
                                    fragment.requireActivity(), R.color.orange
                                )

                                // Playback opens the recorder screen on the existing file with
                                // auto start off, using the orange resource color.
                                AndroidAudioRecorder.with(fragment.activity)
                                    .setFilePath(audio.yourAudio)
                                    .setColor(color)
                                    .setAutoStart(false)
                                    .setKeepDisplayOn(true)
                                    .startPlay()
                            })

                        // startRecording builds the path from speakingId alone, so a new take for
                        // this item uses the same file name as one it made before.
                        builder.setNegativeButton("Record",
                            DialogInterface.OnClickListener { dialog, which ->
                                fragment.startRecording()
                            })

                        builder.show()
                    } else fragment.startRecording()
                }
            }
        )
    }
}
