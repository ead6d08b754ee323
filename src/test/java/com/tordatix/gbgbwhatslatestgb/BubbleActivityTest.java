/*
 * Robolectric tests of BubbleActivity cover the overlay-permission request and its answer,
 * starting FloatingService, the bubble tap that opens and closes the styles popup, the popup's
 * live preview of typed text, and the row buttons. Each test builds a fresh activity after
 * clearing the static overlayGranted. Wherever an effect is posted, such as list layout, text
 * updates or broadcasts, the test idles the main looper before it asserts.
 */
package com.tordatix.gbgbwhatslatestgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BubbleActivityTest {

    private static final String GRANTED = "Good! Now click 'Start Bubble' to start.";
    /**
     * The saved sample in the style of row 3. The screen shows it in txt_content on open, and row
     * 3 previews it while the field is empty.
     */
    private static final String CIRCLED_PREVIEW = "\u24c5\u24e1\u24d4\u24e5\u24d8\u24d4\u24e6 \u24c9\u24d4\u24e7\u24e3";
    /**
     * The sample in the style of row 0, written as surrogate pairs because its characters lie
     * outside the 16-bit range.
     */
    private static final String BOLD_PREVIEW = "\uD835\uDC0F\uD835\uDC2B\uD835\uDC1E\uD835\uDC2F\uD835\uDC22\uD835\uDC1E\uD835\uDC30 "
            + "\uD835\uDC13\uD835\uDC1E\uD835\uDC31\uD835\uDC2D";

    private BubbleActivity activity;

    @Before
    public void open() {
        // A static flag could keep another test's grant, so it is cleared before the build.
        BubbleActivity.overlayGranted = false;
        // setup() runs create, start, post-create and resume, so by now the activity has already
        // made its first permission request.
        activity = Robolectric.buildActivity(BubbleActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the popup directly rather than through the bubble, then idles so its list is laid out.
     */
    private RecyclerView popup() {
        activity.showStylesPopup();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.popupDialog.findViewById(R.id.rv_styles);
    }

    private void type(String typed) {
        ((EditText) activity.popupDialog.findViewById(R.id.edt_text)).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result code is always RESULT_OK here, yet grant(false) and grant(true) end differently,
     * so the activity goes by canDrawOverlays, not by the result code.
     */
    private void grant(boolean granted) {
        ShadowSettings.setCanDrawOverlays(granted);
        activity.onActivityResult(8, Activity.RESULT_OK, null);
    }

    @Test
    public void opensWithTheSavedSampleTheHelpAndTheOverlayRow() {
        assertEquals(CIRCLED_PREVIEW, text(R.id.txt_content));
        assertEquals(activity.getString(R.string.help_overlay), text(R.id.txt_help));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_overlays).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llpstext).getVisibility());
    }

    @Test
    public void asksForTheOverlayOnOpenAndOnTheSwitchAndShowsTheAnswer() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(8, asked.requestCode);
        activity.findViewById(R.id.sw_overslay).performClick();
        assertEquals(8, shadow.getNextStartedActivityForResult().requestCode);

        grant(false);
        assertFalse(((Switch) activity.findViewById(R.id.sw_overslay)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.llpstext).getVisibility());

        grant(true);
        assertTrue(((Switch) activity.findViewById(R.id.sw_overslay)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_overlays).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llpstext).getVisibility());
        assertEquals(GRANTED, text(R.id.txt_help));
    }

    @Test
    public void anOverlayGrantedBeforeOpenIsNotAskedAgain() {
        // Drains the request made by the activity from open(), so the null check below speaks only
        // for the new activity.
        shadowOf(activity).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_overlays).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llpstext).getVisibility());
        assertEquals(GRANTED, text(R.id.txt_help));
    }

    @Test
    public void startBubbleStartsTheFloatingService() {
        grant(true);
        activity.findViewById(R.id.btn_startBubble).performClick();
        // getNextStartedService shows the start request, not a running service.
        assertEquals(FloatingService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Good! You can test by input text on box below. Click Bubble icon after input text.", text(R.id.txt_help));
        assertEquals(View.GONE, activity.findViewById(R.id.edt_test).getVisibility());
    }

    @Test
    public void aTapOnTheBubbleOpensThePopupAndTheNextClosesIt() {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // ShadowWindowManagerImpl lists the views added through the window manager; counting first
        // lets the bubble be found as the one new entry.
        int screens = windows.getViews().size();
        // create() runs only onCreate, which is where the bubble is added.
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
        assertEquals(screens + 1, windows.getViews().size());
        View bubble = windows.getViews().get(screens);
        // This holds only when the test SDK is Android 8.0 or later, given FloatingService's
        // choice of window type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) bubble.getLayoutParams()).type);

        // The tap broadcasts BubbleActivity.ACTION; the activity's receiver runs once the looper
        // is idled, and each tap flips the popup.
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.popupDialog.isShowing());
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.popupDialog.isShowing());

        // onDestroy removes the bubble, so the count returns to the starting one.
        service.destroy();
        assertEquals(screens, windows.getViews().size());
    }

    @Test
    public void thePopupPreviewsTheTypedTextInEveryStyle() {
        RecyclerView list = popup();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(BOLD_PREVIEW, Rows.text(list, 0));
        assertEquals(CIRCLED_PREVIEW, Rows.text(list, 3));

        type("abc");
        assertEquals("\uD835\uDC1A\uD835\uDC1B\uD835\uDC1C", Rows.text(list, 0));
        assertEquals("\u24d0\u24d1\u24d2", Rows.text(list, 3));
        // Only letters change: in "a-1 Z" the '-', '1' and space come out as typed in rows 3 and
        // 4, while 'a' and 'Z' are restyled.
        type("a-1 Z");
        assertEquals("\u24d0-1 \u24cf", Rows.text(list, 3));
        assertEquals("\uFF41-1 \uFF3A", Rows.text(list, 4));
    }

    @Test
    public void clearingPreviewsTheSampleAndAClosedPopupReopensFull() {
        RecyclerView list = popup();
        type("abc");
        activity.popupDialog.findViewById(R.id.img_backtext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) activity.popupDialog.findViewById(R.id.edt_text)).getText().toString());
        assertEquals(CIRCLED_PREVIEW, Rows.text(list, 3));

        activity.popupDialog.findViewById(R.id.img_close).performClick();
        assertFalse(activity.popupDialog.isShowing());
        // Reopening after img_close lists all five rows again, showing the sample.
        list = popup();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(CIRCLED_PREVIEW, Rows.text(list, 3));
    }

    @Test
    public void rowButtonsCopyShareSendToWhatsAppAndSelect() {
        RecyclerView list = popup();
        Rows.tap(list, 3, R.id.btn_copy);
        assertEquals(CIRCLED_PREVIEW, Rows.clipboard());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        Rows.tap(list, 3, R.id.btn_share);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(CIRCLED_PREVIEW, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Without the package, the WhatsApp button only toasts. Once WhatsApp is installed, the
        // started intent carries the WhatsApp-bound send in EXTRA_INTENT rather than being that
        // send itself.
        Rows.tap(list, 3, R.id.btn_whatsapp);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        Rows.installWhatsApp();
        Rows.tap(list, 3, R.id.btn_whatsapp);
        Intent chosen = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", chosen.getPackage());
        assertEquals(CIRCLED_PREVIEW, chosen.getStringExtra(Intent.EXTRA_TEXT));

        // Use stores the row's text as selectedText and shows it in txt_content; a new activity
        // shows it too, so the choice outlives the instance.
        Rows.tap(list, 0, R.id.btn_use);
        assertEquals(BOLD_PREVIEW, activity.selectedText);
        assertEquals(BOLD_PREVIEW, text(R.id.txt_content));
        activity = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        assertEquals(BOLD_PREVIEW, text(R.id.txt_content));
    }

    @Test
    public void theTutorialLinkOpensAndBackFinishes() {
        activity.findViewById(R.id.txt_watch).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertTrue(watch.getData().toString().startsWith("https://"));

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        BubbleActivity other = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
