// Host stand-in for the device's speech engine: Robolectric's TextToSpeech is never speaking, so this one is speaking from speak() until stop().
package host;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class SpeakingTts extends ShadowTextToSpeech {
    @Implementation
    protected boolean isSpeaking() {
        return getLastSpokenText() != null && !isStopped();
    }
}
