/*
 * Keeps process-wide lists of live Activities and Services so the app can count them, detect
 * duplicates and shut them down together. A lazily created single instance holds both lists.
 * Activities are inserted at the front, so index 0 is the most recently added, while Services are
 * appended. Components must register and unregister themselves through the add and remove methods,
 * because nothing here observes their lifecycle.
 */
package com.drasavia.health.control.utils.utils;

import android.app.Activity;
import android.app.Service;

import com.drasavia.health.control.utils.Jlog;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class AppManager {
    /**
     * Ordered newest first, because addActivity inserts at index 0.
     */
    private List<Activity> mActivityList;
    private List<Service> mServiceList;
    private static AppManager INSTANCE;

    public static final String TAG = AppManager.class.getSimpleName();


    /**
     * Creates the instance on first use and returns that same instance afterwards.
     */
    public static AppManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppManager();
        }
        return INSTANCE;
    }

    private AppManager() {
        this.mActivityList = new LinkedList<>();
        this.mServiceList = new LinkedList<>();
    }

    /**
     * 添加一个Activity到Activity堆栈中
     *
     * @param activity Activity
     */
    public void addActivity(Activity activity) {
        // Inserting at index 0 keeps the list ordered from newest to oldest. Duplicates are not
        // rejected; hasRepeatActivity can test for an existing class first.
        this.mActivityList.add(0, activity);
        Jlog.INSTANCE.i(TAG, "activity stack size:" + this.mActivityList.size() + ", new activity:" + activity.getClass().getSimpleName());
    }

    /**
     * 看是否有重复的
     *
     * @return
     */
    public Boolean hasRepeatActivity(Class activityClass) {
        for (Activity activity : mActivityList) {

            // Matches by exact class name, so an instance of a subclass does not count as a repeat
            // of its parent class.
            if (activity.getClass().getName().equals(activityClass.getName())) {
                Jlog.INSTANCE.e(TAG, "有重复activity" + activityClass.getName());
                return true;
            }
        }
        return false;
    }

    /**
     * activity 堆栈数量
     *
     * @return
     */
    public int getActivityStackCount() {
        return this.mActivityList.size();
    }

    /**
     * 终止所有Activity
     */
    public void terminateAllActivity() {
        // Each Activity is finished and the list is then cleared, so later removeActivity calls
        // from those Activities find nothing to remove.
        for (Activity activity : this.mActivityList) {
            activity.finish();
        }
        if (this.mActivityList != null) {
            this.mActivityList.clear();
        }
    }

    /**
     * 终止第一个Activity
     */
    public void finishFirstActivity() {
        // With fewer than two entries nothing happens, so the only remaining Activity is never
        // finished here. Otherwise index 0, the newest, is finished but stays in the list until
        // removeActivity is called for it.
        if (getActivityStackCount() < 2) return;
        mActivityList.get(0).finish();
    }

    /**
     * 添加一个Service到Service堆栈中
     *
     * @param service
     */
    public void addService(Service service) {
        this.mServiceList.add(service);
    }

    /**
     * Service 堆栈数量
     */
    public int getServiceStackCount() {
        return this.mServiceList.size();
    }

    /**
     * 终止所有Service
     */
    public void terminateAllService() {
        for (Service service : this.mServiceList) {
            service.stopSelf();
        }
        if (this.mServiceList != null) {
            this.mServiceList.clear();
        }
    }

    public void removeActivity(Activity activity) {
        // Removes the first entry equal to activity; an Activity that is not in the list leaves it
        // unchanged.
        this.mActivityList.remove(activity);
        Jlog.INSTANCE.d(TAG, "activity stack size:" + this.getActivityStackCount() + ", remove activity:" + activity.getClass().getSimpleName());
    }

    public void removeService(Service service) {
        this.mServiceList.remove(service);
    }


    /**
     * 退出应用程序
     */
    public void exit(boolean isKill) {
        // Activities are finished before Services are stopped. With isKill true, the process then
        // ends with status 0, and nothing after this call runs.
        terminateAllActivity();
        terminateAllService();
        if (isKill) System.exit(0);
    }
}
