package com.dravinix.memory_butler.Utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The app's own stack of activities, so that one screen can close others by class (for example the
 * card editor once the card is saved into a package).
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil instance = new ActivityManagerUtil();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity old = iterator.next();
            if (old.isFinishing() || old.isDestroyed()) {
                iterator.remove();
            }
        }
        activityStack.push(activity);
    }

    /**
     * Finishes every activity of that class on the stack, and takes them off it.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
