/*
 * Robolectric tests of ChatstyleActivity check that tabs and pager stay in step, that a styles
 * page lists its array and its buttons act, that the number page restyles digits as typed, and
 * that openChat checks for WhatsApp. A page is reached by making it current and then looking up
 * its fragment by the tag FragmentPagerAdapter gives it.
 */
package com.tordatix.gbgbwhatslatestgb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatstyleActivityTest {

    private static final String CIRCLED_DIGITS = "\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468";

    private ChatstyleActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ChatstyleActivity.class).setup().get();
        // The pager fragment arrives through an asynchronous commit, so the looper is idled before
        // R.id.viewpager can be found.
        shadowOf(Looper.getMainLooper()).idle();
        pager = activity.findViewById(R.id.viewpager);
    }

    /** The view of the page at that position, after the pager has moved to it. */
    private View page(int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // EmoticonPagerAdapter keeps the default getItemId, so each page's tag ends in its
        // position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private Intent sent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertSentToWhatsApp(String text) {
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensWithATabPerPageKeptInStepWithThePager() {
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        String[] titles = activity.getResources().getStringArray(R.array.emoticon_titles);
        // This passes only while emoticon_titles has one entry per styles array plus one for the
        // number page.
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aStylesPageListsItsEmoticonsAndItsRowsCopyShareAndOpenTheChat() {
        // Position 1 is the second array of EmoticonData, emoticons_love.
        RecyclerView list = page(1).findViewById(R.id.rv_styles);
        String[] love = activity.getResources().getStringArray(R.array.emoticons_love);
        assertEquals(love.length, list.getAdapter().getItemCount());
        assertEquals(love[3], Rows.text(list, 3));

        Rows.tap(list, 1, R.id.btn_copy);
        assertEquals(love[1], Rows.clipboard());
        Rows.tap(list, 1, R.id.btn_share);
        assertEquals(love[1], sent().getStringExtra(Intent.EXTRA_TEXT));
        // The WhatsApp button sends even before installWhatsApp, so it makes no installed check;
        // Use is tapped only after the install.
        Rows.tap(list, 1, R.id.btn_whatsapp);
        assertSentToWhatsApp(love[1]);
        Rows.installWhatsApp();
        Rows.tap(list, 2, R.id.btn_use);
        assertSentToWhatsApp(love[2]);
    }

    @Test
    public void theNumberPageStylesTypedDigitsAndKeepsOtherCharacters() {
        // Position 3, the last, is the number page.
        View page = page(3);
        RecyclerView list = page.findViewById(R.id.rv_styles);
        String[] styles = activity.getResources().getStringArray(R.array.text_numbers);
        assertEquals(styles.length, list.getAdapter().getItemCount());
        assertEquals(CIRCLED_DIGITS, Rows.text(list, 0));
        assertEquals(styles[2], Rows.text(list, 2));

        EditText field = page.findViewById(R.id.edt_text);
        field.setText("a1b2");
        // For "a1b2" the letters stay and only 1 and 2 are restyled: in row 0 as single
        // characters, in row 2 as surrogate pairs.
        assertEquals("a\u2460b\u2461", Rows.text(list, 0));
        assertEquals("a\uD835\uDFCFb\uD835\uDFD0", Rows.text(list, 2));
        Rows.installWhatsApp();
        Rows.tap(list, 0, R.id.btn_use);
        assertSentToWhatsApp("a\u2460b\u2461");

        // img_backtext empties the field, and row 0 goes back to the sample.
        page.findViewById(R.id.img_backtext).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(CIRCLED_DIGITS, Rows.text(list, 0));
    }

    @Test
    public void openChatHandsTheTextToWhatsAppOrSaysItIsMissing() {
        // The template, input, digits and mode do not change the outcome: no intent is started and
        // only the toast shows.
        activity.openChat("(^_^)", "", "", "", 3);
        assertEquals(null, sent());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        Rows.installWhatsApp();
        activity.openChat("(^_^)", "", "", "", 3);
        assertSentToWhatsApp("(^_^)");
    }
}
