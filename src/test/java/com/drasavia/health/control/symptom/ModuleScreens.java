package com.drasavia.health.control.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.data.UserInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import healthserver.HealthServer;
import healthserver.Store;
import unnamed.SpUtil;

/**
 * What the module tests do as a user and as the data already stored on the server stand-in. As a
 * rule it closes the screens a test opened, as leaving them would (they leave the app's activity
 * list and EventBus).
 */
final class ModuleScreens extends ExternalResource {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Supplier<HealthServer> server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    ModuleScreens(Supplier<HealthServer> server) {
        this.server = server;
    }

    @Override
    protected void after() {
        for (ActivityController<?> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the test
            }
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The intent of the next activity the screen started, which must be of the given class. */
    Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Changes the signed-in user's profile as this device keeps it (the module flags). */
    void setFlags(Consumer<UserInfoBean> change) {
        UserInfoBean info = SpUtil.INSTANCE.getUserInfo(app);
        change.accept(info);
        SpUtil.INSTANCE.saveUserInfo(app, info);
    }

    /** A saved answer to a question of the questionnaire content, in the shape the questionnaire endpoints keep it. */
    void answer(Store.User user, long questionnairePid, long questionPid, String content, int value) {
        answer(user, questionnairePid, questionPid, new String[]{content}, value);
    }

    /** A multiple-choice answer (the app sends -1 as each option's value). */
    void answerAll(Store.User user, long questionnairePid, long questionPid, String... contents) {
        answer(user, questionnairePid, questionPid, contents, -1);
    }

    private void answer(Store.User user, long questionnairePid, long questionPid, String[] contents, int value) {
        List<Map<String, Object>> parts = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        for (String content : contents) {
            Map<String, Object> part = new LinkedHashMap<>();
            part.put("answerContent", content);
            part.put("questionPid", questionPid);
            part.put("answerValue", value);
            part.put("createTime", Store.now());
            parts.add(part);
            values.add(value);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pid", server.get().store.nextId());
        answer.put("userPid", user.pid);
        answer.put("questionnairePid", questionnairePid);
        answer.put("questionPid", questionPid);
        answer.put("aiAfWarnPid", 0L);
        answer.put("answerContentJson", parts);
        answer.put("answerContents", new ArrayList<>(java.util.Arrays.asList(contents)));
        answer.put("answerValues", values);
        answer.put("optionPid", "");
        answer.put("needSupplement", 0);
        answer.put("type", 0);
        answer.put("createTime", Store.now());
        user.list("answers").add(answer);
    }

    /** A questionnaire result the server keeps for the user (what its assessment concluded). */
    void result(Store.User user, long questionnairePid, Object... keyValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("questionnairePid", questionnairePid);
        result.put("createTime", Store.now());
        for (int i = 0; i < keyValues.length; i += 2) result.put((String) keyValues[i], keyValues[i + 1]);
        user.list("results").add(result);
    }

    /** A target the user set (targetInfo/addNewTarget). */
    void target(Store.User user, int targetType, String value) {
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("pid", server.get().store.nextId());
        target.put("targetType", targetType);
        target.put("target", value);
        target.put("targetSource", "自己设置");
        target.put("createTime", Store.now());
        user.list("targets").add(target);
    }

    /** A grade the server keeps for the user. */
    Map<String, Object> grade(Store.User user, int diseaseType, int grade, String label, int source, String createTime) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pid", server.get().store.nextId());
        record.put("diseaseType", diseaseType);
        record.put("grade", grade);
        record.put("diseaseGrade", label);
        record.put("color", grade > 0 ? 1 : 0);
        record.put("source", source);
        record.put("createTime", createTime);
        user.list("grades").add(record);
        return record;
    }

    /** The grade the server keeps for one reading (a blood-pressure or weight form). */
    Map<String, Object> gradeOf(Store.User user, int diseaseType, Map<String, Object> form, int grade, String label, String remark) {
        Map<String, Object> record = grade(user, diseaseType, grade, label, 0, String.valueOf(form.get("entryTime")));
        record.put("dataPid", form.get("pid"));
        record.put("remark", remark);
        return record;
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the shown fragment of a type in the screen. */
    View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The row a list shows at a position, bound by its adapter. */
    View row(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The window of the popup shown last (a menu, a factor's detail). */
    View popup() {
        android.widget.PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup was shown", window);
        return window.getContentView();
    }

    /** The first view under root that shows the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user picks an item of the menu popup shown last (PopChoose2). */
    void choose(int position) {
        row(popup().findViewById(com.drasavia.health.control.R.id.recyclerview), position).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The user pulls the list up for more. */
    void loadMore(SmartRefreshLayout layout) {
        try {
            Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            field.setAccessible(true);
            ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
