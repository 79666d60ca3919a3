/*
 * Builds the FAQ list at runtime inside the layout's viewlayout container. Each entry of the faqs
 * string array gets a clickable horizontal row with its title and a ">" arrow, followed by a thin
 * divider. Tapping a row starts FAQContentActivity with the row's index as faq_id and its text as
 * faq_title. The close button finishes this activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunbu.pixel.cross.R;

public class FAQsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        TextView closeBtn = findViewById(R.id.btn_close);
        closeBtn.setClickable(true);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQsActivity.this.finish();
            }
        });

        // This runs after setContentView, because it looks up viewlayout in the inflated layout.
        initScrollView();
    }

    private void initScrollView() {

        LinearLayout viewLayout = findViewById(R.id.viewlayout);

        // This is final so the click listeners can read it. The index i becomes faq_id, so the
        // order here must match faqStrings in FAQContentActivity.
        final String[] faqs = getResources().getStringArray(R.array.faqs);

        for (int i = 0; i < faqs.length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height and margin are raw pixels, not dp, so rows look smaller on denser screens.
            params_ll.height = 120;
            params_ll.leftMargin = 30;
            linearLayout.setLayoutParams(params_ll);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setClickable(true);
            // With a weight sum of 1, the title's weight of 0.8 and the arrow's 0.2 split the
            // row's space.
            linearLayout.setWeightSum(1);
            // The row's index is stored as a boxed Integer tag. The listener reads the tag back
            // with an (int) cast to know which entry was tapped, e.g. the third row gives faq_id
            // 2.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FAQsActivity.this, FAQContentActivity.class);
                    intent.putExtra("faq_id", (int)v.getTag());
                    intent.putExtra("faq_title", faqs[(int)v.getTag()]);
                    startActivity(intent);
                }
            });

            TextView textTitle = new TextView(this);
            textTitle.setText(faqs[i]);
            textTitle.setTextColor(0xff464646);
            textTitle.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            linearLayout.addView(textTitle, params_title);

            LinearLayout.LayoutParams params_arrow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.2f);
            // The arrow's base width is a fixed 100 px rather than MATCH_PARENT, and its weight
            // then applies on top of that.
            params_arrow.width = 100;

            TextView textArrow = new TextView(this);
            textArrow.setText(">");
            textArrow.setTextColor(0xffc6c6c6);
            textArrow.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(textArrow, params_arrow);

            viewLayout.addView(linearLayout);

            // A 2 px divider is added after every row, including the last one.
            LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View line = new View(this);
            params_line.height = 2;
            params_line.leftMargin = 30;
            line.setBackgroundColor(0xffdbdbdb);
            line.setLayoutParams(params_line);
            viewLayout.addView(line);
        }
    }
}
