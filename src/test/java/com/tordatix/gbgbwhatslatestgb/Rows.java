/*
 * Both screens' tests read and tap rows through these helpers, which scroll a row into view and
 * idle the looper before touching it, and fake WhatsApp's presence through the shadow package
 * manager.
 */
package com.tordatix.gbgbwhatslatestgb;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

/** What the tests of both screens read and tap in a list of StyleAdapter rows. */
final class Rows {

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row with no bound holder, hence the
        // scroll and idle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_style)).getText().toString();
    }

    static void tap(RecyclerView list, int position, int buttonId) {
        row(list, position).findViewById(buttonId).performClick();
        // Idling lets posted results, such as toasts and started intents, appear before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String clipboard() {
        Context context = RuntimeEnvironment.getApplication();
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        // This makes getPackageInfo("com.whatsapp") succeed, so openChat takes its send path for
        // the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    }
}
