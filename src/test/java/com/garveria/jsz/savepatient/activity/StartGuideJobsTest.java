/*
 * Tests the first-start guide. On launch it shows a dialog whose message holds two clickable spans
 * and whose yes and no buttons store the answer under "privacyTip". Agreeing also tags the push
 * client, and the last pager page has a tagged button that opens the main screen and finishes the
 * guide. A second launch after an answer must show no new dialog.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The first-start guide with its agreement and privacy dialog. */
public class StartGuideJobsTest extends AppTestBase {
    public StartGuideJobsTest() {
        super(false);
    }

    /**
     * Depth-first search through the view tree: the view itself is checked first, then each
     * child's subtree in index order, and the first match wins. The tag must be non-null, since
     * equals is called on it.
     */
    private static View withTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        // A leaf, or a group whose whole subtree has no match, gives null; the caller treats that
        // as the button being absent.
        return null;
    }

    // START-45
    @Test
    public void start45AgreeingStoresItStartsPushAndTheGuideEntersMain() {
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        // The spans are read straight from the message's Spanned text, so their order in the text
        // decides which one is links[0].
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Clicking a span directly starts the agreement screen and then the privacy screen; each
        // start is read back before the next click so the two do not mix.
        links[0].onClick(message);
        assertEquals(AgreementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(message);
        assertEquals(PrivacyProtectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Yes stores "1" and sets the push tag in the same click.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("1", SharedPreferencesUtil.getInstance(app).getString("privacyTip", null));
        assertTrue(JPushInterface.getTags().contains("patientApp"));

        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The enter button is on the third page (index 2); settle() lets the pager build that page
        // before the tree search.
        pager.setCurrentItem(2);
        settle();
        withTag(pager, "enter").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // shown only while nothing was answered
        Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        // getLatestDialog still returns the first dialog, which proves the second launch built
        // none once "1" was stored.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    // START-45: cancel
    @Test
    public void start45CancelStoresTheRefusal() {
        Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        // No stores "0" and dismisses the dialog rather than leaving it open.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("0", SharedPreferencesUtil.getInstance(app).getString("privacyTip", null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
