/*
 * Shows one FAQ entry: the title comes from the launching intent, and the body is an HTML string
 * resource chosen by the intent's index and rendered with tappable links. The close button
 * finishes the activity and returns to the list.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.yunbu.pixel.cross.R;

public class FAQContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqcontent);

        // faq_id indexes this array. FAQsActivity sends each row's position in R.array.faqs, so
        // the two lists must stay the same length and in the same order.
        int[] faqStrings = new int[]{
                R.string.faq_0, R.string.faq_1, R.string.faq_2, R.string.faq_3,
        };


        Intent intent = getIntent();
        int faq_id = intent.getIntExtra("faq_id", -1);
        String title = intent.getStringExtra("faq_title");

        TextView faqTitle = findViewById(R.id.faq_title);
        faqTitle.setText(title);

        TextView faqContent = findViewById(R.id.faq_content);
        faqContent.setLineSpacing(2, 1.5f);
        // The two-argument Html.fromHtml only exists from API 24. Older devices fall back to the
        // one-argument form, which has default paragraph handling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            faqContent.setText(Html.fromHtml(getResources().getString(faqStrings[faq_id]), Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_MODE_COMPACT));
        else
            faqContent.setText(Html.fromHtml(getResources().getString(faqStrings[faq_id])));
        // Without LinkMovementMethod, links parsed from the HTML would render but could not be
        // tapped.
        faqContent.setMovementMethod(LinkMovementMethod.getInstance());


        TextView closeBtn = findViewById(R.id.btn_close);
        closeBtn.setClickable(true);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
