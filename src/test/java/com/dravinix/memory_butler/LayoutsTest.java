/*
 * Reads layout_ids.txt from the test classpath into a map keyed by layout name. For each field of
 * R.layout that has a row, it inflates the layout under the app theme and checks that each listed
 * id finds a view of the listed class. Rows are removed as they are matched, so rows left at the
 * end name layouts that R.layout lacks. Every problem is collected and reported in one assertion,
 * one per line, so a single run shows them all.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every layout of the app in R.layout inflates, and holds each id the first commit's code looks up
 * in it as a view of that class. layout_ids.txt has a line for each of the app's layouts (a name,
 * then id:class pairs); R.layout's other entries are the libraries'.
 */
public class LayoutsTest extends AppProcess {

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        Map<String, String[]> table = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("layout_ids.txt"), "UTF-8"));
        // Lines starting with # are skipped. Other lines are trimmed and split on single spaces,
        // so row[0] is the layout name and the rest are id:class pairs. If a name appears twice,
        // only its last row is kept.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.startsWith("#")) {
                String[] row = line.trim().split(" ");
                table.put(row[0], row);
            }
        }
        // Inflating under AppTheme lets theme attributes used in the layouts resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> failures = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // remove rather than get, so the map ends up holding only rows that matched no layout.
            String[] row = table.remove(layout.getName());
            if (row == null) {
                continue;
            }
            View root;
            try {
                // A FrameLayout parent with attachToRoot false lets the root's layout attributes
                // apply without adding it anywhere. Catching Throwable keeps one broken layout
                // from stopping the rest.
                root = LayoutInflater.from(context).inflate(layout.getInt(null), new FrameLayout(context), false);
            } catch (Throwable e) {
                failures.add(layout.getName() + ": " + e);
                continue;
            }
            for (int n = 1; n < row.length; n++) {
                // Splits at the first colon: "card_item_iv_audio:ImageView" gives id
                // "card_item_iv_audio" and type "ImageView".
                String id = row[n].substring(0, row[n].indexOf(':'));
                String type = row[n].substring(id.length() + 1);
                try {
                    // An id missing from R.id throws NoSuchFieldException, which is recorded below
                    // as a failure for this layout.
                    View view = root.findViewById(R.id.class.getField(id).getInt(null));
                    // isInstance also accepts subclasses of the listed class.
                    if (view == null || !viewClass(type).isInstance(view)) {
                        failures.add(layout.getName() + ": " + id + " is " + view + ", not a " + type);
                    }
                } catch (ReflectiveOperationException e) {
                    failures.add(layout.getName() + ": " + id + ": " + e);
                }
            }
        }
        for (String missing : table.keySet()) {
            failures.add(missing + ": no such layout");
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * A name containing a dot is taken as fully qualified. Otherwise android.widget, android.view
     * and android.webkit are tried in that order and the first class that loads wins. If none
     * loads, ClassNotFoundException is thrown, which the caller records as a failure.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String prefix : new String[]{"android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }
}
