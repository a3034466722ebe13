/*
 * Shows one Part 2 speaking item, loaded from the local database by its id, with a text answer
 * field and a voice recorder. newInstance stores the id in the arguments, and initViews reads it
 * back. initViews then fills the answer and the recorder label from the stored row and wires the
 * save button and RecordClickListener. startRecording sets recordingPath before it launches the
 * recorder with request code 0. onActivityResult then saves that path to the database and to the
 * shared audio object, so a saved path depends on startRecording having run first.
 */
package ielts.speaking.function.audio.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder
import cafe.adriel.androidaudiorecorder.model.AudioChannel
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate
import cafe.adriel.androidaudiorecorder.model.AudioSource
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.database.Part2Dao
import ielts.speaking.model.SpeakingAudio
import ielts.speaking.pros.R
import kotlinx.android.synthetic.main.speaking_test_part_2.*

class SpeakingPartTwoFragment : BaseFragment(R.layout.speaking_test_part_2) {

    companion object Companion {
        fun newInstance(speakingId: Int): SpeakingPartTwoFragment {
            val frag = SpeakingPartTwoFragment()
            val b = Bundle()
            b.putInt("SPEAKING_ID", speakingId)
            frag.arguments = b
            return frag
        }
    }

    var speakingId = 0
    var audio: SpeakingAudio? = null
    var recordingPath = ""

    override fun initViews(savedInstanceState: Bundle?) {
        // With no arguments the safe call yields null and the !! throws, so the fragment has to be
        // created through newInstance.
        speakingId = arguments?.getInt("SPEAKING_ID", 0)!!

        audio = Part2Dao(requireActivity()).getPart2ById(speakingId)
        // If no row matches the id, audio is null: no view is filled and no click listener is set.
        audio?.apply {
            if (yourAnswer != null) edtAnswer.setText(yourAnswer!!)

            if (!yourAudio.isNullOrEmpty()) {
                recordingPath = yourAudio!!
                tvRecorder.text =
                    "Voice Recorder: recorded_audio$speakingId.wav"
            }

            btnAnswer.setOnClickListener {
                val answer = edtAnswer.text.toString()
                // An empty answer is ignored, so a saved answer cannot be cleared from this
                // button.
                if (answer.isNotEmpty()) {
                    Part2Dao(requireActivity()).saveAnswer(speakingId, answer)
                    edtAnswer.clearFocus()
                    hideKeyboard(edtAnswer)
                    Toast.makeText(activity, "Answer saved!", Toast.LENGTH_SHORT).show()
                }
            }

            imgRecord.setOnClickListener(RecordClickListener(this, this@SpeakingPartTwoFragment))
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is the one passed to the recorder in startRecording()
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(
                activity,
                "Voice Recorder saved!\n recorded_audio$speakingId.wav",
                Toast.LENGTH_SHORT
            ).show()

            // recordingPath is empty only if neither a stored recording nor startRecording has set
            // it. Updating audio.yourAudio makes RecordClickListener offer playback on the next
            // tap.
            if (recordingPath.isNotEmpty()) {
                Part2Dao(requireActivity()).saveAudioPath(speakingId, recordingPath)
                audio?.yourAudio = recordingPath
                tvRecorder.text =
                    "Voice Recorder: recorded_audio$speakingId.wav"
            }
        }


    }

    fun startRecording() {
        // For speakingId 12 this gives the app's external files directory followed by
        // /recorded_audio12.wav, one file per item.
        recordingPath =
            "${requireContext().getExternalFilesDir(null)}/recorded_audio$speakingId.wav"
        val color = ContextCompat.getColor(requireActivity(), R.color.colorPrimaryDark)
        AndroidAudioRecorder.with(activity)
            .setFilePath(recordingPath)
            .setColor(color)
            .setRequestCode(0)
            .setSource(AudioSource.MIC)
            .setChannel(AudioChannel.STEREO)
            .setSampleRate(AudioSampleRate.HZ_48000)
            .setAutoStart(false)
            .setKeepDisplayOn(true)
            .record()
    }
}
