/*
 * Finds views in a tree depth first, either by the exact text they show or by class and position,
 * and clicks a match. After each click, the work it queued on the main looper is run.
 */
package com.renlazo.businesscardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views as a person sees them: by their words. */
final class TestViews {
    static View withText(View root, String text) {
        // contentEquals compares the characters only, so spanned or styled text matches too.
        // Buttons count as well, being TextViews.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched in order and the first hit wins, so the shallowest, earliest
            // match is returned. When nothing matches, null is the result.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The index-th view of the type under root, depth first. */
    static View ofType(View root, Class<?> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        // Every match is gathered first. An index past the count throws IndexOutOfBoundsException.
        return found.get(index);
    }

    private static void collect(View root, Class<?> type, java.util.List<View> found) {
        // The root is counted before its children, giving pre-order numbering.
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, found);
        }
    }

    static void click(View root, String text) {
        View view = withText(root, text);
        // A missing view fails the test with the text it looked for.
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper, so posted work from clicks has finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
