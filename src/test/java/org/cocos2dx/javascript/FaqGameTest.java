/*
 * Follows the FAQ screens as Android would start them. showFAQs records an intent that is built
 * into FAQsActivity, a click on a question row records the next intent, for FAQContentActivity,
 * and each close button is expected to finish its own activity. Each activity is built from
 * nextStarted, so the intents are taken in the order they were started.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yunbu.pixel.cross.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FaqGameTest extends GameStart {

    @Test
    public void faqListOpensAnAnswerAndCloses() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        JniHelper.showFAQs();
        FAQsActivity list = Robolectric.buildActivity(FAQsActivity.class, nextStarted()).setup().get();
        ViewGroup rows = list.findViewById(R.id.viewlayout);
        assertEquals(8, rows.getChildCount()); // a row and a line per question

        // With a row followed by a line for each question, index 2 is the second question's row.
        rows.getChildAt(2).performClick();
        FAQContentActivity answer = Robolectric.buildActivity(FAQContentActivity.class, nextStarted()).setup().get();
        assertEquals("How do I get hints?", ((TextView) answer.findViewById(R.id.faq_title)).getText().toString());
        assertTrue(((TextView) answer.findViewById(R.id.faq_content)).getText().toString().contains("hint pack"));

        answer.findViewById(R.id.btn_close).performClick();
        assertTrue(answer.isFinishing());
        list.findViewById(R.id.btn_close).performClick();
        assertTrue(list.isFinishing());
    }
}
