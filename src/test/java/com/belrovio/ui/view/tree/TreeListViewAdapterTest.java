/*
 * Builds a TreeListViewAdapter over subjects given out of order. It expects them linked by parent
 * id into a tree, with only the parent-0 subjects counted as rows, and a rebuild from the list on
 * refresh.
 */
package com.belrovio.ui.view.tree;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import alleren.com.bean.ExamSubjectBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeListViewAdapterTest {

    /**
     * Only id, parent id and name are set; every other field keeps its default.
     */
    private static ExamSubjectBean subject(int id, int parentId, String name) {
        ExamSubjectBean bean = new ExamSubjectBean();
        bean.setSubject_id(id);
        bean.setParent_id(parentId);
        bean.setSubject_name(name);
        return bean;
    }

    @Test
    public void subjectsFormATreeWhoseRootsAreTheItems() {
        // The child 11 comes before its parent 1, and the grandchild comes last, so the linking
        // cannot rely on list order.
        List<ExamSubjectBean> list = new ArrayList<>();
        list.add(subject(11, 1, "电工作业"));
        list.add(subject(1, 0, "安监局"));
        list.add(subject(111, 11, "低压电工"));
        list.add(subject(2, 0, "质监局"));
        TreeListViewAdapter<ExamSubjectBean> adapter = new TreeListViewAdapter<ExamSubjectBean>(
                RuntimeEnvironment.getApplication(), list, 0) {
            @Override
            public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
                return convertView;
            }
        };
        // getCount counts the two parent-0 subjects and not their children.
        assertEquals(2, adapter.getCount());
        Node root = adapter.mNodes.get(0);
        assertEquals("安监局", root.getName());
        // Position is the source-list index: the root was added second (index 1) and the
        // grandchild third (index 2).
        assertEquals(1, root.getPosition());
        Node group = root.getChildren().get(0);
        assertEquals(11, group.getId());
        assertEquals(1, group.getpId());
        assertEquals("低压电工", group.getChildren().get(0).getName());
        assertEquals(2, group.getChildren().get(0).getPosition());

        // Removing index 3 drops the second root, so one row remains after refresh.
        list.remove(3);
        adapter.refresh(list);
        assertEquals(1, adapter.getCount());
    }
}
